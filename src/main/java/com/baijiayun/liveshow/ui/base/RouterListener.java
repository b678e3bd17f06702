/*
 * Lets the live-show room activity's fragments reach its LiveRoom and call removeShopFragment.
 */
package com.baijiayun.liveshow.ui.base;

import com.baijiayun.livecore.context.LiveRoom;

/** What the live-show room activity offers its fragments. */
public interface RouterListener {
    LiveRoom getLiveRoom();

    void removeShopFragment();
}
