/*
 * Glide target that receives a downloaded file for an image URL and passes it to AlbumSaver with a
 * name built from that URL.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nj.baijiayun.downloader.util.FileNameUtils;

import java.io.File;

final class SaveToAlbumTarget extends CustomTarget<File> {

    final Activity activity;
    final String url;

    SaveToAlbumTarget(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    /**
     * Nothing is released, because this target holds no view or drawable.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        String extension = AlbumSaver.getExtension(url);
        // The name is the URL's file name plus an extension. An extension longer than 10
        // characters is replaced by png.
        AlbumSaver.saveToAlbum(activity, resource, FileNameUtils.getName(url) + "." + (extension.length() > 10 ? "png" : extension));
    }
}
