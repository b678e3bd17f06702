/*
 * Glide downloads the address and hands the file to a SaveToAlbumTarget holding the address and
 * activity. saveToAlbum copies a file into the public pictures folder through RxTransformers'
 * schedulers, then passes the new file to MediaScanConsumer.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.module_common.helper.RxTransformers;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves an image into the album (the pictures folder) and has the media scanner index it.
 */
public class AlbumSaver {

    /** Downloads the image at the address and saves it into the album. */
    public static void save(Activity activity, String url) {
        Glide.with(activity).downloadOnly().load(url).into(new SaveToAlbumTarget(url, activity));
    }

    /** The address's extension, without its query; what follows the last dot. */
    static String getExtension(String url) {
        // Cuts from the first "?" or "#" on, so "a/b.jpg?v=1#top" gives "jpg"; with no dot,
        // lastIndexOf gives -1 and the whole path comes back.
        String path = url.replaceFirst("[?#].*$", "");
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /** Copies the file into the album under the name, off the main thread, then scans it. */
    static void saveToAlbum(Activity activity, File file, String name) {
        Observable.fromCallable(() -> {
            File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Its result is ignored: an existing folder is fine, and a missing one makes the
            // output stream fail to open.
            album.mkdirs();
            File target = new File(album, name);
            // Both streams close even if the copy throws, and an existing file of that name is
            // overwritten.
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        }).compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new MediaScanConsumer(activity));
    }
}
