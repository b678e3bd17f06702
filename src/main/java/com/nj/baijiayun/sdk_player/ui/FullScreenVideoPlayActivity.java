/*
 * An AppCompat activity declared for full-screen video play; it adds no behaviour of its own.
 */
package com.nj.baijiayun.sdk_player.ui;

import androidx.appcompat.app.AppCompatActivity;

public class FullScreenVideoPlayActivity extends AppCompatActivity {
}
