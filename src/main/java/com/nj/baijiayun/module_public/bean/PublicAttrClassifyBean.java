/*
 * Carries only the attribute's name, which getName returns unchanged, null when absent.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * A course attribute to filter by.
 */
public class PublicAttrClassifyBean {
    private String name;

    public String getName() {
        return name;
    }
}
