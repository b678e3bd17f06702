/*
 * Banner that holds only a title; it is one item of HomeBannerResponse's list.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * One banner of the home page.
 */
public class NewBannerBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
