/*
 * Row for a certificate that is not in the un-get state, extending the un-get row with a save
 * action plus number and time lines. Its constructor sets its own tv_action_normal listener after
 * the parent's constructor has set one, opening the withdraw reason dialog for a withdrawn
 * certificate and the condition dialog otherwise.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.module_course.widget.CertWithDrawDialog;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

public class CertificateHolder extends CertificateUnGetHolder {
    public CertificateHolder(ViewGroup parent) {
        super(parent);
        setOnClickListener(R.id.tv_action_main_color, view -> {
            Postcard post = ARouter.getInstance().build("/course/certificate_save");
            // The model is looked up through getClickModel when tapped, since nothing is bound yet
            // when the constructor registers the listener.
            post.withString("url", getClickModel().getUrl());
            post.navigation();
        });
        setOnClickListener(R.id.tv_action_normal, view -> {
            if (getClickModel().isWithDraw()) {
                showWithDrawDialog();
            } else {
                showConditionDialog();
            }
        });

   }

    @Override
    public int bindLayout() {
        return R.layout.course_item_certificate_get;
    }


    protected void showWithDrawDialog() {
        CertWithDrawDialog dialog = new CertWithDrawDialog(getContext());
        dialog.setCertificate((CertificateBean) getClickModel());
        dialog.show();
    }

    @Override
    public void bindData(CertificateBean model, int position, BaseRecyclerAdapter adapter) {
        // The parent bind sets the title, status icon and buttons first; only the number and time
        // lines are added here.
        super.bindData(model,position, adapter);
        setText(R.id.tv_number, "证书编号："+ model.getNumber());
        setText(R.id.tv_time_range, "获取时间："+ model.getTime());
    }
}
