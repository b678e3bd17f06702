/*
 * Holds one home channel as Gson parses it; the items stay untyped Objects, so each one keeps
 * Gson's generic map or list form until a caller converts it.
 */
package com.nj.baijiayun.module_main.bean.wx;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home channel: its header and its items, whose type the header tells.
 */
public class HomeDataWrapperBean {
    @SerializedName("channel_info")
    private ChannelInfoBean channelInfo;
    private List<Object> list;

    public ChannelInfoBean getChannelInfo() {
        return channelInfo;
    }

    public List<Object> getList() {
        return list;
    }
}
