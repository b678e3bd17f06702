/*
 * Shows a full-screen preview built in code, with no layout: one ImageView that Glide loads from
 * the "url" extra. A long press hands the same url to AlbumSaver.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.module_public.helper.AlbumSaver;

/**
 * Shows the image at the "url" extra; a long press saves it into the album.
 */
public class ImgPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is missing; the same value goes to both Glide and
        // AlbumSaver.
        String url = getIntent().getStringExtra("url");
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(url).into(image);
        image.setOnLongClickListener(v -> {
            AlbumSaver.save(this, url);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }
}
