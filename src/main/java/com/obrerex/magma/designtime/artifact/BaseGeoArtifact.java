package com.obrerex.magma.designtime.artifact;

import com.obrerex.conversion.ConversionUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.util.GeometryBuilder;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.graph.IGeoGraphElement;
import com.dalrario.graph.IGeoGraphElementStyle;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for all the geo artifacts. This wraps all the geo location
 * attributes e.g. cordinates, Image.
 */

public abstract class BaseGeoArtifact extends BaseArtifact implements IGeoArtifact {
	/**
	 * Coordinates and bounding box can each be derived from the other on first read. Whichever is
	 * derived is cached in its field and is not refreshed when the other one changes later.
	 */
	private Coordinate[] coordinates;
	private IBoundingBox boundingBox;
	private int indexId;
	/**
	 * Kept apart from indexId so that an index id explicitly set to 0 can be told apart from one
	 * never set.
	 */
	private boolean hasIndexId;
	private boolean zoom = false;
	private boolean blink = false;
	private boolean show = true;
	/** Feature properties */
	private String imageUrl = null;
	private Color color = null;
	private FeatureStyle style = null;

	/**
	 * JTS Geometry for this geo artifact. This will be null and will be filled
	 * on demand.
	 */
	private Geometry geometry = null;

	/**
	 * Scales JTS units to meters: 100 × 1000 = 100000, so a length of 0.01 units reads as 1000 m.
	 * The square factor is 1e10, so an area of 0.0001 square units reads as 1,000,000 m².
	 */
	private static final double CONVERSION_FACTOR_UNITS = 100.0;
	/** Meters conversion factor. Meters = JTS units *100000. */
	private static final double CONVERSION_FACTOR_METERS = CONVERSION_FACTOR_UNITS * 1000;
	/**
	 * Square meters conversion factor: the square of the meters conversion
	 * factor.
	 */
	private static final double CONVERSION_FACTOR_SQUARE_METERS = Math.pow(CONVERSION_FACTOR_METERS, 2);

	/** Constructor */
	public BaseGeoArtifact() {
		super();
	}

	/**
	 * This method is used for setting coordinate points where the string is the
	 * comma separated latitude and longitude like 0.43453, 43.2356
	 */
	@Override
	public void setCoordinates(final String coordinateString) {
		// A null string is rejected with an exception here, while the separate latitude/longitude
		// overloads silently skip null values.
		if (StringUtils.isNull(coordinateString)) {
			throw new EHRuntimeException("Coordinate string can not be null");
		}
		setCoordinates(CoordinateUtils.getCoordinates(coordinateString));
	}

	/**
	 * This method is used for adding coordinate points where the string is the
	 * comma separated latitude and longitude like 0.43453, 43.2356
	 */
	@Override
	public void addCoordinates(final String coordinateString) {
		if (StringUtils.isNull(coordinateString)) {
			throw new EHRuntimeException("Coordinate string can not be null");
		}
		addCoordinates(CoordinateUtils.getCoordinates(coordinateString));
	}

	/**
	 * Sets a single coordinate (latitude, longitude,altitude missing).
	 */
	@Override
	public void setCoordinates(final double latitude, final double longitude) {
		setCoordinates(latitude, longitude, 0.0);
	}

	/**
	 * Add a single coordinate (latitude, longitude,altitude missing).
	 */
	@Override
	public void addCoordinate(final double latitude, final double longitude) {
		addCoordinate(latitude, longitude, 0.0);
	}

	/**
	 * Sets a single coordinate.
	 */
	@Override
	public void setCoordinates(final double latitude, final double longitude, final double altitude) {
		// Coordinate takes x first, so longitude is passed before latitude, the reverse of this
		// method's parameter order.
		final Coordinate coordinate = new Coordinate(longitude, latitude, altitude);
		setCoordinates(new Coordinate[] { coordinate });

	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final double latitude, final double longitude, final double altitude) {
		// Longitude goes first here too, as in setCoordinates.
		final Coordinate coordinate = new Coordinate(longitude, latitude, altitude);
		addCoordinates(new Coordinate[] { coordinate });

	}

	/**
	 * Sets a single coordinate (latitude, longitude,altitude missing).
	 */
	@Override
	public void setCoordinates(final Object latitude, final Object longitude) {
		// A null latitude or longitude leaves the coordinates unchanged and raises no error.
		if (latitude != null && longitude != null) {
			setCoordinates(latitude.toString(), longitude.toString(), null);
		}
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final Object latitude, final Object longitude) {
		if (latitude != null && longitude != null) {
			addCoordinate(latitude.toString(), longitude.toString(), null);
		}

	}

	/**
	 * Sets a single coordinate (latitude, longitude,altitude missing).
	 */
	@Override
	public void setCoordinates(final Double latitude, final Double longitude) {
		// With Double arguments, the null third argument selects the Double overload, which treats
		// a missing altitude as 0.0.
		setCoordinates(latitude, longitude, null);
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final Double latitude, final Double longitude) {
		addCoordinate(latitude, longitude, null);
	}


	/**
	 * Sets a single coordinate (latitude, longitude,altitude missing).
	 */
	@Override
	public void setCoordinates(final String latitude, final String longitude) {
		// The null third argument selects the String overload, so both values go through
		// getCoordinateValue.
		setCoordinates(latitude, longitude, null);
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final String latitude, final String longitude) {
		addCoordinate(latitude, longitude, null);
	}

	/**
	 * Sets a single coordinate.
	 */
	@Override
	public void setCoordinates(final Object latitude, final Object longitude, final Object altitude) {
		if (latitude != null && longitude != null) {
			setCoordinates(latitude.toString(), longitude.toString(), altitude == null ? null : altitude.toString());
		}
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final Object latitude, final Object longitude, final Object altitude) {
		if (latitude != null && longitude != null) {
			addCoordinate(latitude.toString(), longitude.toString(), altitude == null ? null : altitude.toString());
		}

	}

	/**
	 * Sets a single coordinate.
	 */
	@Override
	public void setCoordinates(final Double latitude, final Double longitude, final Double altitude) {
		if (latitude != null && longitude != null) {
			setCoordinates(latitude.doubleValue(), longitude.doubleValue(),
					altitude == null ? 0.0 : altitude.doubleValue());
		}
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final Double latitude, final Double longitude, final Double altitude) {
		if (latitude != null && longitude != null) {
			addCoordinate(latitude.doubleValue(), longitude.doubleValue(), altitude == null ? 0.0 : altitude
					.doubleValue());
		}

	}

	/**
	 * Sets a single coordinate.
	 */
	@Override
	public void setCoordinates(final String latitude, final String longitude, final String altitude) {
		// If either part is null, the call is skipped and the existing coordinates are kept.
		if (!StringUtils.isNull(latitude) && !StringUtils.isNull(longitude)) {
			setCoordinates(getCoordinateValue(latitude), getCoordinateValue(longitude),
					StringUtils.getDouble(altitude));
		}
	}

	/**
	 * Parses a coordinate value, either as a plain decimal number or, when it
	 * contains a degree sign or a space, as degrees, minutes and seconds.
	 * 
	 * @param value
	 *            the coordinate text
	 */
	private double getCoordinateValue(final String value) {
		double val;
		// A degree sign or space at position 1 or later selects degrees/minutes/seconds parsing. A
		// degree sign at position 0 still takes the plain decimal path. For example, "37.5" is
		// parsed as a plain number, while "37° 30' 0\"" is parsed as degrees, minutes and seconds.
		if ((value.indexOf('°') <= 0) && (value.trim().indexOf(' ') <= 0)) {
			val = StringUtils.getDouble(value);
		} else {
			val = CoordinateUtils.convertFromDegreesMinutesSeconds(value, null, null, null);
		}
		return val;
	}

	/**
	 * Add a new coordinate to the existing coordinates array
	 */
	@Override
	public void addCoordinate(final String latitude, final String longitude, final String altitude) {
		if (!StringUtils.isNull(latitude) && !StringUtils.isNull(longitude)) {
			addCoordinate(getCoordinateValue(latitude), getCoordinateValue(longitude), StringUtils.getDouble(altitude));
		}
	}

	@Override
	public void setCoordinates(final Coordinate coordinate) {
		// A null coordinate is ignored and the existing coordinates are kept.
		if (coordinate == null) {
			return;
		}
		final Coordinate[] coordinates = new Coordinate[1];
		coordinates[0] = coordinate;
		setCoordinates(coordinates);
	}

	@Override
	public void addCoordinate(final Coordinate coordinate) {
		if (coordinate == null) {
			return;
		}
		final Coordinate[] coordinates = new Coordinate[1];
		coordinates[0] = coordinate;
		addCoordinates(coordinates);
	}

	/**
	 * This method is used for setting coordinate points where the string is the
	 * comma separated latitude and longitude like 0.43453, 43.2356
	 */
	@Override
	public void setCoordinatesStr(final String value) {
		setCoordinates(value);
	}

	/**
	 * This method is used for setting coordinate points where the string is the
	 * comma separated latitude and longitude like 0.43453, 43.2356
	 * @param value
	 *            the coordinates, converted to a string
	 */
	@Override
	public void setCoordinatesStr(final Object value) {
		if (value != null) {
			setCoordinates(value.toString());
		}
	}



	/**
	 * This method is used for adding coordinate points where the string is the
	 * comma separated latitude and longitude like 0.43453, 43.2356
	 * @param value
	 *            the coordinates, converted to a string
	 */
	@Override
	public void addCoordinatesStr(final Object value) {
		if (value != null) {
			final String coordinateStr = value.toString();
			addCoordinates(coordinateStr);
		}
	}



	/**
	 * Sets the coordinates array of this geo artifact.
	 */
	@Override
	public void setCoordinates(final Coordinate[] coordinates) {
		// The array is stored as given, without copying. An already built geometry or bounding box
		// is not reset by this call.
		this.coordinates = coordinates;
	}

	@Override
	public void addCoordinates(final Coordinate[] coordinates) {
		// The array returned by ArrayUtils.add replaces the field, holding the old coordinates
		// followed by the new ones.
		this.coordinates = ArrayUtils.add(this.coordinates, coordinates);
	}

	/** Creates the JTS geometry for this geo artifact. */
	protected void creatGeometry() {
		try {
			// The geometry is built once; coordinates set or added afterwards do not rebuild it.
			if (geometry == null) {
				this.geometry = GeometryBuilder.toGeometry(this);
			}
		} catch (final Exception e) {
			Logger.warn(
					"Eror [" + e.getLocalizedMessage() + "] occurred while creating the geometry for [" + getId() + "] ",
					BaseGeoArtifact.class);
		}
	}

	/**
	 * Returns the geometry of this geo artifact.
	 */
	public Geometry getGeometry() {
		creatGeometry();
		return this.geometry;
	}



	/**
	 * Returns the coordinates of this geo artifact.
	 */

	@Override
	public Coordinate[] getCoordinates() {
		// getPoint, getNoOfCoordinates and getDistance read the field directly, so they see
		// box-derived coordinates only after this method has run once.
		if ((coordinates == null) && (boundingBox != null)) {
			coordinates = CoordinateUtils.getCoordinates(boundingBox);
		}
		return coordinates;
	}

	/**
	 * Gets the first point, may be null
	 */
	@Override
	public Coordinate getFirstPoint() {
		return getPoint(0);
	}

	/**
	 * Gets the last point, may be null
	 */
	@Override
	public Coordinate getLastPoint() {
		// With no coordinates this asks for index -1, which getPoint turns into null.
		return getPoint(getNoOfCoordinates() - 1);
	}

	/**
	 * Gets the nth coordinate point, or null if there is no such point.
	 * 
	 * @param idx
	 *            the index of the point
	 */
	@Override
	public Coordinate getPoint(final int idx) {
		// Out-of-range indexes, negative ones included, return null instead of throwing.
		return idx >= 0 && getNoOfCoordinates() > idx ? coordinates[idx] : null;
	}

	/**
	 * Gets the number of points
	 */
	@Override
	public int getNoOfCoordinates() {
		return (coordinates != null) ? coordinates.length : 0;
	}

	/**
	 * Gets the coordinate, this will throw an Exception if it can not be found.
	 * 
	 * @param coordinateString
	 *            the coordinate text
	 */
	protected Coordinate getCoordinate(final String coordinateString) {
		// Unlike getPoint, this throws when parsing yields no coordinate.
		final Coordinate coordinate = CoordinateUtils.getCoordinate(coordinateString);
		if (coordinate == null) {
			throw new EHRuntimeException("Coordinate can not be null");
		}
		return coordinate;
	}

	/**
	 * Sets the bounding box of this geo artifact
	 */
	public void setBoundingBox(final IBoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	/**
	 * Sets the bounding box of this geo artifact using the North, South, East
	 * and West coordinates.
	 */
	@Override
	public void setBoundingBox(final double north, final double south, final double east, final double west) {
		// BoundingRectangle takes its sides as west, south, east, north, unlike the parameter
		// order of this method.
		boundingBox = new BoundingRectangle(west, south, east, north);
	}

	/**
	 * Sets the bounding box of this geo artifact using the North, South, East
	 * and West coordinates.
	 */
	@Override
	public void setBoundingBox(final Double north, final Double south, final Double east, final Double west) {
		// If any side is null, the current box is left unchanged.
		if (north != null && south != null && east != null && west != null) {
			boundingBox = new BoundingRectangle(west.doubleValue(), south.doubleValue(), east.doubleValue(),
					north.doubleValue());
		}
	}

	/**
	 * Sets the bounding box of this geo artifact using the North, South, East
	 * and West coordinates.
	 */
	@Override
	public void setBoundingBox(final Object north, final Object south, final Object east, final Object west) {
		if (north != null && south != null && east != null && west != null) {
			// All-Double input keeps the exact values; any other type is parsed from its string
			// form.
			if (north instanceof Double && south instanceof Double && east instanceof Double && west instanceof Double) {
				setBoundingBox((Double) north, (Double) south, (Double) east, (Double) west);
			} else {
				boundingBox = new BoundingRectangle(StringUtils.getDouble(west.toString()),
						StringUtils.getDouble(south.toString()), StringUtils.getDouble(east.toString()),
						StringUtils.getDouble(north.toString()));
			}
		}
	}

	/**
	 * Returns the distance between the first coordinate of this geo artifact to
	 * the first coordinate of the given artifact.
	 */
	@Override
	public double getDistance(final IGeoArtifact artifact) {
		final Coordinate coordinates[] = null;
		// -1.0 means either side has no coordinate. Only the first coordinate of each artifact is
		// compared.
		double distance = -1.0;

		if ((artifact != null)) {
			if (this.coordinates != null && this.coordinates.length > 0) {
				final Coordinate[] geoArtficatCoordinates = artifact.getCoordinates();
				if (geoArtficatCoordinates != null && geoArtficatCoordinates.length > 0) {
					distance = geoArtficatCoordinates[0].getDistance(this.coordinates[0]);
				}
			}
		}
		return distance;
	}

	/**
	 * Returns the distance between the first coordinate of this geo artifact to
	 * the given coordinate.
	 */
	@Override
	public double getDistance(final Coordinate coordinate) {
		double distance = -1.0;
		if ((coordinate != null)) {
			if (coordinates != null && coordinates.length > 0) {
				distance = coordinate.getDistance(coordinates[0]);
			}
		}
		return distance;
	}

	/**
	 * Returns the distance between the first coordinate of this geo artifact to
	 * the given latitude and longitude.
	 */
	@Override
	public double getDistance(final double latitude, final double longitude) {
		double distance = -1.0;
		if (coordinates != null && coordinates.length > 0)
			distance = coordinates[0].getDistance(latitude, longitude);
		return distance;
	}

	/**
	 * Returns the bounding box of this geo artifact, using the coordinates
	 * values. If the bounding box is not set, then the coordinates are used to
	 * populate the box else it returns the box that is already set.
	 */
	@Override
	public IBoundingBox getBoundingBox() {
		// With neither coordinates nor a box, this returns null rather than an empty box.
		if ((coordinates == null || coordinates.length == 0) && (boundingBox == null)) {
			return null;
		}
		if (boundingBox == null) {
			// The box is built from the coordinates once and cached. Later coordinate changes do
			// not update it.
			boundingBox = new BoundingRectangle(coordinates);
		}
		// Returns the bounding box if its already populated.
		return boundingBox;
	}

	/**
	 * Returns the guid, defaults to the id.
	 */

	public String getGuid() {
		return getId();
	}

	/** Gets the index id. */
	@Override
	public int getIndexId() {
		return indexId;
	}

	/**
	 * Sets the indexId.
	 */
	@Override
	public void setIndexId(final int indexId) {
		this.indexId = indexId;
		this.hasIndexId = true;
	}

	/**
	 * Returns if this artifact has an index id.
	 */
	@Override
	public boolean hasIndexId() {
		return hasIndexId;
	}

	/**
	 * Gets the Color object
	 * 
	 * @return color
	 */

	@Override
	public Color getColor() {
		return this.color;
	}

	@Override
	public String getImage() {
		return this.imageUrl;
	}

	/**
	 * This is used to set the color.The value is in HEX format.
	 * 
	 * @param colorString
	 *            the color in HEX format
	 */
	public void setColor(final String colorString) {
		// A null or empty string leaves the current color unchanged.
		if (!StringUtils.isNull(colorString)) {
			this.color = new Color(colorString);
		}
	}

	public void setColor(final Color color) {
		// Accepts null, which clears the color.
		this.color = color;
	}

	/**
	 * This method is used to set the color using RGB values as parameter
	 */
	public void setColor(final int red, final int green, final int blue) {
		this.color = new Color(red, green, blue);
	}

	/**
	 * This method is used to set the color using RGB values along with
	 * transparency as parameter
	 */
	public void setColor(final int red, final int green, final int blue, final float transparency) {
		this.color = new Color(red, green, blue, transparency);
	}

	/**
	 * This method is used to set the image
	 * 
	 * @param image
	 *            the image url
	 */
	public void setImage(final String image) {
		this.imageUrl = image;
	}

	@Override
	public void blink(final boolean blink) {
		this.blink = blink;
	}

	@Override
	public boolean isBlink() {
		return blink;
	}

	@Override
	public boolean isShow() {
		return show;
	}
	
	@Override
	public boolean isZoom() {
		return zoom;
	}

	@Override
	public void show(final boolean show) {
		this.show = show;
	}
	
	@Override
	public void zoom(final boolean zoom) {
		this.zoom = zoom;
	}

	@Override
	public FeatureStyle getStyle() {
		return style;
	}

	@Override
	public void setStyle(final FeatureStyle style) {
		this.style = style;
	}

	/**
	 * Tests whether this geo artifact contains the given one.
	 */
	public boolean contains(final IGeoArtifact artifact) {
		// Each relation below calls artifact.getGeometry(), so a null artifact throws
		// NullPointerException. When this artifact has no geometry, the answer is false, or null
		// for coordinate results.
		return this.getGeometry() != null ? geometry.contains(artifact.getGeometry()) : false;
	}

	/**
	 * Returns the convex hull of this geo artifact, as a coordinates array.
	 */
	public Coordinate[] convexHull() {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.convexHull()) : null;
	}

	/**
	 * Tests whether this geo artifact is covered by the given one.
	 */
	public boolean coveredBy(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.coveredBy(artifact.getGeometry()) : false;
	}

	/**
	 * Tests whether the geo artifact completely encloses another.
	 */
	public boolean covers(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.covers(artifact.getGeometry()) : false;
	}

	/**
	 * Tests whether this geo artifact crosses another.
	 */
	public boolean crosses(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.crosses(artifact.getGeometry()) : false;
	}

	/**
	 * Returns a coordinates array representing this geometry minus the part
	 * which intersects the given geometry.
	 */
	public Coordinate[] difference(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.difference(artifact.getGeometry()))
				: null;
	}

	/**
	 * Tests whether this geo artifact is disjoint from the given geometry.
	 */
	public boolean disjoint(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.disjoint(artifact.getGeometry()) : false;
	}

	/**
	 * Returns the centroid point of this geo artifact.
	 */
	public Coordinate getCentroid() {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinate(geometry.getCentroid().getCoordinate()) : null;
	}

	/**
	 * Returns this geo artifact's boundary, as a coordinates array.
	 */
	public Coordinate[] getBoundary() {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.getBoundary()) : null;
	}

	/**
	 * Returns this geo artifact's area in square meters.
	 */
	public double getArea() {
		// A non-positive raw area, including the no-geometry case, returns 0 without conversion or
		// rounding.
		double area = this.getGeometry() != null ? geometry.getArea() : 0.0d;
		area = area > 0.0d ? NumberUtils.roundDouble(area * CONVERSION_FACTOR_SQUARE_METERS) : 0.0d;
		return area;
	}

	/**
	 * Returns this geo artifact's area in the desired units.
	 * 
	 * @param units
	 *            the target units
	 */
	public double getArea(final String units) {
		double area = this.getGeometry() != null ? geometry.getArea() : 0.0d;
		// The area is scaled to square meters first; ConversionUtils then maps it to the requested
		// units.
		area = area > 0.0d ? NumberUtils.roundDouble(ConversionUtils.convertFromSquareMeters(area
				* CONVERSION_FACTOR_SQUARE_METERS, units)) : 0.0d;
		return area;
	}

	/**
	 * Returns this geo artifact's area in the desired units with desired number
	 * of decimals (precision).
	 * 
	 * @param units
	 *            the target units
	 * @param precision
	 *            Maximum digits to have after the decimal point (rounding is
	 *            done).
	 */
	public double getArea(final String units, final int precision) {
		double area = this.getGeometry() != null ? geometry.getArea() : 0.0d;
		// Rounding to the given number of decimals happens after the unit conversion.
		area = area > 0.0d ? NumberUtils.roundDouble(ConversionUtils.convertFromSquareMeters(area
				* CONVERSION_FACTOR_SQUARE_METERS, units), precision) : 0.0d;
		return area;
	}

	/**
	 * Returns the length of this geo artifact in meters.
	 */
	public double getLength() {
		double length = this.getGeometry() != null ? geometry.getLength() : 0.0d;
		// Example: 0.0025 units × 100000 = 250 m before rounding.
		length = length > 0.0d ? NumberUtils.roundDouble(length * CONVERSION_FACTOR_METERS) : 0.0d;
		return length;
	}

	/**
	 * Returns the length of this geo artifact in desired units.
	 * 
	 * @param units
	 *            the target units
	 */
	public double getLength(final String units) {
		double length = this.getGeometry() != null ? geometry.getLength() : 0.0d;
		// The length is scaled to meters first, then converted to the requested units.
		length = length > 0.0d ? NumberUtils.roundDouble(ConversionUtils
				.convertFromMeters(length * CONVERSION_FACTOR_METERS, units)) : 0.0d;
		return length;
	}

	/**
	 * Returns the length of this geo artifact in desired units and desired
	 * precision.
	 * 
	 * @param units
	 *            the target units
	 * @param precision
	 *            Maximum digits to have after the decimal point (rounding is
	 *            done).
	 */
	public double getLength(final String units, final int precision) {
		double length = this.getGeometry() != null ? geometry.getLength() : 0.0d;
		length = length > 0.0d ? NumberUtils.roundDouble(ConversionUtils.convertFromMeters(length
				* CONVERSION_FACTOR_METERS, units), precision) : 0.0d;
		return length;
	}

	/**
	 * Returns a coordinates array representing this geometry of the space both
	 * geo artifacts have in common.
	 */
	public Coordinate[] intersection(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.intersection(artifact.getGeometry()))
				: null;
	}

	/**
	 * Tests whether this geo artifact intersects the given geometry.
	 */
	public boolean intersects(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.intersects(artifact.getGeometry()) : false;
	}

	/**
	 * Tests whether this geo artifact is within a given distance of another
	 * geometry. Distance should be defined in same units as the geo artifact
	 * coordinates.
	 */
	public boolean isWithinDistance(final IGeoArtifact artifact, final double distanceInDegrees) {
		// The distance is passed to JTS unchanged, so it must be in coordinate units.
		return this.getGeometry() != null ? geometry.isWithinDistance(artifact.getGeometry(), distanceInDegrees) : false;
	}

	/**
	 * Tests whether this geo artifact is within a given distance of another
	 * geometry. The units are not used; the distance is taken as is.
	 */
	public boolean isWithinDistance(final IGeoArtifact artifact, final double distance, final String units) {
		return this.getGeometry() != null ? geometry.isWithinDistance(artifact.getGeometry(), distance) : false;
	}

	/**
	 * Tests whether this geo artifact overlaps the given geometry.
	 */
	public boolean overlaps(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.overlaps(artifact.getGeometry()) : false;
	}

	/**
	 * Returns a coordinates array representing this geometry that does not
	 * intersect the other geo artifact's geometry.
	 */
	public Coordinate[] symDifference(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.symDifference(artifact.getGeometry()))
				: null;
	}

	/**
	 * Tests whether this geo artifact touches the geometry.
	 */
	public boolean touches(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.touches(artifact.getGeometry()) : false;
	}

	/**
	 * Returns a coordinates array representing the union between this geo
	 * artifact and the geometry.
	 */
	public Coordinate[] union(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? GeometryBuilder.toCoordinates(geometry.union(artifact.getGeometry())) : null;
	}

	/**
	 * Tests whether this geo artifact is within the given geometry.
	 */
	public boolean within(final IGeoArtifact artifact) {
		return this.getGeometry() != null ? geometry.within(artifact.getGeometry()) : false;
	}

	/**
	 * Tests whether this geo artifact's coordinates are inside the given
	 * coordinates.
	 */
	public boolean within(final Coordinate[] coordinates) {
		if (coordinates != null) {
			return CoordinateUtils.isInside(coordinates, this.getCoordinates());
		}
		return false;
	}

	/** Source elements list **/
	private List<IGeoGraphElement> sourceElementsList;
	/** Target elements list **/
	private List<IGeoGraphElement> targetElementsList;
	/** Geo Graph Element Style **/
	private IGeoGraphElementStyle graphElementStyle;

	@Override
	public void setSourceElements(final IGeoGraphElement[] sourceElements) {
		// The array is copied into an ArrayList because Arrays.asList is fixed-size and later
		// add/remove calls would fail. A null array throws NullPointerException.
		sourceElementsList = new ArrayList<IGeoGraphElement>(Arrays.asList(sourceElements));
	}

	@Override
	public void addSourceElement(final IGeoGraphElement sourceElement) {
		if (sourceElementsList == null) {
			// The list is created on the first add even when the element is null; null elements
			// are never stored.
			sourceElementsList = new ArrayList<IGeoGraphElement>(4);
		}
		if (sourceElement != null) {
			sourceElementsList.add(sourceElement);
		}
	}

	@Override
	public List<IGeoGraphElement> getSourceElements() {
		// Returns the internal list, or null before any set or add. Changes made through it affect
		// this artifact.
		return sourceElementsList;
	}

	@Override
	public void removeSourceElement(final IGeoGraphElement sourceElement) {
		if (sourceElementsList != null && sourceElement != null) {
			// Removes only the first element equal to the given one.
			sourceElementsList.remove(sourceElement);
		}
	}

	@Override
	public void setTargetElements(final IGeoGraphElement[] targetElements) {
		// Copied for the same reason as the source list.
		targetElementsList = new ArrayList<IGeoGraphElement>(Arrays.asList(targetElements));
	}

	@Override
	public void addTargetElement(final IGeoGraphElement targetElement) {
		if (targetElementsList == null) {
			targetElementsList = new ArrayList<IGeoGraphElement>(4);
		}
		if (targetElement != null) {
			targetElementsList.add(targetElement);
		}
	}

	@Override
	public List<IGeoGraphElement> getTargetElements() {
		// Returns the internal list, or null before any set or add.
		return targetElementsList;
	}

	@Override
	public void removeTargetElement(final IGeoGraphElement targetElement) {
		if (targetElementsList != null && targetElement != null) {
			targetElementsList.remove(targetElement);
		}
	}

	@Override
	public IGeoGraphElementStyle getGraphElementStyle() {
		return graphElementStyle;
	}

	@Override
	public void setGraphElementStyle(final IGeoGraphElementStyle graphElementStyle) {
		this.graphElementStyle = graphElementStyle;
	}

	@Override
	public Coordinate getClusterCoordinate() {
		// A single point is returned as is. Otherwise the centroid is used, which is null when no
		// geometry could be built.
		return (getNoOfCoordinates() == 1) ? coordinates[0] : getCentroid();
	}

	/**
	 * Returns the cluster weight, or 1 if the attribute has no value.
	 * @param _clusterWeightAttribute
	 *            the name of the attribute holding the weight
	 */
	@Override
	public double getClusterWeight(final String _clusterWeightAttribute) {
		// A missing value weighs 1.0. A Double is used directly; any other value is parsed from
		// its string form.
		final Object clusterAttriuteValue = ArtifactUtils.getAttributeValue(_clusterWeightAttribute, this);
		if (clusterAttriuteValue == null) {
			return 1.0D;
		} else if (clusterAttriuteValue instanceof Double) {
			return ((Double) clusterAttriuteValue).doubleValue();
		}
		return StringUtils.getDouble(clusterAttriuteValue.toString());
	}




	/** Sets the location. */
	@Override
	public void setLocation(final Coordinate location) {
		// A null location is ignored and the current coordinates stay.
		setCoordinates(location);
	}

	/** Gets the location. **/
	@Override
	public Coordinate getLocation() {
		// Returns the first coordinate, or null when there is none.
		return getFirstPoint();
	}

}
