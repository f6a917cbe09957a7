/*
 * Clears the cache by deleting, one at a time, each key that CacheConfigUtils derives from
 * configuration.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.magma.server.util.Cache;

public class CacheUtils {
    public static void clearAll() {
    	String[] cacheKeys = CacheConfigUtils.getCacheKeys();
        int length = cacheKeys == null ? 0 : cacheKeys.length;
        for (int i = 0; i < length; i++) {
            clear(cacheKeys[i]);
        }
    }
    
    public static void clear(String key) {
    	Cache.delete(key);
    }
}
