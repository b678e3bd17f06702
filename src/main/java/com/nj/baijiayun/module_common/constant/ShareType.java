/*
 * Each constant holds a fixed display label, set once in the constructor and returned unchanged by
 * getLabel.
 */
package com.nj.baijiayun.module_common.constant;

/**
 * Where a share goes: the targets the share settings name (in lower case), the poster image, and
 * the dialog's own items.
 */
public enum ShareType {
    WX("微信"), WXP("朋友圈"), QQ("QQ"), QQZONE("QQ空间"), IMG("生成海报"), REPORT("举报"), NONE("");

    private final String label;

    ShareType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
