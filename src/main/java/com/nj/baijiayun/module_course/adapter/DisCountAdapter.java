/*
 * Lists the discounts available for a course, showing only each DiscountBean's title in one text
 * view of the course_item_discount row layout.
 */
package com.nj.baijiayun.module_course.adapter;

import android.content.Context;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.DiscountBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class DisCountAdapter extends BaseRecyclerAdapter<DiscountBean> {


    public DisCountAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.course_item_discount;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, DiscountBean discountBean, int position) {
        // The title is bound as is, with no formatting or highlighting.
        holder.setText(R.id.tv_discount_info,discountBean.getTitle());
    }
}
