/*
 * Hosts LearnCalendarFragment in the shared single-frame layout.
 */
package com.nj.baijiayun.module_course.ui.wx.learnCalendar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_course.R;

/**
 * The study calendar as a page of its own, for when it is not a bottom tab.
 */
public class LearnCalendarNewActivty extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_fragment);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, so it is never doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new LearnCalendarFragment()).commit();
        }
    }
}
