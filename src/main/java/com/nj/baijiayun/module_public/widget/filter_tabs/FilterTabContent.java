/*
 * Contract for a filter tab's drop-down: createView builds its view and onDataChanged refreshes
 * it.
 */
package com.nj.baijiayun.module_public.widget.filter_tabs;

import android.content.Context;
import android.view.View;

/**
 * The drop-down content of a filter tab showing data of type T: its view, refreshed when the data
 * changes.
 */
public interface FilterTabContent<T> {
    View createView(Context context);

    void onDataChanged();
}
