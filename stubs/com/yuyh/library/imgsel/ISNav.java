// Stand-in for the ImageSelector library (not served): holds the image loader its screens use.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public void displayImage(Context context, String path, ImageView imageView) {
        imageLoader.displayImage(context, path, imageView);
    }
}
