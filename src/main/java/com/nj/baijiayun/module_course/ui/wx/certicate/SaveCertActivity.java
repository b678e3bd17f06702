/*
 * Shows one certificate image from the url extra and saves that url to the album when the save
 * button is tapped.
 */
package com.nj.baijiayun.module_course.ui.wx.certicate;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.helper.AlbumSaver;

/**
 * A got certificate (the image at the "url" extra), with a button that saves it into the album.
 */
public class SaveCertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_save_cert);
        // Read once; the same value feeds both the image load and the save, so the save call gets
        // the url, not the loaded image.
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.iv_cert));
        findViewById(R.id.tv_save).setOnClickListener(v -> AlbumSaver.save(this, url));
    }
}
