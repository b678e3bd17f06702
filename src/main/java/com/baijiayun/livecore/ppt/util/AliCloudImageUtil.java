/*
 * Builds image URLs that ask the storage service for a resized copy, so a page can load an image
 * fitted to its size.
 */
package com.baijiayun.livecore.ppt.util;

/** Image URLs on the cloud storage (OSS), which resizes an image by the URL's process parameter. */
public class AliCloudImageUtil {

    /**
     * The url asking for the image resized in the given mode (e.g. "m_lfit": fit inside width by
     * height, keeping the aspect ratio).
     */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        // The query is joined with & when the url already has one, otherwise it is started with ?;
        // e.g. "a.png", mode "m_lfit", 100 by 50 gives
        // a.png?x-oss-process=image/resize,m_lfit,w_100,h_50.
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode
                + ",w_" + width + ",h_" + height;
    }
}
