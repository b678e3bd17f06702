/*
 * has_post arrives as a number, and isHasPost treats only 1 as true.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * A clock-in activity: whether it has a poster, and the poster's image.
 */
public class ClockActivityBean {
    private int has_post;
    public String posterImg;

    public boolean isHasPost() {
        return has_post == 1;
    }
}
