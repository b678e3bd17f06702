// Stand-in for the CacheWebView library (not served), under the names the app calls: the one
// cache interceptor of the app. It fetches a page's resources itself through an OkHttp disk cache
// (the builder's folder, size and timeouts) and keeps each file of a cached extension for an hour,
// whatever the server says; other requests are left to the web view (null).
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();
    private WebViewCacheInterceptor.Builder config;
    private OkHttpClient client;

    public static g_2 a() {
        return INSTANCE;
    }

    /** Sets the cache up from the builder. */
    public synchronized void a(WebViewCacheInterceptor.Builder builder) {
        config = builder;
        client = null;
    }

    /** The resource at the address, from the cache when there; null when it isn't cached. */
    public WebResourceResponse a(String url) {
        String extension = extension(url);
        if (config == null || !config.extensionConfig.canCache(extension)
                || (config.resourceInterceptor != null && !config.resourceInterceptor.interceptor(url))) {
            return null;
        }
        // assetsDir is never read, so nothing is answered from the assets folder, unlike the
        // library, which tries a matching asset file before the network.
        try {
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mime != null ? mime : "text/html", "utf-8", response.code(),
                    response.message().isEmpty() ? "OK" : response.message(), headers, response.body().byteStream());
        } catch (Exception e) {
            return null;
        }
    }

    /** A GET request as its address; other methods are left to the web view. */
    public WebResourceResponse a(WebResourceRequest request) {
        return "GET".equalsIgnoreCase(request.getMethod()) ? a(request.getUrl().toString()) : null;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(new Cache(config.cachePath, config.cacheSize))
                    .connectTimeout(config.connectTimeoutSecond, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeoutSecond, TimeUnit.SECONDS)
                    .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "max-age=3600").build())
                    .build();
        }
        return client;
    }

    /** The address's file extension; "html" for a page address without one. */
    private static String extension(String url) {
        String path = url.replaceFirst("[?#].*$", "").replaceFirst("^[a-z]+://[^/]*", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "html" : name.substring(dot + 1).toLowerCase();
    }
}
