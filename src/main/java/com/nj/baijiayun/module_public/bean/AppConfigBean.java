/*
 * Gson model of the project common setting; domain is read from the answer, and pointInfo can be
 * set after parsing.
 */
package com.nj.baijiayun.module_public.bean;

public class AppConfigBean {
    private String domain;
    private PublicPointInfo pointInfo;

    public String getDomain() {
        return domain;
    }

    public void setPointInfo(PublicPointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }
}
