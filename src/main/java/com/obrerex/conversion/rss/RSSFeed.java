/*
 * Reads a feed from XML text, a local file or a URL and turns each item into an RSSFeedRecord. The
 * constructor calls read, then parse, which picks the feed type from the root element's name and
 * collects the item elements. toRecord sends each item child by namespace to the GeoRSS, GML or
 * W3C geo readers, which append longitude/latitude coordinates, and keeps every other child as a
 * field. All state is filled once, during construction.
 */
package com.obrerex.conversion.rss;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads an RSS 0.9x / 2.0, RSS 1.0 (RDF) or Atom feed with its items. Item locations are read
 * from GeoRSS (simple and GML) and W3C geo (geo:lat / geo:long) elements; GeoRSS gives
 * "latitude longitude" pairs, which become coordinates with x the longitude.
 */
public class RSSFeed {

	public static final int FEED_TYPE_INVALID = 0;
	public static final int FEED_TYPE_RSS = 1;
	public static final int FEED_TYPE_RDF = 2;
	public static final int FEED_TYPE_ATOM = 3;

	/**
	 * Compared with each item child's namespace URI in toRecord, so the prefix a feed uses does
	 * not matter.
	 */
	private static final String NS_GEORSS = "http://www.georss.org/georss";
	private static final String NS_GML = "http://www.opengis.net/gml";
	private static final String NS_GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	/**
	 * Stays FEED_TYPE_INVALID for an unknown root, or an rss root with no channel; records then
	 * stay empty.
	 */
	private int feedType = FEED_TYPE_INVALID;
	private List<RSSFeedRecord> records = new ArrayList<RSSFeedRecord>();
	/**
	 * Union of field names over all items; a record lacking one of these simply has no entry for
	 * it.
	 */
	private String[] attributeNames = new String[0];

	/**
	 * @param feed
	 *            the feed URL or file path, or when isContent is set, the feed XML itself
	 */
	public RSSFeed(String feed, boolean isContent) {
		this(feed, isContent, null, null);
	}

	/**
	 * Reads the feed at the URL, sending the user id and password as basic authentication when
	 * a user id is given.
	 */
	public RSSFeed(String feedUrl, String userId, String password, Object authenticationType) {
		// feedUrl is read as a file path or URL, never as XML text.
		this(feedUrl, false, userId, password);
	}

	private RSSFeed(String feed, boolean isContent, String userId, String password) {
		// Null, empty or blank input is rejected; the trimmed string is what gets read, and read
		// wraps every failure, so construction either completes or throws EHRuntimeException.
		if (feed == null || feed.trim().length() == 0) {
			throw new EHRuntimeException("Feed url can not be empty");
		}
		Document document = read(feed.trim(), isContent, userId, password);
		parse(document.getRootElement());
	}

	/**
	 * One of FEED_TYPE_RSS, FEED_TYPE_RDF and FEED_TYPE_ATOM, or FEED_TYPE_INVALID (0) when the
	 * document is no feed.
	 */
	public int getFeedType() {
		return feedType;
	}

	/**
	 * The field names found in the items, in the order first seen.
	 */
	public String[] getAttributeNames() {
		return attributeNames;
	}

	/**
	 * The type of every field: String.
	 */
	public Class[] getAttributeTypes() {
		Class[] types = new Class[attributeNames.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = String.class;
		}
		return types;
	}

	/**
	 * The items as {@link RSSFeedRecord}s.
	 */
	public List getRecordsAsList() {
		// A new list, so callers cannot change the feed's list; the records in it are shared.
		return new ArrayList<RSSFeedRecord>(records);
	}

	private static Document read(String feed, boolean isContent, String userId, String password) {
		SAXBuilder builder = new SAXBuilder(false);
		// Non-validating parser that keeps entity references as nodes instead of replacing them
		// with their text.
		builder.setExpandEntities(false);
		try {
			if (isContent) {
				return builder.build(new StringReader(feed));
			}
			File file = new File(feed);
			// Only a string without "://" that names an existing file is read as a file; anything
			// else goes to URL, so a missing path fails as a MalformedURLException and is reported
			// as "could not be read".
			if (feed.indexOf("://") < 0 && file.exists()) {
				return builder.build(file);
			}
			URLConnection connection = new URL(feed).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			if (userId != null && userId.length() > 0) {
				// The user id and password are joined as "user:password" and the UTF-8 bytes are
				// Base64-encoded; a null password gives "u:" for user "u".
				String credentials = userId + ":" + (password == null ? "" : password);
				connection.setRequestProperty("Authorization",
						"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
			}
			InputStream in = connection.getInputStream();
			try {
				// The URL serves as the system id, so relative references in the document resolve
				// against it.
				return builder.build(in, feed);
			} finally {
				in.close();
			}
		} catch (JDOMException e) {
			throw new EHRuntimeException("Feed [" + feed + "] is not valid XML: " + e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new EHRuntimeException("Feed [" + feed + "] could not be read: " + e.getLocalizedMessage(), e);
		}
	}

	private void parse(Element root) {
		String name = root.getName();
		List items;
		// getName is the local name, so "rdf:RDF" matches "RDF"; only "rss" ignores case. Items
		// are looked up among direct children only: under channel for RSS, under the root for RDF
		// and Atom.
		if ("rss".equalsIgnoreCase(name)) {
			feedType = FEED_TYPE_RSS;
			Element channel = child(root, "channel");
			if (channel == null) {
				feedType = FEED_TYPE_INVALID;
				return;
			}
			items = children(channel, "item");
		} else if ("RDF".equals(name)) {
			feedType = FEED_TYPE_RDF;
			items = children(root, "item");
		} else if ("feed".equals(name)) {
			feedType = FEED_TYPE_ATOM;
			items = children(root, "entry");
		} else {
			return;
		}
		// Keeps first-seen order and drops repeats: items with {title, link} and {title, guid}
		// give title, link, guid.
		Set<String> names = new LinkedHashSet<String>();
		for (int i = 0; i < items.size(); i++) {
			RSSFeedRecord record = toRecord((Element) items.get(i));
			names.addAll(record.getAttributes().keySet());
			records.add(record);
		}
		attributeNames = names.toArray(new String[names.size()]);
	}

	private RSSFeedRecord toRecord(Element item) {
		RSSFeedRecord record = new RSSFeedRecord();
		List<Coordinate> coordinates = new ArrayList<Coordinate>();
		// NaN marks "not seen"; slot 0 holds latitude, slot 1 longitude.
		double[] latLon = new double[] {Double.NaN, Double.NaN};
		// Applied after the loop, so georss:elev sets z on every coordinate of the item even when
		// it comes after the location elements.
		double elevation = 0.0;
		List fields = item.getChildren();
		for (int i = 0; i < fields.size(); i++) {
			Element field = (Element) fields.get(i);
			String uri = field.getNamespaceURI();
			String local = field.getName();
			if (NS_GEORSS.equals(uri)) {
				if ("elev".equals(local)) {
					elevation = parseDouble(field.getTextTrim(), 0.0);
				} else if ("where".equals(local)) {
					readGml(field, coordinates);
				} else {
					readGeoRss(local, field.getTextTrim(), coordinates);
				}
			} else if (NS_GEO.equals(uri)) {
				readW3CGeo(field, latLon);
			} else if (NS_GML.equals(uri)) {
				readGml(field, coordinates);
			} else {
				// Keyed by prefix:local name; setAttributeValue keeps only the first of repeated
				// elements.
				record.setAttributeValue(field.getQualifiedName(), getText(field));
			}
		}
		// W3C geo is used only when GeoRSS and GML gave nothing and both lat and long parsed; x is
		// the longitude.
		if (coordinates.isEmpty() && !Double.isNaN(latLon[0]) && !Double.isNaN(latLon[1])) {
			coordinates.add(new Coordinate(latLon[1], latLon[0]));
		}
		if (!coordinates.isEmpty()) {
			for (int i = 0; i < coordinates.size(); i++) {
				coordinates.get(i).z = elevation;
			}
			record.setCoordinates(coordinates.toArray(new Coordinate[coordinates.size()]));
		}
		return record;
	}

	private static Object getText(Element field) {
		// getValue joins the text of all descendants; when that is empty, an href attribute is
		// used, so an empty Atom link yields its URL.
		String text = field.getValue();
		text = (text == null) ? "" : text.trim();
		if (text.length() == 0) {
			Attribute href = field.getAttribute("href");
			if (href != null) {
				return href.getValue();
			}
		}
		return text;
	}

	private static void readGeoRss(String type, String text, List<Coordinate> coordinates) {
		List<Coordinate> points = parseLatLonPairs(text);
		// Two pairs, south-west then north-east, become a closed five-point ring. Example "10 20
		// 30 40": (20,10), (40,10), (40,30), (20,30), (20,10). Any other number of pairs adds
		// nothing.
		if ("box".equals(type) && points.size() == 2) {
			Coordinate sw = points.get(0);
			Coordinate ne = points.get(1);
			coordinates.add(new Coordinate(sw.x, sw.y));
			coordinates.add(new Coordinate(ne.x, sw.y));
			coordinates.add(new Coordinate(ne.x, ne.y));
			coordinates.add(new Coordinate(sw.x, ne.y));
			coordinates.add(new Coordinate(sw.x, sw.y));
		} else if ("point".equals(type) || "line".equals(type) || "polygon".equals(type)) {
			coordinates.addAll(points);
		}
	}

	/**
	 * gml:pos and gml:posList values ("lat lon ...") below the element, in document order.
	 */
	private static void readGml(Element element, List<Coordinate> coordinates) {
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			// Matched by local name in any namespace; every other element, such as a Point or
			// exterior wrapper, is searched recursively.
			if ("pos".equals(child.getName()) || "posList".equals(child.getName())) {
				coordinates.addAll(parseLatLonPairs(child.getTextTrim()));
			} else {
				readGml(child, coordinates);
			}
		}
	}

	private static void readW3CGeo(Element element, double[] latLon) {
		String local = element.getName();
		// A later lat or long overwrites an earlier one; a Point is searched one level per call
		// through its children.
		if ("lat".equals(local)) {
			latLon[0] = parseDouble(element.getTextTrim(), Double.NaN);
		} else if ("long".equals(local) || "lon".equals(local)) {
			latLon[1] = parseDouble(element.getTextTrim(), Double.NaN);
		} else if ("Point".equals(local)) {
			List children = element.getChildren();
			for (int i = 0; i < children.size(); i++) {
				readW3CGeo((Element) children.get(i), latLon);
			}
		}
	}

	private static List<Coordinate> parseLatLonPairs(String text) {
		List<Coordinate> points = new ArrayList<Coordinate>();
		if (text == null) {
			return points;
		}
		// Splits on whitespace or commas and drops an unpaired last value and any pair that does
		// not parse. Example "45.5 -73.6 46 -71" gives (-73.6, 45.5) and (-71, 46).
		String[] values = text.trim().split("[\\s,]+");
		for (int i = 0; i + 1 < values.length; i += 2) {
			double lat = parseDouble(values[i], Double.NaN);
			double lon = parseDouble(values[i + 1], Double.NaN);
			if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
				points.add(new Coordinate(lon, lat));
			}
		}
		return points;
	}

	private static double parseDouble(String text, double defaultValue) {
		try {
			// Null text throws inside the try and, like a NumberFormatException, yields the
			// default.
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	private static Element child(Element parent, String name) {
		// The first direct child with that local name, or null.
		List children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	private static List children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		List children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			if (name.equals(child.getName())) {
				result.add(child);
			}
		}
		return result;
	}
}
