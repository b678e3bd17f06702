/*
 * Renders one certificate condition as a sentence naming the course and the required per-lesson
 * progress, colouring the course name and the progress value differently and making the name a
 * link. A ConditionClickableSpan on the name range opens the course detail, and the movement
 * method set at the end of bindData lets that span receive taps.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertCondition;
import com.nj.baijiayun.module_public.helper.TextSpanHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

public class CertConditionHolder extends BaseTypeViewHolder<CertCondition> {

    /**
     * Both colour spans are created once per holder and reused on every bind; the first uses the
     * main theme colour, the second a fixed hex colour.
     */
    private final ForegroundColorSpan textColorSpan = TextSpanHelper.createColorSpan(ContextCompat.getColor(getContext(), R.color.common_main_color));
    private final ForegroundColorSpan progressColorSpan = TextSpanHelper.createColorSpan(Color.parseColor("#C07A14"));

    public CertConditionHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_cert_condition;
    }

    @Override
    public void bindData(CertCondition model, int position, BaseRecyclerAdapter adapter) {
        String tip = String.format("%s每个课时学习进度%s以上", model.getCourseName(), model.getProgress());
        SpannableString ss = new SpannableString(tip);
        // The name spans run from 0 to the name length because the format puts the course name at
        // the very start of the tip.
        ss.setSpan(textColorSpan, 0, model.getCourseName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ConditionClickableSpan(this, model), 0, model.getCourseName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The progress range begins where the name plus the fixed middle text ends; for name
        // "Java" and progress "80%", startIndex is 4 + 8 = 12 and endIndex is 15.
        String courseRange = String.format("%s每个课时学习进度", model.getCourseName());
        int startIndex = courseRange.length();
        String progressRange = String.format("%s", model.getProgress());
        int endIndex = startIndex + progressRange.length();
        ss.setSpan(progressColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(R.id.tv_condition, ss);
        TextView textView = (TextView) getView(R.id.tv_condition);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
