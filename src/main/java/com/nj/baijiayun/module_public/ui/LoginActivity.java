package com.nj.baijiayun.module_public.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A public-module screen the routes name; nothing of it is built here beyond an empty screen.
 */
public class LoginActivity extends AppCompatActivity {
}
