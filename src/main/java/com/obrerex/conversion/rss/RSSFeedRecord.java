package com.obrerex.conversion.rss;

import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One item (entry) of a feed: its fields by element name and the coordinates of its GeoRSS or
 * W3C geo location.
 */
public class RSSFeedRecord implements Serializable {

	private static final long serialVersionUID = -1880573316536719012L;

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private Coordinate[] coordinates;

	void setAttributeValue(String name, Object value) {
		if (!attributes.containsKey(name)) {
			attributes.put(name, value);
		}
	}

	void setCoordinates(Coordinate[] coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * The value of the field with the given name, or null.
	 */
	public Object getAttributeValue(String name) {
		return attributes.get(name);
	}

	/**
	 * The location of the item, or null when it has none.
	 */
	public Coordinate[] getCoordinates() {
		return coordinates;
	}

	Map<String, Object> getAttributes() {
		return attributes;
	}
}
