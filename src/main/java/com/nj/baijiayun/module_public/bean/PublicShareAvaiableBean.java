/*
 * Holds two lists of target names as the server sends them; either may be null, which CacheManager
 * turns into an empty list.
 */
package com.nj.baijiayun.module_public.bean;

import java.util.List;

/**
 * The share targets the share dialog may offer: those of its first row and those of its second.
 */
public class PublicShareAvaiableBean {
    private List<String> primary;
    private List<String> secondary;

    public List<String> getPrimary() {
        return primary;
    }

    public List<String> getSecondary() {
        return secondary;
    }
}
