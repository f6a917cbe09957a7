package com.obrerex.magma.renderer.component;

import com.obrerex.excel.ExcelUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.renderer.chart.ExcelChartDataXMLRenderer;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class ExcelToXMLDataRenderer extends BaseXMLRenderImpl {

	/**
	 * XML start tag
	 */
	public static final String XML_START_TAG = "<";

	/**
	 * XML end tag
	 */
	public static final String XML_END_TAG = ">";

	/**
	 * XML end tag start
	 */
	public static final String XML_END_TAG_START = "</";

	/**
	 * XML end tag end
	 */
	public static final String XML_END_TAG_END = "/>";

	/**
	 * XML header
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\"?>";

	/**
	 * PARAM_FIRST_ROW_HAS_NAMES
	 */
	protected static final String PARAM_FIRST_ROW_HAS_NAMES = "firstrowhasnames";

	/**
	 * PARAM_FILE_NAME
	 */
	protected static final String PARAM_FILE_NAME = "filename";

	/**
	 * PARAM_DATE_FORMAT
	 */
	protected static final String PARAM_DATE_FORMAT = "dateformat";

	/**
	 * PARAM_FORMAT
	 */
	protected static final String PARAM_FORMAT = "format";

	/**
	 * filter
	 */
	protected static final String PARAM_FILTER = "filter";

	protected boolean firstRowHasNames = true;

	/**
	 * SimpleDateFormat
	 */
	private SimpleDateFormat dateFormat = null;

	/**
	 * filter
	 */
	private Properties filter;

	/**
	 * headerRow
	 */
	String[] headerRow = null;

	/**
	 * Returns the java class name of the domain object contained in the
	 * session.
	 * 
	 * @return - class name of the domain object contained in the session.
	 */
	public Class getModelType() {
		return ExcelToXMLDataRenderer.class;
	}

	public Object[][] getContents(Map parms) {
		Object[][] contents = (Object[][]) null;

		String fileName = (String) parms.get(PARAM_FILE_NAME);
		if (StringUtils.isNull(fileName)) {
			throw new EHRuntimeException("filename parameter can not be null");
		}

		contents = ExcelUtils.readContents(fileName);

		String val = (String) parms.get(PARAM_FIRST_ROW_HAS_NAMES);
		if (val != null) {
			this.firstRowHasNames = StringUtils.getBoolean(val);
		}

		// get the date format
		String dateFmt = (String) parms.get(PARAM_DATE_FORMAT);
		if (dateFmt != null) {
			try {
				this.dateFormat = new SimpleDateFormat(dateFmt);
			} catch (Exception e) {
				Logger
						.error(
								"Not a valid dateformat = [" + dateFmt + "]",
								ExcelChartDataXMLRenderer.class);
			}
		} else {
			this.dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		}

		this.filter = new Properties();
		val = (String) parms.get(PARAM_FILTER);

		if (val != null) {
			String[] tokens = val.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String[] arr = tokens[i].split("=");
				if (arr.length == 2) {
					this.filter.put(arr[0], arr[1]);
				}
			}
		}

		return contents;

	}

	public Object renderModel(Map parms) {
		StringBuffer sb = new StringBuffer();
		sb.append(XML_HEADER);
		sb.append(XML_START_TAG).append("data").append(XML_END_TAG);
		sb.append("\n");

		sb.append(render(parms));

		sb.append(XML_END_TAG_START).append("data").append(XML_END_TAG);

		return sb.toString();
	}

	private Object render(Map params) {
		Object[][] data = getContents(params);

		int dataStartIndex = 0;
		ArrayList headerArlst = new ArrayList();

		if (this.firstRowHasNames) {
			if (data[0] != null) {
				for (int i = 0; i < data[0].length; i++) {
					// An unnamed column keeps its place as null, so each name stays over its values.
					headerArlst.add(data[0][i] != null ? toTagName(data[0][i].toString()) : null);
				}
			}

			dataStartIndex = 1;
		} else {
			// Without a row of names the columns take their labels (A, B, ...).
			int columns = 0;
			for (int i = 0; i < data.length; i++) {
				columns = Math.max(columns, data[i] == null ? 0 : data[i].length);
			}
			for (int i = 0; i < columns; i++) {
				headerArlst.add(ExcelUtils.getHeader(i));
			}
		}

		// now for each row create the xml

		headerRow = (String[]) headerArlst.toArray(new String[0]);

		StringBuffer sb = new StringBuffer();

		sb.append(XML_START_TAG).append("columnnames").append(XML_END_TAG);

		String separator = "";
		for (int i = 0; i < headerRow.length; i++) {
			if (headerRow[i] != null) {
				sb.append(separator).append(headerRow[i]);
				separator = ",";
			}
		}

		sb.append(XML_END_TAG_START).append("columnnames").append(XML_END_TAG);
		sb.append("\n");

		for (int i = dataStartIndex; i < data.length; i++) {
			if (matchesFilter(data[i])) {
				sb.append(XML_START_TAG).append("row").append(XML_END_TAG);
				sb.append("\n");

				for (int j = 0; j < headerRow.length; j++) {
					// An unnamed column has no tag, so its values are left out.
					if (headerRow[j] == null) {
						continue;
					}

					sb.append(XML_START_TAG).append(headerRow[j]).append(
							XML_END_TAG);

					// A row ends at its last filled cell, so the cells after it are empty.
					sb.append(formatData(j < data[i].length ? data[i][j] : null));

					sb.append(XML_END_TAG_START).append(headerRow[j]).append(
							XML_END_TAG);
					sb.append("\n");
				}

				sb.append(XML_END_TAG_START).append("row").append(XML_END_TAG);
				sb.append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Formats a cell value as XML text; empty cells become "NA".
	 */
	private String formatData(Object data) {
		if (data == null) {
			return "NA";
		}

		if (data instanceof Date && this.dateFormat != null) {
			return this.dateFormat.format((Date) data);
		}

		return escapeXml(data.toString());
	}

	/**
	 * The column name as an XML tag name: each character that a name may not hold becomes '_', and
	 * a name that does not start with a letter or '_' gets a leading '_'.
	 */
	private static String toTagName(String name) {
		String tag = name.replaceAll("[^\\p{L}\\p{N}_.-]", "_");
		return tag.matches("[\\p{L}_].*") ? tag : "_" + tag;
	}

	/**
	 * Escapes the characters that are not allowed in XML text.
	 */
	private static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Checks the row against the filter column values.
	 */
	private boolean matchesFilter(Object[] data) {
		if (this.filter.size() == 0) {
			return true;
		}

		for (int i = 0; i < data.length && i < headerRow.length; i++) {
			String val = (headerRow[i] != null ? this.filter.getProperty(headerRow[i]) : null);
			if (val != null) {
				if (data[i] == null || !data[i].toString().equals(val)) {

					return false;
				}
			}
		}

		return true;
	}

	protected Date getDate(Object object) {
		if (object != null) {
			if (object instanceof Date) {
				return (Date) object;
			} else if (this.dateFormat != null) {
				return DateUtils.getDate(object.toString(), this.dateFormat);
			}
		}

		return null;
	}

}
