/*
 * Turns a DataTable into artifactdashboarddata XML whose attributes element holds one attribute
 * element per row. transform records the full row count and the sort order from the sortby
 * property, calls initialize, and pages the table through a query when pageIndex and pageSize
 * allow, before handing it to renderXML. renderXML writes the optional mindate, maxdate and
 * totalcount root attributes, then each row's plain columns by id, with date cells optionally
 * shifted to the user's time zone. Each row also gets a coordinates attribute built from the
 * columns named by the latitude, longitude and coordinates custom properties, and the dashboard
 * configuration follows the rows.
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
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.DataTableQueryBuilder;
import com.dalrario.analytics.DataTableUtils;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents a renderer which transforms a given <code>DataTable</code> object into an XML. It is
 * used in conjunction with attribute and tree components.
 * 
 * The latitude, longitude and coordinates columns are taken from the datatable custom properties
 * latitude, longitude and coordinates. The coordinates column takes precedence over latitude and longitude.
 */
public class DatatableAttributeXMLRenderer extends BaseDataTableAttributeXMLRenderer {

	private static final String ROOT_ELEMENT = "artifactdashboarddata";

	/**
	 * Row count of the table before paging, so totalcount reports the whole result rather than the
	 * current page.
	 */
	protected int totalRecordCount = 0;
	protected int noOfLevels = 0;
	protected int levelIndex = 0;
	protected int pageIndex = 0;
	protected int pageSize = 0;
	/**
	 * Sort clauses parsed from the sortby property; they are applied only in filterByPage, so an
	 * unpaged table keeps its own order.
	 */
	protected String[] sortFields = null;

	/**
     * {@inheritDoc}
     */
	@Override
	public Object transform(Map properties, DataTable dataTable) {
		StringBuffer xmlResponse = null;
		if (null != dataTable) {
			totalRecordCount = dataTable.getNumberOfRows();
			String sortBy = (String) properties.get("sortby");

			if (sortBy != null) {
				// Each field:true becomes the plain field and each field:false becomes field desc,
				// so name:true,age:false turns into name,age desc before it is split.
				sortBy = sortBy.replace(":true", "").replace(":false",
				        " desc");
				sortFields = StringUtils.split(sortBy);
			}

			// pageIndex and pageSize are tested only after initialize(properties) has run.
			initialize(properties);

			if (pageIndex >= 0 && pageSize > 0) {
				dataTable = filterByPage(dataTable);
			}

			xmlResponse = renderXML(dataTable);
			if (xmlResponse == null)
				Logger.error("Failed to create XML output for Datatable",
				        DatatableAttributeXMLRenderer.class);
		}
		return (xmlResponse != null) ? xmlResponse.toString() : null;
	}

	protected DataTable filterByPage(DataTable dataTable) {

		// Builds select * followed by the sort clause and the pagination clause for pageIndex and
		// pageSize, and runs it on the table; an empty table or unusable paging values return the
		// table unchanged.
		if (dataTable != null && totalRecordCount > 0 && pageIndex >= 0 && pageSize > 0) {
			StringBuffer sql = new StringBuffer("select * ");
			dataTable = DataTableController.executeQuery(DataTableQueryBuilder.addPaginationQuery(
			        DataTableQueryBuilder.addSortQuery(sql, sortFields), pageIndex, pageSize).toString(), dataTable);
		}

		return dataTable;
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

			// A table with no rows or no columns renders as the declaration and a self-closing
			// root element only.
			if ((colCount > 0) && (rowCount > 0)) {
				try {
					Collection<TableRow> rows = dataTable.getRows();
					Iterator<TableRow> rowsIterator = rows.iterator();
					TableRow currentTableRow = null;
					TableCell tableCell = null;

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

					// totalcount comes from the row count taken before paging.
					if (totalRecordCount > 0) {
						addAttribute(xmlBuffer, "totalcount",
						        totalRecordCount);
					}

					StringBuffer rootElementAttrs = getRootElementAttributes();
					if (rootElementAttrs != null) {
						xmlBuffer.append(' ').append(rootElementAttrs).append(
						        ' ');
					}
					xmlBuffer.append(">");
					xmlBuffer.append("<").append("attributes");
					xmlBuffer.append(">");
					String latColumnName = dataTable.getCustomProperty("latitude");
					String longColumnName = dataTable.getCustomProperty("longitude");
					String coordinatesColumnName = dataTable.getCustomProperty("coordinates");
					ArrayList<String> columnNamesList = new ArrayList<String>();
					int[] colIndices = new int[0];
					int latColumnIndex = -1;
					int longColumnIndex = -1;
					int coordColumnIndex = -1;
					// Columns named by the latitude, longitude or coordinates custom properties
					// are kept out of the plain column list and used only for the coordinates
					// attribute; the names written for the other columns come from
					// columnNamesList, in the same order as colIndices.
					for (int colCounter = 0; colCounter < colCount; colCounter++) {
						String colName = dataTable.getColumnDescription(
						        colCounter).getId();
						if (colName.equals(latColumnName)) {
							latColumnIndex = colCounter;
						} else if (colName.equals(longColumnName)) {
							longColumnIndex = colCounter;
						} else if (colName.equals(coordinatesColumnName)) {
							coordColumnIndex = colCounter;
						} else {
							colIndices = ArrayUtils.add(colIndices, colCounter);
							columnNamesList.add(colName);
						}
					}
					int noOfColumns = colIndices.length;
					TableCell cell = null;
					Object obj;
					String cellValue = null;
					// When only location columns exist, no row elements are written and the
					// attributes element stays empty.
					if (noOfColumns > 0) {
						while (rowsIterator.hasNext()) {
							currentTableRow = rowsIterator.next();

							xmlBuffer.append("<").append("attribute");
							for (int colCounter = 0; colCounter < noOfColumns; colCounter++) {
								tableCell = currentTableRow.getCell(colIndices[colCounter]);
								Value cellVal = tableCell.getValue();
								cellValue = null;
								if (cellVal != null && !cellVal.isNull()) {
									obj = DataTableUtils.getJavaObject(cellVal);
									if (obj != null) {
										if (obj instanceof Date) {
											cellValue = DateUtils.format(
											        (Date) obj,
											        DEFAULT_DASHBOARD_SDF);
											// The cast throws if dashboardType is not a
											// Baseattributedashboardtype, and the outer catch
											// rethrows that as an EHRuntimeException.
											Baseattributedashboardtype dashboard = (Baseattributedashboardtype) dashboardType;
											Attribute attribute = null;
											for (Iterator<Attribute> it = java.util.Arrays.asList(dashboard.getAttributes().getAttribute()).iterator(); it.hasNext();) {
												attribute = it.next();
												// The test looks for any Date-typed dashboard
												// attribute whose name is among the output columns,
												// not only the current column; the first one whose
												// options set isConsiderUserTimeZone to true
												// replaces the formatted value with applyTimeZone
												// output in MM/dd/yyyy HH:mm:ss.
												if (columnNamesList.contains(attribute.getName()) && attribute.getType().equals(Date.class.getName())) {
													String attrOption = attribute.getOptions();
													if (!StringUtils.isNull(attrOption)) {
														String isConsiderUserTimeZone = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",",
														        attrOption);
														if (Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZone)) {
															cellValue = applyTimeZone((Date) obj, "MM/dd/yyyy HH:mm:ss");
															break;
														}
													}

												}
											}
										} else {
											cellValue = obj.toString();
										}
									}
								}
								addAttribute(xmlBuffer,
								        columnNamesList.get(colCounter),
								        cellValue);
							}
							//curruntly support two kinds of lat and long, first patterns should be lat and long
							// cordinates
							// do not combine the above pattern 
							if ((latColumnIndex != -1 && longColumnIndex != -1)
							        || coordColumnIndex != -1) {
								cellValue = null;
								// The coordinates column takes precedence; otherwise the value is
								// the longitude text, a comma, then the latitude text.
								if (coordColumnIndex != -1) {
									cell = currentTableRow.getCell(coordColumnIndex);
									if (cell != null && cell.getValue() != null) {
										cellValue = cell.getValue().toString();
									}
								} else {
									cell = currentTableRow.getCell(longColumnIndex);
									if (cell != null && cell.getValue() != null) {
										cellValue = cell.getValue().toString();
									}
									cell = currentTableRow.getCell(latColumnIndex);
									if (cell != null && cell.getValue() != null) {
										cellValue = cellValue + "," + cell.getValue().toString();
									}
								}
								addAttribute(xmlBuffer,
								        "coordinates",
								        cellValue);
							}
							xmlBuffer.append("/>");
						}
					}
					xmlBuffer.append("</attributes>");
					// Written after the closing attributes tag and before the root element closes.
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

	@Override
	protected String getRootNode() {
		return ROOT_ELEMENT;
	}

}
