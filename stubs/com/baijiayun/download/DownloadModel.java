package com.baijiayun.download;

/**
 * Stand-in for the video SDK's downloaded-video record, which is not served; the app only passes it
 * around.
 */
public class DownloadModel {
}
