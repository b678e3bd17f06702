// Stand-in for the CacheWebView library (not served), under the names the app calls.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.a.c_2;

/**
 * Holds only the builder: this class has no build() and does no request interception of its own,
 * unlike the library, and g_2 reads the builder's fields.
 */
public class WebViewCacheInterceptor {

    /** Decides whether a URL may be served through the cache. */
    public interface ResourceInterceptor {
        boolean interceptor(String url);
    }

    public static class Builder {
        final Context context;
        File cachePath;
        long cacheSize;
        long connectTimeoutSecond;
        long readTimeoutSecond;
        c_2 extensionConfig = new c_2();
        String assetsDir;
        boolean debug;
        ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            this.context = context;
        }

        /** Cache folder. */
        public Builder a(File path) {
            cachePath = path;
            return this;
        }

        /** Cache size in bytes. */
        public Builder a(long size) {
            cacheSize = size;
            return this;
        }

        /** Connect timeout in seconds. */
        public Builder b(long seconds) {
            connectTimeoutSecond = seconds;
            return this;
        }

        /** Read timeout in seconds. */
        public Builder c(long seconds) {
            readTimeoutSecond = seconds;
            return this;
        }

        public Builder a(c_2 config) {
            extensionConfig = config;
            return this;
        }

        /** Assets folder whose files answer requests first. */
        public Builder a(String dir) {
            assetsDir = dir;
            return this;
        }

        public Builder a(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public Builder a(ResourceInterceptor interceptor) {
            resourceInterceptor = interceptor;
            return this;
        }
    }
}
