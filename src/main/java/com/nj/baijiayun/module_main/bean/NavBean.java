/*
 * Navigation entry that holds only a name, which HomeTopNavEntranceHolder shows.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * One entry of the home page's navigation.
 */
public class NavBean {
    private String name;

    public String getName() {
        return name;
    }
}
