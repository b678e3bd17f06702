package com.baijiayun.videoplayer.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PBRoomActivity extends AppCompatActivity {
}
