package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IRefreshable;

/**
 * A folder of features; with a refresh source it is loaded from that source
 * (a network link), refreshed as its refresh type and intervals say.
 */
public class SimpleFeature extends GeoFeature implements IRefreshable {

	private static final long serialVersionUID = -6026404604003960358L;

	private boolean autoZoom;

	public SimpleFeature(String name) {
		super(name);
		setNeedsDescription(false);
	}

	public SimpleFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
		setNeedsDescription(false);
	}

	public SimpleFeature(String name, Feature parent) {
		super(name, parent);
		setNeedsDescription(false);
	}

	/**
	 * @return true when the client flies to the content once it is loaded
	 */
	public boolean isAutoZoom() {
		return autoZoom;
	}

	public void setAutoZoom(boolean autoZoom) {
		this.autoZoom = autoZoom;
	}
}
