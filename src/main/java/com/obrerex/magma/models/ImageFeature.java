/*
 * Holds the settings of one screen image as plain fields behind getters and setters, with no
 * computation between them. Every setter stores its argument as given, with no range, unit or null
 * check. A value read back is therefore the last one written, or the Java default (null, 0 or 0.0)
 * before the first write.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IComponentRefreshable;
import com.obrerex.magma.nature.Color;

/**
 * An image fixed on the screen (KML ScreenOverlay): its href, position and
 * size in the given units, background, transparency and draw order, and the
 * refresh of the image.
 */
public class ImageFeature extends Feature implements IComponentRefreshable {

	private static final long serialVersionUID = -7730263818305133404L;

	private String href;

	/** the image format, e.g. PNG */
	private String type;

	/** the units of position and scale: fraction, pixels or insetPixels */
	private String units;

	private Color bgColor;

	/**
	 * The position is stored in whatever unit the units field names; changing units later does not
	 * convert the stored numbers.
	 */
	private double xPos;

	private double yPos;

	/**
	 * Both scales start at 0, not 1, so a caller that never sets them reads back 0.
	 */
	private double xScale;

	private double yScale;

	private double transparency;

	/**
	 * Kept apart from the image transparency, so the background and the image can fade separately.
	 */
	private double bGTransparency;

	private int drawOrder;

	/**
	 * The refresh source and type are free text; nothing here checks them against a set of known
	 * values.
	 */
	private String refreshSource;

	private String refreshType;

	/**
	 * Both refresh intervals are plain ints that default to 0 and are stored without a check on
	 * sign.
	 */
	private int periodicRefreshInterval;

	private int onStopRefreshInterval;

	public ImageFeature(String name) {
		super(name);
	}

	public ImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public double getXPos() {
		return xPos;
	}

	public void setXPos(double xPos) {
		this.xPos = xPos;
	}

	public double getYPos() {
		return yPos;
	}

	public void setYPos(double yPos) {
		this.yPos = yPos;
	}

	public double getXScale() {
		return xScale;
	}

	public void setXScale(double xScale) {
		this.xScale = xScale;
	}

	public double getYScale() {
		return yScale;
	}

	public void setYScale(double yScale) {
		this.yScale = yScale;
	}

	/**
	 * @return the transparency of the image, 0 (opaque) to 1
	 */
	public double getTransparency() {
		return transparency;
	}

	/**
	 * Stores the value unchecked; callers must keep it within the 0 to 1 range the getter
	 * documents.
	 */
	public void setTransparency(double transparency) {
		this.transparency = transparency;
	}

	/**
	 * @return the transparency of the background, 0 (opaque) to 1
	 */
	public double getBGTransparency() {
		return bGTransparency;
	}

	public void setBGTransparency(double bGTransparency) {
		this.bGTransparency = bGTransparency;
	}

	public int getDrawOrder() {
		return drawOrder;
	}

	public void setDrawOrder(int drawOrder) {
		this.drawOrder = drawOrder;
	}

	public String getRefreshSource() {
		return refreshSource;
	}

	public void setRefreshSource(String refreshSource) {
		this.refreshSource = refreshSource;
	}

	public String getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(String refreshType) {
		this.refreshType = refreshType;
	}

	public int getPeriodicRefreshInterval() {
		return periodicRefreshInterval;
	}

	public void setPeriodicRefreshInterval(int periodicRefreshInterval) {
		this.periodicRefreshInterval = periodicRefreshInterval;
	}

	public int getOnStopRefreshInterval() {
		return onStopRefreshInterval;
	}

	public void setOnStopRefreshInterval(int onStopRefreshInterval) {
		this.onStopRefreshInterval = onStopRefreshInterval;
	}
}
