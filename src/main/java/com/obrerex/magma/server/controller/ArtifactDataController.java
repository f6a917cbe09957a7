/*
 * Builds artifact objects from the datamashup and databinding sections of an artifact
 * configuration node, and writes artifacts out to a generic datasource, the CEP manager or the
 * alert processor. initialize must run first: it fills a name-to-driver map and a name-to-allowed
 * map, and buildArtifacts and executeExternalBindingDefinitions both throw for any binding whose
 * mashup name is missing from that map. For each allowed binding, buildArtifacts sets up the
 * driver with mappings, camera, time span and search criteria. It then turns each record into an
 * artifact through the mapping table and an optional script. When the datasource names an order
 * element, records whose order does not drop are merged into the previous artifact as extra
 * coordinates. The instance carries per-binding state between these calls, so one controller
 * should not run two builds at once.
 */
package com.obrerex.magma.server.controller;

import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.datamashup.IGeoDataDriver;
import com.obrerex.magma.datamashup.IGeoDataSource;
import com.obrerex.magma.datamashup.IScriptableDataDriver;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.MapUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.geocoder.util.GeoAddressUtil;
import com.dalrario.geocoder.util.GeocodeResultCache;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ArtifactDataController extends BaseArtifactController implements
		IDataController {

	/**
	 * Drivers keyed by datamashup name, including mashups nested inside other mashup nodes.
	 * buildDataMashups fills it and clear empties it. Lookups here are case-sensitive.
	 */
	private Map<String, IDataDriver> dataMashupsMap = Collections
			.synchronizedMap(new HashMap<String, IDataDriver>());
	/**
	 * Keyed like dataMashupsMap and written in the same step. A false entry means the preprocessor
	 * vetoed the mashup, and buildArtifacts then skips its bindings with an info log instead of
	 * failing.
	 */
	private Map<String, Boolean> allowedDataMashupsMap = Collections
			.synchronizedMap(new HashMap<String, Boolean>());

	/**
	 * buildArtifacts resets this to true, and a binding sets it false when its driver supports
	 * search and only search results are shown. When there are several bindings, the last one
	 * processed decides what hasPerformedSearch reports.
	 */
	private boolean searchRequired = true;
	private boolean filteredCoordinates = false;
	/**
	 * Copied from each geo driver after its binding runs, so it reflects the last geo binding
	 * only.
	 */
	private boolean appliedCameraBoundaryConstraint = false;
	/**
	 * Rebuilt for every binding. It maps each artifact field named in the mapping table to true
	 * when the artifact class declares it as a private field, so the value is written by
	 * reflection. Otherwise it is false and the value goes in as a generic attribute.
	 */
	private Map<String, Boolean> artifactFieldsMap = Collections
			.synchronizedMap(new HashMap<String, Boolean>());

	/**
	 * Set when a mapping of the current write already covers a geo field, and coordinates are
	 * then not appended to the output.
	 */
	private boolean coordinatesMappedForOuputFeature = false;

	/**
	 * Optional time window handed to geo drivers in buildArtifacts when the artifact is
	 * time-sensitive. Both ends may be null.
	 */
	private Date startTime = null;
	private Date endTime = null;

	/**
	 * evaluateProcessor calls this unconditionally once a preprocessor node exists, so it must be
	 * set before initialize for any configuration that has one.
	 */
	private IConstraintManager constraintManager = null;

	public void initialize() {
		// buildDataMashups returns the same map instance it fills. Calling initialize a second
		// time without clear throws on the first duplicate name.
		dataMashupsMap = buildDataMashups(artifactNode);
	}

	public String[] getDatasourceNames() {
		// The order follows HashMap iteration, not the order of the configuration.
		return dataMashupsMap.keySet().toArray(new String[dataMashupsMap.size()]);
	}
	
	/**
	 * Walks the mashup nodes under the given node and registers a driver for each. A mashup is
	 * allowed only if its driver preprocessor script does not return Boolean false and the
	 * constraint check of evaluatePreProcessor also passes. The second check is skipped once the
	 * first fails. The method recurses into every mashup node, so nested mashups land in the same
	 * flat map, and names must be unique across all levels. Vetoed mashups are still registered,
	 * so bindings to them are skipped rather than rejected as undefined.
	 */
	@SuppressWarnings("unchecked")
	protected Map buildDataMashups(Element mashUpNode) {

		List<Element> mashups = null;
		Element elem = null;
		IDataDriver driver = null;
		int noOfMashups = 0;
		String name = null;

		boolean preProcessorSatisfied = true;
		Object preProcessorFlag = null;

		mashups = ConfigurationCacheHelper.getConfigurationNodes(mashUpNode,
				SECTION_DATAMASHUPS, SECTION_DATAMASHUPS_NODES_KEY);
		noOfMashups = mashups == null ? 0 : mashups.size();

		if (Logger.isDebugEnabled(ArtifactDataController.class))
			Logger.debug("No of Datamashups = [" + noOfMashups + "]",
					ArtifactDataController.class);

		elem = null;

		for (int i = 0; i < noOfMashups; i++) {

			// Reset per node so that one node's veto does not carry over to the next.
			preProcessorSatisfied = true;

			elem = mashups.get(i);

			preProcessorFlag = executeScript(ConfigurationCacheHelper
					.getFirstConfigurationNode(elem,
							SECTION_DRIVER_PREPROCESSOR,
							SECTION_DRIVER_PREPROCESSOR_NODES_KEY));

			// A null or non-Boolean script result leaves the flag true.
			if (preProcessorFlag instanceof Boolean)
				preProcessorSatisfied = (Boolean) preProcessorFlag;

			if (preProcessorSatisfied)
				preProcessorSatisfied = evaluatePreProcessor(elem, camera);

			name = getScriptableFolderValue(elem, null, null);
			driver = getDriver(elem);

			// The scripter is attached before the driver is registered, so every stored scriptable
			// driver already has it.
			if(driver instanceof IScriptableDataDriver)
			  ((IScriptableDataDriver)driver).setScripter(scripter);

			if (dataMashupsMap.containsKey(name))
				throw new EHRuntimeException("Datamashup = [" + name
						+ "] is already defined");

			dataMashupsMap.put(name, driver);
			allowedDataMashupsMap.put(name, preProcessorSatisfied);
			setMashupDriver(name, driver);

			// The postprocessor runs for every mashup, whether or not it was allowed.
			executeProcessor(elem, SECTION_DRIVER_POSTPROCESSOR,
					SECTION_DRIVER_POSTPROCESSOR_NODES_KEY);

			// Mashups nested inside this mashup node are registered into the same map.
			buildDataMashups(elem);
		}

		return dataMashupsMap;
	}

	/**
	 * Returns a registered driver when the exact name is in the map. Otherwise it scans the mashup
	 * nodes directly under artifactNode, ignoring case, and builds a fresh driver with the
	 * scripter attached. That driver is not stored, so each such call creates a new one. Null or
	 * empty names yield null, and so does a name found by neither lookup.
	 */
	public IDataDriver getDataDriver(String dataMashup) {
		IDataDriver driver = null;
		if (StringUtils.isNull(dataMashup))
			return null;
			
		driver = dataMashupsMap.get(dataMashup);
		if (driver == null) {

			List<Element> mashups = null;
			Element elem = null;
			int noOfMashups = 0;

			mashups = ConfigurationCacheHelper.getConfigurationNodes(
					artifactNode, SECTION_DATAMASHUPS,
					SECTION_DATAMASHUPS_NODES_KEY);
			noOfMashups = mashups == null ? 0 : mashups.size();

			for (int i = 0; i < noOfMashups; i++) {
				elem = mashups.get(i);
				if (dataMashup.equalsIgnoreCase(getScriptableFolderValue(elem,
						null, null))) {
					driver = getDriver(elem);
					if(driver instanceof IScriptableDataDriver)
					  ((IScriptableDataDriver)driver).setScripter(scripter);
					return driver;
				}
			}
		}
		return driver;
	}

	public boolean hasPerformedSearch() {
		return !searchRequired;
	}

	/**
	 * Builds the artifact list for this configuration. With no bindings it returns one bare
	 * instance of the artifact class. Otherwise each allowed binding that has a script or a
	 * mapping table initializes its driver, pushes camera, time span and search settings into it,
	 * and binds every record, either from a streamed enumerator or from a full collection. The
	 * driver is closed afterwards in every case. A missing artifact class or an undefined mashup
	 * name throws.
	 */
	public List buildArtifacts() {

		List<Element> bindings = null;
		Element elem = null;
		String script = null;
		String mashupName = null;
		IDataDriver dataMashup = null;
		String orderDataElement = null;
		int order = 0;
		int prevOrder = -1;
		boolean orderResuse = false;
		int noOfBindings = 0;
		String dataRefresh = null;
		boolean noCache = true;

		String[][] mapTable = null;

		boolean failed = false;

		dataRefresh = getScriptableFolderValue(artifactNode, SECTION_CACHE,
				SECTION_CACHE_KEY);

		// noCache stays true unless the cache setting is present and StringUtils.getBoolean reads
		// it as false. Only then is the camera not pushed to geo drivers.
		if (dataRefresh != null && !StringUtils.getBoolean(dataRefresh))
			noCache = false;

		List<IArtifact> artifacts = new ArrayList<IArtifact>();

		if (artifactClassName != null) {

			searchRequired = true;

			// Binding information
			bindings = ConfigurationCacheHelper.getConfigurationNodes(
					artifactNode, SECTION_DATABINDING,
					SECTION_DATABINDING_NODES_KEY);
			noOfBindings = bindings == null ? 0 : bindings.size();

			if (Logger.isDebugEnabled(ArtifactDataController.class))
				Logger.debug("No of Binding Definitions = [" + noOfBindings
						+ "]", ArtifactDataController.class);

			// If no bindings are mentioned
			if (noOfBindings == 0) {
				
				// The instance carries no data.
				artifacts.add((IArtifact) reflectionUtilsWrapper
						.getInstance(artifactClassName));

			}
			// If binding is mentioned
			else {

				elem = null;
				orderDataElement = null;

				script = null;
				mashupName = null;
				dataMashup = null;
				mapTable = null;
				order = 0;
				prevOrder = -1;
				orderResuse = false;

				for (int i = 0; i < noOfBindings; i++) {

					try {
						// Cleared on every pass so the finally block closes only a driver opened
						// by this binding. Skipped or vetoed bindings leave it null.
						dataMashup = null;
						elem = bindings.get(i);

						mashupName = getScriptableFolderValue(elem,
								SECTION_DATAMASHUP, SECTION_DATAMASHUP_KEY);

						if (!dataMashupsMap.containsKey(mashupName))
							throw new EHRuntimeException(" DataMashup = ["
									+ mashupName + "] is not defined ");
						else if (!allowedDataMashupsMap.get(mashupName)) {

							if (Logger.isInfoEnabled(ArtifactDataController.class))
								Logger
										.info(
												"Datasource = ["
														+ mashupName
														+ "] is not applicable due to the constraints",
												ArtifactDataController.class);
						} else {

							script = getScript(elem);
							mapTable = getTableRowData(elem,
									SECTION_DATASOURCE_ARTIFACT_MAPPINGS,
									SECTION_DATASOURCE_ARTIFACT_MAPPINGS_KEY);

							// A binding with neither a script nor a mapping table does nothing.
							if (!StringUtils.isNull(script)
									|| (mapTable != null && mapTable.length > 0)) {

								if (Logger.isDebugEnabled(ArtifactDataController.class))
									Logger.debug("script = [" + script + "]",
											ArtifactDataController.class);

								dataMashup = dataMashupsMap.get(mashupName);

								// The driver is initialized with its own datasource before the
								// mappings below are added to it.
								dataMashup.initialize(dataMashup.getDataSource());

								// Must run before any record is read: it registers
								// element-to-field mappings on the driver and rebuilds
								// artifactFieldsMap, which the single-record binder reads.
								initializeDatasourceArtifactMappingsMap(
										dataMashup, artifactClassName, mapTable);

								boolean isScripable = false;

								if (dataMashup instanceof IScriptableDataDriver)
									isScripable = true;
								else
									isScripable = false;

								// The camera reaches geo drivers only while caching is enabled and
								// the artifact is camera-sensitive.
								if (noCache && isCameraSensitive()
										&& dataMashup instanceof IGeoDataDriver)
									((IGeoDataDriver) dataMashup)
											.setCamera(camera);

								if (isTimeSensitive()
										&& dataMashup instanceof IGeoDataDriver)
									((IGeoDataDriver) dataMashup).setTimeSpan(
											startTime, endTime);

								// Setting the search values
								if (dataMashup.supportsSearch()
										&& showOnlySearchResults()) {
									dataMashup
											.setSearchCriteria(getSearchCriteria());
									searchRequired = false;
								} else
									searchRequired = true;

								// Render type 2 streams records through an enumerator. Any other
								// value takes the whole collection from getData.
								switch (dataMashup.getDataRenderType()) {
								case 2: // sequential rendering
									IDataEnumerator dataObjects = dataMashup
											.getDataEnumerator();

									// If the mashup supports sequential data
									// i.e. enumerator
									if (dataObjects != null) {

										orderDataElement = null;
										if (dataMashup instanceof IGeoDataDriver) {
											// Assumes a geo driver's datasource is an
											// IGeoDataSource. An empty order element is treated as
											// absent.
											orderDataElement = ((IGeoDataSource) dataMashup
													.getDataSource())
													.getOrderDataElement();
											if (StringUtils
													.isNull(orderDataElement))
												orderDataElement = null;
										}

										// Grouping state restarts for each binding.
										orderResuse = false;
										prevOrder = -1;
										order = -1;

										while (dataObjects.hasMoreElements()) {

											// Defaults to true, so without an order element every
											// record becomes its own artifact.
											orderResuse = true;

											Object dataObj = dataObjects
													.nextElement();

											if (orderDataElement != null) {

												Object value = null;

												if (isScripable)
													value = ((IScriptableDataDriver) dataMashup)
															.getDataElementScriptValue(
																	orderDataElement,
																	dataObj);
												else
													value = dataMashup
															.getDataElementValue(
																	orderDataElement,
																	dataObj);

												order = StringUtils
														.getInt(value);

												// Worked example: orders 1, 2, 3, 1, 2 give reset
												// flags true, false, false, true, false. Two
												// artifacts result, holding the first three records
												// and the last two. An order of -1 makes the next
												// record start a new artifact.
												orderResuse = prevOrder == -1
														|| order < prevOrder;

												prevOrder = order;
											}

											if (!executeBidingDefinition(
													dataMashup, mashupName,
													script, mapTable, dataObj,
													artifacts, orderResuse)) {
												// A failed new artifact was never appended. Clearing
												// prevOrder makes the next record start afresh
												// instead of extending an unrelated earlier
												// artifact.
												failed = true;
												if (orderResuse)
													prevOrder = -1;
											}
										}
									}
									break;
								default:
									// The collection overload returns true when any record failed,
									// the opposite sense of the single-record overload.
									failed = executeBidingDefinition(dataMashup,
											mashupName, script, mapTable,
											dataMashup.getData(), artifacts);

									break;
								}

								if (dataMashup instanceof IGeoDataDriver)
									appliedCameraBoundaryConstraint = ((IGeoDataDriver) dataMashup)
											.hasAppliedCameraBoundaryConstraint();
							}
						}
					} finally {
						// failed is not cleared between bindings, so after one failure this
						// warning repeats for every later binding.
						if (failed)
							Logger
									.warn(
											"Exception has occurred while executing the binding definition for the artifact ["
													+ artifactName
													+ "], Coordinates might not have been set for one ore more artifacts",
											ArtifactDataController.class);

						// Runs even when the binding throws, so an opened driver is always closed.
						if (dataMashup != null)
							dataMashup.close();
					}

				}
			}
		} else
			throw new EHRuntimeException(
					"Artefact type not defined for the artefact = ["
							+ artifactName + "]");
		return artifacts;
	}

	/**
	 * Each mapping row holds the datasource element in column 0 and the artifact field in column
	 * 1. Rows with fewer than two columns or an empty field are skipped. A row with a field but an
	 * empty element is still recorded in artifactFieldsMap, but no driver mapping is registered
	 * for it. Example: row {"NAME","name"}, where the class declares a private field name, gives
	 * name mapped to true and NAME mapped to name on the driver. The artifactName parameter
	 * receives the artifact class name.
	 */
	private void initializeDatasourceArtifactMappingsMap(
			IDataDriver dataMashup, String artifactName, String[][] mapTable) {

		String[] privateFields = null;
		int noOfFields = 0;

		artifactFieldsMap.clear();

		privateFields = ReflectionUtilities.getPrivateFieldNames(artifactName,
				true);
		noOfFields = mapTable == null ? 0 : mapTable.length;

		for (int i = 0; i < noOfFields; i++) {

			if ((mapTable[i] != null && mapTable[i].length > 1)
					&& (!StringUtils.isNull(mapTable[i][1]))) {
				artifactFieldsMap.put(mapTable[i][1],
						ArrayUtils.contains(privateFields, mapTable[i][1]) ? Boolean.TRUE
								: Boolean.FALSE);

				if (!StringUtils.isNull(mapTable[i][0]))
					dataMashup.addDataElementAttributeMapping(mapTable[i][0],
							mapTable[i][1]);
			}
		}
	}

	public boolean hasAppliedCameraBoundaryConstraint() {
		return appliedCameraBoundaryConstraint;
	}

	public boolean hasFilteredCoordinates() {
		return filteredCoordinates;
	}

	/**
	 * Binds a collection with the same order-based grouping as the enumerator path in
	 * buildArtifacts. It returns true when any record failed, and false for a null or empty
	 * collection or when there is neither a script nor a mapping table.
	 */
	private boolean executeBidingDefinition(IDataDriver dataMashup,
			String mashupName, String script, String[][] mapTable,
			Collection dataObjects, List artifacts) {

		boolean failed = false;
		Iterator dataObjs = null;
		int noOfDataObjects = 0;
		String orderDataElement = null;
		boolean orderReset = false;
		int prevOrder = -1;
		int order = -1;
		Object value = null;
		boolean isScripable = false;

		noOfDataObjects = dataObjects == null ? 0 : dataObjects
				.size();

		if (Logger.isDebugEnabled(ArtifactDataController.class))
			Logger.debug("noOfDataObjects = [" + noOfDataObjects + "]",
					ArtifactDataController.class);

		// If one or more Data object are found
		if (noOfDataObjects > 0) {

			orderDataElement = null;

			if (dataMashup instanceof IGeoDataDriver) {
				orderDataElement = ((IGeoDataSource) dataMashup
						.getDataSource()).getOrderDataElement();
				if (StringUtils.isNull(orderDataElement))
					orderDataElement = null;
			}

			dataObjs = dataObjects.iterator();

			// If script is defined or mapping elements are mentioned
			if (!StringUtils.isNull(script)
					|| (mapTable != null && mapTable.length > 0)) {

				orderReset = false;
				prevOrder = -1;
				order = -1;
				isScripable = dataMashup instanceof IScriptableDataDriver;

				while (dataObjs.hasNext()) {

					orderReset = true;

					Object dataObj = dataObjs.next();

					if (orderDataElement != null) {

						value = null;

						if (isScripable)
							value = ((IScriptableDataDriver) dataMashup)
									.getDataElementScriptValue(
											orderDataElement, dataObj);
						else
							value = dataMashup.getDataElementValue(
									orderDataElement, dataObj);

						order = StringUtils.getInt(value);

						// Same rule as the enumerator path: a new artifact starts on the first
						// record and whenever the order value drops below the previous one.
						orderReset = prevOrder == -1 || order < prevOrder;

						prevOrder = order;
					}

					if (!executeBidingDefinition(dataMashup, mashupName,
							script, mapTable, dataObj, artifacts, orderReset)) {
						failed = true;
						if (orderReset)
							prevOrder = -1;
					}
				}
			}
		}

		return failed;
	}

	/**
	 * Sends one artifact to the output chosen by outputType. outputObject must be an Element
	 * holding that output's configuration. Every exception, including a failed cast, is logged and
	 * swallowed, so callers never see a write failure.
	 */
	public void write(EOutputType outputType, Object outputObject,
			IArtifact artifact) {

		try {
			Element elem = null;

			elem = (Element) outputObject;

			switch (outputType) {
			case GenericOutput:
				String outputName = null;
				IDataDriver driver = null;
				IDataSource dataSource = null;
				String[][] mapTable = null;
				int noOfFields = 0;
				String[] fieldNames = null;
				Object[] values = null;

				outputName = getScriptableFolderValue(elem,
						SECTION_GENERIC_DATASOURCE,
						SECTION_GENERIC_DATASOURCE_KEY);

				// An unknown output name yields no driver, and the write is skipped silently.
				driver = GenericDatasourceManager.getInstance().getDataDriver(
						outputName);

				if (driver != null) {
					dataSource = driver.getDataSource();
					dataSource
							.setOutputDataHelper(getScriptableFolderValue(elem,
									SECTION_GENERIC_DATASOURCE_HELPER,
									SECTION_GENERIC_DATASOURCE_HELPER_KEY));
					driver.initialize(dataSource);

					// These rows run the opposite way from the read mappings: column 0 is the
					// artifact attribute and column 1 the output field. With no rows nothing is
					// written.
					mapTable = getTableRowData(elem,
							SECTION_ARTIFACT_DATASOURCE_MAPPINGS,
							SECTION_ARTIFACT_DATASOURCE_MAPPINGS_KEY);

					fieldNames = null;
					values = null;
					noOfFields = mapTable == null ? 0 : mapTable.length;

					if (noOfFields > 0) {
						fieldNames = new String[noOfFields];
						values = new Object[noOfFields];
						// Reset per write because the field is instance state shared with earlier
						// writes.
						coordinatesMappedForOuputFeature = false;

						for (int i = 0; i < noOfFields; i++) {

							// Once any row maps a geo attribute this stays true, and no
							// coordinates are appended.
							if (!coordinatesMappedForOuputFeature)
								coordinatesMappedForOuputFeature = ArrayUtils
										.contains(ArtifactUtils.GEO_FIELDS,
												mapTable[i][0]);

							fieldNames[i] = mapTable[i][1];

							values[i] = ArtifactUtils.getAttributeValue(
									mapTable[i][0], artifact);
						}

						// Coordinates are appended only when both the datasource and the artifact
						// are geo-aware. A single coordinates element takes precedence; otherwise
						// latitude and longitude are each added only if configured. The arrays are
						// reassigned from each ArrayUtils.add result.
						if (!coordinatesMappedForOuputFeature
								&& dataSource instanceof IGeoDataSource
								&& artifact instanceof IGeoArtifact) {

							IGeoDataSource geoDataSource = (IGeoDataSource) dataSource;

							if (!StringUtils.isNull(geoDataSource
									.getCoordinatesDataElement())) {

								fieldNames = ArrayUtils.add(
										fieldNames, geoDataSource
												.getCoordinatesDataElement());

								values = ArrayUtils
										.add(
												values,
												ArtifactUtils
														.getAttributeValue(
																"coordinates",
																artifact));
							} else {
								if (!StringUtils.isNull(geoDataSource
										.getLatitudeDataElement())) {

									fieldNames = ArrayUtils.add(
											fieldNames, geoDataSource
													.getLatitudeDataElement());

									values = ArrayUtils
											.add(
													values,
													ArtifactUtils
															.getAttributeValue(
																	"latitude",
																	artifact));
								}

								if (!StringUtils.isNull(geoDataSource
										.getLongitudeDataElement())) {

									fieldNames = ArrayUtils.add(
											fieldNames, geoDataSource
													.getLongitudeDataElement());

									values = ArrayUtils
											.add(
													values,
													ArtifactUtils
															.getAttributeValue(
																	"longitude",
																	artifact));
								}
							}
						}

						driver.write(fieldNames, values);
					}
				}
				break;
			case CEPEvent:
				if (artifact != null)
					CEPManagerFactory.getDefaultCEPManager().sendEvent(artifact);
				break;
			case Alert:
				// The alert name and priority are parsed with Long.valueOf, so a missing or
				// non-numeric value throws. The inner catch logs that, and a null artifact failing
				// on getName is logged the same way.
				try {
					AlertUtils
							.processAlertMessage(
									null,
									Long
											.valueOf(getScriptableFolderValue(
													elem,
													SECTION_ALERT_NAME,
													SECTION_ALERT_NAME_KEY)),
									Long
											.valueOf(getScriptableFolderValue(
													elem,
													SECTION_ALERT_MESSAGE_PRIORITY,
													SECTION_ALERT_MESSAGE_PRIORITY_KEY)),
									getScriptableFolderValue(elem,
											SECTION_ALERT_MESSAGE,
											SECTION_ALERT_MESSAGE_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_DESCRIPTION,
											SECTION_ALERT_DESCRIPTION_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_TIME,
											SECTION_ALERT_TIME_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_SOURCE_TYPE,
											SECTION_ALERT_SOURCE_TYPE_KEY),
									getScriptableFolderValue(
											elem,
											SECTION_ALERT_SOURCE_OBJECT_GUID,
											SECTION_ALERT_SOURCE_OBJECT_GUID_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_LOCATION,
											SECTION_ALERT_LOCATION_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_JAVASCRIPT,
											SECTION_ALERT_JAVASCRIPT_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_TOURSCRIPT,
											SECTION_ALERT_TOURSCRIPT_KEY),
									getScriptableFolderValue(elem,
											SECTION_ALERT_TOUR_WAIT_TIME,
											SECTION_ALERT_TOUR_WAIT_TIME_KEY),
									artifact.getName() + '_'
											+ artifact.getLayerName(),
									getLatitude(artifact),
									getLongitude(artifact));
				} catch (Throwable e) {
					Logger
							.error(
									"Error ["
											+ e.getLocalizedMessage()
											+ "] occurred while publishing the message to the jms queue/ writing to DB",
									ArtifactDataController.class, e);
				}
				break;
			}

		} catch (Exception ex) {
			Logger.error("Error [" + ex.getLocalizedMessage()
					+ "] occurred while writing the data",
					ArtifactDataController.class);
		}
	}

	/**
	 * The centroid's x is used as longitude. Non-geo artifacts give null.
	 */
	private Double getLongitude(IArtifact artifact) {
		if (artifact instanceof IGeoArtifact)
			return ((IGeoArtifact) artifact).getCentroid().x;
		else
			return null;
	}

	/**
	 * The centroid's y is used as latitude. Non-geo artifacts give null.
	 */
	private Double getLatitude(IArtifact artifact) {
		if (artifact instanceof IGeoArtifact)
			return ((IGeoArtifact) artifact).getCentroid().y;
		else
			return null;
	}

	/**
	 * Binds one record. With orderReset true a new artifact is created, mapped and appended. With
	 * false the record only adds coordinates to the last artifact in the list, so the list must
	 * not be empty. Returns false when binding throws, the script vetoes the artifact or a geo
	 * artifact ends up with neither coordinates nor a bounding box; in all cases nothing is
	 * appended.
	 */
	private boolean executeBidingDefinition(IDataDriver dataMashup,
			String mashupName, String script, String[][] mapTable,
			Object dataObj, List artifacts, boolean orderReset) {

		IArtifact artifact = null;
		IGeoDataSource geoDataSource = null;
		Object obj = null;
		int noOfFields = 0;
		Object value = null;
		boolean isScripable = false;

		// A null record returns true and adds nothing.
		if (dataObj != null) {

			obj = null;

			// If the order is reset.. new instance of the artefact is
			// created or the existing artefact is fetched
			if (orderReset)
				artifact = (IArtifact) reflectionUtilsWrapper
						.getInstance(artifactClassName);
			else
				artifact = (IArtifact) artifacts.get(artifacts.size() - 1);

			if (artifact == null)
				throw new EHRuntimeException("Artefact type = ["
						+ artifactClassName + "] not found");

			// The layer name is set even on a continuation artifact that already sits in the list.
			artifact.setLayerName(artifactName);

			try {

				// Exposes the artifact and record to the script. The finally block clears both so
				// a later script never sees a stale record.
				setArtifact(artifact);
				setDataSource(mashupName, dataObj);

				// Populate the fields only for a new instance
				if (orderReset) {
					noOfFields = mapTable == null ? 0 : mapTable.length;
					value = null;
					isScripable = dataMashup instanceof IScriptableDataDriver;

					for (int i = 0; i < noOfFields; i++) {

						if (mapTable[i].length > 1
								&& !StringUtils.isNull(mapTable[i][1])) {

							if (isScripable)
								value = ((IScriptableDataDriver) dataMashup)
										.getDataElementScriptValue(
												mapTable[i][0], dataObj);
							else
								value = dataMashup.getDataElementValue(
										mapTable[i][0], dataObj);

							if (value != null) {
								// The key always exists, since artifactFieldsMap is built from
								// this same table. True writes the value into a private field by
								// reflection; false stores it as an attribute. Null values are not
								// written.
								if (artifactFieldsMap.get(mapTable[i][1]))
									ReflectionUtils.updateFieldValue(
											mapTable[i][1], artifact, value);
								else {

									artifact
											.addAttribute(mapTable[i][1], value);
								}
							}
						}
					}

					// The script runs only for new artifacts. An IArtifact result replaces the
					// artifact, Boolean false vetoes it, and any other result is ignored.
					if (!StringUtils.isNull(script))
						obj = scripter.executeScript(script);
				}

				// If the script return an artefact object
				if (obj instanceof IArtifact) {

					// A replacement artifact skips the coordinate, id and name steps below.
					artifact = (IArtifact) obj;

				} else {

					if (artifact instanceof IGeoArtifact) {

						// Set the coordinates
						IGeoArtifact geoArtifact = (IGeoArtifact) artifact;

						geoDataSource = (IGeoDataSource) dataMashup
								.getDataSource();

						// A new artifact gets coordinates here only if its mappings set none.
						// Every continuation record adds its own.
						if (geoArtifact.getNoOfCoordinates() <= 0
								|| !orderReset) {
							// Source order: one combined coordinates element first, then a
							// latitude and longitude pair, where altitude may be unconfigured, and
							// finally geocoding of the address fields.
							if (!StringUtils.isNull(geoDataSource
									.getCoordinatesDataElement())) {

								value = ((IGeoDataDriver) dataMashup)
										.getDataElementScriptValue(
												geoDataSource
														.getCoordinatesDataElement(),
												dataObj);

								if (value != null) {
									// A Coordinate array replaces the list. Any other value is
									// read as text and appended.
									if (value instanceof Coordinate[])
										geoArtifact
												.setCoordinates((Coordinate[]) value);
									else
										// Coordinates in the (x,y,z)
										// format
										geoArtifact.addCoordinates(value
												.toString());
								}
							} else if (!StringUtils.isNull(geoDataSource
									.getLatitudeDataElement())
									&& !StringUtils.isNull(geoDataSource
											.getLongitudeDataElement())) {
								geoArtifact
										.addCoordinate(
												((IGeoDataDriver) dataMashup)
														.getDataElementScriptValue(
																geoDataSource
																		.getLatitudeDataElement(),
																dataObj),
												((IGeoDataDriver) dataMashup)
														.getDataElementScriptValue(
																geoDataSource
																		.getLongitudeDataElement(),
																dataObj),
												((IGeoDataDriver) dataMashup)
														.getDataElementScriptValue(
																geoDataSource
																		.getAltitudeDataElement(),
																dataObj));
							} else {
								// The geocode result may be null and is passed on as is.
								geoArtifact
										.addCoordinate(getCoordinateByAddress(
												(IGeoDataDriver) dataMashup,
												geoDataSource, dataObj));
							}
						}

						if (!StringUtils.isNull(geoDataSource
								.getSourceProjectionDefinition())) {
							// Replaces the whole coordinate list with its transform into the
							// target projection.
							geoArtifact
									.setCoordinates(((IGeoDataDriver) dataMashup)
											.transformToTargetProjection(geoArtifact
													.getCoordinates()));
						}
					}

					// If the object is false then the artefact won't
					// be rendered
					if (obj != null && obj instanceof Boolean
							&& !((Boolean) obj).booleanValue())
						return false;

					// Checking if the artefact id is defined
					String artifactId = getScriptableFolderValue(artifactNode,
							SECTION_ARTIFACT_ID, SECTION_ARTIFACT_ID_KEY);
					if (!StringUtils.isNull(artifactId))
						artifact.setId(artifactId);

					// Checking if the artefact name is defined
					String artifactDisplayName = getScriptableFolderValue(artifactNode,
							SECTION_ARTIFACT_NAME, SECTION_ARTIFACT_NAME_KEY);
					if (!StringUtils.isNull(artifactDisplayName))
						artifact.setName(artifactDisplayName);
				}
			} catch (Exception e) {
				Logger.error("Unable to bind the datasource to the artefact = ["
						+ artifactClassName + "]",
						ArtifactDataController.class, e);
				// The artifact is not appended. A continuation artifact may keep whatever this
				// record had already changed.
				return false;
			} finally {
				setArtifact(null);
				setDataSource(mashupName, null);
			}

			// Geo artefacts without coordinates or bounding box are dropped
			if (artifact instanceof GeoArtifact) {
				Coordinate[] coordinates = ((GeoArtifact) artifact)
						.getCoordinates();
				if ((coordinates == null || coordinates.length == 0)
						&& ((GeoArtifact) artifact).getBoundingBox() == null)
					return false;
			}

			// Continuation records update an artifact that is already in the list.
			if (orderReset)
				artifacts.add(artifact);
		}

		return true;
	}

	/**
	 * Reads the address, city, county, state, country and zipcode elements of the record and joins
	 * them with GeoAddressUtil. It then looks the result up through GeocodeResultCache. Returns
	 * null when the joined address is empty or no result comes back.
	 */
	public Coordinate getCoordinateByAddress(IGeoDataDriver dataMashup,
			IGeoDataSource geoDataSource, Object dataObj) {

		String address = null;
		Object addressValue = null;
		Object cityValue = null;
		Object countyValue = null;
		Object stateValue = null;
		Object countryValue = null;
		Object zipcodeValue = null;
		GeocodeResult geocodeResult1 = null;

		addressValue = dataMashup.getDataElementScriptValue(
				geoDataSource.getAddressDataElement(), dataObj);
		cityValue = dataMashup.getDataElementScriptValue(geoDataSource
				.getCityDataElement(), dataObj);
		countyValue = dataMashup.getDataElementScriptValue(
				geoDataSource.getCountyDataElement(), dataObj);
		stateValue = dataMashup.getDataElementScriptValue(geoDataSource
				.getStateDataElement(), dataObj);
		countryValue = dataMashup.getDataElementScriptValue(
				geoDataSource.getCountryDataElement(), dataObj);

		zipcodeValue = dataMashup.getDataElementScriptValue(geoDataSource
				.getZipcodeDataElement(), dataObj);

		address = GeoAddressUtil.getCompleteAddress(addressValue, cityValue,
				countyValue, stateValue, countryValue, zipcodeValue);

		if (!StringUtils.isNull(address)) {
			geocodeResult1 = GeocodeResultCache.geocodeAddress(address);
			if (geocodeResult1 != null)
				return geocodeResult1.getPoint();
		}

		return null;
	}

	/**
	 * Runs each external binding's script once per record, exposing the record through
	 * setDataSource. Data comes from Cache under the mashup name and falls back to the driver's
	 * getData. Unlike buildArtifacts, it ignores the allowed flags and mapping tables, and it
	 * neither initializes nor closes the driver. An undefined mashup name throws and stops the
	 * remaining bindings.
	 */
	@SuppressWarnings("unchecked")
	public void executeExternalBindingDefinitions() {

		List<Element> bindings = null;
		Element elem = null;
		String script = null;
		String mashupName = null;
		IDataDriver dataMashup = null;
		int noOfBindings = 0;
		Collection<Object> data = null;
		int noOfDataObjects = 0;

		// Binding information
		bindings = ConfigurationCacheHelper.getConfigurationNodes(artifactNode,
				SECTION_EXT_DATABINDING, SECTION_EXT_DATABINDING_NODES_KEY);
		noOfBindings = bindings == null ? 0 : bindings.size();

		if (Logger.isDebugEnabled(ArtifactDataController.class))
			Logger.debug("No of External Binding Definitions = ["
					+ noOfBindings + "]", ArtifactDataController.class);

		for (int i = 0; i < noOfBindings; i++) {

			elem = bindings.get(i);

			mashupName = getScriptableFolderValue(elem, SECTION_DATAMASHUP,
					SECTION_DATAMASHUP_KEY);

			if (!dataMashupsMap.containsKey(mashupName))
				throw new EHRuntimeException(" DataMashup = [" + mashupName
						+ "] is not defined ");

			script = getScript(elem);

			if (Logger.isDebugEnabled(ArtifactDataController.class))
				Logger.debug("script = [" + script + "]",
						ArtifactDataController.class);

			dataMashup = dataMashupsMap.get(mashupName);

			data = (List<Object>) Cache.retrieve(mashupName);

			// Only a null cache entry triggers a fetch; an empty cached list is used as is.
			if (data == null)
				data = dataMashup.getData();

			noOfDataObjects = data == null ? 0 : data.size();

			if (Logger.isDebugEnabled(ArtifactDataController.class))
				Logger.debug("noOfDataObjects = [" + noOfDataObjects + "]",
						ArtifactDataController.class);

			// If one or more Data object are found
			if (noOfDataObjects > 0) {

				Iterator dataObjs = data.iterator();

				if (!StringUtils.isNull(script)) {
					while (dataObjs.hasNext()) {
						// A failing record is logged and the loop moves on to the next one.
						try {
							Object dataObj = dataObjs.next();
							setDataSource(mashupName, dataObj);
							scripter.executeScript(script);
						} catch (Exception e) {
							Logger.error(
									"Unable to build the data for = ["
											+ mashupName + "]",
									ArtifactDataController.class, e);
						}
					}
				}

				// Clears the exposed record after all records, not after each one.
				setDataSource(mashupName, null);
			}
		}
	}

	/**
	 * Takes effect only for buildArtifacts calls made after it.
	 */
	public void setTimeSpan(Date startTime, Date endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setConstraintManager(IConstraintManager constraintManager) {
		this.constraintManager = constraintManager;
	}

	public IConstraintManager getConstraintManager() {
		return constraintManager;
	}

	private boolean evaluatePreProcessor(Element dataDef, Camera camera) {
		return evaluateProcessor(dataDef, camera, SECTION_PRE_PROCESSOR,
				SECTION_PRE_PROCESSOR_NODES_KEY);
	}

	/**
	 * With no processor node the result is true. Otherwise the node's script runs first and
	 * constraintManager then decides. Example: a mashup without a preprocessor node is always
	 * allowed by this check.
	 */
	private boolean evaluateProcessor(Element dataDef, Camera camera,
			String[] proc, String nodesKey) {

		Element preProcessor = null;

		preProcessor = ConfigurationCacheHelper.getFirstConfigurationNode(
				dataDef, proc, nodesKey);

		if (preProcessor != null) {
			executeScript(preProcessor);
			return constraintManager.applyConstraints(preProcessor, null, null);
		} else
			return true;
	}

	@Override
	public void clear() {
		super.clear();
		this.artifactFieldsMap.clear();

		if (MapUtils.getSize(dataMashupsMap) > 0) {

			MapUtils.clear(dataMashupsMap);
			MapUtils.clear(allowedDataMashupsMap);
		}
	}
}
