package com.baijiayun.videoplayer.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayActivity extends AppCompatActivity {
}
