/*
 * Holds the refresh settings of linked content as four plain fields. There is no logic between
 * them: every setter stores its value as given.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IComponentRefreshable;

/**
 * Content loaded by the client from a url (KML NetworkLink), refreshed as its
 * refresh type and intervals say.
 */
public class LinkFeature extends Feature implements IComponentRefreshable {

	private static final long serialVersionUID = 3862133212081449117L;

	private String refreshSource;

	/**
	 * Free text; no value is checked against a set of known refresh types.
	 */
	private String refreshType;

	/**
	 * Both intervals are ints that default to 0 and are stored without a check on sign.
	 */
	private int periodicRefreshInterval;

	private int onStopRefreshInterval;

	public LinkFeature(String name) {
		super(name);
	}

	public LinkFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public LinkFeature(String name, Feature parent) {
		super(name, parent);
	}

	public String getRefreshSource() {
		return refreshSource;
	}

	public void setRefreshSource(String refreshSource) {
		this.refreshSource = refreshSource;
	}

	public String getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(String refreshType) {
		this.refreshType = refreshType;
	}

	public int getPeriodicRefreshInterval() {
		return periodicRefreshInterval;
	}

	public void setPeriodicRefreshInterval(int periodicRefreshInterval) {
		this.periodicRefreshInterval = periodicRefreshInterval;
	}

	public int getOnStopRefreshInterval() {
		return onStopRefreshInterval;
	}

	public void setOnStopRefreshInterval(int onStopRefreshInterval) {
		this.onStopRefreshInterval = onStopRefreshInterval;
	}
}
