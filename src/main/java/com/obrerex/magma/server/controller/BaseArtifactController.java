/*
 * Provides the shared base for artifact controllers. It collects the request parameters, the
 * client session and the artifact's XML configuration node into protected fields, and it resolves
 * each configured value into an object. A value can be a literal, a script, a model attribute or
 * an expression. getDriver uses those resolvers to build a data source, a data input and a data
 * driver, and it pushes them into the runtime model through reflective setters whose names are
 * built from data source names. Call setSession and setRequestParameters before
 * setConfigurationModel, because that method reads both. Set the scripter, the runtime model and
 * the reflection wrapper before any scripted value is read.
 */
package com.obrerex.magma.server.controller;

import com.obrerex.data.DataField;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.datamashup.DataDriverFactory;
import com.obrerex.magma.datamashup.DataSourceFactory;
import com.obrerex.magma.datamashup.GenericDatasource;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataInput;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.datamashup.IDataTableDataSource;
import com.obrerex.magma.datamashup.IEcosystemDataSource;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactConstants;
import com.obrerex.magma.designtime.artifact.IArtifactController;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IScripter;
import com.obrerex.magma.designtime.artifact.RuntimeFeature;
import com.obrerex.magma.designtime.artifact.RuntimeFeatureProperty;
import com.obrerex.magma.drivers.googleearth.KMLUtils;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.entrypoint.latest.BaseArtifactEntryPoint;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.ConfigurationDef;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CollectionUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.MapUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.IAnalyticalEngine;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

/**
 * Subclasses read the protected fields directly. Most of them are filled once by setSession,
 * setRequestParameters and setConfigurationModel, and the rest come from their setters or from
 * lazy lookups.
 */
public abstract class BaseArtifactController implements IConfigurationConstants, IArtifactConstants,
		IArtifactController {

	/**
	 * Runs type-1 configured values and the pre- and post-processor scripts. If it is missing, the
	 * value resolver only logs an error and returns null, but executeScript would throw.
	 */
	protected IScripter scripter = null;

	/**
	 * Read by isCameraSensitive, where it counts only together with the "georss" render type.
	 */
	protected Camera camera = null;;

	// the runtime feature model
	protected IRuntimeArtifactModel ecoJavaModel = null;

	// the request parameters
	protected Map parameters = null;;

	/**
	 * Copied from the session GUID in setSession. Both saveOutput and the ecosystem data sources
	 * in getDriver depend on it.
	 */
	protected String sessionId = null;;

	// the client session
	protected Session session = null;

	// the artifact configuration node
	protected Element artifactNode = null;;

	/**
	 * Taken from the "ecoexpmodel" request parameter. It is passed to ecosystem data sources and
	 * forms part of the default data table key.
	 */
	protected String ecoexpml = null;;
	/**
	 * Resolved from the node's name section, so it may itself come from a script. It is the key
	 * for the canvas layer lookup and for the search criteria.
	 */
	protected String artifactName = null;;
	protected String artifactClassName = null;;

	/**
	 * True only when the request asks for it, the artifact name is non-empty and a session id
	 * exists.
	 */
	protected boolean saveOutput = false;

	// the artifact canvas
	protected ArtifactCanvas artifactCanvas = null;;

	// the artifact layer
	protected IArtifactLayer artifactLayer = null;;

	/**
	 * Mirrors the layer's rubberband flag. It is refreshed whenever setConfigurationModel or
	 * getArtifactLayer resolves a layer.
	 */
	protected boolean hasRubberBandRegions = false;

	/**
	 * Parsed as a boolean from the configuration's cache section.
	 */
	protected boolean isCached = false;

	/**
	 * Parsed as a boolean from the configuration's enable-expressions section.
	 */
	protected boolean isEnableExpressions = false;

	/**
	 * Taken from the "layername" request parameter, and layerId below from "layerid".
	 */
	protected String layerName = null;
	protected int layerId = 0;

	/**
	 * True when the groupable-attributes section has a non-empty first value.
	 */
	protected boolean hasGrouping = false;

	/**
	 * This class only reads this field. While it is null, the label-field binding branch of
	 * getScriptableFolderValueObject is skipped.
	 */
	protected String currentFeatureLabel = null;

	protected String renderType = null;

	protected String renderPolicy = null;

	/**
	 * Parsed with getInt, so only whole numbers are stored even though the field is a double.
	 */
	protected double clientVersion = 0;

	protected String jsessionId = null;

	/**
	 * Holds the inverse of isCameraSensitive, evaluated once at configuration time.
	 */
	protected boolean needsBbox = false;

	protected boolean isUpdate = false;

	/**
	 * The user read from the session's "stiUser" entry. The user name, groups and charset helpers
	 * return null when it is absent.
	 */
	protected UserBean userBean = null;

	/**
	 * Carries out the reflective setter calls into the runtime model. The set* helpers below call
	 * it whenever a model is present.
	 */
	protected ReflectionUtilsWrapper reflectionUtilsWrapper;

	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * A null session leaves sessionId and userBean with their earlier values instead of clearing
	 * them.
	 */
	public void setSession(Session session) {
		this.session = session;

		if (session != null) {
			this.sessionId = session.getGuid();
			this.userBean = (UserBean) session.get("stiUser");
		}
	}

	public IScripter getScripter() {
		return scripter;
	}

	public void setScripter(IScripter scripter) {
		this.scripter = scripter;

	}

	public void setRuntimeArtifactModel(IRuntimeArtifactModel model) {
		this.ecoJavaModel = model;

	}

	public IRuntimeArtifactModel getRuntimeArtifactModel() {
		return ecoJavaModel;
	}

	/**
	 * setConfigurationModel reads this map without a null check, so it must be set first.
	 */
	public void setRequestParameters(Map parameters) {
		this.parameters = parameters;

	}

	protected Map getParameters() {
		return this.parameters;
	}

	protected Session getSession() {
		return this.session;
	}

	public void setReflectionUtilsWrapper(ReflectionUtilsWrapper reflectionUtilsWrapper) {
		this.reflectionUtilsWrapper = reflectionUtilsWrapper;

	}

	public ReflectionUtilsWrapper getReflectionUtilsWrapper() {
		return reflectionUtilsWrapper;
	}

	/**
	 * Looked up from the session on first use and kept afterwards. A null result is looked up
	 * again on the next call.
	 */
	protected ArtifactCanvas getArtifactCanvas() {
		if (artifactCanvas == null) {
			artifactCanvas = ArtifactUtils.getCanvas(session);
		}
		return artifactCanvas;
	}

	protected void setArtifactCanvas(ArtifactCanvas artifactCanvas) {
		this.artifactCanvas = artifactCanvas;
	}

	/**
	 * Resolves the layer by artifactName only while no layer is cached and a canvas exists. When
	 * it finds one, it also refreshes hasRubberBandRegions.
	 */
	protected IArtifactLayer getArtifactLayer() {
		if ((getArtifactCanvas() != null) && (artifactLayer == null)) {
			artifactLayer = artifactCanvas.getLayer(artifactName);
			if (artifactLayer != null) {
				hasRubberBandRegions = artifactLayer.hasRubberbandRegions();
			}
		}
		return artifactLayer;
	}

	/**
	 * Returns null when no layer can be resolved.
	 */
	protected IAnalyticalEngine getAnalyticalEngine() {
		IArtifactLayer _artifactLayer = getArtifactLayer();
		return (_artifactLayer != null) ? _artifactLayer.getAnalyticsEngine() : null;
	}

	protected void setArtifactLayer(IArtifactLayer artifactLayer) {
		this.artifactLayer = artifactLayer;
	}

	protected UserBean getUserBean() {
		return userBean;
	}

	/**
	 * Prefers the login id and falls back to the unique id when the login id is null or empty.
	 * Returns null when there is no user.
	 */
	protected String getUserName() {
		return (userBean != null) ? (StringUtils.isNull(userBean.getLoginId()) ? userBean.getUserUniqueId() : userBean
				.getLoginId()) : null;
	}

	protected String[] getUserGroups() {
		return (userBean != null) ? CollectionUtils.toStringArray(userBean.getGroups()) : null;
	}

	protected String getEncodingType() {
		return (userBean != null) ? userBean.getLanguageCharSet() : null;
	}

	/**
	 * Order matters here. The request values are read first. Next the node gives the name and
	 * type, which may be scripted. Then the canvas and layer are fetched again, not lazily. The
	 * flags come next, and needsBbox is set last.
	 */
	public void setConfigurationModel(Object configurationModel) {

		ecoexpml = (String) parameters.get("ecoexpmodel");
		layerName = (String) parameters.get("layername");
		layerId = StringUtils.getInt((String) parameters.get("layerid"));

		// The configuration model must be a jdom Element, or this cast throws.
		artifactNode = (Element) configurationModel;
		artifactName = getScriptableFolderValue(artifactNode, SECTION_NAME, SECTION_NAME_KEY);
		this.artifactClassName = getScriptableFolderValue(artifactNode, SECTION_TYPE, SECTION_TYPE_KEY);
		// Unlike getArtifactCanvas, this always fetches from the session again, replacing any
		// canvas cached earlier.
		setArtifactCanvas(ArtifactUtils.getCanvas(session));

		if (artifactCanvas != null) {
			setArtifactLayer(artifactCanvas.getLayer(artifactName));
		}

		hasGrouping = !StringUtils.isNull(ConfigurationCacheHelper.getFirstConfigurationValue(artifactNode,
				SECTION_GROUPABLE_ATTRIBTUES, SECTION_GROUPABLE_ATTRIBTUES_KEY));

		if (artifactLayer != null) {
			hasRubberBandRegions = artifactLayer.hasRubberbandRegions();
		}

		isCached = StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_CACHE, SECTION_CACHE_KEY));
		isEnableExpressions = StringUtils.getBoolean(getScriptableFolderValue(artifactNode,
				SECTION_ENABLE_EXPRESSIONS, SECTION_ENABLE_EXPRESSIONS_KEY));

		renderPolicy = (String) parameters.get("renderpolicy");
		renderType = (String) parameters.get("rendertype");
		clientVersion = StringUtils.getInt((String) parameters.get(KMLUtils.HTTP_QUERY_PARAMS[1]));
		// For example, saveoutput=true with artifact name "roads" but no session id still gives
		// false.
		saveOutput = StringUtils.getBoolean((String) parameters.get("saveoutput"))
				&& (!StringUtils.isNull(artifactName) && sessionId != null);
		jsessionId = (String) parameters.get("jsessionid");

		// Must stay after renderType is assigned, because isCameraSensitive compares it with
		// "georss".
		needsBbox = !isCameraSensitive();

	}

	/**
	 * True when a camera is set and the render type is exactly "georss" (case-sensitive), or when
	 * the camera-sensitive section resolves to true. For example, a camera with render type "kml"
	 * depends only on the configuration flag.
	 */
	protected boolean isCameraSensitive() {
		return ((camera != null) && "georss".equals(getRenderType()))
				|| StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_CAMERA_SENSITIVE_FOLDER,
						SECTION_CAMERA_SENSITIVE_FOLDER_KEY));
	}

	/**
	 * Evaluated again on each call from the configuration, not cached.
	 */
	protected boolean isTimeSensitive() {
		return StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_TIME_SENSITIVE_FOLDER,
				SECTION_TIME_SENSITIVE_FOLDER_KEY));
	}

	protected boolean showOnlySearchResults() {
		return StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_ISFILTER_SEARCH_RESULTS,
				SECTION_ISFILTER_SEARCH_RESULTS_KEY));
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	protected boolean isCached() {
		return isCached;
	}

	/**
	 * Does nothing when no runtime model is set. Otherwise it reflectively calls setArtifact on
	 * the model.
	 */
	protected void setArtifact(IArtifact artifact) {
		if (ecoJavaModel != null)
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "setArtifact", artifact);
	}

	/**
	 * The method name is built as "set" + dsName + "datamodel", keeping dsName's case. For
	 * example, "Sales" calls setSalesdatamodel.
	 */
	protected void setDataSource(String dsName, Object datasource) {
		if (ecoJavaModel != null)
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "set" + dsName + "datamodel", datasource);
	}

	/**
	 * getDriver uses this one. For example, a data source named "Sales" calls setSalesdatasource
	 * on the model.
	 */
	protected void setTargetDataSource(String dsName, Object datasource) {
		if (ecoJavaModel != null)
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "set" + dsName + "datasource", datasource);
	}

	/**
	 * This method and setServiceDriver both call the same "set" + name + "driver" method on the
	 * model.
	 */
	protected void setMashupDriver(String datasourceName, Object object) {
		if (ecoJavaModel != null)
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "set" + datasourceName + "driver", object);
	}

	protected void setServiceDriver(String datasourceName, Object object) {
		if (ecoJavaModel != null)
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "set" + datasourceName + "driver", object);
	}

	/**
	 * Creates a data source from the configured class name and parameters only to check its type.
	 * For a GenericDatasource, it returns the named shared configuration and throws
	 * EHRuntimeException when that name is not registered. For any other type, it returns null.
	 */
	protected Element getGenericDatasourceNode(Element configurationModel) {
		Element genericDatasourceNode = null;
		IDataSource datasource = DataSourceFactory.getDataSource(getScriptableFolderValue(configurationModel,
				SECTION_DATASOURCE, SECTION_DATASOURCE_KEY), getParameters(configurationModel,
				SECTION_DATA_SOURCE_PARAMS, SECTION_DATA_SOURCE_PARAMS_KEY));
		if (datasource instanceof GenericDatasource) {
			String genericDatasource = ((GenericDatasource) datasource).getGenericDatasource();
			genericDatasourceNode = GenericDatasourceManager.getInstance().getDatasourceConfiguration(
					genericDatasource);
			if (genericDatasourceNode == null) {
				throw new EHRuntimeException("Generic Datasource[" + genericDatasource
						+ "] Configuration is not valid");
			}
		}
		return genericDatasourceNode;
	}

	/**
	 * Uses the shared generic node when there is one, otherwise the artifact's own node. It runs
	 * the pre-processor script, creates and names the data source, and adds ecosystem and
	 * data-table context. It then injects the source into the model before the post-processor
	 * runs, and finally wraps it in a driver with metadata, render type and data input.
	 */
	protected IDataDriver getDriver(Element configurationModel) {
		IDataSource targetDatasource = null;
		String targetDatasourceName = "";
		String targetDatasourceClassName = "";
		String driverClassName = "";
		String dataInputClassName = "";
		String[][] datasourceParameters = null;
		String[][] datasourceScriptParameters = null;
		IDataInput dataInput = null;
		IDataDriver dataDriver = null;
		Element genericDatasourceNode = getGenericDatasourceNode(configurationModel);
		if (genericDatasourceNode == null) {
			genericDatasourceNode = configurationModel;
		}
		// Passing null section arguments reads the value of the node itself, which becomes the
		// data source name.
		targetDatasourceName = getScriptableFolderValue(genericDatasourceNode, null, null);
		targetDatasourceClassName = getScriptableFolderValue(genericDatasourceNode, SECTION_DATASOURCE,
				SECTION_DATASOURCE_KEY);
		driverClassName = getScriptableFolderValue(genericDatasourceNode, SECTION_DRIVER, SECTION_DRIVER_KEY);
		dataInputClassName = getScriptableFolderValue(genericDatasourceNode, SECTION_DATA_INPUT,
				SECTION_DATA_INPUT_KEY);
		// Parameters from the artifact's node win over those from the generic node. For example,
		// url=a locally, with url=b and user=x in the generic node, gives url=a and user=x.
		datasourceParameters = getParameters(configurationModel, genericDatasourceNode,
				SECTION_DATA_SOURCE_PARAMS, SECTION_DATA_SOURCE_PARAMS_KEY);
		datasourceScriptParameters = handleScriptParameters(genericDatasourceNode, SECTION_DATA_SOURCE_SCRIPT_PARAMS,
				SECTION_DATA_SOURCE_SCRIPT_PARAMS_KEY);

		// Script parameters are appended after the ordinary pairs, one row per script parameter.
		if ((datasourceScriptParameters != null) && (datasourceScriptParameters.length > 0)) {
			datasourceParameters = ArrayUtils.add(datasourceParameters, datasourceScriptParameters);
		}

		Element datasourcePreProcessorNode = ConfigurationCacheHelper.getFirstConfigurationNode(configurationModel,
				SECTION_DATASOURCE_PREPROCESSOR, SECTION_DATASOURCE_PREPROCESSOR_NODES_KEY);

		// Returns TRUE without running anything when there is no pre-processor node. Its result is
		// ignored.
		executeScript(datasourcePreProcessorNode);

		targetDatasource = DataSourceFactory.getDataSource(targetDatasourceClassName, datasourceParameters);
		// The data input is built from its class name, with its parameters merged using the same
		// local-wins rule.
		dataInput = DataSourceFactory.getDataInput(dataInputClassName, getParameters(configurationModel,
				genericDatasourceNode, SECTION_DATA_INPUT_PARAMS, SECTION_DATA_INPUT_PARAMS_KEY));

		if (targetDatasource != null) {
			targetDatasource.setDataSourceName(targetDatasourceName);
		}
		// Ecosystem sources also receive the session id, the model id and the artifact name.
		if (targetDatasource instanceof IEcosystemDataSource) {
			((IEcosystemDataSource) targetDatasource).setEcosystemSessionId(sessionId);
			((IEcosystemDataSource) targetDatasource).setEcoexpml(ecoexpml);
			((IEcosystemDataSource) targetDatasource).setArtifactName(artifactName);
		}

		// A default cache key is derived from the model, artifact and data source names only when
		// none is already set.
		if (targetDatasource instanceof IDataTableDataSource && StringUtils.isNull(targetDatasource.getDataTableKey())) {
			targetDatasource.setDataTableKey(DataTableController.getDefaultDataTableCacheKey(ecoexpml, artifactName,
					targetDatasourceName));
		}

		setTargetDataSource(targetDatasourceName, targetDatasource);

		Element datasourcePostProcessorNode = ConfigurationCacheHelper.getFirstConfigurationNode(configurationModel,
				SECTION_DATASOURCE_POSTPROCESSOR, SECTION_DATASOURCE_POSTPROCESSOR_NODES_KEY);
		// Runs after setTargetDataSource, so the model already holds the new data source when this
		// script runs.
		executeScript(datasourcePostProcessorNode);

		dataDriver = DataDriverFactory.getDriver(driverClassName, targetDatasource);
		dataDriver.setDataMetaData(getMetaData(genericDatasourceNode));
		// The render type is read as text from the configuration and parsed to an int.
		dataDriver.setDataRenderType(StringUtils.getInt(getScriptableFolderValue(genericDatasourceNode,
				SECTION_DATARENDERTYPE, SECTION_DATARENDERTYPE_KEY)));
		dataDriver.setDataInput(dataInput);
		return dataDriver;

	}

	/**
	 * Each row needs at least two columns: a field name and a class name resolved by
	 * ReflectionUtils. Extra columns are ignored. Rows that fail are logged and skipped. For
	 * example, [["id","java.lang.Integer"],["x"]] gives one field. Returns null, not an empty
	 * array, when nothing is valid.
	 */
	protected DataField[] getMetaData(Element configurationModel) {
		List dataFieldList = null;
		String[][] metaDataArray = null;
		int metaDataLength = 0;
		int metaDataRowLength = 0;

		metaDataArray = getTableRowData(configurationModel, SECTION_DRIVER_METADATA, SECTION_DRIVER_METADATA_KEY);

		metaDataLength = (metaDataArray == null) ? 0 : metaDataArray.length;
		for (int index = 0; index < metaDataLength; index++) {
			metaDataRowLength = (metaDataArray[index] == null) ? 0 : metaDataArray[index].length;
			if (metaDataRowLength > 1) {
				if (dataFieldList == null)
					dataFieldList = new ArrayList<DataField>();
				try {
					dataFieldList.add(new DataField(metaDataArray[index][0], ReflectionUtils
							.getClass(metaDataArray[index][1])));

				} catch (Throwable e) {
					Logger.warn("Error [" + e.getLocalizedMessage() + "] occurred while creating the metadta",
							DataField.class);
				}
			}
		}
		return (dataFieldList == null) ? null : (DataField[]) dataFieldList.toArray(new DataField[0]);
	}

	/**
	 * Gives one entry per matching node, using the node's own value. Returns null when no node
	 * matches.
	 */
	protected String[] getProperties(Element configurationModel, String[] sectionName, String sectionNameKey) {
		List configurationDataSourceNodes = null;
		int size = 0;
		String[] datasourceParameters = null;

		configurationDataSourceNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);
		size = (configurationDataSourceNodes == null) ? 0 : configurationDataSourceNodes.size();

		if (size > 0) {
			datasourceParameters = new String[size];
			for (int index = 0; index < size; index++) {

				datasourceParameters[index] = getScriptableFolderValue(
						(Element) configurationDataSourceNodes.get(index), null, null);

			}
		}
		return datasourceParameters;
	}

	/**
	 * First checks whether the section resolves directly to a table, for example a script that
	 * returns a two-dimensional array. Object tables are converted to strings. Otherwise it walks
	 * the row child nodes, appending the row name to the path and the row key suffix to the key.
	 */
	protected String[][] getTableRowData(Element model, String[] tableSectionName, String tableSectionNameKey) {
		Object parameterValues = getScriptableFolderValueObject(model, tableSectionName, tableSectionNameKey);
		if (parameterValues instanceof String[][])
			return (String[][]) parameterValues;
		else if (parameterValues instanceof Object[][])
			return ArrayUtils.getStringArray((Object[][]) parameterValues);
		else
			return getTableRowDataValues(model, ArrayUtils.add(tableSectionName, SECTION_TABLE_ROW_DATA_ROW),
					tableSectionNameKey + SECTION_TABLE_ROW_DATA_ROW[0]);
	}

	/**
	 * A row without column nodes becomes a zero-length array. The result is null only when the row
	 * lookup returns null.
	 */
	protected String[][] getTableRowDataValues(Element model, String[] tableSectionName, String tableSectionNameKey) {
		List tableRowDataNodes = null;
		String[][] tableRowDataValues = null;
		List tableRowColumnDataNodes = null;
		int tableRowDataCount = 0;
		int tableRowColumnDataCount = 0;
		tableRowDataNodes = ConfigurationCacheHelper.getConfigurationNodes(model, tableSectionName,
				tableSectionNameKey);
		if (tableRowDataNodes != null) {
			tableRowDataCount = tableRowDataNodes.size();
			tableRowDataValues = new String[tableRowDataCount][];

			for (int rowCount = 0; rowCount < tableRowDataCount; rowCount++) {
				tableRowColumnDataNodes = ConfigurationCacheHelper.getConfigurationNodes(
						(Element) tableRowDataNodes.get(rowCount), SECTION_TABLE_ROW_DATA_COLUMN,
						SECTION_TABLE_ROW_DATA_COLUMN_NODES_KEY);
				tableRowColumnDataCount = (tableRowColumnDataNodes == null) ? 0 : tableRowColumnDataNodes.size();
				tableRowDataValues[rowCount] = new String[tableRowColumnDataCount];
				for (int columnCount = 0; columnCount < tableRowColumnDataCount; columnCount++) {
					tableRowDataValues[rowCount][columnCount] = getScriptableFolderValue(
							(Element) tableRowColumnDataNodes.get(columnCount), null, null);
				}

			}

		}
		return tableRowDataValues;
	}

	/**
	 * Same lookup as getTableRowData, but it keeps resolved values as objects. A String table is
	 * returned as it is.
	 */
	protected Object[][] getTableRowObjectData(Element model, String[] tableSectionName, String tableSectionNameKey) {
		Object parameterValues = getScriptableFolderValueObject(model, tableSectionName, tableSectionNameKey);
		if (parameterValues instanceof String[][])
			return (String[][]) parameterValues;
		else if (parameterValues instanceof Object[][])
			return (Object[][]) parameterValues;
		else
			return getTableRowObjectDataValues(model, ArrayUtils.add(tableSectionName,
					SECTION_TABLE_ROW_DATA_ROW), tableSectionNameKey + SECTION_TABLE_ROW_DATA_ROW[0]);
	}

	/**
	 * Unlike getTableRowDataValues, the cell values are not turned into strings.
	 */
	protected Object[][] getTableRowObjectDataValues(Element model, String[] tableSectionName, String tableSectionNameKey) {
		List tableRowDataNodes = null;
		Object[][] tableRowDataValues = null;
		List tableRowColumnDataNodes = null;
		int tableRowDataCount = 0;
		int tableRowColumnDataCount = 0;
		tableRowDataNodes = ConfigurationCacheHelper.getConfigurationNodes(model, tableSectionName,
				tableSectionNameKey);
		if (tableRowDataNodes != null) {
			tableRowDataCount = tableRowDataNodes.size();
			tableRowDataValues = new Object[tableRowDataCount][];

			for (int rowCount = 0; rowCount < tableRowDataCount; rowCount++) {
				tableRowColumnDataNodes = ConfigurationCacheHelper.getConfigurationNodes(
						(Element) tableRowDataNodes.get(rowCount), SECTION_TABLE_ROW_DATA_COLUMN,
						SECTION_TABLE_ROW_DATA_COLUMN_NODES_KEY);
				tableRowColumnDataCount = (tableRowColumnDataNodes == null) ? 0 : tableRowColumnDataNodes.size();
				tableRowDataValues[rowCount] = new Object[tableRowColumnDataCount];
				for (int columnCount = 0; columnCount < tableRowColumnDataCount; columnCount++) {
					tableRowDataValues[rowCount][columnCount] = getScriptableFolderValueObject(
							(Element) tableRowColumnDataNodes.get(columnCount), null, null);
				}
			}
		}
		return tableRowDataValues;
	}

	/**
	 * The first model's values win. The override model only fills keys that are missing or empty,
	 * and pair order follows first appearance.
	 */
	protected String[][] getParameters(Element configurationModel, Element overideConfigurationModel,
			String[] sectionName, String sectionNameKey) {
		Map<String, String> parametersMap = null;
		parametersMap = getParametersMap(configurationModel, sectionName, sectionNameKey);
		parametersMap = getParametersMap(parametersMap, overideConfigurationModel, sectionName, sectionNameKey);
		return MapUtils.getKeyValuePairs(parametersMap);

	}

	/**
	 * Builds name/value pairs in node order and keeps duplicate names, unlike the map variants.
	 * Returns null when there is no node.
	 */
	protected String[][] getParameters(Element configurationModel, String[] sectionName, String sectionNameKey) {
		List configurationNodes = null;
		int size = 0;
		String[][] parameters = null;
		configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);
		size = (configurationNodes == null) ? 0 : configurationNodes.size();

		if (size > 0) {
			parameters = new String[size][2];
			for (int index = 0; index < size; index++) {
				parameters[index][0] = getScriptableFolderValue((Element) configurationNodes.get(index),
						SECTION_NAME, SECTION_NAME_KEY);
				parameters[index][1] = getScriptableFolderValue((Element) configurationNodes.get(index), SECTION_VALUE,
						SECTION_VALUE_KEY);
			}
		}
		return parameters;
	}

	protected Map<String, String> getParametersMap(Element configurationModel, String[] sectionName,
			String sectionNameKey) {
		return getParametersMap(null, configurationModel, sectionName, sectionNameKey);
	}

	/**
	 * A key is written only when the map has no non-empty value for it yet, so the first non-empty
	 * value wins. The LinkedHashMap keeps configuration order. The map passed in is returned
	 * unchanged, possibly null, when there is no node.
	 */
	protected Map<String, String> getParametersMap(Map<String, String> parameters, Element configurationModel,
			String[] sectionName, String sectionNameKey) {
		List configurationNodes = null;
		int size = 0;

		configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);
		size = (configurationNodes == null) ? 0 : configurationNodes.size();

		String key = null;
		String value = null;
		if (size > 0) {
			if (parameters == null) {
				parameters = new LinkedHashMap<String, String>();
			}

			for (int index = 0; index < size; index++) {
				key = getScriptableFolderValue((Element) configurationNodes.get(index), SECTION_NAME, SECTION_NAME_KEY);
				if (StringUtils.isNull(parameters.get(key))) {
					value = getScriptableFolderValue((Element) configurationNodes.get(index), SECTION_VALUE,
							SECTION_VALUE_KEY);
					parameters.put(key, value);
				}

			}
		}
		return parameters;
	}

	protected Object[][] getParameterObjects(Element configurationModel, String[] sectionName, String sectionNameKey) {
		List configurationNodes = null;
		int size = 0;
		Object[][] parameters = null;
		configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);
		size = (configurationNodes == null) ? 0 : configurationNodes.size();

		if (size > 0) {
			parameters = new Object[size][2];
			for (int index = 0; index < size; index++) {
				parameters[index][0] = getScriptableFolderValueObject((Element) configurationNodes.get(index),
						SECTION_NAME, SECTION_NAME_KEY);
				parameters[index][1] = getScriptableFolderValueObject((Element) configurationNodes.get(index),
						SECTION_VALUE, SECTION_VALUE_KEY);
			}
		}
		return parameters;
	}

	/**
	 * Object-valued form of getParametersMap with the same first-non-empty-wins rule. The keys are
	 * still resolved as strings.
	 */
	protected Map<String, Object> getParametersObjectMap(Element configurationModel, String[] sectionName,
			String sectionNameKey) {
		return getParametersObjectMap(null, configurationModel, sectionName, sectionNameKey);
	}

	protected Map<String, Object> getParametersObjectMap(Map<String, Object> parameters, Element configurationModel,
			String[] sectionName, String sectionNameKey) {
		List configurationNodes = null;
		int size = 0;

		configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);

		size = (configurationNodes == null) ? 0 : configurationNodes.size();

		String key = null;
		Object value = null;
		if (size > 0) {
			if (parameters == null) {
				parameters = new LinkedHashMap<String, Object>();
			}

			for (int index = 0; index < size; index++) {
				key = getScriptableFolderValue((Element) configurationNodes.get(index), SECTION_NAME, SECTION_NAME_KEY);
				if (StringUtils.isNull(parameters.get(key))) {
					value = getScriptableFolderValueObject((Element) configurationNodes.get(index), SECTION_VALUE,
							SECTION_VALUE_KEY);
					parameters.put(key, value);
				}

			}
		}
		return parameters;
	}

	/**
	 * for each param name we will have a String[][] (mapname, value::value)
	 */
	private String[][] handleScriptParameters(Element configurationModel, String[] sectionName, String sectionNameKey) {
		// Collects the name attribute of every child of each script-parameter node, skipping
		// children named "param" (trimmed, any case). It returns null when the section has no
		// node.
		List configurationNodes = null;
		int size = 0;
		Vector listOfParams = null;
		String[][] params = null;
		configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(configurationModel, sectionName,
				sectionNameKey);
		size = (configurationNodes == null) ? 0 : configurationNodes.size();
		if (size > 0) {
			listOfParams = new Vector();
			for (int index = 0; index < size; index++) {
				List allParams = ((Element) configurationNodes.get(index)).getChildren();
				for (int ai = 0; ai < allParams.size(); ai++) {
					String param_name = ((Element) allParams.get(ai)).getAttribute(SECTION_NAME[0]).getValue();
					if (!param_name.trim().equalsIgnoreCase("param")) {
						listOfParams.add(param_name);
					}
				}
			}
		}
		if (listOfParams != null)
			params = getScriptParameters(configurationModel, sectionName, listOfParams, sectionNameKey);
		return params;
	}

	/**
	 * Reads the criteria stored in the session for this artifact's name.
	 */
	protected ArtefictSearchCriteria getSearchCriteria() {
		return ArtifactUtils.getSearchCriteria(session, artifactName);
	}

	// for each param name we will have a String[][] (mapname, value::value)
	private String[][] getScriptParameters(Element configurationModel, String[] sectionName, Vector listOfParams,
			String sectionNameKey) {
		// For each name, builds the path as the section names, then the name, then "param". For
		// example, [a,b] with "filter" gives [a,b,filter,param] under the same key. Each name adds
		// exactly one collapsed row.
		String param = null;
		String[] secParam = null;
		String[][] override = null;
		String[][] paramValues = null;
		for (int i = 0; i < listOfParams.size(); i++) {
			param = (String) listOfParams.elementAt(i);
			secParam = new String[sectionName.length + 2];
			for (int j = 0; j < sectionName.length; j++) {
				secParam[j] = sectionName[j];
			}
			secParam[sectionName.length] = param;
			secParam[sectionName.length + 1] = "param";
			override = getParameters(configurationModel, secParam, sectionNameKey);
			paramValues = ArrayUtils.add(paramValues, convertParamsToNameValuePairs(param, override));
		}
		return paramValues;
	}

	/**
	 * For example, "filter" with [[k1,v1],[k2,v2]] gives [["filter","k1=v1::k2=v2"]]. When params
	 * is null, the single row holds two nulls.
	 */
	private String[][] convertParamsToNameValuePairs(String paramName, String[][] params) {
		String[][] param = new String[1][2];
		if (params != null) {
			String key = null;
			String value = null;
			StringBuffer nameValues = new StringBuffer("");
			for (int i = 0; i < params.length; i++) {
				key = params[i][0];
				value = params[i][1];
				nameValues.append(key).append("=").append(value);
				if ((i + 1) < params.length)
					nameValues.append("::");
			}
			param[0][0] = paramName;
			param[0][1] = nameValues.toString();
		}
		return param;
	}

	/**
	 * A "bbox" parameter must split into exactly four parts in west, south, east, north order, or
	 * all four values stay zero. Without it, the four separate bboxWest, bboxSouth, bboxEast and
	 * bboxNorth parameters are used.
	 */
	protected IBoundingBox getRasterBoundingBox() {
		String strbbox = (String) parameters.get("bbox");
		double bboxNorth = 0;
		double bboxEast = 0;
		double bboxSouth = 0;
		double bboxWest = 0;

		if (!StringUtils.isNull(strbbox)) {
			String bbox[] = StringUtils.split(strbbox);
			if ((bbox == null ? 0 : bbox.length) == 4) {
				bboxWest = StringUtils.getDouble(bbox[0]);
				bboxSouth = StringUtils.getDouble(bbox[1]);
				bboxEast = StringUtils.getDouble(bbox[2]);
				bboxNorth = StringUtils.getDouble(bbox[3]);
			}
		} else {
			bboxWest = StringUtils.getDouble((String) parameters.get("bboxWest"));
			bboxSouth = StringUtils.getDouble((String) parameters.get("bboxSouth"));
			bboxEast = StringUtils.getDouble((String) parameters.get("bboxEast"));
			bboxNorth = StringUtils.getDouble((String) parameters.get("bboxNorth"));
		}
		// Returns null only when all four edges are zero. For example, west 0, south 20, east 30,
		// north 40 still gives a rectangle.
		return (bboxNorth == 0 && bboxEast == 0 && bboxSouth == 0 && bboxWest == 0) ? null : (IBoundingBox) new BoundingRectangle(
				bboxWest, bboxSouth, bboxEast, bboxNorth);
	}

	protected String getRenderPolicy() {
		return renderPolicy;
	}

	protected String getRenderType() {
		return renderType;
	}

	protected double getClientVersion() {
		return clientVersion;
	}

	/**
	 * Turns the resolved object into text with String.valueOf. A null value stays null.
	 */
	protected String getScriptableFolderValue(Element scriptableFolder, String[] sectionName, String sectionNameKey) {
		Object value = getScriptableFolderValueObject(scriptableFolder, sectionName, sectionNameKey);
		return ((value == null) ? null : String.valueOf(value));
	}

	protected String getScriptableFolderValue(Element scriptableFolder, String[] sectionName, String sectionNameKey,
			boolean checkLabelFieldBinding) {
		Object value = getScriptableFolderValueObject(scriptableFolder, sectionName, sectionNameKey,
				checkLabelFieldBinding);
		return ((value == null) ? null : String.valueOf(value));
	}

	/**
	 * Dispatches on the stored type: script, model attribute, expression or script expression. Any
	 * other type returns the text itself. A null or empty value gives null without evaluation, and
	 * any Throwable is logged and turned into null, so evaluation errors never leave this method.
	 */
	protected Object getScriptableFolderValueObject(String value, int type) {
		Object parameterValue = null;
		try {

			if (!StringUtils.isNull(value)) {
				switch (type) {
				case 1: // script
					parameterValue = scripter.executeScript(value);
					break;
				case 2: // attribute
					parameterValue = ecoJavaModel.getAttributeValue(value);
					break;
				case 3: // expression
					parameterValue = ecoJavaModel.evaluateExpression(value);
					break;
				case 4: // script expression
					parameterValue = ecoJavaModel.evaluateScript(value);
					break;
				default:
					parameterValue = value;
					break;
				}
			}
		} catch (Throwable ex) {
			Logger.error("Error [" + ex.getLocalizedMessage() + "] occurred while executing the script [" + value
					+ "] ", BaseArtifactEntryPoint.class);
		}
		return parameterValue;
	}

	protected Object getScriptableFolderValueObject(Element scriptableFolder, String[] sectionName, String sectionNameKey) {
		return getScriptableFolderValueObject(scriptableFolder, sectionName, sectionNameKey, false);
	}

	/**
	 * With binding on, a current label and a cached layer field (read directly, so no lazy
	 * lookup), the section's label subsection names a data field. A non-empty matching property of
	 * the runtime feature is resolved by its own type. In every other case, the configured value
	 * is used.
	 */
	protected Object getScriptableFolderValueObject(Element scriptableFolder, String[] sectionName,
			String sectionNameKey, boolean checkLabelFieldBinding) {
		if (checkLabelFieldBinding && currentFeatureLabel != null && artifactLayer != null) {
			String datafield = getScriptableFolderValue(scriptableFolder, ArrayUtils.add(sectionName,
					SECTION_LABEL), sectionNameKey + SECTION_LABEL[0]);
			if (!StringUtils.isNull(datafield)) {
				RuntimeFeature runtimeFeature = artifactLayer.getRuntimeFeature(currentFeatureLabel);
				if (runtimeFeature != null) {
					RuntimeFeatureProperty runtimeFeatureProperty = runtimeFeature.getProperty(datafield);
					if (runtimeFeatureProperty != null && !StringUtils.isNull(runtimeFeatureProperty.getValue())) {
						return getScriptableFolderValueObject(runtimeFeatureProperty.getValue(), runtimeFeatureProperty
								.getType());
					}
				}
			}
		}

		Object parameterValue = null;
		ConfigurationDef scripableValue = null;
		scripableValue = ConfigurationCacheHelper.getFirstConfigurationValue(scriptableFolder, sectionName,
				sectionNameKey);

		if (scripableValue != null) {
			parameterValue = getScriptableFolderValueObject(scripableValue.getValue(), scripableValue.getType());
		}

		return parameterValue;
	}

	/**
	 * Returns true for a null node, for a missing script, or when the script result is null.
	 * Otherwise it returns the result's text parsed as a boolean.
	 */
	protected boolean evaluateScript(Element scriptsConfigurationModel) {
		if (scriptsConfigurationModel == null) {
			return Boolean.TRUE;
		} else {
			Object parameterValue = null;
			ConfigurationDef scripableValue = null;
			scripableValue = ConfigurationCacheHelper.getFirstConfigurationValue(scriptsConfigurationModel,
					SECTION_SCRIPT, SECTION_SCRIPT_KEY, true);
			if (scripableValue != null) {
				parameterValue = getScriptableFolderValueObject(scripableValue.getValue(), scripableValue.getType());

			}
			return (parameterValue == null) ? true : (parameterValue != null) ? StringUtils.getBoolean(parameterValue
					.toString()) : Boolean.FALSE;
		}

	}

	/**
	 * Returns the raw script text without running it, or null when none is configured.
	 */
	protected String getScript(Element scriptsConfigurationModel) {
		ConfigurationDef scripableValue = null;
		scripableValue = ConfigurationCacheHelper.getFirstConfigurationValue(scriptsConfigurationModel, SECTION_SCRIPT,
				SECTION_SCRIPT_KEY, true);
		return (scripableValue != null) ? scripableValue.getValue() : null;
	}

	/**
	 * Calls the scripter directly, so the stored value type is ignored and exceptions from the
	 * script propagate. A null node or an empty script gives TRUE.
	 */
	protected Object executeScript(Element scriptsConfigurationModel) {
		if (scriptsConfigurationModel == null) {
			return Boolean.TRUE;
		} else {
			ConfigurationDef scripableValue = null;
			scripableValue = ConfigurationCacheHelper.getFirstConfigurationValue(scriptsConfigurationModel,
					SECTION_SCRIPT, SECTION_SCRIPT_KEY, true);
			return ((scripableValue == null) || StringUtils.isNull(scripableValue.getValue())) ? Boolean.TRUE
					: scripter.executeScript(scripableValue.getValue());
		}

	}

	protected Object executePreProcessor(Element configurationModel) {
		return executeProcessor(configurationModel, SECTION_PRE_PROCESSOR, SECTION_PRE_PROCESSOR_NODES_KEY);
	}

	protected Object executePostProcessor(Element configurationModel) {
		return executeProcessor(configurationModel, SECTION_POST_PROCESSOR, SECTION_POST_PROCESSOR_NODES_KEY);
	}

	/**
	 * Returns null when no processor node exists. That is different from TRUE, which means a node
	 * exists but its script is empty.
	 */
	protected Object executeProcessor(Element configurationModel, String[] sectionName, String sectionNameKey) {
		Element scriptNode = null;
		scriptNode = ConfigurationCacheHelper.getFirstConfigurationNode(configurationModel, sectionName, sectionNameKey);
		if (scriptNode != null) {
			return executeScript(scriptNode);
		}
		return null;
	}

	/**
	 * Removes the child only from a GeoCanvas or a Feature parent. A null child or any other
	 * parent type does nothing.
	 */
	protected void removeChild(Object parent, Feature child) {
		if (child != null) {
			if (parent instanceof GeoCanvas) {
				((GeoCanvas) parent).removechild(child);
			} else if (parent instanceof Feature) {
				((Feature) parent).removechild(child);
			}
		}
	}

	/**
	 * Drops only the configuration node. Every other field keeps its value.
	 */
	public void clear() {
		artifactNode = null;
	}

}
