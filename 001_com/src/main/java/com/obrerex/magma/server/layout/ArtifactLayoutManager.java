package com.obrerex.magma.server.layout;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.Artifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.ICameraController;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IDashboardController;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.designtime.artifact.IServiceController;
import com.obrerex.magma.drivers.googleearth.RenderKML;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.ImageOverlayFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.admin.CommonConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Builds the feature tree of a GeoCanvas from an artifact's layout configuration and the current
 * artifact list. Per-artifact blink state and update URLs are kept in the session, keyed by
 * artifactName.
 */
public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager {

	private static final String FEATURE_NAME_BLINKER_UPDATE_LINK = "BlinkerUpdateLink";

	private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("MMddyyyyHHmmss");

	private static final String EXTENDED_DATA_VALUE_CREATED_BY = "Example Geo Works";

	private static final String DESCRIPTION_RENDERER = "noContentServlet/DescriptionRenderer";

	private int runtimeDescriptionLen = -1;

	private GeoCanvas canvas;

	private List artifactsList = null;

	private ICameraController cameraController = null;

	private IServiceController serviceController = null;

	private IDataController dataController = null;

	private IConstraintManager constraintManager = null;

	private IDashboardController dashboardController = null;

	private Map foldersMap = new HashMap();

	private Map foldersDepthMap = new HashMap();

	private Map<String, String[]> featureStyleGroup = null;

	// counts the folder nodes processed while creating features
	private int loopCount = 0;

	private HashSet usedGlobalStylesSet = new HashSet();

	private String cameraId = null;

	private boolean needArtifactsInSession = false;

	private Map<String, ImageOverlayFeature> rasterImageMap = null;

	private static final String DEFAULT_RASTER_NAME = "Raster";

	private StringBuffer tempBuffer = new StringBuffer(); // for temporary

	// usage, to avoid
	// creating
	// object multiple time

	private boolean isRaster = false;

	private Map<String, Integer> alignmentIndexMap = null;

	private boolean blinkerAdded = false;

	private boolean featureBlinkerAdded = false;

	private int blinkFeatureRefreshRate = -1;

	private int blinkFeatureLoopCount = -1;

	// used for non-geo dashboards only
	private boolean hasAlteastOneOutputFeature = false;

	private boolean isNonGeoDashboards = false;

	private boolean isAutoZoom = false;


	public void setArtifacts(List value) {
		artifactsList = value;
	}

	public void setCameraController(ICameraController controller) {
		cameraController = controller;
	}

	public void setServiceController(IServiceController controller) {
		serviceController = controller;
	}

	public void setDataController(IDataController controller) {
		dataController = controller;
	}

	public void setConstraintManager(IConstraintManager manager) {
		constraintManager = manager;
	}

	public void setDashboardController(IDashboardController controller) {
		dashboardController = controller;
	}

	public void initialize() {
		Element root = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_EXPERIENCE_DEF,
				SECTION_EXPERIENCE_DEF_NODES_KEY);
		if (root == null) {
			throw new EHRuntimeException("Artifact must contain an experience definition node");
		}
		if (canvas == null) {
			canvas = new GeoCanvas();
		}
		// The experience definition is laid out without an artifact or camera, and global styles
		// are added after it.
		createFeatures(canvas, root, null, null, 0);
		addGlobalStyles(artifactNode);
	}

	public void layout() {
		long startTime = System.currentTimeMillis();
		long endTime = 0L;
		if (canvas == null) {
			canvas = new GeoCanvas();
			canvas.setRoot(false);
		}
		canvas.setName(ecoexpml);
		canvas.setUpdate(isUpdate());

		canvas.addExtendedData("CreatedBy", EXTENDED_DATA_VALUE_CREATED_BY);
		canvas.addExtendedData("CreatedOn", new Date(startTime));
		canvas.addExtendedData("ecoexpmodel", this.ecoexpml);
		canvas.addExtendedData("ecosid", sessionId);
		canvas.addExtendedData("artefactname", artifactName);
		// do no add other details for CSV renderer
		if ("csv".equals(renderType)) {
			return;
		}
		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			if (layer.getStartTime() != null || layer.getEndTime() != null) {
				// The display pattern depends on the layer's time slice. The "starttime"/"endtime"
				// values always use the fixed 14-digit month-day-year-hour-minute-second pattern.
				SimpleDateFormat sdf = new SimpleDateFormat(RenderKML.getTimeFormat(layer.getTimeSlice()));
				if (layer.getStartTime() != null) {
					canvas.addExtendedData("starttime", DateUtils.format(layer.getStartTime(), SDF_TIME));
					canvas.addExtendedData("begin", DateUtils.format(layer.getStartTime(), sdf));
				}
				if (layer.getEndTime() != null) {
					canvas.addExtendedData("endtime", DateUtils.format(layer.getEndTime(), SDF_TIME));
					canvas.addExtendedData("end", DateUtils.format(layer.getEndTime(), sdf));
				}
				canvas.addExtendedData("timestepunits", layer.getTimeSlice());
				canvas.addExtendedData("timeformat", RenderKML.getTimeFormat(layer.getTimeSlice()));

				if (getSession().get("autozoom") != null) {
					canvas.addExtendedData("autozoom", (Object) getSession().get("autozoom"));
				} else {
					// Autozoom is reported only when the layer has a start or end time. It falls
					// back to "false" when the session holds no value.
					canvas.addExtendedData("autozoom", "false");
				}
			}
		}
		if (camera != null) {
			cameraId = camera.getGUID();
		}
		Object parent = canvas;
		if (isUpdate()) {
			// get the update feature and redraw the also data
			incrementBlinkLoopCounter();
			// In update mode only the artifacts registered for feature alarms are redrawn. If none
			// are registered the list is empty and no features are built.
			artifactsList = getFeatureAlarmArtifacts(); // re-initilize artifacts
			// list with alarm
			SimpleFeature alarmContainer = new SimpleFeature("");
			// Update output is nested under a container whose refresh source is the request URL
			// that addBlinkerFeatures stored for this artifactName on an earlier full layout.
			alarmContainer.setRefreshSource(ServerURLUtils.embedJSessionId(getUpdateFeatureUrl(), jsessionId));
			canvas.addChild(alarmContainer);
			parent = alarmContainer;
		}
		isRaster = "raster".equals(renderType);
		if (isRaster) {
			initializeRaster();
		}
		// Sorting is configured only on a full layout. An update keeps the canvas setting as it
		// is.
		if (!isUpdate()) {
			// sort the children if configured
			canvas.setSortChildren(StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_SORT_CHILDREN,
					SECTION_SORT_CHILDREN_KEY)));
		}
		setFeatureBlinkExperienceProperties(artifactNode);
		Element layoutNode = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_LAYOUT,
				SECTION_LAYOUT_NODES_KEY);
		if (layoutNode == null) {
			// A layout node is required even when there are no artifacts.
			throw new EHRuntimeException("Artefact configuration should contain only one layout node");
		}
		Element artefactLinks = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_ARTEFACT_LINKS,
				SECTION_ARTEFACT_LINKS_NODES_KEY);
		int noOfArtifacts = artifactsList == null ? 0 : artifactsList.size();
		if (!isUpdate()) {
			// initialize dashboard attribute links
			getDashboardAttributeLinks(artifactNode);
			// create canvas for feature explorer and expression builder
			createFeatureExplorerCanvas(canvas, artifactNode);
			createExpressionBuilderCanvas(canvas, artifactNode);
		}

		isNonGeoDashboards = "nongeodashboards".equals(getRenderPolicy());

		// Plain dashboards stop after their legends. Non-geo dashboards go on to build features.
		if ("dashboards".equals(getRenderPolicy()) || isNonGeoDashboards) {
			// add legends
			createLegends(canvas, artifactNode);
			if (!isNonGeoDashboards) {
				return;
			}
		}
		if (Logger.isDebugEnabled(ArtifactLayoutManager.class)) {
			endTime = System.currentTimeMillis();
			long timeInMilis = endTime - startTime;
			Logger.debug("Time taken to create the base features for ["
					+ sessionId + "] in secs [" + (timeInMilis / 1000) + "], millisecs = [" + timeInMilis + "]",
					ArtifactLayoutManager.class);
		}
		if (noOfArtifacts > 0) {
			// if render policy is marker, add the artifacts to session
			if ("marker".equals(getRenderPolicy())) {
				needArtifactsInSession = true;
			}
			try {
				if (ecoJavaModel != null) {
					ecoJavaModel.setNoOfArtifacts(noOfArtifacts);
				}
				addGlobalStyles(artifactNode);
				List nodes = getFolderNodes(layoutNode);
				if (Logger.isDebugEnabled(ArtifactLayoutManager.class)) {
					endTime = System.currentTimeMillis();
					long timeInMilis = endTime - startTime;
					Logger.debug("Time taken to add styles for ["
							+ sessionId + "] in secs [" + (timeInMilis / 1000) + "], millisecs = [" + timeInMilis + "]",
							ArtifactLayoutManager.class);
				}
				int noOfNodes = nodes == null ? 0 : nodes.size();
				// Whether a pre-processor is configured is looked up once, not per artifact.
				boolean needPreProcessing = ConfigurationCacheHelper.getFirstConfigurationNode(
						artifactNode, SECTION_PRE_PROCESSOR, SECTION_PRE_PROCESSOR_NODES_KEY) == null ? false : true;
				// if folder tag is not present to render the features
				// no need to procced further
				if (noOfNodes > 0) {
					List<Element> allAttfValuesAsMeasures = getDashboardAttributeLinks(artifactNode);
					int noOfLinks = allAttfValuesAsMeasures == null ? 0 : allAttfValuesAsMeasures.size();
					Element linksNode = null;
					IArtifact artifact = null;
					for (int i = 0; i < noOfArtifacts; i++) {
						artifact = (IArtifact) artifactsList.get(i);
						if (hasGrouping && artifactLayer != null && !isUpdate()) {
							artifactLayer.addGroupAttributeValue(artifact);
						}
						if (artifact != null) {
							if (ecoJavaModel != null) {
								// set the current artifact
								setArtifact(artifact);
							}
							if (artefactLinks != null && !isUpdate()) {
								createArtefactLinks(artefactLinks, artifact, camera);
							}
							if (noOfLinks > 0 && !isUpdate()) {
								for (int j = 0; j < noOfLinks; j++) {
									linksNode = allAttfValuesAsMeasures.get(j);
									// One chart link is added per configured attribute link that
									// yields a dashboard model and passes its pre-processor for
									// this artifact.
									Basedashboardtype dashboard = dashboardController.getDashboardModel(
											linksNode, artifact, null);
									if (dashboard != null && evaluatePreProcessor(linksNode, artifact, camera)) {
										addAttributeChartLink(linksNode, artifact, dashboard.getId());
									}
								}
							}
							// process features only for shown geo artifacts or plain artifacts
							if ((artifact instanceof IGeoArtifact && ((IGeoArtifact) artifact).isShow())
									|| artifact instanceof Artifact) {
								// start at the top level
								int level = 0;
								// The pre-processor runs before this artifact's features are built
								// and the post-processor runs after. Only the post-processor also
								// runs in update mode.
								if (needPreProcessing && !isUpdate()) {
									executePreProcessor(artifactNode);
								}
								createFeatures(parent, nodes, artifact, camera, level);
								executePostProcessor(artifactNode);
								if (!isUpdate()) {
									addAutoFeatures(canvas, artifact, camera);
								}
							}
							// non-geo dashboards stop when no output feature was created
							if (isNonGeoDashboards && !hasAlteastOneOutputFeature) {
								// Returning here still runs the finally block, but it skips the
								// legends at the end of the method.
								return;
							}
						}
					}
				}
				if (Logger.isDebugEnabled(ArtifactLayoutManager.class)) {
					endTime = System.currentTimeMillis();
					long timeInMilis = endTime - startTime;
					Logger.debug("Time taken to layout features for ["
							+ sessionId + "] in secs [" + (timeInMilis / 1000) + "], millisecs = [" + timeInMilis + "]",
							ArtifactLayoutManager.class);
				}
			} catch (Exception ex) {
				// Errors are logged and not rethrown, so a failed artifact loop still reaches the
				// legends below.
				Logger.error("Error occurred while building the folders ", ArtifactLayoutManager.class, ex);
			} finally {
				// Reset so the model does not keep the last artifact or count after layout ends,
				// on success or failure.
				if (ecoJavaModel != null) {
					// reset no of artificats and the current artifact
					ecoJavaModel.setNoOfArtifacts(0);
					setArtifact(null);
				}
			}
		}
		// legends are added after all the artifacts
		if (!isUpdate()) {
			// Legends come last so they cover every artifact laid out above.
			createLegends(canvas, artifactNode);
		}
	}

	/**
	 * Initializes the raster.
	 */
	private void initializeRaster() {
		int width = StringUtils.getInt(parameters.get(SECTION_WIDTH[0]));
		int height = StringUtils.getInt(parameters.get(SECTION_HEIGHT[0]));
		int scale = StringUtils.getInt(parameters.get(SECTION_SCALE[0]));

		if (rasterImageMap == null) {
			initializeRasterMap();
		}

		ImageOverlayFeature overlay = new ImageOverlayFeature(DEFAULT_RASTER_NAME, canvas,
				getRasterBoundingBox(), width, height, scale);
		// Each raster layout replaces the overlay held under this same key.
		rasterImageMap.put("", overlay);
	}

	/**
	 * Initializes the raster map.
	 */
	private synchronized void initializeRasterMap() {
		if (rasterImageMap == null) {
			rasterImageMap = Collections.synchronizedMap(new HashMap<String, ImageOverlayFeature>());
		}
	}

	/**
	 * Adds the blinker features for blinking artifacts.
	 * 
	 * @param canvas
	 * @param artifact
	 * @param camera
	 */
	protected void addAutoFeatures(GeoCanvas canvas, IArtifact artifact, Camera camera) {
		if (artifact instanceof IGeoArtifact && ((IGeoArtifact) artifact).isBlink()) {
			Map artifactsMap = getAlarmArtifacts("$ALARM_ARTIFACTS$");
			// add artifact Id to the Map
			if (!blinkerAdded) {
				// The first blinking artifact of a layout drops the ids registered by the previous
				// layout. Later blinking artifacts in the same layout only add their id. The clear
				// must happen before the put below.
				artifactsMap.clear();
			}
			if (!blinkerAdded) {
				blinkerAdded = true;
				// The blinker config node is laid out once per manager, however many artifacts
				// blink.
				createFeatures(canvas, CommonConfigUtils.getBlinkerConfigNode(), artifact, camera, 0);
			}
			artifactsMap.put(artifact.getId(), artifact);
		}
	}

	protected void addBlinkerFeatures(GeoFeature geoFeature, IArtifact artifact) {
		// In update mode do not create blinker
		if (!canvas.isUpdate() && geoFeature.isBlink()) {
			Map artifactsMap = getAlarmArtifacts("$FEATURE_ALARM_ARTIFACTS$");
			// The first blinking feature resets the feature alarm map and saves the current
			// request URL for later update requests. It also creates one link that re-requests on
			// an interval of blinkFeatureRefreshRate with isupdate=true, updatetype=blinker and
			// blinkFeatureLoopCount.
			if (!featureBlinkerAdded) {
				// reset the alarm map
				artifactsMap.clear();
				getUpdateFeatureUrlMap().put(artifactName, getSession().getCompleteRequestURL());
				featureBlinkerAdded = true;
				SimpleFeature updateFeature = new SimpleFeature(FEATURE_NAME_BLINKER_UPDATE_LINK, canvas);
				updateFeature.setRefreshSource(ServerURLUtils.embedJSessionId(getUpdateRefreshUrl("blinker",
						blinkFeatureLoopCount), jsessionId));
				updateFeature.setRefreshType("onInterval");
				updateFeature.setPeriodicRefreshInterval(blinkFeatureRefreshRate);
			}
			// Every blinking feature is attached to its artifact, and the artifact id is
			// registered so an update request can find it again.
			artifact.addVisualization(geoFeature.getLabel(), geoFeature);
			artifactsMap.put(artifact.getId(), artifact);
		}
	}

	/**
	 * Returns the artifacts registered for feature alarms.
	 * 
	 * @return
	 */
	private List getFeatureAlarmArtifacts() {
		Map artifactsMap = getAlarmArtifacts("$FEATURE_ALARM_ARTIFACTS$");
		if (artifactsMap != null) {
			// Copies the values into an array so the returned fixed-size list does not change when
			// the session map changes later.
			return Arrays.asList(artifactsMap.values().toArray(new IArtifact[artifactsMap.size()]));
		}
		return null;
	}

	/**
	 * Get alarm artifacts
	 * 
	 * @param alarmArtifactKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, IArtifact> getAlarmArtifacts(String alarmArtifactKey) {
		// Session layout is key, then artifactName, then artifact id to artifact. Both levels are
		// created on first use, so this never returns null.
		Map alarmFeatures = (Map) getSession().get(alarmArtifactKey);
		Map artifactsMap = null;
		if (alarmFeatures == null) {
			alarmFeatures = Collections.synchronizedMap(new HashMap());
			getSession().put(alarmArtifactKey, alarmFeatures);
		}
		artifactsMap = (Map) alarmFeatures.get(artifactName);
		if (artifactsMap == null) {
			artifactsMap = Collections.synchronizedMap(new HashMap());
			alarmFeatures.put(artifactName, artifactsMap);
		}
		return artifactsMap;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, String> getUpdateFeatureUrlMap() {
		Map map = (Map) getSession().get("$UPDATE_FEATURE_URLS$");
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			getSession().put("$UPDATE_FEATURE_URLS$", map);
		}
		return map;
	}

	protected void incrementBlinkLoopCounter() {
		// get the loop counter from the request parameters
		int loopCounter = StringUtils.getInt((String) parameters
				.get("blinkloopcounter"));
		// If the loop counter is not found then default it to 2
		if (loopCounter <= 0) {
			loopCounter = 2;
		}

		Map map = (Map) getSession().get("BLINK_LOOP_COUNTER");
		// Check if the loop counter exists for the session
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			getSession().put("BLINK_LOOP_COUNTER", map);
		}
		Integer intCounter = (Integer) map.get(artifactName);
		// If a counter does not exists then start at 1
		if (intCounter == null) {
			intCounter = 0;
		}

		// The stored value cycles from 1 to loopCounter. With blinkloopcounter=3, successive
		// update requests store 1, 2, 3, 1, 2 and so on. A missing or non-positive value gives the
		// cycle 1, 2.
		intCounter = intCounter + 1;
		// If the counter exceeds the total number of loops then reset the counter
		if (intCounter > loopCounter) {
			intCounter = 1;
		}
		map.put(artifactName, intCounter);

	}

	protected int getBlinkLoopIndex() {
		return ArtifactUtils.getBlinkLoopCounter(session, artifactName);
	}

	protected String getUpdateFeatureUrl() {
		return getUpdateFeatureUrlMap().get(artifactName);
	}

	/**
	 * Parameters are appended after '&', so the base request URL is expected to already carry a
	 * query string. An example result ends in
	 * "&isupdate=true&updatetype=blinker&blinkloopcounter=3".
	 */
	private String getUpdateRefreshUrl(String updateType, int loopCounter) {
		StringBuilder builder = new StringBuilder(session.getCompleteRequestURL());
		builder.append('&');
		builder.append("isupdate");
		builder.append('=');
		builder.append(Boolean.TRUE);
		builder.append('&');
		builder.append("updatetype");
		builder.append('=');
		builder.append(updateType);
		builder.append('&');

		builder.append("blinkloopcounter");
		builder.append('=');
		builder.append(loopCounter);
		return builder.toString();
	}

	public void setNeedArtifactsInSession(boolean needArtifactsInSession) {
		this.needArtifactsInSession = needArtifactsInSession;
	}

	public boolean isNeedArtifactsInSession() {
		return needArtifactsInSession;
	}

	public GeoCanvas getCanvas() {
		return canvas;
	}

	@Override
	public void clear() {
		// Maps are emptied rather than replaced. The blink flags and loopCount are left unchanged.
		super.clear();
		if (foldersMap != null) {
			foldersMap.clear();
		}
		if (foldersDepthMap != null) {
			foldersDepthMap.clear();
		}
		if (featureStyleGroup != null) {
			featureStyleGroup.clear();
		}
		if (alignmentIndexMap != null) {
			alignmentIndexMap.clear();
		}
	}

	protected void addGlobalStyles(Element configNode) {
		List globalStyleTagNodes = ConfigurationCacheHelper.getConfigurationNodes(configNode, SECTION_GLOBALSTYLE,
				SECTION_GLOBALSTYLE_NODES_KEY);
		int totalGlobalStyleTagNodes = globalStyleTagNodes == null ? 0 : globalStyleTagNodes.size();
		String name = null;
		Element globalStyleNode = null;
		FeatureStyle style = null;
		for (int i = 0; i < totalGlobalStyleTagNodes; i++) {
			globalStyleNode = (Element) globalStyleTagNodes.get(i);
			name = getScriptableFolderValue(globalStyleNode, SECTION_NAME, SECTION_NAME_KEY);
			style = createFeatureStyle(globalStyleNode);
			// Global styles that cannot be built are skipped, and no entry is added for them.
			if (style != null) {
				canvas.addStyle(name, style);
			}
		}
	}

	protected void createFeatures(Object parent, Element rootNode, IArtifact artifact, Camera camera, int level) {
		List nodes = getFolderNodes(rootNode);
		int noOfNodes = nodes == null ? 0 : nodes.size();
		if (noOfNodes > 0) {
			createFeatures(parent, nodes, artifact, camera, level);
		}
	}

	/**
	 * create features from the given nodes list.
	 * 
	 * @param parent
	 * @param nodes
	 * @param artifact
	 * @param camera
	 * @param level
	 */
	protected void createFeatures(Object parent, List nodes, IArtifact artifact, Camera camera, int level) {
		int totalNodes = nodes == null ? 0 : nodes.size();
		Element folderNode = null;
		// Children are laid out one level deeper than the caller. A call with level 0 passes 1 to
		// top-level nodes.
		level++;
		for (int i = 0; i < totalNodes; i++) {
			folderNode = (Element) nodes.get(i);
			if (evaluatePreProcessor(folderNode, artifact, camera)) {
				createFeature(parent, folderNode, artifact, camera, level, i);
			}
			// Counts every node, including those rejected by their pre-processor. The count keeps
			// growing across calls.
			loopCount++;
		}
	}

}
