package com.dalrario.db.config.model;

import com.obrerex.db.model.GeoModel;

/**
 * A named feature imported from a shape file (shape file to database): one row per shape record,
 * its points held in the coordinates text.
 */
public class ShapeFeature extends GeoModel {
	private static final long serialVersionUID = 6401870962297251043L;

	private String name = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
