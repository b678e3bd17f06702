/*
 * Both values are final and set only by the constructor, so an instance never changes after it is
 * created.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * What a download keeps about the room it came from: its course type and whether it is a small
 * class.
 */
public class DownloadExtraInfoBean {
    private final int courseType;
    private final boolean minClass;

    public DownloadExtraInfoBean(int courseType, boolean minClass) {
        this.courseType = courseType;
        this.minClass = minClass;
    }
}
