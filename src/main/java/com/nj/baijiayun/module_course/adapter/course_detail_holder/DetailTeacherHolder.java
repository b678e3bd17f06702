/*
 * Binds a list of teachers into a horizontal nested RecyclerView inside one course detail row,
 * with each teacher card opening that teacher's detail page through the router. Each bind builds a
 * fresh SimpleTeacherInfoAdapter, sets it on the RecyclerView and fills it with the model list, so
 * no adapter state carries over from an earlier bind.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.adapter.SimpleTeacherInfoAdapter;
import com.nj.baijiayun.module_public.config.UrlConfig;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;
import com.nj.baijiayun.refresh.recycleview.SpaceItemDecoration;

import java.text.MessageFormat;
import java.util.List;

public class DetailTeacherHolder extends BaseTypeViewHolder<List<PublicTeacherBean>> {
    public DetailTeacherHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_layout_detail_wx_teacher;
    }

    @Override
    public void bindData(List<PublicTeacherBean> model, int position, BaseRecyclerAdapter adapter) {
        RecyclerView rv = (RecyclerView) getView(R.id.rv);
        // Nested scrolling is off so this inner horizontal list does not take part in the outer
        // list's scrolling.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpaceItemDecoration itemDecoration = SpaceItemDecoration.create();
        // A space of 10 goes between items only, with no gap at the outer edges since includeEdge
        // is false and edgeSpace is 0.
        itemDecoration.setSpace(10);
        itemDecoration.setIncludeEdge(false);
        itemDecoration.setEdgeSpace(0);
        // Only the first bind adds it, so a recycled holder keeps a single gap.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(itemDecoration);
        }

        BaseRecyclerAdapter adapterTeacher = new SimpleTeacherInfoAdapter(getContext());
        adapterTeacher.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener<PublicTeacherBean>) (holder, index, itemView, data) -> {
            // The URL is the teacher detail base plus id and back=1, so teacher id 12345 gives
            // ...?id=12345&back=1; String.valueOf stops MessageFormat from writing the number with
            // grouping as 12,345.
            RouteHelper.open(MessageFormat.format("{0}?id={1}&back=1", UrlConfig.getTeacherDetailUrl(), String.valueOf(data.getTeacherId())));
        });
        rv.setAdapter(adapterTeacher);
        adapterTeacher.addAll(model);

    }

}
