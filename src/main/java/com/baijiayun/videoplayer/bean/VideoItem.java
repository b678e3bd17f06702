/*
 * Gson maps the API's JSON onto these classes by their serialized names: a video, its
 * per-definition sizes and CDN lists, its subtitles and its partner settings.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A VOD video as the API serves it: its ids, the CDN addresses of each definition (play_info,
 * keyed by VideoDefinition keys), subtitles and the partner's settings. With code 5300 only url
 * is served.
 */
public class VideoItem {
    @SerializedName("video_id")
    public long videoId;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
    /**
     * A definition the API doesn't serve has no key in this map.
     */
    @SerializedName("play_info")
    public Map<String, DefinitionItem> playInfo;
    @SerializedName("subtitle_list")
    public List<SubtitleItem> subtitleItems;
    @SerializedName("partner_config")
    public PartnerConfig partnerConfig;
    public String url;
    public String watermark;

    /**
     * The partner id and video id as video_info gives them.
     */
    public static class VideoInfo {
        @SerializedName("partner_id")
        public long partnerId;
        @SerializedName("video_id")
        public long videoId;
    }

    /** One definition: its size and its address on each CDN, in the order to try them. */
    public static class DefinitionItem {
        public long size;
        @SerializedName("cdn_list")
        public List<CDNInfo> cdnList;
    }

    /**
     * One CDN's name and the address of the video on that CDN.
     */
    public static class CDNInfo {
        public String cdn;
        public String url;
    }
}
