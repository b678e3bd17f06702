package com.baijiayun.live.ui;

import androidx.appcompat.app.AppCompatActivity;

public class LiveRoomSingleActivity extends AppCompatActivity {
}
