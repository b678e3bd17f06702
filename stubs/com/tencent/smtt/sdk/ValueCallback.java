// Stand-in for Tencent's X5 web kernel (a renderer, not rebuilt here): the kernel is never
// present, so pages use the system WebView. A value a page waits for.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
