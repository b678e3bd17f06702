package com.nj.baijiayun.module_course.ui.wx.mylearnlist;

import androidx.appcompat.app.AppCompatActivity;

public class MyCourseActivity extends AppCompatActivity {
}
