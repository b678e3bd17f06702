/*
 * Preloads the shared web view and checks that it loads AppConfig's web URL. It then calls the
 * view's WebViewClient directly to show that a resource comes from a cache after a single server
 * fetch. The private webView field is read by reflection; it holds a ViewGroup whose first child
 * is the WebView.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.WebViewPreloader;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preloaded web view: it opens the web host, and what its pages ask for comes through the
 * app's web cache, fetched once.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPreloadTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    private static WebResourceRequest get(String url) {
        // Builds a minimal request with a dynamic proxy. getUrl returns the given URL, getMethod
        // returns GET, and every other method returns null, so calling one that returns a
        // primitive would throw when unboxed.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().equals("getMethod") ? "GET" : null);
    }

    @Test
    public void thePreloadedViewFetchesItsResourcesOnceThroughTheCache() throws Exception {
        ApiFixture.putImage("images/pre.png");
        WebViewPreloader.getInstance().preload(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field field = WebViewPreloader.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView view = (WebView) ((android.view.ViewGroup) field.get(WebViewPreloader.getInstance())).getChildAt(0);
        assertEquals(AppConfig.getWebUrl(), shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        String url = ApiFixture.server.url() + "images/pre.png";
        // The first request reaches the server, and its body is read in full.
        byte[] first = client.shouldInterceptRequest(view, get(url)).getData().readAllBytes();
        // The second request for the same URL gets the same bytes with the image/png type.
        WebResourceResponse second = client.shouldInterceptRequest(view, get(url));
        assertEquals("image/png", second.getMimeType());
        assertArrayEquals(first, second.getData().readAllBytes());
        // The server saw exactly one GET for the image, so the second answer came from the cache.
        assertEquals(1, ApiFixture.server.requested().stream().filter(r -> r.equals("GET /images/pre.png")).count());

        // Flash files are kept out of the cache; the page loads them itself.
        assertNull(client.shouldInterceptRequest(view, get(ApiFixture.server.url() + "a.swf")));
        // Releases the preloaded view held by the singleton.
        WebViewPreloader.getInstance().release();
    }
}
