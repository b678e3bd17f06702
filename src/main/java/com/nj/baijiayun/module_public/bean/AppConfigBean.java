package com.nj.baijiayun.module_public.bean;

public class AppConfigBean {
    private String domain;

    public String getDomain() {
        return domain;
    }
}
