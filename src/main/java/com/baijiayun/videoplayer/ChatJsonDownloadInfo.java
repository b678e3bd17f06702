/*
 * A plain holder that pairs a chat file's download URL with its local file.
 */
package com.baijiayun.videoplayer;

import java.io.File;

/** A playback's chat file to download: its URL and local copy. */
public class ChatJsonDownloadInfo {
    public String url;
    public File localFile;
}
