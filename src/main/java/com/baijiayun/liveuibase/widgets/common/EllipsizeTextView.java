/*
 * Single-line text view that, when its text is wider than the space inside the padding and a
 * keep-length is set, draws the text itself as a leading part, then "...", then the last
 * saveLength characters, so the end of the text stays visible; otherwise it falls back to the
 * standard end ellipsis. The keep-length comes from the saveWordLength attribute or from
 * setSaveLength, and onDraw tries drawText first on every draw.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.baijiayun.liveuibase.R;

public class EllipsizeTextView extends AppCompatTextView {
    private Paint mPaint;
    /**
     * Number of trailing characters to keep; the default 0, or any negative value, leaves drawing
     * to the standard end ellipsis.
     */
    private int saveLength;

    public EllipsizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
            saveLength = a.getInteger(R.styleable.EllipsizeTextView_saveWordLength, 0);
            a.recycle();
        }
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        mPaint = getPaint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //如果无需自定义省略，就使用默认的方式绘制
        if (!drawText(canvas)) {
            super.onDraw(canvas);
        }
    }

    /**
     * 自定义文本绘制
     * 文本宽度超过可用宽度且需保留末尾字符时，截断中间部分并以"..."加末尾字符结尾
     */
    private boolean drawText(Canvas canvas) {
        String content = getText().toString();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = mPaint.measureText(content);
        if (textWidth > width && saveLength > 0) {
            // Math.max keeps the start index at 0 when saveLength exceeds the text length, so the
            // suffix becomes "..." plus the whole text; for example "abcdefgh" with saveLength 3
            // gives "...fgh".
            String suffix = "..." + content.substring(Math.max(0, content.length() - saveLength));
            float availableWidth = width - mPaint.measureText(suffix);

            // Grows the prefix one character at a time and stops at the first prefix wider than
            // the space left after the suffix; the kept head is the prefix just before it.
            for (int index = 0; index < content.length() - saveLength; index++) {
                if (mPaint.measureText(content.substring(0, index + 1)) > availableWidth) {
                    content = content.substring(0, index) + suffix;
                    break;
                }
            }
            int baseLine = getMeasuredHeight() - getPaddingBottom() - 13;
            canvas.drawText(content, getPaddingLeft(), baseLine, mPaint);
            return true;
        }
        return false;
    }

    public void setSaveLength(int saveLength) {
        this.saveLength = saveLength;
    }
}
