/*
 * Turns a DataTable into chart XML. transform stores the table and the chart dashboard model, and
 * renderXML writes the declaration and a chartdataroot element with optional mindate, maxdate and
 * extra root attributes. It then adds the chartdata content and the dashboard configuration. While
 * scanning column ids, renderXML saves in instance fields the indices of the columns named by the
 * table's latitude, longitude and coordinates custom properties, and addAttributes reads those
 * fields for every row. When the dashboard names a series type column, rows are grouped into one
 * chartdata element per series value; otherwise all rows go into a single chartdata element.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableCell;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.Value;
import com.dalrario.analytics.DataTableUtils;
import com.dalrario.config.dashboard.model.Basechartdashboardtype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a renderer which transforms a given <code>DataTable</code> object into an XML. It is
 * used in conjunction with the simplechart component.
 * 
 * The latitude, longitude and coordinates columns are taken from the datatable custom properties
 * latitude, longitude and coordinates. The coordinates column takes precedence over latitude and longitude.
 */
public class DataTableSimpleChartXMLRenderer extends
        BaseDataTableAttributeXMLRenderer {

	private static final String ROOT_ELEMENT = "chartdataroot";
	private static final String ELEMENT_CHARTDATA = "chartdata";
	private static final String ATTRIBUTE_NAME = "name";
	/**
	 * Set by transform only when the dashboard type is a Basechartdashboardtype; while it is null,
	 * getTypeColumnName returns null and the ungrouped output is chosen.
	 */
	protected Basechartdashboardtype baseChartDashboardModel = null;
	/**
	 * Column indices found in renderXML, or -1 when the table has no matching column;
	 * addAttributes reads them for every row to build the coordinates attribute.
	 */
	private int latColumnIndex = -1;
	private int longColumnIndex = -1;
	private int coordColumnIndex = -1;
	private int[] colIndices = null;
	/**
	 * Number of leading cells addAttributes writes per row; renderXML sets it to the count of
	 * plain columns, but both buildChartData overloads overwrite it with the table's total column
	 * count before any row is written.
	 */
	private int noOfColumns = -1;
	private ArrayList<String> columnNamesList = null;

	/**
     * {@inheritDoc}
     */
	@Override
	public Object transform(Map properties, DataTable dataTable) {
		StringBuffer xmlResponse = null;
		// Stored before rendering because addAttributes looks up column ids through this field.
		this.dataTable = dataTable;
		if (dataTable != null) {
			// dashboardType is checked only after initialize(properties) has run.
			initialize(properties);
			if (dashboardType instanceof Basechartdashboardtype) {
				baseChartDashboardModel = (Basechartdashboardtype) dashboardType;
			}
			xmlResponse = renderXML(dataTable);
			if (xmlResponse == null)
				Logger.error("Failed to create XML output for Datatable",
				        DataTableSimpleChartXMLRenderer.class);
		}
		// Returns null only for a null table; a rendering failure is not returned as null but
		// thrown from renderXML as an EHRuntimeException.
		return (xmlResponse != null) ? xmlResponse.toString() : null;
	}

	/**
	 * This function renders xml for datatable
	 * 
	 * @param dataTable
	 * @return the rendered xml, or null if the datatable is null
	 */
	private StringBuffer renderXML(DataTable dataTable) {
		StringBuffer xmlBuffer = null;
		if (null != dataTable) {
			xmlBuffer = new StringBuffer();
			int rowCount = dataTable.getNumberOfRows();
			int colCount = dataTable.getNumberOfColumns();
			// A table with no rows or no columns takes the else branch and gets only the XML
			// declaration and a self-closing root element.
			if ((colCount > 0) && (rowCount > 0)) {
				try {

					// minDate and maxDate are read right after this call to decide whether the
					// mindate and maxdate attributes are written.
					initializeDateRange(dataTable);

					xmlBuffer
					        .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
					xmlBuffer.append("<").append(getRootNode());
					if (!StringUtils.isNull(minDate)) {
						addAttribute(xmlBuffer, "mindate",
						        minDate);
					}
					if (!StringUtils.isNull(maxDate)) {
						addAttribute(xmlBuffer, "maxdate",
						        maxDate);
					}

					StringBuffer rootElementAttrs = getRootElementAttributes();
					if (rootElementAttrs != null) {
						xmlBuffer.append(' ').append(rootElementAttrs).append(
						        ' ');
					}
					xmlBuffer.append(">");
					String latColumnName = dataTable.getCustomProperty("latitude");
					String longColumnName = dataTable.getCustomProperty("longitude");
					String coordinatesColumnName = dataTable.getCustomProperty("coordinates");
					int[] colIndices = new int[0];
					ArrayList<String> columnNamesList = new ArrayList<String>();
					String seriesTypeColumn = getTypeColumnName();
					int seriesTypeColIndex = -1;
					// Each column id is matched in order against latitude, longitude, coordinates
					// and then the series type column, so a column counts only as the first of
					// these it equals; every other column becomes a plain column. A null custom
					// property matches no id.
					for (int colCounter = 0; colCounter < colCount; colCounter++) {
						String colName = dataTable.getColumnDescription(
						        colCounter).getId();
						if (colName.equals(latColumnName)) {
							setLatColumnIndex(colCounter);
						} else if (colName.equals(longColumnName)) {
							setLongColumnIndex(colCounter);
						} else if (colName.equals(coordinatesColumnName)) {
							setCoordColumnIndex(colCounter);
						} else if ((seriesTypeColumn != null) && colName.equals(seriesTypeColumn)) {
							seriesTypeColIndex = colCounter;
						} else {
							colIndices = ArrayUtils.add(colIndices, colCounter);
							columnNamesList.add(colName);
						}
					}
					setColIndices(colIndices);
					setColumnNamesList(columnNamesList);
					int noOfColumns = getColIndices().length;
					setNoOfColumns(noOfColumns);
					StringBuffer chartBuffer = null;
					// A found series type column selects the grouping overload; with no configured
					// name, or when no column id equals it, all rows go into a single chartdata
					// element.
					if (seriesTypeColIndex >= 0) {
						chartBuffer = buildChartData(dataTable, xmlBuffer, seriesTypeColIndex);
					} else {
						chartBuffer = buildChartData(dataTable, xmlBuffer);
					}

					// The returned buffer replaces xmlBuffer, so an override must return a buffer
					// holding everything written so far; the default returns it unchanged.
					xmlBuffer = addCustomChartSeries(chartBuffer);

					addDashboardConfiguration(xmlBuffer);
					xmlBuffer.append("</" + getRootNode() + ">");
				} catch (Throwable t) {
					throw new EHRuntimeException(
					        "Error ["
					                + t.getLocalizedMessage()
					                + "] occurred while rendering xml for the datatable",
					        t);
				}
			} else {
				xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xmlBuffer.append("<").append(getRootNode());
				xmlBuffer.append("/>");
			}
		}
		return xmlBuffer;
	}

	protected StringBuffer addCustomChartSeries(StringBuffer buffer) {

		return buffer;

	}

	/**
	 * Writes one chartdata element holding one attribute element per row, in table order; nothing
	 * is written when the table has no columns.
	 */
	protected StringBuffer buildChartData(DataTable dataTable, StringBuffer buffer) {
		this.dataTable = dataTable;
		Collection<TableRow> rows = dataTable.getRows();
		Iterator<TableRow> rowsIterator = rows.iterator();
		TableRow currentTableRow = null;
		int noOfColumns = dataTable.getNumberOfColumns();
		setNoOfColumns(noOfColumns);
		if (noOfColumns > 0) {
			buffer.append("<").append(ELEMENT_CHARTDATA);
			buffer.append(">");
			while (rowsIterator.hasNext()) {
				currentTableRow = rowsIterator.next();
				addAttributes(buffer, currentTableRow);
			}
			buffer.append("</").append(ELEMENT_CHARTDATA).append(">");
		}
		return buffer;
	}

	/**
	 * Rows whose series cell has no value are skipped. For series values A, B, A in rows 1 to 3,
	 * the output is a chartdata element named A holding rows 1 and 3, then one named B holding row
	 * 2.
	 */
	protected StringBuffer buildChartData(DataTable dataTable, StringBuffer buffer,
			int seriesTypeColIndex) {
		this.dataTable = dataTable;
		Collection<TableRow> rows = dataTable.getRows();
		Iterator<TableRow> rowsIterator = rows.iterator();
		TableRow currentTableRow = null;
		int noOfColumns = dataTable.getNumberOfColumns();
		setNoOfColumns(noOfColumns);
		if (noOfColumns > 0) {
			// one chartdata element per series value, in order of first appearance
			Map<String, StringBuffer> seriesBuffers = new LinkedHashMap<String, StringBuffer>();
			TableCell tableCell = null;
			String seriesName = null;
			StringBuffer seriesBuffer = null;
			while (rowsIterator.hasNext()) {
				currentTableRow = rowsIterator.next();
				tableCell = currentTableRow.getCell(seriesTypeColIndex);
				seriesName = getCellValue(tableCell);
				if (seriesName == null)
					continue;
				seriesBuffer = seriesBuffers.get(seriesName);
				if (seriesBuffer == null) {
					seriesBuffer = new StringBuffer();
					seriesBuffer.append("<").append(ELEMENT_CHARTDATA);

					addAttribute(seriesBuffer, ATTRIBUTE_NAME, seriesName);
					seriesBuffer.append(">");
					seriesBuffers.put(seriesName, seriesBuffer);
				}
				addAttributes(seriesBuffer, currentTableRow);
			}
			// Each series buffer holds only its opening tag and its rows, so the closing tag is
			// appended here as each buffer is copied into the main buffer.
			Set<Map.Entry<String, StringBuffer>> entries = seriesBuffers.entrySet();
			for (Map.Entry<String, StringBuffer> entry : entries) {
				seriesBuffer = entry.getValue();
				buffer.append(seriesBuffer);
				buffer.append("</").append(ELEMENT_CHARTDATA).append(">");
			}
		}
		return buffer;
	}

	/**
	 * Writes one self-closing attribute element per row, with one XML attribute per column
	 * position from 0 to noOfColumns - 1, named by the column id. A coordinates attribute follows
	 * when the coordinates column, or both the latitude and longitude columns, were found.
	 */
	protected void addAttributes(StringBuffer buffer, TableRow currentTableRow) {
		TableCell tableCell = null;
		String cellValue = null;
		TableCell cell = null;
		buffer.append("<").append("attribute");
		for (int colCounter = 0; colCounter < noOfColumns; colCounter++) {
			tableCell = currentTableRow.getCell(colCounter);
			cellValue = getCellValue(tableCell);
			addAttribute(buffer, dataTable.getColumnDescription(
					colCounter).getId(), cellValue);
		}
		//curruntly support two kinds of lat and long, first patterns should be 
		// lat and long
		// cordinates
		// do not combine the above pattern 
		if ((getLatColumnIndex() != -1 
				&& getLongColumnIndex() != -1) 
				|| getCoordColumnIndex() != -1) {
			cellValue = null;
			// The coordinates column takes precedence over latitude and longitude; otherwise the
			// value is the longitude text, a comma, then the latitude text, so -73.9 and 40.7 give
			// -73.9,40.7.
			if (getCoordColumnIndex() != -1) {
				cell = currentTableRow.getCell(getCoordColumnIndex());
				if (cell != null && cell.getValue() != null) {
					cellValue = cell.getValue().toString();
				}
			} else {
				cell = currentTableRow.getCell(getLongColumnIndex());
				if (cell != null && cell.getValue() != null) {
					cellValue = cell.getValue().toString();
				}
				cell = currentTableRow.getCell(getLatColumnIndex());
				if (cell != null && cell.getValue() != null) {
					cellValue = cellValue + "," + cell.getValue().toString();
				}
			}
			addAttribute(buffer, "coordinates", cellValue);
		}
		buffer.append("/>");
	}

	/**
	 * Returns null for a missing cell or a null value, formats Date objects with
	 * DEFAULT_DASHBOARD_SDF and uses toString for anything else.
	 */
	protected String getCellValue(TableCell tableCell) {
		String cellValue = null;
		Object obj;
		if (tableCell != null) {
			Value cellVal = tableCell.getValue();
			if (cellVal != null && !cellVal.isNull()) {
				obj = DataTableUtils.getJavaObject(cellVal);
				if (obj != null) {
					if (obj instanceof Date) {
						cellValue = DateUtils.format((Date) obj,
						        DEFAULT_DASHBOARD_SDF);
					} else {
						cellValue = obj.toString();
					}
				}
			}
		}
		return cellValue;
	}

	/**
	 * @return the latColumnIndex
	 */
	private int getLatColumnIndex() {
		return latColumnIndex;
	}

	/**
	 * @param latColumnIndex the latColumnIndex to set
	 */
	private void setLatColumnIndex(int latColumnIndex) {
		this.latColumnIndex = latColumnIndex;
	}

	/**
	 * @return the longColumnIndex
	 */
	private int getLongColumnIndex() {
		return longColumnIndex;
	}

	/**
	 * @param longColumnIndex the longColumnIndex to set
	 */
	private void setLongColumnIndex(int longColumnIndex) {
		this.longColumnIndex = longColumnIndex;
	}

	/**
	 * @return the coordColumnIndex
	 */
	private int getCoordColumnIndex() {
		return coordColumnIndex;
	}

	/**
	 * @param coordColumnIndex the coordColumnIndex to set
	 */
	private void setCoordColumnIndex(int coordColumnIndex) {
		this.coordColumnIndex = coordColumnIndex;
	}

	/**
	 * @return the colIndices
	 */
	private int[] getColIndices() {
		return colIndices;
	}

	/**
	 * @param colIndices the colIndices to set
	 */
	private void setColIndices(int[] colIndices) {
		this.colIndices = colIndices;
	}

	/**
	 * @param noOfColumns the noOfColumns to set
	 */
	private void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	/**
	 * @param columnNamesList the columnNamesList to set
	 */
	private void setColumnNamesList(ArrayList<String> columnNamesList) {
		this.columnNamesList = columnNamesList;
	}

	@Override
	protected String getRootNode() {
		return ROOT_ELEMENT;
	}

	/**
	 * Returns the series type field of the chart dashboard model, or null when transform set no
	 * such model.
	 */
	protected String getTypeColumnName() {
		if (baseChartDashboardModel != null) {
			return baseChartDashboardModel.getChartseriestypefield();
		}
		return null;
	}
}
