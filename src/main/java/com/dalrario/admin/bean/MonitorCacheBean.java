/*
 * Describes one cache entry for monitoring: its key, class, type, element count and a size string.
 * childCacheBeans lets an entry carry nested MonitorCacheBean entries keyed by string, so entries
 * can form a tree.
 */
package com.dalrario.admin.bean;

import java.io.Serializable;
import java.util.Map;

public class MonitorCacheBean implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible edits of this
	 * class.
	 */
	private static final long serialVersionUID = 1719103800510604170L;

	private String cacheKey = null;
	private String cacheClass = null;
	private int noOfElements = 0;
	private String cacheKeySize = null;
	private String cacheType = null;

	private Map <String, MonitorCacheBean>childCacheBeans = null;

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheClass() {
		return cacheClass;
	}

	public void setCacheClass(String cacheClass) {
		this.cacheClass = cacheClass;
	}

	public int getNoOfElements() {
		return noOfElements;
	}

	public void setNoOfElements(int noOfElements) {
		this.noOfElements = noOfElements;
	}

	public String getCacheKeySize() {
		return cacheKeySize;
	}

	public void setCacheKeySize(String cacheKeySize) {
		this.cacheKeySize = cacheKeySize;
	}

	public String getCacheType() {
		return cacheType;
	}

	public void setCacheType(String cacheType) {
		this.cacheType = cacheType;
	}

	/**
	 * The accessors use a raw Map, but callers should still put String keys and MonitorCacheBean
	 * values, as the field's type declares.
	 */
	@SuppressWarnings("unchecked")
    public Map getChildCacheBeans() {
		return childCacheBeans;
	}

	@SuppressWarnings("unchecked")
    public void setChildCacheBeans(Map childCacheBeans) {
		this.childCacheBeans = childCacheBeans;
	}


}
