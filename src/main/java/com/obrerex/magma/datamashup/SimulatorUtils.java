/*
 * Generates simulated geographic sample feeds from a simulator definition XML, which is
 * unmarshalled into a Simulator. For each requested sample a random point is drawn inside the feed
 * boundary polygon, and every attribute then gets a value from its simulation type (random,
 * incremental or decremental). Each row ends with longitude, latitude and, when the feed has a
 * time element, the current time. Rows go into an Object[][] and their column headers into a
 * parallel String[]; both sit in a Hashtable under SAMPLE_FEED_DATA and SAMPLE_FEED_META_DATA,
 * nested under a per-feed key. One counter table is created per feed and shared by all its
 * samples, so incremental and decremental sequences carry on from row to row.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.PrintUtils;
import com.dalrario.magma.simulator.data.def.Attribute;
import com.dalrario.magma.simulator.data.def.Attributes;
import com.dalrario.magma.simulator.data.def.Samplefeed;
import com.dalrario.magma.simulator.data.def.Simulator;
import com.dalrario.magma.simulator.data.def.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class SimulatorUtils {

	private static int INVALID_FEED_DATA = -999;
	
	private static int RANDOM_RANGE = 100;

	/**
	 * Type names are compared with Attribute.getType() using equalsIgnoreCase. Only Double and
	 * Integer yield numbers, and String is honoured only when the value is picked from a
	 * constant-value list.
	 */
	private static String DATA_TYPE_STRING = "java.lang.String";

	private static String DATA_TYPE_INTEGER = "java.lang.Integer";

	private static String DATA_TYPE_DOUBLE = "java.lang.Double";
	
	private static String DATA_TYPE_BOOLEAN = "java.lang.Boolean";

	/**
	 * These are the keys under which the per-feed counter table keeps its incremental and
	 * decremental maps. The two maps are separate, so one data type can count up in one attribute
	 * and down in another independently.
	 */
	private static String SIMULATION_INCREMENTAL_ATTRS = "simulationIncremental";

	private static String SIMULATION_DECREMENTAL_ATTRS = "decrementalIncremental";

	/**
	 * This pattern parses the bounds of an attribute's time window; a bound that fails to parse
	 * suppresses the value.
	 */
	private static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	
	/**
	 * This placeholder is written into a cell when an attribute produced no value, so every row
	 * has the same width as the header array.
	 */
	private static String ATTR_VALUE_NOT_AVAILABLE = "";

	
        
	/**
	 * Returns feed data as hashtable with key as sample feed key and value
	 * Hashtable with two attributes sampleFeedData : value as data an
	 * Object[][] sampleFeedMetaData: value as data an String[]
	 *
         * @param url
         * @return 
	 */
	public static Hashtable generateSimulationData(String url) {
		// getSimulator throws on a parse failure and returns null on an empty result; only the
		// empty result becomes a null return here.
		Simulator simulator = getSimulator(url);
		return (simulator == null) ? null : generateSimulationData(simulator);
		
	}
	
	/**
	 * Returns Data Driver Simulator.
	 *
         * @param url
         * @return 
	 */
	public static Simulator getSimulator(String url) {
		Simulator simulator = null;
		try {
			// Any failure while reading or unmarshalling is logged and rethrown as
			// EHRuntimeException naming the URL. A caller therefore gets a Simulator, null or an
			// exception.
			simulator = CastorUtils.unmarshal(url,
					Simulator.class);
		} catch (Exception e) {
			Logger.error(
					"Exception raised while parsing simulator xml " + e,
					SimulatorUtils.class);
			throw new EHRuntimeException("File = [" + url+"] is not a valid Simulator xml", e);
		}
		if (simulator == null) {
			Logger.error("Input simulator xml is not valud" + url,
					SimulatorUtils.class);
			return null;
		}
		return simulator;
	}

	/**
	 * Builds column descriptors with one DataField per distinct attribute name, in first-seen
	 * order, with its class resolved from the type string, followed by longitude and latitude as
	 * Double. Returns null when the simulator, its sample feed or its attribute list is missing.
	 * The order matches the columns getSampleFeedDetails writes, except that the optional Time
	 * column is not described.
	 */
	public static DataField[] getAttributes(Simulator simulator) {
		DataField[] result = null;
		if (simulator != null) {
			Samplefeed samplefeed = simulator.getSamplefeed();
			if (samplefeed != null) {
				Attributes attributes = samplefeed.getAttributes();
				if (attributes != null) {
					Attribute[] attributeList = attributes.getAttribute();
					int noofattrs = (attributeList == null) ? 0 : attributeList.length;
					for (int j = 0; j < noofattrs; j++) {
							// A later attribute that reuses a name is skipped, in line with the
							// first-value-wins rule used when rows are built.
							if(!DataField.contains(result, attributeList[j].getName()))
								result = ArrayUtils.add(result, new DataField(attributeList[j].getName(), ReflectionUtils.getClass(attributeList[j].getType())));
					}				
					//add long and lat
					result = ArrayUtils.add(result, 
							new DataField[]{new DataField(ATTRIBUTE_LONGITUDE, Double.class), new DataField(ATTRIBUTE_LATITUDE, Double.class)});
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns feed data as hashtable with key as sample feed key and value
	 * Hashtable with two attributes sampleFeedData : value as data an
	 * Object[][] sampleFeedMetaData: value as data an String[]
	 *
         * @param simulator
         * @return 
	 */
	public static Hashtable generateSimulationData(Simulator simulator) {
		// The simulator must not be null; the URL overload filters null out before calling this.
		// Only its single sample feed is processed, so the result holds at most one entry, keyed
		// SAMPLE_FEED0, or is null when that feed yields no details.
		Hashtable sampleFeedData = null;
		Hashtable sampleFeedDetails = null;
		Samplefeed samplefeed = simulator.getSamplefeed();
		// The single feed is wrapped in a one-element array, so the loop runs once and index 0
		// forms the key.
		Samplefeed[] samplefeedList={samplefeed};

		if ((samplefeedList != null) && (samplefeedList.length > 0)) {
			int count = samplefeedList.length;
			for (int i = 0; i < count; i++) {
				sampleFeedDetails = getSampleFeedDetails(samplefeedList[i]);
				
				if (sampleFeedDetails != null) {
					if (sampleFeedData == null) {
						sampleFeedData = new Hashtable();
					}
					sampleFeedData.put("SAMPLE_FEED" + i, sampleFeedDetails);
				}
			}
		} else {
			Logger.error(
					"Input simulator xml doesnot have valid Sample feed content",
					SimulatorUtils.class);
		}

		return sampleFeedData;
	}

	/**
	 * Returns a Hashtable with two entries: sampleFeedData with an
	 * Object[][] value and sampleFeedMetaData with a String[] value
	 *
	 * @param samplefeed
	 * @return
	 */
	private static Hashtable getSampleFeedDetails(Samplefeed samplefeed) {
		
		
		// Returns null when the feed or its attribute list is missing, or when noofsamples is
		// zero. Otherwise the returned table has one row per sample.
		Object[][] sampleFeedData = (Object[][]) null;
		String[] sampleFeedMetaData = null;
		Hashtable feedData = null;

		if (samplefeed != null) {
			String boundary = samplefeed.getBoundary();
			Time time = samplefeed.getTime();
			int noofsamples = samplefeed.getNoofsamples();
			Attributes attributeList = samplefeed.getAttributes();
			// To keep track of incremental attibutes, key is datatype and vlaue
			// is counter
			Hashtable counterData = new Hashtable();
			
			if (attributeList != null) {
				Attribute attributes[] = attributeList.getAttribute();
				
				// The column count is the number of distinct names plus longitude and latitude,
				// plus Time when the feed has a time element. Example: names a, b, a with a time
				// element give 2 + 3 = 5 columns: a, b, longitude, latitude, Time.
				int nooftotalattributes = filterCountRedendantAttributes(attributes);
				int noofattributes=2;

				if(time!=null){
					noofattributes=3;
					
				}
				
				sampleFeedData = new Object[noofsamples][nooftotalattributes
						+ noofattributes];// Attribute + Latitude + logitude

				Object atrributeValue = null;
				Hashtable atrributedata = null;
				String attributeName = null;
				// This vector keeps names in first-seen order, which fixes the column order. Every
				// sample walks the same attribute array, so the order is the same in every row.
				Vector attributeNames = new Vector();
				for (int i = 0; i < noofsamples; i++) {
					atrributeValue = null;
					atrributedata = new Hashtable();

					// Generate Samplepoint for a given boundary
					Coordinate point = null;
					// The boundary is parsed and its x and y ranges recomputed for every sample.
					// The point is then drawn by rejection inside that polygon, so the boundary
					// must describe a polygon that has points inside it.
					Coordinate[] boundaryCoordinates = constructPolygonCoordiates(boundary);
					point = generateValidRandomCoordinate(
							boundaryCoordinates,
							getMaxMinXCoordinates(boundaryCoordinates, true),
							getMaxMinXCoordinates(boundaryCoordinates, false));

					for (int j = 0; j < attributes.length; j++) {
						Attribute attribute = attributes[j];
						attributeName = attribute.getName();
						// A repeated name is evaluated again only while the row still has no value
						// for it, so the first non-null value wins.
						if (atrributedata.get(attributeName) == null) {
							atrributeValue = getAttributeDetails(boundary,
									time, attribute, point, counterData);
							if (atrributeValue != null) {
								if (atrributedata.get(attributeName) == null) {
									atrributedata
											.put(attributeName, atrributeValue);
								}
							}

							// The name is recorded even when no value was produced, so its column
							// still exists and gets the empty placeholder.
							if (!attributeNames.contains(attributeName)) {
								attributeNames.add(attributeName);
							}
						} 

					}

					Enumeration attrNamesEnum= attributeNames.elements() ;
					String attrName=null;
					int k = 0;
					Object attrValue=null;
					// The header array is rebuilt for each row with the same content, and the one
					// from the last row is what gets returned.
					sampleFeedMetaData = new String[attributeNames.size()+noofattributes];
					while(attrNamesEnum.hasMoreElements()){
						attrName=(String)attrNamesEnum.nextElement();
						attrValue=atrributedata.get(attrName);
						if(attrValue==null){
							attrValue=ATTR_VALUE_NOT_AVAILABLE;
						}
						sampleFeedData[i][k]=attrValue;
						sampleFeedMetaData[k]=attrName;
						k++;
					}

					// point.x goes into the longitude column and point.y into latitude, so
					// boundary coordinates are read as x = longitude and y = latitude.
					sampleFeedData[i][k] = new Double(point.x);
					sampleFeedMetaData[k]=ATTRIBUTE_LONGITUDE;
					k++;
					sampleFeedData[i][k] = new Double(point.y);
					sampleFeedMetaData[k]=ATTRIBUTE_LATITUDE;
					
					
					if(noofattributes==3){
						k++;
						// The Time column holds the moment the row is built, not a value taken
						// from the feed's time element.
						sampleFeedData[i][k] = new Date();
						sampleFeedMetaData[k]="Time";
					}					

					// feedData is replaced on each row but always holds the same two array
					// references, so after the loop it carries the complete table.
					feedData = new Hashtable();
					feedData.put(SAMPLE_FEED_DATA, sampleFeedData);

					feedData.put(SAMPLE_FEED_META_DATA, sampleFeedMetaData);


				}

			}
		}

		return feedData;

	}

	/**
	 * Generate single sample feed for a given attribute
	 *
          * @param sampleBoundary
          * @param time
          * @param attr
          * @param point
          * @param counterData
         * @return 
	 */
	private static Object getAttributeDetails(String sampleBoundary,
			Time time, Attribute attr, Coordinate point, Hashtable counterData) {

		// Returns null for a blank name or type and for simulation types other than 0, 1 and 2.
		// For types 1 and 2 the counter is keyed by the attribute's data type, not its name, so
		// two incremental Integer attributes in one feed advance one shared counter.
		Object attributeValue= null;

		// Get attribute details
		String attrName = attr.getName();
		String attrType = attr.getType();

		String fromTime = null;
		String toTime = null;
		Time atTime = attr.getTime();
		if (atTime != null) {
			fromTime = atTime.getMin();
			toTime = atTime.getMax();
		}

		double MAXVALUE = attr.getMaxvalue();
		double MINVALUE = attr.getMinvalue();
		int simulationType = attr.getSimulationtype().getType();// 0 random,
																// 1 incremental,
																// 2 decremental
		String boundary = attr.getBoundary();
		String constantValues = attr.getConstantvalues();

		if ((attrName == null) || (attrName.trim().length() <= 0)
				|| (attrType == null) || (attrType.trim().length() <= 0)) {
			return attributeValue;
		}

		if (simulationType == 0) {
			// Construct random sample feed
			attributeValue = handleRandomSimulation(attrType,
					MINVALUE, MAXVALUE, fromTime, toTime, constantValues,
					boundary, sampleBoundary, point);
		} else if (simulationType == 1) {
			Hashtable incrementalAttrs = (Hashtable) counterData
					.get(SIMULATION_INCREMENTAL_ATTRS);
			if (incrementalAttrs == null) {
				incrementalAttrs = new Hashtable();
			}
			int counter = 0;
			Integer incr = null;
			incr = (Integer) incrementalAttrs.get(attrType);
			if (incr == null) {
				// The first call starts one below the minimum so that the increment yields the
				// minimum itself; both the minimum and the maximum are truncated to int. Example:
				// min 1 and max 3 give 1, 2, 3, 1, 2 across rows.
				counter = (int) MINVALUE - 1;
			} else {
				counter = incr.intValue();
			}

			counter++;
			// Wrap around to the minimum
			if (counter > MAXVALUE) {
				counter = (int) MINVALUE;
			}

			// For a type other than Double or Integer the value is null, yet the counter still
			// advances and is stored.
			attributeValue = convertAttributeSimulatorValue(attrType, counter);
			incrementalAttrs.put(attrType, counter);
			counterData.put(SIMULATION_INCREMENTAL_ATTRS,
					incrementalAttrs);

		} else if (simulationType == 2) {
			int counter = 0;
			Hashtable decrementalAttrs = (Hashtable) counterData
					.get(SIMULATION_DECREMENTAL_ATTRS);
			if (decrementalAttrs == null) {
				decrementalAttrs = new Hashtable();
			}
			Integer decr = null;
			decr = (Integer) decrementalAttrs.get(attrType);
			if (decr == null) {
				// This mirrors the incremental case. It starts one above the maximum so the first
				// value is the maximum, and it wraps back to the maximum once it falls below the
				// minimum. Example: min 1 and max 3 give 3, 2, 1, 3.
				counter = (int) MAXVALUE + 1;
			} else {
				counter = decr.intValue();
			}

			counter--;
			// Wrap around to the maximum
			if (counter < MINVALUE) {
				counter = (int) MAXVALUE;
			}

			attributeValue = convertAttributeSimulatorValue(attrType, counter);
			decrementalAttrs.put(attrType, counter);

			counterData.put(SIMULATION_DECREMENTAL_ATTRS,
					decrementalAttrs);
		}

		return attributeValue;
	}

	/**
	 * Generate sample feed by a attribute simulation type random
	 *
         * @param attrType
         * @param minValue
         * @param maxValue
         * @param fromTime
         * @param toTime
         * @param constantValues
         * @param boundary
         * @param sampBoundary
         * @param point
         * @return 
	 */
	private static Object handleRandomSimulation(String attrType,
			double minValue, double maxValue, String fromTime, String toTime,
			String constantValues, String boundary, String sampBoundary,
			Coordinate point) {

		// Picks one of three modes. With a constant list, the value is taken from that list, and
		// this mode wins over a boundary. With an attribute boundary, a number is produced only if
		// the sample point lies inside it and the current time falls within the optional window.
		// Otherwise a plain number in range is produced. The time window is checked only in the
		// boundary mode.
		Object attribValue = null;

		boolean onlySampleValues = false;
		boolean containBoundary = false;
		boolean containTimeline = false;

		Random r = new Random();
		// nextInt gives 0 to (int)(max - min) - 1, so values run from min up to but excluding max;
		// for example, min 10 and max 15 yield 10 to 14. The bound must be at least 1, or
		// Random.nextInt throws IllegalArgumentException.
		int randomNumber = r.nextInt((int) (maxValue - minValue));

		// Does Attr data depends on boundary ?
		if ((boundary != null) && (boundary.trim().length () >0 )) {
			containBoundary = true;
		}

		if ((constantValues != null)
				&& (constantValues.trim().length() > 0)) {
			onlySampleValues = true;
		}

		if (((fromTime != null) && (fromTime.trim().length() > 0))
				|| ((toTime != null) && (toTime.trim().length() > 0))) {
			containTimeline = true;
		}

		if ((onlySampleValues == false) && (containBoundary == false)) {
			if (attrType.equalsIgnoreCase(DATA_TYPE_DOUBLE)) {
				// The Double case keeps the fractional part of minValue, while the Integer case
				// truncates it first. Example: min 2.5 with random 3 gives 5.5 as a Double and 5
				// as an Integer.
				attribValue = minValue + randomNumber;
			} else if (attrType.equalsIgnoreCase(DATA_TYPE_INTEGER)) {
				attribValue = (int) minValue + randomNumber;
			} 

		} else if (onlySampleValues == true) {
			// minValue plus the random offset is used as an index into the split list; with min 0,
			// max 3 and three values, each index from 0 to 2 can be picked. An index outside the
			// list, or a value that doesn't parse as the type, is caught and leaves the value
			// null.
			String datacontent[] = StringUtils.split(constantValues);
			int counter = (int) minValue + randomNumber;
			try {
				if (attrType.equalsIgnoreCase(DATA_TYPE_STRING)) {
					attribValue = datacontent[(counter)];
				} else if (attrType.equalsIgnoreCase(DATA_TYPE_DOUBLE)) {
					attribValue = new Double(datacontent[(counter)]);
				} else if (attrType.equalsIgnoreCase(DATA_TYPE_INTEGER)) {
					attribValue = new Integer(datacontent[(counter)]);
				}
			} catch (Exception e) {
			}

		} else if (containBoundary == true) {
			boolean fail = false;
			// A value exists only if the current time lies within the given bounds, with each
			// bound inclusive; a bound that fails to parse counts as outside the window.
			if (containTimeline == true) {
				// Check for Feed Date validity for a given
				Date sysDate = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

				if ((fromTime != null) && (fromTime.trim().length() > 0)) {
					// if System date is less than attributeFeed min date then
					// no value is generated
					try {
						if (sysDate.before(dateFormat.parse(fromTime))) {
							fail = true;
						}
					} catch (Exception e) {
						fail = true;
					}
				}

				if (fail == false) {
					if ((toTime != null) && (toTime.trim().length() > 0)) {
						// if System date is greater than attributeFeed max date
						// then no value is generated
						try {
							if (sysDate.after(dateFormat.parse(toTime))) {
								fail = true;
							}
						} catch (Exception e) {
							fail = true;
						}
					}
				}
			}

			if (fail == false) {
				Coordinate[] boundaryCoordinates = constructPolygonCoordiates(boundary);
				// The point was drawn inside the feed boundary; here it must also lie inside this
				// attribute's own boundary, otherwise the value is null.
				boolean inside = CoordinateUtils.isInside(
						boundaryCoordinates, point);
				try {
					if (inside == true) {
						if (attrType.equalsIgnoreCase(DATA_TYPE_DOUBLE)) {
							attribValue = new Double(minValue + randomNumber);
						} else if (attrType
								.equalsIgnoreCase(DATA_TYPE_INTEGER)) {
							attribValue = (int) minValue + randomNumber;
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return attribValue;
	}

	/**
	 * Convert counter data to simulated data as per data type
	 *
         * @param attrType
         * @param counter
         * @return 
	 */
	private static Object convertAttributeSimulatorValue(String attrType,
			int counter) {
		// Only Double and Integer map to a value; any other type gives null, which the row then
		// fills with the empty placeholder.
		Object attribValue = null;
		if (attrType.equalsIgnoreCase(DATA_TYPE_DOUBLE)) {
			attribValue = new Double(counter);
		} else if (attrType.equalsIgnoreCase(DATA_TYPE_INTEGER)) {
			attribValue = new Integer(counter);
		}

		return attribValue;

	}

	/**
	 * Return Coordinate for a given boundaries. Construct Polygon
	 *
         * @param boundary
         * @return 
	 */
	private static Coordinate[] constructPolygonCoordiates(String boundary) {
		Coordinate[] polygonCoords = null;

		// A null boundary gives a null array; parsing of the string is left to
		// CoordinateUtils.getCoordinates.
		if (boundary != null) {
			// Boundary which in turn can be converted into list of points
			polygonCoords = CoordinateUtils.getCoordinates(boundary);
		}

		return polygonCoords;
	}

	/**
	 * Find out minimum and maximum of the x coordinates (lang true) or the
	 * y coordinates (lang false); returns array {min, max}
	 *
         * @param boundary
         * @param lang
         * @return 
	 */
	private static double[] getMaxMinXCoordinates(Coordinate[] boundary,
			boolean lang) {
		// When lang is true the x values are scanned, when false the y values. The result is {min,
		// max}; for example, x values 3, -1, 5 give {-1, 5}. A null or empty array leaves {0, 0}.
		double[] data = new double[2];

		double max = 0.0;
		double min = 0.0;
		Coordinate coord = null;
		if (boundary != null) {
			coord = null;
			double x = 0.0;
			for (int i = 0; i < boundary.length; i++) {
				coord = boundary[i];
				if (lang == true) {
					x = coord.x;
				} else {
					x = coord.y;
				}
				if (i == 0) {
					max = x;
					min = x;
				} else {
					if (x < min) {
						min = x;
					}

					if (x > max) {
						max = x;
					}
				}

			}
		}

		data[0] = min;
		data[1] = max;

		return data;
	}

	/**
	 * Generate random coordinate within given range for a give boundary
	 *
         * @param boundary
         * @param onX
         * @param onY
         * @return 
	 */
	private static Coordinate generateRandomCoordinate(
			Coordinate[] boundary, double[] onX, double[] onY) {
		Coordinate point = null;
		Random generator = new Random();
		// nextDouble returns a value in [0, 1), so points are uniform over the bounding box. They
		// can fall on the left and bottom edges but always stay below the right and top edges.
		double randX = generator.nextDouble();
		double randY = generator.nextDouble();
		double left = onX[0];
		double right = onX[1];
		double bottom = onY[0];
		double top = onY[1];
		double width = right - left;
		double height = top - bottom;

		double x = left + (width * randX);
		double y = bottom + (height * randY);
		point = new Coordinate(x, y, 0);

		return point;
	}

	/**
	 * Generate valid random coordinate for a give boundary
	 *
          * @param boundary
          * @param onX
          * @param onY
         * @return 
	 */
	private static Coordinate generateValidRandomCoordinate(
			Coordinate[] boundary, double[] onX, double[] onY) {
		Coordinate point = null;
		boolean areInside = false;

		// This is rejection sampling: boxes are redrawn until CoordinateUtils.isInside accepts the
		// point. The expected number of tries is the box area divided by the polygon area, for
		// example about 2 for a right triangle filling half its box.
		while (areInside == false) {
			point = generateRandomCoordinate(boundary, onX, onY);
			if (point != null) {
				areInside = CoordinateUtils.isInside(boundary, point);
			}
		}

		return point;
	}

	/**
	 * Return the number of distinct attribute names
	 *
          * @param attrs
         * @return 
	 */
	private static int filterCountRedendantAttributes(Attribute[] attrs) {
		int count = 0;
		Vector attributes = null;
		String name = null;
		// Counts names the same way getSampleFeedDetails deduplicates them, so the column count
		// matches the headers written. Null or empty input gives 0; names a, b, a give 2.
		if ((attrs != null) && (attrs.length > 0)) {
			attributes = new Vector(1, 1);
			for (int i = 0; i < attrs.length; i++) {
				name = attrs[i].getName();
				if (!attributes.contains(name)) {
					attributes.add(name);
				}
			}
			count = attributes.size();
		}

		return count;
	}	
	
	/**
	 * These are the column names and result keys. getAttributes uses the same latitude and
	 * longitude names, so its DataField list lines up with the generated headers.
	 */
	public static final String ATTRIBUTE_LATITUDE = "latitude";
	public static final String ATTRIBUTE_LONGITUDE = "longitude";
	public static final String SAMPLE_FEED_DATA="sampleFeedData";
	public static final String SAMPLE_FEED_META_DATA = "sampleFeedMetaData";
	
	public static void main(String args[]) {

		// This demo generates data from a fixed local definition file and prints each feed's table
		// and headers.
		Hashtable result = null;

		result = SimulatorUtils.generateSimulationData("C:\\def\\simulatordef3.xml");
		if (result != null) {
			Enumeration enumeration = result.keys();
			Hashtable hashtable = null;
			while (enumeration.hasMoreElements()) {
				hashtable = (Hashtable) result.get((String) enumeration
						.nextElement());
				Object[][] sampleFeedData= (Object[][])hashtable.get(SAMPLE_FEED_DATA);
				String[] sampleFeedMetadata = (String[])hashtable.get(SAMPLE_FEED_META_DATA);
				PrintUtils.print(sampleFeedData);
				PrintUtils.print(sampleFeedMetadata);
			
			}
		}
		

	}
}
