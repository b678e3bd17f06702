/*
 * Wraps an android Uri made by Uri.parse behind a static factory and exposes only its host.
 */
package com.baijiayun.livecore.utils;

import android.net.Uri;

/** A parsed URL. */
public class LPBJUrl {
    private final Uri uri;

    private LPBJUrl(Uri uri) {
        this.uri = uri;
    }

    public static LPBJUrl parse(String url) {
        return new LPBJUrl(Uri.parse(url));
    }

    public String getHost() {
        return uri.getHost();
    }
}
