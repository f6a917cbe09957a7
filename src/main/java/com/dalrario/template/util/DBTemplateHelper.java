/*
 * Loads a saved configuration by name from MyPlaces records and unmarshals its XML into an
 * Ecoconfig with Castor. For a configuration of type "excel" it then normalises the dashboard
 * aggregate types, indexes the data-source bindings and opens the spreadsheet named by the
 * data-source file to read its header names and types. The getters then answer template questions:
 * which sheet column is bound to a role such as latitude or label, which colour, heat-map and icon
 * styles apply, and which attributes feed dashboards, searches and categories. The binding array,
 * the header arrays and the cached style fields are set only on the Excel path, so the lookups
 * that use them need initialize to have reached processExcelWizard first.
 */
package com.dalrario.template.util;

import com.obrerex.excel.ExcelFile;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.ColorUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Attribute;
import com.dalrario.ecoconfig.BindingType;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.ecoconfig.HeatMap;
import com.dalrario.ecoconfig.Range;
import com.dalrario.ecoconfig.Value;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.contrib.view.SVTableUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.util.HSSFColor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Instances are stateful: initialize replaces the configuration, and only the Excel path also
 * replaces the bindings, header arrays and cached style fields.
 */
public class DBTemplateHelper {

	/**
	 * The role getters compare these keys with a trimmed but case-sensitive equals against each
	 * binding type, so "country" (ROW_COUNTY) and "Country" (ROW_COUNTRY) match different
	 * bindings.
	 */
	private static final String ROW_LONGITUDE 		= "longitude";
	private static final String ROW_LATITUDE 		= "latitude";
	private static final String ROW_COORDINATES 	= "coordinate";
	private static final String ROW_ADDRESS 		= "address";
	private static final String ROW_CITY 			= "city";
	private static final String ROW_COUNTY 			= "country";
	private static final String ROW_STATE 			= "state";
	private static final String ROW_COUNTRY 		= "Country";
	private static final String ROW_ZIPCODE 		= "zipcode";
	private static final String ROW_STARTIME 		= "startTime";
	private static final String ROW_ENDTIME 		= "endTime";
	private static final String ROW_LABEL 			= "label";
	private static final String ROW_COLOR 			= "color";
	private static final String ROW_ICON 			= "Icon";
	private static final String ROW_GROUND_OVERLAY 	= "GroundOverlay";
	private static final String ROW_SCALE 			= "Scale";
	private static final String ROW_RADIUS 			= "radius";
	private static final String ROW_HEIGHT 			= "height";
	private static final String ROW_LABEL_STYLE 	= "labelstyle";	
	/**
	 * The LOD, condition and e-mail keys are not looked up in the bindings; getLOD,
	 * getAlarmCondition and getEmailTo return them unchanged.
	 */
	private static final String ROW_LOD 			= "LOD";
	private static final String ROW_CONDITION 		= "Condition";
	private static final String ROW_EMAIL 			= "Send Email To";

	
	/**
	 * AGGREGATE_TYPES and DASHBOARD_AGGREGATE_TYPES are parallel by index, and
	 * getDashboardAggregateType relies on that order, so entries must be added or moved in both
	 * arrays together.
	 */
	private static final String AVERAGE 	= "Average";
	private static final String SUM_LOWER 	= "Sum";
	private static final String MAXIMUM 	= "Maximum";
	private static final String MINIMUM 	= "Minimum";
	private static final String COUNT_LOWER = "Count";
	
	private static final String AVG 		= "AVG";
	private static final String SUM_UPPER 	= "SUM";
	private static final String MAX 		= "MAX";
	private static final String MIN 		= "MIN";
	private static final String COUNT_UPPER = "COUNT";

	
	/**
	 * isHighlight reads index 1 ("hover") and getIconTransparency reads index 2 ("labelonly"), so
	 * reordering this array changes both results.
	 */
	private static final String[] LABEL_STYLES          = {"default"	, "hover"	, "labelonly"};
	private static final String[] AGGREGATE_TYPES       = {AVERAGE		, SUM_LOWER	, MAXIMUM	, MINIMUM	, COUNT_LOWER};
	private static final String[] DASHBOARD_AGGREGATE_TYPES = {AVG			, SUM_UPPER	, MAX		, MIN		, COUNT_UPPER};
		
	/**
	 * Maps each binding type, trimmed and lower-cased, to its trimmed column name; the
	 * LinkedHashMap keeps binding order, and a later binding with the same type overwrites an
	 * earlier one.
	 */
	private Map<String, String> sheetContentsMap = null;
	
	/**
	 * Maps each column name, trimmed and lower-cased, to its position in the binding array; when a
	 * column name repeats, its last position wins.
	 */
	private Map<String, Integer> rowIndicesMap  = null;
	
	/**
	 * dataFieldNames and dataFieldTypes come from the same sheet header and are parallel, so the
	 * type at index i belongs to the name at index i.
	 */
	private String[] dataFieldNames;
	
	private Class[] dataFieldTypes;
	
	/**
	 * Holds the columns bound to latitude, longitude and coordinate, in that order;
	 * getDatasourceArtifactMapping and getAttributes leave these columns out.
	 */
	private String[] geoFieldNames;
	
	private ExcelFile excelFile = null;
		
	private String icon, groundOverlay, labelStyle;
	
	private boolean showPlacemark, showGroundOverlay, showCylinder, hasLOD, hasEmailTo;
	
	private Ecoconfig ecoconfig = null;
	
	/**
	 * Stays null until processExcelWizard runs, and every role getter iterates it directly, so
	 * calling one of them earlier throws a NullPointerException.
	 */
	BindingType[] bindingType = null;
	
	public DBTemplateHelper(String fileName) {			
		initialize(fileName);
	}

	public void initialize(String fileName){
		// Cleared first so that a failed lookup or a failed unmarshal leaves no configuration from
		// an earlier call behind.
		ecoconfig = null;
			
		MyPlaces myPlaces = new MyPlaces();
		myPlaces.setName(fileName);
		// Only the first matching record is used; when there are none, the method returns with
		// ecoconfig null and any derived fields from an earlier run unchanged.
		List<MyPlaces> list = myPlaces.retrieve();
		if(list != null && list.size()>0){
			String data = list.get(0).getXmlData();
		
			try {
				// Castor parse and validation errors are printed and then swallowed, which leaves
				// ecoconfig null so that the check below returns early.
				setEcoconfig(Ecoconfig.unmarshal(new StringReader(data)));
			} catch (MarshalException e) {
				e.printStackTrace();
			} catch (ValidationException e) {
				e.printStackTrace();
			}
			if(getEcoconfig() == null){
				return;
			}
			// The type is compared case-sensitively with "excel"; any other value takes the KML
			// path.
			if(getEcoconfig().getType().equals("excel")){
				processExcelWizard();
			}else{
				processKMLWizard();
			}
		}

	}
	
	private void processKMLWizard(){
		
	}
	
	private void processExcelWizard(){
            
                // Rewrites dashboard aggregate types in place from codes to display names, so "
                // avg " becomes "Average"; unrecognised types are left as they are.
                // getArtifactAggregateAttributes later reads these display names, and
                // getDashboardAggregateType maps them back.
                if(this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length>0){
                    for(int i=0; i<this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()[i] ;
                            if(attribute!=null) 	{
                                    if(attribute.getType().trim().equalsIgnoreCase("AVG"))
                                            attribute.setType("Average");
                                    else if(attribute.getType().trim().equalsIgnoreCase("SUM"))
                                            attribute.setType("Sum");
                                    else if(attribute.getType().trim().equalsIgnoreCase("MAX"))
                                            attribute.setType("Maximum");
                                    else if(attribute.getType().trim().equalsIgnoreCase("MIN"))
                                            attribute.setType("Minimum");
                                    else if(attribute.getType().trim().equalsIgnoreCase("COUNT"))
                                            attribute.setType("Count");

                            }
                    }
                }
		// The bindings must be assigned before getGoeFields, getRadius and getHeight run further
		// down, because all of them scan this array.
		bindingType = this.getEcoconfig().getDatasource().getBindings().getBinding();
		// Clears the old map before replacing it, so a caller still holding the previous map sees
		// it emptied.
		if (sheetContentsMap != null) {
			sheetContentsMap.clear();
		}
		sheetContentsMap = new LinkedHashMap<String, String>();
		rowIndicesMap  = new HashMap<String, Integer>();
		// Opens the workbook at the path stored in the configuration's data source.
		excelFile = new ExcelFile(this.getFilePath(), 0, true);
		 
		int i = -1;
		String columnName = null;
		
		for (BindingType binding : bindingType) {
			i++;
			columnName = binding.getColumn();
			// For example, a binding typed " Latitude " with column " lat " stores "latitude" ->
			// "lat" here and "lat" -> its binding position in rowIndicesMap.
			sheetContentsMap.put(binding.getType().toString().trim().toLowerCase(), columnName.trim());
			rowIndicesMap.put(columnName.toString().trim().toLowerCase(), i);
		}
		// The first sheet is selected before the header names and types are read, so both arrays
		// describe that sheet.
		excelFile.setSheetIndex(0);
		dataFieldNames = excelFile.getHeaderNames();
		dataFieldTypes = excelFile.getHeaderTypes();
		geoFieldNames = getGoeFields();		
		// Read values.
		icon 				= getIconImage();
		// The icon and overlay URLs come straight from the configuration's styles and are cached
		// for getIcon and getGroundOverlay.
		groundOverlay 		= getGroundOverlayImage();
		// Placemarks, LOD and e-mail are switched on here without any condition, whatever the
		// configuration holds.
		showPlacemark 		= true;
		showGroundOverlay 	= ! StringUtils.isNull(groundOverlay);
		// A cylinder is shown only when both a radius binding and a height binding name a column.
		showCylinder 		= ! StringUtils.isNull(getRadius()) && ! StringUtils.isNull(getHeight());
		// The label style is the column bound to the "labelstyle" type; it is lower-cased so that
		// the exact comparisons in isHighlight and getIconTransparency match regardless of case.
		labelStyle 			= getFirstValue(DBTemplateHelper.ROW_LABEL_STYLE);
		hasLOD 				= true;
		hasEmailTo 			= true;		
		if (! StringUtils.isNull(labelStyle)) {			
			labelStyle = labelStyle.trim().toLowerCase();
		}
		
	}
	
	/** 
	 * Gets second... all values.
	 * 
	 * @param data
	 * @return Object[]
	 */
	private Object[] trimFirstValue(Object[] data) {
		// A null or one-element input gives an empty array; otherwise every element after the
		// first is shifted down by one, so [a, b, c] gives [b, c].
		int length = (data == null) ? 0 : data.length;
		Object[] trimmed = new Object[length > 1 ? length -1 : 0];

		for (int i = 1; i < length; i++) {
			trimmed[i - 1] = data[i];
		}
		return trimmed;
	}

	/** 
	 * Gets row values by field name.
	 * 
	 * @param fieldName
	 * @return row value
	 */
	public Object getRowValues(String fieldName) {
		// The lookup key is normalised the same way as the map keys, so "LabelStyle" finds
		// "labelstyle"; the result is the bound column name, or null before the Excel path has run
		// or when the type is not bound.
		return (fieldName != null && sheetContentsMap != null)? sheetContentsMap.get(fieldName.trim().toLowerCase()) : null;
	}	
	
	/** 
	 * Gets first value of field name.
	 * 
	 * @param fieldName
	 * @return field
	 */
	public String getFirstValue(String fieldName) {		
		// Trims the string form of the looked-up value and passes null through unchanged.
		Object data = getRowValues(fieldName);
		return (data != null)? data.toString().trim() : null;
	}
	
	/**
	 * Like the other role getters, this returns the column of the first binding whose trimmed type
	 * equals the key exactly, or null when no binding has that type.
	 */
	public String getLongitude() {
		
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_LONGITUDE)) {
				return binding.getColumn();
			}
		}
		return null;
				
	}
	
	public String getLatitude() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_LATITUDE)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	public String getCoordinates() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_COORDINATES)) {
				return binding.getColumn();
			}
		}
		return null;
	}
	
	public String getAddress() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_ADDRESS)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	public String getCity() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_CITY)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	/**
	 * Matches the lower-case type "country", so a binding typed that way answers here and not in
	 * getCountry.
	 */
	public String getCounty() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_COUNTY)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	public String getState() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_STATE)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	public String getCountry() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_COUNTRY)) {
				return binding.getColumn();
			}
		}
		return null;	
	}

	public String getZipcode() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_ZIPCODE)) {
				return binding.getColumn();
			}
		}
		return null;	
	}

	public String getStartTime() {
		
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_STARTIME)) {
				return binding.getColumn();
			}
		}
		return null;	
	}

	public String getEndTime() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_ENDTIME)) {
				return binding.getColumn();
			}
		}
		return null;
	}	
	
	public String getLabel() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_LABEL)) {
				return binding.getColumn();
			}
		}
		return null;
	}
			
	public boolean hasEmailTo() {
		return hasEmailTo;
	}
	
	/**
	 * Returns the fixed label "Condition" itself, not a column taken from the bindings.
	 */
	public String getAlarmCondition() {
		return ROW_CONDITION;
	}

	public String getEmailTo() {
		return ROW_EMAIL;
	}

	public boolean hasLOD() {
		return hasLOD;
	}
	
	public String getLOD() {
		return ROW_LOD;
	}

	/**
	 * Returns the string form of the configured scale object taken from the styles section.
	 */
	public String getIconScale() {
		return ecoconfig.getStyles().getIconScale().toString();
	}
	
	public String getImageScale() {
		return ecoconfig.getStyles().getImageScale().toString();
	}
	
	public String getRadius() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_RADIUS)) {
				return binding.getColumn();
			}
		}
		return null;		
	}	

	public String getHeight() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_HEIGHT)) {
				return binding.getColumn();
			}
		}
		return null;			
	}
	
	public String getIconImage() {
		return ecoconfig.getStyles().getIconUrl();
	}
	
	public String getGroundOverlayImage() {
		return ecoconfig.getStyles().getImageUrl();
	}	
		
	public String getIcon() {
		return icon;
	}

	public String getGroundOverlay() {
		return groundOverlay;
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
	 * True only when the lower-cased label style is exactly "hover"; a null label style gives
	 * false.
	 */
	public boolean isHighlight() {
		return LABEL_STYLES[1].equals(labelStyle);
	}

	public int getLabelTransparency() {
		// The label is fully transparent (0) in highlight mode and opaque (1) otherwise.
		return isHighlight() ? 0 : 1;	
	}
	
	public int getIconTransparency() {		
		// The icon is hidden (0) only for the "labelonly" style; null and every other style give
		// 1.
		return LABEL_STYLES[2].equals(labelStyle) ? 0 : 1;		
	}	
	
	/**
	 * Returns the raw column bound to colour, while getColor returns the same column passed
	 * through getAttributeString.
	 */
	public String getColorLegend() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_COLOR)) {
				return binding.getColumn();
			}
		}
		return null;
	}

	public String getColor() {
		for (BindingType binding : bindingType) {
			if (binding.getType().trim().equals(DBTemplateHelper.ROW_COLOR)) {
				return getAttributeString(binding.getColumn());
			}
		}
		return null;
	}

	/**
	 * Builds {title, colour} rows and skips values whose title is empty. A missing "#" is
	 * prepended and written back into the configuration, so later calls do not add it twice: title
	 * "High" with colour "FF0000" gives {"High", "#FF0000"}. The result stays null when no value
	 * qualifies.
	 */
	public String[][] getColorValues() {
		String[][] values = null;

		if (ecoconfig.getStyles().getColor().getValues().getValue() != null && ecoconfig.getStyles().getColor().getValues().getValue().length > 0) {
			Value[] vals = ecoconfig.getStyles().getColor().getValues().getValue();
			int  length = (vals == null)? 0 : vals.length;

			if (length > 0) {			
				for (int i = 0; i < length; i++) {
					if (! StringUtils.isNull(vals[i].getTitle())) {
						if (!vals[i].getColor().contains("#")) {
							vals[i].setColor("#"+vals[i].getColor());
						}
						values =ArrayUtils.add(values, new String[] {vals[i].getTitle(), vals[i].getColor()});
					}
				}					
			}
		}
		return values;
	}

	/**
	 * Returns at most one {min, max, colour} row, built from the first range only, and only when
	 * that range has a minimum; the "#" fix is written back into the configuration in the same way
	 * as in getColorValues.
	 */
	public String[][] getColorRange() {
		String[][] values = null;

		if (ecoconfig.getStyles().getColor().getRanges().getRange() != null && ecoconfig.getStyles().getColor().getRanges().getRange().length > 0) {
			Range[] vals = ecoconfig.getStyles().getColor().getRanges().getRange();
			int length = (vals == null)? 0 : vals.length;

			// Only the first range is used.
			if (length > 0) {			
				if (! StringUtils.isNull(vals[0].getMinValue())) {
					if (!vals[0].getColor().contains("#")) {
						vals[0].setColor("#"+vals[0].getColor());
					}
					values = ArrayUtils.add(
							values, 
							new String[] {String.valueOf(vals[0].getMinValue()),String.valueOf(vals[0].getMaxValue()), vals[0].getColor()});
				}
			}
		}
		return values;
	}

	/**
	 * True as soon as at least one heat map is configured.
	 */
	public boolean useColorShader() {
		if (ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap() != null && ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap().length > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * The loop returns on its first pass, so the result is always the first heat map's minimum
	 * colour with "#" added when missing; unlike getColorValues, the configuration is not changed.
	 */
	public String getHeatMapMinColor() {
		if (ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap() != null && ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap().length > 0) {
			HeatMap[] vals = ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap();
			int length = (vals == null)? 0 : vals.length;
			if (length > 0) {			
				for (int i = 0; i < length; i++) {
					if (!vals[i].getMinColor().contains("#")) {
						return "#"+vals[0].getMinColor();
					}
					else return vals[0].getMinColor();
				}					
			}
		}
		return null;
	}

	/**
	 * Returns the first heat map's minimum value, or 0 when none is configured, so a configured 0
	 * cannot be told apart from a missing heat map.
	 */
	public int getHeatMapMinValue() {
		if (ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap() != null && ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap().length > 0) {
			HeatMap[] vals = ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap();
			int length = (vals == null)? 0 : vals.length;
			if (length > 0) {			
				for (int i = 0; i < length; i++) {
					return vals[0].getMinValue();
				}					
			}
		}
		return 0;
	}

	public String getHeatMapMaxColor() {
		if (ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap() != null && ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap().length > 0) {
			HeatMap[] vals = ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap();
			int length = (vals == null)? 0 : vals.length;
			if (length > 0) {			
				for (int i = 0; i < length; i++) {
					if (!vals[i].getMaxColor().contains("#")) {
						return "#"+vals[0].getMaxColor();
					}
					else return vals[0].getMaxColor();
				}					
			}
		}
		return null;
	}

	public int getHeatMapMaxValue() {
		if (ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap() != null && ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap().length > 0) {
			HeatMap[] vals = ecoconfig.getStyles().getColor().getHeatMaps().getHeatMap();
			int length = (vals == null)? 0 : vals.length;
			if (length > 0) {			
				for (int i = 0; i < length; i++) {
					return vals[0].getMaxValue();
				}					
			}
		}
		return 0;
	}
		
	/**
	 * Always prefixes "#", even if the stored colour already has one; returns null when the static
	 * colour is null or empty.
	 */
	public String getColorStatic() {
		if (ecoconfig.getStyles().getColor().getStaticColor() != null && !"".equals(ecoconfig.getStyles().getColor().getStaticColor())) {
			return "#"+ecoconfig.getStyles().getColor().getStaticColor();
		}
		return null;
	}

	/**
	 * Looks up the top-border colour index of the cell's style in the workbook palette and turns
	 * it into an AWT colour and then into "#"-prefixed hex. It returns null when there is no open
	 * file, palette, cell or matching colour.
	 */
	private String getCellFormatColor(int row, int col) {		
		if (excelFile != null) {
			HSSFPalette palette = excelFile.getExcelPalette();		
			HSSFCell const_cell = excelFile.getExcelCell(row,col);		
			if (palette != null & const_cell != null ) {
				final HSSFColor color = palette.getColor(const_cell.getCellStyle().getTopBorderColor());
				return (color != null) ? "#" + ColorUtils.toHex(SVTableUtils.getAWTColor(color)) : null;
			}
		}
		return null;
	}
	
	/**
	 * Builds the whole search table only to test whether it has any rows.
	 */
	public boolean hasSearchAttributes() {
		String[][] list = getSearchAttributes();
		return  (list != null && list.length > 0);		
	}

	/**
	 * Starts from an empty array, so the result is never null; the order is latitude, longitude,
	 * coordinate, and each getter is called twice.
	 */
	private String[] getGoeFields() {
		String[] goefields = new String[0];
		if ( ! StringUtils.isNull(getLatitude())) {
			goefields = ArrayUtils.add(goefields, getLatitude());
		}
		if ( ! StringUtils.isNull(getLongitude())) {
			goefields = ArrayUtils.add(goefields, getLongitude());
		}
		if ( ! StringUtils.isNull(getCoordinates())) {
			goefields = ArrayUtils.add(goefields, getCoordinates());
		}
		return goefields;
	}	
	
	/**
	 * Produces one {header, field-format name} row per header that is not a geo column, keeping
	 * sheet order; headers [lat, lon, Site Name] with geo [lat, lon] give one row for "Site Name".
	 * Returns null when the sheet has no headers.
	 */
	public String[][] getDatasourceArtifactMapping() {
		String[][] datasourcemapping = null;

		int length = (dataFieldNames == null)? 0	: dataFieldNames.length;

		if (length > 0) {
			// The row count is the number of non-geo headers.
			// Rows are filled only for non-geo headers, and their order is kept.
			datasourcemapping = new String[ArrayUtils.filter(dataFieldNames, geoFieldNames).length][2];
			int j = 0;
			for (int i = 0; i < length; i++) {
				if ( ! ArrayUtils.contains(geoFieldNames, dataFieldNames[i])) {
					datasourcemapping[j][0] = dataFieldNames[i];
					datasourcemapping[j++][1] = getAttributeString(dataFieldNames[i]);
				}
			}
		}
		return datasourcemapping;
	}
	
	/**
	 * Gives one row of {name, type, display name, hide flag, display format} per defined
	 * attribute. The geo test uses the sheet header at the same index i, so the sheet needs at
	 * least as many headers as there are defined attributes. Skipped rows leave trailing entries
	 * null, because the array is sized to the full attribute count.
	 */
	public String[][] getAttributes() {		
		String[][] attributes = null;

		int length = (ecoconfig.getDefineAttribute().getAttribute() == null)? 0	: ecoconfig.getDefineAttribute().getAttribute().length;

		if (length > 0) {
			attributes = new String[length][5];
			int j = 0;
			for (int i = 0; i < length; i++) {
				if ( ! ArrayUtils.contains(geoFieldNames, dataFieldNames[i])) {
					Attribute definedAttribute = ecoconfig.getDefineAttribute().getAttribute()[i];
					
					attributes[j][0] = definedAttribute.getName();
					attributes[j][1] = definedAttribute.getType();
					attributes[j][2] = definedAttribute.getDisplayName();
					attributes[j][3] = String.valueOf(definedAttribute.getHide());
					attributes[j++][4] = definedAttribute.getDisplayFormat();					
				}
			}
		}

		return attributes;
	}

	/**
	 * Collects the header names whose column type ReflectionUtils treats as numeric, in header
	 * order; the result stays null when there are none. getNonNumericAttributes collects the
	 * remaining headers.
	 */
	public String[] getNumericAttributes() {
		int length = (dataFieldTypes == null)? 0	: dataFieldTypes.length;
		String[] numericAttributes = null;
			
		for (int i = 0; i < length; i++) {
			if (ReflectionUtils.isNumber(dataFieldTypes[i])) {
				numericAttributes = ArrayUtils.add(numericAttributes, dataFieldNames[i]);
			}
		}
		
		return numericAttributes;
	}
	
	public String[] getNonNumericAttributes() {
		int length = (dataFieldTypes == null)? 0	: dataFieldTypes.length;
		String[] nonNumericAttributes = null;
				
		for (int i = 0; i < length; i++) {
			if (! ReflectionUtils.isNumber(dataFieldTypes[i])) {
				nonNumericAttributes = ArrayUtils.add(nonNumericAttributes, dataFieldNames[i]);
			}
		}
		
		return nonNumericAttributes;
	}
	
	/**
	 * False when the column is not among the headers or its index falls outside the type array;
	 * isDate applies the same guard.
	 */
	public boolean isNumeric(String column) {
		int i = ArrayUtils.getMatchedIndex(dataFieldNames, column);
		return (i >= 0 && i < dataFieldTypes.length)? ReflectionUtils.isNumber(dataFieldTypes[i]) : false;
	}
	
	public boolean isDate(String column) {
		int i = ArrayUtils.getMatchedIndex(dataFieldNames, column);
		return (i >= 0 && i < dataFieldTypes.length)? ReflectionUtils.isDate(dataFieldTypes[i]) : false;
	}
	
	/**
	 * Each non-numeric header becomes {field-format name, "", "false", group flag}; the flag
	 * compares the raw header name with the dashboard group attribute names. With non-numeric
	 * headers [Region, Owner] and group [Region], the flags are "true" and "false". The result is
	 * an empty array, not null, when there are no non-numeric headers.
	 */
	public String[][] getCategories() {
            
                String groupAttr[] = null;
                if(this.ecoconfig.getDashboards().getGroupAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length>0){
                    groupAttr = new String[this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length];
                    for(int i=0; i<this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getGroupAttributes().getAttribute()[i] ;
                            if(attribute!=null) groupAttr[i] = attribute.getName();
                    }
                }
            
		String[] nonNumericAttributes = getNonNumericAttributes();
	
		int j = 0;
		int length = (nonNumericAttributes == null)? 0 : nonNumericAttributes.length;
		String[][] categories = new String[length][4];

		for (int i = 0; i < length; i++) {
			categories[j][0] = getAttributeString(nonNumericAttributes[i]);
			categories[j][1] = "";
			categories[j][2] = String.valueOf(false);
                        categories[j++][3] = String.valueOf(ArrayUtils.contains(groupAttr, nonNumericAttributes[i]) ? true : false);
		}		
		
		return categories;
	}
	
	/**
	 * Returns one-column rows of field-format group attribute names, or null when no group
	 * attributes are configured; a null attribute gives a null row entry through the Object
	 * overload.
	 */
	public String[][] getGroupAttributes() {
		String[][] groupAttributes = null;
		
		Object[] filtered = null;		
                
                if(this.ecoconfig.getDashboards().getGroupAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length>0){
                    filtered =  new Object[this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length]; 
                    for(int i=0; i<this.ecoconfig.getDashboards().getGroupAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getGroupAttributes().getAttribute()[i] ;
                            if(attribute!=null) filtered[i] = attribute.getName();
                    }
                }
		        
		int length = (filtered == null)? 0 : filtered.length;
		
		if (length > 0) {
			groupAttributes = new String[length][1];
				
			for (int i = 0; i < length; i++) {
				groupAttributes[i][0] = getAttributeString(filtered[i]);
			}
		}
			
		return groupAttributes;
	}
	
	/**
	 * A null-safe bridge that converts any object to its string form before formatting.
	 */
	private String getAttributeString(Object column) {
		return (column != null)? getAttributeString(column.toString()) : null;
	}
	
	/**
	 * An empty or null column gives null; any other value goes through
	 * StringUtils.toJavaFieldFormat.
	 */
	public String getAttributeString(String column) {
		return (! StringUtils.isNull(column))? StringUtils.toJavaFieldFormat(column) : null;
	}
	
	/**
	 * Each row holds {field-format name, filter kind}, and the third slot stays null. The kind is
	 * chosen from the raw name's header type: numeric gives "numberrange", otherwise a date gives
	 * "date", and anything else, including a name that is not a header, gives "combo".
	 */
	public String[][] getSearchAttributes() {
		String[][] searchAttributes = null;
		Object[] filtered = null;		
                if(this.ecoconfig.getDashboards().getSearchAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getSearchAttributes().getAttribute().length>0){
                    filtered = new Object[this.ecoconfig.getDashboards().getSearchAttributes().getAttribute().length]; 
                    for(int i=0; i<this.ecoconfig.getDashboards().getSearchAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getSearchAttributes().getAttribute()[i] ;
                            if(attribute!=null) filtered[i] = attribute.getName();
                    }
                }

		int length = (filtered == null)? 0 : filtered.length;
		if (length > 0) {	
			searchAttributes = new String[length][3];
			for (int i = 0; i < length; i++) {
				searchAttributes[i][0] = getAttributeString(filtered[i].toString());
				searchAttributes[i][1] = (isNumeric(filtered[i].toString()))? "numberrange" : (isDate(filtered[i].toString()))? "date" : "combo";
			}
		}

		return searchAttributes;
	}

	/**
	 * Labels each aggregate attribute as "<field-format name> (<type>)", for example "… (Average)"
	 * after normalisation; only column 0 of the eight is filled, and the row index stands in for
	 * the type when no type exists at that position.
	 */
	public String[][] getMeterChartAttributes() {
		String[][] meterattributes = null;		
		String[][] aggregateattributes = getArtifactAggregateAttributes(false);		
		Object[] filtered = null;
                
                if(this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length>0){
                    filtered = new Object[this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length]; 
                    for(int i=0; i<this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()[i] ;
                            if(attribute!=null) filtered[i] = attribute.getType();
                    }
                }

		int length = (aggregateattributes == null)? 0 : aggregateattributes.length;
		int length2 = (filtered == null)? 0 : filtered.length;
		if (length > 0 ) 
		{	
			meterattributes = new String[length][8];
			for (int i = 0; i < length; i++) 
			{
				meterattributes[i][0] = aggregateattributes[i][0].toString() + " (" + ((i<length2)?filtered[i]:i) + ")";
			}				
		}

		return meterattributes;
	}
	
	/**
	 * With forDashboardConfig true, the stored display type is mapped back to a dashboard code, so
	 * "Average" (normalised from "AVG") becomes "AVG" and an unknown type also gives "AVG". With
	 * false, the stored type is returned as it is.
	 */
	public String[][] getArtifactAggregateAttributes(boolean forDashboardConfig) {
		String[][] aggregateAttributes = null;
		Object[] filtered = null;
		Object[] filteredTypes = null;
                
                if(this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()!=null &&
                   this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length>0){
                    filtered = new Object[this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length]; 
                    filteredTypes = new Object[this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length]; 
                    for(int i=0; i<this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute().length;i++){
                            Attribute attribute = this.ecoconfig.getDashboards().getAggregateAttributes().getAttribute()[i] ;
                            if(attribute!=null) {
                                filtered[i] = attribute.getName();
                                filteredTypes[i] = attribute.getType();
                            }
                    }
                }

		int length = (filtered == null)? 0 : filtered.length;
		int length2 = (filteredTypes == null)? 0 : filteredTypes.length;
		if (length > 0) {	
			aggregateAttributes = new String[length][2];
			for (int i = 0; i < length; i++) {
				aggregateAttributes[i][0] = getAttributeString(filtered[i].toString());
				if (forDashboardConfig) {
					aggregateAttributes[i][1] = (i<length2)? getDashboardAggregateType(filteredTypes[i].toString()) : DASHBOARD_AGGREGATE_TYPES[0];					
				} else {
					aggregateAttributes[i][1] = String.valueOf((i<length2)? filteredTypes[i].toString() : AGGREGATE_TYPES[0]);
				}
			}
		}		

		return aggregateAttributes;
	}	

	public String getLabelStyle() {
		return labelStyle;
	}
		
	/**
	 * The position of the type in AGGREGATE_TYPES picks the code at the same position in
	 * DASHBOARD_AGGREGATE_TYPES, so "Maximum" (index 2) gives "MAX"; when nothing matches, the
	 * result is "AVG".
	 */
	private String getDashboardAggregateType(String type) {
		int index = ArrayUtils.getMatchedIndex(AGGREGATE_TYPES, type, true);
		return (index >= 0)? DASHBOARD_AGGREGATE_TYPES[index] : DASHBOARD_AGGREGATE_TYPES[0];
	}

	/**
	 * @return the ecoconfig
	 */
	public Ecoconfig getEcoconfig() {
		return ecoconfig;
	}

	/**
	 * @param ecoconfig the ecoconfig to set
	 */
	public void setEcoconfig(Ecoconfig ecoconfig) {
		this.ecoconfig = ecoconfig;
	}
    
	/**
	 * processExcelWizard reads this path to open the workbook.
	 */
	public String getFilePath(){
		return this.getEcoconfig().getDatasource().getFile();
	}

        /**
         * Returns the URL of the first KML link in the features section.
         */
        public String getKmlLink(){
		return this.getEcoconfig().getFeatures().getKmlLink(0).getUrl();
	}
  
	/**
	 * Changes only the configuration; the open workbook and the header arrays read from it stay as
	 * they were.
	 */
	public void setFilePath(String path){
		this.getEcoconfig().getDatasource().setFile(path);
	}
        
        /**
         * True only when the column bound to height exactly matches, case included, the name of a
         * defined attribute; isRadiusColumnExist applies the same test to the radius column.
         */
        public boolean isHeightColumnExist(){
            String heightColumnName = this.getHeight();
            Attribute[] attribute =  ecoconfig.getDefineAttribute().getAttribute();
            if(heightColumnName!=null && attribute!=null && attribute.length>0){
                for(Attribute attr : attribute){
                    if(attr.getName()!=null && attr.getName().equals(heightColumnName))
                        return true;
                }
            }
            return false;
        }
        
        public boolean isRadiusColumnExist(){
            String radiusColumnName = this.getRadius();
            Attribute[] attribute =  ecoconfig.getDefineAttribute().getAttribute();
            if(radiusColumnName!=null && attribute!=null && attribute.length>0){
                for(Attribute attr : attribute){
                    if(attr.getName()!=null && attr.getName().equals(radiusColumnName))
                        return true;
                }
            }
            return false;
        }
        
        public void readMyPlaceData(){
            
        }
        
        public static void main(String[] args) {

        }
}
