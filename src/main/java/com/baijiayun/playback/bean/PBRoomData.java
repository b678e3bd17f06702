package com.baijiayun.playback.bean;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;

/** A playback room's data: its video (as a VOD item) and the signal files to replay. */
public class PBRoomData extends VideoItem {
    public PBSignal signal;

    /** The signal files of a playback: every user's commands, the user file, the command and chat files. */
    public static class PBSignal {
        public FileUrl all;
        public FileUrl user;
        public FileUrl command;
        public FileUrl[] chat;
    }

    /** A file on the CDN and, once downloaded, its local copy. */
    public static class FileUrl {
        public String url;
        public transient File localFile;
    }
}
