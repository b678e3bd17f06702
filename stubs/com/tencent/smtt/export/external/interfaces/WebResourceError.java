// Stand-in for Tencent's X5 web kernel (a renderer, not rebuilt here): the kernel is never
// present, so pages use the system WebView. A failed load of a page's resource.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
