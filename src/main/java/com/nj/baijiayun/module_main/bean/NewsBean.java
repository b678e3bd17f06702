/*
 * News item that holds only a title, which NewsHolder shows.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * A news item shown in a home channel.
 */
public class NewsBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
