/*
 * A BaseRecyclerAdapter of PublicTeacherBean rows: attachLayoutRes names the row layout, and
 * bindViewAndData fills each row.
 */
package com.nj.baijiayun.module_public.adapter;

import android.content.Context;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

/**
 * Teachers by name, one a row.
 */
public class SimpleTeacherInfoAdapter extends BaseRecyclerAdapter<PublicTeacherBean> {

    public SimpleTeacherInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.public_item_simple_teacher;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, PublicTeacherBean item, int position) {
        // Only the name is bound; the teacher's other fields are not shown.
        holder.setText(R.id.tv_teacher_name, item.getName());
    }
}
