/*
 * Only wraps the row view. CommonAdapter makes a new one on every getView, so it keeps nothing
 * between binds.
 */
package com.baijiayun.groupclassui.base;

import android.view.View;

/** A row of a CommonAdapter. */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }
}
