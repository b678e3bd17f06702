/*
 * Derives a base file name from a download address.
 */
package com.nj.baijiayun.downloader.util;

/**
 * Names of downloaded files.
 */
public class FileNameUtils {

    /** The last path segment of the address, without its query or extension. */
    public static String getName(String url) {
        String name = url.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that starts with a dot whole; for example,
        // .../video.mp4?x=1 gives video.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
