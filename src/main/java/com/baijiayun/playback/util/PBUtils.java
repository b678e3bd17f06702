/*
 * String helpers for requests: header-safe escaping, MD5 hex digests, a user-agent line, and
 * turning any Throwable into an LPError.
 */
package com.baijiayun.playback.util;

import android.content.Context;
import android.os.Build;

import com.baijiayun.playback.context.LPError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBUtils {
    /** Escapes what an HTTP header can't carry (non-ASCII and control characters) as \\uXXXX. */
    public static String encodeHeadInfo(String value) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c <= '\u001f' || c >= '\u007f') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The text is hashed as UTF-8, and each of the 16 digest bytes is printed as two
            // lowercase hex digits, negative bytes included, giving 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getUAString(Context context) {
        // The parts are Android, the OS release, the model and the package, separated by spaces;
        // with no context the package part is empty and a trailing space remains.
        String app = context == null ? "" : context.getPackageName();
        return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL + " " + app;
    }

    /** The error a failed request stands for: itself when it is one, else code -1. */
    public static LPError convertException(Throwable e) {
        // Wrapping keeps the original as the cause and copies its message, which may be null.
        return e instanceof LPError ? (LPError) e : new LPError(-1, e);
    }
}
