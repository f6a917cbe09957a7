package com.obrerex.conversion.rss;

import com.obrerex.magma.models.util.Coordinate;

/**
 * An item of a feed to write: title, description and the point it is located at.
 */
public class RSSOutputFeedRecord {

	private Object title;
	private Object description;
	private Coordinate coordinate;

	public RSSOutputFeedRecord(Object title) {
		this.title = title;
	}

	public Object getTitle() {
		return title;
	}

	public Object getDescription() {
		return description;
	}

	public void setDescription(Object description) {
		this.description = description;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}
}
