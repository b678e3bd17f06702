/*
 * Activity with nothing beyond what AppCompatActivity provides.
 */
package com.nj.baijiayun.module_main;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
}
