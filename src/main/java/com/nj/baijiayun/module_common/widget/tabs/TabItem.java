/*
 * Holds the text of one drop-down row, which SingleListView reads when binding that row.
 */
package com.nj.baijiayun.module_common.widget.tabs;

/**
 * One choice of a filter tab's drop-down: the text it shows.
 */
public class TabItem {
    private final String text;

    public TabItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
