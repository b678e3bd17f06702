/*
 * Holds only the user's id, 0 when the cached JSON lacks it.
 */
package com.nj.baijiayun.module_public.bean;

public class UserInfoBean {
    private int id;

    public int getId() {
        return id;
    }
}
