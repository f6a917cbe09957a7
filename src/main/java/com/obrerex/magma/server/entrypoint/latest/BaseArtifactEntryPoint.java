/*
 * Builds the rendered canvas for one configured artefact on each request. buildGeoCanvas reads the
 * model's configuration root and finds the artefact node that matches the "artefactname"
 * parameter, or every node when that parameter is blank. It prepares the runtime model, gives the
 * node to the layout, constraint, data, service and dashboard controllers, and either lets the
 * layout manager build an initial canvas or runs createArtefact. createArtefact takes artifacts
 * from the Cache or from the data controller, adds runtime attributes, sorts and filters them,
 * stores them in the session layer and lays them out, firing listener events around data binding
 * and layout. Configuration values pass through getScriptableFolderValueObject, which may call
 * methods of the runtime model by reflection, so the model must be loaded and initialized before
 * most lookups, and every controller must be set through its setter before buildGeoCanvas runs.
 */
package com.obrerex.magma.server.entrypoint.latest;

import com.obrerex.data.AggregateType;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.ecojavamodel.BaseEcoJavaModel;
import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.artifact.event.EEcosystemEventType;
import com.obrerex.magma.artifact.event.EventEcosystemListener;
import com.obrerex.magma.artifact.event.IEcosystemListener;
import com.obrerex.magma.artifact.event.ScriptedEvent;
import com.obrerex.magma.artifact.util.GeometryBuilder;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.Artifact;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.ExcelExpressionManager;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.GroupAttributeDef;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactConstants;
import com.obrerex.magma.designtime.artifact.IArtifactController;
import com.obrerex.magma.designtime.artifact.IArtifactEntryPoint;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IDashboardController;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.designtime.artifact.IServiceController;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.ConfigurationDef;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CloneUtils;
import com.obrerex.util.CollectionUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.FormatHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.events.EcosystemEvent;
import com.dalrario.security.bean.ArtifactDataBean;
import com.dalrario.security.bean.UserBean;
import com.dalrario.spatial.index.IArtifactIndexer;
import com.vividsolutions.jts.geom.Geometry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The Artifact EntryPoint renders the ecosystem model.
 */
public class BaseArtifactEntryPoint extends BaseSynchronousEntryPoint implements
		IArtifactEntryPoint, IConfigurationConstants, IArtifactConstants {

	/**
	 * Canvas returned by buildGeoCanvas; initializeArtefact hands it back unchanged when the
	 * artefact is already flagged as initialized.
	 */
	private GeoCanvas canvas = null;

	/**
	 * Runtime model of the current artefact, taken from the session layer or created by
	 * loadEcoJavaModel; every script, attribute lookup and setArtifact call goes to this object.
	 */
	private IRuntimeArtifactModel ecoJavaModel = null;

	private IArtifactLayoutManager layoutManager = null;

	private IConstraintManager constraintManager = null;

	private IDataController dataController = null;

	private IServiceController serviceController = null;

	private IDashboardController dashboardController = null;

	/**
	 * Read from the "cameraid" parameter in buildCamera and used again by createArtefact to fetch
	 * the same camera.
	 */
	private String cameraId = null;

	/**
	 * Name read from the current artefact node; it keys the session layer, the search criteria,
	 * the initialized flag, the cache key and the indexer.
	 */
	private String artefactName = null;

	private String artefactClassName = null;

	/**
	 * Configuration file name taken from the "ecoexpmodel" parameter; together with the artefact
	 * name it forms the cache and indexer keys.
	 */
	private String ecoexpModelName = null;

	/**
	 * Parsed from the "layerid" parameter and only copied into the ecosystem event.
	 */
	private int layerId;

	private String layerName = null;

	/**
	 * HTTP session id; while it is blank no ecosystem event is fired.
	 */
	private String jsessionId = null;

	/**
	 * Taken from "isupdate"; when true, createArtefact only lays out again and the finally block
	 * keeps the layer in the session.
	 */
	private boolean isUpdate = false;

	private ArtifactCanvas artefactCanvas = null;

	/**
	 * One wrapper is shared with every BaseArtifactController and used for each reflective call on
	 * the model; clear() empties it at the end of buildGeoCanvas.
	 */
	private ReflectionUtilsWrapper reflectionUtilsWrapper = new ReflectionUtilsWrapper(
			false);

	/**
	 * Fetched from the layer on the first event and reused for all later events of this instance.
	 */
	private IEcosystemListener[] ecosystemListeners = null;

	/**
	 * Built once with the identifying values of the request and passed to every listener call;
	 * later changes to those fields are not copied into it.
	 */
	private EcosystemEvent ecosystemEvent = null;

	/**
	 * True when the session already holds a flag under the artefact name; it stops the layout
	 * manager from initializing again and allows events to fire.
	 */
	private boolean isInitialized = false;

	/**
	 * Session layer of the current artefact, set in buildGeoCanvas and replaced in createArtefact;
	 * its listeners, attribute metadata and artifacts all come from here.
	 */
	private IArtifactLayer layer = null;

	/**
	 * Builds the camera of the request and keeps it, along with a copy of
	 * its previous state, in the session.
	 * 
	 * @return Camera
	 */
	@Override
	protected Camera buildCamera() {
		// The copy is taken before resetCamera, so the "Previous:" entry keeps the camera as it
		// stood before this request changed it.
		cameraId = (String) getParameters().get("cameraid");

		Camera camera = getCamera(cameraId);
		if (camera != null) {
			Camera previousCamera = (Camera) CloneUtils.copy(camera);
			camera = resetCamera(camera);
			Session session = getSession();
			session.put(camera.getGUID(), camera);
			session.put("Previous:" + camera.getGUID(),
					previousCamera);
		}
		return camera;
	}

	public Camera createCamera() {
		// The camera is stored under its own GUID so later lookups by that id find this instance.
		Camera camera = new Camera();
		Session session = getSession();
		session.put(camera.getGUID(), camera);
		return camera;
	}

	/**
	 * Initializes the parameters and configuration definition.
	 * 
	 * @param artifactController
	 *            IArtifactController
	 * @param parameters
	 *            Map
	 */
	public void initialize(IArtifactController artifactController,
			Map parameters) {
		// The same map is later handed to the model and to the controllers, so all of them see the
		// same request values.
		this.parameters = parameters;

		// The session is found through the "ecosid" parameter; every later step reads or writes
		// it, so an unknown id fails at once.
		sessionId = (String) parameters.get("ecosid");

		session = SessionManager.getInstance().getSession(sessionId);

		if (session == null) {
			throw new EHRuntimeException("Ecosystem session is null for ["
					+ sessionId + "]");
		}
		ecoexpModelName = (String) parameters.get("ecoexpmodel");

		// This local holds the requested name and is compared with the name of each configured
		// node; the field of the same name is overwritten inside the loop.
		String artefactName = (String) parameters.get("artefactname");

		if (ecoexpModelName == null) {
			throw new EHRuntimeException(
					"EntryPoint Configuration file needs to be defined for the artefact of ["
							+ ServerUtils.getRequestUrl(session
									.getHttpRequest()) + "]");
		}

		Element root = ConfigurationHelper.getConfigurationRoot(
				ConfigurationHelper.getModelConfigDirectory(), ecoexpModelName);

		if (root == null) {
			throw new EHRuntimeException("The configuration file for ["
					+ ecoexpModelName
					+ "] could not be loaded, please check the file");
		}

		// The namespace locates the generated model class that loadEcoJavaModel instantiates.
		String nameSpace = getScriptableFolderValue(root, SECTION_NAME_SPACE,
				SECTION_NAME_SPACE_KEY);

		List artefactNodes = ConfigurationCacheHelper.getConfigurationNodes(
				root, SECTION_ARTEFACT, SECTION_ARTEFACT_NODES_KEY);

		// A missing node list gives zero iterations, so nothing is initialized and no error is
		// raised.
		int length = artefactNodes == null ? 0 : artefactNodes.size();

		Element anode = null;

		try {
			for (int i = 0; i < length; i++) {
				anode = (Element) artefactNodes.get(i);

				// The field is overwritten for every node, so after the loop it holds the name of
				// the last node read, whether or not that node matched.
				this.artefactName = getScriptableFolderValue(anode,
						SECTION_NAME, SECTION_NAME_KEY);
				if (this.artefactName != null
						&& this.artefactName.equals(artefactName)) {
					// The model is loaded at most once; reserved nodes get no model, and
					// initializeEcoJavaModel then skips its work.
					if (ecoJavaModel == null) {
						if (!EcoJavaModelFileGenerator.isReserved(anode)) {
							loadEcoJavaModel(nameSpace,
									EcoJavaModelFileGenerator
											.getEcoJavaModelName(
													(String) parameters
															.get("ecoexpmodel"),
													this.artefactName));
						}
					}
					initializeEcoJavaModel();
					initializeAttributeDefinitions(anode);
					// Only the controller passed in is prepared here, whereas buildGeoCanvas
					// prepares all five fields.
					initializeController(artifactController, anode);
				}
			}
		} catch (Throwable ex) {
			// Any failure, including an Error, reaches the caller as one runtime exception that
			// keeps the original as its cause.
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage()
					+ "] occurred while initializing the artifact controller",
					ex);
		}
	}

	/**
	 * Executes the entry point.
	 * 
	 * @return GeoCanvas
	 */
	@Override
	protected GeoCanvas buildGeoCanvas() {

		Map params = getParameters();

		ecoexpModelName = (String) params.get("ecoexpmodel");

		String artefactName = (String) params.get("artefactname");
		// The update flag is read before any node is processed, because initializeController
		// passes it to every controller.
		isUpdate = StringUtils.getBoolean((String) params.get("isupdate"));

		if (ecoexpModelName == null) {
			throw new EHRuntimeException(
					"EntryPoint Configuration file needs to be defined for the artefact of ["
							+ ServerUtils.getRequestUrl(session
									.getHttpRequest()) + "]");
		}

		Element root = ConfigurationHelper.getConfigurationRoot(
				ConfigurationHelper.getModelConfigDirectory(), ecoexpModelName);

		if (root == null) {
			throw new EHRuntimeException("The configuration file for ["
					+ ecoexpModelName
					+ "] could not be loaded, please check the file");
		}

		if (Logger.isDebugEnabled(BaseArtifactEntryPoint.class)) {
			Logger.debug(
					"Artefact EntryPoint Configuration name = ["
							+ ecoexpModelName + "]", BaseArtifactEntryPoint.class);
		}
		// The logging switch comes from the configuration itself and is set on the session before
		// any artefact is processed.
		String enableLoggingValue = getScriptableFolderValue(root,
				SECTION_ENABLELOGGING, SECTION_ENABLELOGGING_KEY);

		boolean isLoggingOn = StringUtils.getBoolean(enableLoggingValue);

		getSession().setLogginOn(isLoggingOn);

		String nameSpace = getScriptableFolderValue(root, SECTION_NAME_SPACE,
				SECTION_NAME_SPACE_KEY);

		List artefactNodes = ConfigurationCacheHelper.getConfigurationNodes(
				root, SECTION_ARTEFACT, SECTION_ARTEFACT_NODES_KEY);

		int length = artefactNodes == null ? 0 : artefactNodes.size();

		Element anode = null;

		layerId = StringUtils.getInt((String) params.get("layerid"));

		layerName = (String) params.get("layername");

		// Without an HTTP session jsessionId stays null, and fireEcosystemEvent then stays silent
		// for the whole request.
		if (session != null && session.getHttpSession() != null) {
			jsessionId = session.getHttpSession().getId();
		}

		try {
			for (int i = 0; i < length; i++) {
				// The inner finally clears the controllers after each node, even a skipped or
				// failed one, so state from one node does not carry over to the next.
				try {
					anode = (Element) artefactNodes.get(i);

					this.artefactName = getScriptableFolderValue(anode,
							SECTION_NAME, SECTION_NAME_KEY);
					// Every node must be named; one unnamed node aborts the whole build, including
					// nodes after it.
					if (StringUtils.isNull(this.artefactName)) {
						throw new EHRuntimeException(
								"Artefact name can not be null");
					}
					// A blank requested name matches every node; otherwise both names are trimmed,
					// so " roads " matches "roads".
					if (StringUtils.isNull(artefactName)
							|| this.artefactName.trim()
									.equals(artefactName.trim())) {

						this.artefactClassName = getScriptableFolderValue(
								anode, SECTION_TYPE,
								SECTION_TYPE_KEY);

						// The flag must be read here, before initializeArtefact sets it, so that
						// only the first request for this name in a session takes the layout
						// manager's initialize path.
						isInitialized = isInitialized(anode, this.artefactName);

						// The layer found or created in the session keeps its model between
						// requests, so a model is loaded only when the layer has none yet.
						layer = createArtifactLayer(isCached(anode));

						ecoJavaModel = layer.getRuntimeArtifactModel();

						if (ecoJavaModel == null) {

							if (!EcoJavaModelFileGenerator.isReserved(anode)) {
								loadEcoJavaModel(nameSpace,
										EcoJavaModelFileGenerator
												.getEcoJavaModelName(
														(String) params
																.get("ecoexpmodel"),
														this.artefactName));

								// Storing the new model on the layer lets later requests reuse it
								// instead of creating another one.
								layer.setRuntimeArtifactModel(ecoJavaModel);
							}
						}
						// The model receives this request's session id, search criteria and
						// parameters before any configuration value is evaluated against it.
						initializeEcoJavaModel();

						// onLoadStart is fired once the model is ready and before any controller
						// is configured for the node.
						fireEcosystemEvent(EEcosystemEventType.onLoadStart);

						initializeAttributeDefinitions(anode);

						// All five controllers must be non-null here; each one receives the
						// request context before the cross references below are set.
						initializeController(dashboardController, anode);

						initializeController(layoutManager, anode);

						initializeController(constraintManager, anode);

						initializeController(dataController, anode);

						initializeController(serviceController, anode);

						dataController
								.setConstraintManager(constraintManager);

						// The layout manager gets this entry point as its camera controller, plus
						// references to the other four controllers.
						layoutManager.setCameraController(this);
						layoutManager
								.setConstraintManager(constraintManager);
						layoutManager
								.setServiceController(serviceController);
						layoutManager.setDataController(dataController);

						layoutManager
								.setDashboardController(dashboardController);

						// createArtefact runs only when initializeArtefact yields no canvas.
						canvas = initializeArtefact(anode);

						if (canvas == null) {
							canvas = createArtefact(anode);
						}
					}
				} finally {
					clearControllers();
				}
			}
		} finally {
			// The outer finally clears the controllers and the reflection cache even when a node
			// throws.
			clear();
		}
		// With several matching nodes, the canvas of the last one processed is returned.
		return canvas;
	}

	private void fireEcosystemEvent(EEcosystemEventType type) {

		// The dashboards render policy never fires events.
		if ("dashboards".equals(getRenderPolicy())) {
			return;
		}
		// Events need the artefact to be flagged as initialized in the session and an HTTP session
		// id, so the first request for an artefact fires none.
		if (!isInitialized || StringUtils.isNull(jsessionId)) {
			return;
		}
		if (ecosystemEvent == null) {
			ecosystemEvent = new EcosystemEvent();

			ecosystemEvent.setLayerId(layerId);
			ecosystemEvent.setLayerName(layerName);
			ecosystemEvent.setEcosid(sessionId);
			ecosystemEvent.setJsessionid(jsessionId);
			ecosystemEvent.setArtifactName(artefactName);
			ecosystemEvent.setEcoexpmlName(ecoexpModelName);
		}
		// The listeners come from the layer current at the first event; a layer created by
		// createArtifactLayer already carries one EventEcosystemListener.
		if (ecosystemListeners == null) {
			ecosystemListeners = this.layer.getEcosystemListeners();
		}
		int length = ecosystemListeners == null ? 0 : ecosystemListeners.length;
		int i = 0;
		for (i = 0; i < length; i++) {
			// Listeners are called in array order; an exception from one listener skips every
			// listener after it.
			switch (type) {
			case onLoadStart:
				ecosystemListeners[i].onLoadStart(ecosystemEvent);
				break;
			case onDataBindingStart:
				ecosystemListeners[i].onDataBindingStart(ecosystemEvent);
				break;
			case onDataBindingComplete:
				ecosystemListeners[i].onDataBindingComplete(ecosystemEvent);
				break;
			case onLayoutStart:
				ecosystemListeners[i].onLayoutStart(ecosystemEvent);
				break;
			case onLayoutComplete:
				ecosystemListeners[i].onLayoutComplete(ecosystemEvent);
				break;
			}
		}
	}

	/**
	 * Returns null when there is no parameter map, so callers comparing against a constant simply
	 * get false.
	 */
	protected String getRenderPolicy() {
		return getParameters() != null ? (String) getParameters().get(
				"renderpolicy") : null;
	}

	protected String getRenderType() {
		return getParameters() != null ? (String) getParameters().get(
				"rendertype") : null;
	}

	/**
	 * Adds all attribute definitions to the artifact layer.
	 * 
	 * @param root
	 *            Element
	 */
	public void initializeAttributeDefinitions(Element root) {

		try {
			String[][] data = null;
			List attributeMetaData = null;
			int length = 0;
			// Columns are read by position: name, type class name, display name, hide flag,
			// display format, options. A row {"speed","java.lang.Double"} gets a type and a
			// display name made from the name by toWordCase, and leaves hide, format and options
			// unset.
			data = getTableRowData(root, SECTION_ATTRIBTUES, SECTION_ATTRIBTUES_KEY);
			length = data == null ? 0 : data.length;
			if (length > 0) {
				attributeMetaData = new ArrayList();
				int total = 0;
				String name = null;
				for (int j = 0; j < length; j++) {
					total = data[j].length;
					if (total > 0) {
						name = data[j][0];
						// Rows with no columns or a blank name are skipped without a warning.
						if (!StringUtils.isNull(name)) {
							DisplayField attributeDef = new DisplayField();
							attributeDef.setName(name);
							if (total > 1) {
								attributeDef.setType(reflectionUtilsWrapper
										.getClass(data[j][1]));
							}
							if (total > 2) {
								attributeDef.setDisplayName(data[j][2]);
							}
							// A missing or blank display name falls back to the word-case form of
							// the attribute name.
							if (StringUtils.isNull(attributeDef
									.getDisplayName())) {
								attributeDef.setDisplayName(StringUtils
										.toWordCase(name));
							}
							if (total > 3) {
								attributeDef.setHide(StringUtils
										.getBoolean(data[j][3]));
							}
							if (total > 4) {
								attributeDef.setDisplayFormat(FormatHelper
										.getFormatSring(data[j][4]));
							}
							if (total > 5) {
								attributeDef.setOptions(data[j][5]);
							}
							layer.addAttributeMetaData(attributeDef);
							// Configured names are recorded so that the field scan below does not
							// add a second definition for the same attribute.
							attributeMetaData.add(name);
						}
					}
				}
			}
			// Second phase: private fields of the artefact class become definitions too, unless
			// the table already defined them.
			final String artefactInstance = artefactClassName;
			ClassField[] privateFields = null;
			// Without an artefact type only the configured table is used.
			if (artefactInstance == null) {
				return;
			}
			// An instance is created only to test its kind; fields are collected up to Artifact or
			// GeoArtifact, and any other type contributes no fields.
			IArtifact artifact = (IArtifact) ReflectionUtils
					.getInstance(artefactInstance);
			if (artifact instanceof Artifact) {
				privateFields = ReflectionUtilities.getPrivateFields(
						artefactInstance, true, true, Artifact.class);
			} else if (artifact instanceof GeoArtifact) {
				privateFields = ReflectionUtilities.getPrivateFields(
						artefactInstance, true, true, GeoArtifact.class);
			}
			int size = privateFields == null ? 0 : privateFields.length;
			if (size > 0) {
				for (int l = 0; l < size; l++) {
					// When the table is empty attributeMetaData is null, so every private field is
					// added.
					if (attributeMetaData == null
							|| !attributeMetaData.contains(privateFields[l]
									.getName())) {
						DisplayField field = new DisplayField();
						field.setName(privateFields[l].getName());
						field.setType(privateFields[l].getType());
						field.setDisplayName(StringUtils
								.toWordCase(privateFields[l].getName()));
						layer.addAttributeMetaData(field);
					}
				}
			}
		} catch (Exception ex) {
			// Failures are only logged; definitions added before the failure stay on the layer.
			Logger.warn(
					"Error [" + ex.getLocalizedMessage()
							+ "] occurred while initializing the attribute "
							+ "definitions for [" + artefactName + "]",
					BaseArtifactEntryPoint.class);
		}
	}

	/**
	 * Initializes the controller.
	 * 
	 * @param controller
	 *            IArtifactController
	 * @param root
	 *            Element
	 */
	private void initializeController(IArtifactController controller,
			Element root) {
		// The controller gets the request context and this entry point as its scripter, so its
		// scripts run against the same model; the model reference is copied at call time, so the
		// model must already be set.
		controller.setRequestParameters(getParameters());
		controller.setSession(session);
		controller.setRuntimeArtifactModel(ecoJavaModel);
		controller.setScripter(this);
		controller.setConfigurationModel(root);
		controller.setUpdate(isUpdate);
		if (controller instanceof BaseArtifactController) {
			((BaseArtifactController) controller)
					.setReflectionUtilsWrapper(reflectionUtilsWrapper);
		}
	}

	/**
	 * Initializes the eco system.
	 * 
	 * @param root
	 *            Element
	 * @return GeoCanvas
	 */
	private GeoCanvas initializeArtefact(Element root) {

		// The experience definition is required even for an artefact that is already initialized.
		Element layout = ConfigurationCacheHelper.getFirstConfigurationNode(
				root, SECTION_EXPERIENCE_DEF, SECTION_EXPERIENCE_DEF_NODES_KEY);
		if (layout == null) {
			throw new EHRuntimeException(
					"Artefact must contain an experience definition node");
		}

		int length = CollectionUtils.getSize(layout.getChildren());

		// The layout manager initializes only when the definition has children and the artefact is
		// not yet flagged; flagging it afterwards sends later requests in this session to
		// createArtefact.
		if (length > 0) {
			if (!isInitialized) {
				layoutManager.initialize();
				canvas = layoutManager.getCanvas();
				setInitialized(getArtefactName());
			}
		}
		return canvas;
	}

	/**
	 * Gets the artifact canvas kept in the session.
	 * 
	 * @return ArtifactCanvas
	 */
	protected ArtifactCanvas getCanvas() {
		if (session != null) {
			// The canvas comes from the session, so every artefact rendered in that session shares
			// it.
			ArtifactCanvas canvas = ArtifactUtils.getCanvas(session);

			return canvas;
		} else {
			return null;
		}
	}

	/**
	 * Gets the LayoutManager reference.
	 * 
	 * @return IArtifactLayoutManager
	 */
	public IArtifactLayoutManager getLayoutManager() {
		return layoutManager;
	}

	/**
	 * Sets the LayoutManager
	 * 
	 * @param layoutManager
	 *            IArtifactLayoutManager
	 */
	public void setLayoutManager(IArtifactLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	/**
	 * Gets the ConstraintManager reference.
	 * 
	 * @return IConstraintManager
	 */
	public IConstraintManager getConstraintManager() {
		return constraintManager;
	}

	/**
	 * Sets the ConstraintManager
	 * 
	 * @param constraintManager
	 *            IConstraintManager
	 */
	public void setConstraintManager(IConstraintManager constraintManager) {
		this.constraintManager = constraintManager;
	}

	/**
	 * Gets the DataController reference.
	 * 
	 * @return IDataController
	 */
	public IDataController getDataController() {
		return dataController;
	}

	/**
	 * Sets the DataController
	 * 
	 * @param dataController
	 *            IDataController
	 */
	public void setDataController(IDataController dataController) {
		this.dataController = dataController;
	}

	/**
	 * Gets the ServiceController reference.
	 * 
	 * @return IServiceController
	 */
	public IServiceController getServiceController() {
		return serviceController;
	}

	/**
	 * Sets the ServiceController
	 * 
	 * @param serviceController
	 *            IServiceController
	 */
	public void setServiceController(IServiceController serviceController) {
		this.serviceController = serviceController;
	}

	public void setDashboardController(
			IDashboardController dashboardController) {
		this.dashboardController = dashboardController;
	}

	public IDashboardController getDashboardController() {
		return dashboardController;
	}

	/**
	 * Loads the ecojava model.
	 */
	private void loadEcoJavaModel(String nameSpace, String ecoJavaModelName) {

		// The cast requires the generated class to extend BaseEcoJavaModel; a class that does not
		// fails with ClassCastException.
		ecoJavaModel = (BaseEcoJavaModel) EcoJavaModelFileGenerator.newObject(
				nameSpace, ecoJavaModelName);
	}

	/**
	 * Initializes the ecojava model.
	 */
	private void initializeEcoJavaModel() {
		// A reserved artefact has no model, so this step is skipped and script-based configuration
		// values later resolve to null.
		if (ecoJavaModel != null) {
			ecoJavaModel.setSessionId(getSession().getGuid());
			ecoJavaModel.setSearchCriteria(getSearchCriteria());
			ecoJavaModel.setEcoexpml(ecoexpModelName);
			ecoJavaModel.setArtifactName(artefactName);
			ecoJavaModel.setParameters(getParameters());
			// initialize is called only after every value is set, so the model can rely on session
			// id, criteria, names and parameters during its setup.
			ecoJavaModel.initialize();
		}
	}

	private void setArtifact(IArtifact artifact) {
		// The current artifact is set on the model by reflection so that scripts evaluated next
		// read its values; callers set it to null again afterwards on some paths.
		if (ecoJavaModel != null) {
			reflectionUtilsWrapper.executeMethod(ecoJavaModel, "setArtifact",
					artifact);
		}
	}

	private IArtifactLayer createArtifactLayer(boolean isCached) {
		IArtifact sess = null;
		// An existing session layer is reused as it is; only a new layer gets its type, an
		// expression manager over the attribute names and one EventEcosystemListener.
		IArtifactLayer layer = ArtifactUtils.getLayer(session, artefactName);

		if (layer == null) {
			layer = ArtifactUtils.addLayer(session, ecoexpModelName,
					artefactName);

			layer.setType(artefactClassName);
			layer
					.setExpressionManager(new ExcelExpressionManager(
							ArtifactUtils.getAttributeNames(sess,
									ecoexpModelName, artefactName)));
			layer.addEcosystemListener(new EventEcosystemListener());
		}
		return layer;
	}

	/**
	 * Create artifacts
	 * 
	 * @param root
	 *            Element
	 * @return GeoCanvas
	 */
	private GeoCanvas createArtefact(Element root) {

		// The start time drives both debug timing messages below.
		long startTime = System.currentTimeMillis();
		GeoCanvas geoCanvas = canvas;
		try {
			IArtifactLayer layer = null;

			List artifacts = null;

			// The session canvas is created on first use and then shared; the model receives it
			// before any layout.
			if (ArtifactUtils.existsCanvas(session)) {
				artefactCanvas = ArtifactUtils.getCanvas(session);

			} else {
				artefactCanvas = ArtifactUtils.addCanvas(session);

			}
			if (ecoJavaModel != null) {
				ecoJavaModel.setCanvas(artefactCanvas);
			}

			// The camera may be null; the controllers then receive null as their camera.
			Camera camera = getCamera(cameraId);
			if (camera != null) {

				if (ecoJavaModel != null) {
					ecoJavaModel.setCamera(camera);
				}

				if (Logger.isDebugEnabled(BaseArtifactEntryPoint.class)) {
					Logger
							.debug("camera range = " + camera.getRange()
									+ " tilt = " + camera.getTilt(),
									BaseArtifactEntryPoint.class);
				}
			}

			// An update only lays out again with the layout manager's existing state, skipping
			// binding, caching and filtering.
			if (isUpdate) {
				layoutManager.setCamera(camera);
				layoutManager.layout();
				return layoutManager.getCanvas();
			}
			constraintManager.setCamera(camera);
			dataController.setCamera(camera);
			serviceController.setCamera(camera);

			// The dashboards policy lays out straight away, after cameras are handed to the
			// constraint, data and service controllers but before any data is bound.
			if ("dashboards".equals(getRenderPolicy())) {

				layoutManager.setCamera(camera);
				layoutManager.layout();
				return layoutManager.getCanvas();
			}

			// The service controller is initialized before data binding, so the data controller
			// can use it during buildArtifacts.
			serviceController.initialize();

			// These flags are configuration values and may themselves be produced by running a
			// model script.
			boolean isCached = isCached(root);
			boolean isResetCache = StringUtils.getBoolean(getScriptableFolderValue(
					root, SECTION_IS_RESET_CACHE,
					SECTION_IS_RESET_CACHE_KEY));

			boolean isIndexed = isIndexed(root);

			// Existence is tested before createArtifactLayer, which adds the layer when it is
			// missing.
			boolean existsLayer = ArtifactUtils.existsLayer(session, artefactName);

			layer = createArtifactLayer(isCached);
			this.layer = layer;
			boolean isTimeSensitive = isTimeSensitive(root);

			// For time-sensitive artefacts the layer's span comes from the user's data bean and is
			// passed to the data controller before binding.
			if (isTimeSensitive) {
				setTime(this.layer);
				dataController.setTimeSpan(this.layer.getStartTime(),
						this.layer.getEndTime());
			}
			// The model is registered as a listener of the layer in addition to holding a
			// reference to it.
			if (ecoJavaModel != null) {
				ecoJavaModel.setLayer(this.layer);
				this.layer.registerListener(ecoJavaModel);
			}
			// Each groupable row needs at least two columns; the row position plus one is passed
			// as a third value, so the third row gets 3.
			String[][] values = getTableRowData(root,
					SECTION_GROUPABLE_ATTRIBTUES,
					SECTION_GROUPABLE_ATTRIBTUES_KEY);
			int gLength = values == null ? 0 : values.length;
			GroupAttributeDef[] groups = new GroupAttributeDef[gLength];
			for (int j = 0; j < gLength; j++) {
				groups[j] = new GroupAttributeDef(values[j][0], values[j][1],
						j + 1);
			}
			this.layer.setGroupAttributeDefinitions(groups);

			// Artefact-level constraints decide whether data is bound at all; when they fail,
			// layout runs with an empty list.
			if (constraintManager.applyArtifactConstraints(root)) {

				if (existsLayer && (!existsLayer || isCached) && !isCached) {
					artifacts = this.layer.getArtefacts();
				} else {

					// Cache and index flags and the scripted events are stored on the layer before
					// binding.
					this.layer.setCached(isCached);

					this.layer.setIndexed(isIndexed);
					registerEvents(root, this.layer);

					// The key contains no session id, so every session rendering the same model
					// and artefact uses the same entry.
					String cacheKey = ArtifactUtils.getCacheKey(
							ecoexpModelName, artefactName);

					// A reset skips retrieval so the list is rebuilt and overwrites the entry; a
					// non-cached artefact deletes any old entry under the key.
					if (isCached) {
						if (!isResetCache) {
							artifacts = (List) Cache.retrieve(cacheKey);
							if (Logger
									.isInfoEnabled(BaseArtifactEntryPoint.class)) {
								Logger
										.info(
												"Retrieved artifacts ["
														+ cacheKey
														+ "] from cache",
												BaseArtifactEntryPoint.class);
							}
						}
					} else {
						Cache.delete(cacheKey);
					}
					// An empty cached list counts as a miss and triggers a rebuild.
					if (artifacts == null || artifacts.size() == 0) {
						dataController.initialize();
						// The completion event is fired in finally so listeners see it even when
						// buildArtifacts throws.
						try {

							fireEcosystemEvent(EEcosystemEventType.onDataBindingStart);

							artifacts = dataController.buildArtifacts();

						} finally {

							fireEcosystemEvent(EEcosystemEventType.onDataBindingComplete);
						}

						// Storing and indexing happen only after a fresh build, so a cache hit
						// never rebuilds the index.
						if (isCached) {
							Cache.store(cacheKey, artifacts);

							if (Logger
									.isInfoEnabled(BaseArtifactEntryPoint.class)) {
								Logger.info(
										"Storing artifacts in cache for ["
												+ cacheKey + "], "
												+ "isResetCache=["
												+ isResetCache
												+ "] ",
										BaseArtifactEntryPoint.class);
							}
							if (isIndexed) {
								createIndexes(artifacts);
								if (Logger
										.isInfoEnabled(BaseArtifactEntryPoint.class)) {
									Logger.info(
											"Indexed artifacts in cache for ["
													+ cacheKey + "] ",
											BaseArtifactEntryPoint.class);
								}
							}
						}
					}
				}

				if (Logger.isDebugEnabled(BaseArtifactEntryPoint.class)) {
					long totalTime = System.currentTimeMillis() - startTime;

					Logger.debug("Time taken to build artifacts for ["
							+ sessionId + "] in secs [" + totalTime / 1000
							+ "], millisecs = [" + totalTime + "]",
							BaseArtifactEntryPoint.class);
				}

				// External binding definitions run on both paths, after a fresh build or a cache
				// hit.
				dataController.executeExternalBindingDefinitions();
				values = getTableRowData(root, SECTION_AGGREGATABLE_ATTRIBTUES,
						SECTION_AGGREGATABLE_ATTRIBTUES_KEY);

				// Only rows with exactly two columns count: an attribute name and an AggregateType
				// constant name; an unknown name makes Enum.valueOf throw
				// IllegalArgumentException.
				if (values != null) {
					int length = values.length;
					String[] value = null;
					for (int k = 0; k < length; k++) {
						value = values[k];

						if (value == null || value.length != 2) {
							continue;
						}
						this.layer.addAggregationType(value[0], AggregateType
								.valueOf(value[1]));
					}
				}
				// Runtime attributes are added before sorting and filtering, so sort keys and
				// constraints can use them.
				addRuntimeAttributes(root, artifacts);
				artifacts = sortArtifacts(root, artifacts);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"MM_dd_yyyy_HH_mm_ss_SSS");

				artifacts = filterArtifacts(root, this.layer, artifacts,
						camera, isCached);

				// The list is stored in the session layer before the data load event is fired for
				// the model.
				ArtifactUtils.addArtefacts(session, ecoexpModelName,
						artefactName, artifacts);
				ArtifactUtils.fireEvent(session, artefactName, ecoJavaModel,
						"ARTEFACT_ON_DATA_LOAD_EVENT");

			} else {
				artifacts = new ArrayList();
			}

			// A csv render keeps the artifacts in the session, which the finally block below
			// checks.
			if ("csv".equals(getRenderType())) {
				layoutManager.setNeedArtifactsInSession(true);
			}
			layoutManager.setArtifacts(artifacts);

			layoutManager.setCamera(camera);

			fireEcosystemEvent(EEcosystemEventType.onLayoutStart);

			// The completion event is fired in finally, so listeners see it even when layout
			// throws.
			try {
				layoutManager.layout();
			} finally {

				fireEcosystemEvent(EEcosystemEventType.onLayoutComplete);
			}
			geoCanvas = layoutManager.getCanvas();

			if (Logger.isDebugEnabled(BaseArtifactEntryPoint.class)) {
				long totalTime = System.currentTimeMillis() - startTime;

				Logger.debug("Time taken to create the layout for ["
						+ sessionId + "] in secs [" + totalTime / 1000
						+ "], millisecs = [" + totalTime + "]",
						BaseArtifactEntryPoint.class);
			}
			// The camera is detached from the model once layout is done.
			if (camera != null && ecoJavaModel != null) {
				ecoJavaModel.setCamera(null);

			}
		} finally {

			// Except on updates, the layer is removed when the layout manager does not need
			// artifacts in the session, or when the cache type is "request"; otherwise it stays
			// for later requests.
			if (!isUpdate) {
				String cacheType = getScriptableFolderValue(root,
						SECTION_CACHE_TYPE, SECTION_CACHE_TYPE_KEY);
				if (!layoutManager.isNeedArtifactsInSession()) {
					ArtifactUtils.removeLayer(session, artefactName, true);
				} else if ("request".equalsIgnoreCase(cacheType)) {
					ArtifactUtils.removeLayer(session, artefactName);
				}
			}
		}
		return geoCanvas;
	}

	private void createIndexes(List artifacts) {
		// Each artifact must be an IGeoArtifact; an indexer for this model and artefact is created
		// when none exists yet.
		int length = artifacts == null ? 0 : artifacts.size();
		if (length > 0) {
			IArtifactIndexer indexer = ArtifactCanvas.getArtifactIndexer(
					ecoexpModelName, artefactName);
			if (indexer == null) {
				indexer = ArtifactCanvas.createArtifactIndexer(ecoexpModelName,
						artefactName);
			}
			IGeoArtifact input;
			for (int i = 0; i < length; i++) {
				input = (IGeoArtifact) artifacts.get(i);
				indexer.create(input);
			}
		}
	}

	protected void addRuntimeAttributes(Element root, List artifacts) {
		// For each runtime attribute node and each artifact in turn, the model gets that artifact
		// as current, the pre-processor decides whether rows are applied, and the post-processor
		// runs after them.
		List runtimeAttributes = ConfigurationCacheHelper.getConfigurationNodes(
				root, SECTION_RUNTIME_ATTRIBUTES, SECTION_RUNTIME_ATTRIBUTES_NODES_KEY);

		int rlength = runtimeAttributes == null ? 0 : runtimeAttributes.size();
		Element runtimeAttributePath = null;
		int length = artifacts == null ? 0 : artifacts.size();
		if (length > 0) {
			Object[][] attributeValues = null;
			int total = 0;
			IArtifact artifact = null;
			for (int i = 0; i < rlength; i++) {
				runtimeAttributePath = (Element) runtimeAttributes.get(i);
				for (int j = 0; j < length; j++) {
					artifact = (IArtifact) artifacts.get(j);
					// The artifact must be current on the model before the pre-processor runs,
					// because its scripts read the model.
					setArtifact(artifact);

					if (evaluatePreProcessor(runtimeAttributePath, artifact,
							camera)) {

						attributeValues = getTableRowObjectData(
								runtimeAttributePath, SECTION_ATTRIBTUES,
								SECTION_ATTRIBTUES_KEY);
						total = attributeValues == null ? 0
								: attributeValues.length;

						for (int k = 0; k < total; k++) {
							// Rows need a non-null name and at least two columns; the value keeps
							// whatever type the configuration produced.
							if (attributeValues[k] != null
									&& attributeValues[k].length > 1
									&& attributeValues[k][0] != null) {
								artifact.addAttribute(attributeValues[k][0]
										.toString(), attributeValues[k][1]);

							}
						}
						evaluatePostProcessor(runtimeAttributePath, artifact,
								camera);

					}
				}
			}
		}
	}

	private void setTime(IArtifactLayer artifactLayer) {
		if (artifactLayer == null) {
			return;
		}
		ArtifactDataBean artifactBean = getArtifactDataBean();
		if (artifactBean != null) {
			// Without a user data bean the layer gets an empty span, both ends null.
			artifactLayer.setTimeSpan(artifactBean.getStartDate(), artifactBean
					.getEndDate());
		} else {
			artifactLayer.setTimeSpan((Date) null, (Date) null);

		}
	}

	protected ArtifactDataBean getArtifactDataBean() {
		ArtifactDataBean artifactBean = null;
		if (getParameters() != null) {
			// The user bean is read from the session under "stiUser"; the result is null when
			// there are no parameters or no user.
			UserBean bean = (UserBean) session.get("stiUser");
			if (bean != null) {
				artifactBean = bean.getArtifactDataBean();
			}

		}
		return artifactBean;
	}

	protected List sortArtifacts(Element root, List artifacts) {

		// Rows hold an attribute name and a direction; only an exact "asc" sorts ascending, and
		// any other value sorts descending.
		String[][] values = getTableRowData(root, SECTION_SORTABLE_ATTRIBTUES,
				SECTION_SORTABLE_ATTRIBTUES_KEY);
		final int length = values == null ? 0 : values.length;
		if (length > 0) {
			final String[][] sortableAttrs = values;
			// Sorting happens in place, so the list must be non-null and modifiable whenever
			// sortable rows exist.
			Collections.sort(artifacts, new Comparator() {
				public int compare(Object o1, Object o2) {
					// Null artifacts compare as equal to everything.
					if (o1 == null || o2 == null) {
						return 0;
					}

					IArtifact a1 = (IArtifact) o1;
					IArtifact a2 = (IArtifact) o2;

					Object attrValue1 = null;
					Object attrValue2 = null;
					int result = 0;
					// Later rows only break ties: with {"state","asc"} and {"pop","desc"}, two
					// artifacts with the same state are ordered by pop, largest first.
					for (int n = 0; n < length; n++) {

						result = 0;
						attrValue1 = ArtifactUtils.getAttributeValue(
								sortableAttrs[n][0], a1);
						attrValue2 = ArtifactUtils.getAttributeValue(
								sortableAttrs[n][0], a2);

						// A null or non-comparable value on either side makes that key count as a
						// tie.
						if (attrValue1 != null && attrValue2 != null) {
							if (attrValue1 instanceof Comparable
									&& attrValue2 instanceof Comparable) {
								if ("asc".equals(sortableAttrs[n][1])) {
									result = ((Comparable) attrValue1)
											.compareTo(attrValue2);
								} else {
									result = ((Comparable) attrValue2)
											.compareTo(attrValue1);
								}
							} else {
								result = 0;
							}
						}
						if (result != 0) {
							return result;
						}
					}
					return result;
				}
			});
		}
		return artifacts;
	}

	protected boolean isRaster() {
		return "raster".equals(getRenderType());
	}

	protected boolean isCameraSensitive(Element root) {
		// An artefact is camera-sensitive when a camera exists and the render type is "georss", or
		// when the configuration says so.
		return (camera != null && "georss".equals(getRenderType()))
				|| StringUtils.getBoolean(getScriptableFolderValue(root,
						SECTION_CAMERA_SENSITIVE_FOLDER, SECTION_CAMERA_SENSITIVE_FOLDER_KEY));
	}

	protected boolean isTimeSensitive(Element root) {
		return StringUtils.getBoolean(getScriptableFolderValue(root,
				SECTION_TIME_SENSITIVE_FOLDER, SECTION_TIME_SENSITIVE_FOLDER_KEY));

	}

	protected boolean isCached(Element root) {
		return StringUtils.getBoolean(getScriptableFolderValue(root,
				SECTION_CACHE, SECTION_CACHE_KEY));
	}

	protected boolean isIndexed(Element root) {
		return StringUtils.getBoolean(getScriptableFolderValue(root,
				SECTION_ISINDEXED, SECTION_ISINDEXED_KEY));
	}

	/**
	 * Filters the artifacts list using the default queries.
	 * 
	 * @param root
	 *            Element
	 * @param artifacts
	 *            List
	 * @return List
	 */
	private List filterArtifacts(Element root, IArtifactLayer layer,
			List artifacts, Camera theCamera, boolean isCached) {

		// For camera-sensitive indexed layers the list is replaced by the layer's spatial query
		// for the camera, and all later filtering works on that result.
		if (isCameraSensitive(root) && isIndexed(root)) {
			artifacts = layer.inside(theCamera);
		}

		Coordinate[] bbox = null;

		if (isRaster()) {

			// Only raster renders parse the "bbox" parameter; the geometry built from it is used
			// for the overlap tests.
			bbox = CoordinateUtils.getBoundingBox((String) this.getParameters()
					.get("bbox"));
		}

		ArrayList newArtifacts = new ArrayList();

		ArtefictSearchCriteria searchCriteria = getSearchCriteria();
		boolean matchesSearchCriteria = true;

		// Search criteria apply only when the data controller has not already searched and at
		// least one criterion exists.
		boolean hasSearchCriteria = dataController.hasPerformedSearch() == false
				&& searchCriteria != null
				&& searchCriteria.getSearchCriteriaCount() > 0;
		boolean hasFiltered = true;

		// Time configuration counts as present when the start or end value is non-blank; the value
		// is not evaluated for this test.
		boolean hasTimeConfiguration = (existsConfiguration(root,
				SECTION_START_TIME, SECTION_START_TIME_KEY) || existsConfiguration(
				root, SECTION_END_TIME, SECTION_END_TIME_KEY));
		boolean isTimeSensitive = isTimeSensitive(root);

		int length = artifacts == null ? 0 : artifacts.size();
		boolean isConstraint = true;
		boolean isTimeMatch = true;

		String script = null;

		Date minDate = null;
		Date maxDate = null;
		IArtifact artifact = null;

		Date startTime = null;
		Date endTime = null;
		List configurations = null;
		boolean hasRubberbandRegions = layer.hasRubberbandRegions();
		Geometry geom = null;

		if (bbox != null) {
			geom = GeometryBuilder.toGeometry(bbox);
		}

		// With no root or an empty list no filtering happens, so a cached layer then gets an empty
		// new list and a non-cached one gets its list back.
		if (root != null && length > 0) {

			// The root's own value is used only to name the artefact in error messages.
			script = getScriptableFolderValue(root, null, null);

			boolean isApply = constraintManager.doesNeedtoApplyConstraints(root);

			if (isApply) {
				configurations = constraintManager
						.filterAppliedConstraints(root);

				// When the only applied constraint is the camera boundary and the data controller
				// has already applied it, constraints are skipped.
				if (configurations != null
						&& configurations.size() == 1
						&& "cameraboundary"
								.equals(getScriptableFolderValue(
										(Element) configurations.get(0), null,
										null))) {
					if (dataController.hasAppliedCameraBoundaryConstraint()) {
						isApply = false;
					}
				}
			}
			// With nothing to filter, a cached layer receives a shallow copy so the cached list
			// stays untouched, while a non-cached layer returns its own list.
			if (!hasSearchCriteria && !isApply && !hasTimeConfiguration
					&& !isTimeSensitive && !hasRubberbandRegions && bbox == null) {
				if (isCached) {
					// Entries are added while walking backwards, so this copy is in reverse list
					// order.
					newArtifacts.addAll(artifacts);
				}
			} else {

				// Walking backwards lets remove(i) drop an artifact without shifting indices that
				// are still to be visited; cached lists are never changed, only copied.
				for (int i = length - 1; i >= 0; i--) {
					artifact = (IArtifact) artifacts.get(i);

					if (artifact == null) {
						continue;
					}

					// With a bounding box every artifact must be an IGeoArtifact; it passes when
					// its coordinates lie inside the box or its geometry covers, overlaps or
					// intersects the box geometry.
					if (bbox == null
							|| CoordinateUtils.isInside(bbox,
									((IGeoArtifact) artifact).getCoordinates())
							|| geom.coveredBy(((IGeoArtifact) artifact).getGeometry())
							|| geom.overlaps(((IGeoArtifact) artifact).getGeometry())
							|| geom.intersects(((IGeoArtifact) artifact).getGeometry())
							|| geom.coveredBy(((IGeoArtifact) artifact).getGeometry())) {

						boolean isFiltered = false;
						// With rubberband regions, the layer decides whether a geo artifact falls
						// inside one of them.
						if (hasRubberbandRegions
								&& artifact instanceof IGeoArtifact) {
							isFiltered = layer
									.applyRubberbandRegions((IGeoArtifact) artifact);

							if (!isFiltered) {
								if (!isCached) {
									artifacts.remove(i);
								}
								continue;
							}
						}
						if (hasSearchCriteria) {

							matchesSearchCriteria = SearchUtils
									.matchesSearchCriteria(searchCriteria,
											artifact, false);

							if (hasFiltered && !matchesSearchCriteria) {
								if (!isCached) {
									artifacts.remove(i);
								}
								continue;
							}

						}
						// Every artifact reaching this point is marked; without criteria it is
						// marked as matching.
						artifact
								.setMatchesSearchCriteria(matchesSearchCriteria);

						if (isApply) {
							// Constraints see this artifact through the model while they run.
							setArtifact(artifact);

							// an artifact whose constraints fail with an error is kept
							isConstraint = true;
							try {
								isConstraint = constraintManager
										.applyConstraints(configurations,
												artifact, null);

							} catch (Exception ex) {
								Logger.error(
										"Error occurred while applying constraints"
												+ " to the artefact = ["
												+ script + "]",
										BaseArtifactEntryPoint.class, ex);

							}
							if (!isConstraint) {

								if (!isCached) {
									artifacts.remove(i);
								}
								continue;
							}
							setArtifact(null);

						}

						// Missing start or end times are filled from configuration values
						// evaluated with the artifact current on the model; a non-Date value is
						// trimmed and parsed by DateUtils.getDate.
						if (hasTimeConfiguration) {
							startTime = artifact.getStartTime();
							endTime = artifact.getEndTime();

							if (startTime == null || endTime == null) {
								setArtifact(artifact);
								if (startTime == null) {
									Object o = getScriptableFolderValueObject(
											root, SECTION_START_TIME,
											SECTION_START_TIME_KEY);
									if (o != null) {
										startTime = o instanceof Date ? (Date) o
												: DateUtils.getDate(o
														.toString().trim());
									}
								}
								if (endTime == null) {
									Object o = getScriptableFolderValueObject(
											root, SECTION_END_TIME,
											SECTION_END_TIME_KEY);
									if (o != null) {
										endTime = o instanceof Date ? (Date) o
												: DateUtils.getDate(o
														.toString().trim());
									}
								}
								artifact.setTimeSpan(startTime, endTime);
								setArtifact(null);
							}
							// Conversion to the user's time zone needs both times, a model session
							// with an HTTP session, a user bean there, and both time attributes
							// flagged in their options.
							if (endTime != null
									&& startTime != null
									&& layer.getRuntimeArtifactModel() != null
									&& layer.getRuntimeArtifactModel()
											.getSession() != null
									&& layer.getRuntimeArtifactModel()
											.getSession().getHttpSession() != null) {
								UserBean userBean = (UserBean) layer
										.getRuntimeArtifactModel().getSession()
										.getHttpSession()
										.getAttribute("stiUser");
								if (userBean != null) {
									DisplayField startTimeAttribute = layer
											.getAttributeMetaData(ConfigurationCacheHelper
													.getFirstConfigurationValue(
															root,
															SECTION_START_TIME,
															SECTION_START_TIME_KEY)
													.getValue());
									DisplayField endTimeAttribute = layer
											.getAttributeMetaData(ConfigurationCacheHelper
													.getFirstConfigurationValue(
															root,
															SECTION_END_TIME,
															SECTION_END_TIME_KEY)
													.getValue());
									if (isTimeConversionRequired(startTimeAttribute)
											&& isTimeConversionRequired(endTimeAttribute)) {
										startTime = DateUtils
												.getDateinTimeZone(
														startTime,
														DateUtils
																.getTimeZone(userBean
																		.getTimeZone()));
										endTime = DateUtils
												.getDateinTimeZone(
														endTime,
														DateUtils
																.getTimeZone(userBean
																		.getTimeZone()));
									}
								}
								artifact.setTimeSpan(startTime, endTime);
							}
							// Bounds are inclusive: with a layer window of Jan 1 to Jan 31, Jan 5
							// to Feb 2 fails, Jan 10 with no end passes, and no end before Jan 31
							// with no start passes.
							if (isTimeSensitive
									&& (startTime != null || endTime != null)
									&& layer.getStartTime() != null
									&& layer.getEndTime() != null) {
								isTimeMatch = false;

								if (startTime != null
										&& endTime != null
										&& startTime.compareTo(layer
												.getStartTime()) >= 0
										&& endTime.compareTo(layer
												.getEndTime()) <= 0) {
									isTimeMatch = true;

								} else if (startTime != null
										&& startTime.compareTo(layer
												.getStartTime()) >= 0
										&& endTime == null
										&& startTime.compareTo(layer
												.getEndTime()) <= 0) {
									isTimeMatch = true;
								} else if (endTime != null
										&& endTime.compareTo(layer.getEndTime()) <= 0
										&& startTime == null
										&& endTime.compareTo(layer
												.getStartTime()) >= 0) {
									isTimeMatch = true;
								}
								if (!isTimeMatch) {
									if (!isCached) {
										artifacts.remove(i);
									}

									continue;
								}
							}

							// Each kept artifact widens the running span, using its end when the
							// start is missing and its start when the end is missing.
							minDate = DateUtils
									.min(minDate, artifact.getStartTime() == null ? artifact
											.getEndTime()
											: artifact.getStartTime());
							maxDate = DateUtils
									.max(maxDate, artifact.getEndTime() == null ? artifact
											.getStartTime()
											: artifact.getEndTime());

						}

						if (isCached) {
							newArtifacts.add(artifact);

						}

					} else {
						if (!isCached) {
							artifacts.remove(i);
						}
					}
				}
				// The layer's span is replaced by the range of the kept artifacts, which later
				// requests then use as the window.
				if (layer != null && minDate != null && maxDate != null) {
					layer.setTimeSpan(minDate, maxDate);
				}
			}
		}
		// Cached layers get the newly built list and non-cached layers the trimmed original.
		return isCached ? newArtifacts : artifacts;
	}

	private void setInitialized(String artefactName) {
		if (artefactName != null) {
			// The flag lives in the session under the plain artefact name, shared with any other
			// session entry using that key.
			getSession().put(artefactName, Boolean.TRUE);
		}
	}

	private boolean isInitialized(Element root, String artefactName) {
		boolean isInitialized = false;
		if (artefactName != null) {
			isInitialized = getSession().get(artefactName) != null;
		}
		return isInitialized;
	}

	private ArtefictSearchCriteria getSearchCriteria() {

		return ArtifactUtils.getSearchCriteria(session, artefactName);
	}

	/*
	 * Limits the list to its first 500 artifacts.
	 */
	protected List filterByIndexes(Element root, List list) {
		// Delegates with start 0 and end 500; the root element is not read.
		return filterByIndexes(0, 500, list);
	}

	/**
	 * Limits the list of artifacts to the records between the given
	 * positions when it holds more than end records.
	 * 
	 * @param start
	 *            int
	 * @param end
	 *            int
	 * @param list
	 *            List
	 * @return List
	 */
	protected List filterByIndexes(int start, int end, List list) {

		int length = list == null ? 0 : list.size();

		// Lists are trimmed only when larger than end: 800 items with start 0 and end 500 give
		// items 0 to 499, while 400 items come back unchanged even with a non-zero start.
		if (length > end) {
			ArrayList arrayList = new ArrayList(length / 100);
			for (int i = start; i < end && i < length; i++) {
				arrayList.add(list.get(i));
			}
			// A new list is returned, so the caller's list is never changed.
			list = arrayList;
		}
		return list;
	}

	private String getScriptableFolderValue(Element root, String[] parentNodes,
			String nodesKey) {
		Object data = getScriptableFolderValueObject(root, parentNodes,
				nodesKey);

		// Non-string results are returned in their toString form, so a Boolean becomes "true" or
		// "false".
		return data == null ? null : data.toString();
	}

	private boolean existsConfiguration(Element root, String[] parentNodes,
			String nodesKey) {
		ConfigurationDef configValue = ConfigurationCacheHelper.getFirstConfigurationValue(
				root, parentNodes, nodesKey);

		// Only the raw configured value is checked; no script is run.
		return configValue != null && !StringUtils.isNull(configValue.getValue());
	}

	/**
	 * Returns the value of the configuration nodes in the given element. This
	 * configuration's value can be a script, attributeName, or a literal
	 * expression.
	 * 
	 * @param root
	 *            Element
	 * @param parentNodes
	 *            String[]
	 * @param nodesKey
	 *            String
	 * @return Object
	 */
	protected Object getScriptableFolderValueObject(Element root,
			String[] parentNodes, String nodesKey) {
		Object value = null;
		ConfigurationDef configValue = null;

		try {
			configValue = ConfigurationCacheHelper.getFirstConfigurationValue(root,
					parentNodes, nodesKey);
			if (configValue != null) {
				// Type 1 calls a model method by reflection, type 2 reads a model attribute, types
				// 3 and 4 go to the model's evaluateScript, and any other type returns the raw
				// text.
				switch (configValue.getType()) {
				case 1:
					value = executeScript(configValue.getValue());
					break;
				case 2:
					value = ecoJavaModel.getAttributeValue(configValue
							.getValue());
					break;
				case 3:
					value = ecoJavaModel.evaluateScript(configValue.getValue());
					break;
				case 4:
					value = ecoJavaModel.evaluateScript(configValue.getValue());
					break;

				default:
					value = configValue.getValue();
				}
			}
		} catch (Throwable ex) {
			// Any failure, including a missing model, is logged as a warning and the value
			// resolves to null.
			if (configValue == null) {
				Logger.warn(
						"Configuration definition not found for sections = ["
								+ StringUtils.tokenize(parentNodes) + "]",
						BaseArtifactEntryPoint.class);

			} else {
				Logger.warn(
						"Error ["
								+ ex.getLocalizedMessage()
								+ "] occurred"
								+ " while executing the script ["
								+ configValue.getValue() + "], type = ["
								+ configValue.getType() + "]",
						BaseArtifactEntryPoint.class);
			}
		}
		return value;
	}

	/**
	 * Evaluates the named script method of the ecojava model.
	 * 
	 * @param script
	 *            String
	 * @return boolean
	 */
	public boolean evaluateScript(String script) {
		Object value = executeScript(script);
		// A null script counts as true because executeScript returns Boolean.TRUE; a null result
		// counts as false.
		return value != null && StringUtils.getBoolean(value.toString());
	}

	/**
	 * Evaluates the named script method of the ecojava model.
	 * 
	 * @param script
	 *            String
	 * @param attributeValue
	 *            Object []
	 * @return boolean
	 */
	public boolean evaluateScript(String script, Object[] attributeValue) {
		Object value = executeScript(script, attributeValue);
		return value != null && StringUtils.getBoolean(value.toString());
	}

	/**
	 * Executes the named script method of the ecojava model.
	 * 
	 * @param script
	 *            String
	 * @return Object
	 */
	public Object executeScript(String script) {
		return executeScript(script, null);
	}

	/**
	 * Executes the named script method of the ecojava model.
	 * 
	 * @param script
	 *            String
	 * @param attributeValue
	 *            Object []
	 * @return Object
	 */
	public Object executeScript(String script, Object[] attributeValue) {
		// A missing script counts as success rather than an error.
		if (script == null) {
			return Boolean.TRUE;
		}
		// A trailing "()" is dropped, so "isVisible()" and "isVisible" call the same model method
		// by name.
		if (script.endsWith("()")) {
			script = script.substring(0, script.length() - 2);
		}

		if (ecoJavaModel != null) {
			return reflectionUtilsWrapper.executeMethod(ecoJavaModel, script,
					attributeValue);
		}
		// Without a model the result is null, which the evaluateScript overloads treat as false.
		return null;
	}

	/**
	 * Registers all the events.
	 * 
	 * @param root
	 *            Element
	 */
	protected void registerEvents(Element root, IArtifactLayer layer) {
		List eventNodes = null;

		eventNodes = ConfigurationCacheHelper.getConfigurationNodes(root,
				SECTION_LISTENERS, SECTION_LISTENERS_NODES_KEY);

		int length = eventNodes == null ? 0 : eventNodes.size();

		Element node = null;

		ScriptedEvent event = null;

		// Each listener node becomes a scripted event whose code is the node's name and whose
		// script is its event value, tagged with this entry point's session id.
		for (int i = 0; i < length; i++) {
			node = (Element) eventNodes.get(i);

			event = new ScriptedEvent();
			event.setEventCode(getScriptableFolderValue(node, SECTION_NAME,
					SECTION_NAME_KEY));
			event.setScript(getScriptableFolderValue(node, SECTION_EVENT,
					SECTION_EVENT_KEY));
			event.setSessionId(sessionId);
			layer.registerEvent(event);
		}
	}

	/**
	 * Clears all the controllers.
	 */
	private void clearControllers() {

		// All four must be non-null, since this runs in a finally block after every node.
		layoutManager.clear();
		constraintManager.clear();
		dataController.clear();
		serviceController.clear();
	}

	/**
	 * Returns a two dimensional array of table data within the table data
	 * folder.
	 * 
	 * @param root
	 *            Element
	 * @param tableDataNode
	 *            String[]
	 * @param tableDataNodesKey
	 *            String
	 * @return String[][]
	 */
	protected String[][] getTableRowData(Element root,
			String[] tableDataNode, String tableDataNodesKey) {
		Object data = getScriptableFolderValueObject(root, tableDataNode,
				tableDataNodesKey);

		// A script may produce the whole table; an Object[][] is converted to strings, otherwise
		// the row and column child nodes are read.
		if (data instanceof String[][]) {
			return (String[][]) data;
		} else if (data instanceof Object[][]) {
			return ArrayUtils.getStringArray((Object[][]) data);
		} else {
			return getTableRowDataValues(root, ArrayUtils.add(tableDataNode,
					SECTION_TABLE_ROW_DATA_ROW),
					tableDataNodesKey
							+ SECTION_TABLE_ROW_DATA_ROW[0]);
		}
	}

	protected String[][] getTableRowDataValues(Element root,
			String[] tableDataNode, String tableDataNodesKey) {
		int length = 0;
		List rowNodes = ConfigurationCacheHelper.getConfigurationNodes(root,
				tableDataNode, tableDataNodesKey);
		String[][] tableData = null;

		// Returns null when there are no rows; a row can have zero columns, so callers check each
		// row's length.
		if (rowNodes != null) {
			length = rowNodes.size();
			tableData = new String[length][];
			List columnNodes = null;
			int clength = 0;
			for (int i = 0; i < length; i++) {
				columnNodes = ConfigurationCacheHelper.getConfigurationNodes(
						(Element) rowNodes.get(i), SECTION_TABLE_ROW_DATA_COLUMN,
						SECTION_TABLE_ROW_DATA_COLUMN_NODES_KEY);
				clength = columnNodes == null ? 0 : columnNodes.size();
				tableData[i] = new String[clength];
				for (int j = 0; j < clength; j++) {
					// Each cell is evaluated like any other configuration value, so a cell may
					// come from a script.
					tableData[i][j] = getScriptableFolderValue(
							(Element) columnNodes.get(j), null, null);
				}
			}
		}
		return tableData;
	}

	/**
	 * Returns a two dimensional array of table data within the table data
	 * folder.
	 * 
	 * @param root
	 *            Element
	 * @param tableDataNode
	 *            String[]
	 * @param tableDataNodesKey
	 *            String
	 * @return Object[][]
	 */
	protected Object[][] getTableRowObjectData(Element root,
			String[] tableDataNode, String tableDataNodesKey) {
		Object data = getScriptableFolderValueObject(root, tableDataNode,
				tableDataNodesKey);

		// Values keep their types here, so runtime attributes can hold dates or numbers rather
		// than text.
		if (data instanceof String[][]) {
			return (String[][]) data;
		} else if (data instanceof Object[][]) {
			return (Object[][]) data;
		} else {
			return getTableRowObjectDataValues(root, ArrayUtils.add(tableDataNode,
					SECTION_TABLE_ROW_DATA_ROW), tableDataNodesKey
					+ SECTION_TABLE_ROW_DATA_ROW[0]);
		}
	}

	protected Object[][] getTableRowObjectDataValues(Element root,
			String[] tableDataNode, String tableDataNodesKey) {
		int length = 0;
		List rowNodes = ConfigurationCacheHelper.getConfigurationNodes(root,
				tableDataNode, tableDataNodesKey);
		Object[][] tableData = null;

		if (rowNodes != null) {
			length = rowNodes.size();
			tableData = new Object[length][];
			List columnNodes = null;
			int clength = 0;
			for (int i = 0; i < length; i++) {
				columnNodes = ConfigurationCacheHelper.getConfigurationNodes(
						(Element) rowNodes.get(i), SECTION_TABLE_ROW_DATA_COLUMN,
						SECTION_TABLE_ROW_DATA_COLUMN_NODES_KEY);
				clength = columnNodes == null ? 0 : columnNodes.size();
				tableData[i] = new Object[clength];
				for (int j = 0; j < clength; j++) {
					tableData[i][j] = getScriptableFolderValueObject(
							(Element) columnNodes.get(j), null, null);
				}
			}
		}
		return tableData;
	}

	/**
	 * Clears the controllers and the cached reflection data.
	 */
	@Override
	protected void clear() {

		// Also empties the reflection cache shared with the controllers.
		clearControllers();
		reflectionUtilsWrapper.clearAll();

	}

	protected void setArtefactName(String artefactName) {
		this.artefactName = artefactName;
	}

	public String getArtefactName() {
		return artefactName;
	}

	public String getEntryPoint() {
		return ecoexpModelName;
	}

	public void setEntryPoint(String ecoexpModelName) {
		this.ecoexpModelName = ecoexpModelName;
	}

	protected Object executeScript(Element root) {
		if (root == null) {
			return Boolean.TRUE;
		}
		// A missing root, script node or blank value counts as success; otherwise the named model
		// method is called.
		ConfigurationDef configValue = ConfigurationCacheHelper.getFirstConfigurationValue(
				root, SECTION_SCRIPT, SECTION_SCRIPT_KEY, true);
		return configValue != null && !StringUtils.isNull(configValue.getValue()) ? executeScript(configValue
				.getValue())
				: Boolean.TRUE;

	}

	protected boolean evaluatePreProcessor(Element root, IArtifact artifact,
			Camera tempCamera) {
		return evaluateProcessor(root, artifact, null, tempCamera,
				SECTION_PRE_PROCESSOR, SECTION_PRE_PROCESSOR_NODES_KEY);
	}

	protected boolean evaluatePostProcessor(Element root, IArtifact artifact,
			Camera tempCamera) {
		return evaluateProcessor(root, artifact, null, tempCamera,
				SECTION_POST_PROCESSOR, SECTION_POST_PROCESSOR_NODES_KEY);
	}

	protected boolean evaluateProcessor(Element root, IArtifact artifact,
			Feature feature, Camera tempCamera, String[] processorTags, String nodesKey) {

		Element processorConfig = ConfigurationCacheHelper.getFirstConfigurationNode(root,
				processorTags, nodesKey);

		// Without a processor node the artifact passes; otherwise the processor's script runs
		// first, its result ignored, and the node's constraints decide.
		if (processorConfig != null) {
			executeScript(processorConfig);

			return constraintManager.applyConstraints(processorConfig, artifact,
					feature);
		}
		return true;

	}

	private boolean isTimeConversionRequired(DisplayField attributeDef) {
		boolean isTimeConversionRequired = false;
		if (attributeDef != null) {
			String options = attributeDef.getOptions();
			if (!StringUtils.isNull(options)) {
				// The options string is read as comma-separated properties, and only an
				// isConsiderUserTimeZone value of "true", in any letter case, turns conversion on.
				String isRequired = StringUtils.getPropertyValue(
						"isConsiderUserTimeZone", ",",
						options);
				if (Boolean.TRUE.toString().equalsIgnoreCase(isRequired)) {
					isTimeConversionRequired = true;
				}
			}
		}
		return isTimeConversionRequired;
	}
}
