/*
 * Decides from the extension alone whether a file is a picture.
 */
package com.baijiayun.liveuibase.utils;

import java.util.Locale;

/** File helpers of the live UI. */
public class FileOptUtil {
    /** Whether the extension (".png" or "png") is a picture's. */
    public static boolean isImageFile(String ext) {
        if (ext == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language; every dot is
        // dropped, so ".JPG" becomes "jpg" and matches.
        switch (ext.toLowerCase(Locale.ROOT).replace(".", "")) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }
}
