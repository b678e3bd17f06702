/*
 * Row for a certificate list entry that shows the title and, depending on state, the status icon
 * and action buttons; a tap on tv_action_normal opens a dialog listing the conditions for getting
 * the certificate. CertificateHolder reuses both the bind logic and the dialog helper.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.module_course.widget.CertConditionDialog;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

public class CertificateUnGetHolder extends BaseTypeViewHolder<CertificateBean> {

    public CertificateUnGetHolder(ViewGroup parent) {
        super(parent);
        setOnClickListener(R.id.tv_action_normal, view -> {
            showConditionDialog();
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_certificate_un_get;
    }


    /**
     * Fills the condition dialog from the tapped row's model with the condition list, the option
     * number as text and the certificate name before showing it.
     */
    protected void showConditionDialog() {
        CertConditionDialog dialog = new CertConditionDialog(getContext());
        dialog.setConditions( getClickModel().getCertCondition());
        dialog.setOptionNum(String.valueOf(getClickModel().getOptionNum()));
        dialog.setCertName( getClickModel().getName());
        dialog.show();
    }

    @Override
    public void bindData(CertificateBean model, int position, BaseRecyclerAdapter adapter) {
        // The divider line is hidden on the first row only.
        setVisible(R.id.view_line, position > 0);
        setText(R.id.tv_title, model.getName());
        // The icon is first shown for any certificate not yet got, and the un-get branch then
        // overrides this with isNeedShowUnGetTag.
        setVisible(R.id.iv_status, !model.isGet());
        if (model.isUnGet()) {
            setVisible(R.id.tv_action_main_color, false);
            setVisible(R.id.tv_action_normal, true);
            setImageResource(R.id.iv_status, R.drawable.course_ic_certificate_un_get);
            setVisible(R.id.iv_status, model.isNeedShowUnGetTag());
        } else if (model.isWithDraw()) {
            setVisible(R.id.tv_action_main_color, false);
            setVisible(R.id.tv_action_normal, true);
            setText(R.id.tv_action_normal, "撤回原因");
            setImageResource(R.id.iv_status, R.drawable.course_ic_certificate_withdraw);
        } else {
            setVisible(R.id.tv_action_main_color, true);
            setVisible(R.id.tv_action_normal, true);
            setText(R.id.tv_action_normal, "获取条件");
        }
    }
}
