/*
 * Feed row that embeds its own list of open courses. The inner adapter comes from
 * MainAdapterFactory, and each bind replaces its content with the wrapper's list.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.PublicOpenListWrapperBean;
import com.nj.baijiayun.processor.MainAdapterFactory;

import java.util.List;

/**
 * The open courses of a home channel as one block: a list of its own.
 */
public class PublicOpenCourseListHolder extends InnerListHolder<PublicOpenListWrapperBean> {

    public PublicOpenCourseListHolder(ViewGroup parent) {
        // Each holder gets a new inner adapter, so different rows never share one.
        super(parent, MainAdapterFactory.createOpenCourseAdapter(parent.getContext()));
    }

    @Override
    List<?> items(PublicOpenListWrapperBean model) {
        return model.getList();
    }
}
