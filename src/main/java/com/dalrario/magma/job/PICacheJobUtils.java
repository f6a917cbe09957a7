package com.dalrario.magma.job;

import com.obrerex.magma.server.util.Cache;
import com.obrerex.pi.PIData;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Various utility methods to extract cached PI data from memory shared by the various jobs as
 * created to fetch PI data. This class contains general helper methods to
 * extract data from this cache in a simplified manner.
 * 
 * 
 */
public final class PICacheJobUtils {

  /**
   * Returns the PIData object object from the cache for the specified tag name at the global cache
   * level.
   * 
   * @param tag the tag name to extract pi data for
   * @return the PI data object; could be null if the tag data was not cached or does not exist
   */
  public static PIData getPIData(String tag) {
    // "$picachekey$" is the cache key used by every single-argument overload in this class.
    return getPIData("$picachekey$", tag);
  }

  /**
   * Returns the PIData object object from the cache stored under the given cache key for the
   * specified tag name.
   * 
   * @param picacheKey the cache key holding the tag data
   * @param tag the tag name to extract pi data for
   * @return the PI data object; could be null if the tag data was not cached or does not exist
   */
  public static PIData getPIData(String picacheKey, String tag) {
    if (tag != null) {
      // The cached entry must be a Map from tag to value. Any other type fails the cast.
      Map tagData = (Map) Cache.retrieve(picacheKey);
      if (tagData != null) {
        Object tagValue = tagData.get(tag);
        // Missing tags, null values and values that are not PIData are all reported as null. A
        // null tag returns null without reading the cache.
        if (tagValue instanceof PIData) {
          return (PIData) tagValue;
        }
      }
    }
    return null;
  }

  /**
   * Returns the double type tag value from the cache for the specified tag name at the global cache
   * level.
   * 
   * @param tag the tag name to extract pi data for
   * @return the tag value if it exists, Double.NaN other wise
   */
  public static double getTagValue(String tag) {
    return getTagValue("$picachekey$", tag);
  }

  /**
   * Returns the double type tag value from the cache stored under the given cache key for the
   * specified tag name.
   * 
   * @param picacheKey the cache key holding the tag data
   * @param tag the tag name to extract pi data for
   * @return the tag value if it exists, Double.NaN other wise
   */
  public static double getTagValue(String picacheKey, String tag) {
    PIData pidata = getPIData(picacheKey, tag);
    if (pidata != null) {
      return pidata.getValue();
    }
    // NaN marks a missing tag. Test for it with Double.isNaN, since NaN never equals itself.
    return Double.NaN;
  }

  /**
   * Returns the String type tag status from the cache for the specified tag name at the global
   * cache level.
   * 
   * @param tag the tag name to extract pi data status for
   * @return the tag status if it exists, null other wise
   */
  public static String getTagStatus(String tag) {
    return getTagStatus("$picachekey$", tag);
  }

  /**
   * Returns the String type tag status from the cache stored under the given cache key for the
   * specified tag name.
   * 
   * @param picacheKey the cache key holding the tag data
   * @param tag the tag name to extract pi data status for
   * @return the tag status if it exists, null other wise
   */
  public static String getTagStatus(String picacheKey, String tag) {
    PIData pidata = getPIData(picacheKey, tag);
    if (pidata != null) {
      return pidata.getStatusDescription();
    }
    return null;
  }

  /**
   * Returns the PIData object object from the listener caches for the specified tag name
   * 
   * @param tag the tag name to extract pi data for
   * @return the PI data object; could be null if the tag data was not cached or does not exist
   */
  public static PIData getListenerPIData(String tag) {
    return getListenerPIData("$picachekey$", tag);
  }

  /**
   * Returns the PIData object object from the listener caches stored under the given cache key for
   * the specified tag name
   * 
   * @param picacheKey the cache key holding the listener caches
   * @param tag the tag name to extract pi data for
   * @return the PI data object; could be null if the tag data was not cached or does not exist
   */
  public static PIData getListenerPIData(String picacheKey, String tag) {
    if (tag != null) {
      // Here the cached entry is a map whose values are per-listener maps from tag to PIData. It
      // may also hold PIData cached directly by tag, by listeners without a listener key.
      Map tagData = (Map) Cache.retrieve(picacheKey);
      if (tagData != null) {
        Collection values = tagData.values();
        Map listenerCache = null;
        // The first listener map that holds the tag wins. If several hold it, which one is first
        // depends on the map's iteration order.
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
          // Values that are not listener maps, null included, are passed over.
          Object value = iterator.next();
          if (!(value instanceof Map)) {
            continue;
          }
          listenerCache = (Map) value;
          Object tagValue = listenerCache.get(tag);
          if (tagValue instanceof PIData) {
            return (PIData) tagValue;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the double type tag value from the listener caches for the specified tag name
   * 
   * @param tag the tag name to extract pi data for
   * @return the tag value if it exists, Double.NaN other wise
   */
  public static double getListenerTagValue(String tag) {
    return getListenerTagValue("$picachekey$", tag);
  }

  /**
   * Returns the double type tag value from the listener caches stored under the given cache key
   * for the specified tag name
   * 
   * @param picacheKey the cache key holding the listener caches
   * @param tag the tag name to extract pi data for
   * @return the tag value if it exists, Double.NaN other wise
   */
  public static double getListenerTagValue(String picacheKey, String tag) {
    PIData pidata = getListenerPIData(picacheKey, tag);
    if (pidata != null) {
      return pidata.getValue();
    }
    return Double.NaN;
  }

  /**
   * Returns the String type tag status from the listener caches for the specified tag name
   * 
   * @param tag the tag name to extract pi data for
   * @return the tag status if it exists, null other wise
   */
  public static String getListenerTagStatus(String tag) {
    return getListenerTagStatus("$picachekey$", tag);
  }

  /**
   * Returns the String type tag status from the listener caches stored under the given cache key
   * for the specified tag name
   * 
   * @param picacheKey the cache key holding the listener caches
   * @param tag the tag name to extract pi data for
   * @return the tag status if it exists, null other wise
   */
  public static String getListenerTagStatus(String picacheKey, String tag) {
    PIData pidata = getListenerPIData(picacheKey, tag);
    if (pidata != null) {
      return pidata.getStatusDescription();
    }
    return null;
  }

  /**
   * Prints the cached value for a sample tag under the default key. It prints NaN when nothing is
   * cached.
   */
  public static void main(String[] args) {
    double value = PICacheJobUtils.getTagValue("sd");
    System.out.println(value);
  }
}
