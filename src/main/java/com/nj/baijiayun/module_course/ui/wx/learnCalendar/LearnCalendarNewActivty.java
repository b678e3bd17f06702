package com.nj.baijiayun.module_course.ui.wx.learnCalendar;

import androidx.appcompat.app.AppCompatActivity;

public class LearnCalendarNewActivty extends AppCompatActivity {
}
