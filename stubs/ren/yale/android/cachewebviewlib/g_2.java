// Stand-in for the CacheWebView library (not served), under the names the app calls: the one
// cache interceptor of the app.
package ren.yale.android.cachewebviewlib;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();
    private WebViewCacheInterceptor.Builder config;

    public static g_2 a() {
        return INSTANCE;
    }

    /** Sets the cache up from the builder. */
    public void a(WebViewCacheInterceptor.Builder builder) {
        config = builder;
    }
}
