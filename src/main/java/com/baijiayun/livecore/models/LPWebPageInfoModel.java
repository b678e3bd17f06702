package com.baijiayun.livecore.models;

/** The web page the teacher shares with the room: its address and whether it is open (status 1). */
public class LPWebPageInfoModel {
    public String url;
    public int status;

    public boolean isOpenStatus() {
        return status == 1;
    }
}
