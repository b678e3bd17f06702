// Stand-in for Tencent's X5 web kernel (a renderer, not rebuilt here): the kernel is never
// present, so pages use the system WebView. A page's request for a resource.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
