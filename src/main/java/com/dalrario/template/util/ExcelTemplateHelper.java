/*
 * Reads a spreadsheet template in which each row starts with a row name followed by its values,
 * and turns those values into strings and arrays that describe map markers, search fields,
 * groupings, aggregations and colors. initialize loads every row that has a first cell into a map
 * keyed by the trimmed, lowercased row name, and records each row's position. It then switches to
 * the data sheet to read header names and types, derives the display flags, and switches back to
 * the template sheet. Later getters only read this stored state. Most attribute methods combine
 * the data headers with template rows such as Search By, Group By and Aggregate By, and pass names
 * through StringUtils.toJavaFieldFormat.
 */
package com.dalrario.template.util;

import com.obrerex.excel.ExcelFile;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.ColorUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.PrintUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.contrib.view.SVTableUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Holds one parsed template; every derived flag and field is fixed by initialize and changes only
 * when initialize runs again.
 */
public class ExcelTemplateHelper {
	//Row names
	private static final String ROW_LONGITUDE = "Longitude";
	private static final String ROW_LATITUDE = "Latitude";
	private static final String ROW_COORDINATES = "Coordinates";
	private static final String ROW_ADDRESS = "Address";
	private static final String ROW_CITY = "City";
	private static final String ROW_COUNTY = "County";
	private static final String ROW_STATE = "State";
	private static final String ROW_COUNTRY = "Country";
	private static final String ROW_ZIPCODE = "Zipcode";

	private static final String ROW_STARTIME = "StartTime";
	private static final String ROW_ENDTIME = "EndTime";
	private static final String ROW_LABEL = "Label";
	private static final String ROW_COLOR = "Color";
	private static final String ROW_ICON = "Icon";

	private static final String ROW_GROUND_OVERLAY = "GroundOverlay";
	private static final String ROW_SCALE = "Scale";
	private static final String ROW_RADIUS = "Radius";
	private static final String ROW_HEIGHT = "Height";
	private static final String ROW_LABEL_STYLE = "LabelStyle";
	private static final String ROW_LOD = "LOD";	
	private static final String ROW_CONDITION = "Condition";
	private static final String ROW_EMAIL = "Send Email To";

	
	private static final String ROW_SEARCH_BY = "Search By";
	private static final String ROW_GROUP_BY = "Group By"; 	
	private static final String ROW_AGGREGATE_BY = "Aggregate By";
	private static final String ROW_AGGREGATION_TYPE = "Aggregation Type";

	/**
	 * Compared against the lowercased label style: index 1 turns on highlighting, index 2 hides
	 * the icon.
	 */
	private static final String[] LABEL_STYLES = {"default", "hover", "labelonly"};
	/**
	 * Parallel to the dashboard codes below, so a type at position i maps to the code at position
	 * i; for example, Maximum maps to MAX.
	 */
	private static final String[] AGGREGATE_TYPES = {"Average", "Sum", "Maximum", "Minimum", "Count"};
	private static final String[] DASHBOARD_AGGREGATE_TYPES =  {"AVG", "SUM", "MAX", "MIN", "COUNT"};

	//This object stores all the contents of the template sheet
	private Map<String, Object[]> sheetContentsMap = null;
	/**
	 * Zero-based sheet row of each named row, counted over every row the iterator returns,
	 * including skipped ones, so it can address cells directly.
	 */
	private Map<String, Integer> rowIndicesMap = null;
		
	/**
	 * Header names and types from the data sheet, used as parallel arrays by index.
	 */
	private String[] dataFieldNames;
	private Class[] dataFieldTypes;	
	/**
	 * Header names given in the Latitude, Longitude and Coordinates rows; these are left out of
	 * the attribute lists.
	 */
	private String[] geoFieldNames ;
	private ExcelFile excelFile = null;

	private String icon;
	private String groundOverlay;
	private String labelStyle;
	private boolean showPlacemark;
	private boolean showGroundOverlay;
	private boolean showCylinder;
	private boolean hasLOD;
	private boolean hasEmailTo; 	
		
	public ExcelTemplateHelper(String templateFileName, int templateSheet, int dataSheet) {
		initialize(templateFileName, templateSheet, dataSheet);
	}	
				
	/**
	 * Can be called again to reload; both maps and all derived fields are replaced.
	 */
	public void initialize(String templateFileName, int templateSheet, int dataSheet) {
		if (sheetContentsMap != null) {
			sheetContentsMap.clear();
		}
		sheetContentsMap = new LinkedHashMap<String, Object[]>();
		
		rowIndicesMap = new HashMap<String, Integer>();
		excelFile = new ExcelFile(templateFileName, templateSheet, false);		
		Object[] dataObjects = null;
		// Starts at -1 so the pre-increment gives the first row index 0.
		int count = -1;
		
		while(excelFile.hasMoreElements()) {
			dataObjects = excelFile.nextElement();
			++ count;
			// Rows with an empty first cell are skipped, but they still advance count, so later
			// indices stay equal to sheet rows.
			if (dataObjects != null && dataObjects.length > 0 && dataObjects[0] != null) {						
				dataObjects = ArrayUtils.trimNullValues(dataObjects);		
				// If two rows share a name, the later row overwrites the earlier one in both maps.
				sheetContentsMap.put(dataObjects[0].toString().trim().toLowerCase(), trimFirstValue(dataObjects));				
				rowIndicesMap.put(dataObjects[0].toString().trim().toLowerCase(), count);
			}
		}
		
		// Headers must be read with the data sheet selected; the template rows are already cached
		// in the map.
		excelFile.setSheetIndex(dataSheet);
		this.dataFieldNames = excelFile.getHeaderNames();
		this.dataFieldTypes = excelFile.getHeaderTypes();
		// Derived after the map is filled, because each of these getters reads template rows.
		this.geoFieldNames = getGoeFields();
		this.icon = getIconImage();
		this.groundOverlay = getGroundOverlayImage();
		this.showPlacemark = !StringUtils.isNull(icon);
		this.showGroundOverlay = !StringUtils.isNull(groundOverlay);
		// A cylinder needs both a radius and a height value.
		this.showCylinder = !StringUtils.isNull(getFirstValue(ROW_RADIUS)) && !StringUtils.isNull(getFirstValue(ROW_HEIGHT));
		this.labelStyle = getFirstValue(ROW_LABEL_STYLE);
		this.hasLOD =  !StringUtils.isNull(getLOD());
		this.hasEmailTo =  !StringUtils.isNull(getEmailTo());

		// Lowercased so the comparisons with LABEL_STYLES ignore case.
		if (!StringUtils.isNull(labelStyle)) {
			labelStyle = labelStyle.trim().toLowerCase();
		}
		
		// Restores the template sheet, because getCellFormatColor reads template cells through the
		// same file object.
		excelFile.setSheetIndex(templateSheet);
	}
	
	
	/**
	 * Drops the row-name cell: {"Icon", "truck"} becomes {"truck"}; a null array or one with a
	 * single element gives an empty array.
	 */
	private Object[] trimFirstValue(Object[] vals) {
		int newsize = vals == null ? 0 : vals.length;
		newsize = newsize > 1 ? newsize - 1 : 0;
		Object[] trimmed = new Object[newsize];
		
		int len =  vals == null ? 0 : vals.length;
		for(int i = 1; i < len; i ++) {
			trimmed[i - 1] = vals[i];
		}
		
		return trimmed;
	}
	
	
	/**
	 * Case-insensitive and trim-tolerant: " ICON " finds the "icon" row. Returns null when the row
	 * is absent.
	 */
	public Object[] getRowValues(String rowName) {
		return rowName != null && sheetContentsMap != null ? sheetContentsMap.get(rowName.trim().toLowerCase()) : null;
	}

	
	/**
	 * Returns the first value after the row name, trimmed, or null when the row is missing or
	 * holds only its name.
	 */
	public String getFirstValue(String rowName) {
		Object[] values = getRowValues(rowName);
		return values != null && values.length > 0 ? values[0].toString().trim() : null;
	}
		
	public String getLongitude() {
		return getFirstValue(ROW_LONGITUDE);
	}	
	
	public String getLatitude() {
		return getFirstValue(ROW_LATITUDE);
	}	
	
	public String getCoordinates() {
		return getFirstValue(ROW_COORDINATES);
	}
	
	public String getAddress() {
		return getFirstValue(ROW_ADDRESS);
	}
	
	public String getCity() {
		return getFirstValue(ROW_CITY);
	}
	
	public String getCounty() {
		return getFirstValue(ROW_COUNTY);
	}

	public String getState() {
		return getFirstValue(ROW_STATE);
	}

	public String getCountry() {
		return getFirstValue(ROW_COUNTRY);
	}

	public String getZipcode() {
		return getFirstValue(ROW_ZIPCODE);
	}

	/**
	 * The time, label, condition, LOD, scale, radius and height values are returned in field-name
	 * format, not as typed.
	 */
	public String getStartTime() {
		return getAttributeString(getFirstValue(ROW_STARTIME));
	}
	
	public String getEndTime() {
		return getAttributeString(getFirstValue(ROW_ENDTIME));
	}

	public String getLabel() {
		return getAttributeString(getFirstValue(ROW_LABEL));
	}

	public boolean hasEmailTo() {
		return hasEmailTo;
	}
		
	public String getAlarmCondition() {
		return getAttributeString(getFirstValue(ROW_CONDITION));
	}
	
	public String getEmailTo() {
		return getFirstValue(ROW_EMAIL);
	}
	
	public boolean hasLOD() {
		return hasLOD;
	}

	public String getLOD() {
		return getAttributeString(getFirstValue(ROW_LOD));
	}
	
	public String getScale() {
		return getAttributeString(getFirstValue(ROW_SCALE));
	}

	public String getRadius() {
		return getAttributeString(getFirstValue(ROW_RADIUS));
	}
	public String getHeight() {
		return getAttributeString(getFirstValue(ROW_HEIGHT));
	}
	
	/**
	 * Builds a relative image path, for example "Truck" becomes "images/truck.png"; returns null
	 * when the Icon row has no value.
	 */
	public String getIconImage() {
		String image = getFirstValue(ROW_ICON);
		if (!StringUtils.isNull(image))	{
			return "images/" + image.trim().toLowerCase() + ".png";
		}
		return null;
	}
	
	public String getGroundOverlayImage() {
		String image = getFirstValue(ROW_GROUND_OVERLAY);
		if (!StringUtils.isNull(image))	{
			return "images/" + image.trim().toLowerCase() + ".png";
		}
		return null;
	}
	
	public String getIcon() {
		return this.icon;
	}

	public String getGroundOverlay() {
		return this.groundOverlay;
	}

	public boolean isShowGroundOverlay() {
		return showGroundOverlay;
	}	
	
	public boolean isShowPlacemark() {
		return showPlacemark;
	}

	
	public boolean isShowCylinder() {
		return showCylinder;
	}

	
	/**
	 * True only when the label style is "hover".
	 */
	public boolean isHighlight() {
		return LABEL_STYLES[1].equals(labelStyle);
	}
		
	/**
	 * 0 for the hover style and 1 for any other style.
	 */
	public int getLabelTransparency() {
		return isHighlight() ? 0 : 1;
	}

	/**
	 * 0 only for the "labelonly" style.
	 */
	public int getIconTransparency() {
		return LABEL_STYLES[2].equals(labelStyle) ? 0 : 1;
	}

	/**
	 * Returns the raw text, while getColor returns the same value in field-name format.
	 */
	public String getColorLegend() {		
		return getFirstValue(ROW_COLOR);
	}
	
	public String getColor() {
		return getAttributeString(getFirstValue(ROW_COLOR));
	}
	
	/**
	 * The first value of the Color row names the attribute. Each later non-empty value is paired
	 * with the hex color of its cell. The column is i + 1 because column 0 holds the row name. For
	 * example, values {"Status", "Open", "Closed"} give {"Open", color of column 2} and {"Closed",
	 * color of column 3}. Returns null when fewer than two values exist.
	 */
	public String[][] getColorValues() {
		Object[] values = getRowValues(ROW_COLOR);
		Integer rowIndex = rowIndicesMap.get(ROW_COLOR.toLowerCase());
		int len = values == null ? 0 : values.length;
		String[][] colors = null;
		
		if (len > 1) {
			Object val = null;
			for (int i = 1; i < len; i ++) {
				if (!StringUtils.isNull(values[i])) {
					colors = ArrayUtils.add(colors, new String[] {values[i].toString(), getCellFormatColor(rowIndex, i + 1)});
				}
			}
		}
				
		return colors;
	}

	// The color is taken from the cell's top border color
	private String getCellFormatColor(int rowIndex, int colIndex) {		
		if (excelFile != null) {
			HSSFPalette palette = excelFile.getExcelPalette();
			HSSFCell cell = excelFile.getExcelCell(rowIndex, colIndex);
			HSSFColor color = null;
			
			if (palette != null & cell != null) {
				color = palette.getColor(cell.getCellStyle().getTopBorderColor());
				return color != null ? "#" + ColorUtils.toHex(SVTableUtils.getAWTColor(color)) : null;
			}
		}
		
		return null;
	}
	
	
	public boolean hasSearchAttributes() {
		String[][] attributes = getSearchAttributes();
		return attributes != null && attributes.length > 0;
	}
	
		
	/**
	 * Collects, in order, the latitude, longitude and coordinates header names that the template
	 * sets.
	 */
	private String[] getGoeFields() {
		String[] geoFields = new String[0];
		
		if (!StringUtils.isNull(getLatitude())) {
			geoFields = ArrayUtils.add(geoFields, getLatitude());
		}
		
		if (!StringUtils.isNull(getLongitude())) {
			geoFields = ArrayUtils.add(geoFields, getLongitude());
		}

		if (!StringUtils.isNull(getCoordinates())) {
			geoFields = ArrayUtils.add(geoFields, getCoordinates());
		}
				
		return geoFields;
	}
	
	
	/**
	 * One row per data header that is not a geo field: [original header, field-name form]. The
	 * array is sized by the count of such headers, and count fills it in order. Returns null when
	 * there are no headers.
	 */
	public String[][] getDatasourceArtifactMapping() {	
		String[][] mapping = null;
		
		int len = dataFieldNames == null ? 0 : dataFieldNames.length;
		int count = 0;
		
		if (len > 0) {
			mapping = new String[ArrayUtils.filter(dataFieldNames, geoFieldNames).length][2];
			
			for (int i = 0; i < len; i ++) {
				if (!ArrayUtils.contains(geoFieldNames, dataFieldNames[i])) {
					mapping[count][0] = dataFieldNames[i];
					mapping[count][1] = getAttributeString(dataFieldNames[i]); 
					++ count;
				}
			}		
		}
		return mapping;
	}

	
	/**
	 * Columns are field name, type class name (String when the type is unknown), original header,
	 * "false", and an empty string.
	 */
	public String[][] getAttributes() {	
		String[][] attributes = null;
		
		int len = dataFieldNames == null ? 0 : dataFieldNames.length;
		int count = 0;
		
		if (len > 0) {
			attributes = new String[ArrayUtils.filter(dataFieldNames, geoFieldNames).length][5];
			
			for (int i = 0; i < len; i ++) {
				if (!ArrayUtils.contains(geoFieldNames, dataFieldNames[i])) {
					attributes[count][0] = getAttributeString(dataFieldNames[i]);
					attributes[count][1] = dataFieldTypes[i] == null ? String.class.getName() : dataFieldTypes[i].getName();
					attributes[count][2] = dataFieldNames[i];
					attributes[count][3] = String.valueOf(false);
					// The post-increment moves to the next row only after the last column is
					// filled.
					attributes[count ++][4] = "";
				}
			}		
		}
		return attributes;
	}
		
	
	/**
	 * Converts each value to field-name format; a null array gives an empty result.
	 */
	private String[] getAttributeArray(Object[] values) {	
		int len = values == null ? 0 : values.length;
		String[] attributes = new String[len];
		
		for (int i = 0; i < len; i ++) {
			attributes[i] = getAttributeString(values[i].toString().trim());
		}

		return attributes;
	}

	
	/**
	 * Collects headers whose type ReflectionUtils counts as a number. The result stays null, not
	 * empty, when there are none.
	 */
	public String[] getNumericAttributes() {	
		int len = dataFieldTypes == null ? 0 : dataFieldTypes.length;		
		String[] attributes = null;
						
		for (int i = 0; i < len; i ++) {
			if (ReflectionUtils.isNumber(dataFieldTypes[i])) {
				attributes = ArrayUtils.add(attributes, dataFieldNames[i]);
			}
		}		
					
		return attributes;
	}

	
	/**
	 * The complement of getNumericAttributes over the same headers.
	 */
	public String[] getNonNumericAttributes() {	
		int len = dataFieldTypes == null ? 0 : dataFieldTypes.length;		
		String[] attributes = null;
						
		for (int i = 0; i < len; i ++) {
			if (!ReflectionUtils.isNumber(dataFieldTypes[i])) {
				attributes = ArrayUtils.add(attributes, dataFieldNames[i]);
			}
		}		
					
		return attributes;
	}
	
	
	/**
	 * False when the name matches no header or the index falls outside the types array.
	 */
	public boolean isNumeric(String attributeName) {
		int index = ArrayUtils.getMatchedIndex(dataFieldNames, attributeName);
		return index >= 0 && index < dataFieldTypes.length ? ReflectionUtils.isNumber(dataFieldTypes[index]) : false;		
	}

	public boolean isDate(String attributeName) {
		int index = ArrayUtils.getMatchedIndex(dataFieldNames, attributeName);
		return index >= 0 && index < dataFieldTypes.length ? ReflectionUtils.isDate(dataFieldTypes[index]) : false;
	}

	
	/**
	 * One row per non-numeric header: [field name, "", "false", whether the raw header appears in
	 * the Group By row].
	 */
	public String[][] getCategories() {	
		String[] attributes = ArrayUtils.getStringArray(getRowValues(ROW_GROUP_BY));
		String[] nominalAttributes = getNonNumericAttributes();
		int len = nominalAttributes == null ? 0 : nominalAttributes.length;
		String[][] categories = new String[len][4];
						
		for (int i = 0; i < len; i ++) {
			categories[i][0] = getAttributeString(nominalAttributes[i]);
			categories[i][1] = "";
			categories[i][2] = String.valueOf(false);
			categories[i][3] = String.valueOf(ArrayUtils.contains(attributes, nominalAttributes[i]));
		}		
					
		return categories;
	}

	
	/**
	 * Field-name forms of the Group By values; null when the row is missing or empty.
	 */
	public String[][] getGroupAttributes() {	
		String[][] attributes = null;
		Object[] values = getRowValues(ROW_GROUP_BY);
		int len = values == null ? 0 : values.length;
		
		if (len > 0) {
			attributes = new String[len][1];
			
			for (int i = 0; i < len; i ++) {
				attributes[i][0] = getAttributeString(values[i]);
			}
		}
					
		return attributes;
	}

	
	/**
	 * Null-safe bridge for cell values; it delegates to the String overload.
	 */
	private String getAttributeString(Object object) {
		return object != null ? getAttributeString(object.toString()) : null;
	}

	
	/**
	 * Null for input that StringUtils.isNull rejects; otherwise the field-name form.
	 */
	public String getAttributeString(String string) {
		return !StringUtils.isNull(string) ? StringUtils.toJavaFieldFormat(string) : null;		
	}

		
	/**
	 * Each row is [field name, raw name, widget]. A numeric header gives "numberrange", a date
	 * header gives "date", and anything else, including unknown names, gives "combo".
	 */
	public String[][] getSearchAttributes() {	
		String[][] attributes = null;
		Object[] values = getRowValues(ROW_SEARCH_BY);
		int len = values == null ? 0 : values.length;
		
		if (len > 0) {
			attributes = new String[len][3];
			
			for (int i = 0; i < len; i ++) {
				attributes[i][0] =  getAttributeString(values[i].toString());
				attributes[i][1] = values[i].toString();
				attributes[i][2] = isNumeric(values[i].toString()) ? "numberrange" : isDate(values[i].toString()) ? "date" : "combo";
			}
		}
				
		return attributes;
	}


	/**
	 * Labels each aggregate as "<field> (<type>)" using the raw Aggregation Type value in the same
	 * position, or the position number when no type is given there.
	 */
	public String[][] getMeterChartAttributes() {	
		String[][] attributes = null;
		String[][] aggregates = getArtifactAggregateAttributes(false);
		Object[] aggregateTypes = getRowValues(ROW_AGGREGATION_TYPE);		
		int len = aggregates == null ? 0 : aggregates.length;
		int typeLen = aggregateTypes == null ? 0 : aggregateTypes.length;
		
		if (len > 0) {
			attributes = new String[len][8];
			
			for (int i = 0; i < len; i ++) {
				attributes[i][0] = aggregates[i][0].toString() + " (" +  (i < typeLen ? aggregateTypes[i] : i) + ")";
			}
		}
		return attributes;
	}


	/**
	 * Pairs each Aggregate By value with the Aggregation Type at the same position. With dashboard
	 * true the type becomes a code such as "SUM", or "AVG" when none is given. Otherwise it
	 * becomes the matched index in AGGREGATE_TYPES as text, for example "Sum" becomes "1", or "0"
	 * when none is given.
	 */
	public String[][] getArtifactAggregateAttributes(boolean dashboard) {	
		String[][] attributes = null;
		Object[] values = getRowValues(ROW_AGGREGATE_BY);
		Object[] aggregateTypes = getRowValues(ROW_AGGREGATION_TYPE);		
		int len = values == null ? 0 : values.length;
		
		if (len > 0) {
			int typeLen = aggregateTypes == null ? 0 : aggregateTypes.length;
			attributes = new String[len][2];
			String type = null;
						
			for (int i = 0; i < len; i ++) {
				attributes[i][0] =  getAttributeString(values[i].toString());
				if (dashboard) {
					type = i < typeLen ? getDashboardAggregateType(aggregateTypes[i].toString()) : DASHBOARD_AGGREGATE_TYPES[0];
				}
				else {
					type = String.valueOf(i < typeLen ? ArrayUtils.getMatchedIndex(AGGREGATE_TYPES, aggregateTypes[i].toString()) : 0);
				}
				
				attributes[i][1] =  type;
			}
		}
				
		return attributes;
	}
	
	
	private String getDashboardAggregateType(String aggregateType) {	
		// Unrecognised types fall back to the first dashboard code, AVG.
		int index = ArrayUtils.getMatchedIndex(AGGREGATE_TYPES, aggregateType, true);
		return index >= 0 ? DASHBOARD_AGGREGATE_TYPES[index] : DASHBOARD_AGGREGATE_TYPES[0];
	}
	
	
	//Unit test
	public static void main(String[] args) {
		// Loads template sheet 2 with data sheet 1 and prints the derived icon path.
		PrintUtils.print(new ExcelTemplateHelper("C:/Magma/data/templates/ServiceOrders.xls", 2, 1).getIcon());
	}

	
}
