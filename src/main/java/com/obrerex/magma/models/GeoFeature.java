package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.geom.Point2D;
import java.util.Date;

/**
 * A feature placed on the earth: a point with its altitude and altitude mode,
 * a time span, extrusion, blinking, a tour and, for features loaded from a
 * source, the refresh settings.
 */
public class GeoFeature extends Feature {

	private static final long serialVersionUID = 1930841772349519230L;

	private Coordinate point;

	/** clampToGround, clampedToGround, relativeToGround or absolute */
	private String altitudeMode;

	private boolean extruded;

	private Date start;

	private Date end;

	/** the time slice of the layer, telling the precision of the time span */
	private int timeSliceVariant;

	private Tour tour;

	private boolean blink;

	private boolean renderAsRaster;

	private String refreshSource;

	private String refreshType;

	private int periodicRefreshInterval;

	private int onStopRefreshInterval;

	public GeoFeature(String name) {
		super(name);
	}

	public GeoFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public GeoFeature(String name, Feature parent) {
		super(name, parent);
	}

	public Coordinate getPoint() {
		return point;
	}

	public void setPoint(Coordinate point) {
		this.point = point;
	}

	/**
	 * @return a copy of the point at the centre of the feature, null when it has
	 *         no coordinates
	 */
	public Coordinate getCenterOfMass() {
		return point == null ? null : new Coordinate(point);
	}

	/**
	 * @return the height of the feature in metres
	 */
	public double getHeight() {
		return point == null || Double.isNaN(point.z) ? 0d : point.z;
	}

	/**
	 * @return the number of attribute values of the description
	 */
	public int getNoOfAttributes() {
		return getValues().size();
	}

	public void setTimeSpan(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public int getTimeSliceVariant() {
		return timeSliceVariant;
	}

	public void setTimeSliceVariant(int timeSliceVariant) {
		this.timeSliceVariant = timeSliceVariant;
	}

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}

	public boolean isExtruded() {
		return extruded;
	}

	public void setExtruded(boolean extruded) {
		this.extruded = extruded;
	}

	public Tour getTour() {
		return tour;
	}

	public void setTour(Tour tour) {
		this.tour = tour;
	}

	public boolean isBlink() {
		return blink;
	}

	public void setBlink(boolean blink) {
		this.blink = blink;
	}

	/**
	 * @return true when the feature is drawn into a raster image instead of
	 *         being sent as a vector feature
	 */
	public boolean isRenderAsRaster() {
		return renderAsRaster;
	}

	public void setRenderAsRaster(boolean renderAsRaster) {
		this.renderAsRaster = renderAsRaster;
	}

	/**
	 * @return the url the content of the feature is loaded from
	 */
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

	/**
	 * The pixel of an image of the given size covering the box at which the
	 * coordinate lies.
	 */
	protected static Point2D.Double toPixel(Coordinate c, IBoundingBox box, int width, int height) {
		double spanX = box.getHighX() - box.getLowX();
		double spanY = box.getHighY() - box.getLowY();
		double px = spanX == 0 ? width / 2d : (c.x - box.getLowX()) / spanX * width;
		double py = spanY == 0 ? height / 2d : (box.getHighY() - c.y) / spanY * height;
		return new Point2D.Double(px, py);
	}

	/**
	 * The color of the style of the feature used when it is drawn.
	 * 
	 * @param kind "icon", "line" or "fill"
	 */
	protected java.awt.Color getStyleColor(String kind, java.awt.Color defaultColor) {
		FeatureStyle style = getEffectiveStyle();
		Color color = null;
		if (style != null) {
			if ("icon".equals(kind)) {
				color = style.getIconColor();
			} else if ("line".equals(kind)) {
				color = style.getLineColor();
			} else if ("fill".equals(kind)) {
				color = style.getFillColor();
			}
		}
		return color == null ? defaultColor : color.toAWTColor();
	}

	/**
	 * The line width of the style of the feature, 1 when none is set.
	 */
	protected float getStyleLineWidth() {
		FeatureStyle style = getEffectiveStyle();
		if (style != null && style.isHasLineWidth() && style.getLineWidth() > 0) {
			return (float) style.getLineWidth();
		}
		return 1f;
	}
}
