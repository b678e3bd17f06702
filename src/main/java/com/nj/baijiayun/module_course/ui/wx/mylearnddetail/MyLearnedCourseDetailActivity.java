package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import androidx.appcompat.app.AppCompatActivity;

public class MyLearnedCourseDetailActivity extends AppCompatActivity {
}
