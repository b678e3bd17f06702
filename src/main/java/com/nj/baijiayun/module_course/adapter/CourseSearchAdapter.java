/*
 * Lists search suggestion strings and shows the current keyword inside each one in a set colour,
 * ignoring case. The keyword is set separately from the list data and is read on every bind.
 */
package com.nj.baijiayun.module_course.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.helper.TextSpanHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class CourseSearchAdapter extends BaseRecyclerAdapter<String> {
    private int highlightColor;
    private String keyword;

    public CourseSearchAdapter(Context context) {
        super(context);
        // The colour is resolved once from resources in the constructor rather than on each bind.
        highlightColor = ContextCompat.getColor(context, R.color.common_646464);
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their old
     * highlighting until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.course_item_course_search;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, String bean, int position) {
        // A match like "java" is coloured inside "Learn JAVA" as well, since the highlight ignores
        // case.
        holder.setText(R.id.textview, TextSpanHelper.highlightIgnoreCase(highlightColor, bean, keyword));
    }
}
