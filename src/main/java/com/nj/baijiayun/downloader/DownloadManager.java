/*
 * Keeps the download config and the current user id in static fields. init must run before
 * getUserFolder, and switchUser changes only the id, so later folders are built under the same
 * download path.
 */
package com.nj.baijiayun.downloader;

import com.nj.baijiayun.downloader.config.DownConfig;

import java.io.File;

/**
 * Keeps each user's downloads apart: they go to a folder of that user's under the download path.
 */
public class DownloadManager {
    private static DownConfig config;
    private static String uid;

    public static void init(DownConfig downConfig) {
        config = downConfig;
        uid = downConfig.getUid();
    }

    public static void switchUser(String userId) {
        uid = userId;
    }

    /** Where the current user's downloads are kept. */
    public static File getUserFolder() {
        return new File(config.getDownloadPath(), uid);
    }
}
