// Stand-in for Tencent's X5 web kernel (a renderer, not rebuilt here): the kernel is never
// present, so pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once with false; X5 calls back later, after loading its core.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
