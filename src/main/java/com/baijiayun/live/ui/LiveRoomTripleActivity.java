package com.baijiayun.live.ui;

import com.baijiayun.live.ui.activity.LiveRoomBaseActivity;

/**
 * The live classroom in its triple-panel form.
 */
public class LiveRoomTripleActivity extends LiveRoomBaseActivity {
}
