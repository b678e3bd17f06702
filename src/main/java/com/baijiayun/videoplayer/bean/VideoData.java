/*
 * Gson fills code, msg and data by their JSON names.
 */
package com.baijiayun.videoplayer.bean;

/** The VOD API's answer to getPlayUrl: {"code":0,"msg":"..","data":{video item}}. */
public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
