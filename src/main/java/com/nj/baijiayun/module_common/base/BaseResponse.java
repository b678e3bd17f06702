/*
 * isSuccess is true only for code 200, so a 205 switch-school answer counts as a failure as well
 * as being flagged by isNeedSwitchSchool.
 */
package com.nj.baijiayun.module_common.base;

/**
 * What every API answer carries: a code, 200 when the request succeeded, and a message.
 */
public class BaseResponse {
    /** The code with which the server asks the app to switch to another school. */
    private static final int CODE_SWITCH_SCHOOL = 205;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isNeedSwitchSchool() {
        return code == CODE_SWITCH_SCHOOL;
    }
}
