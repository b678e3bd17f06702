/*
 * Gson model of a playback room extending VideoItem, so the video fields come from the parent,
 * while this class adds the signal files, audio, record type, template, per-user videos, packaged
 * signal and slide files.
 */
package com.baijiayun.playback.bean;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** A playback room's data: its video (as a VOD item) and the signal files to replay. */
public class PBRoomData extends VideoItem {
    public PBSignal signal;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("record_type")
    public int recordType;
    @SerializedName("template_name")
    public PBConstants.TemplateType templateName;
    @SerializedName("user_video")
    public Map<String, UserVideo> userVideoMap;
    @SerializedName("package_signal")
    public PackageSignal packageSignal;
    @SerializedName("ppt_files")
    public HashMap<String, String> pptFiles;
    public int version;
    /**
     * Transient, so Gson neither reads nor writes these two; only local code sets them.
     */
    public transient String offlineVideoPath;
    public transient DownloadModel videoDownloadModel;

    /** A user's own video of the class. */
    public static class UserVideo {
        public String url;
    }

    public static class PackageSignal {
        @SerializedName("package_url")
        public String packageUrl;
    }

    /** The signal files of a playback: every user's commands, the user file, the command and chat files. */
    public static class PBSignal {
        public FileUrl all;
        public FileUrl user;
        public FileUrl command;
        /**
         * An array of files, unlike the single files around it.
         */
        public FileUrl[] chat;
        public FileUrl expression;
        @SerializedName("expression_dir")
        public FileUrl expressionDir;
    }

    /** A file on the CDN and, once downloaded, its local copy. */
    public static class FileUrl {
        public String url;
        /**
         * Transient, so Gson fills only url; the local copy is set by other code.
         */
        public transient File localFile;
    }
}
