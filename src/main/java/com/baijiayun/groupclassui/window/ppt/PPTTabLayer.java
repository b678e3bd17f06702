/*
 * Keeps the list of open PPT windows it was given, the caller's own list rather than a copy. Each
 * refreshTabs call clears the layout and adds one TextView per window, in list order. The tabs go
 * stale when the list changes and stay that way until refreshTabs is called again.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A tab per open PPT window, named after its document; a tab brings its window to the front. */
public class PPTTabLayer extends LinearLayout {
    private final List<PPTWindow> windows;

    public PPTTabLayer(Context context, List<PPTWindow> windows) {
        super(context);
        this.windows = windows;
    }

    /** Makes the tabs again from the windows open now. */
    public void refreshTabs() {
        removeAllViews();
        for (PPTWindow window : windows) {
            TextView tab = new TextView(getContext());
            tab.setText(window.getDocName());
            tab.setOnClickListener(v -> window.bringToForeground());
            addView(tab);
        }
    }
}
