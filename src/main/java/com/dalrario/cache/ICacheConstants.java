package com.dalrario.cache;

/**
 * Paths of the application cache kept by {@link CacheController}.
 */
public interface ICacheConstants {

	/** root of the paths of the cached objects */
	String CACHE_ROOT = "/pojo/";

	/** path that lists the paths of all cached objects */
	String CACHE_KEYS = "/pojo/keys";
}
