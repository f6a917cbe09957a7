/*
 * Builds a Proj4J coordinate reference system from a definition string, together with the two
 * transforms between it and WGS 84 longitude / latitude, once in the constructor; transform and
 * inverseTransform then reuse them. createCRS picks the route. Well known text is parsed into a
 * WKTNode tree and tried first by its AUTHORITY code, otherwise translated to Proj.4 parameters by
 * toProj4 and appendDatum. A name with a colon and no '+' goes to the registry. Anything else is
 * taken as Proj.4 parameters, with the caller's units appended when the text names none. Both
 * transform methods are synchronized on the instance, so concurrent calls use the shared transform
 * objects one at a time.
 */
package com.obrerex.conversion.proj;

import com.obrerex.exception.EHRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * A coordinate reference system of source data, converted to and from geographic WGS 84
 * longitude / latitude by the Proj4J library.
 * <p>
 * The definition may be an authority code ("EPSG:32633", "ESRI:102100"), Proj.4 parameters
 * ("+proj=utm +zone=33 +datum=WGS84") or the well known text of a .prj file. The units name the
 * unit of the projected coordinates ("m", "ft", "us-ft", "km", ...) when the definition does not
 * say it.
 */
public class Projection implements Serializable {

	private static final long serialVersionUID = -8234412957606911741L;

	/**
	 * The geographic end of both transforms: longitude first, then latitude, in degrees.
	 */
	private static final String WGS84_PARAMETERS = "+proj=longlat +datum=WGS84 +no_defs";

	private String definition;
	private String units;
	private CoordinateReferenceSystem crs;
	private CoordinateTransform toSource;
	private CoordinateTransform toGeographic;

	public Projection(String definition, String units) {
		if (definition == null || definition.trim().length() == 0) {
			throw new EHRuntimeException("Projection definition can not be empty");
		}
		this.definition = definition.trim();
		// Blank units become null, so getProj4Unit adds no unit parameter for them.
		this.units = (units == null || units.trim().length() == 0) ? null : units.trim();
		CRSFactory factory = new CRSFactory();
		try {
			// The source CRS must exist before either transform is built; a runtime failure
			// anywhere in this block, including a NumberFormatException from parsing well known
			// text, is rethrown with the definition in the message.
			crs = createCRS(factory, this.definition, this.units);
			CoordinateReferenceSystem wgs84 = factory.createFromParameters("WGS84", WGS84_PARAMETERS);
			CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();
			toSource = transformFactory.createTransform(wgs84, crs);
			toGeographic = transformFactory.createTransform(crs, wgs84);
		} catch (RuntimeException e) {
			throw new EHRuntimeException("Projection [" + this.definition + "] is not supported: " + e.getLocalizedMessage(), e);
		}
	}

	public String getDefinition() {
		return definition;
	}

	public String getUnits() {
		return units;
	}

	/**
	 * Longitude / latitude (degrees) to source coordinates.
	 */
	public synchronized double[] transform(double x, double y) {
		// x is the longitude and y the latitude; the result is a new array of the source
		// coordinates in the CRS's own units.
		ProjCoordinate out = toSource.transform(new ProjCoordinate(x, y), new ProjCoordinate());
		return new double[] {out.x, out.y};
	}

	/**
	 * Source coordinates to longitude / latitude (degrees).
	 */
	public synchronized double[] inverseTransform(double x, double y) {
		ProjCoordinate out = toGeographic.transform(new ProjCoordinate(x, y), new ProjCoordinate());
		return new double[] {out.x, out.y};
	}

	public String toString() {
		return crs.getParameterString();
	}

	/**
	 * The checks run in order. For example, "EPSG:32633" has no '+' and a colon after its first
	 * character, so it goes to createFromName. "+proj=utm +zone=33" with units "feet" falls
	 * through and gets " +units=ft", unless it already holds +units= or +to_meter=.
	 */
	private static CoordinateReferenceSystem createCRS(CRSFactory factory, String definition, String units) {
		String upper = definition.toUpperCase(Locale.ENGLISH);
		if (upper.startsWith("PROJCS[") || upper.startsWith("GEOGCS[")) {
			WKTNode root = WKTNode.parse(definition);
			WKTNode authority = root.getChild("AUTHORITY");
			if (authority != null && authority.getValueCount() > 1) {
				try {
					// getText prints whole numbers without a fraction, so a numeric code 32633
					// still yields "EPSG:32633".
					return factory.createFromName(authority.getText(0) + ":" + authority.getText(1));
				} catch (RuntimeException e) {
					// not in the registry: build it from the parameters below
				}
			}
			// The first text of the root node, the CRS name in the well known text, becomes the
			// Proj4J name.
			return factory.createFromParameters(root.getText(0), toProj4(root, units));
		}
		if (definition.indexOf('+') < 0 && definition.indexOf(':') > 0) {
			return factory.createFromName(definition);
		}
		String parameters = definition;
		String unit = getProj4Unit(units);
		if (unit != null && parameters.indexOf("+units=") < 0 && parameters.indexOf("+to_meter=") < 0) {
			parameters = parameters + " +units=" + unit;
		}
		return factory.createFromParameters(null, parameters);
	}

	/**
	 * Proj.4 parameters of a well known text definition, for the common projections.
	 */
	private static String toProj4(WKTNode root, String units) {
		StringBuffer p = new StringBuffer(128);
		WKTNode geogcs = "GEOGCS".equals(root.getName()) ? root : root.getChild("GEOGCS");
		if ("GEOGCS".equals(root.getName())) {
			p.append("+proj=longlat");
		} else {
			WKTNode projection = root.getChild("PROJECTION");
			String name = projection == null ? "" : normalize(projection.getText(0));
			// Absent parameters default to 0 for origins, 1 for the scale factor and NaN for
			// standard parallels; NaN marks "not given" in the branches below.
			double lat0 = root.getParameter(0, "latitude_of_origin", "latitude_of_center");
			double lon0 = root.getParameter(0, "central_meridian", "longitude_of_center", "longitude_of_origin");
			double k = root.getParameter(1, "scale_factor");
			double sp1 = root.getParameter(Double.NaN, "standard_parallel_1", "standard_parallel1");
			double sp2 = root.getParameter(Double.NaN, "standard_parallel_2", "standard_parallel2");
			// Branch order matters, because names are matched by substring: transverse Mercator
			// and the auxiliary sphere forms are taken before the generic "mercator" test can
			// catch them.
			if (name.indexOf("transverse_mercator") >= 0 || name.indexOf("gauss_kruger") >= 0) {
				p.append("+proj=tmerc +lat_0=").append(lat0).append(" +lon_0=").append(lon0).append(" +k=").append(k);
			} else if (name.indexOf("lambert_conformal_conic") >= 0) {
				p.append("+proj=lcc +lat_1=").append(Double.isNaN(sp1) ? lat0 : sp1);
				// With only one standard parallel both lat_1 and lat_2 are sp1; with none, both
				// fall back to lat0, e.g. lat0 45 gives +lat_1=45.0 +lat_2=45.0.
				p.append(" +lat_2=").append(Double.isNaN(sp2) ? (Double.isNaN(sp1) ? lat0 : sp1) : sp2);
				p.append(" +lat_0=").append(lat0).append(" +lon_0=").append(lon0).append(" +k_0=").append(k);
			} else if (name.indexOf("albers") >= 0) {
				p.append("+proj=aea +lat_1=").append(sp1).append(" +lat_2=").append(sp2);
				p.append(" +lat_0=").append(lat0).append(" +lon_0=").append(lon0);
			} else if (name.indexOf("mercator_auxiliary_sphere") >= 0 || name.indexOf("popular_visualisation") >= 0) {
				p.append("+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=").append(lon0).append(" +k=1 +nadgrids=@null");
				// The sphere is fully given above, so no datum is appended for this case.
				geogcs = null;
			} else if (name.indexOf("mercator") >= 0 && name.indexOf("oblique") < 0 && name.indexOf("hotine") < 0) {
				p.append("+proj=merc +lon_0=").append(lon0);
				// A standard parallel selects the true scale latitude form; without one the scale
				// factor k is used.
				if (!Double.isNaN(sp1)) {
					p.append(" +lat_ts=").append(sp1);
				} else {
					p.append(" +k=").append(k);
				}
			} else if (name.indexOf("polar_stereographic") >= 0 || name.indexOf("stereographic_north_pole") >= 0
					|| name.indexOf("stereographic_south_pole") >= 0) {
				double latTs = Double.isNaN(sp1) ? lat0 : sp1;
				// The pole follows the sign of the true scale latitude, e.g. sp1 missing and lat0
				// -71 give +lat_0=-90 +lat_ts=-71.0.
				p.append("+proj=stere +lat_0=").append(latTs < 0 ? -90 : 90).append(" +lat_ts=").append(latTs);
				p.append(" +lon_0=").append(lon0).append(" +k=").append(k);
			} else if (name.indexOf("oblique_stereographic") >= 0 || name.indexOf("double_stereographic") >= 0) {
				p.append("+proj=sterea +lat_0=").append(lat0).append(" +lon_0=").append(lon0).append(" +k=").append(k);
			} else if (name.indexOf("lambert_azimuthal_equal_area") >= 0) {
				p.append("+proj=laea +lat_0=").append(lat0).append(" +lon_0=").append(lon0);
			} else if (name.indexOf("equirectangular") >= 0 || name.indexOf("plate_carree") >= 0
					|| name.indexOf("equidistant_cylindrical") >= 0) {
				p.append("+proj=eqc +lat_ts=").append(Double.isNaN(sp1) ? 0 : sp1).append(" +lon_0=").append(lon0);
			} else {
				throw new EHRuntimeException("Projection [" + name + "] is not supported");
			}
			p.append(" +x_0=").append(root.getParameter(0, "false_easting"));
			p.append(" +y_0=").append(root.getParameter(0, "false_northing"));
			// Only a UNIT directly under the root is seen here, so the angular UNIT inside GEOGCS
			// does not count. The caller's units are used only when that UNIT is absent, and with
			// neither present the factor stays 1 and "+units=m" is written. For example, UNIT["US
			// survey foot",0.3048006096012192] gives +to_meter=0.3048006096012192.
			WKTNode unit = root.getChild("UNIT");
			double toMeter = (unit == null || unit.getValueCount() < 2) ? 1 : unit.getNumber(1);
			String proj4Unit = getProj4Unit(units);
			if (proj4Unit != null && unit == null) {
				p.append(" +units=").append(proj4Unit);
			} else if (toMeter == 1) {
				p.append(" +units=m");
			} else {
				p.append(" +to_meter=").append(toMeter);
			}
		}
		// A PROJCS without a GEOGCS child leaves geogcs null, and then no datum or ellipsoid
		// parameter is written.
		if (geogcs != null) {
			appendDatum(p, geogcs);
		}
		p.append(" +no_defs");
		return p.toString();
	}

	/**
	 * WGS 84 and NAD83 names map to Proj4 datums. Otherwise the ellipsoid comes from SPHEROID's
	 * semi major axis and inverse flattening, e.g. SPHEROID["GRS 1980",6378137,298.257222101]
	 * gives +a=6378137.0 +rf=298.257222101. A missing spheroid falls back to the WGS84 ellipsoid.
	 * TOWGS84 values, if present, are appended comma separated.
	 */
	private static void appendDatum(StringBuffer p, WKTNode geogcs) {
		WKTNode datum = geogcs.getChild("DATUM");
		String name = datum == null ? "" : normalize(datum.getText(0));
		if (name.indexOf("wgs_1984") >= 0 || name.indexOf("wgs84") >= 0 || name.indexOf("world_geodetic_system_1984") >= 0) {
			p.append(" +datum=WGS84");
			return;
		}
		if (name.indexOf("north_american_1983") >= 0 || name.indexOf("nad83") >= 0) {
			p.append(" +datum=NAD83");
			return;
		}
		WKTNode spheroid = datum == null ? null : datum.getChild("SPHEROID");
		if (spheroid != null && spheroid.getValueCount() > 2) {
			double a = spheroid.getNumber(1);
			double rf = spheroid.getNumber(2);
			p.append(" +a=").append(a);
			// An inverse flattening of 0 means a sphere, so b is set equal to a.
			if (rf == 0) {
				p.append(" +b=").append(a);
			} else {
				p.append(" +rf=").append(rf);
			}
		} else {
			p.append(" +ellps=WGS84");
		}
		WKTNode towgs84 = datum == null ? null : datum.getChild("TOWGS84");
		if (towgs84 != null && towgs84.getValueCount() > 0) {
			p.append(" +towgs84=");
			for (int i = 0; i < towgs84.getValueCount(); i++) {
				p.append(i > 0 ? "," : "").append(towgs84.getNumber(i));
			}
		}
	}

	/**
	 * Degree units and blank text give null, so angular data gets no linear unit. Long names map
	 * to Proj.4 abbreviations; any other text is passed on lowercased for Proj4J to judge, e.g.
	 * "US-FT" becomes "us-ft".
	 */
	private static String getProj4Unit(String units) {
		if (units == null) {
			return null;
		}
		String u = units.trim().toLowerCase(Locale.ENGLISH);
		if (u.length() == 0 || u.startsWith("deg")) {
			return null;
		}
		if (u.equals("meters") || u.equals("meter") || u.equals("metres") || u.equals("metre")) {
			return "m";
		}
		if (u.equals("kilometers") || u.equals("kilometres")) {
			return "km";
		}
		if (u.equals("feet") || u.equals("foot")) {
			return "ft";
		}
		if (u.equals("us_feet") || u.equals("us feet") || u.equals("us-feet") || u.equals("foot_us")) {
			return "us-ft";
		}
		if (u.equals("miles") || u.equals("mile")) {
			return "mi";
		}
		return u;
	}

	private static String normalize(String name) {
		// E.g. "Transverse Mercator" becomes "transverse_mercator"; null becomes "" so substring
		// tests simply fail.
		return name == null ? "" : name.trim().toLowerCase(Locale.ENGLISH).replace(' ', '_');
	}

	/**
	 * A node of a well known text definition: NAME["text", number, CHILD[...], ...].
	 */
	private static final class WKTNode {

		private String name;
		/**
		 * Holds, in source order, Strings for quoted text, Doubles for numbers and child nodes;
		 * the value accessors skip the children, so index 0 is the first plain value.
		 */
		private List<Object> values = new ArrayList<Object>();

		private WKTNode(String name) {
			this.name = name;
		}

		static WKTNode parse(String text) {
			// A one element array serves as a cursor shared through the recursive parseNode calls.
			int[] pos = new int[] {0};
			WKTNode node = parseNode(text, pos);
			if (node == null) {
				throw new EHRuntimeException("Not a valid projection text");
			}
			return node;
		}

		private static WKTNode parseNode(String text, int[] pos) {
			skipSpace(text, pos);
			int start = pos[0];
			while (pos[0] < text.length() && (Character.isLetterOrDigit(text.charAt(pos[0])) || text.charAt(pos[0]) == '_')) {
				pos[0]++;
			}
			if (start == pos[0]) {
				return null;
			}
			// Keywords are uppercased, so getChild and the PARAMETER test compare against
			// uppercase names. A keyword without a bracket, such as NORTH in an AXIS node, is
			// returned as a node without values.
			WKTNode node = new WKTNode(text.substring(start, pos[0]).toUpperCase(Locale.ENGLISH));
			skipSpace(text, pos);
			if (pos[0] >= text.length() || (text.charAt(pos[0]) != '[' && text.charAt(pos[0]) != '(')) {
				return node;
			}
			pos[0]++;
			while (pos[0] < text.length()) {
				skipSpace(text, pos);
				char c = text.charAt(pos[0]);
				if (c == ']' || c == ')') {
					pos[0]++;
					break;
				}
				if (c == ',') {
					pos[0]++;
					continue;
				}
				if (c == '"') {
					// An unterminated quote takes the rest of the text as its value.
					int end = text.indexOf('"', pos[0] + 1);
					if (end < 0) {
						end = text.length();
					}
					node.values.add(text.substring(pos[0] + 1, end));
					pos[0] = end + 1;
				} else if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
					int s = pos[0];
					while (pos[0] < text.length() && "0123456789+-.eE".indexOf(text.charAt(pos[0])) >= 0) {
						pos[0]++;
					}
					// A run such as "-" alone fails Double.valueOf with a NumberFormatException,
					// which the constructor catches and rethrows.
					node.values.add(Double.valueOf(text.substring(s, pos[0])));
				} else {
					WKTNode child = parseNode(text, pos);
					if (child == null) {
						// A character that starts no keyword is skipped, so the loop still
						// advances.
						pos[0]++;
					} else {
						node.values.add(child);
					}
				}
			}
			return node;
		}

		private static void skipSpace(String text, int[] pos) {
			while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0]))) {
				pos[0]++;
			}
		}

		String getName() {
			return name;
		}

		int getValueCount() {
			int count = 0;
			for (int i = 0; i < values.size(); i++) {
				if (!(values.get(i) instanceof WKTNode)) {
					count++;
				}
			}
			return count;
		}

		private Object getValue(int index) {
			int count = 0;
			for (int i = 0; i < values.size(); i++) {
				if (!(values.get(i) instanceof WKTNode)) {
					if (count++ == index) {
						return values.get(i);
					}
				}
			}
			return null;
		}

		String getText(int index) {
			Object value = getValue(index);
			if (value instanceof Double) {
				double d = ((Double) value).doubleValue();
				// E.g. 32633.0 gives "32633", while 0.9996 keeps its fraction.
				return d == Math.rint(d) ? String.valueOf((long) d) : value.toString();
			}
			return value == null ? null : value.toString();
		}

		double getNumber(int index) {
			Object value = getValue(index);
			if (value instanceof Double) {
				return ((Double) value).doubleValue();
			}
			// Quoted numbers such as "0.9996" are parsed here; a missing value gives NaN.
			return value == null ? Double.NaN : Double.parseDouble(value.toString());
		}

		/**
		 * The direct child of the given name (the last one, as a CRS's own AUTHORITY follows
		 * those of its parts).
		 */
		WKTNode getChild(String childName) {
			WKTNode found = null;
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) instanceof WKTNode && ((WKTNode) values.get(i)).name.equals(childName)) {
					found = (WKTNode) values.get(i);
				}
			}
			return found;
		}

		/**
		 * The value of the first PARAMETER child with one of the names (ignoring case), or the
		 * default.
		 */
		double getParameter(double defaultValue, String... names) {
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) instanceof WKTNode) {
					WKTNode child = (WKTNode) values.get(i);
					if ("PARAMETER".equals(child.name) && child.getValueCount() > 1) {
						// Names given by callers must already be lowercase with underscores, e.g.
						// PARAMETER["Central_Meridian",15] matches "central_meridian" and returns
						// 15.
						String paramName = normalize(child.getText(0));
						for (int j = 0; j < names.length; j++) {
							if (names[j].equals(paramName)) {
								return child.getNumber(1);
							}
						}
					}
				}
			}
			return defaultValue;
		}
	}
}
