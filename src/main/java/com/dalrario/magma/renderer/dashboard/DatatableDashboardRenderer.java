/*
 * Builds a Google Visualization DataTable for a dashboard and hands it to a response renderer for
 * conversion. render fetches the artifact's data driver and base table. It filters a clone of that
 * table by search criteria, date range and bounding box, then runs the dashboard's own query on
 * it, and passes the result to transformData. When that query pivots, column metadata is rebuilt
 * and stored back on the dashboard definition in the artifact layer. addDateRangeQuery,
 * setDataTableCustomProperties and updateFilter read dashboardType from the object, not render's
 * local of the same name.
 */
package com.dalrario.magma.renderer.dashboard;

import com.obrerex.data.DataField;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.BaseDashboardXMLRenderer;
import com.obrerex.magma.server.layout.ArtifactDashboardController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.parser.QueryParser;
import com.dalrario.analytics.DataTableConstants;
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.DataTableQueryBuilder;
import com.dalrario.analytics.renderer.IDataTableResponseRenderer;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Attributes;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.config.dashboard.model.Basetemporaldashboardtype;
import com.dalrario.dashboard.search.Filtercriteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * This renderer provides transformation service to convert the information in
 * Datatable to a custom format. Further this will allow to have user defined
 * customizer and data transformation classes. For example, To show the
 * information on a user friendly format.
 */

public class DatatableDashboardRenderer extends BaseDashboardXMLRenderer {
	/**
	 * Source format for start and end times when neither the model nor the dashboard supplies one.
	 */
	protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	protected static final String FROM_DATE_FORMAT = "MM/dd/yyyy";

	/**
	 * @see com.obrerex.magma.renderer.BaseDashboardXMLRenderer#render(java
	 *      .util.Map)
	 */
	@SuppressWarnings("unchecked")
	public Object render(Map model) {
		String dashboardId = (String) model.get("dashboardid");
		String renderer = (String) model
				.get("datatablerenderer");
		String query = (String) model
				.get("datatablequery");
		String ecoExpModel = (String) model.get("ecoexpmodel");
		String artifactName = (String) model.get("artefactname");
		String ecoId = (String) model.get("ecosid");
		String searchCriteria = (String) model.get("searchcriteria");
		String userDataSourceName = (String) model.get("dashboarddatasource");
		String bbox = (String) model.get("bbox");
		
		Basedashboardtype dashboardType=null;
		
		// A class that is itself a response renderer keeps a null renderer, so transformData uses
		// this instance; any other class gets the default datatable renderer.
		if (renderer == null && !(this instanceof IDataTableResponseRenderer)) {
			renderer = DataTableConstants.DEFAULT_DATATABLE_RENDERER;
		}
		DataTable originalDatatable;
		DataTable dataTable = null;
		// All four identifiers are required; a missing one is logged and thrown rather than
		// answered with null.
		if (StringUtils.isNull(dashboardId) || StringUtils.isNull(ecoId)
				|| StringUtils.isNull(ecoExpModel)
				|| StringUtils.isNull(artifactName)) {
			Logger
					.error("Insufficient data provided for Datatable creation",
							DatatableDashboardRenderer.class);
			throw (new EHRuntimeException(
					"Insufficient data provided for Datatable creation"));
		}
		try {
			IDataDriver dataDriver = ArtifactUtils.getDataDriver(ecoId,
					ecoExpModel, artifactName, dashboardId,userDataSourceName);
			// No data driver, or no base table below, yields a null result rather than an
			// exception.
			if (dataDriver == null)
				return null;
			originalDatatable = DataTableController.getDataTable(ecoId,
					dataDriver);
			if (originalDatatable == null) {
				Logger.error("Failed to create Datatable " + dashboardId
						+ " For ecosystem: " + ecoExpModel,
						DatatableDashboardRenderer.class);
				return null;
			}
			String[] editableFields = null;
			// Parse the Query to get layout field used for aggegation if pivot
			// node defined in layout. This is provided for further advanced
			// filtering.
			Query datatableQuery = null;
			// A given query is parsed first only to learn the names of its result columns; those
			// names go to the filter builder as pivot fields before the query runs and as normal
			// fields after it.
			if (!StringUtils.isNull(query)) {
				datatableQuery = QueryParser.parseString(query);
				if (datatableQuery != null) {
					DataField[] dataFields = DataTableController.getColumnDefinitions(datatableQuery, null, true);
					editableFields = DataField.getNames(dataFields);
				}
			}

			// All filtering and querying below runs against this clone of the table from
			// DataTableController.
			dataTable = originalDatatable.clone();
			StringBuffer sbQuery = new StringBuffer();
			if (!StringUtils.isNull(searchCriteria)) {
				sbQuery = addFilterSearchQuery(sbQuery, searchCriteria, null,
						editableFields);
			}

			// Search, date-range and bounding-box conditions accumulate in one buffer; only a
			// non-empty buffer is wrapped in a select and executed, so with no conditions the
			// clone passes through unchanged.
			sbQuery = addDateRangeQuery(sbQuery, model, dataTable);
			sbQuery = DataTableQueryBuilder.addBoundingBoxQuery(sbQuery, bbox, dataTable.getCustomProperty("latitude"), dataTable.getCustomProperty("longitude"));
			if(sbQuery !=null && sbQuery.length()>0){
				sbQuery=DataTableQueryBuilder.addSelectQuery(sbQuery);
				if (Logger.isInfoEnabled(DatatableDashboardRenderer.class)) {
					Logger.info("Before executing the query [" + sbQuery
							+ "]", DatatableDashboardRenderer.class);
				}
				dataTable = DataTableController.executeQuery(sbQuery.toString(), dataTable);
			}

			if (!StringUtils.isNull(query)) {
				if (Logger.isInfoEnabled(DatatableDashboardRenderer.class)) {
					Logger.info("Before executing the query [" + query + "]",
							DatatableDashboardRenderer.class);
				}
				dataTable = DataTableController.executeQuery(datatableQuery, dataTable);
				// Only a pivoting query triggers the metadata rebuild below, which works from the
				// columns of the query result.
				if (dataTable != null && datatableQuery !=null && datatableQuery.getPivot() !=null) {
					DataField[] dataFields = DataTableController.getColumnDefinitions(dataTable);
					// add metadata attributes
					IArtifactLayer artifactLayer = getArtifactLayer();
					if (artifactLayer != null) {
						dashboardType = artifactLayer
								.getDashboard((String) model
										.get("dashboardid"));
					}
					if (dashboardType instanceof com.dalrario.config.dashboard.model.Baseattributedashboardtype) {
						com.dalrario.config.dashboard.model.Baseattributedashboardtype dashboardTypeDef = (com.dalrario.config.dashboard.model.Baseattributedashboardtype) dashboardType;
						// md holds the dashboard's configured attributes as rows: column 0 is
						// matched against an attribute name, columns 2 and 3 supply display name
						// and display format.
						String[][] md = ArtifactDashboardController
								.toDashboardAttributesArray(((com.dalrario.config.dashboard.model.Baseattributedashboardtype) dashboardType)
										.getAttributes());  
						// Fresh attributes are derived from the result columns; each one whose
						// name matches a configured row takes that row's display name and format,
						// the others keep what getMetaData gave them.
						Attributes attributes = ArtifactDashboardController.getMetaData((String[][]) null, dataFields);
						if (attributes != null && md != null && md.length > 0) {
							Attribute attribute = null;
							for (int i = 0; i < attributes
									.getAttributeCount(); i++) {
								attribute = attributes.getAttribute(i);
								int count = ArrayUtils
										.getMatchedIndex(md, attribute
												.getName(), 0);
								if (count >= 0) {
									attribute.setDisplayname(md[count][2]);
									attribute.setDisplayformat(md[count][3]);
								}
							}
						}
						// dashboardType can only be non-null once artifactLayer was found, so
						// addDashboard never gets a null layer here; the updated definition is put
						// back into the layer.
						dashboardTypeDef.setAttributes(attributes);
						artifactLayer.addDashboard(dashboardTypeDef);	
					}
				}

				// Second search-criteria pass over the query result, now with the query's column
				// names as normal fields; it runs only when the query produced column names.
				if(editableFields != null && editableFields.length >0){
					StringBuffer sbQuery1 = new StringBuffer();
					sbQuery1 = addFilterSearchQuery(sbQuery1, searchCriteria, editableFields, null);
					if(sbQuery1 !=null && sbQuery1.length()>0){
						sbQuery1=DataTableQueryBuilder.addSelectQuery(sbQuery1);
						if (Logger.isInfoEnabled(DatatableDashboardRenderer.class)) {
							Logger.info("Before executing the query [" + sbQuery1
									+ "]", DatatableDashboardRenderer.class);
						}
						dataTable =  DataTableController.executeQuery(sbQuery1.toString(), dataTable);
					}
				}
				// After a query the table may be a new object, so the dateField property is set on
				// it again.
				if (dataTable != null)
							setDataTableCustomProperties(model, dataTable);
			}

			// If a query returned null, the unfiltered base table is transformed instead.
			if (dataTable == null)
				dataTable = originalDatatable;
			Object result = transformData(model, renderer, dataTable);
			return result;
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage()
					+ "] occurred while rendering the Datatable DashboardData: "
					+ dashboardId + " For ecosystem: " + ecoExpModel,
					DatatableDashboardRenderer.class, e);
			// Any failure, including one raised by transformData, is logged with the dashboard and
			// ecosystem ids and rethrown wrapped as a runtime exception.
			throw (new EHRuntimeException(
					"Error [" + e.getLocalizedMessage()
							+ "] occurred while rendering the Datatable DashboardData ",
					e));
		} finally {
			// Rows are emptied once the result is produced, whether render returned or threw;
			// after the fallback above this is the base table itself, and a TypeMismatchException
			// from setRows is ignored.
			if (dataTable != null)
				try {
					dataTable.setRows(new ArrayList<>());
					dataTable = null;
				} catch (TypeMismatchException e) {
				}
		}
	}

	/**
	 * Resolves a driver from the artifact layer: an empty datasource name falls back to the one
	 * configured for the dashboard, a name that yields no driver throws, and without a layer it
	 * returns null.
	 */
	protected IDataDriver getDataDriver(String dashboardId, String userDataSourceName) {
		// This method is reserved for creating the data driver instance.
		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			if(StringUtils.isNull(userDataSourceName))
				userDataSourceName = ArtifactUtils.getDashboardDatasourceName(layer,
						dashboardId);
			IDataDriver dataDriver = ArtifactUtils.getDataDriver(layer,
					userDataSourceName);
			if (dataDriver == null) {
				throw new EHRuntimeException("DataSource could not be foud for ["+userDataSourceName+"]");
			}
			return dataDriver;
		}
		return null;
	}

	/**
	 * Transforms the datatable with the named renderer, or with this instance
	 * when no renderer is named and it is a response renderer itself.
	 * 
	 * @param renderer
	 * @param dataTable
	 * @return the transformed data, or null if there is no datatable
	 */
	private Object transformData(Map model, String renderer, DataTable dataTable) {
		Object result = null;
		if (dataTable != null) {
			try {
				IDataTableResponseRenderer instance = null;
				// render leaves renderer null only for a class that is itself a response renderer,
				// so in every other case the named class is created by reflection.
				if (renderer == null
						&& this instanceof IDataTableResponseRenderer) {
					instance = (IDataTableResponseRenderer) this;
				} else
					instance = (IDataTableResponseRenderer) ReflectionUtilsWrapper
							.getInstance().getInstance(renderer);
				// A renderer class that fails to load or does not implement the interface ends up
				// in the catch as a logged EHRuntimeException.
				result = instance.transform(model, dataTable);
			} catch (Exception e) {
				Logger
						.error(
								e.getLocalizedMessage()
										+ "] occurred while invoking renderer to transform Datatable DashboardData: ",
								DatatableDashboardRenderer.class, e);
				throw (new EHRuntimeException(
						e.getLocalizedMessage()
								+ "] occurred while invoking renderer to transform Datatable DashboardData: ",
						e));
			}
		}
		return result;
	}

	/**
	 * Nothing is set for non-temporal dashboards or an empty date field.
	 */
	protected void setDataTableCustomProperties(Map model, DataTable dataTable) {
		if (dashboardType != null
				&& dashboardType instanceof Basetemporaldashboardtype) {
			String field = ((Basetemporaldashboardtype) dashboardType)
					.getDatefield();
			if (!StringUtils.isNull(field)) {
				dataTable.setCustomProperty("dateField",
						field);
			}
		}
	}

	/**
	 * Model starttime, endtime and timeformat win over the dashboard's start, end and date format;
	 * the condition targets the dashboard's date field.
	 */
	protected StringBuffer addDateRangeQuery(StringBuffer sbQuery, Map model,
			DataTable dataTable) {

		String startDate = null;
		String endDate = null;
		String dateFormat = null;
		String endDateFormat = null;
		startDate = (String) model.get("starttime");
		endDate = (String) model.get("endtime");
		dateFormat = (String) model.get("timeformat");
		if (dashboardType != null
				&& dashboardType instanceof Basetemporaldashboardtype) {
			String field = ((Basetemporaldashboardtype) dashboardType)
					.getDatefield();
			if (!StringUtils.isNull(field)) {
				dataTable.setCustomProperty("dateField",
						field);
				if (StringUtils.isNull(startDate)) {
					if (dashboardType != null
							&& dashboardType instanceof Basetemporaldashboardtype) {
						startDate = ((Basetemporaldashboardtype) dashboardType).getStarttime();
						dateFormat = ((Basetemporaldashboardtype) dashboardType).getDateformat();
					}
					if (StringUtils.isNull(dateFormat))
						dateFormat = DATE_FORMAT;
				}
				// Example: the model gives both times but no timeformat, so the else branch parses
				// both with d-MMM-yy HH:mm:ss,SSS; if it gives neither, both use the dashboard's
				// format or DATE_FORMAT, and a missing start also replaces any model timeformat.
				if (StringUtils.isNull(endDate)) {
					if (dashboardType != null
							&& dashboardType instanceof Basetemporaldashboardtype) {
						endDate = ((Basetemporaldashboardtype) dashboardType).getEndtime();
						endDateFormat = ((Basetemporaldashboardtype) dashboardType).getDateformat();
					}
					if (StringUtils.isNull(endDateFormat))
						endDateFormat = DATE_FORMAT;
					if (StringUtils.isNull(dateFormat))
						dateFormat = endDateFormat;
				} else {
					if (StringUtils.isNull(dateFormat))
						dateFormat = "d-MMM-yy HH:mm:ss,SSS";
					endDateFormat = dateFormat;
				}

				// The condition is skipped only when both ends are empty; a single given end is
				// still passed on, converted to yyyy-MM-dd HH:mm:ss.
				if (!(StringUtils.isNull(startDate) && StringUtils
						.isNull(endDate))) {
					// Convert the dates to the driver's date-time format.
					sbQuery = DataTableQueryBuilder.addDateRangeQuery(sbQuery,
							DateUtils.getDate(startDate,
									dateFormat,"yyyy-MM-dd HH:mm:ss"),
							DateUtils.getDate(endDate,
									endDateFormat,"yyyy-MM-dd HH:mm:ss"), field);
				}
			}
		}
		return sbQuery;
	}

	/**
	 * Unmarshals the XML search criteria, adjusts date comparisons and appends the conditions;
	 * empty criteria or a null unmarshal result leave the buffer unchanged.
	 */
	protected StringBuffer addFilterSearchQuery(StringBuffer sbQuery,
			String searchCriteria, String[] normalFields,
			String[] pivotFields) {
		Filtercriteria filter = null;
		if (!StringUtils.isNull(searchCriteria)) {
			filter = CastorUtils.unmarshalString(searchCriteria,
					Filtercriteria.class);
			if (filter != null) {
				updateFilter(filter);
				sbQuery = DataTableQueryBuilder
						.addFilterSearchQuery(sbQuery, filter, normalFields,pivotFields);
			}
		}
		return sbQuery;
	}
	
	/**
	 * For each filter on a java.util.Date property of an attribute dashboard, finds a Date
	 * attribute of the same name, ignoring case; if its comma-separated options set
	 * isConsiderUserTimeZone to true, the comparator value is converted using
	 * datasourceTimeZoneOffset and the user's time zone, and the break ends the search at that
	 * match.
	 */
	private void updateFilter(Filtercriteria filter){
		for(int i=0; i< filter.getFilterbeanCount(); i++){
			if(filter.getFilterbean(i).getPropertytype().equals(Date.class.getName()) && dashboardType instanceof Baseattributedashboardtype){
				Baseattributedashboardtype model = (Baseattributedashboardtype) dashboardType;
				Attributes attributes = null; 
				Attribute[] attribute = new Attribute[0];
				attributes = model.getAttributes();
				
				// Without attributes the empty array keeps the loop below from running.
				if(attributes != null) 
					attribute = attributes.getAttribute();
				String options = null;
				String isConsiderUserTimeZone = null;
				String datasourceTimeZoneOffset = null;
				for(Attribute att : attribute){
					if(filter.getFilterbean(i).getPropertyname().equalsIgnoreCase(att.getName())){
						if(att.getType().equals(Date.class.getName())){
							options = att.getOptions();
							if(!StringUtils.isNull(options)){			
								isConsiderUserTimeZone = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
								if(Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZone)){
									datasourceTimeZoneOffset = StringUtils.getPropertyValue("datasourceTimeZoneOffset", ",", options);
									filter.getFilterbean(i).setComparatorvalue(getServerDate(filter.getFilterbean(i).getComparatorvalue(), datasourceTimeZoneOffset, getUserTimeZone()));
									break;
								}
							}
						}
					}
				}
			}
		}	
	}
}
