package com.nj.baijiayun.module_course.ui.wx.certicate;

import androidx.appcompat.app.AppCompatActivity;

public class SaveCertActivity extends AppCompatActivity {
}
