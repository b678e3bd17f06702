/*
 * Wraps a single child, the engine's render view, stretched to fill this FrameLayout.
 * setHolderView swaps that child. The overlay order asked for through setZOrderMediaOverlay is
 * pushed down to the innermost SurfaceView, both right away and on every layout pass.
 * getAspectRatio returns what setAspectRatio stored, Fit by default.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

/**
 * Where a stream's video is drawn: it holds the view the media engine draws into, filling it.
 */
public class LPVideoView extends FrameLayout {
    private View holderView;
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    /** How a mixed stream (several users in one video) fills the view. */
    private LPConstants.LPAspectRatio mixModeAspectRatio = LPConstants.LPAspectRatio.Fit;
    /** The room's water mark over the video; the rooms here set none, so only its visibility is kept. */
    private int waterMarkVisibility = VISIBLE;
    /** The overlay order asked for, or null before any. */
    private Boolean zOrderMediaOverlay;

    public LPVideoView(Context context) {
        super(context);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the engine's view in place of the one held before. */
    public void setHolderView(View view) {
        // Children are cleared first, so at most one render view is ever held; a null view leaves
        // this empty.
        removeAllViews();
        holderView = view;
        if (view != null) {
            // A view can have one parent only and addView would throw IllegalStateException
            // otherwise, so a view shown elsewhere is first detached and moved here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getHolderView() {
        return holderView;
    }

    public LPConstants.LPVideoViewType getPreferredViewType() {
        // Always a surface view here, so LPRTCPlayerImpl makes a surface canvas unless a subclass
        // answers otherwise.
        return LPConstants.LPVideoViewType.SURFACE_VIEW;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Whether the video is drawn over other video views: the engine's surface takes it, also when
     * the engine puts it in the held view later (the innermost first view, seen at layout).
     */
    public void setZOrderMediaOverlay(boolean overlay) {
        zOrderMediaOverlay = overlay;
        applyZOrder();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyZOrder();
    }

    private void applyZOrder() {
        View view = holderView;
        // Example: a holder FrameLayout whose first child is a FrameLayout holding a SurfaceView
        // reaches that SurfaceView. An empty group, or a first child that is neither a group nor a
        // surface, stops the walk and nothing is set.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // Null means no order was asked for yet, so the surface keeps whatever order it has.
        if (zOrderMediaOverlay != null && view instanceof SurfaceView) {
            ((SurfaceView) view).setZOrderMediaOverlay(zOrderMediaOverlay);
        }
    }

    public void setMixModeAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        mixModeAspectRatio = aspectRatio;
    }

    public void setWaterMarkVisibility(int visibility) {
        waterMarkVisibility = visibility;
    }
}
