/*
 * Adapts a response built with the platform web classes into the X5 response type by copying each
 * field across. A null input gives null.
 */
package com.nj.baijiayun.module_common.web;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Hands a system resource response on as X5's; none stays none (the page loads it itself).
 */
public class WebResponseConverter {

    public static WebResourceResponse convert(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }
}
