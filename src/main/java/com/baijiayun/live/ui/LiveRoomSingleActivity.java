package com.baijiayun.live.ui;

import com.baijiayun.live.ui.activity.LiveRoomBaseActivity;

/**
 * The live classroom in its single-panel form.
 */
public class LiveRoomSingleActivity extends LiveRoomBaseActivity {
}
