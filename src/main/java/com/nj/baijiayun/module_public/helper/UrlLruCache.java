/*
 * Holds at most 20 URLs. Putting a 21st drops the eldest entry, and because access order is off,
 * the eldest is the earliest inserted.
 */
package com.nj.baijiayun.module_public.helper;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

final class UrlLruCache extends LinkedHashMap<String, URL> {
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 20;
    }
}
