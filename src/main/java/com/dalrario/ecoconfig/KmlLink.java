package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * A KML document linked into the layer, with its auto zoom level.
 */
public class KmlLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int zoom;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
