/*
 * Holds the teacher list given at construction, stored by reference without a copy, so the feed
 * can treat it as one row for AppointTeacherListItemHolder.
 */
package com.nj.baijiayun.module_main.bean;

import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

import java.util.List;

/**
 * The teachers one can book, shown together in the home feed as one block.
 */
public class AppointTeacherListWrapperBean {
    private final List<PublicTeacherBean> list;

    public AppointTeacherListWrapperBean(List<PublicTeacherBean> list) {
        this.list = list;
    }

    public List<PublicTeacherBean> getList() {
        return list;
    }
}
