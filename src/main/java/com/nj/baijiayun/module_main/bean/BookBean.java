/*
 * Book that holds only a title, which HomeBookHolder reads for its row.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * A book shown in a home channel.
 */
public class BookBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
