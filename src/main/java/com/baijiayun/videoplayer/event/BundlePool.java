/*
 * Returns a new Bundle on every call; nothing is pooled or reused.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/** Bundles for events and requests. */
public class BundlePool {
    public static Bundle obtain() {
        return new Bundle();
    }
}
