/*
 * Reads chart rows from a CSV or Excel file, chosen by file name or by the filetype parameter, and
 * lets parameters pick the time, type and value columns by index. getContents loads the file
 * first. It then sets the header flag and the date format that getDate later uses to parse text
 * dates, so getDate depends on getContents having run. Header names from the file are kept and
 * reported as the dashboard attribute names. Column-index parameters override the base class rules
 * only when they are present.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.excel.CSVFile;
import com.obrerex.excel.ExcelFile;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class ExcelChartDataXMLRenderer extends BaseChartDataXMLRenderer {
	
	// Parameters for getting rendering the Excel/CSV file.
	protected static final String PARAM_TIME_COLUMN_INDEX = "timecolumnindex";
	protected static final String PARAM_TYPE_COLUMN_INDEX = "typecolumnindex";
	protected static final String PARAM_VALUE_COLUMN_INDEX = "valuecolumnindex";
	protected static final String PARAM_VALUE_HEADER_ROW_INDEX = "headerrowindex";
	
	// Common parameters
	protected static final String PARAM_SHEET_INDEX = "sheetindex";
	protected static final String PARAM_START_ROW_INDEX = "startrowindex";
	protected static final String PARAM_END_ROW_INDEX = "endrowindex";
	
	// Specific to CSV file retrieval
	protected static final String PARAM_CSV_FIELD_SEPARATOR = "csvfieldseparator";
	protected static final String PARAM_CSV_TEXT_QUALIFIER = "csvtextqualifier";
	protected static final String PARAM_FIRST_ROW_HAS_NAMES = "firstrowhasnames";
	
	protected static final String PARAM_FILE_NAME = "filename";
	protected static final String PARAM_FILE_TYPE = "filetype";
	protected static final String PARAM_DATE_FORMAT = "dateformat";
	
	/**
	 * Set to true whenever no headerrowindex is given, and overwritten afterwards by
	 * firstrowhasnames when that parameter is present.
	 */
	protected boolean firstRowHasNames = true;
	/**
	 * Parser for text dates. It is kept across calls, so a call without a format parameter or a
	 * dashboard format reuses the last valid one.
	 */
	private SimpleDateFormat dateFormat = null;
	
	protected String[] headerNames = null;

	public ExcelChartDataXMLRenderer() {
	}
	
	public Object[][] getContents(Map params, Date startDate, Date endDate) {
		Object[][] fileContents = getFileContents(params);
		String firstRowNames = (String) params.get(PARAM_FIRST_ROW_HAS_NAMES);
		if (firstRowNames != null) {
			firstRowHasNames = StringUtils.getBoolean(firstRowNames);
		}
		// The dateformat parameter takes priority over the dashboard's date field format.
		String dateFormatStr = (String) params.get(PARAM_DATE_FORMAT);
		if (StringUtils.isNull(dateFormatStr) && baseChartDashboardModel != null) {
			dateFormatStr = baseChartDashboardModel.getDatefieldformat();
		}
        if (!StringUtils.isNull(dateFormatStr)) {
            // SimpleDateFormat rejects a bad pattern with an exception; it is logged and the
            // previous formatter stays in place.
            try {
            	dateFormat = new SimpleDateFormat(dateFormatStr);
            } catch (Exception excp) {
            	Logger.error("Not a valid dateformat = [" 
            			+ dateFormatStr + "]", ExcelChartDataXMLRenderer.class);
            }
        }
		return fileContents;
	}
	
	/**
	 * Throws when there is no file name and returns null when the file is neither CSV nor XLS. The
	 * type comes from the extension, compared case-insensitively, or from the filetype parameter,
	 * and CSV is checked first.
	 */
	protected Object[][] getFileContents(Map params) {
		String fileName = (String) params.get(PARAM_FILE_NAME);
		if (StringUtils.isNull(fileName)) {
			throw new EHRuntimeException("filename parameter can not be null");
		}
		String fileType = (String) params.get(PARAM_FILE_TYPE);
		int startRowIndex = StringUtils.getInt((String) params.get(PARAM_START_ROW_INDEX));
		int endRowIndex = StringUtils.getInt((String) params.get(PARAM_END_ROW_INDEX));
		int headerRowIndex = StringUtils.getInt((String) params.get(PARAM_VALUE_HEADER_ROW_INDEX));
		int sheetIndex = StringUtils.getInt((String) params.get(PARAM_SHEET_INDEX));
		// When headerrowindex is absent, the top row is the header.
		if (!params.containsKey(PARAM_VALUE_HEADER_ROW_INDEX)) {
			headerRowIndex = 0; // Top row
			firstRowHasNames = true;
		}
		// If 'csv' then we read .csv file
		if ((fileName.toLowerCase().trim().endsWith(".csv"))
			|| (fileType != null
					&& fileType.toLowerCase().equals("csv"))) { 
			String fieldSeparator = (String) params.get(PARAM_CSV_FIELD_SEPARATOR);
			// A comma is the default field separator.
			if (StringUtils.isNull(fieldSeparator)) {
				fieldSeparator = ",";
			}
			String textQualifier = (String) params.get(PARAM_CSV_TEXT_QUALIFIER);
			CSVFile csvFile = new CSVFile(fileName, fieldSeparator, headerRowIndex, textQualifier);
			headerNames = csvFile.getHeaderNames();
			return csvFile.getContents(startRowIndex, endRowIndex);
		}
		// If 'xls' then we read .xls file (MS-Excel)
		else if ((fileName.toLowerCase().trim().endsWith(".xls"))
				|| (fileType != null
						&& fileType.toLowerCase().equals("xls"))) {
			// A negative header row index is clamped to 0 for Excel; CSV receives it unchanged.
			ExcelFile excelFile = new ExcelFile(fileName,
					(headerRowIndex < 0 ? 0 : headerRowIndex), sheetIndex);
			headerNames = excelFile.getHeaderNames();
			return excelFile.getContents(startRowIndex, endRowIndex);
		}
		return null;
	}

	/**
	 * A timecolumnindex parameter such as "0" overrides the base column lookup; the type and value
	 * getters below follow the same rule.
	 */
	protected int getTimeColumnIndex(Map params) {
		String timeColIndex = (String) params.get(PARAM_TIME_COLUMN_INDEX);
		if (StringUtils.isNull(timeColIndex)) {
			return super.getTimeColumnIndex(params);
		}
		return StringUtils.getInt(timeColIndex);
	}
	
	protected int getTypeColumnIndex(Map params) {
		String typeColIndex = (String) params.get(PARAM_TYPE_COLUMN_INDEX);
		if  (StringUtils.isNull(typeColIndex)) {
			return super.getTypeColumnIndex(params);
		}
		return StringUtils.getInt(typeColIndex);
	}
	
	protected int[] getValueColumnIndices(Map params) {
		String valueColIndex = (String) params.get(PARAM_VALUE_COLUMN_INDEX);
		if  (StringUtils.isNull(valueColIndex)) {
			return super.getValueColumnIndices(params);
		}
		return new int[]{StringUtils.getInt(valueColIndex)};
	}
	
	/**
	 * Date values pass through unchanged; other values are parsed as text only when a date format
	 * is set, and otherwise null is returned.
	 */
	protected Date getDate(Object dateStrObj) {
		if (dateStrObj != null) {
			if (dateStrObj instanceof Date) {
				return (Date) dateStrObj;
			} else if (dateFormat != null) {
				return DateUtils.getDate(dateStrObj.toString(), dateFormat);
			}
		}
		return null;
	}
	
	/**
	 * Falls back to the base names until a file has been read.
	 */
	protected String[] getDashboardAttributeNames() {
		return (headerNames == null ? super.getDashboardAttributeNames() : headerNames);
	}
	
	/**
	 * Standalone run that reads rows 100 to 102 of a CSV file with time, type and value in columns
	 * 0, 1 and 2, then prints the marshaled model.
	 */
	public static void main(String[] args) {
		Hashtable params = new Hashtable();
		params.put(PARAM_FILE_NAME, "C:/Magma/demodata/RANDOM_VALUE_GENERATOR.csv");
		params.put(PARAM_TIME_COLUMN_INDEX, "0");
		params.put(PARAM_TYPE_COLUMN_INDEX, "1");
		params.put(PARAM_VALUE_COLUMN_INDEX, "2");
		params.put(PARAM_DATE_FORMAT, "M/d/yyyy");
		params.put(PARAM_START_ROW_INDEX, "100");
		params.put(PARAM_END_ROW_INDEX, "102");
		
		ExcelChartDataXMLRenderer chartDataRenderer = new ExcelChartDataXMLRenderer();
		Object chartDataModel = chartDataRenderer.renderModel(params);
		System.out.println(CastorUtils.marshal(chartDataModel));
	}
	
}
