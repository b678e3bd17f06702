package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import androidx.appcompat.app.AppCompatActivity;

public class WxCourseDetailActivity extends AppCompatActivity {
}
