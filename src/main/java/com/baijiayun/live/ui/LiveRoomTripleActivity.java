package com.baijiayun.live.ui;

import androidx.appcompat.app.AppCompatActivity;

public class LiveRoomTripleActivity extends AppCompatActivity {
}
