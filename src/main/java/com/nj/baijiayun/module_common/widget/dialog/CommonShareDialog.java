package com.nj.baijiayun.module_common.widget.dialog;

import java.util.List;

/**
 * The share dialog; holds the share targets the settings allow in its first and second rows.
 */
public class CommonShareDialog {
    private static List<String> primaryShareConfig;
    private static List<String> secondaryShareConfig;

    public static void setPrimaryShareConfig(List<String> config) {
        primaryShareConfig = config;
    }

    public static void setSecondaryShareConfig(List<String> config) {
        secondaryShareConfig = config;
    }
}
