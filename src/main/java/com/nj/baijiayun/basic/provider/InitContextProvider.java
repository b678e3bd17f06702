/*
 * A content provider used only for its start. Its onCreate stores the application context in a
 * static field, and every data method returns null or zero.
 */
package com.nj.baijiayun.basic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Keeps the application context from the app's start, for code that has no context of its own.
 * Android creates it before the application's onCreate; it serves no data.
 */
public class InitContextProvider extends ContentProvider {
    /**
     * Null until the provider's onCreate has run.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        // Stores the application context rather than the provider's own, so the kept value is tied
        // to the whole process.
        appContext = getContext().getApplicationContext();
        // Returning true tells Android that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
