package com.obrerex.magma.server.util;

import com.obrerex.util.StringUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the POJO cache.</p>
 *
 */
public final class Cache implements Serializable, ICacheConstants
{
    private static final long serialVersionUID = 5504510724460590443L;
    /**
     * Runs once when the class loads and registers the empty map that every method below reads
     * back from CacheController.
     */
    static
    {
        CacheController.getInstance().storeObject("/pojo/cache", Collections.synchronizedMap(new HashMap()));
    }

    /**
     * This method checks whether the cache contains the key.</p>
     * 
     * @param ipKey {@link String}.
     * @return true if the cache contains key otherwise false.
     */
    public static boolean contains(final String ipKey)
    {
        // The key is passed to the map without any check.
        return getCache().containsKey(ipKey);
    }
    
    /**
     * This method retrieves the object from cache based on the key.</p>
     * 
     * @param ipKey {@link String}.
     * @return {@link Object}.
     */
    public static Object retrieve(final String ipKey)
    {
        // Returns null both for an absent key and for a key that was never stored.
        return getCache().get(ipKey);
    }
    
    /**
     * This method stores the object in the cache by specifying the key.</p>
     *  
     * @param ipKey {@link String}.
     * @param ipObject {@link Object}.
     */
    public static void store(final String ipKey, final Object ipObject)
    {
        // A null object or an empty key is ignored, so a stored value cannot be cleared by storing
        // null; use delete instead.
        if(!StringUtils.isNull(ipKey) && ipObject != null)
        {
            getCache().put(ipKey, ipObject);            
        }
    }
    
    /**
     * This method deletes the object from cache based on the key.</p>
     * 
     * @param ipKey {@link String}.
     */
    public static void delete(final String ipKey)
    {
        if(!StringUtils.isNull(ipKey))
        {
            // Removing a key that is absent does nothing.
            getCache().remove(ipKey);
        }
    }
    
    /**
     * The map is looked up from CacheController on every call instead of being held in a field.
     */
    private static Map getCache()
    {
        return (Map)CacheController.getInstance().findObject("/pojo/cache");
    }
}
