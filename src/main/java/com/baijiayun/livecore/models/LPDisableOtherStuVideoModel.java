/*
 * isDisable returns the field as read; a missing key leaves it false.
 */
package com.baijiayun.livecore.models;

/** Whether students are kept from seeing other students' video. */
public class LPDisableOtherStuVideoModel {
    public boolean disable;

    public boolean isDisable() {
        return disable;
    }
}
