package com.obrerex.magma.datamashup;

/**
 * A data source whose rows are the object cached under the key: a list, the values of a map, an
 * array or the object itself.
 */
public class CacheDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = -3216373097660499627L;

	/** the key of the cached object */
	private String key;

	public CacheDataSource() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
