/*
 * Extends the shared attribute dashboard type with the grouping of a tree map and the attribute
 * names for rectangle size, colour and label. Two primitive flags invert the colour and size
 * scales. Because they are primitives, they default to false and cannot be left unset, unlike the
 * Boolean flags of Piechartdashboard.
 */
package com.dalrario.config.dashboard.model;

/**
 * Tree map: groups of artifacts drawn as rectangles sized and coloured by attributes.
 */
public class Treemapdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 7758373382671461043L;

	private Groupattributes groupattributes;
	private String sizeattribute;
	private String colorattribute;
	private String labelattribute;
	private boolean isinvertcolor;
	private boolean isinvertsize;

	public Groupattributes getGroupattributes() {
		return groupattributes;
	}

	public void setGroupattributes(Groupattributes groupattributes) {
		this.groupattributes = groupattributes;
	}

	public String getSizeattribute() {
		return sizeattribute;
	}

	public void setSizeattribute(String sizeattribute) {
		this.sizeattribute = sizeattribute;
	}

	public String getColorattribute() {
		return colorattribute;
	}

	public void setColorattribute(String colorattribute) {
		this.colorattribute = colorattribute;
	}

	public String getLabelattribute() {
		return labelattribute;
	}

	public void setLabelattribute(String labelattribute) {
		this.labelattribute = labelattribute;
	}

	/**
	 * Named with the get prefix rather than is; JavaBeans conventions accept the get prefix for
	 * boolean properties too, so bean tools still find it.
	 */
	public boolean getIsinvertcolor() {
		return isinvertcolor;
	}

	public void setIsinvertcolor(boolean isinvertcolor) {
		this.isinvertcolor = isinvertcolor;
	}

	public boolean getIsinvertsize() {
		return isinvertsize;
	}

	public void setIsinvertsize(boolean isinvertsize) {
		this.isinvertsize = isinvertsize;
	}
}
