/*
 * Keeps the markup and a loaded flag in package fields that its web client and attach listener
 * both receive through this holder. Binding only stores the markup and clears the flag, leaving
 * the load itself to those helpers.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * The course description: HTML in a web view, loaded when the view is put on screen after a bind;
 * its links open through the app's routes.
 */
public class DetailDescHolder extends BaseTypeViewHolder<String> {
    /**
     * Package-visible, so the helpers in this package can read and set it.
     */
    boolean isLoadSuccess;
    String htmlData;

    public DetailDescHolder(ViewGroup parent) {
        super(parent);
        AppWebView webView = (AppWebView) getView(R.id.webView);
        webView.setWebViewClient(new DescWebViewClient(this));
        webView.addOnAttachStateChangeListener(new DescAttachListener(this));
    }

    @Override
    public int bindLayout() {
        return R.layout.course_layout_detail_desc;
    }

    @Override
    public void bindData(String model, int position, BaseRecyclerAdapter adapter) {
        htmlData = model;
        // Cleared on each bind, so the flag never carries over from an earlier model.
        isLoadSuccess = false;
    }
}
