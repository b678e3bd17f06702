/*
 * Gson model of the user centre answer, of which only the nickname is read.
 */
package com.nj.baijiayun.module_main.bean.wx;

/**
 * What the user centre shows of the user.
 */
public class UserCenterBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
