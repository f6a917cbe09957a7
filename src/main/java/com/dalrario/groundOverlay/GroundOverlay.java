/*
 * Bean mirroring a KML GroundOverlay element: name and description text, an Icon that holds the
 * image reference, and a LatLonBox that holds the bounds. Kml wraps one instance of it.
 */
package com.dalrario.groundOverlay;

import java.io.Serializable;

/**
 * A KML ground overlay: name, description, image and the box it covers.
 */
public class GroundOverlay implements Serializable {

	private static final long serialVersionUID = 6315969242015548112L;

	private String name;

	private String description;

	/**
	 * Both nested beans stay null until they are set, and the getters return the stored
	 * references, not copies.
	 */
	private Icon icon;

	private LatLonBox latLonBox;

	public GroundOverlay() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public LatLonBox getLatLonBox() {
		return latLonBox;
	}

	public void setLatLonBox(LatLonBox latLonBox) {
		this.latLonBox = latLonBox;
	}
}
