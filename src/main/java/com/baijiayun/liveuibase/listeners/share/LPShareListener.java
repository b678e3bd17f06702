/*
 * The host returns share targets from setShareList and receives a picked target's int shareType.
 */
package com.baijiayun.liveuibase.listeners.share;

import android.content.Context;

import java.util.List;

/** The host app's share of a live room: its targets, and a target picked. */
public interface LPShareListener {
    List<LPShareModel> setShareList();

    void onShareClicked(Context context, int shareType);
}
