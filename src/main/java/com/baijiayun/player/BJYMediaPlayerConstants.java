/*
 * Holds a public, mutable static switch that tells whether the native media player library is
 * loaded.
 */
package com.baijiayun.player;

public class BJYMediaPlayerConstants {
    public static class MultiPlayerConfig {
        /** Whether the native media player's library is loaded; it isn't on this host. */
        public static boolean isLoadSo = false;
    }
}
