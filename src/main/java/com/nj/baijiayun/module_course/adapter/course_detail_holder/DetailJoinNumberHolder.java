/*
 * Shows the joinable groups in a nested vertical list. Its adapter is created on the first bind
 * and reused afterwards, and every bind replaces the list's contents. The adapter field is
 * package-visible, and an attach listener receives this holder.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.adapter.AssembleJoinInfoAdapter;
import com.nj.baijiayun.module_course.bean.wx.AssembleJoinInfoBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

import java.util.List;

/**
 * The groups of a group buy that one can join, each with its countdown; the countdowns stop when
 * the section leaves the screen.
 */
public class DetailJoinNumberHolder extends BaseTypeViewHolder<List<AssembleJoinInfoBean>> {
    AssembleJoinInfoAdapter adapter;

    public DetailJoinNumberHolder(ViewGroup parent) {
        super(parent);
        // Registered once in the constructor, so the same listener follows the row across
        // recycling.
        itemView.addOnAttachStateChangeListener(new JoinNumberAttachListener(this));
    }

    @Override
    public int bindLayout() {
        return R.layout.course_layout_detail_list;
    }

    @Override
    public void bindData(List<AssembleJoinInfoBean> model, int position, BaseRecyclerAdapter adapter) {
        // Runs on the first bind only. Later binds reuse the same adapter and layout manager.
        if (this.adapter == null) {
            this.adapter = new AssembleJoinInfoAdapter(getContext());
            RecyclerView rv = (RecyclerView) getView(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            // Lets the outer list do the scrolling while this list sits inside it.
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(this.adapter);
        }
        // Clears before adding, so items from an earlier model never remain. An empty model leaves
        // no rows.
        this.adapter.clear();
        this.adapter.addAll(model);
    }
}
