/*
 * Carries only the category's name, which getName returns unchanged, null when absent.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * A course category to filter by.
 */
public class PublicClassifyBean {
    private String name;

    public String getName() {
        return name;
    }
}
