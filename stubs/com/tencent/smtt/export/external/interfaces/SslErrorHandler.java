// Stand-in for Tencent's X5 web kernel (a renderer, not rebuilt here): the kernel is never
// present, so pages use the system WebView. Goes on with or cancels a page whose certificate failed.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel exists here; X5's handler also has proceed.
     */
    void cancel();
}
