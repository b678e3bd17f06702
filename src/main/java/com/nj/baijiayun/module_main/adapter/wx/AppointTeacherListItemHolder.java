/*
 * Feed row that embeds its own list of bookable teachers. The inner adapter comes from
 * MainAdapterFactory, and each bind replaces its content with the wrapper's list.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.AppointTeacherListWrapperBean;
import com.nj.baijiayun.processor.MainAdapterFactory;

import java.util.List;

/**
 * The teachers one can book as one block of the home feed: a list of its own.
 */
public class AppointTeacherListItemHolder extends InnerListHolder<AppointTeacherListWrapperBean> {

    public AppointTeacherListItemHolder(ViewGroup parent) {
        // Each holder gets a new inner adapter, so different rows never share one.
        super(parent, MainAdapterFactory.createAppointTeacherAdapter(parent.getContext()));
    }

    @Override
    List<?> items(AppointTeacherListWrapperBean model) {
        return model.getList();
    }
}
