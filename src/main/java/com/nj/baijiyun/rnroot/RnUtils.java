/*
 * Static helpers for the React Native bridge: pushing device events to JS and flattening JS
 * parameter maps into query strings.
 */
package com.nj.baijiyun.rnroot;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Iterator;
import java.util.Map;

public class RnUtils {

    public static void emitEvent(String event, Object data) {
        // Throws IllegalStateException through ReactInstanceHolder if no instance manager exists
        // yet.
        ReactInstanceHolder.getInstance().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    /**
     *  判断 double 是整数
     */
    public static boolean isWholeNumber(double d) {
        // For 3.0 the difference is 0, so it returns true; for 2.5 it is 0.5, so it returns false.
        return d - Math.floor(d) < 1e-10;
    }

    public static String toQueryString(ReadableMap params) {
        if (params == null) {
            return "";
        }
        StringBuilder queryBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = params.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String,Object> entry = iterator.next();
            Object entryValue = entry.getValue();
            queryBuilder.append("&").append(entry.getKey()).append("=");
            // JS numbers arrive as Double, so an id of 5 is written as "id=5" rather than
            // "id=5.0".
            if (entryValue instanceof Double && isWholeNumber((Double) entryValue)) {
                queryBuilder.append(((Double) entryValue).longValue());
            } else {
                queryBuilder.append(entry.getValue());
            }
        }
        if (queryBuilder.length() == 0) {
            return "";
        }
        // Drops the leading '&': a=1 and b="x" become "a=1&b=x", with pairs in the iterator's
        // order.
        return queryBuilder.substring(1);
    }

}
