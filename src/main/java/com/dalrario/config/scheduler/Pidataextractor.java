/*
 * Carries a PI data extractor's settings as text fields that stay null until set. The setters
 * store values verbatim, so flag values keep whatever spelling and case the source gave them.
 */
package com.dalrario.config.scheduler;

/**
 * Configuration of a PI data extractor job: the data source id, the tag/query/custom flags, the tag
 * query itself, the metadata flag, the cache key and the listener class.
 */
public class Pidataextractor extends BaseBean {

	private static final long serialVersionUID = 1330639146455809271L;

	/**
	 * The identifier is kept as a String and is not parsed to a number here.
	 */
	private String datasourceid;

	/**
	 * This flag is kept as a String rather than a boolean, so an unset value (null) stays
	 * distinguishable from false.
	 */
	private String tag;

	private String query;

	private String custom;

	private String tagQuery;

	private String loadmetadata;

	/**
	 * Stored as given; no trimming or defaulting happens here.
	 */
	private String cachekey;

	/**
	 * A class name held as text; this class neither loads it nor checks that it exists.
	 */
	private String listener;

	public Pidataextractor() {
	}

	public String getDatasourceid() {
		return datasourceid;
	}

	public void setDatasourceid(String datasourceid) {
		this.datasourceid = datasourceid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getTagQuery() {
		return tagQuery;
	}

	public void setTagQuery(String tagQuery) {
		this.tagQuery = tagQuery;
	}

	public String getLoadmetadata() {
		return loadmetadata;
	}

	public void setLoadmetadata(String loadmetadata) {
		this.loadmetadata = loadmetadata;
	}

	public String getCachekey() {
		return cachekey;
	}

	public void setCachekey(String cachekey) {
		this.cachekey = cachekey;
	}

	public String getListener() {
		return listener;
	}

	public void setListener(String listener) {
		this.listener = listener;
	}
}
