/*
 * Process-wide in-memory cache of up to 20 entries that drops the least recently used one when
 * full, with typed reads.
 */
package com.bridetra.applib.cache;

import android.util.LruCache;

public class DataCache {
    private static final LruCache<String, Object> cache = new LruCache<>(20);

    public static <T> T getFromCache(String key, Class<T> clazz) {
        Object value = cache.get(key);
        // A miss, or a value of a different class, returns null instead of throwing.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public static void setToCache(String key, Object value) {
        cache.put(key, value);
    }
}
