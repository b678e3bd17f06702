/*
 * Answers JS questions about image size by reading only the image header. The URI is opened
 * through the content resolver and decoded with bounds-only options, so no bitmap is allocated.
 * Each path settles the promise exactly once, either resolved with both sizes or rejected with
 * "E_IMAGE_SIZE".
 */
package com.nj.baijiyun.rnroot.bridge;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.InputStream;

/**
 * Native module exposed to JS as "RNImageSize"; it reads an image's pixel size without decoding the
 * pixels.
 */
public class RNImageSizeModule extends ReactContextBaseJavaModule {

    public RNImageSizeModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RNImageSize";
    }

    /**
     * Resolves with "width" and "height" for a file or content URI. Anything that cannot be opened
     * or decoded rejects with "E_IMAGE_SIZE".
     */
    @ReactMethod
    public void getSize(String uri, Promise promise) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeStream fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        // try-with-resources closes the stream on every path. A URI the resolver cannot open ends
        // up in the catch.
        try (InputStream in = getReactApplicationContext().getContentResolver().openInputStream(Uri.parse(uri))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            promise.reject("E_IMAGE_SIZE", e.getMessage());
            return;
        }
        // Data that is not an image leaves both sizes at -1, so for example a text file gives -1
        // by -1 and is rejected here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            promise.reject("E_IMAGE_SIZE", "not an image: " + uri);
            return;
        }
        WritableMap size = Arguments.createMap();
        size.putInt("width", options.outWidth);
        size.putInt("height", options.outHeight);
        promise.resolve(size);
    }
}
