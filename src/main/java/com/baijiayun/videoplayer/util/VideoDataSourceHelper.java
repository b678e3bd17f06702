/*
 * Holds what the player should play and answers its questions about it. An online item takes
 * setVideoItem and then makeOnlineVideoItem, which picks the definition. getVideoUri then reads
 * the chosen definition's CDN at cdnIndex, and switchCDN moves that index on after a failure. A
 * local item sets online to false, so getVideoUri returns the file path while the definition and
 * CDN lookups give null or empty text. runtimeVideoInfo is one object kept for the helper's whole
 * life, and each make call updates its video id.
 */
package com.baijiayun.videoplayer.util;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the player plays: an online video item (a definition chosen by the preferences among those
 * served, and one of its CDN addresses, the next tried on failure) or a local file.
 */
public class VideoDataSourceHelper {
    private VideoItem videoItem;
    private final BJYVideoInfo runtimeVideoInfo = new BJYVideoInfo();
    private boolean online = true;
    private String localPath;
    private VideoDefinition selectedDefinition;
    /**
     * Default order of preference, tried first to last; setPreferredDefinitions replaces it.
     */
    private List<VideoDefinition> preferredDefinitions = Arrays.asList(VideoDefinition.HD,
            VideoDefinition.SHD, VideoDefinition.SD, VideoDefinition._720P, VideoDefinition._1080P,
            VideoDefinition.Audio);
    /**
     * Index into the selected definition's cdnList; makeOnlineVideoItem and
     * changeSelectedDefinition reset it to 0.
     */
    private int cdnIndex;

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public BJYVideoInfo getRuntimeVideoInfo() {
        return runtimeVideoInfo;
    }

    public void setRuntimeVideoId(long videoId) {
        runtimeVideoInfo.setVideoId(videoId);
    }

    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {
        // Copies the definitions out, so later changes to the caller's collection do not reach the
        // helper.
        List<VideoDefinition> list = new ArrayList<>();
        for (VideoDefinition definition : definitions) {
            list.add(definition);
        }
        preferredDefinitions = list;
    }

    /** Plays the video item: its first preferred definition served, from its first CDN. */
    public void makeOnlineVideoItem() {
        online = true;
        localPath = null;
        cdnIndex = 0;
        // videoItem must be set beforehand, since this line reads it.
        runtimeVideoInfo.setVideoId(videoItem.videoId);
        selectedDefinition = null;
        // Example: with the default order and an item serving SD and _720P, HD and SHD are skipped
        // and SD is chosen.
        for (VideoDefinition definition : preferredDefinitions) {
            if (hasDefinition(definition)) {
                selectedDefinition = definition;
                return;
            }
        }
        // When no preferred definition is served, falls back to the first served one in the enum's
        // declared order. When none is served at all, selectedDefinition stays null and
        // getVideoUri returns null.
        for (VideoDefinition definition : VideoDefinition.values()) {
            if (hasDefinition(definition)) {
                selectedDefinition = definition;
                return;
            }
        }
    }

    /** Plays a local file; its video item names only the file. */
    public void makeLocalVideoItem(String filePath) {
        online = false;
        videoItem = new VideoItem();
        videoItem.url = filePath;
        localPath = filePath;
        selectedDefinition = null;
        runtimeVideoInfo.setVideoId(0);
    }

    public void makeLocalVideoItem(DownloadModel model) {
        makeLocalVideoItem(model.getVideoPath());
        // Replaces the path-only item from the call above with one that also carries the
        // downloaded video's id; online stays false and localPath stays the file path.
        videoItem = makeVideoItem(model);
        selectedDefinition = model.definition;
        runtimeVideoInfo.setVideoId(model.videoId);
    }

    /** The video item a downloaded video stands for. */
    public VideoItem makeVideoItem(DownloadModel model) {
        VideoItem item = new VideoItem();
        item.videoId = model.videoId;
        item.url = model.getVideoPath();
        return item;
    }

    public boolean isOnlineVideo() {
        return online;
    }

    public boolean hasDefinition(VideoDefinition definition) {
        // A definition counts as served only when its entry exists and has at least one CDN.
        return videoItem != null && videoItem.playInfo != null && videoItem.playInfo.get(definition.getKey()) != null
                && !Utils.isEmptyList(videoItem.playInfo.get(definition.getKey()).cdnList);
    }

    public VideoDefinition getSelectedDefinition() {
        return selectedDefinition;
    }

    public void changeSelectedDefinition(VideoDefinition definition) {
        selectedDefinition = definition;
        cdnIndex = 0;
    }

    public VideoItem.DefinitionItem getPlayItem() {
        if (!online || videoItem == null || videoItem.playInfo == null || selectedDefinition == null) {
            return null;
        }
        return videoItem.playInfo.get(selectedDefinition.getKey());
    }

    private VideoItem.CDNInfo getCDNInfo() {
        VideoItem.DefinitionItem item = getPlayItem();
        // cdnIndex only grows through switchCDN, which checks it against this list's size.
        return item == null || Utils.isEmptyList(item.cdnList) ? null : item.cdnList.get(cdnIndex);
    }

    public String getVideoUri() {
        if (!online) {
            return localPath;
        }
        VideoItem.CDNInfo cdn = getCDNInfo();
        return cdn == null ? null : cdn.url;
    }

    public String getVideoCDN() {
        VideoItem.CDNInfo cdn = getCDNInfo();
        // Gives empty text rather than null when there is no CDN, which includes any local file.
        return cdn == null ? "" : cdn.cdn;
    }

    /** Moves to the next CDN of the definition; false when none is left. */
    public boolean switchCDN() {
        VideoItem.DefinitionItem item = getPlayItem();
        // Example: with three CDNs, calls starting at index 0 move it to 1 and then 2; the next
        // call returns false and leaves the index at 2.
        if (item == null || item.cdnList == null || cdnIndex + 1 >= item.cdnList.size()) {
            return false;
        }
        cdnIndex++;
        return true;
    }

    public String getWatermark() {
        return videoItem == null ? null : videoItem.watermark;
    }

    public void release() {
        videoItem = null;
        localPath = null;
    }
}
