package com.nj.baijiayun.module_main.bean;

/**
 * One ad of the splash screen.
 */
public class AdBean {
    private int countType;
    private String link;

    public int getCountType() {
        return countType;
    }

    public String getLink() {
        return link;
    }
}
