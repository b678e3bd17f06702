/*
 * A recursive delete helper that treats a null or missing file as already deleted.
 */
package com.baijiayun.playback.util;

import java.io.File;

public class FileUtils {
    /** Deletes a file or a folder with all it holds; false when something stayed. */
    public static boolean safeDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for a plain file, which skips the loop. Children go first because
        // File.delete fails on a non-empty folder; their results are ignored, so a child that
        // stays makes the final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                safeDeleteFile(child);
            }
        }
        return file.delete();
    }
}
