package com.obrerex.magma.interaction;

/**
 * A feature whose content is refreshed by the client, periodically or when
 * the view stops moving (seconds, as KML refreshInterval / viewRefreshTime).
 */
public interface IRefreshable {

	public void setPeriodicRefreshInterval(int interval);

	public int getPeriodicRefreshInterval();

	public void setOnStopRefreshInterval(int interval);

	public int getOnStopRefreshInterval();
}
