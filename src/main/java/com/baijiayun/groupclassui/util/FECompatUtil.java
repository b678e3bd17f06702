/*
 * Pure string helpers with no state.
 */
package com.baijiayun.groupclassui.util;

/** Media ids as every client writes them: a user's id, with "_" and the stream's index for an extra stream. */
public class FECompatUtil {
    public static String getMediaId(String userId, int index) {
        // Index 0 is the main stream and keeps the bare id; for example, user "u1" with index 2
        // gives "u1_2".
        return index == 0 ? userId : userId + "_" + index;
    }

    /** The id the iOS client gives the stream, which here is the same. */
    public static String getIOSMediaIdFromMediaId(String mediaId) {
        return mediaId;
    }
}
