// Stand-in for the X5 web kernel's request type (see sdk/WebView): the address a page asks for.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
