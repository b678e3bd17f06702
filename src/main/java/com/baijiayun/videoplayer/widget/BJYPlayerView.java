/*
 * Lays a render view over the whole frame and a watermark text in the top end corner, hidden until
 * it is given text. The player reports the video's size through onVideoSizeChange, which stores it
 * and asks for a new layout. onMeasure then shrinks the render view to the largest box with the
 * video's shape that fits. The centre gravity places that box in the middle of the frame.
 */
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.player.IPlayer;

/**
 * The view a player draws in: a render surface kept at the video's aspect ratio, centred, and the
 * video's watermark.
 */
public class BJYPlayerView extends FrameLayout {
    private final View render;
    private final TextView waterMark;
    private IPlayer player;
    private int videoWidth, videoHeight;
    private int renderType;

    public BJYPlayerView(Context context) {
        this(context, null);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render = new View(context);
        addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        waterMark = new TextView(context);
        waterMark.setVisibility(GONE);
        addView(waterMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setVideoPlayer(IPlayer player) {
        this.player = player;
    }

    public IPlayer getVideoPlayer() {
        return player;
    }

    /** 0 a surface view, 1 a texture view; the stand-in engine draws in neither. */
    public void setRenderType(int renderType, boolean force) {
        if (force || this.renderType != renderType) {
            this.renderType = renderType;
            bindRender();
        }
    }

    public void onVideoSizeChange(int width, int height, int sarNum, int sarDen) {
        // Stretches the width by the sample aspect ratio: 720 x 576 with 16:15 gives a width of
        // 768. A zero or negative part of the ratio leaves the width as it is.
        videoWidth = sarDen > 0 && sarNum > 0 ? width * sarNum / sarDen : width;
        videoHeight = height;
        requestLayout();
    }

    public void bindRender() {
        render.setVisibility(VISIBLE);
    }

    public void showWaterMark(String text) {
        waterMark.setText(text);
        waterMark.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until a video size is known, the render view keeps the full size the frame gave it.
        if (videoWidth > 0 && videoHeight > 0 && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Example: a 1080 x 1920 frame and a 1280 x 720 video give scale min(0.84375, 2.67) =
            // 0.84375, so the render view is 1080 x 607.
            float scale = Math.min(getMeasuredWidth() / (float) videoWidth, getMeasuredHeight() / (float) videoHeight);
            render.measure(MeasureSpec.makeMeasureSpec((int) (videoWidth * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (videoHeight * scale), MeasureSpec.EXACTLY));
        }
    }
}
