/*
 * Serializable bean for one rubberband region: name, color, owning list, polygon coordinates and
 * ecosystem ids. All are plain strings that are never parsed or checked here.
 */
package com.dalrario.rubberbandregions;

import java.io.Serializable;

/**
 * A rubberband region: name, color, list ("userList" or "moduleList"), the polygon coordinates and
 * the ids of the ecosystems it applies to.
 */
public class Rubberbandregion implements Serializable {

	private static final long serialVersionUID = -3855927620284663150L;

	private String regionName;

	private String regionColor;

	/**
	 * The class comment names "userList" and "moduleList", but the setter accepts any string.
	 */
	private String listType;

	/**
	 * Kept as one unparsed string, e.g. "-122.1,37.4 -122.0,37.4": comma-joined pairs separated by
	 * spaces.
	 */
	private String coordinates;

	private String ecoexpmlIds;

	public Rubberbandregion() {
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionColor() {
		return regionColor;
	}

	public void setRegionColor(String regionColor) {
		this.regionColor = regionColor;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getEcoexpmlIds() {
		return ecoexpmlIds;
	}

	public void setEcoexpmlIds(String ecoexpmlIds) {
		this.ecoexpmlIds = ecoexpmlIds;
	}
}
