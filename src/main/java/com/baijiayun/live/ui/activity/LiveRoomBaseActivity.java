package com.baijiayun.live.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class LiveRoomBaseActivity extends AppCompatActivity {
}
