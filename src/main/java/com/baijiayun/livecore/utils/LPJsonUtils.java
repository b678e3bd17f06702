/*
 * Static helpers that convert between strings, Gson trees and model objects. All of them use the
 * one shared Gson instance, so every caller gets the same default mapping.
 */
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON of the room's servers, read and written through one Gson.
 */
public class LPJsonUtils {
    public static final Gson gson = new Gson();

    public static JsonObject toJsonObject(String json) {
        // Throws when the text is not JSON or its root is not an object, because getAsJsonObject
        // accepts only objects.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The object read as the given class; null JSON gives null. */
    public static <T> T parseJsonObject(JsonElement json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** An object's JSON tree. */
    public static JsonObject toJsonObject(Object object) {
        // The object must serialize to a JSON object. A string or number becomes a primitive, and
        // getAsJsonObject then throws.
        return gson.toJsonTree(object).getAsJsonObject();
    }

    public static <T> T parseString(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }
}
