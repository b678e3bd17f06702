/*
 * Static wrappers that read and write single boolean and string values in a named
 * SharedPreferences file. Every call opens the file by its name, so a caller must pass the same
 * file name to read back what it wrote.
 */
package com.nj.baijiayun.basic.utils;

import android.content.Context;

public class PreferencesUtils {
    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // apply() returns at once and the write reaches disk later, but a read made right after
        // this call already sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
