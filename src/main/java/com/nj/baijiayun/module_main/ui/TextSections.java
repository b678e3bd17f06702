/*
 * Rebuilds a LinearLayout as one TextView per string. Old views are removed first, so a repeat
 * call replaces the lines rather than appending, and an empty list leaves the section empty.
 */
package com.nj.baijiayun.module_main.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Fills a section of a screen with one line of text per entry.
 */
final class TextSections {
    static void show(LinearLayout section, List<String> lines) {
        section.removeAllViews();
        for (String line : lines) {
            TextView view = new TextView(section.getContext());
            view.setText(line);
            view.setPadding(0, 0, 24, 8);
            section.addView(view);
        }
    }
}
