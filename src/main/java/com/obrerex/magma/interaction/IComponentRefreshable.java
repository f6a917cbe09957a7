package com.obrerex.magma.interaction;

/**
 * A refreshable component loaded from a source url.
 */
public interface IComponentRefreshable extends IRefreshable {

	public void setRefreshSource(String source);

	public String getRefreshSource();

	/**
	 * @param type onChange, onInterval, onExpire, onStop, onRequest, onRegion ...
	 */
	public void setRefreshType(String type);

	public String getRefreshType();
}
