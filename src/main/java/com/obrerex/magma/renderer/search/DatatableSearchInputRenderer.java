/*
 * Builds a Google Visualization DataTable for one dashboard from request model values and passes
 * it to a response renderer for output. getValue resolves the artifact layer and dashboard
 * definition and loads the base table from the data driver. It then narrows a clone in stages:
 * filter criteria, date range and bounding box become one select query, then the configured
 * datatable query runs, then the filter criteria are applied again against that query's columns.
 * The dashboardType field is set in getValue and read by addDateRangeQuery,
 * setDataTableCustomProperties and updateFilter, so those helpers rely on getValue running first
 * within the same call.
 */
package com.obrerex.magma.renderer.search;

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
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class DatatableSearchInputRenderer extends BaseDashboardXMLRenderer implements ISearchInputRenderer {

    /**
     * Fallback pattern for the dashboard's own start and end times when the dashboard defines no
     * date format.
     */
    protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    protected static final String FROM_DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Dashboard definition looked up from the artifact layer on each getValue call; it stays null
     * when no layer is found, and every temporal or attribute step depends on it.
     */
    protected Basedashboardtype dashboardType = null;

    protected Object render(Map model) {
        return getValues(model);
    }

    /**
     * Turns a null result from getValue into an EHRuntimeException naming the dashboard id, so
     * render never returns null.
     */
    public String getValues(Map model) {
        Object value = getValue(model);
        if (value == null) {
            throw new EHRuntimeException("No Datatable data could be created for dashboard [" + model.get("dashboardid") + "]");
        }
        return value.toString();
    }

    /**
     * Requires dashboardid, ecosid, ecoexpmodel and artefactname in the model and throws
     * otherwise. Returns null when no data driver or base table can be obtained; otherwise returns
     * whatever the selected renderer's transform produces.
     */
    public Object getValue(Map model) {
        String attribute_dashboardid = (String) model.get("dashboardid");
        String attribute_datatablerenderer = (String) model.get("datatablerenderer");
        String attribute_datatablequery = (String) model.get("datatablequery");
        String attribute_ecomodel = (String) model.get("ecoexpmodel");
        String attribute_artefactname = (String) model.get("artefactname");
        String attribute_ecosid = (String) model.get("ecosid");
        String attribute_filtercriteria = (String) model.get("searchcriteria");
        String attribute_datasource = (String) model.get("dashboarddatasource");
        String attribute_boundingbox = (String) model.get("bbox");

        IArtifactLayer layer = ArtifactUtils.getArtifactLayer(attribute_ecosid, attribute_artefactname);
        // Reset before the lookup so a dashboard found by an earlier call on this instance does
        // not carry over when the layer is missing now.
        dashboardType = null;
        if (layer != null) {
            dashboardType = layer.getDashboard((String) model.get("dashboardid"));
        }
        // The default renderer is filled in only when this object is not a renderer itself; for a
        // renderer subclass a null name is kept so transformData uses this instance.
        if (attribute_datatablerenderer == null && !(this instanceof IDataTableResponseRenderer)) {
            attribute_datatablerenderer = DataTableConstants.DEFAULT_DATATABLE_RENDERER;
        }
        DataTable finalDT = null;
        if (!StringUtils.isNull(attribute_dashboardid) && !StringUtils.isNull(attribute_ecosid) &&
                !StringUtils.isNull(attribute_ecomodel) && !StringUtils.isNull(attribute_artefactname)) {
            try {

                //Get the Data Source
                IDataDriver dataSource = ArtifactUtils.getDataDriver(attribute_ecosid,
                        attribute_ecomodel,
                        attribute_artefactname,
                        attribute_dashboardid,
                        attribute_datasource);

                if (dataSource == null)
                    return null;
                DataTable dataTable = DataTableController.getDataTable(attribute_ecosid, dataSource);
                if (dataTable == null) {
                    Logger.error("Failed to create Datatable " + attribute_dashboardid +
                            " For ecosystem: " + attribute_ecomodel, DatatableDashboardRenderer.class);

                    return null;
                }

                Query query = null;
                String[] columnNames = null;
                // The query is parsed before filtering so its output column names are known; they
                // drive both the first filter pass and the second pass after the query runs.
                if (!StringUtils.isNull(attribute_datatablequery)) {
                    query = QueryParser.parseString(attribute_datatablequery);
                    if (query != null) {
                        DataField[] fields = DataTableController.getColumnDefinitions(query, null, true);
                        columnNames = DataField.getNames(fields);
                    }
                }
                // clone the data table before we perform any operations
                finalDT = dataTable.clone();
                // In the first filter pass the query's column names go in the last argument with
                // null before it; the second pass swaps the two positions.
                StringBuffer where_query = new StringBuffer();
                if (!StringUtils.isNull(attribute_filtercriteria))
                    where_query = addFilterSearchQuery(where_query, attribute_filtercriteria, null, columnNames);

                // Date range and bounding-box conditions are appended to the same buffer as the
                // filter conditions. addDateRangeQuery also stores the dateField custom property
                // on the clone. The bounding box gets the clone's latitude and longitude custom
                // properties.
                StringBuffer select_query = addDateRangeQuery(where_query, model, finalDT);
                select_query = DataTableQueryBuilder.addBoundingBoxQuery(select_query,
                        attribute_boundingbox,
                        finalDT.getCustomProperty("latitude"),
                        finalDT.getCustomProperty("longitude"));

                // Only when some condition was built is it wrapped into a select and run against
                // the clone; with no conditions the clone passes through unchanged.
                if ((select_query != null && select_query.length() > 0)) {
                    select_query = DataTableQueryBuilder.addSelectQuery(select_query);
                    if (Logger.isInfoEnabled(DatatableDashboardRenderer.class))
                        Logger.info("Before executing the query [" + select_query + "]", DatatableDashboardRenderer.class);
                    finalDT = DataTableController.executeQuery(select_query.toString(), finalDT);
                }

                // The configured query runs on the already filtered table, not on the base table.
                if (!StringUtils.isNull(attribute_datatablequery)) {
                    if (Logger.isInfoEnabled(DatatableDashboardRenderer.class))
                        Logger.info("Before executing the query [" + attribute_datatablequery + "]", DatatableDashboardRenderer.class);

                    finalDT = DataTableController.executeQuery(query, finalDT);
                    // A pivot changes the output columns, so attribute metadata is rebuilt from
                    // the result's columns and then stored back into the layer for this dashboard.
                    if (finalDT != null && query != null && query.getPivot() != null) {
                        DataField[] pivotcolumns = DataTableController.getColumnDefinitions(finalDT);
                        if (dashboardType instanceof Baseattributedashboardtype) {
                            Baseattributedashboardtype pivotemplate_dashboard = (Baseattributedashboardtype) dashboardType;
                            // Each row of the dashboard attributes array supplies a display name
                            // at index 2 and a display format at index 3, copied onto the
                            // generated attribute with the matching name.
                            String[][] dbAttributes = ArtifactDashboardController.toDashboardAttributesArray(pivotemplate_dashboard.getAttributes());
                            Attributes attrs = ArtifactDashboardController.getMetaData((String[][]) null, pivotcolumns);
                            if (attrs != null && dbAttributes != null && dbAttributes.length > 0) {
                                int index;
                                Attribute attr = null;
                                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                                    attr = attrs.getAttribute(i);
                                    index = ArrayUtils.getMatchedIndex(dbAttributes, attr.getName(), 0);
                                    // A negative index means no dashboard attribute matched, so
                                    // the generated display name and format are kept.
                                    if (index >= 0) {
                                        attr.setDisplayname(dbAttributes[index][2]);
                                        attr.setDisplayformat(dbAttributes[index][3]);
                                    }
                                }
                            }
                            pivotemplate_dashboard.setAttributes(attrs);
                            layer.addDashboard(pivotemplate_dashboard);
                        }
                    }
                    // The second pass applies the filter criteria again against the query's output
                    // columns. When no filter criteria were supplied, addFilterSearchQuery returns
                    // the empty buffer and no query runs.
                    if (columnNames != null && columnNames.length > 0) {
                        StringBuffer sb = new StringBuffer();
                        sb = addFilterSearchQuery(sb, attribute_filtercriteria, columnNames, null);
                        if (sb != null && sb.length() > 0) {
                            sb = DataTableQueryBuilder.addSelectQuery(sb);
                            if (Logger.isInfoEnabled(DatatableDashboardRenderer.class))
                                Logger.info("Before executing the query [" + sb + "]", DatatableDashboardRenderer.class);
                            finalDT = DataTableController.executeQuery(sb.toString(), finalDT);
                        }
                    }
                    // This is reached only when a datatable query was given; without one, the
                    // dateField property comes solely from addDateRangeQuery.
                    if (finalDT != null) {
                        setDataTableCustomProperties(model, finalDT);
                    }
                }

                // If any query step produced null, a fresh unfiltered clone of the base table is
                // rendered instead.
                if (finalDT == null) {
                    finalDT = dataTable.clone();

                }
                return transformData(model, attribute_datatablerenderer, finalDT);

            } catch (Exception e) {
                // Any failure, including the EHRuntimeException thrown by transformData, is logged
                // and rewrapped here.
                Logger.error(e.getLocalizedMessage() + "] occurred while rendering the Datatable DashboardData: " + attribute_dashboardid +
                        " For ecosystem: " + attribute_ecomodel, DatatableDashboardRenderer.class, e);
                throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while rendering " +
                        "the Datatable DashboardData ", e);
            }
            finally {
                // Runs after transformData has already built the return value and empties the
                // table's rows. A renderer must therefore not keep the table for use after
                // transform returns. A TypeMismatchException from setRows is swallowed so the
                // cleanup cannot replace the result or the exception in flight.
                if (finalDT != null) {
                    try {
                        finalDT.setRows(new ArrayList());
                        finalDT = null;
                    }
                    catch (TypeMismatchException tm) {
                    }
                }
            }
        } else {
            Logger.error("Insufficient data provided for Datatable creation", DatatableDashboardRenderer.class);
            throw new EHRuntimeException("Insufficient data provided for Datatable creation");
        }
    }

    /**
     * When no data source name is given, it is taken from the dashboard definition in the layer. A
     * name that resolves to no driver throws. It returns null only when no artifact layer is
     * available.
     */
    protected IDataDriver getDataDriver(String dashboardName, String dsName) {
        IArtifactLayer layer = getArtifactLayer();
        if (layer != null) {
            if (StringUtils.isNull(dsName)) {
                dsName = ArtifactUtils.getDashboardDatasourceName(layer, dashboardName);
            }
            IDataDriver dataDriver = ArtifactUtils.getDataDriver(layer, dsName);
            if (dataDriver == null) {
                throw new EHRuntimeException("DataSource could not be foud for [" + dsName + "]");
            }
            return dataDriver;
        }
        return null;
    }

    /**
     * A null table yields a null result, which getValues turns into an exception.
     */
    private Object transformData(Map model, String rendererName, DataTable finalDT) {
        Object result = null;
        if (finalDT != null) {
            try {
                IDataTableResponseRenderer dataTableRenderer = null;
                // This instance is used only when it implements the renderer interface and no name
                // was given; any supplied name is instantiated by reflection even for renderer
                // subclasses.
                if (rendererName == null && this instanceof IDataTableResponseRenderer)
                    dataTableRenderer = (IDataTableResponseRenderer) this;
                else {
                    // The class is loaded without initialization and must implement
                    // IDataTableResponseRenderer before any instance of a name taken from the
                    // model is created.
                    checkRendererClass(rendererName);
                    dataTableRenderer = (IDataTableResponseRenderer) ReflectionUtilsWrapper.getInstance().
                            getInstance(rendererName);
                }
                result = dataTableRenderer.transform(model, finalDT);
            } catch (Exception e) {
                Logger.error(e.getLocalizedMessage() + "] occurred while invoking renderer to transform " + "Datatable DashboardData: ", DatatableDashboardRenderer.class, e);
                throw new EHRuntimeException(e.getLocalizedMessage() + "] occurred while invoking renderer to " + "transform Datatable DashboardData: ", e);
            }
        }
        return result;
    }

    private static void checkRendererClass(String rendererName) throws ClassNotFoundException {
        // The thread context loader is preferred; this class's loader is used when the thread has
        // none.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = DatatableSearchInputRenderer.class.getClassLoader();
        }
        Class<?> rendererClass = Class.forName(rendererName, false, loader);
        if (!IDataTableResponseRenderer.class.isAssignableFrom(rendererClass)) {
            throw new EHRuntimeException("Invalid datatable renderer [" + rendererName + "]");
        }
    }

    /**
     * Copies the temporal dashboard's date field into the dateField custom property; other
     * dashboard types leave the table unchanged.
     */
    protected void setDataTableCustomProperties(Map model, DataTable finalDT) {
        if (dashboardType != null && dashboardType instanceof Basetemporaldashboardtype) {
            Basetemporaldashboardtype template_dashboard = (Basetemporaldashboardtype) dashboardType;
            String datefield = template_dashboard.getDatefield();
            if (!StringUtils.isNull(datefield)) {
                finalDT.setCustomProperty("dateField", datefield);
            }
        }
    }

    /**
     * Model start and end times win over the dashboard's. With no model starttime, the dashboard's
     * start time and format are used, defaulting to DATE_FORMAT. With a model endtime but no
     * format, "d-MMM-yy HH:mm:ss,SSS" is used. Example: model gives endtime only and the dashboard
     * has no format, so timeformat becomes DATE_FORMAT and the end is parsed with it because
     * endformat stays null.
     */
    protected StringBuffer addDateRangeQuery(StringBuffer select_query, Map model, DataTable finalDT) {
        String field_name = null;
        String starttime = null;
        String endtime = null;
        String timeformat = null;
        String endformat = null;
        starttime = (String) model.get("starttime");
        endtime = (String) model.get("endtime");
        timeformat = (String) model.get("timeformat");
        // Only temporal dashboards with a date field add a range; for all others the buffer comes
        // back unchanged.
        if (dashboardType != null && dashboardType instanceof Basetemporaldashboardtype) {
            Basetemporaldashboardtype template_dashboard = (Basetemporaldashboardtype) dashboardType;
            field_name = template_dashboard.getDatefield();
            if (!StringUtils.isNull(field_name)) {
                finalDT.setCustomProperty("dateField", field_name);
                if (StringUtils.isNull(starttime)) {
                    if (dashboardType != null && dashboardType instanceof Basetemporaldashboardtype) {
                        template_dashboard = (Basetemporaldashboardtype) dashboardType;
                        starttime = template_dashboard.getStarttime();
                        timeformat = template_dashboard.getDateformat();
                    }
                    if (StringUtils.isNull(timeformat)) {
                        timeformat = DATE_FORMAT;
                    }
                }
                if (StringUtils.isNull(endtime)) {
                    if (dashboardType != null && dashboardType instanceof Basetemporaldashboardtype) {
                        template_dashboard = (Basetemporaldashboardtype) dashboardType;
                        endtime = template_dashboard.getEndtime();
                        endformat = template_dashboard.getDateformat();
                    }
                    if (StringUtils.isNull(endformat)) {
                        endformat = DATE_FORMAT;
                    }
                    if (StringUtils.isNull(timeformat)) {
                        timeformat = endformat;
                    }
                }
                else {
                    if (StringUtils.isNull(timeformat)) {

                        timeformat = "d-MMM-yy HH:mm:ss,SSS";
                    }
                }
                // One bound is enough; both are passed to DateUtils.getDate with "yyyy-MM-dd
                // HH:mm:ss" as the output pattern, even when the other bound is null.
                if (!StringUtils.isNull(starttime) || !StringUtils.isNull(endtime)) {
                    select_query = DataTableQueryBuilder.addDateRangeQuery(select_query, DateUtils.getDate(starttime, timeformat, "yyyy-MM-dd HH:mm:ss"),
                            DateUtils.getDate(endtime, endformat != null ? endformat : timeformat, "yyyy-MM-dd HH:mm:ss"), field_name);
                }
            }

        }
        return select_query;
    }

    /**
     * The criteria string is unmarshalled with Castor into Filtercriteria. A null or empty string,
     * or a failed unmarshal returning null, leaves the buffer unchanged.
     */
    protected StringBuffer addFilterSearchQuery(StringBuffer select_query,
                                                String attribute_filtercriteria,
                                                String[] dbcolumns,
                                                String[] filecolumns) {
        Filtercriteria fc = null;
        if (!StringUtils.isNull(attribute_filtercriteria)) {
            fc = CastorUtils.unmarshalString(attribute_filtercriteria, Filtercriteria.class);
            if (fc != null) {
                // Date comparator values are adjusted in place before the query text is built from
                // them.
                updateFilter(fc);
                select_query = DataTableQueryBuilder.addFilterSearchQuery(select_query, fc, dbcolumns, filecolumns);
            }
        }
        return select_query;
    }

    /**
     * For each filter bean typed as java.util.Date, looks for a Date attribute with the same name,
     * ignoring case. When its options set isConsiderUserTimeZone to true, the comparator value is
     * converted with getServerDate using the datasource offset and the user's time zone.
     */
    private void updateFilter(Filtercriteria fc) {
        for (int i = 0; i < fc.getFilterbeanCount(); i++) {
            if (fc.getFilterbean(i).getPropertytype().equals(Date.class.getName())) {
                Baseattributedashboardtype template_dashboard = (Baseattributedashboardtype) dashboardType;
                Attribute[] attributes = template_dashboard.getAttributes().getAttribute();
                String attribute_options = null;
                String isConsiderUserTimeZone = null;
                String datasourceTimeZoneOffset = null;
                for (Attribute attr : attributes) {
                    if (fc.getFilterbean(i).getPropertyname().equalsIgnoreCase(attr.getName()) &&
                            attr.getType().equals(Date.class.getName())) {
                        attribute_options = attr.getOptions();
                        if (!StringUtils.isNull(attribute_options)) {
                            // Both settings are read from the attribute's options string, with a
                            // comma as the separator.
                            isConsiderUserTimeZone = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", attribute_options);
                            if (Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZone)) {
                                datasourceTimeZoneOffset = StringUtils.getPropertyValue("datasourceTimeZoneOffset", ",", attribute_options);
                                fc.getFilterbean(i).setComparatorvalue(getServerDate(fc.getFilterbean(i).getComparatorvalue(), datasourceTimeZoneOffset, getUserTimeZone()));
                                // The break ends the attribute scan for this bean only; the
                                // remaining filter beans are still processed.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
