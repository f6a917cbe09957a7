/*
 * Builds the dashboard model objects that a layout uses, reading them from a configuration element
 * tree. The public getDashboardModel looks up the dashboard id in the artifact layer's cache and
 * reuses the cached model unless a reload flag is set; otherwise it creates a model from a type
 * string. It then fills the common properties before the type-specific ones and registers the
 * result with the layer and, when present, the canvas feature. Scalar settings come from
 * getScriptableFolderValue and tabular settings from getTableRowData, whose rows are turned column
 * by column into model beans. Attribute lists are built from the artifact's display metadata, a
 * configured metadata table or a data driver's field metadata, depending on the data source type.
 */
package com.obrerex.magma.server.layout;

import com.obrerex.data.DataField;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.datamashup.IDataTableRenderable;
import com.obrerex.magma.datamashup.IGeoDataDriver;
import com.obrerex.magma.datamashup.IGeoDataSource;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IDashboardController;
import com.obrerex.magma.models.DashboardCanvasFeature;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FormatHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.DisplayField;
import com.dalrario.analytics.AnalyticsHelper;
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.IAnalyticalEngine;
import com.dalrario.config.dashboard.model.Actionevent;
import com.dalrario.config.dashboard.model.Actionevents;
import com.dalrario.config.dashboard.model.Advancedsearchdashboard;
import com.dalrario.config.dashboard.model.Aggregateattribute;
import com.dalrario.config.dashboard.model.Aggregateattributes;
import com.dalrario.config.dashboard.model.Annotationparameters;
import com.dalrario.config.dashboard.model.Areachartconfig;
import com.dalrario.config.dashboard.model.Artifactselectiondashboard;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Attributes;
import com.dalrario.config.dashboard.model.Barchartconfig;
import com.dalrario.config.dashboard.model.Baseareachartconfig;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;
import com.dalrario.config.dashboard.model.Basebubblechartconfig;
import com.dalrario.config.dashboard.model.Basecategoryaxisconfig;
import com.dalrario.config.dashboard.model.Basechartaxistype;
import com.dalrario.config.dashboard.model.Basechartdashboardtype;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.config.dashboard.model.Basedateaxisconfig;
import com.dalrario.config.dashboard.model.Basefinancialchartconfig;
import com.dalrario.config.dashboard.model.Baselinechartconfig;
import com.dalrario.config.dashboard.model.Baseminfieldchartconfig;
import com.dalrario.config.dashboard.model.Basenumericaxisconfig;
import com.dalrario.config.dashboard.model.Baseplotchartconfig;
import com.dalrario.config.dashboard.model.Basetemporaldashboardtype;
import com.dalrario.config.dashboard.model.Basetypechartconfig;
import com.dalrario.config.dashboard.model.Basexychartconfig;
import com.dalrario.config.dashboard.model.Bubblechartconfig;
import com.dalrario.config.dashboard.model.Candlestickchartconfig;
import com.dalrario.config.dashboard.model.Categoryaxisconfig;
import com.dalrario.config.dashboard.model.Chartaxisconfig;
import com.dalrario.config.dashboard.model.Chartconfig;
import com.dalrario.config.dashboard.model.Chartseries;
import com.dalrario.config.dashboard.model.Chartseriesconfig;
import com.dalrario.config.dashboard.model.Columnchartconfig;
import com.dalrario.config.dashboard.model.Customdashboard;
import com.dalrario.config.dashboard.model.Customproperties;
import com.dalrario.config.dashboard.model.Customproperty;
import com.dalrario.config.dashboard.model.Dashboarddata;
import com.dalrario.config.dashboard.model.Datasourcedef;
import com.dalrario.config.dashboard.model.Dateaxisconfig;
import com.dalrario.config.dashboard.model.Dateserieschartdashboard;
import com.dalrario.config.dashboard.model.Defaultchartseries;
import com.dalrario.config.dashboard.model.Dimensionattribute;
import com.dalrario.config.dashboard.model.Dimensionattributes;
import com.dalrario.config.dashboard.model.Event;
import com.dalrario.config.dashboard.model.Events;
import com.dalrario.config.dashboard.model.Filterbean;
import com.dalrario.config.dashboard.model.Filtercriteria;
import com.dalrario.config.dashboard.model.Groupattribute;
import com.dalrario.config.dashboard.model.Groupattributes;
import com.dalrario.config.dashboard.model.Haxis;
import com.dalrario.config.dashboard.model.Hlocchartconfig;
import com.dalrario.config.dashboard.model.Linearaxisconfig;
import com.dalrario.config.dashboard.model.Linechartconfig;
import com.dalrario.config.dashboard.model.Logarithmicaxisconfig;
import com.dalrario.config.dashboard.model.Meterchartdashboard;
import com.dalrario.config.dashboard.model.Meterchartdef;
import com.dalrario.config.dashboard.model.Multineedlemeterchartdashboard;
import com.dalrario.config.dashboard.model.Nametypecolordef;
import com.dalrario.config.dashboard.model.Nametypecolorsdef;
import com.dalrario.config.dashboard.model.Parameter;
import com.dalrario.config.dashboard.model.Parameters;
import com.dalrario.config.dashboard.model.Piechartdashboard;
import com.dalrario.config.dashboard.model.Pivotdashboard;
import com.dalrario.config.dashboard.model.Plotchartconfig;
import com.dalrario.config.dashboard.model.Radarchartdashboard;
import com.dalrario.config.dashboard.model.Searchfield;
import com.dalrario.config.dashboard.model.Searchfields;
import com.dalrario.config.dashboard.model.Simplechartdashboard;
import com.dalrario.config.dashboard.model.Sortattribute;
import com.dalrario.config.dashboard.model.Sortattributes;
import com.dalrario.config.dashboard.model.Summarydashboard;
import com.dalrario.config.dashboard.model.Temporalcalibratordashboard;
import com.dalrario.config.dashboard.model.Treemapdashboard;
import com.dalrario.config.dashboard.model.Valuestypedef;
import com.dalrario.config.dashboard.model.Valuetypedef;
import com.dalrario.config.dashboard.model.Vaxis;
import com.dalrario.config.dashboard.model.Vaxis2;
import com.dalrario.config.dashboard.model.Viewconstraint;
import com.dalrario.config.dashboard.model.types.AggregatetypeType;
import com.dalrario.config.dashboard.model.types.ChartaxislocationType;
import com.dalrario.config.dashboard.model.types.ChartaxistypeType;
import com.dalrario.config.dashboard.model.types.ChartdataeffectType;
import com.dalrario.config.dashboard.model.types.ChartseriesformType;
import com.dalrario.config.dashboard.model.types.ChartseriessourceType;
import com.dalrario.config.dashboard.model.types.ChartseriestypeType;
import com.dalrario.config.dashboard.model.types.CharttypeType;
import com.dalrario.config.dashboard.model.types.DatasourcetypeType;
import com.dalrario.config.dashboard.model.types.DateunitsType;
import com.dalrario.config.dashboard.model.types.PeriodicrefreshrateunitsType;
import com.dalrario.config.dashboard.model.types.RefreshtypeType;
import com.dalrario.config.dashboard.model.types.SorttypeType;
import com.dalrario.config.dashboard.model.types.TimegapunitsType;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Element;

public class ArtifactDashboardController extends BaseArtifactController implements IDashboardController {

	/**
	 * Map key under which getActionEventsMap stores the serialized action-event string handed to
	 * the canvas feature as extended data.
	 */
	public static final String ACTION_EVENTS = "actionEvents";

	public void initialize() {
	}

	/**
	 * Returns the model for the dashboard described by dashboardNode, or null when no id can be
	 * read. A cached model is returned untouched unless the reload flag is set; a reload updates
	 * that same cached object in place instead of building a fresh one. Properties the node leaves
	 * unset can therefore keep values from an earlier load. The canvas feature is updated only
	 * when a model is created or reloaded, not when a cached model is returned as is.
	 */
	public Basedashboardtype getDashboardModel(Element dashboardNode, IArtifact artifact, DashboardCanvasFeature canvasFeature) {
		Basedashboardtype basedashboardtype = null;
		String dashboardType = null;
		try {
			// The id is read from the same name section that setBaseDashboardProperties later
			// stores as the dashboard name, so a dashboard's id and name are the same value.
			String id = getScriptableFolderValue(dashboardNode, SECTION_NAME, SECTION_NAME_KEY);
			if (id == null) {
				return null;
			}
			dashboardType = getScriptableFolderValue(dashboardNode, SECTION_DASHBOARD_TYPE, SECTION_DASHBOARD_TYPE_KEY);
			// Cache lookup by id; a hit here skips all configuration parsing unless the reload
			// flag below is true.
			basedashboardtype = getArtifactLayer().getDashboard(id);
			boolean isReloadConfiguration = StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_IS_RELOAD_CONFIGURATION, SECTION_IS_RELOAD_CONFIGURATION_KEY));
			// Entered either to build a model that is not cached yet or to re-read the
			// configuration into the cached one.
			if (basedashboardtype == null || isReloadConfiguration) {
				if (basedashboardtype == null) {
					// A type string that matches none of the known types yields null, so nothing
					// is configured, cached or attached to the canvas.
					basedashboardtype = getDashboardModel(dashboardType);
				}
				if (basedashboardtype != null) {
					basedashboardtype.setId(id);
					basedashboardtype.setIsreloadconfiguration(isReloadConfiguration);
					// Must run before addDashboard so the cached object is fully configured when
					// it is registered.
					setDashboardProperties(basedashboardtype, dashboardNode, canvasFeature);

					// Registered again on every reload as well as on first creation, under the id
					// just set.
					getArtifactLayer().addDashboard(basedashboardtype);

					// With no canvas feature the model is still built and cached, and action
					// events go onto the model itself instead of into canvas extended data.
					if (canvasFeature != null) {
						canvasFeature.setDashboardType(dashboardType);
						canvasFeature.setDashboardModel(basedashboardtype);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, including one raised part way through setting properties, is logged and
			// swallowed; the method then returns whatever basedashboardtype held, which can be the
			// cached object, a new partly configured one, or null.
			Logger.error("Error [" + e.getLocalizedMessage() + "]" + " occurred while getting the dashboard model for [" + dashboardType + "]", ArtifactDashboardController.class, e);
		}
		return basedashboardtype;
	}

	/**
	 * Maps the configured type string to a new empty model by exact, case-sensitive comparison;
	 * for example "piechartdashboard" gives a Piechartdashboard while "PieChartDashboard" or null
	 * gives null.
	 */
	private Basedashboardtype getDashboardModel(String dashboardType) {
		Basedashboardtype basedashboardtype = null;
		if ("summarydashboard".equals(dashboardType)) {
			basedashboardtype = new Summarydashboard();
		} else if ("pivotdashboard".equals(dashboardType)) {
			basedashboardtype = new Pivotdashboard();
		} else if ("customdashboard".equals(dashboardType)) {
			basedashboardtype = new Customdashboard();
		} else if ("treemapdashboard".equals(dashboardType)) {
			basedashboardtype = new Treemapdashboard();
		} else if ("radarchartdashboard".equals(dashboardType)) {
			basedashboardtype = new Radarchartdashboard();
		} else if ("meterchartdashboard".equals(dashboardType)) {
			basedashboardtype = new Meterchartdashboard();
		} else if ("dateserieschartdashboard".equals(dashboardType)) {
			basedashboardtype = new Dateserieschartdashboard();
		} else if ("simplechartdashboard".equals(dashboardType)) {
			basedashboardtype = new Simplechartdashboard();
		} else if ("multineedlemeterchartdashboard".equals(dashboardType)) {
			basedashboardtype = new Multineedlemeterchartdashboard();
		} else if ("piechartdashboard".equals(dashboardType)) {
			basedashboardtype = new Piechartdashboard();
		} else if ("temporalcalibratordashboard".equals(dashboardType)) {
			basedashboardtype = new Temporalcalibratordashboard();
		} else if ("artifactselectiondashboard".equals(dashboardType)) {
			basedashboardtype = new Artifactselectiondashboard();
		} else if ("advancedsearchdashboard".equals(dashboardType)) {
			basedashboardtype = new Advancedsearchdashboard();
		}
		return basedashboardtype;
	}

	/**
	 * Applies the shared properties first and then at most one type-specific step chosen by the
	 * runtime class. A Customdashboard matches no branch and so receives only the shared
	 * properties.
	 */
	private void setDashboardProperties(Basedashboardtype basedashboardtype, Element dashboardNode, DashboardCanvasFeature canvasFeature) {
		if (basedashboardtype != null) {
			setBaseDashboardProperties(basedashboardtype, dashboardNode, canvasFeature);
			if (basedashboardtype instanceof Summarydashboard) {
				setSummaryDashboardProperties((Summarydashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Pivotdashboard) {
				setPivotDashboardProperties((Pivotdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Treemapdashboard) {
				setTreeMapDashboardProperties((Treemapdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Radarchartdashboard) {
				setRadarChartDashboardProperties((Radarchartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Meterchartdashboard) {
				setMeterChartDashboardProperties((Meterchartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Dateserieschartdashboard) {
				setDateSeriesChartDashboardProperties((Dateserieschartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Simplechartdashboard) {
				setSimpleChartDashboardProperties((Simplechartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Multineedlemeterchartdashboard) {
				setMultineedlemeterchartdashboardProperties((Multineedlemeterchartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Piechartdashboard) {
				setPiechartdashboardProperties((Piechartdashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Temporalcalibratordashboard) {
				setTemporalCalibratorDashboardProperties((Temporalcalibratordashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Artifactselectiondashboard) {
				setArtifactSelectionDashboardProperties((Artifactselectiondashboard) basedashboardtype, dashboardNode);
			} else if (basedashboardtype instanceof Advancedsearchdashboard) {
				setAdvancedsearchdashboardProperties((Advancedsearchdashboard) basedashboardtype, dashboardNode);
			}
		}
	}

	/**
	 * Fills the properties common to every dashboard type: name, help text, title, action events,
	 * control-bar flag, view constraint, the data section with its refresh settings and data
	 * source, temporal settings, attribute lists, filter criteria and custom properties. The
	 * attribute step reads the data source type chosen in the data section, so that section has to
	 * be processed first.
	 */
	private void setBaseDashboardProperties(Basedashboardtype basedashboardtype, Element dashboardNode, DashboardCanvasFeature canvasFeature) {
		String dashboardName = getScriptableFolderValue(dashboardNode, SECTION_NAME, SECTION_NAME_KEY);
		basedashboardtype.setName(dashboardName);
		basedashboardtype.setHelpcontent(getScriptableFolderValue(dashboardNode, SECTION_HELP_CONTENT, SECTION_HELP_CONTENT_KEY));
		basedashboardtype.setTitle(getScriptableFolderValue(dashboardNode, SECTION_DASHBOARD_TITLE, SECTION_DASHBOARD_TITLE_KEY));
		// Action events take one of two forms: with a canvas feature they become a serialized
		// string in its extended data, without one they become Actionevent beans on the model.
		if (canvasFeature != null) {
			canvasFeature.setExtendedData(getActionEventsMap(dashboardNode, SECTION_ACTION_EVENT, SECTION_ACTION_EVENT_KEY));
		} else {
			basedashboardtype.setActionevents(getDashboardActionEvents(dashboardNode, SECTION_ACTION_EVENT, SECTION_ACTION_EVENT_KEY));
		}
		basedashboardtype.setIsshowcontrolbar(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_IS_SHOW_CONTROLBAR, SECTION_IS_SHOW_CONTROLBAR_KEY)));
		// The view constraint is taken from the canvas feature only, so without a canvas feature
		// the model's existing view constraint is left as it was.
		if (canvasFeature != null) {
			basedashboardtype.setViewconstraint(getViewConstraint(canvasFeature));
		}

		// Only the first node of the dashboard-data section is used; when there is none, no
		// Dashboarddata is built and the model's existing data settings are not replaced.
		Element dNode = ConfigurationCacheHelper.getFirstConfigurationNode(dashboardNode, SECTION_DASHBOARD_DATA, SECTION_DASHBOARD_DATA_NODES_KEY);
		Dashboarddata dashboarddata = null;
		Datasourcedef datasourcedef = null;
		if (dNode != null) {
			String refreshTypeName = getScriptableFolderValue(dNode, SECTION_REFRESH_TYPE_NAME, SECTION_REFRESH_TYPE_NAME_KEY);
			dashboarddata = new Dashboarddata();
			// The refresh settings are read only when a refresh type name is present; without it
			// the Dashboarddata still gets its data source definition but no events, refresh rate,
			// time gap or related flags.
			if (!StringUtils.isNull(refreshTypeName)) {
				// Refresh events are read from the dashboard node itself, while the other refresh
				// settings here are read from the data node.
				dashboarddata.setEvents(getDashboardEvents(dashboardNode, SECTION_REFRESH_EVENT, SECTION_REFRESH_EVENT_KEY));
				dashboarddata.setIscamerasensitive(StringUtils.getBoolean(getScriptableFolderValue(dNode, SECTION_IS_CAMERA_SENSITIVE, SECTION_IS_CAMERA_SENSITIVE_KEY)));
				dashboarddata.setRefreshtype(RefreshtypeType.valueOf(refreshTypeName));
				// The refresh rate and time gap go through StringUtils.getInt, and their unit
				// enums default to S when their unit value is null.
				dashboarddata.setPeriodicrefreshrate(StringUtils.getInt(getScriptableFolderValue(dNode, SECTION_PERIODIC_REFRESH_RATE, SECTION_PERIODIC_REFRESH_RATE_KEY)));
				String periodicRefreshRateUnits = getScriptableFolderValue(dNode, SECTION_PERIODIC_REFRESH_RATE_UNITS, SECTION_PERIODIC_REFRESH_RATE_UNITS_KEY);
				if (StringUtils.isNull(periodicRefreshRateUnits)) {
					dashboarddata.setPeriodicrefreshrateunits(PeriodicrefreshrateunitsType.S);
				} else {
					dashboarddata.setPeriodicrefreshrateunits(PeriodicrefreshrateunitsType.valueOf(periodicRefreshRateUnits));
				}
				dashboarddata.setIsautotimeselection(StringUtils.getBoolean(getScriptableFolderValue(dNode, SECTION_IS_AUTO_TIME_SELECTION, SECTION_IS_AUTO_TIME_SELECTION_KEY)));
				dashboarddata.setTimegap(StringUtils.getInt(getScriptableFolderValue(dNode, SECTION_TIMEGAP, SECTION_TIMEGAP_KEY)));
				String timegapUnits = getScriptableFolderValue(dNode, SECTION_TIMEGAP_UNITS, SECTION_TIMEGAP_UNITS_KEY);
				if (StringUtils.isNull(timegapUnits)) {
					dashboarddata.setTimegapunits(TimegapunitsType.S);
				} else {
					dashboarddata.setTimegapunits(TimegapunitsType.valueOf(timegapUnits));
				}
			}
			// getDashboardDataSourceDefinition never returns null, so this branch always runs when
			// a data node exists and Dashboarddata is attached to the model.
			datasourcedef = getDashboardDataSourceDefinition(dNode);
			if (datasourcedef != null) {
				int length = 0;
				// Parameter rows are read as [name, value]; for example rows
				// {"datatablequery","select a"} and {"x",null} yield one Parameter, because rows
				// with fewer than two cells or a null cell are skipped.
				String[][] parameters = getTableRowData(dNode, SECTION_DASHBOARD_DATA_PARAMETERS, SECTION_DASHBOARD_DATA_PARAMETERS_KEY);
				length = parameters == null ? 0 : parameters.length;
				if (length > 0) {
					Parameters params = new Parameters();
					for (int i = 0; i < length; i++) {
						if (parameters[i] != null && parameters[i].length > 1 && parameters[i][0] != null && parameters[i][1] != null) {
							Parameter parameter = new Parameter();
							parameter.setName(parameters[i][0]);
							parameter.setValue(parameters[i][1]);
							params.addParameter(parameter);
						}
					}
					// When rows exist but none qualify, an empty Parameters object is still set on
					// the definition.
					datasourcedef.setParameters(params);
				}
				dashboarddata.setDatasourcedef(datasourcedef);
				basedashboardtype.setDashboarddata(dashboarddata);
			}
		}

		// Temporal dashboards override start time, end time, date format, date field and date
		// field format only when the node supplies a non-null value, but the three boolean flags
		// are always overwritten from whatever the node holds.
		if (basedashboardtype instanceof Basetemporaldashboardtype) {
			String _st = getScriptableFolderValue(dashboardNode, SECTION_START_TIME, SECTION_START_TIME_KEY);
			if (!StringUtils.isNull(_st)) {
				((Basetemporaldashboardtype) basedashboardtype).setStarttime(_st);
			}
			String _ed = getScriptableFolderValue(dashboardNode, SECTION_END_TIME, SECTION_END_TIME_KEY);
			if (!StringUtils.isNull(_ed)) {
				((Basetemporaldashboardtype) basedashboardtype).setEndtime(_ed);
			}
			String _df = getScriptableFolderValue(dashboardNode, SECTION_DATE_FORMAT, SECTION_DATE_FORMAT_KEY);
			if (!StringUtils.isNull(_df)) {
				((Basetemporaldashboardtype) basedashboardtype).setDateformat(_df);
			}
			String isTimeSensitive = getScriptableFolderValue(dashboardNode, SECTION_IS_TIME_SENSITIVE, SECTION_IS_TIME_SENSITIVE_KEY);
			((Basetemporaldashboardtype) basedashboardtype).setIstimesensitive(StringUtils.getBoolean(isTimeSensitive));
			String isResetApplicationTimespan = getScriptableFolderValue(dashboardNode, SECTION_IS_RESET_APPLICATION_TIMESPAN, SECTION_IS_RESET_APPLICATION_TIMESPAN_KEY);
			((Basetemporaldashboardtype) basedashboardtype).setIsresetapplicationtimespan(StringUtils.getBoolean(isResetApplicationTimespan));
			String isAllowTimeSelection = getScriptableFolderValue(dashboardNode, SECTION_IS_ALLOW_TIME_SELECTION, SECTION_IS_ALLOW_TIME_SELECTION_KEY);
			((Basetemporaldashboardtype) basedashboardtype).setIsallowtimeselection(StringUtils.getBoolean(isAllowTimeSelection));

			String df = getScriptableFolderValue(dashboardNode, SECTION_DATE_FIELD, SECTION_DATE_FIELD_KEY);
			if (!StringUtils.isNull(df)) {
				((Basetemporaldashboardtype) basedashboardtype).setDatefield(df);
			}

			String dff = getScriptableFolderValue(dashboardNode, SECTION_DATE_FIELD_DATEFORMAT, SECTION_DATE_FIELD_DATEFORMAT_KEY);
			if (!StringUtils.isNull(dff)) {
				((Basetemporaldashboardtype) basedashboardtype).setDatefieldformat(dff);
			}
		}
		// Chooses where attribute metadata comes from: with no data source type, or with ARTIFACT,
		// it comes from the artifact's display fields; any other type uses the dashboard's own
		// metadata table. For DATATABLE, an empty result falls back to the data table driver's
		// field metadata.
		if (basedashboardtype instanceof Baseattributedashboardtype) {
			Attributes attributes = null;
			String[][] attributeDetails = null;
			DatasourcetypeType datasourcetype = null;
			if (dashboarddata != null && dashboarddata.getDatasourcedef() != null) {
				datasourcetype = dashboarddata.getDatasourcedef().getDatasourcetype();
			}
			// The configured attribute rows act as a selection and per-attribute overrides for
			// whichever metadata source is used, with columns [name, display type, column width,
			// wrap text].
			attributeDetails = getTableRowData(dashboardNode, SECTION_DASHBOARD_ATTRIBUTES, SECTION_DASHBOARD_ATTRIBUTES_KEY);
			if (datasourcetype != null && !DatasourcetypeType.ARTIFACT.equals(datasourcetype)) {
				attributes = getDashboardMetaDataDefinition(attributeDetails, dashboardNode);
			} else {
				attributes = getDashboardAttributesDefinition(attributeDetails, dashboardNode);
			}
			// dashboarddata is non-null here, because a DATATABLE type can only have come from a
			// data source definition attached to it.
			if ((attributes == null || attributes.getAttributeCount() == 0) && DatasourcetypeType.DATATABLE.equals(datasourcetype)) {
				attributes = getDataTableMetaDataDefinition(attributeDetails, dashboarddata.getDatasourcedef());
			}
			// An empty or null attribute list is not stored, so the model keeps any attributes it
			// already had.
			if (attributes != null && attributes.getAttributeCount() > 0) {
				((Baseattributedashboardtype) basedashboardtype).setAttributes(attributes);
			}
		}

		// Filter criteria are replaced on every load, including with null when the node has no
		// filter rows.
		basedashboardtype.setFiltercriteria(getFilterCriteriaList(dashboardNode, SECTION_FILTER_CRITERIA, SECTION_FILTER_CRITERIA_KEY));
		setCustomProperties(dashboardNode, basedashboardtype);
	}

	/**
	 * Turns each refresh-event row of the dashboard node into an Event whose action is fixed to
	 * "refresh"; rows with a null or empty first cell are skipped, and null is returned when no
	 * row qualifies.
	 */
	private Events getDashboardEvents(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Events events = null;
		Event event = null;
		String eventsName[][] = getTableRowData(dashboardNode, SECTION_REFRESH_EVENT, SECTION_REFRESH_EVENT_KEY);
		length = eventsName == null ? 0 : eventsName.length;
		event = null;
		for (int i = 0; i < length; i++) {
			if (!StringUtils.isNull(eventsName[i][0])) {
				if (events == null) {
					events = new Events();
				}
				event = new Event();
				event.setName(eventsName[i][0]);
				event.setAction("refresh");
				events.addEvent(event);
			}
		}
		return events;
	}

	/**
	 * Encodes the action-event rows as a single string stored under ACTION_EVENTS. For rows
	 * {"click","onClick"} and {"hover","onHover"} the value is "click:onClick,hover:onHover,;".
	 * Rows with one cell or an empty event name are left out, so if every row is left out the
	 * value is just ";". No rows at all gives null instead of a map.
	 */
	private HashMap<String, String> getActionEventsMap(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;

		String[][] actionEventNames = getTableRowData(dashboardNode, SECTION_ACTION_EVENT, SECTION_ACTION_EVENT_KEY);
		length = actionEventNames == null ? 0 : actionEventNames.length;
		if (length > 0) {
			// Serialized as "event:function," pairs terminated by ';'
			StringBuffer actionEventsBuffer = new StringBuffer();
			HashMap<String, String> actionEventsMap = new HashMap<String, String>();
			for (int i = 0; i < length; i++) {
				if (actionEventNames[i].length > 1 && !StringUtils.isNull(actionEventNames[i][0])) {
					actionEventsBuffer.append(actionEventNames[i][0]).append(':').append(actionEventNames[i][1]).append(',');
				}
			}
			// The terminator is appended even when nothing was written before it.
			actionEventsBuffer.append(';');
			actionEventsMap.put(ACTION_EVENTS, actionEventsBuffer.toString());
			return actionEventsMap;
		}
		return null;
	}

	/**
	 * Builds Actionevent beans from rows of [event name, JavaScript function]; rows shorter than
	 * two cells are skipped, and null is returned when none remain. Unlike the map form, a null
	 * event name is kept here.
	 */
	private Actionevents getDashboardActionEvents(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Actionevents actionevents = null;
		Actionevent actionevent = null;
		String[][] actionEventNames = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = actionEventNames == null ? 0 : actionEventNames.length;
		actionevent = null;
		for (int i = 0; i < length; i++) {
			if (actionEventNames[i] != null && actionEventNames[i].length > 1) {
				actionevent = new Actionevent();
				actionevent.setEventname(actionEventNames[i][0]);
				actionevent.setJsfunction(actionEventNames[i][1]);
				if (actionevents == null) {
					actionevents = new Actionevents();
				}
				actionevents.addActionevent(actionevent);
			}
		}
		return actionevents;
	}

	/**
	 * Returns null only when the boundary is empty and all four range and tilt limits are NaN.
	 * Otherwise all five values are copied as they are, so any limits still at NaN are carried
	 * into the constraint.
	 */
	private Viewconstraint getViewConstraint(DashboardCanvasFeature canvasFeature) {

		if (StringUtils.isNull(canvasFeature.getBoundary()) && Double.isNaN(canvasFeature.getMaxRange()) && Double.isNaN(canvasFeature.getMinRange()) && Double.isNaN(canvasFeature.getMaxTilt())
				&& Double.isNaN(canvasFeature.getMinTilt())) {
			return null;
		}

		Viewconstraint viewconstraint = new Viewconstraint();
		viewconstraint.setBoundary(canvasFeature.getBoundary());
		viewconstraint.setMaxrange(canvasFeature.getMaxRange());
		viewconstraint.setMinrange(canvasFeature.getMinRange());
		viewconstraint.setMaxtilt(canvasFeature.getMaxTilt());
		viewconstraint.setMintilt(canvasFeature.getMinTilt());

		return viewconstraint;
	}

	/**
	 * Always returns a new definition. The data source type defaults to ARTIFACT when unset, and
	 * its numeric type code selects the one extra field read: code 1 the data renderer, 2 the
	 * external URL, 3 the data source name. Any other code reads nothing further.
	 */
	private Datasourcedef getDashboardDataSourceDefinition(Element dashboardNode) {
		DatasourcetypeType datasourcetype = null;
		Datasourcedef datasourcedef = new Datasourcedef();
		String datasourceType = getScriptableFolderValue(dashboardNode, SECTION_DATASOURCE_TYPE, SECTION_DATASOURCE_TYPE_KEY);
		datasourcetype = null;
		if (StringUtils.isNull(datasourceType)) {
			datasourcetype = DatasourcetypeType.ARTIFACT;
		} else {
			// A non-empty type name is converted with valueOf and must name one of the
			// DatasourcetypeType values.
			datasourcetype = DatasourcetypeType.valueOf(datasourceType);
		}
		datasourcedef.setDatasourcetype(datasourcetype);

		switch (datasourcetype.getType()) {
		case 1:
			datasourcedef.setDatarenderer(getScriptableFolderValue(dashboardNode, SECTION_DATA_RENDERER, SECTION_DATA_RENDERER_KEY));
			break;
		case 2:
			datasourcedef.setExternalurl(getScriptableFolderValue(dashboardNode, SECTION_EXTERNAL_URL, SECTION_EXTERNAL_URL_KEY));
			break;
		case 3:
			datasourcedef.setDatasource(getScriptableFolderValue(dashboardNode, SECTION_DASHBOARD_DATASOURCE, SECTION_DASHBOARD_DATASOURCE_KEY));
			break;
		default:
			break;
		}

		return datasourcedef;
	}

	/**
	 * Builds one Attribute for each named display field of the artifact layer, in the layer's
	 * order, rather than one for each configured row. An attribute is dashboard-enabled when no
	 * rows are configured or when its name matches the first cell of some row. For example, with
	 * rows only for "speed", a layer field "speed" is enabled and "heading" is not. Returns null
	 * when the layer reports no display fields.
	 */
	private Attributes getDashboardAttributesDefinition(String[][] attributes, Element dashboardNode) {
		int length = attributes == null ? 0 : attributes.length;
		Attributes artifactAttributes = null;

		DisplayField[] displayFields = artifactLayer.getAttributeMetaData();
		int attrLen = displayFields == null ? 0 : displayFields.length;
		if (attrLen > 0) {
			artifactAttributes = new Attributes();
			Attribute artifactAttribute = null;
			int k = -1;
			for (int i = 0; i < attrLen; i++) {
				if (displayFields[i] != null && !StringUtils.isNull(displayFields[i].getName())) {
					// A non-negative k is treated as the index of the configured row whose first
					// cell equals this field name.
					k = ArrayUtils.getMatchedIndex(attributes, displayFields[i].getName(), 0);
					artifactAttribute = new Attribute();
					artifactAttribute.setName(displayFields[i].getName());
					artifactAttribute.setType(displayFields[i].getTypeString());
					artifactAttribute.setDisplayname(displayFields[i].getDisplayName());
					artifactAttribute.setDisplayformat(FormatHelper.getFormatType(displayFields[i].getDisplayFormat()));
					artifactAttribute.setDashboardenabled((length == 0 || k >= 0));
					// The matched row's optional cells are applied by position: cell 1 display
					// type, cell 2 column width via getInt, cell 3 wrap text via getBoolean, each
					// only when the row is long enough.
					if (k >= 0) {
						if (attributes[k].length > 1) {
							artifactAttribute.setDisplaytype(attributes[k][1]);
						}
						if (attributes[k].length > 2) {
							artifactAttribute.setColumnwidth(StringUtils.getInt(attributes[k][2]));
						}
						if (attributes[k].length > 3) {
							artifactAttribute.setWraptext(StringUtils.getBoolean(attributes[k][3]));
						}
					}
					artifactAttributes.addAttribute(artifactAttribute);
				}
			}
		}
		return artifactAttributes;
	}

	/**
	 * Resolves a data driver by data source name and builds attributes from its field metadata
	 * through getMetaData. Geo drivers are asked through the IGeoDataDriver overload with true.
	 * Returns null for a blank name or when no driver is found.
	 */
	protected Attributes getDatasourceMetaDataDefinition(String[][] dataSourceAttributes, String dataSourceName) {
		DataField[] dataField = null;
		if (!StringUtils.isNull(dataSourceName)) {
			IDataDriver dataDriver = ArtifactUtils.getDataDriver(getArtifactLayer(), dataSourceName);
			if (dataDriver != null) {
				if (dataDriver instanceof IGeoDataDriver) {
					dataField = ((IGeoDataDriver) dataDriver).getDataMetaData(true);
				} else {
					dataField = dataDriver.getDataMetaData();
				}
				return getMetaData(dataSourceAttributes, dataField);
			}
		}
		return null;
	}

	/**
	 * Flattens attributes into rows of [name, type, display name, display format]. This layout
	 * differs from the [name, display type, width, wrap] rows read elsewhere in this class. A null
	 * attribute leaves its row as four nulls, and null or empty input returns null.
	 */
	public static String[][] toDashboardAttributesArray(Attributes attributes) {
		String[][] attrArray = null;
		if (attributes != null) {
			int len = attributes.getAttributeCount();
			Attribute attribute = null;
			if (len > 0) {
				attrArray = new String[len][4];
				for (int i = 0; i < len; i++) {
					attribute = attributes.getAttribute(i);
					if (attribute != null) {
						attrArray[i][0] = attribute.getName();
						attrArray[i][1] = attribute.getType();
						attrArray[i][2] = attribute.getDisplayname();
						attrArray[i][3] = attribute.getDisplayformat();
					}
				}
			}
		}
		return attrArray;
	}

	/**
	 * Builds one Attribute per data field, matching fields against the configured rows by raw
	 * field name in the first cell. The stored name is passed through toXMLAttribute and the
	 * display name is the word-cased raw name. The enabled flag and per-row overrides follow the
	 * same rules as getDashboardAttributesDefinition. Returns null when there are no fields.
	 */
	public static Attributes getMetaData(String[][] dataSourceAttributes, DataField[] dataField) {
		Attributes artifactAttributes = null;
		int length = dataSourceAttributes == null ? 0 : dataSourceAttributes.length;
		int len = dataField == null ? 0 : dataField.length;
		if (len > 0) {
			artifactAttributes = new Attributes();
			Attribute artifactAttribute = null;
			int k = 0;
			k = -1;
			for (int i = 0; i < len; i++) {
				k = ArrayUtils.getMatchedIndex(dataSourceAttributes, dataField[i].getName(), 0);
				artifactAttribute = new Attribute();
				artifactAttribute.setName(StringUtils.toXMLAttribute(dataField[i].getName()));
				artifactAttribute.setType(dataField[i].getTypeString());
				artifactAttribute.setDisplayname(StringUtils.toWordCase(dataField[i].getName()));
				artifactAttribute.setDashboardenabled((length == 0 || k >= 0));
				if (k >= 0) {
					if (dataSourceAttributes[k].length > 1) {
						artifactAttribute.setDisplaytype(dataSourceAttributes[k][1]);
					}
					if (dataSourceAttributes[k].length > 2) {
						artifactAttribute.setColumnwidth(StringUtils.getInt(dataSourceAttributes[k][2]));
					}
					if (dataSourceAttributes[k].length > 3) {
						artifactAttribute.setWraptext(StringUtils.getBoolean(dataSourceAttributes[k][3]));
					}
				}
				artifactAttributes.addAttribute(artifactAttribute);
			}
		}
		return artifactAttributes;
	}

	/**
	 * Builds attributes for a DATATABLE source from its driver's metadata. The driver is looked up
	 * through the artifact layer first and then through the session, document and artifact name
	 * inherited from the base controller. Only IDataTableRenderable drivers are used; any other
	 * case returns null. Geo coordinate columns are dropped, and a "datatablequery" parameter
	 * narrows the fields to the query's column definitions.
	 */
	protected Attributes getDataTableMetaDataDefinition(String[][] dataTableAttributes, Datasourcedef dataSourceDef) {
		if (dataSourceDef != null) {
			String datatable = dataSourceDef.getDatasource();
			if (!StringUtils.isNull(datatable)) {
				DataField[] dataField = null;
				IDataDriver dataDriver = ArtifactUtils.getDataDriver(getArtifactLayer(), datatable);
				if (dataDriver == null) {
					dataDriver = ArtifactUtils.getDataDriver(sessionId, ecoexpml, artifactName, datatable);
				}
				if (dataDriver instanceof IDataTableRenderable) {
					dataField = DataTableController.getMetaData(sessionId, dataDriver);

					IDataSource ds = dataDriver.getDataSource();
					if (ds instanceof IGeoDataSource) {
						// Latitude, longitude, altitude and coordinates columns are dropped only
						// when the driver's data source is geo-aware.
						dataField = excludeGoeDataElements(dataField, (IGeoDataSource) ds);
					}

					String dataTableQuery = getDataTableQuery(dataSourceDef.getParameters());
					if (!StringUtils.isNull(dataTableQuery)) {
						// With a query and no configured rows, one single-cell row per column of
						// the query's definitions is generated, computed with the true flag. Since
						// every column then has a matching row, every attribute comes out enabled.
						if (dataTableAttributes == null || dataTableAttributes.length == 0) {
							dataTableAttributes = getDashboardAttributes(DataTableController.getColumnDefinitions(dataTableQuery, dataField, true));
						}
						// The field list handed to getMetaData becomes the query's column
						// definitions computed with the false flag, replacing the driver's full
						// metadata.
						dataField = DataTableController.getColumnDefinitions(dataTableQuery, dataField, false);
					}
					return getMetaData(dataTableAttributes, dataField);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the fields whose names are not among the geo data source's element names, in their
	 * original order. The input is returned as it is when it is null or when no geo element names
	 * are available.
	 */
	private DataField[] excludeGoeDataElements(DataField[] dataField, IGeoDataSource geoDataSource) {
		if (dataField != null) {
			String[] geoElements = getGeoDataElements(geoDataSource);
			if (geoElements == null) {
				return dataField;
			}

			DataField[] newDataField = new DataField[0];
			// The result grows one element at a time through ArrayUtils.add, starting from an
			// empty array.
			for (int i = 0, len = dataField.length; i < len; i++) {
				if (!ArrayUtils.contains(geoElements, dataField[i].getName())) {
					newDataField = ArrayUtils.add(newDataField, dataField[i]);
				}
			}
			return newDataField;
		}
		return dataField;
	}

	/**
	 * Collects the four geo element names in a fixed order; entries can be null when the source
	 * leaves one undefined. Returns null only when the source itself is null.
	 */
	private String[] getGeoDataElements(IGeoDataSource dataSource) {
		return (dataSource == null) ? null : new String[] { dataSource.getLatitudeDataElement(), dataSource.getLongitudeDataElement(), dataSource.getAltitudeDataElement(),
				dataSource.getCoordinatesDataElement() };
	}

	/**
	 * Produces one single-cell row per field holding its name, the same shape as the configured
	 * attribute rows, so getMetaData matches each of them. Null input gives an empty array.
	 */
	private String[][] getDashboardAttributes(DataField[] dataFields) {
		int length = dataFields == null ? 0 : dataFields.length;
		String[][] attributes = new String[length][1];
		for (int i = 0; i < length; i++) {
			attributes[i][0] = dataFields[i].getName();
		}
		return attributes;
	}

	/**
	 * Returns the value of the first parameter named exactly "datatablequery", or null when there
	 * are no parameters or none has that name.
	 */
	private String getDataTableQuery(Parameters parameters) {
		if (parameters != null) {
			int len = parameters.getParameterCount();
			Parameter[] param = parameters.getParameter();
			for (int i = 0; i < len; i++) {
				if ("datatablequery".equals(param[i].getName()))
					return param[i].getValue();
			}
		}
		return null;
	}

	/**
	 * Builds attributes from the dashboard's metadata table, whose object rows are [name, type,
	 * display name, display format, optional options]. Rows need at least four cells and a
	 * non-null name. The options cell is read only when the row has exactly five cells. Enabled
	 * flags and overrides from the configured rows follow the same rules as the other attribute
	 * builders. Returns null when the table is empty.
	 */
	private Attributes getDashboardMetaDataDefinition(String[][] attributes, Element dashboardNode) {
		int length = attributes == null ? 0 : attributes.length;
		Attributes metaDatumAttributes = null;

		// Attributes defined dynamically in the dashboard metadata table
		Object[][] dynamicAttributes = getTableRowObjectData(dashboardNode, SECTION_DASHBOARD_METADATA, SECTION_DASHBOARD_METADATA_KEY);
		int len = dynamicAttributes == null ? 0 : dynamicAttributes.length;
		if (len > 0) {
			metaDatumAttributes = new Attributes();

			Attribute metaDatumAttribute = null;
			int k = -1;
			for (int i = 0; i < len; i++) {
				if (dynamicAttributes[i] != null && dynamicAttributes[i].length >= 4 && dynamicAttributes[i][0] != null) {
					k = ArrayUtils.getMatchedIndex(attributes, dynamicAttributes[i][0].toString(), 0);
					metaDatumAttribute = new Attribute();
					metaDatumAttribute.setName(dynamicAttributes[i][0].toString());
					if (dynamicAttributes[i][1] != null) {
						metaDatumAttribute.setType(dynamicAttributes[i][1].toString());
					}
					if (dynamicAttributes[i][2] != null) {
						metaDatumAttribute.setDisplayname(dynamicAttributes[i][2].toString());
					}
					if (dynamicAttributes[i][3] != null) {
						// The raw format text is converted through FormatHelper.getFormatType
						// before it is stored, as it is for artifact display fields.
						metaDatumAttribute.setDisplayformat(FormatHelper.getFormatType(dynamicAttributes[i][3].toString()));
					}
					if (dynamicAttributes[i].length == 5 && dynamicAttributes[i][4] != null) {
						metaDatumAttribute.setOptions((dynamicAttributes[i][4].toString()));
					}
					metaDatumAttribute.setDashboardenabled((length == 0 || k >= 0));
					if (k >= 0) {
						if (attributes[k].length > 1) {
							metaDatumAttribute.setDisplaytype(attributes[k][1]);
						}
						if (attributes[k].length > 2) {
							metaDatumAttribute.setColumnwidth(StringUtils.getInt(attributes[k][2]));
						}
						if (attributes[k].length > 3) {
							metaDatumAttribute.setWraptext(StringUtils.getBoolean(attributes[k][3]));
						}
					}
					metaDatumAttributes.addAttribute(metaDatumAttribute);
				}
			}
		}
		return metaDatumAttributes;
	}

	/**
	 * Reads rows of [attribute name, aggregate type]; the type text is upper-cased before valueOf,
	 * so "sum" and "SUM" give the same constant. Rows shorter than two cells are skipped, and null
	 * is returned when none remain.
	 */
	private Aggregateattributes getAggrigateAtributes(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Aggregateattributes aggregateattributes = null;
		Aggregateattribute aggregateattribute = null;
		String[][] aggrgateAttributes = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = aggrgateAttributes == null ? 0 : aggrgateAttributes.length;
		aggregateattribute = null;
		for (int i = 0; i < length; i++) {
			if (aggrgateAttributes[i] != null && aggrgateAttributes[i].length > 1) {
				aggregateattribute = new Aggregateattribute();
				aggregateattribute.setName(aggrgateAttributes[i][0]);
				// A null type cell is passed through to valueOf as null rather than being skipped.
				aggregateattribute.setAggregatetype(AggregatetypeType.valueOf(aggrgateAttributes[i][1] != null ? aggrgateAttributes[i][1].toUpperCase() : null));
				if (aggregateattributes == null) {
					aggregateattributes = new Aggregateattributes();
				}
				aggregateattributes.addAggregateattribute(aggregateattribute);
			}
		}
		return aggregateattributes;
	}

	/**
	 * Same row shape and upper-casing as the aggregate reader, producing sort attributes from rows
	 * of [name, sort type].
	 */
	private Sortattributes getSortAtributes(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Sortattributes sortattributes = null;
		Sortattribute sortattribute = null;
		String[][] sortAtributes = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = sortAtributes == null ? 0 : sortAtributes.length;
		sortattribute = null;
		for (int i = 0; i < length; i++) {
			if (sortAtributes[i] != null && sortAtributes[i].length > 1) {
				sortattribute = new Sortattribute();
				sortattribute.setName(sortAtributes[i][0]);
				sortattribute.setSorttype(SorttypeType.valueOf(sortAtributes[i][1] != null ? sortAtributes[i][1].toUpperCase() : null));
				if (sortattributes == null) {
					sortattributes = new Sortattributes();
				}
				sortattributes.addSortattribute(sortattribute);
			}
		}
		return sortattributes;
	}

	/**
	 * Reads rows of [property name, operator, optional comparator value]; for example
	 * {"status","=","open"} gives one Filterbean with all three set, while {"status","isnull"}
	 * leaves the comparator unset. Rows with fewer than two cells are skipped, and null is
	 * returned when none remain.
	 */
	private Filtercriteria getFilterCriteriaList(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Filtercriteria filtercriteria = null;
		Filterbean filter = null;
		String fl[][] = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = fl == null ? 0 : fl.length;
		filter = null;
		for (int i = 0; i < length; i++) {
			if (fl[i] != null && fl[i].length > 1) {
				filter = new Filterbean();
				filter.setPropertyname(fl[i][0]);
				filter.setOperator(fl[i][1]);
				if (fl[i].length > 2) {
					filter.setComparatorvalue(fl[i][2]);
				}
				if (filtercriteria == null) {
					filtercriteria = new Filtercriteria();
				}
				filtercriteria.addFilterbean(filter);
			}
		}
		return filtercriteria;
	}

	/**
	 * Each non-empty row contributes its first cell as a group attribute name; later cells are
	 * ignored.
	 */
	private Groupattributes getGroupAttributes(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Groupattributes groupattributes = null;
		Groupattribute groupattribute = null;
		String[][] grps = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = grps == null ? 0 : grps.length;
		groupattribute = null;
		for (int i = 0; i < length; i++) {
			if (grps[i] != null && grps[i].length > 0) {
				groupattribute = new Groupattribute();
				groupattribute.setName(grps[i][0]);
				if (groupattributes == null) {
					groupattributes = new Groupattributes();
				}
				groupattributes.addGroupattribute(groupattribute);
			}
		}
		return groupattributes;
	}

	/**
	 * Summary dashboards take aggregate, group and sort lists from their own sections; each setter
	 * is called even when its reader returns null.
	 */
	private Summarydashboard setSummaryDashboardProperties(Summarydashboard summarydashboard, Element dashboardNode) {
		summarydashboard.setAggregateattributes(getAggrigateAtributes(dashboardNode, SECTION_SUMMARY_ATTRIBUTES, SECTION_SUMMARY_ATTRIBUTES_KEY));
		summarydashboard.setGroupattributes(getGroupAttributes(dashboardNode, SECTION_GROUP_ATTRIBUTES, SECTION_GROUP_ATTRIBUTES_KEY));
		summarydashboard.setSortattributes(getSortAtributes(dashboardNode, SECTION_SORTABLE_ATTRIBTUES, SECTION_SORTABLE_ATTRIBTUES_KEY));
		return summarydashboard;
	}

	/**
	 * The size, color and label attributes are plain field names, and the two invert flags go
	 * through getBoolean.
	 */
	private Treemapdashboard setTreeMapDashboardProperties(Treemapdashboard treemapdashboard, Element dashboardNode) {
		treemapdashboard.setGroupattributes(getGroupAttributes(dashboardNode, SECTION_GROUP_ATTRIBUTES, SECTION_GROUP_ATTRIBUTES_KEY));
		treemapdashboard.setSizeattribute(getScriptableFolderValue(dashboardNode, SECTION_SIZE_ATTRIBUTE, SECTION_SIZE_ATTRIBUTE_KEY));
		treemapdashboard.setColorattribute(getScriptableFolderValue(dashboardNode, SECTION_COLOR_ATTRIBUTE, SECTION_COLOR_ATTRIBUTE_KEY));
		treemapdashboard.setLabelattribute(getScriptableFolderValue(dashboardNode, SECTION_LABEL_ATTRIBUTE, SECTION_LABEL_ATTRIBUTE_KEY));
		treemapdashboard.setIsinvertcolor(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_IS_INVERT_COLOR, SECTION_IS_INVERT_COLOR_KEY)));
		treemapdashboard.setIsinvertsize(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_IS_INVERT_SIZE, SECTION_IS_INVERT_SIZE_KEY)));
		return treemapdashboard;
	}

	private Radarchartdashboard setRadarChartDashboardProperties(Radarchartdashboard radarchartdashboard, Element dashboardNode) {
		radarchartdashboard.setAxiscategoryattribute(getScriptableFolderValue(dashboardNode, SECTION_AXIS_ATTRIBUTE, SECTION_AXIS_ATTRIBUTE_KEY));
		radarchartdashboard.setDataattribute(getScriptableFolderValue(dashboardNode, SECTION_DATA_ATTRIBUTE, SECTION_DATA_ATTRIBUTE_KEY));
		radarchartdashboard.setGroupbyattribute(getScriptableFolderValue(dashboardNode, SECTION_GROUP_ATTRIBUTE, SECTION_GROUP_ATTRIBUTE_KEY));
		String aggregatetype = getScriptableFolderValue(dashboardNode, SECTION_AGGREGATE_TYPE, SECTION_AGGREGATE_TYPE_KEY);
		// Unlike the chart aggregate type, this value is upper-cased before valueOf.
		radarchartdashboard.setAggregatetype(AggregatetypeType.valueOf(aggregatetype != null ? aggregatetype.toUpperCase() : null));
		return radarchartdashboard;
	}

	/**
	 * Reads dimension rows of [name, parent attribute, default-cluster flag, default-category
	 * flag] and then the measure rows as aggregate attributes. The two flags are applied only when
	 * the row has at least four cells, so a three-cell row sets neither flag.
	 */
	private Pivotdashboard setPivotDashboardProperties(Pivotdashboard pivotdashboard, Element dashboardNode) {
		int length = 0;
		Dimensionattributes dimensionattributes = null;
		Dimensionattribute dimensionattribute = null;
		String[][] dimensionAttributes = getTableRowData(dashboardNode, SECTION_DIMENSION_ATTRIBUTES, SECTION_DIMENSION_ATTRIBUTES_KEY);
		length = dimensionAttributes == null ? 0 : dimensionAttributes.length;
		int attrLen = 0;
		dimensionattribute = null;
		for (int i = 0; i < length; i++) {
			attrLen = dimensionAttributes[i] != null ? dimensionAttributes[i].length : 0;
			if (attrLen > 0) {
				dimensionattribute = new Dimensionattribute();
				dimensionattribute.setName(dimensionAttributes[i][0]);
				if (attrLen > 1) {
					dimensionattribute.setParentattribute(dimensionAttributes[i][1]);
				}
				if (attrLen > 3) {
					dimensionattribute.setIsdefaultcluster(StringUtils.getBoolean(dimensionAttributes[i][2]));
					dimensionattribute.setIsdefaultcategory(StringUtils.getBoolean(dimensionAttributes[i][3]));
				}
				if (dimensionattributes == null) {
					dimensionattributes = new Dimensionattributes();
				}
				dimensionattributes.addDimensionattribute(dimensionattribute);
			}
		}
		// Set even when null, which clears dimensions left from an earlier load of a cached model.
		pivotdashboard.setDimensionattributes(dimensionattributes);
		pivotdashboard.setAggregateattributes(getAggrigateAtributes(dashboardNode, SECTION_MEASURE_ATTRIBUTES, SECTION_MEASURE_ATTRIBUTES_KEY));
		return pivotdashboard;
	}

	private Customdashboard setCustomDashboardProperties(Customdashboard customdashboard, Element dashboardNode) {
		return customdashboard;
	}

	/**
	 * Reads name/value rows, trimmed, with null cells becoming empty strings. Only rows of exactly
	 * two cells are kept. When rows exist, a new Customproperties replaces the old one even if no
	 * row qualifies. With no rows, the model's existing custom properties are left in place.
	 */
	private void setCustomProperties(Element dashboardNode, Basedashboardtype basedashboardtype) {
		int length = 0;
		Customproperties customproperties = null;
		Customproperty customproperty = null;
		String[][] customDashboardProperties = getTableRowData(dashboardNode, SECTION_CUSTOM_DASHBOARD_PROPERTIES, SECTION_CUSTOM_DASHBOARD_PROPERTIES_KEY);
		length = customDashboardProperties == null ? 0 : customDashboardProperties.length;
		customproperty = null;
		if (length > 0) {
			customproperties = new Customproperties();
			for (int i = 0; i < length; i++) {
				if (customDashboardProperties[i] != null && customDashboardProperties[i].length == 2) {
					customproperty = new Customproperty();
					customproperty.setName(customDashboardProperties[i][0] == null ? "" : customDashboardProperties[i][0].trim());
					customproperty.setValue(customDashboardProperties[i][1] == null ? "" : customDashboardProperties[i][1].trim());
					customproperties.addCustomproperty(customproperty);
				}
			}
			basedashboardtype.setCustomproperties(customproperties);
		}
	}

	/**
	 * Each scalar setting here is applied only when the node supplies a non-empty value, so on a
	 * reload any setting the node omits keeps its previous value. The value and colour
	 * definitions, by contrast, are rebuilt every time.
	 */
	private Multineedlemeterchartdashboard setMultineedlemeterchartdashboardProperties(Multineedlemeterchartdashboard multineedlemeterchartdashboard, Element dashboardNode) {
		String max = getScriptableFolderValue(dashboardNode, SECTION_MAX_VALUE, SECTION_MAX_VALUE_KEY);
		if (!StringUtils.isNull(max)) {
			multineedlemeterchartdashboard.setMaxvalue(max);
		}
		String min = getScriptableFolderValue(dashboardNode, SECTION_MIN_VALUE, SECTION_MIN_VALUE_KEY);
		if (!StringUtils.isNull(min)) {
			multineedlemeterchartdashboard.setMinvalue(min);
		}
		String maxTrack = getScriptableFolderValue(dashboardNode, SECTION_MAX_TRACK_VALUE, SECTION_MAX_TRACK_VALUE_KEY);
		if (!StringUtils.isNull(maxTrack)) {
			multineedlemeterchartdashboard.setMaxtrackvalue(maxTrack);
		}
		String minTrack = getScriptableFolderValue(dashboardNode, SECTION_MIN_TRACK_VALUE, SECTION_MIN_TRACK_VALUE_KEY);
		if (!StringUtils.isNull(minTrack)) {
			multineedlemeterchartdashboard.setMintrackvalue(minTrack);
		}
		String minTrackColor = getScriptableFolderValue(dashboardNode, SECTION_MIN_TRACK_COLOR, SECTION_MIN_TRACK_COLOR_KEY);
		if (!StringUtils.isNull(minTrackColor)) {
			multineedlemeterchartdashboard.setMintrackcolor(minTrackColor);
		}
		String maxTrackColor = getScriptableFolderValue(dashboardNode, SECTION_MAX_TRACK_COLOR, SECTION_MAX_TRACK_COLOR_KEY);
		if (!StringUtils.isNull(maxTrackColor)) {
			multineedlemeterchartdashboard.setMaxtrackcolor(maxTrackColor);
		}
		String trackOrientation = getScriptableFolderValue(dashboardNode, SECTION_TRACK_ORIENTATION, SECTION_TRACK_ORIENTATION_KEY);
		if (!StringUtils.isNull(trackOrientation)) {
			multineedlemeterchartdashboard.setTrackorientation(trackOrientation);
		}
		String dialColor = getScriptableFolderValue(dashboardNode, SECTION_DIAL_COLOR, SECTION_DIAL_COLOR_KEY);
		if (!StringUtils.isNull(dialColor)) {
			multineedlemeterchartdashboard.setDialcolor(dialColor);
		}
		String dialBorderColor = getScriptableFolderValue(dashboardNode, SECTION_DIAL_BORDER_COLOR, SECTION_DIAL_BORDER_COLOR_KEY);
		if (!StringUtils.isNull(dialBorderColor)) {
			multineedlemeterchartdashboard.setDialbordercolor(dialBorderColor);
		}
		String dialTextColor = getScriptableFolderValue(dashboardNode, SECTION_DIAL_TEXT_COLOR, SECTION_DIAL_TEXT_COLOR_KEY);
		if (!StringUtils.isNull(dialTextColor)) {
			multineedlemeterchartdashboard.setDialtextcolor(dialTextColor);
		}
		String showLegends = getScriptableFolderValue(dashboardNode, SECTION_SHOW_LEGENDS, SECTION_SHOW_LEGENDS_KEY);
		if (!StringUtils.isNull(showLegends)) {
			multineedlemeterchartdashboard.setShowLegends(StringUtils.getBoolean(showLegends));
		}
		String legendFontSize = getScriptableFolderValue(dashboardNode, SECTION_LEGEND_FONT_SIZE, SECTION_LEGEND_FONT_SIZE_KEY);
		if (!StringUtils.isNull(legendFontSize)) {
			multineedlemeterchartdashboard.setLegendfontsize(legendFontSize);
		}
		String legendDirection = getScriptableFolderValue(dashboardNode, SECTION_LEGEND_DIRECTION, SECTION_LEGEND_DIRECTION_KEY);
		if (!StringUtils.isNull(legendDirection)) {
			multineedlemeterchartdashboard.setLegenddirection(legendDirection);
		}
		String legendType = getScriptableFolderValue(dashboardNode, SECTION_LEGEND_TYPE, SECTION_LEGEND_TYPE_KEY);
		if (!StringUtils.isNull(legendType)) {
			multineedlemeterchartdashboard.setLegendtype(legendType);
		}
		// Cleared before adding so repeated loads of a cached dashboard do not pile up value
		// and colour definitions.
		multineedlemeterchartdashboard.removeAllValuestypedef();
		// getMultiNeedleChartValues never returns null, so one Valuestypedef, possibly empty, is
		// always added after the clear.
		multineedlemeterchartdashboard.addValuestypedef(getMultiNeedleChartValues(dashboardNode, SECTION_MULTI_NEEDLE_METER_CHART_VALUES_PARAMETERS,
				SECTION_MULTI_NEEDLE_METER_CHART_VALUES_PARAMETERS_KEY));
		multineedlemeterchartdashboard.removeAllNametypecolorsdef();
		multineedlemeterchartdashboard.addNametypecolorsdef(getMultiNeedleChartColor(dashboardNode));
		return multineedlemeterchartdashboard;
	}

	/**
	 * The three search flags go through getBoolean and are always overwritten; the search fields
	 * come from their own table.
	 */
	private Advancedsearchdashboard setAdvancedsearchdashboardProperties(Advancedsearchdashboard advancedsearchdashboard, Element dashboardNode) {
		advancedsearchdashboard.setIsprogressivesearch(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_SEARCH_IS_PROGRESSIVE, SECTION_SEARCH_IS_PROGRESSIVE_KEY)));
		advancedsearchdashboard.setIsapplytoartifact(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_SEARCH_IS_APPLY_TO_ARTIFACT, SECTION_SEARCH_IS_APPLY_TO_ARTIFACT_KEY)));
		advancedsearchdashboard.setIsapplytodashboard(StringUtils.getBoolean(getScriptableFolderValue(dashboardNode, SECTION_SEARCH_IS_APPLY_TO_DASHBOARD, SECTION_SEARCH_IS_APPLY_TO_DASHBOARD_KEY)));
		advancedsearchdashboard.setSearchfields(getSearchFields(dashboardNode, SECTION_SEARCH_FIELDS, SECTION_SEARCH_FIELDS_KEY));
		return advancedsearchdashboard;
	}

	/**
	 * Reads rows of [field name, field type, optional options]; rows shorter than two cells are
	 * skipped, and null is returned when none remain.
	 */
	private Searchfields getSearchFields(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Searchfields searchFields = null;
		Searchfield searchField = null;
		String fields[][] = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = fields == null ? 0 : fields.length;
		searchField = null;
		for (int i = 0; i < length; i++) {
			if (fields[i] != null && fields[i].length > 1) {
				searchField = new Searchfield();
				searchField.setName(fields[i][0]);
				searchField.setType(fields[i][1]);
				if (fields[i].length > 2) {
					searchField.setOptions(fields[i][2]);
				}
				if (searchFields == null) {
					searchFields = new Searchfields();
				}
				searchFields.addSearchfield(searchField);
			}
		}
		return searchFields;
	}

	/**
	 * Name, value field and label position are always overwritten, while the legend and tooltip
	 * flags change only when supplied. Value definitions reuse the multi-needle reader on the pie
	 * chart's own section and are rebuilt on every load.
	 */
	private Piechartdashboard setPiechartdashboardProperties(Piechartdashboard dashboard, Element dashboardNode) {
		String parmStr = null;
		dashboard.setNamefield(getScriptableFolderValue(dashboardNode, SECTION_NAME_FIELD, SECTION_NAME_FIELD_KEY));
		dashboard.setValuefield(getScriptableFolderValue(dashboardNode, SECTION_VALUE_FIELD, SECTION_VALUE_FIELD_KEY));
		dashboard.setLabelPosition(getScriptableFolderValue(dashboardNode, SECTION_LABEL_POSITION, SECTION_LABEL_POSITION_KEY));
		parmStr = getScriptableFolderValue(dashboardNode, SECTION_SHOW_LEGENDS, SECTION_SHOW_LEGENDS_KEY);
		if (!StringUtils.isNull(parmStr)) {
			dashboard.setShowLegends(StringUtils.getBoolean(parmStr));
		}
		parmStr = getScriptableFolderValue(dashboardNode, SECTION_SHOW_DATA_TOOL_TIP, SECTION_SHOW_DATA_TOOL_TIP_KEY);
		if (!StringUtils.isNull(parmStr)) {
			dashboard.setShowDataToolTip(StringUtils.getBoolean(parmStr));
		}

		dashboard.removeAllValuestypedef();
		dashboard.addValuestypedef(getMultiNeedleChartValues(dashboardNode, SECTION_PIE_METER_CHART_VALUES_PARAMETERS, SECTION_PIE_METER_CHART_VALUES_PARAMETERS_KEY));
		return dashboard;
	}

	/**
	 * Always returns a Valuestypedef. It is empty when the section has no rows or no row has
	 * exactly two non-null cells; otherwise it holds one trimmed name/value pair per such row.
	 */
	private Valuestypedef getMultiNeedleChartValues(Element dashboardNode, String[] identifier, String refIdentifier) {
		int length = 0;
		Valuestypedef valuestypedef = null;
		Valuetypedef valuetypedef = null;
		String valuesTypeDef[][] = getTableRowData(dashboardNode, identifier, refIdentifier);
		length = valuesTypeDef == null ? 0 : valuesTypeDef.length;
		valuestypedef = new Valuestypedef();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				// Both cells are checked for null here, so the empty-string fallbacks in the two
				// setters below are never reached.
				if (valuesTypeDef[i] != null && valuesTypeDef[i].length == 2 && valuesTypeDef[i][0] != null && valuesTypeDef[i][1] != null) {
					valuetypedef = new Valuetypedef();
					valuetypedef.setName(valuesTypeDef[i][0] == null ? "" : valuesTypeDef[i][0].trim());
					valuetypedef.setValue(valuesTypeDef[i][1] == null ? "" : valuesTypeDef[i][1].trim());
					valuestypedef.addValuetypedef(valuetypedef);
				}
			}
		}
		return valuestypedef;
	}

	/**
	 * Reads name/colour rows from the multi-needle colour section; rows of exactly two cells are
	 * kept, with trimmed values and null cells becoming empty strings. Always returns a non-null,
	 * possibly empty, object.
	 */
	private Nametypecolorsdef getMultiNeedleChartColor(Element dashboardNode) {
		int length = 0;
		Nametypecolorsdef nametypecolorsdef = null;
		Nametypecolordef nametypecolordef = null;
		String valuesTypeDef[][] = getTableRowData(dashboardNode, SECTION_MULTI_NEEDLE_METER_CHART_COLOR, SECTION_MULTI_NEEDLE_METER_CHART_COLOR_KEY);
		length = valuesTypeDef == null ? 0 : valuesTypeDef.length;
		nametypecolorsdef = new Nametypecolorsdef();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				if (valuesTypeDef[i] != null && valuesTypeDef[i].length == 2) {
					nametypecolordef = new Nametypecolordef();
					nametypecolordef.setName(valuesTypeDef[i][0] == null ? "" : valuesTypeDef[i][0].trim());
					nametypecolordef.setColor(valuesTypeDef[i][1] == null ? "" : valuesTypeDef[i][1].trim());
					nametypecolorsdef.addNametypecolordef(nametypecolordef);
				}
			}
		}
		return nametypecolorsdef;
	}

	/**
	 * Builds one Meterchartdef per row of at least eight cells laid out as [name, min, max, min
	 * track, max track, chart type, pointer type, value, optional aggregate type]; shorter rows
	 * are ignored. The number of columns is set on every call, but the meter definitions are
	 * replaced only when at least one row qualifies.
	 */
	private Meterchartdashboard setMeterChartDashboardProperties(Meterchartdashboard meterchartdashboard, Element dashboardNode) {
		String[][] meterChartAttributes = getTableRowData(dashboardNode, SECTION_METERCHART_ATTRIBUTES, SECTION_METERCHART_ATTRIBUTES_KEY);
		int len = meterChartAttributes == null ? 0 : meterChartAttributes.length;
		int attributeLength = 0;
		int k = 0;
		Meterchartdef meterchartdef = null;
		int matchedIndex = -1;
		double[] range = null;
		ArrayList<Meterchartdef> mcdefList = null;
		for (int i = 0; i < len; i++) {
			attributeLength = meterChartAttributes[i] != null ? meterChartAttributes[i].length : 0;
			if (attributeLength > 7) {
				meterchartdef = new Meterchartdef();
				k = 0;
				meterchartdef.setName(meterChartAttributes[i][k++]);
				// Missing min or max value falls back to the range computed by the analytical engine
				if (StringUtils.isNull(meterChartAttributes[i][k]) || StringUtils.isNull(meterChartAttributes[i][k + 1])) {
					// The analytics field is the name up to its first "(", trimmed; for example
					// "Speed (km/h)" queries "Speed", while a name starting with "(" or containing
					// none is used whole.
					IAnalyticalEngine analyticsEngine = getAnalyticalEngine();
					matchedIndex = meterchartdef.getName().indexOf("(");
					String field = null;
					if (matchedIndex > 0) {
						field = meterchartdef.getName().substring(0, matchedIndex).trim();
					} else {
						field = meterchartdef.getName();
					}
					// range is assigned anew whenever this branch runs, and its element 0 is used
					// as the min and element 1 as the max; if it is null the missing bound is left
					// unset.
					range = AnalyticsHelper.getRange(analyticsEngine, field);
				}
				if (!StringUtils.isNull(meterChartAttributes[i][k])) {
					meterchartdef.setMinvalue(StringUtils.getDouble(meterChartAttributes[i][k]));
				} else if (range != null) {
					meterchartdef.setMinvalue(range[0]);
				}
				k++;
				if (!StringUtils.isNull(meterChartAttributes[i][k])) {
					meterchartdef.setMaxvalue(StringUtils.getDouble(meterChartAttributes[i][k]));
				} else if (range != null) {
					meterchartdef.setMaxvalue(range[1]);
				}
				k++;
				// Track values, chart type and pointer type are taken without a blank check, so
				// empty cells go straight to getDouble or onto the bean.
				meterchartdef.setMintrackvalue(StringUtils.getDouble(meterChartAttributes[i][k++]));
				meterchartdef.setMaxtrackvalue(StringUtils.getDouble(meterChartAttributes[i][k++]));
				meterchartdef.setCharttype(meterChartAttributes[i][k++]);
				meterchartdef.setPointertype(meterChartAttributes[i][k++]);
				// A blank value cell becomes 0.0, so the needle value is always set.
				if (!StringUtils.isNull(meterChartAttributes[i][k])) {
					meterchartdef.setValue(StringUtils.getDouble(meterChartAttributes[i][k]));
				} else {
					meterchartdef.setValue(0.0);
				}
				k++;
				// The optional ninth cell is passed to valueOf as written, without the
				// upper-casing used for the summary and radar aggregate types.
				if (k < meterChartAttributes[i].length && !StringUtils.isNull(meterChartAttributes[i][k])) {
					meterchartdef.setAggregatetype(AggregatetypeType.valueOf(meterChartAttributes[i][k++]));
				}
				if (mcdefList == null) {
					mcdefList = new ArrayList<Meterchartdef>();
				}
				mcdefList.add(meterchartdef);
			}
		}
		if (mcdefList != null) {
			meterchartdashboard.setMeterchartdef(mcdefList.toArray(new Meterchartdef[mcdefList.size()]));
		}
		meterchartdashboard.setNoofcolumns(StringUtils.getInt(getScriptableFolderValue(dashboardNode, SECTION_NO_OF_COLUMNS, SECTION_NO_OF_COLUMNS_KEY)));
		return meterchartdashboard;
	}

	/**
	 * Date-series charts carry no settings beyond the shared chart ones.
	 */
	private Dateserieschartdashboard setDateSeriesChartDashboardProperties(Dateserieschartdashboard dateserieschartdashboard, Element dashboardNode) {
		setBaseChartDashboardProperties(dateserieschartdashboard, dashboardNode);
		return dateserieschartdashboard;
	}

	/**
	 * Simple charts likewise use only the shared chart settings.
	 */
	private Simplechartdashboard setSimpleChartDashboardProperties(Simplechartdashboard simplechartdashboard, Element dashboardNode) {
		setBaseChartDashboardProperties(simplechartdashboard, dashboardNode);
		return simplechartdashboard;
	}

	/**
	 * Fills an axis from its own configuration node: label, location, label angle and axis type,
	 * each applied only when present. The axis type's numeric code then selects which detailed
	 * axis config is built from the same node.
	 */
	private void setBaseChartAxisProperties(Basechartaxistype basechartaxistype, Element dashboardNode) {
		String axislabel = getScriptableFolderValue(dashboardNode, SECTION_AXIS_LABEL, SECTION_AXIS_LABEL_KEY);
		if (!StringUtils.isNull(axislabel)) {
			basechartaxistype.setLabel(axislabel);
		}
		String axisLocation = getScriptableFolderValue(dashboardNode, SECTION_AXIS_POSITION, SECTION_AXIS_POSITION_KEY);
		if (!StringUtils.isNull(axisLocation)) {
			basechartaxistype.setChartaxislocation(ChartaxislocationType.valueOf(axisLocation));
		}
		String axisLabelAngle = getScriptableFolderValue(dashboardNode, SECTION_AXIS_LABEL_ANGLE, SECTION_AXIS_LABEL_ANGLE_KEY);
		if (!StringUtils.isNull(axisLabelAngle)) {
			basechartaxistype.setLabelangle(StringUtils.getInt(axisLabelAngle));
		}

		String axisType = getScriptableFolderValue(dashboardNode, SECTION_AXIS_TYPE, SECTION_AXIS_TYPE_KEY);
		if (!StringUtils.isNull(axisType)) {
			basechartaxistype.setChartaxistype(ChartaxistypeType.valueOf(axisType));
			basechartaxistype.setChartaxisconfig(getChartAxisConfig(basechartaxistype.getChartaxistype().getType(), dashboardNode));
		}
	}

	/**
	 * Adds the first cell of each non-empty category row, in row order, to the category axis.
	 */
	private void setCategoryAxisProperties(Basecategoryaxisconfig basecategoryaxisconfig, Element dashboardNode) {
		String[][] categories = getTableRowData(dashboardNode, SECTION_AXIS_CATEGORIES, SECTION_AXIS_CATEGORIES_KEY);
		int len = categories == null ? 0 : categories.length;
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (categories[i] != null && categories[i].length > 0) {
					basecategoryaxisconfig.addCategory(categories[i][0]);
				}
			}
		}
	}

	/**
	 * A date axis takes the numeric min, max and interval first and then adds its date units and
	 * date field format.
	 */
	private void setDateAxisProperties(Basedateaxisconfig basedateaxisconfig, Element dashboardNode) {
		setNumericAxisProperties(basedateaxisconfig, dashboardNode);
		String dateUnits = getScriptableFolderValue(dashboardNode, SECTION_AXIS_DATE_UNITS, SECTION_AXIS_DATE_UNITS_KEY);
		if (!StringUtils.isNull(dateUnits)) {
			basedateaxisconfig.setDateunits(DateunitsType.valueOf(dateUnits));
		}
		String dateFieldFormat = getScriptableFolderValue(dashboardNode, SECTION_AXIS_DATE_FIELD_FORMAT, SECTION_AXIS_DATE_FIELD_FORMAT_KEY);
		if (!StringUtils.isNull(dateFieldFormat)) {
			basedateaxisconfig.setDatefieldformat(dateFieldFormat);
		}
	}

	/**
	 * Min, max and interval are each converted with getDouble and set only when supplied, so an
	 * axis can carry any subset of them.
	 */
	private void setNumericAxisProperties(Basenumericaxisconfig basenumericaxisconfig, Element dashboardNode) {
		String min = getScriptableFolderValue(dashboardNode, SECTION_AXIS_MIN, SECTION_AXIS_MIN_KEY);
		if (!StringUtils.isNull(min)) {
			basenumericaxisconfig.setMin(StringUtils.getDouble(min));
		}
		String max = getScriptableFolderValue(dashboardNode, SECTION_AXIS_MAX, SECTION_AXIS_MAX_KEY);
		if (!StringUtils.isNull(max)) {
			basenumericaxisconfig.setMax(StringUtils.getDouble(max));
		}
		String interval = getScriptableFolderValue(dashboardNode, SECTION_AXIS_INTERVAL, SECTION_AXIS_INTERVAL_KEY);
		if (!StringUtils.isNull(interval)) {
			basenumericaxisconfig.setInterval(StringUtils.getDouble(interval));
		}
	}

	/**
	 * Maps axis type codes to configs: 0 category, 1 linear, 2 logarithmic, 3 date. Any other code
	 * yields null, which clears the axis's chart config.
	 */
	private Chartaxisconfig getChartAxisConfig(int chartAxisTypeType, Element dashboardNode) {
		Chartaxisconfig chartaxisconfig = new Chartaxisconfig();
		switch (chartAxisTypeType) {
		case 0:
			Categoryaxisconfig categoryaxisconfig = new Categoryaxisconfig();
			setCategoryAxisProperties(categoryaxisconfig, dashboardNode);
			chartaxisconfig.setCategoryaxisconfig(categoryaxisconfig);
			break;
		case 1:
			Linearaxisconfig linearaxisconfig = new Linearaxisconfig();
			setNumericAxisProperties(linearaxisconfig, dashboardNode);
			chartaxisconfig.setLinearaxisconfig(linearaxisconfig);
			break;
		case 2:
			Logarithmicaxisconfig logarithmicaxisconfig = new Logarithmicaxisconfig();
			setNumericAxisProperties(logarithmicaxisconfig, dashboardNode);
			chartaxisconfig.setLogarithmicaxisconfig(logarithmicaxisconfig);
			break;
		case 3:
			Dateaxisconfig dateaxisconfig = new Dateaxisconfig();
			setDateAxisProperties(dateaxisconfig, dashboardNode);
			chartaxisconfig.setDateaxisconfig(dateaxisconfig);
			break;
		default:
			chartaxisconfig = null;
		}
		return chartaxisconfig;
	}

	/**
	 * Fills the settings shared by date-series and simple charts, then builds the chart-type
	 * config and the axes. Optional scalars change only when supplied, while the number of data
	 * points is always overwritten through getInt. Default series are cleared and rebuilt, and the
	 * horizontal and vertical axes are replaced with new objects on every call.
	 */
	private void setBaseChartDashboardProperties(Basechartdashboardtype basechartdashboardtype, Element dashboardNode) {
		String chartTitle = getScriptableFolderValue(dashboardNode, SECTION_CHART_TITLE, SECTION_CHART_TITLE_KEY);
		if (!StringUtils.isNull(chartTitle)) {
			basechartdashboardtype.setCharttitle(chartTitle);
		}
		String chartType = getScriptableFolderValue(dashboardNode, SECTION_CHART_TYPE, SECTION_CHART_TYPE_KEY);
		if (!StringUtils.isNull(chartType)) {
			basechartdashboardtype.setCharttype(CharttypeType.valueOf(chartType));
		}
		String chartSeriesSource = getScriptableFolderValue(dashboardNode, SECTION_CHART_SERIES_SOURCE, SECTION_CHART_SERIES_SOURCE_KEY);
		if (!StringUtils.isNull(chartSeriesSource)) {
			basechartdashboardtype.setChartseriessource(ChartseriessourceType.valueOf(chartSeriesSource));
		}
		String chartSeriesType = getScriptableFolderValue(dashboardNode, SECTION_CHART_SERIES_TYPE_FIELD, SECTION_CHART_SERIES_TYPE_FIELD_KEY);
		if (!StringUtils.isNull(chartSeriesType)) {
			basechartdashboardtype.setChartseriestypefield(chartSeriesType);
		}
		String isGenerateChartLegend = getScriptableFolderValue(dashboardNode, SECTION_IS_GENERATE_LEGEND, SECTION_IS_GENERATE_LEGEND_KEY);
		if (!StringUtils.isNull(isGenerateChartLegend)) {
			basechartdashboardtype.setIsgeneratechartlegend(StringUtils.getBoolean(isGenerateChartLegend));
		}
		basechartdashboardtype.setNoofdatapoints(StringUtils.getInt(getScriptableFolderValue(dashboardNode, SECTION_NO_OF_DATAPOINTS, SECTION_NO_OF_DATAPOINTS_KEY)));
		String aggregateType = getScriptableFolderValue(dashboardNode, SECTION_AGGREGATE_TYPE, SECTION_AGGREGATE_TYPE_KEY);
		if (!StringUtils.isNull(aggregateType)) {
			basechartdashboardtype.setAggregatetype(AggregatetypeType.valueOf(aggregateType));
		}

		String isShowChartGrids = getScriptableFolderValue(dashboardNode, SECTION_IS_SHOW_CHART_GRIDS, SECTION_IS_SHOW_CHART_GRIDS_KEY);
		if (!StringUtils.isNull(isShowChartGrids)) {
			basechartdashboardtype.setIsshowchartgrids(StringUtils.getBoolean(isShowChartGrids));
		}
		String chartDataEffect = getScriptableFolderValue(dashboardNode, SECTION_CHART_DATA_EFFECT, SECTION_CHART_DATA_EFFECT_KEY);
		if (!StringUtils.isNull(chartDataEffect)) {
			basechartdashboardtype.setChartdataeffect(ChartdataeffectType.valueOf(chartDataEffect));
		}
		String chartDataEffectDuration = getScriptableFolderValue(dashboardNode, SECTION_CHART_DATA_EFFECT_DURATION, SECTION_CHART_DATA_EFFECT_DURATION_KEY);
		if (!StringUtils.isNull(chartDataEffectDuration)) {
			basechartdashboardtype.setChartdataeffectduration(StringUtils.getInt(chartDataEffectDuration));
		}
		int defaultChartSeriesLength = 0;
		Defaultchartseries defaultchartseries = null;
		// Default series rows are [name, value, optional colour]; the colour is used only when the
		// row has exactly three cells, so a four-cell row loses its colour.
		String defaultChartSeries[][] = getTableRowData(dashboardNode, SECTION_DEFAULT_CHART_SERIES, SECTION_DEFAULT_CHART_SERIES_KEY);
		defaultChartSeriesLength = defaultChartSeries == null ? 0 : defaultChartSeries.length;
		defaultchartseries = null;
		basechartdashboardtype.removeAllDefaultchartseries();
		for (int i = 0; i < defaultChartSeriesLength; i++) {
			if (defaultChartSeries[i] != null && defaultChartSeries[i].length > 1) {
				defaultchartseries = new Defaultchartseries();
				defaultchartseries.setName(defaultChartSeries[i][0]);
				defaultchartseries.setValue(StringUtils.getDouble(defaultChartSeries[i][1]));
				if (defaultChartSeries[i].length == 3 && !StringUtils.isNull(defaultChartSeries[i][2])) {
					defaultchartseries.setColor(defaultChartSeries[i][2]);
				}
				basechartdashboardtype.addDefaultchartseries(defaultchartseries);
			}
		}

		// Series names and colours are two separate tables paired by row index. For example, three
		// name rows with two colour rows leave the third series without a colour, and colour rows
		// beyond the name rows are ignored.
		String[][] seriesNames = getTableRowData(dashboardNode, SECTION_CHART_SERIES_NAMES, SECTION_CHART_SERIES_NAMES_KEY);
		String[][] colors = getTableRowData(dashboardNode, SECTION_CHART_SERIES_COLORS, SECTION_CHART_SERIES_COLORS_KEY);
		int len = seriesNames == null ? 0 : seriesNames.length;
		int colorLen = colors == null ? 0 : colors.length;
		// When only colour rows exist, an empty Chartseries is still set, replacing any earlier
		// one.
		if (len > 0 || colorLen > 0) {
			Chartseries chartseries = new Chartseries();
			Chartseriesconfig chartseriesconfig = null;
			for (int i = 0; i < len; i++) {
				if (seriesNames[i] != null) {
					chartseriesconfig = new Chartseriesconfig();
					if (seriesNames[i].length > 0 && !StringUtils.isNull(seriesNames[i][0])) {
						chartseriesconfig.setName(seriesNames[i][0]);
					}
					if (seriesNames[i].length > 1 && !StringUtils.isNull(seriesNames[i][1])) {
						chartseriesconfig.setType(seriesNames[i][1]);
					}
					if (seriesNames[i].length > 2 && !StringUtils.isNull(seriesNames[i][2])) {
						// The axis name is lower-cased before it is stored.
						chartseriesconfig.setAxis(seriesNames[i][2].toLowerCase());
					}
					if (i < colorLen && colors[i] != null && colors[i].length > 0 && !StringUtils.isNull(colors[i][0])) {
						chartseriesconfig.setColor(colors[i][0]);
					}
					chartseries.addChartseriesconfig(chartseriesconfig);
				}
			}
			basechartdashboardtype.setChartseries(chartseries);
		}
		// The chart type comes from this node or from an earlier load of the same cached object.
		// Its code is read directly to pick the chart config; without a type no config is set.
		if (basechartdashboardtype.getCharttype() != null) {
			// The chart-type code picks the config class in getChartConfig; a code outside 0 to 7
			// stores null.
			basechartdashboardtype.setChartconfig(getChartConfig(basechartdashboardtype.getCharttype().getType(), dashboardNode));
		}
		Haxis hAxis = new Haxis();
		// Each axis reads its settings from the first node of its own section rather than from the
		// dashboard node.
		setBaseChartAxisProperties(hAxis, ConfigurationCacheHelper.getFirstConfigurationNode(dashboardNode, SECTION_XAXIS, SECTION_XAXIS_NODES_KEY));
		basechartdashboardtype.setHaxis(hAxis);

		Vaxis vAxis = new Vaxis();
		setBaseChartAxisProperties(vAxis, ConfigurationCacheHelper.getFirstConfigurationNode(dashboardNode, SECTION_YAXIS, SECTION_YAXIS_NODES_KEY));
		basechartdashboardtype.setVaxis(vAxis);

		String hasyaxis2 = getScriptableFolderValue(dashboardNode, SECTION_HAS_YAXIS2, SECTION_HAS_YAXIS2_KEY);
		// The secondary vertical axis is built only when the flag reads true; otherwise the
		// model's existing vaxis2 is left as it was.
		if (StringUtils.getBoolean(hasyaxis2)) {
			Vaxis2 vAxis2 = new Vaxis2();
			setBaseChartAxisProperties(vAxis2, ConfigurationCacheHelper.getFirstConfigurationNode(dashboardNode, SECTION_YAXIS2, SECTION_YAXIS2_NODES_KEY));
			basechartdashboardtype.setVaxis2(vAxis2);
		}
	}

	/**
	 * Financial charts name five data fields (x, high, low, open, close), each set only when
	 * supplied; they do not go through the XY field fallback.
	 */
	private void setBaseFinancialChartConfigProperties(Basefinancialchartconfig basefinancialchartconfig, Element dashboardNode) {
		String xField = getScriptableFolderValue(dashboardNode, SECTION_X_FIELD, SECTION_X_FIELD_KEY);
		if (!StringUtils.isNull(xField)) {
			basefinancialchartconfig.setXfield(xField);
		}
		String highField = getScriptableFolderValue(dashboardNode, SECTION_HIGH_FIELD, SECTION_HIGH_FIELD_KEY);
		if (!StringUtils.isNull(highField)) {
			basefinancialchartconfig.setHighfield(highField);
		}
		String lowField = getScriptableFolderValue(dashboardNode, SECTION_LOW_FIELD, SECTION_LOW_FIELD_KEY);
		if (!StringUtils.isNull(lowField)) {
			basefinancialchartconfig.setLowfield(lowField);
		}
		String openField = getScriptableFolderValue(dashboardNode, SECTION_OPEN_FIELD, SECTION_OPEN_FIELD_KEY);
		if (!StringUtils.isNull(openField)) {
			basefinancialchartconfig.setOpenfield(openField);
		}
		String closeField = getScriptableFolderValue(dashboardNode, SECTION_CLOSE_FIELD, SECTION_CLOSE_FIELD_KEY);
		if (!StringUtils.isNull(closeField)) {
			basefinancialchartconfig.setClosefield(closeField);
		}
	}

	/**
	 * Line charts take series form and interpolation, then the shared x field.
	 */
	private void setBaseLineChartConfigProperties(Baselinechartconfig baselinechartconfig, Element dashboardNode) {
		String chartSeriesForm = getScriptableFolderValue(dashboardNode, SECTION_CHART_SERIES_FORM, SECTION_CHART_SERIES_FORM_KEY);
		if (!StringUtils.isNull(chartSeriesForm)) {
			baselinechartconfig.setChartseriesform(ChartseriesformType.valueOf(chartSeriesForm));
		}
		String isInterpolate = getScriptableFolderValue(dashboardNode, SECTION_IS_INTERPOLATE, SECTION_IS_INTERPOLATE_KEY);
		if (!StringUtils.isNull(isInterpolate)) {
			baselinechartconfig.setIsinterpolate(StringUtils.getBoolean(isInterpolate));
		}

		setXYChartConfigProperties(baselinechartconfig, dashboardNode);
	}

	/**
	 * Area charts add a series form on top of the min-field chain, which in turn sets series type
	 * and the x field.
	 */
	private void setBaseAreaChartConfigProperties(Baseareachartconfig baseareachartconfig, Element dashboardNode) {
		String chartSeriesForm = getScriptableFolderValue(dashboardNode, SECTION_CHART_SERIES_FORM, SECTION_CHART_SERIES_FORM_KEY);
		if (!StringUtils.isNull(chartSeriesForm)) {
			baseareachartconfig.setChartseriesform(ChartseriesformType.valueOf(chartSeriesForm));
		}
		setBaseMinFieldChartConfigProperties(baseareachartconfig, dashboardNode);
	}

	/**
	 * Shared by area, bar and column configs: sets the min field, then series type, then the x
	 * field.
	 */
	private void setBaseMinFieldChartConfigProperties(Baseminfieldchartconfig baseminfieldchartconfig, Element dashboardNode) {
		String minfield = getScriptableFolderValue(dashboardNode, SECTION_MIN_FIELD, SECTION_MIN_FIELD_KEY);
		if (!StringUtils.isNull(minfield)) {
			baseminfieldchartconfig.setMinfield(minfield);
		}
		setBaseTypeChartConfigProperties(baseminfieldchartconfig, dashboardNode);
	}

	/**
	 * Each row's first cell is added as a radius field name, in row order, before the x field is
	 * set.
	 */
	private void setBubbleChartConfigProperties(Basebubblechartconfig basebubblechartconfig, Element dashboardNode) {
		int length = 0;
		String fl[][] = getTableRowData(dashboardNode, SECTION_RADIUS_FIELD, SECTION_RADIUS_FIELD_KEY);
		length = fl == null ? 0 : fl.length;
		for (int i = 0; i < length; i++) {
			if (fl[i] != null && fl[i].length > 0) {
				basebubblechartconfig.addRadiusfield(fl[i][0]);
			}
		}
		setXYChartConfigProperties(basebubblechartconfig, dashboardNode);
	}

	/**
	 * Plot radii are stored as integers through getInt, one per non-empty row.
	 */
	private void setPlotChartConfigProperties(Baseplotchartconfig baseplotchartconfig, Element dashboardNode) {
		int length = 0;
		String fl[][] = getTableRowData(dashboardNode, SECTION_PLOT_RADIUS, SECTION_PLOT_RADIUS_KEY);
		length = fl == null ? 0 : fl.length;
		for (int i = 0; i < length; i++) {
			if (fl[i] != null && fl[i].length > 0) {
				baseplotchartconfig.addRadius(StringUtils.getInt(fl[i][0]));
			}
		}
		setXYChartConfigProperties(baseplotchartconfig, dashboardNode);
	}

	/**
	 * The series type is set only when supplied, and the x field always goes through
	 * setXYChartConfigProperties.
	 */
	private void setBaseTypeChartConfigProperties(Basetypechartconfig basetypechartconfig, Element dashboardNode) {
		String chartSeriesType = getScriptableFolderValue(dashboardNode, SECTION_CHART_SERIES_TYPE, SECTION_CHART_SERIES_TYPE_KEY);
		if (!StringUtils.isNull(chartSeriesType)) {
			basetypechartconfig.setChartseriestype(ChartseriestypeType.valueOf(chartSeriesType));
		}
		setXYChartConfigProperties(basetypechartconfig, dashboardNode);
	}

	/**
	 * The x field falls back to the dashboard's date field when no explicit x field is given; if
	 * both are empty the existing x field is kept.
	 */
	private void setXYChartConfigProperties(Basexychartconfig basexychartconfig, Element dashboardNode) {
		String x_field = getScriptableFolderValue(dashboardNode, SECTION_X_FIELD, SECTION_X_FIELD_KEY);
		if (!StringUtils.isNull(x_field)) {
			basexychartconfig.setXfield(x_field);
		} else {
			String df = getScriptableFolderValue(dashboardNode, SECTION_DATE_FIELD, SECTION_DATE_FIELD_KEY);
			if (!StringUtils.isNull(df)) {
				basexychartconfig.setXfield(df);
			}
		}
	}

	/**
	 * Maps chart type codes to configs: 0 line, 1 area, 2 bar, 3 column, 4 bubble, 5 plot, 6 HLOC,
	 * 7 candlestick. Each config is filled through its chain of property setters, and any other
	 * code returns null.
	 */
	private Chartconfig getChartConfig(int charttypeType, Element dashboardNode) {
		Chartconfig chartconfig = new Chartconfig();
		switch (charttypeType) {
		case 0:
			Linechartconfig linechartconfig = new Linechartconfig();
			setBaseLineChartConfigProperties(linechartconfig, dashboardNode);
			chartconfig.setLinechartconfig(linechartconfig);
			break;
		case 1:
			Areachartconfig areachartconfig = new Areachartconfig();
			setBaseAreaChartConfigProperties(areachartconfig, dashboardNode);
			chartconfig.setAreachartconfig(areachartconfig);
			break;
		case 2:
			Barchartconfig barchartconfig = new Barchartconfig();
			setBaseMinFieldChartConfigProperties(barchartconfig, dashboardNode);
			chartconfig.setBarchartconfig(barchartconfig);
			break;
		case 3:
			Columnchartconfig columnchartconfig = new Columnchartconfig();
			setBaseMinFieldChartConfigProperties(columnchartconfig, dashboardNode);
			chartconfig.setColumnchartconfig(columnchartconfig);
			break;
		case 4:
			Bubblechartconfig bubblechartconfig = new Bubblechartconfig();
			setBubbleChartConfigProperties(bubblechartconfig, dashboardNode);
			chartconfig.setBubblechartconfig(bubblechartconfig);
			break;
		case 5:
			Plotchartconfig plotchartconfig = new Plotchartconfig();
			setPlotChartConfigProperties(plotchartconfig, dashboardNode);
			chartconfig.setPlotchartconfig(plotchartconfig);
			break;
		case 6:
			Hlocchartconfig hlocchartconfig = new Hlocchartconfig();
			setBaseFinancialChartConfigProperties(hlocchartconfig, dashboardNode);
			chartconfig.setHlocchartconfig(hlocchartconfig);
			break;
		case 7:
			Candlestickchartconfig candlestickchartconfig = new Candlestickchartconfig();
			setBaseFinancialChartConfigProperties(candlestickchartconfig, dashboardNode);
			chartconfig.setCandlestickchartconfig(candlestickchartconfig);
			break;
		default:
			chartconfig = null;
		}
		return chartconfig;
	}

	/**
	 * Selection maximum and sync service are kept as strings and set only when supplied.
	 */
	private void setArtifactSelectionDashboardProperties(Artifactselectiondashboard artifactselectiondashboard, Element dashboardNode) {
		String selectionMax = getScriptableFolderValue(dashboardNode, SECTION_SELECTION_MAX, SECTION_SELECTION_MAX_KEY);
		if (!StringUtils.isNull(selectionMax)) {
			artifactselectiondashboard.setSelectionmax(selectionMax);
		}
		String syncService = getScriptableFolderValue(dashboardNode, SECTION_SYNC_SERVICE, SECTION_SYNC_SERVICE_KEY);
		if (!StringUtils.isNull(syncService)) {
			artifactselectiondashboard.setSyncservice(syncService);
		}
	}

	/**
	 * Sets the annotation provider, date, line field and bar field when supplied, then builds
	 * annotation parameters from [name, value] rows.
	 */
	private Temporalcalibratordashboard setTemporalCalibratorDashboardProperties(Temporalcalibratordashboard temporalcalibratordashboard, Element dashboardNode) {
		String annotationParameters = getScriptableFolderValue(dashboardNode, SECTION_ANNOTATION_PROVIDER, SECTION_ANNOTATION_PROVIDER_KEY);
		if (!StringUtils.isNull(annotationParameters)) {
			temporalcalibratordashboard.setAnnotationprovider(annotationParameters);
		}

		String dateColumnValue = getScriptableFolderValue(dashboardNode, SECTION_DATE_COLUMN_VALUE, SECTION_DATE_COLUMN_VALUE_KEY);
		if (!StringUtils.isNull(dateColumnValue)) {
			temporalcalibratordashboard.setDate(dateColumnValue);
		}

		String linefieldValue = getScriptableFolderValue(dashboardNode, SECTION_LINEFIELD_VALUE, SECTION_LINEFIELD_VALUE_KEY);
		if (!StringUtils.isNull(linefieldValue)) {
			temporalcalibratordashboard.setLinefield(linefieldValue);
		}

		String barfieldValue = getScriptableFolderValue(dashboardNode, SECTION_BARFIELD_VALUE, SECTION_BARFIELD_VALUE_KEY);
		if (!StringUtils.isNull(barfieldValue)) {
			temporalcalibratordashboard.setBarfield(barfieldValue);
		}

		// Rows need two non-null cells to become a Parameter. When rows exist but none qualify, an
		// empty Annotationparameters is still set; when there are no rows, the existing one is
		// kept.
		String[][] annotationFields = getTableRowData(dashboardNode, SECTION_DASHBOARD_ANNOTATION_PARAMETERS, SECTION_DASHBOARD_ANNOTATION_PARAMETERS_KEY);
		int fieldsLen = annotationFields == null ? 0 : annotationFields.length;
		if (fieldsLen > 0) {
			Annotationparameters annotationParameter = new Annotationparameters();
			Parameter parameter = null;
			for (int i = 0; i < fieldsLen; i++) {
				if (annotationFields[i] != null && annotationFields[i].length > 1 && annotationFields[i][0] != null && annotationFields[i][1] != null) {
					parameter = new Parameter();
					parameter.setName(annotationFields[i][0]);
					parameter.setValue(annotationFields[i][1]);
					annotationParameter.addParameter(parameter);
				}
			}
			temporalcalibratordashboard.setAnnotationparameters(annotationParameter);
		}

		return temporalcalibratordashboard;
	}
}
