/*
 * A WebView whose back action first walks its history and, once no earlier page is left, asks the
 * owner to close it through OnOptListener.
 */
package com.baijiayun.liveuibase.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web page shown over a live panel, which its owner closes through the operation listener. */
public class ControllerWebView extends WebView {
    private OnOptListener optListener;

    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOptListener(OnOptListener listener) {
        optListener = listener;
    }

    /** Shows the given page in place of the current one. */
    public void resetUrl(String url) {
        loadUrl(url);
    }

    /** Goes back a page, or closes the page view once there is none to go back to. */
    @Override
    public void goBack() {
        // With no listener set, going back on the first page does nothing.
        if (super.canGoBack()) {
            super.goBack();
        } else if (optListener != null) {
            optListener.onClose();
        }
    }

    public interface OnOptListener {
        void onClose();
    }
}
