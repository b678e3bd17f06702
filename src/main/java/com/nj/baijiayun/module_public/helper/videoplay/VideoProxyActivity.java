/*
 * init stores the account domain in a static field, so the value is set once per process and
 * shared by every instance.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that videos of the app's video host play through; the host is the account's domain.
 */
public class VideoProxyActivity extends AppCompatActivity {
    private static String domain;

    public static void init(String accountDomain) {
        domain = accountDomain;
    }
}
