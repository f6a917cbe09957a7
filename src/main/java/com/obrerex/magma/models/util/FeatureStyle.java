/*
 * Holds the appearance settings of a feature in plain fields: each normal icon, label, line and
 * fill setting has a highlight twin, plus list and balloon settings. Each numeric setting is
 * paired with a boolean that only its setter raises, so a caller can tell a value that was set
 * from the default of 1 or 0. Colors and strings count as unset while null. setStyle is the one
 * place every field is copied, clone relies on it, and isHighlighted reads only the highlight
 * fields to decide whether a second style is needed.
 */
package com.obrerex.magma.models.util;

import com.obrerex.magma.nature.Color;

import java.io.Serializable;

/**
 * The look of a feature: icon, label, line, fill and list styles, each in a
 * normal and a highlighted form (KML Style / StyleMap). Scales, headings and
 * widths are written only when they were set, which the isHas... methods tell.
 */
public class FeatureStyle implements Serializable, Cloneable {

	private static final long serialVersionUID = -5096315767617766733L;

	private String iconUrl;

	private Color iconColor;

	/**
	 * Starts at 1 so reading it before any set gives a neutral scale, while hasIconScale stays
	 * false until setIconScale runs.
	 */
	private double iconScale = 1d;

	/**
	 * Raised only by setIconScale; only setStyle lowers it again, by copying from a style where it
	 * is false, so a scale set back to 1 still counts as present.
	 */
	private boolean hasIconScale;

	/**
	 * Defaults to 0, and a heading set to 0 looks the same as the default, so only hasIconHeading
	 * tells whether a heading was given.
	 */
	private double iconHeading;

	private boolean hasIconHeading;

	private Color labelColor;

	private double labelScale = 1d;

	private boolean hasLabelScale;

	private Color lineColor;

	private double lineWidth = 1d;

	private boolean hasLineWidth;

	private Color fillColor;

	private String listType;

	private String listIconUrl;

	private String ballonText;

	/**
	 * The highlight fields mirror the normal ones and carry their own has-flags. Nothing here
	 * fills them from the normal values, so an unset highlight field stays null or at its default.
	 */
	private String highlightIconUrl;

	private Color highlightIconColor;

	private double highlightIconScale = 1d;

	private boolean hasHighlightIconScale;

	private double highlightIconHeading;

	private boolean hasHighlightIconHeading;

	private Color highlightLabelColor;

	private double highlightLabelScale = 1d;

	private boolean hasHighlightLabelScale;

	private Color highlightLineColor;

	private double highlightLineWidth = 1d;

	private boolean hasHighlightLineWidth;

	private Color highlightFillColor;

	public FeatureStyle() {
	}

	/**
	 * Copies every setting of the given style into this one; null leaves this
	 * style unchanged.
	 */
	public void setStyle(FeatureStyle style) {
		// Returning on null keeps all current values rather than clearing them.
		if (style == null) {
			return;
		}
		// Plain assignments, so Color objects and strings are shared with the source rather than
		// copied. A field added to the class must also be added here, or setStyle and clone leave
		// it at its default.
		this.iconUrl = style.iconUrl;
		this.iconColor = style.iconColor;
		this.iconScale = style.iconScale;
		this.hasIconScale = style.hasIconScale;
		this.iconHeading = style.iconHeading;
		this.hasIconHeading = style.hasIconHeading;
		this.labelColor = style.labelColor;
		this.labelScale = style.labelScale;
		this.hasLabelScale = style.hasLabelScale;
		this.lineColor = style.lineColor;
		this.lineWidth = style.lineWidth;
		this.hasLineWidth = style.hasLineWidth;
		this.fillColor = style.fillColor;
		this.listType = style.listType;
		this.listIconUrl = style.listIconUrl;
		this.ballonText = style.ballonText;
		this.highlightIconUrl = style.highlightIconUrl;
		this.highlightIconColor = style.highlightIconColor;
		this.highlightIconScale = style.highlightIconScale;
		this.hasHighlightIconScale = style.hasHighlightIconScale;
		this.highlightIconHeading = style.highlightIconHeading;
		this.hasHighlightIconHeading = style.hasHighlightIconHeading;
		this.highlightLabelColor = style.highlightLabelColor;
		this.highlightLabelScale = style.highlightLabelScale;
		this.hasHighlightLabelScale = style.hasHighlightLabelScale;
		this.highlightLineColor = style.highlightLineColor;
		this.highlightLineWidth = style.highlightLineWidth;
		this.hasHighlightLineWidth = style.hasHighlightLineWidth;
		this.highlightFillColor = style.highlightFillColor;
	}

	/**
	 * @return true when any highlight setting is present, so a highlight style
	 *         is needed
	 */
	public boolean isHighlighted() {
		// Only presence counts: setHighlightIconScale(1) makes this true even though 1 is the
		// default, while setHighlightIconUrl(null) leaves it false; normal settings never make it
		// true.
		return highlightIconUrl != null || highlightIconColor != null || hasHighlightIconScale
				|| hasHighlightIconHeading || highlightLabelColor != null || hasHighlightLabelScale
				|| highlightLineColor != null || hasHighlightLineWidth || highlightFillColor != null;
	}

	/**
	 * Builds the copy through the constructor and setStyle instead of Object.clone, so the result
	 * is a plain FeatureStyle whose Color fields are the same objects as this one's.
	 */
	public Object clone() {
		FeatureStyle style = new FeatureStyle();
		style.setStyle(this);
		return style;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Color getIconColor() {
		return iconColor;
	}

	public void setIconColor(Color iconColor) {
		this.iconColor = iconColor;
	}

	public double getIconScale() {
		return iconScale;
	}

	public void setIconScale(double iconScale) {
		// Value and flag are set together; writing the field without the flag would make the scale
		// look unset to isHasIconScale.
		this.iconScale = iconScale;
		this.hasIconScale = true;
	}

	public boolean isHasIconScale() {
		return hasIconScale;
	}

	public double getIconHeading() {
		return iconHeading;
	}

	public void setIconHeading(double iconHeading) {
		this.iconHeading = iconHeading;
		this.hasIconHeading = true;
	}

	public boolean isHasIconHeading() {
		return hasIconHeading;
	}

	public Color getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
	}

	public double getLabelScale() {
		return labelScale;
	}

	public void setLabelScale(double labelScale) {
		this.labelScale = labelScale;
		this.hasLabelScale = true;
	}

	public boolean isHasLabelScale() {
		return hasLabelScale;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
		this.hasLineWidth = true;
	}

	public boolean isHasLineWidth() {
		return hasLineWidth;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * @return the KML list item type: check, checkOffOnly, checkHideChildren or
	 *         radioFolder
	 */
	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getListIconUrl() {
		return listIconUrl;
	}

	public void setListIconUrl(String listIconUrl) {
		this.listIconUrl = listIconUrl;
	}

	/**
	 * @return the balloon text template
	 */
	public String getBallonText() {
		return ballonText;
	}

	public void setBallonText(String ballonText) {
		this.ballonText = ballonText;
	}

	public String getHighlightIconUrl() {
		return highlightIconUrl;
	}

	public void setHighlightIconUrl(String highlightIconUrl) {
		this.highlightIconUrl = highlightIconUrl;
	}

	public Color getHighlightIconColor() {
		return highlightIconColor;
	}

	public void setHighlightIconColor(Color highlightIconColor) {
		this.highlightIconColor = highlightIconColor;
	}

	public double getHighlightIconScale() {
		return highlightIconScale;
	}

	public void setHighlightIconScale(double highlightIconScale) {
		this.highlightIconScale = highlightIconScale;
		// As with every highlight setting, this alone is enough to make isHighlighted return true.
		this.hasHighlightIconScale = true;
	}

	public boolean isHasHighlightIconScale() {
		return hasHighlightIconScale;
	}

	public double getHighlightIconHeading() {
		return highlightIconHeading;
	}

	public void setHighlightIconHeading(double highlightIconHeading) {
		this.highlightIconHeading = highlightIconHeading;
		this.hasHighlightIconHeading = true;
	}

	public boolean isHasHighlightIconHeading() {
		return hasHighlightIconHeading;
	}

	public Color getHighlightLabelColor() {
		return highlightLabelColor;
	}

	public void setHighlightLabelColor(Color highlightLabelColor) {
		this.highlightLabelColor = highlightLabelColor;
	}

	public double getHighlightLabelScale() {
		return highlightLabelScale;
	}

	public void setHighlightLabelScale(double highlightLabelScale) {
		this.highlightLabelScale = highlightLabelScale;
		this.hasHighlightLabelScale = true;
	}

	public boolean isHasHighlightLabelScale() {
		return hasHighlightLabelScale;
	}

	public Color getHighlightLineColor() {
		return highlightLineColor;
	}

	public void setHighlightLineColor(Color highlightLineColor) {
		this.highlightLineColor = highlightLineColor;
	}

	public double getHighlightLineWidth() {
		return highlightLineWidth;
	}

	public void setHighlightLineWidth(double highlightLineWidth) {
		this.highlightLineWidth = highlightLineWidth;
		this.hasHighlightLineWidth = true;
	}

	public boolean isHasHighlightLineWidth() {
		return hasHighlightLineWidth;
	}

	public Color getHighlightFillColor() {
		return highlightFillColor;
	}

	public void setHighlightFillColor(Color highlightFillColor) {
		// Null keeps the highlight fill unset for isHighlighted; any non-null Color makes it true.
		this.highlightFillColor = highlightFillColor;
	}
}
