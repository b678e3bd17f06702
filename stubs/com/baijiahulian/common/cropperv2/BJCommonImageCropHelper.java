// Stand-in for the vendor's image picker (a device-facing gallery screen): hands back the files given to it.
package com.baijiahulian.common.cropperv2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BJCommonImageCropHelper {
    private static final List<String> files = new ArrayList<>();

    /** Hears the images picked. */
    public interface IBJImageMultiListener {
        void onImagePicked(List<String> pickedPaths);
    }

    /** The files the next pick hands back, as if the user had chosen them in the gallery. */
    public static void give(String... paths) {
        files.clear();
        files.addAll(Arrays.asList(paths));
    }

    /** Hands back up to max of the files given, and forgets them. */
    public static void openImageMulti(Context context, int max, ThemeConfig themeConfig, IBJImageMultiListener listener) {
        List<String> picked = new ArrayList<>(files.subList(0, Math.min(max, files.size())));
        files.clear();
        listener.onImagePicked(picked);
    }
}
