/*
 * Requests the splash ad list and hands the answer to HomeAdSubscriber. downloadImage then saves
 * the chosen image to the cache folder and checks that it decodes. Only after that does it record
 * the address and pass the bitmap to AdImageSubscriber.
 */
package com.nj.baijiayun.module_main.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nj.baijiayun.basic.utils.PreferencesUtils;
import com.nj.baijiayun.module_main.api.HomeRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the splash ads and the chosen ad's image; the image is kept as a file in the cache
 * folder, and its address is remembered as the fallback for when the ad list can't be loaded.
 */
public class AdPresenter extends com.nj.baijiayun.module_main.mvp.contract.AdPresenter {
    HomeRequest dataManager;

    @Override
    public void loadAd() {
        subscribe(dataManager.getAdList(), new HomeAdSubscriber(this));
    }

    void downloadImage(String url, String fileName) {
        // The attached view is cast to a Context, so it must be one, such as an activity.
        Context context = (Context) view;
        File file = new File(context.getCacheDir(), fileName);
        // Writing and decoding run on an I/O thread; the bitmap or the error reaches the
        // subscriber on the main thread.
        dataManager.download(url)
                .map(body -> {
                    // The file is overwritten and closed before decoding, so decodeFile reads the
                    // complete bytes.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(body.bytes());
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    // A body that is not an image fails the stream here, before the address is
                    // stored, so a bad download's address is not remembered.
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + url);
                    }
                    PreferencesUtils.putString(context, "tmp_image_ad", "adPictureUrl", url);
                    return bitmap;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdImageSubscriber(this));
    }
}
