/*
 * Bean for the drawing settings of a layer. The icon and image locations are strings, their scales
 * are nullable Doubles, and the coloring is a Color object held by reference.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * The styles of a layer: icon and ground overlay image with their scales, and the coloring.
 */
public class Styles implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iconUrl;
	/**
	 * Boxed Double, so the value may be null, which a primitive double could not hold. Code that
	 * unboxes it must check for null first.
	 */
	private Double iconScale;
	private String imageUrl;
	private Double imageScale;
	/**
	 * setColor stores the passed object itself, so later changes made to that object also show
	 * through getColor.
	 */
	private Color color;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Double getIconScale() {
		return iconScale;
	}

	public void setIconScale(Double iconScale) {
		this.iconScale = iconScale;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getImageScale() {
		return imageScale;
	}

	public void setImageScale(Double imageScale) {
		this.imageScale = imageScale;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
