/*
 * Link span over a course name in a certificate condition, drawn in the main colour with no
 * underline; a tap opens that course's detail and reports the tap to the holder as a click on
 * tv_condition.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertCondition;
import com.nj.baijiayun.module_public.helper.JumpHelper;

class ConditionClickableSpan extends ClickableSpan {

    final CertConditionHolder holder;
    final CertCondition model;

    ConditionClickableSpan(CertConditionHolder holder, CertCondition model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first, so the colour and underline set afterwards
        // override it.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(holder.getContext(), R.color.common_main_color));//设置文字颜色
        ds.setUnderlineText(false);//去掉下划线
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The holder callback runs after the navigation call and receives the condition TextView
        // looked up from the holder rather than the widget argument.
        JumpHelper.toCourseDetail(model.getCourseId());
        holder.itemInnerViewClickCallBack(holder.getView(R.id.tv_condition));
    }
}
