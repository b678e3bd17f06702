/*
 * Static UI helpers: a seconds formatter, a one-shot sound player and hiding the soft keyboard.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class BaseUIUtils {
    /** Seconds as "hh:mm:ss", e.g. 3725 as "01:02:05". */
    public static String formatTimeByLong(long seconds) {
        // Hours do not wrap, so 360000 seconds give "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Plays the raw sound once it is loaded; the caller releases the pool it gets. */
    public static SoundPool playAudio(Context context, int rawId) {
        SoundPool soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
        // load is asynchronous, so playing waits for this callback; status 0 means the sample
        // loaded, and any other status plays nothing.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                // Full volume on both sides, priority 1, no loop and normal rate, so the sample
                // plays once.
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
        soundPool.load(context, rawId, 1);
        return soundPool;
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the view's window token, so the view must be attached for the keyboard to
            // close.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
