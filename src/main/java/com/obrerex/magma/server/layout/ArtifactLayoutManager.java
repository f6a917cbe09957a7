/*
 * Builds the feature tree of a GeoCanvas for one render request from an XML experience
 * configuration and a list of artifacts. layout() writes request metadata to the canvas and then,
 * for each artifact, walks the configured folder sections recursively through createFeatures and
 * createFeature. Those create feature classes by reflection, place them from the artifact's
 * coordinates and pass them to setFeatureAttributes and its per-type setters for styles,
 * descriptions, refresh URLs and images. Folder containers are shared across artifacts through
 * foldersMap and foldersDepthMap, and raster overlays through rasterImageMap, so one instance
 * keeps state for a whole layout run until clear(). Blinking features work across requests through
 * session maps: a first pass registers artifacts and an update link, and later update requests
 * rebuild only those artifacts, finding each feature again by its label.
 */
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
import com.obrerex.conversion.ConversionUtils;
import com.obrerex.magma.designtime.artifact.IRaster;
import com.obrerex.magma.designtime.artifact.RuntimeFeature;
import com.obrerex.magma.geom.MultiGeometryFeature;
import com.obrerex.magma.interaction.IServiceble;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.IExtrudedFeature;
import com.obrerex.magma.models.IRasterable;
import com.obrerex.magma.models.util.BoundingBox;
import com.obrerex.magma.server.util.BoundingBoxUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.ArrayUtils;
import java.util.LinkedHashMap;
import com.obrerex.magma.designtime.artifact.BaseArtifact;
import com.obrerex.magma.models.LegendImageFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.ScreenCanvasFeature;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.FlashDescriptionRenderer;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.DescriptionUtils;
import com.obrerex.util.CloneUtils;
import com.obrerex.utils.DisplayField;
import com.dalrario.security.bean.UserBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.drivers.googleearth.StyleManager;
import com.obrerex.magma.geom.BaseMultiGeometryFeature;
import com.obrerex.magma.geom.ExtrudedArc;
import com.obrerex.magma.geom.ExtrudedPolygon;
import com.obrerex.magma.interaction.IComponentRefreshable;
import com.obrerex.magma.models.ArrowFeature;
import com.obrerex.magma.models.ChartFeature;
import com.obrerex.magma.models.ChartGeoImageFeature;
import com.obrerex.magma.models.ChartLegendFeature;
import com.obrerex.magma.models.CurveString;
import com.obrerex.magma.models.DashboardCanvasFeature;
import com.obrerex.magma.models.DottedLineStringFeature;
import com.obrerex.magma.models.EllipseFeature;
import com.obrerex.magma.models.FusionChartDashboardFeature;
import com.obrerex.magma.models.GravitatedCurve;
import com.obrerex.magma.models.IAutoGeoAlignable;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.magma.models.LinkFeature;
import com.obrerex.magma.models.LookAtFeature;
import com.obrerex.magma.models.MessageImageFeature;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.ParabolicCurveString;
import com.obrerex.magma.models.PhotoFeature;
import com.obrerex.magma.models.RadialGradientFeature;
import com.obrerex.magma.models.SmartArtFeature;
import com.obrerex.magma.models.TransformableGeoImageFeature;
import com.obrerex.magma.server.util.DescriptionTemplates;
import com.obrerex.magma.models.PlacemarkFeature;
import com.obrerex.magma.models.Tour;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.URLUtils;
import com.obrerex.utils.ScriptUtils;
import java.util.Set;
import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.models.util.VideoDescriptionRenderer;
import com.obrerex.magma.nature.IColorConstants;
import com.dalrario.config.dashboard.model.types.DatasourcetypeType;
import com.obrerex.magma.chart.util.IChartData;
import com.obrerex.magma.interaction.IRefreshable;
import com.obrerex.magma.models.util.ColorUtils;
import java.util.Iterator;
import com.obrerex.magma.chart.util.MeterChartData;
import com.obrerex.magma.chart.util.PIChartData;
import com.obrerex.util.NumberUtils;

/**
 * Reads inherited request state such as artifactNode, parameters, session, renderType, ecoexpml
 * and artifactName, which must be populated before initialize() or layout() is called; the
 * controllers below are injected through setters and used while features are created.
 */
public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager {

	private static final String FEATURE_NAME_BLINKER_UPDATE_LINK = "BlinkerUpdateLink";

	/**
	 * Shared formatter for the compact start and end stamps and for raster image keys.
	 * SimpleDateFormat is not thread-safe, so every use of this instance in the class holds a lock
	 * on the instance itself.
	 */
	private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("MMddyyyyHHmmss");

	/**
	 * Written to the canvas as its CreatedBy extended data on each layout() call.
	 */
	private static final String EXTENDED_DATA_VALUE_CREATED_BY = "Example Geo Works";

	private static final String DESCRIPTION_RENDERER = "noContentServlet/DescriptionRenderer";

	/**
	 * Length of the fixed prefix of the runtime description URL kept in tempBuffer. -1 means the
	 * prefix has not been built yet; after the first build getRuntimeDescriptionLink only
	 * truncates the buffer back to this length and appends the per-feature part.
	 */
	private int runtimeDescriptionLen = -1;

	/**
	 * Root of the feature tree; created lazily by initialize() or layout() and returned by
	 * getCanvas(). setFeatureAttributes, the style code and setTourProperties also write to it
	 * directly, so it must exist before any feature is created.
	 */
	private GeoCanvas canvas;

	/**
	 * Artifacts laid out by layout(); in update mode layout() replaces it with the artifacts
	 * registered for feature alarms in the session.
	 */
	private List artifactsList = null;

	private ICameraController cameraController = null;

	private IServiceController serviceController = null;

	private IDataController dataController = null;

	private IConstraintManager constraintManager = null;

	private IDashboardController dashboardController = null;

	/**
	 * Folder container features keyed by their dotted folder path plus configured name, so the
	 * same folder section produces one shared container for all artifacts instead of one per
	 * artifact.
	 */
	private Map foldersMap = new HashMap();

	/**
	 * For each foldersMap key, a two-element array {level, siblingSequence} recording where the
	 * folder was created; createFeature reuses a container only when both numbers match the
	 * current position.
	 */
	private Map foldersDepthMap = new HashMap();

	/**
	 * Legend name to the style ids promoted to global styles under it, in insertion order;
	 * createLegends falls back to this when a legend section lists no explicit style ids.
	 */
	private Map<String, String[]> featureStyleGroup = null;

	// counts the folder nodes processed while creating features
	private int loopCount = 0;

	/**
	 * Collects the ids of global styles that features refer to, plus inline styles promoted to
	 * global styles while attributes are set.
	 */
	private HashSet usedGlobalStylesSet = new HashSet();

	/**
	 * GUID of the request camera, or of one created on demand for a camera-sensitive refresh
	 * folder; when set it is added as the cameraid parameter to image URLs and refresh URLs.
	 */
	private String cameraId = null;

	/**
	 * Set whenever a feature or canvas needs the artifacts to be looked up again on later requests
	 * (marker policy, runtime descriptions, dashboards, explorers, attribute links); read by
	 * callers through isNeedArtifactsInSession().
	 */
	private boolean needArtifactsInSession = false;

	/**
	 * Raster overlays keyed by the artifact's time-stamp key from getRasterImageKey; artifacts
	 * with the same key are drawn into the same overlay. Created lazily as a synchronized map by
	 * initializeRasterMap.
	 */
	private Map<String, ImageOverlayFeature> rasterImageMap = null;

	private static final String DEFAULT_RASTER_NAME = "Raster";

	private StringBuffer tempBuffer = new StringBuffer(); // for temporary

	// usage, to avoid
	// creating
	// object multiple time

	private boolean isRaster = false;

	/**
	 * Counts features that share a label and point, so setAlignmentFeatureAttributes can push each
	 * repeat one step further along the alignment angle.
	 */
	private Map<String, Integer> alignmentIndexMap = null;

	/**
	 * Set once the blinker configuration has been laid out for the first blinking artifact, so
	 * later blinking artifacts are only added to the alarm map.
	 */
	private boolean blinkerAdded = false;

	/**
	 * Set once the blinker update link feature has been created for this layout, so it is created
	 * at most once however many features blink.
	 */
	private boolean featureBlinkerAdded = false;

	/**
	 * Refresh interval given to the blinker update link; setFeatureBlinkExperienceProperties
	 * raises values below 1 to 1.
	 */
	private int blinkFeatureRefreshRate = -1;

	/**
	 * Number of blink steps carried as blinkloopcounter in the update URL;
	 * setFeatureBlinkExperienceProperties raises values below 2 to 2.
	 */
	private int blinkFeatureLoopCount = -1;

	// used for non-geo dashboards only
	private boolean hasAlteastOneOutputFeature = false;

	/**
	 * True when the render policy is "nongeodashboards"; createFeature then only writes output
	 * features through the data controller and skips every other feature.
	 */
	private boolean isNonGeoDashboards = false;

	private boolean isAutoZoom = false;


	/**
	 * Supplies the artifacts for layout(); a null list is treated as zero artifacts.
	 */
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

	/**
	 * Builds features from the experience definition alone, with no artifact and no camera, then
	 * registers the global styles; it can be used instead of layout() when no artifact list drives
	 * the output.
	 */
	public void initialize() {
		Element root = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_EXPERIENCE_DEF,
				SECTION_EXPERIENCE_DEF_NODES_KEY);
		// The experience definition section is required; without it there is no folder tree to
		// build.
		if (root == null) {
			throw new EHRuntimeException("Artifact must contain an experience definition node");
		}
		if (canvas == null) {
			canvas = new GeoCanvas();
		}
		// Level 0 here becomes level 1 inside createFeatures, the same level the per-artifact pass
		// in layout() uses, so folders created here can be found again by createFeature.
		createFeatures(canvas, root, null, null, 0);
		addGlobalStyles(artifactNode);
	}

	/**
	 * Fills the canvas for one request: request metadata first, then base canvases and legends,
	 * then features for every artifact, then legends. Update requests skip the base canvases and
	 * legends and rebuild only alarm artifacts under a refreshable container.
	 */
	public void layout() {
		long startTime = System.currentTimeMillis();
		long endTime = 0L;
		if (canvas == null) {
			canvas = new GeoCanvas();
			canvas.setRoot(false);
		}
		canvas.setName(ecoexpml);
		canvas.setUpdate(isUpdate());

		// These five extended-data entries identify the model, session and artifact the canvas was
		// built for; they are written in every render type, including csv.
		canvas.addExtendedData("CreatedBy", EXTENDED_DATA_VALUE_CREATED_BY);
		canvas.addExtendedData("CreatedOn", new Date(startTime));
		canvas.addExtendedData("ecoexpmodel", this.ecoexpml);
		canvas.addExtendedData("ecosid", sessionId);
		canvas.addExtendedData("artefactname", artifactName);
		// do no add other details for CSV renderer
		if ("csv".equals(renderType)) {
			// Returning here skips time data, artifacts, styles and legends, so a csv render gets
			// only the metadata entries above.
			return;
		}
		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			// Time data is written only when the layer has at least one bound. Each bound is
			// written twice: in the fixed compact format as starttime/endtime and in the
			// time-slice format from RenderKML as begin/end.
			if (layer.getStartTime() != null || layer.getEndTime() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(RenderKML.getTimeFormat(layer.getTimeSlice()));
				if (layer.getStartTime() != null) {
					synchronized (SDF_TIME) {
						canvas.addExtendedData("starttime", DateUtils.format(layer.getStartTime(), SDF_TIME));
					}
					canvas.addExtendedData("begin", DateUtils.format(layer.getStartTime(), sdf));
				}
				if (layer.getEndTime() != null) {
					synchronized (SDF_TIME) {
						canvas.addExtendedData("endtime", DateUtils.format(layer.getEndTime(), SDF_TIME));
					}
					canvas.addExtendedData("end", DateUtils.format(layer.getEndTime(), sdf));
				}
				canvas.addExtendedData("timestepunits", layer.getTimeSlice());
				canvas.addExtendedData("timeformat", RenderKML.getTimeFormat(layer.getTimeSlice()));

				// The autozoom value comes from the session, where setFeatureAttributes and
				// setSimpleFeatureAttributes store it when a section configures autozoom, so a
				// value from an earlier request carries over; otherwise "false" is written.
				if (getSession().get("autozoom") != null) {
					canvas.addExtendedData("autozoom", getSession().get("autozoom"));
				} else {
					canvas.addExtendedData("autozoom", "false");
				}
			}
		}
		if (camera != null) {
			// Recording the camera id here makes getImageUrl and refresh URLs carry cameraid for
			// this request.
			cameraId = camera.getGUID();
		}
		Object parent = canvas;
		// An update request advances the blink counter, swaps in only the alarm artifacts and puts
		// every rebuilt feature under one container that refreshes from the URL stored by
		// addBlinkerFeatures on the first request.
		if (isUpdate()) {
			// get the update feature and redraw the also data
			incrementBlinkLoopCounter();
			artifactsList = getFeatureAlarmArtifacts(); // re-initilize artifacts
			// list with alarm
			SimpleFeature alarmContainer = new SimpleFeature("");
			// getUpdateFeatureUrl reads the request URL saved by addBlinkerFeatures under this
			// artifact name; the session id is embedded so the refresh stays in the same HTTP
			// session.
			alarmContainer.setRefreshSource(ServerURLUtils.embedJSessionId(getUpdateFeatureUrl(), jsessionId));
			canvas.addChild(alarmContainer);
			parent = alarmContainer;
		}
		// Raster mode marks each GeoFeature to render as raster and sets up a default overlay
		// before any feature is created.
		isRaster = "raster".equals(renderType);
		if (isRaster) {
			initializeRaster();
		}
		// Sort order is taken from the configuration only on a full build; update requests leave
		// the canvas setting untouched.
		if (!isUpdate()) {
			// sort the children if configured
			canvas.setSortChildren(StringUtils.getBoolean(getScriptableFolderValue(artifactNode, SECTION_SORT_CHILDREN,
					SECTION_SORT_CHILDREN_KEY)));
		}
		// Blink rate and loop count are read before any feature is built, because
		// addBlinkerFeatures puts them into the update link it creates.
		setFeatureBlinkExperienceProperties(artifactNode);
		Element layoutNode = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_LAYOUT,
				SECTION_LAYOUT_NODES_KEY);
		// A missing layout section is an error, since the folder tree rendered per artifact comes
		// from it.
		if (layoutNode == null) {
			throw new EHRuntimeException("Artefact configuration should contain only one layout node");
		}
		Element artefactLinks = ConfigurationCacheHelper.getFirstConfigurationNode(artifactNode, SECTION_ARTEFACT_LINKS,
				SECTION_ARTEFACT_LINKS_NODES_KEY);
		// A null artifact list counts as zero, which skips the whole per-artifact block but still
		// adds legends.
		int noOfArtifacts = artifactsList == null ? 0 : artifactsList.size();
		// The call is made for its side effect: any legend flagged as an attribute link marks the
		// artifacts as needed in the session before the base canvases are created.
		if (!isUpdate()) {
			// initialize dashboard attribute links
			getDashboardAttributeLinks(artifactNode);
			// create canvas for feature explorer and expression builder
			createFeatureExplorerCanvas(canvas, artifactNode);
			createExpressionBuilderCanvas(canvas, artifactNode);
		}

		isNonGeoDashboards = "nongeodashboards".equals(getRenderPolicy());

		// Under the "dashboards" policy only legends are built and no artifact features;
		// "nongeodashboards" builds legends and then goes on to run the artifact loop for output
		// features.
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
		// The artifacts are walked in list order; each one runs through the same folder tree with
		// the same parent, which is how shared folder containers collect features from every
		// artifact.
		if (noOfArtifacts > 0) {
			// if render policy is marker, add the artifacts to session
			if ("marker".equals(getRenderPolicy())) {
				needArtifactsInSession = true;
			}
			try {
				if (ecoJavaModel != null) {
					// ecoJavaModel sees the artifact count during the loop; the finally block sets
					// it back to 0.
					ecoJavaModel.setNoOfArtifacts(noOfArtifacts);
				}
				// Global styles are added before any feature is built so that setFeatureAttributes
				// and setStyle can find them with canvas.existsStyle and canvas.getStyle.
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
				// Only whether a pre-processor section exists is checked here; it is executed once
				// per shown artifact before that artifact's features are built.
				boolean needPreProcessing = ConfigurationCacheHelper.getFirstConfigurationNode(
						artifactNode, SECTION_PRE_PROCESSOR, SECTION_PRE_PROCESSOR_NODES_KEY) == null ? false : true;
				// if folder tag is not present to render the features
				// no need to procced further
				if (noOfNodes > 0) {
					// Attribute-link legend sections are evaluated per artifact so each artifact
					// gets its own dashboard link attribute.
					List<Element> allAttfValuesAsMeasures = getDashboardAttributeLinks(artifactNode);
					int noOfLinks = allAttfValuesAsMeasures == null ? 0 : allAttfValuesAsMeasures.size();
					Element linksNode = null;
					IArtifact artifact = null;
					for (int i = 0; i < noOfArtifacts; i++) {
						artifact = (IArtifact) artifactsList.get(i);
						// Grouping values are collected only on full builds and before the null
						// check; a null entry is passed on as it is.
						if (hasGrouping && artifactLayer != null && !isUpdate()) {
							artifactLayer.addGroupAttributeValue(artifact);
						}
						if (artifact != null) {
							if (ecoJavaModel != null) {
								// set the current artifact
								setArtifact(artifact);
							}
							// Artefact links are added to the artifact as attributes before its
							// features are built, so they can appear in the descriptions generated
							// later.
							if (artefactLinks != null && !isUpdate()) {
								createArtefactLinks(artefactLinks, artifact, camera);
							}
							if (noOfLinks > 0 && !isUpdate()) {
								for (int j = 0; j < noOfLinks; j++) {
									linksNode = allAttfValuesAsMeasures.get(j);
									// A link is added only when the dashboard controller returns a
									// model for this artifact and the section's pre-processor
									// accepts it.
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
								// The experience-level pre-processor runs again for every shown
								// artifact, since its script may depend on the current artifact.
								if (needPreProcessing && !isUpdate()) {
									executePreProcessor(artifactNode);
								}
								// parent is the canvas on full builds and the alarm container on
								// update builds; level 0 is raised to 1 inside createFeatures.
								createFeatures(parent, nodes, artifact, camera, level);
								executePostProcessor(artifactNode);
								if (!isUpdate()) {
									// Blinker features are added on full builds only; update
									// builds reuse the ones created on the first request.
									addAutoFeatures(canvas, artifact, camera);
								}
							}
							// non-geo dashboards stop when no output feature was created
							if (isNonGeoDashboards && !hasAlteastOneOutputFeature) {
								// Stopping here leaves the finally block to reset the model, and
								// the legends below are not added.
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
				// An exception from any artifact ends the loop for the remaining artifacts but is
				// only logged, so the legends below are still added.
				Logger.error("Error occurred while building the folders ", ArtifactLayoutManager.class, ex);
			} finally {
				if (ecoJavaModel != null) {
					// reset no of artificats and the current artifact
					ecoJavaModel.setNoOfArtifacts(0);
					setArtifact(null);
				}
			}
		}
		// legends are added after all the artifacts
		if (!isUpdate()) {
			// Legends are added after all artifacts so that styles promoted to global styles
			// during layout are available through featureStyleGroup.
			createLegends(canvas, artifactNode);
		}
	}

	/**
	 * Initializes the raster.
	 */
	private void initializeRaster() {
		// Width, height and scale come from the request parameters; the overlay is bounded by
		// getRasterBoundingBox().
		int width = StringUtils.getInt(parameters.get(SECTION_WIDTH[0]));
		int height = StringUtils.getInt(parameters.get(SECTION_HEIGHT[0]));
		int scale = StringUtils.getInt(parameters.get(SECTION_SCALE[0]));

		if (rasterImageMap == null) {
			initializeRasterMap();
		}

		ImageOverlayFeature overlay = new ImageOverlayFeature(DEFAULT_RASTER_NAME, canvas,
				getRasterBoundingBox(), width, height, scale);
		// The empty key is the one getRasterImageKey returns for an artifact without start or end
		// time, so such artifacts are drawn into this default overlay.
		rasterImageMap.put("", overlay);
	}

	/**
	 * Initializes the raster map.
	 */
	private synchronized void initializeRasterMap() {
		// Callers test the field without a lock; the second check under the lock keeps two threads
		// from each creating a map and one losing the other's entries.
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
		// Only IGeoArtifact instances flagged to blink take part; others return without any
		// change.
		if (artifact instanceof IGeoArtifact && ((IGeoArtifact) artifact).isBlink()) {
			Map artifactsMap = getAlarmArtifacts("$ALARM_ARTIFACTS$");
			// add artifact Id to the Map
			if (!blinkerAdded) {
				// The first blinking artifact of this layout empties the session's alarm map for
				// this artifact name, so artifacts from an earlier request do not stay registered.
				artifactsMap.clear();
			}
			if (!blinkerAdded) {
				blinkerAdded = true;
				// The blinker configuration section is laid out once per layout, directly under
				// the canvas at level 0, using the first blinking artifact.
				createFeatures(canvas, CommonConfigUtils.getBlinkerConfigNode(), artifact, camera, 0);
			}
			// Every blinking artifact is registered by id; repeated ids overwrite the previous
			// entry.
			artifactsMap.put(artifact.getId(), artifact);
		}
	}

	protected void addBlinkerFeatures(GeoFeature geoFeature, IArtifact artifact) {
		// In update mode do not create blinker
		if (!canvas.isUpdate() && geoFeature.isBlink()) {
			Map artifactsMap = getAlarmArtifacts("$FEATURE_ALARM_ARTIFACTS$");
			if (!featureBlinkerAdded) {
				// reset the alarm map
				artifactsMap.clear();
				// Saves the full request URL under this artifact name; on later update requests
				// layout() reads it through getUpdateFeatureUrl as the refresh source of the alarm
				// container.
				getUpdateFeatureUrlMap().put(artifactName, getSession().getCompleteRequestURL());
				featureBlinkerAdded = true;
				// The link feature is attached to the canvas and refreshes on an interval from a
				// URL carrying isupdate=true, updatetype=blinker and the configured loop count,
				// which incrementBlinkLoopCounter reads back.
				SimpleFeature updateFeature = new SimpleFeature(FEATURE_NAME_BLINKER_UPDATE_LINK, canvas);
				updateFeature.setRefreshSource(ServerURLUtils.embedJSessionId(getUpdateRefreshUrl("blinker",
						blinkFeatureLoopCount), jsessionId));
				updateFeature.setRefreshType("onInterval");
				updateFeature.setPeriodicRefreshInterval(blinkFeatureRefreshRate);
			}
			// Registering the feature under its label lets createFeature find it again with
			// artifact.getVisualization(label) during update builds.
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
		// Returns a snapshot list of the feature-alarm artifacts for this artifact name; layout()
		// uses it as the artifact list on update requests.
		Map artifactsMap = getAlarmArtifacts("$FEATURE_ALARM_ARTIFACTS$");
		if (artifactsMap != null) {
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
		// Two-level session store: the session key maps to a map from artifact name to a map from
		// artifact id to artifact. Missing levels are created as synchronized maps and stored, so
		// the result is never null and later calls see the same map.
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
		// Session map from artifact name to the request URL that started blinking; created and
		// stored on first use.
		Map map = (Map) getSession().get("$UPDATE_FEATURE_URLS$");
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			getSession().put("$UPDATE_FEATURE_URLS$", map);
		}
		return map;
	}

	/**
	 * Moves the per-artifact blink step forward by one and wraps it to 1 after the loop count from
	 * the blinkloopcounter parameter. With a count of 3 the stored step runs 1, 2, 3, 1, 2, ...; a
	 * missing or non-positive count is treated as 2, giving 1, 2, 1, 2.
	 */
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

		intCounter = intCounter + 1;
		// If the counter exceeds the total number of loops then reset the counter
		if (intCounter > loopCounter) {
			intCounter = 1;
		}
		map.put(artifactName, intCounter);

	}

	protected int getBlinkLoopIndex() {
		// Reads the current step for this artifact through ArtifactUtils; setFeatureAttributes
		// uses it to pick the blink style for the step.
		return ArtifactUtils.getBlinkLoopCounter(session, artifactName);
	}

	protected String getUpdateFeatureUrl() {
		return getUpdateFeatureUrlMap().get(artifactName);
	}

	private String getUpdateRefreshUrl(String updateType, int loopCounter) {
		// Produces the current request URL followed by
		// &isupdate=true&updatetype=<type>&blinkloopcounter=<n>, for example ending in
		// &updatetype=blinker&blinkloopcounter=2.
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
		// Emptying the folder maps, legend groups and alignment counters keeps a reused instance
		// from attaching features to containers or offsets from an earlier layout; the canvas,
		// raster map and blink flags are left as they are.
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
		// Each global style section is registered on the canvas under its configured name; a later
		// section with the same name is passed to addStyle again, and sections that yield no style
		// are skipped.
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
			if (style != null) {
				canvas.addStyle(name, style);
			}
		}
	}

	protected void createFeatures(Object parent, Element rootNode, IArtifact artifact, Camera camera, int level) {
		// Convenience form that selects the folder sections below rootNode with getFolderNodes and
		// does nothing when there are none.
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
		// The level is raised once for the whole list, so all siblings share it and their children
		// get the next level.
		level++;
		for (int i = 0; i < totalNodes; i++) {
			folderNode = (Element) nodes.get(i);
			// A section whose pre-processor rejects the artifact is skipped together with its
			// whole subtree; the index i is still used as the sibling number of the others.
			if (evaluatePreProcessor(folderNode, artifact, camera)) {
				createFeature(parent, folderNode, artifact, camera, level, i);
			}
			// Counts every folder node visited, including rejected ones.
			loopCount++;
		}
	}
	
	/**
	 * Selects the folder sections to render. Unlabelled folders and folders not marked runtime
	 * accessible are always selected; runtime-accessible folders are selected either by their
	 * isdefault flag or, when the layer lists runtime features, by matching one of their labels.
	 */
	protected List getFolderNodes(Element config) {
		//check if there are artifact.layer mentioned in spec
		RuntimeFeature[] runtimeFeatures = null;
		if(artifactLayer!=null) {
			runtimeFeatures = artifactLayer.getRuntimeFeatures();
		}
		List nodes = null;
		
		if(runtimeFeatures==null || runtimeFeatures.length==0) {
			// Selects folders that have no label, are marked not runtime accessible, or are
			// runtime accessible with isdefault true.
			String xpath = "(section[@name='folder'])[not(section[@name='label']) or (section[@name='isruntimeaccessible']/value='false') or (section[@name='isruntimeaccessible']/value='true' and (section[@name='isdefault']/value='true'))]";//only default is write in spec
			nodes = ConfigurationCacheHelper.getConfigurationNodesByExpression(config,xpath);
		} else {
			String xpath = getFolderExpression(runtimeFeatures);
			nodes = ConfigurationCacheHelper.getConfigurationNodesByExpression(config,xpath);
		}
		return nodes;
	}
	
	private String getFolderExpression(RuntimeFeature[] runtimeFeatures) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(section[@name='folder'])[not(section[@name='label']) or (section[@name='isruntimeaccessible']/value='false') or (section[@name='isruntimeaccessible']/value='true' and (");
		int count = runtimeFeatures==null ? 0 : runtimeFeatures.length;
		for(int i=0;i<count;i++) {
			buffer.append("section[@name='label']/value='");
			buffer.append(runtimeFeatures[i].getLabel());
			buffer.append('\'');
			if(i!=count-1) {
				buffer.append(" or ");
			}
		}
		buffer.append("))]");
		return buffer.toString();
	}
	
	private void addToFeatureStyleLegendGroup(Element node,String styleId) {
		// Records a promoted style under its legend name when the section asks for a generated
		// legend; createLegends later turns the group into legend entries.
		boolean generateLegend = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_GENERATE_LEGEND, SECTION_GENERATE_LEGEND_KEY));
		if(generateLegend) {
			if(featureStyleGroup==null) {
				featureStyleGroup = new LinkedHashMap<String, String[]>();
			}
			String legendName = getScriptableFolderValue(node, SECTION_LEGEND_NAME, SECTION_LEGEND_NAME_KEY);
			String[] styleIds = featureStyleGroup.get(legendName);
			// ArrayUtils.add appends to the current array, so styles promoted under the same
			// legend name accumulate in order.
			styleIds = ArrayUtils.add(styleIds, styleId);
			featureStyleGroup.put(legendName, styleIds);
		}
	}

	protected void createFeature(Object parent,Element node,
			IArtifact artifact, Camera camera, int level,int siblingSequence) {
		
		// Sections flagged as attribute links only add a dashboard link attribute to the artifact
		// and create no feature or children.
		if(addAttributeChartLink(node, artifact, null)) {
			return;
		}
		
		String label = getScriptableFolderValue(node, SECTION_LABEL, SECTION_LABEL_KEY);

		Feature feature = null;
		int siblingNum = 0;
		// The configured name is the feature's name and part of its folder key; a missing name
		// becomes "" and surrounding spaces are trimmed.
		String className = getScriptableFolderValue(node, SECTION_NAME, SECTION_NAME_KEY,true);
		if(className==null) {
			className = "";
		} else {
			className = className.trim();
		}
		String type = getScriptableFolderValue(node, SECTION_TYPE, SECTION_TYPE_KEY);

		String outputType = getScriptableFolderValue(node, SECTION_OUTPUT_TYPE, SECTION_OUTPUT_TYPE_KEY);
		// A section with an output type is written through the data controller instead of being
		// rendered, and marks that at least one output feature was produced; its children are not
		// processed.
		if(!StringUtils.isNull(outputType) && dataController!=null) {
			dataController.write(IDataController.EOutputType.valueOf(outputType), node, artifact);
			if(!this.hasAlteastOneOutputFeature) {
				this.hasAlteastOneOutputFeature = true;
			}
			return;
		}
		// In non-geo dashboard mode every section without an output type is skipped along with its
		// subtree.
		if(isNonGeoDashboards) {
			return;
		}
		
		// The key is the parent's dotted folder path plus this name, for example Roads.Main for a
		// folder Main under a parent whose path is Roads, so equal names under different parents
		// stay apart.
		String hashKey = className;
		if(parent instanceof Feature) {
			hashKey = getFolderPath((Feature)parent)+'.'+className;
		}
		Integer levelInSiblingSeq[] = null;
		int prevSiblingSeq = -1;
		int ownLevel = -1;
		if(foldersDepthMap.get(hashKey)!=null) {
			levelInSiblingSeq = (Integer[]) foldersDepthMap.get(hashKey);
			ownLevel = levelInSiblingSeq[0];
			prevSiblingSeq = levelInSiblingSeq[1];
		}
		// A stored container is reused only when it was created at the same level and sibling
		// position; for that feature the whole configuration block below is skipped and only its
		// children are built again.
		if(ownLevel == level && siblingSequence == prevSiblingSeq) {
			feature = (Feature) foldersMap.get(hashKey);
		}
		
		if (feature == null) {
			boolean isFetchingDescriptionAtRuntime = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_FETCH_DESCRIPTION_AT_RUNTIME, SECTION_FETCH_DESCRIPTION_AT_RUNTIME_KEY));
			// Update builds do not create features: they fetch the one registered under this label
			// by addBlinkerFeatures and attach it to the new parent.
			if(isUpdate) {
				feature = artifact.getVisualization(label);
				if(feature!=null) {
					feature.setUpdate(true);
					feature.setParent(parent);
				}
			} else {
				try{
					// The type is a class name instantiated with (name, parent); an unknown type
					// or failing constructor is logged and leaves the feature null.
					feature = (Feature)reflectionUtilsWrapper.getInstance(type, new Object[]{className,parent});
				} catch(Exception exp){
					Logger.error("Feature name = ["+className+"], type = ["+type+"] is not supported ",ArtifactLayoutManager.class,exp);
				}
			}

			if(feature==null) {
				// No feature means no children either: the subtree of an unsupported type, or of a
				// label with no registered visualization in update mode, is dropped.
				return;
			}
			
			if(artifact!=null && "marker".equals(getRenderPolicy())) {
				// Under the marker policy the feature's uid is the artifact id.
				feature.setUid(artifact.getId());
			}
			
			if (isRaster && feature instanceof GeoFeature) {
				((GeoFeature)feature).setRenderAsRaster(true);
			}

			feature.setLabel(label);
			// A feature that fetches its description later needs its artifact from the session,
			// hence the flag.
			feature.setFetchDescriptionAtRuntime(isFetchingDescriptionAtRuntime);
			if(feature.isFetchDescriptionAtRuntime()) {
				needArtifactsInSession = true;
			}
			
			// Service features are handed to the service controller and receive neither attributes
			// nor children here.
			if(feature instanceof IServiceble && serviceController!=null) {
				serviceController.handleService(node, (IServiceble)feature, artifact);
				return;
			}
			
			if(ecoJavaModel!=null) {
				// The model sees the feature while scripts for this section run; the finally block
				// clears it.
				ecoJavaModel.setFeature(feature);
			}
			
			try {
				double altitude = 0, offset_latitude = 0, offset_longitude = 0;
				
				String altitudeString = getScriptableFolderValue(node, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
				if(altitudeString != null) {
					altitude = StringUtils.getDouble(altitudeString);
				}
				
				String offSetLatitudeStr = getScriptableFolderValue(node, SECTION_OFFSET_LATITUDE, SECTION_OFFSET_LATITUDE_KEY);
				if(offSetLatitudeStr != null) {
					offset_latitude = StringUtils.getDouble(offSetLatitudeStr);
				}
				
				String offSetLongitudeStr = getScriptableFolderValue(node, SECTION_OFFSET_LONGITUDE, SECTION_OFFSET_LONGITUDE_KEY);
				if(offSetLongitudeStr != null) {
					offset_longitude = StringUtils.getDouble(offSetLongitudeStr);
				}
				
				// Non-zero offsets are first converted to meters when a unit other than "m" is
				// configured, then multiplied by BoundingBox.conversion, the same factor getPoint
				// applies to radii before adding them to coordinates.
				if(offset_latitude != 0 || offset_longitude != 0){
					String offSetUnitStr = getScriptableFolderValue(node, SECTION_OFFSET_UNITS, SECTION_OFFSET_UNITS_KEY);
					if(offSetUnitStr != null && ! offSetUnitStr.equals("m")){
						offset_latitude = ConversionUtils.convertToMeters(offset_latitude, offSetUnitStr);
						offset_longitude = ConversionUtils.convertToMeters(offset_longitude, offSetUnitStr);
					}
					offset_latitude = offset_latitude * BoundingBox.conversion;
					offset_longitude = offset_longitude * BoundingBox.conversion;
				}
				
				boolean hasOffsetAndOrAltitude = false;
				
				// Any altitude or offset means coordinates will be changed in place, so
				// setCoordinates must copy the artifact's coordinates rather than share them.
				if(altitude > 0 || offset_latitude != 0 || offset_longitude != 0){
					hasOffsetAndOrAltitude = true;
				}
				
				// Folders and non-geographic features are stored for reuse by later artifacts and
				// get no coordinates; geographic features take their points from the artifact on
				// full builds.
				if(feature instanceof SimpleFeature || !(feature instanceof GeoFeature)) {
					foldersMap.put(hashKey, feature);
					foldersDepthMap.put(hashKey, new Integer[]{level,siblingSequence});		
				} else if(!isUpdate) {
					setCoordinates(feature,artifact,hasOffsetAndOrAltitude);
				}
				if(!isUpdate()){
					// Offsets are applied on full builds only; update builds keep the positions of
					// the registered feature.
					offSetFeature(feature,node,offset_longitude,offset_latitude);
				}

				// Attributes are applied in update mode too, which is how blink styles change
				// between steps; the update build stops right after.
				setFeatureAttributes(parent,artifact, node, feature);				
				
				if(isUpdate) {
					return;
				}
				
				// Time spans go to geographic features of timed artifacts, except folders without
				// a refresh source.
				if(artifact!=null && artifact.hasTime() && feature instanceof GeoFeature) {
					if(!(feature instanceof SimpleFeature) || !StringUtils.isNull(((GeoFeature) feature).getRefreshSource())) {
						((GeoFeature) feature).setTimeSpan(artifact.getStartTime(), artifact.getEndTime());
						((GeoFeature) feature).setTimeSliceVariant(ArtifactUtils.getTimeSlice(session, artifactName));
					}
				}
				
				// The post-processor runs after attributes are set, so its script and constraints
				// see the configured feature; its result is not used.
				evaluatePostProcessor(node, artifact, feature,camera);
				
				// Altitude is applied after the post-processor, so it overrides any z the script
				// set.
				if(altitude>0) {
					setAltitude(feature, altitude);
				}
				
				// A configured altitude mode wins; otherwise features with altitude or extrusion
				// get relativeToGround and the rest clampedToGround.
				if(feature instanceof GeoFeature) {
					String altitudeMode = getScriptableFolderValue(node, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
					if(!StringUtils.isNull(altitudeMode)) {
						((GeoFeature)feature).setAltitudeMode(altitudeMode);
					} else {
						boolean hasAltitude = altitude>0 || feature instanceof IExtrudedFeature;
						((GeoFeature)feature).setAltitudeMode(hasAltitude ? "relativeToGround" : "clampedToGround");
					}
				}
				
				// Features drawn into a raster image get no description. Others receive artifact
				// attributes and then either a link that fetches the description later or a
				// description built now.
				if (feature.isNeedsDescription() && (!(feature instanceof IRasterable) || !((GeoFeature)feature).isRenderAsRaster())) {
					addFeatureAttributes(node, feature, artifact);
					if (feature.isFetchDescriptionAtRuntime()) {
						feature.setRuntimeDescriptionLink(getRuntimeDescriptionLink(artifact, feature));
					} else {
						feature.buildDescription();
					}
				}
				
				// Multi-geometry features build their geometry here, after size, style and
				// altitude are set; a build failure is logged and the feature is kept.
				if (feature instanceof MultiGeometryFeature && (!(feature instanceof IRasterable) || !((GeoFeature)feature).isRenderAsRaster())) {
					try {
						((MultiGeometryFeature) feature).build();
					} catch(FeatureRenderingException e) {
						Logger.error("Error while building the MultiGeometryFeature" + e.getLocalizedMessage(), ArtifactLayoutManager.class, e);
					}
				}
				
				// Raster features are collected into an overlay shared by all artifacts with the
				// same time key; the overlay is created from the constraint manager's raster on
				// first use.
				if(feature instanceof IRasterable && ((GeoFeature)feature).isRenderAsRaster()) {
					String rasterImageKey = getRasterImageKey(artifact);

					ImageOverlayFeature imageOverlayFeature = getRasterImage(rasterImageKey);
					if(imageOverlayFeature==null) {
						IRaster raster = constraintManager.getRaster();
						if(raster!=null) {
							String name = StringUtils.isNull(raster.getName()) ? "Raster" : raster.getName();
							IBoundingBox boundingBox = raster.getBoundingBox();
							if(boundingBox==null && camera!=null) {
								boundingBox = BoundingBoxUtils.getBoundingBox(camera);
							}
							int rasterWidth = raster.getWidth();
							int rasterHeight = raster.getHeight();
							String imageFeatureName = name + rasterImageKey;
							// A raster with both width and height set gets a fixed-size overlay at
							// scale 1; otherwise the camera range is used when there is a camera,
							// and the default size when there is none.
							if(rasterWidth!=0 && rasterHeight!=0) {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox, rasterWidth, rasterHeight, 1);
							} else if(camera!=null) {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox, camera.getRange());
							} else {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox);
							}
							imageOverlayFeature.setTransparency(raster.getTransparency());
	
							if(rasterImageMap==null) {
								initializeRasterMap();
							}
							imageOverlayFeature.setTimeSpan(artifact.getStartTime(), artifact.getEndTime());
							imageOverlayFeature.setTimeSliceVariant(ArtifactUtils.getTimeSlice(session, artifactName));
							imageOverlayFeature.setTopTileMinPixLevel(raster.getTopTileMinPixLevel());
							imageOverlayFeature.setBottomTileMaxPixLevel(raster.getBottomTileMaxPixLevel());
							imageOverlayFeature.setNoOfRasters(raster.getNoOfTiles());
							rasterImageMap.put(rasterImageKey, imageOverlayFeature);
						}
						// Registering the new overlay and its sub-overlays in the session under
						// their uids gives them image URLs.
						if(imageOverlayFeature!=null) {
							setImageUrl(imageOverlayFeature);
						}
					}
					
					if(feature instanceof GeoImageFeature) {
						// A GeoImageFeature drawn into the overlay is removed from the cache under
						// its uid.
						Cache.delete(feature.getUid());
					}
					
					if(imageOverlayFeature!=null) {
						// The second argument is true when the request itself is not a raster
						// render; afterwards the feature's own session entry is removed, since the
						// overlay now holds it.
						imageOverlayFeature.addRasterObject((GeoFeature)feature,!isRaster);
						getSession().remove(feature.getUid());
					}
				}
				
				// Features whose descriptions are fetched later are registered on the artifact by
				// label so the description request can find them; folders are not registered.
				if(feature.isFetchDescriptionAtRuntime() && !StringUtils.isNull(label) && !(feature instanceof SimpleFeature)) {
					artifact.addVisualization(label, feature);
				}
			} finally {
				if(ecoJavaModel!=null) {
					ecoJavaModel.setFeature(null);
				}
			}

		}

		// Children are built under the feature, which may be a reused container, at the level
		// already raised by createFeatures.
		List folderNodes = getFolderNodes(node);
		siblingNum = folderNodes==null ? 0 : folderNodes.size();
		if(siblingNum>0) {
			createFeatures(feature,folderNodes,artifact, camera, level);
		}
	}
	
	/**
	 * Key made of the artifact's start and end stamps in the 14-character compact format: 0, 14 or
	 * 28 characters, with "" for an untimed artifact.
	 */
	private String getRasterImageKey(IArtifact artifact) {
		String rasterImageKey = "";
		synchronized (SDF_TIME) {
			if(artifact.getStartTime()!=null) {
				rasterImageKey += SDF_TIME.format(artifact.getStartTime());
			}
			if(artifact.getEndTime()!=null) {
				rasterImageKey += SDF_TIME.format(artifact.getEndTime());
			}
		}
		return rasterImageKey;
	}

	private ImageOverlayFeature getRasterImage(String rasterImageKey) {
		if(rasterImageKey!=null && rasterImageMap!=null) {
			return rasterImageMap.get(rasterImageKey);
		}
		return null;
	}

	/**
	 * With saveOutput set, the link is the server resources URL. Otherwise the link is the
	 * description renderer URL with ecosid and artefactname, which is built once and kept in
	 * tempBuffer, followed by artifactid and featurelabel for this feature.
	 */
	private String getRuntimeDescriptionLink(IArtifact artifact, Feature feature) {
		if(saveOutput) {
			return ServerUtils.getServerResourcesUrl();
		}
		if(runtimeDescriptionLen==-1) {
			tempBuffer.append(ServerUtils.getServerBaseUrl());
			
			tempBuffer.append("noContentServlet/DescriptionRenderer");
			tempBuffer.append("?");
			tempBuffer.append("ecosid");
			tempBuffer.append('=');
			tempBuffer.append(sessionId);
			tempBuffer.append('&');
			tempBuffer.append("artefactname");
			tempBuffer.append('=');
			tempBuffer.append(artifactName);
			runtimeDescriptionLen = tempBuffer.length();
		}
		// Cutting back to the stored prefix length drops the previous feature's parameters; if the
		// prefix was 90 characters, everything from index 90 on is replaced.
		tempBuffer.delete(runtimeDescriptionLen, tempBuffer.length());
		tempBuffer.append('&');
		tempBuffer.append("artifactid");
		tempBuffer.append('=');
		tempBuffer.append(artifact.getId());
		tempBuffer.append('&');
		tempBuffer.append("featurelabel");
		tempBuffer.append('=');
		tempBuffer.append(feature.getLabel());
		return tempBuffer.toString();
	}

	/**
	 * Attributes are added only to geographic features of geo artifacts, and only when no
	 * description type is set, the feature has no attributes yet, or a flash description is shown
	 * as a link.
	 */
	private void addFeatureAttributes(Element node, Feature feature, IArtifact artifact) {
		//generate the description based on config attr or geoArtifact
		String descriptionType = getScriptableFolderValue(node, SECTION_DESCRIPTION_TYPE, SECTION_DESCRIPTION_TYPE_KEY);
		
		boolean addAttributes = false;
		if(feature instanceof GeoFeature) {
			int attributeCount = ((GeoFeature)feature).getNoOfAttributes();
			addAttributes = StringUtils.isNull(descriptionType) || attributeCount==0;
			if(!addAttributes && "flash".equals(descriptionType)) {
				addAttributes = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_SHOW_CHART_AS_LINK, SECTION_SHOW_CHART_AS_LINK_KEY));
			}
			if(addAttributes && artifact instanceof IGeoArtifact) {
				addFeatureAttributes(feature, (IGeoArtifact) artifact);
			}
		}
	}
    
	/**
	 * Adds every visible metadata attribute in metadata order, then every remaining attribute from
	 * the artifact's map, as name/value pairs of the feature's description.
	 */
	private void addFeatureAttributes(Feature feature, IGeoArtifact artifact) {
		UserBean stiUser=null;
		if(getRuntimeArtifactModel()!=null&&getRuntimeArtifactModel().getSession()!=null&&getRuntimeArtifactModel().getSession().getHttpSession()!=null){
			stiUser=(UserBean)getRuntimeArtifactModel().getSession().getHttpSession().getAttribute("stiUser");	
		}
		DisplayField[] metas = artifactLayer.getAttributeMetaData();
		int metaCount = metas == null ? 0 : metas.length;
		for (int mIndex = 0; mIndex < metaCount; mIndex++) {
			if (metas[mIndex].isHide()) {
				continue;
			}
			String attrType = metas[mIndex].getType().getName();
			
			// The formatted value is preferred; an empty one falls back to the raw value through
			// ArtifactUtils.
			Object value = artifact.getFormattedAttributeValue(metas[mIndex].getName());
			if (StringUtils.isNull(value)) {
				value = ArtifactUtils.getAttributeValue(metas[mIndex].getName(), artifact);
			}
			// For uncached layers a Date attribute whose comma-separated options contain
			// isConsiderUserTimeZone=true is shifted to the user's time zone and display format;
			// without a user in the HTTP session only an error is logged and the value stays as it
			// is.
			if(value instanceof Date&&!artifactLayer.isCached()){
				String options=metas[mIndex].getOptions();
				if(!StringUtils.isNull(options)){
					String isConsiderUserTimeZoneValue=StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
					boolean isConsiderUserTimeZone=isConsiderUserTimeZoneValue!=null&&Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZoneValue);				
					if(isConsiderUserTimeZone){
						if(stiUser!=null){
							value=DateUtils.applyTimeZone((Date)value, stiUser.getTimeZone(),metas[mIndex].getDisplayFormat());
						}else{
							Logger.error("Error occured while converting timeZone:UserBean is null",ArtifactLayoutManager.class);
						}
					}
				}
			}
			
			// Non-string values of BigDecimal, Double or Float attributes are written with %f, six
			// decimals in the default locale, so 2.5 becomes 2.500000; everything else is passed
			// on as it is.
			if ((value instanceof String) || !(BigDecimal.class.getName().equals(attrType) || Double.class.getName().equals(attrType) || Float.class.getName().equals(attrType))) {
				feature.addValue(metas[mIndex].getDisplayName(), value);
			} else {
				feature.addValue(metas[mIndex].getDisplayName(), String.format("%f", value));
			}
		}

		Map<String, Object> attrs = artifact.getAttributesMap();
		String key = null;
		Object value = null;
		if (attrs != null) {
			for (Map.Entry<String, Object> entry : attrs.entrySet()) {
				key = entry.getKey();
				// Attributes already covered by the metadata loop are skipped so no name appears
				// twice.
				if (metas != null && artifactLayer.getAttributeMetaData(key) != null) {
					continue;
				}
				value = entry.getValue();
				if ((value instanceof BigDecimal) || (value instanceof Double) || (value instanceof Float)) {
					// Map keys get word case for display; numeric values use the same six-decimal
					// format as above.
					feature.addValue(StringUtils.toWordCase(key), String.format("%f", value));
				} else {
					feature.addValue(StringUtils.toWordCase(key), value);
				}
			}
		}
	}
	
	/**
	 * The copy flag is true when offsets or altitude follow, since offSetFeature and setAltitude
	 * write into the coordinate objects in place; otherwise the artifact's array is shared.
	 */
	private void setCoordinates(Feature feature, IArtifact artifact, boolean copy) {
		if (artifact instanceof IGeoArtifact) {
			Coordinate[] coordinates = null;
			Coordinate[] originalCoordinates = ((IGeoArtifact) artifact).getCoordinates();
			int count = originalCoordinates == null ? 0 : originalCoordinates.length;
			if (count > 0) {
				if (copy) {
					coordinates = (Coordinate[]) CloneUtils.copy(originalCoordinates);
				} else {
					coordinates = originalCoordinates;
				}
			}
			if (count > 0) {
				// Line features take the whole coordinate array; other geographic features take
				// the first coordinate as their point.
				if (feature instanceof LineStringFeature) {
					((LineStringFeature) feature).setLineCorrdinates(coordinates);
				} else if (feature instanceof GeoFeature) {
					((GeoFeature) feature).setPoint(coordinates[0]);
				} else {
					throw new EHRuntimeException("Coordinate can not set for " + feature);
				}
			} else if (((IGeoArtifact) artifact).getBoundingBox() == null) {
				throw new EHRuntimeException("Coordinate(s) or BoundingBox can not be null");
			}
		}
	}
	
	/**
	 * Sets z on every vertex of a line, or on the point of another geographic feature, creating a
	 * point at longitude 0, latitude 0 when none exists.
	 */
	private void setAltitude(Feature feature, double altitude) {
		if (feature instanceof LineStringFeature) {
			Coordinate[] coordinates = setAltitude(((LineStringFeature) feature).getLineCorrdinates(), altitude);
			((LineStringFeature) feature).setLineCorrdinates(coordinates);
		} else if (feature instanceof GeoFeature) {
			Coordinate p = ((GeoFeature) feature).getPoint();
			if (p == null) {
				p = new Coordinate(0d, 0d, altitude);
			} else {
				p.z = altitude;
			}
			((GeoFeature) feature).setPoint(p);
		}
	}

	/**
	 * Shifts a line's vertices or a feature's point by the already converted offsets; zero offsets
	 * leave the feature unchanged.
	 */
	private void offSetFeature(Feature feature, Element config, double longitude, double latitude) {
		if (latitude != 0 || longitude != 0) {
			if (feature instanceof LineStringFeature) {
				Coordinate[] coordinates = setOffset(((LineStringFeature) feature).getLineCorrdinates(), longitude, latitude);
				((LineStringFeature) feature).setLineCorrdinates(coordinates);
			} else if (feature instanceof GeoFeature) {
				Coordinate p = ((GeoFeature) feature).getPoint();
				p.x = p.x + longitude;
				p.y = p.y + latitude;
				((GeoFeature) feature).setPoint(p);
			}
		}
	}

	/**
	 * Adds the offsets to each coordinate in place and returns the same array, so callers and any
	 * holder of the array see the change.
	 */
	private Coordinate[] setOffset(Coordinate[] coordinates, double longitude, double latitude) {
		int count = coordinates == null ? 0 : coordinates.length;
		for (int index = 0; index < count; index++) {
			coordinates[index].x = coordinates[index].x + longitude;
			coordinates[index].y = coordinates[index].y + latitude;
		}
		return coordinates;
	}

	/**
	 * Overwrites z on each coordinate in place and returns the same array.
	 */
	private Coordinate[] setAltitude(Coordinate[] coordinates, double altitude) {
		int count = coordinates == null ? 0 : coordinates.length;
		for (int index = 0; index < count; index++) {
			coordinates[index].z = altitude;
		}
		return coordinates;
	}

	/**
	 * For each folder in the artefact links section, a named section with a flash description adds
	 * a hyperlink attribute, named after the folder, to the artifact.
	 */
	private void createArtefactLinks(Element featureConfig, IArtifact artifact, Camera camera) {
		if (featureConfig != null && artifact instanceof BaseArtifact) {
			List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_FOLDER, SECTION_FOLDER_NODES_KEY);
			Element section = null;
			FlashDescriptionRenderer linkRenderer = null;
			int count = sections == null ? 0 : sections.size();
			String name = null;
			String type = null;
			String linkValue = null;
			for (int index = 0; index < count; index++) {
				section = sections.get(index);
				if (!evaluatePreProcessor(featureConfig, artifact, camera)) {
					continue;
				}
				name = getScriptableFolderValue(section, SECTION_NAME, SECTION_NAME_KEY);
				type = getScriptableFolderValue(section, SECTION_DESCRIPTION_TYPE, SECTION_DESCRIPTION_TYPE_KEY);
				if (!StringUtils.isNull(name)) {
					if ("flash".equals(type)) {
						linkRenderer = getFlashDescriptionRenderer(section, null);
					}
				}
				// The renderer variable keeps its value across iterations, so a section without a
				// flash type reuses the renderer of the last flash section.
				if (linkRenderer != null) {
				    linkValue = DescriptionUtils.getDescriptionHyperLink(name, linkRenderer, getEncodingType());
				    ((BaseArtifact)artifact).addAttribute(name, linkValue);
				}
			}
		}
	}
    
    /**
     * Creates the feature explorer screen canvas when the model has runtime features, with a
     * ready-built description and an icon URL, under a GeoCanvas or SimpleFeature parent.
     */
    private void createFeatureExplorerCanvas(Object canvas, Element feature) {
        boolean showFeatureExplorer = showFeatureExplorer(feature);
        if (showFeatureExplorer) {
            needArtifactsInSession = true;
            ScreenCanvasFeature explorer = null;
            if (canvas instanceof GeoCanvas) {
                explorer = new ScreenCanvasFeature("Feature Explorer", (GeoCanvas) canvas);
            } else if (canvas instanceof SimpleFeature) {
                explorer = new ScreenCanvasFeature("Feature Explorer", (SimpleFeature) canvas);
            }
            if (explorer != null) {
                explorer.setDescriptionRenderer(DescriptionUtils.getFeatureExplorerRenderer(explorer.getName(), sessionId, layerName, layerId, artifactName, ecoexpml, getClientVersion(), needsBbox, getEncodingType(), null));
                explorer.buildDescription();
                //adding icon url
                explorer.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], ServerUtils.getServerBaseUrl()+"images/dashboards/icon_featureexplorer.png");
            }
        }
    }
    
    /**
     * Creates the expression builder screen canvas when the configuration enables expressions; the
     * parent rules and description handling are the same as for the feature explorer.
     */
    private void createExpressionBuilderCanvas(Object canvas, Element feature) {
        boolean enRuntmChange = isEnableExpression(feature);
        if (enRuntmChange) {
            needArtifactsInSession = true;
            ScreenCanvasFeature expBuilder = null;
            if (canvas instanceof GeoCanvas) {
                expBuilder = new ScreenCanvasFeature("Expression Builder", (GeoCanvas) canvas);
            } else if (canvas instanceof SimpleFeature) {
                expBuilder = new ScreenCanvasFeature("Expression Builder", (SimpleFeature) canvas);
            }
            if (expBuilder != null) {
                expBuilder.setDescriptionRenderer(DescriptionUtils.getExpressionBuilder(expBuilder.getName(), layerName, layerId, ecoexpml, sessionId, artifactName, getClientVersion(), needsBbox, getEncodingType(), null));
                expBuilder.buildDescription();
                //adding icon url
                expBuilder.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], ServerUtils.getServerBaseUrl()+"images/dashboards/icon_expressionbuilder.png");
            }
        }
    }
    
    /**
     * Depends only on whether the current model has runtime features; the element argument is not
     * read.
     */
    private boolean showFeatureExplorer(Element feature) {
        return EcoexpmlManager.getInstance().getNofRuntimeFeatures(ecoexpml) > 0;
    }
    
    private boolean isEnableExpression(Element fEle) {
        String s = this.getScriptableFolderValue(fEle, SECTION_ENABLE_EXPRESSIONS, SECTION_ENABLE_EXPRESSIONS_KEY);
        return StringUtils.getBoolean(s);
    }
    
    /**
     * Returns the legend sections flagged as attribute links, or null when there are none; finding
     * one also marks the artifacts as needed in the session.
     */
    protected List<Element> getDashboardAttributeLinks(Element featureConfig) {
        List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_LEGENDS, SECTION_LEGENDS_NODES_KEY);
        Element section = null;
        List<Element> dashboardLinks = null;
        int count = sections == null ? 0 : sections.size();
        for (int index = 0; index < count; index++) {
            section = sections.get(index);
            if (section == null) {
                continue;
            }
            if (StringUtils.getBoolean(getScriptableFolderValue(section, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))) {
                needArtifactsInSession = true;
                if (dashboardLinks == null) {
                    dashboardLinks = new ArrayList<Element>();
                }
                dashboardLinks.add(section);
            }
        }
        return dashboardLinks;
    }
	
	/**
	 * Builds every legend section that is not an attribute link and has a type. One exception ends
	 * the loop and is logged, so later legends are skipped.
	 */
	private void createLegends(Object canvas, Element featureConfig) {
		List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_LEGENDS, SECTION_LEGENDS_NODES_KEY);
		Element section = null;
		String name = null;
		String value = null;
		int count = sections == null ? 0 : sections.size();
		Feature valueFeature = null;
		List<Element> styleSections = null;
		int styleCount = 0;
		String[] ids = null;
		Object[][] ls = null;
		int lfLength = 0;
		// With isrenderlegendsasdashboards false, the "dashboards" policy keeps only screen canvas
		// legends such as titles and images.
		boolean renderAsDashboards = StringUtils.getBoolean((String) parameters.get("isrenderlegendsasdashboards"));
		try {
			for (int index = 0; index < count; index++) {
				section = sections.get(index);
				if (section == null) {
					continue;
				}
				if (StringUtils.getBoolean(getScriptableFolderValue(section, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))) {
					continue;
				}
				name = getScriptableFolderValue(section, SECTION_NAME, SECTION_NAME_KEY);
				value = getScriptableFolderValue(section, SECTION_TYPE, SECTION_TYPE_KEY);

				if (value == null) {
					continue;
				}
				// Legends are created with (name, canvas) and then removed with removeChild when
				// the pre-processor rejects them or the dashboards rule drops them.
				valueFeature = (Feature) reflectionUtilsWrapper.getInstance(value, new Object[] { name, canvas });
				if (!evaluatePreProcessor(section, null, valueFeature, camera)) {
					removeChild(canvas, valueFeature);
				} else if (!renderAsDashboards &&
						   !ScreenCanvasFeature.class.isAssignableFrom(reflectionUtilsWrapper.getClass(value))//ignore screen canvas feature: title, image etc.,
						   && "dashboards".equals(getRenderPolicy())) {
					removeChild(canvas, valueFeature);
				} else {
					setFeatureAttributes(canvas, null, section, valueFeature);
					valueFeature.buildDescription();
					// Legend entries come from the listed style ids and the global style sections,
					// or, without listed ids, from the styles promoted under this legend name
					// during layout.
					if (valueFeature instanceof LegendImageFeature) {
						styleSections = ConfigurationCacheHelper.getConfigurationNodes(section, SECTION_STYLE_ID, SECTION_STYLE_ID_KEY);
						styleCount = styleSections == null ? 0 : styleSections.size();
						ids = new String[styleCount];
						ls = null;
						for (int jndex = 0; jndex < styleCount; jndex++) {
							ids[jndex] = getScriptableFolderValue(styleSections.get(jndex), null, null);
						}
						if (styleCount > 0) {
							ls = getGlobalStyleColors(featureConfig, getScriptableFolderValue(section, SECTION_LEGEND_STYLE, SECTION_LEGEND_STYLE_KEY), ids);
						} else if (featureStyleGroup != null) {
							ids = featureStyleGroup.get(name);
							ls = getFeatureStyleColors(getScriptableFolderValue(section, SECTION_LEGEND_STYLE, SECTION_LEGEND_STYLE_KEY), ids);
						}
						// The id count only decides whether entries are added; the loop then runs
						// over the resolved colour pairs, which may be fewer when styles or
						// colours are missing.
						lfLength=(ids==null?0:ids.length); 
						if(lfLength>0){
							lfLength = (ls == null ? 0 : ls.length);
							((LegendImageFeature)valueFeature).setTitle(StringUtils.toWordCase(name));
							for (int findex = 0; findex < lfLength; findex++) {
								((LegendImageFeature)valueFeature).addLegend((String)ls[findex][0], (Color)ls[findex][1]);
							}
						}
					}
					evaluatePostProcessor(section, null, valueFeature, camera);
				}
			}
		} catch (Exception e) {
			Logger.error("Error occurred while creating the legends = [" + e.getLocalizedMessage() + "]", ArtifactLayoutManager.class, e);
		}
	}

	
	/**
	 * Each custom property row is a name and a value passed to the matching setter by reflection;
	 * rows shorter than two entries or without a name are skipped.
	 */
	protected void setCustomProperties(Element config, Feature feature) {
		Object[][] properties = getParameterObjects(config, SECTION_CUSTOM_PROPERTIES, SECTION_CUSTOM_PROPERTIES_KEY);
		int pCount = properties == null ? 0 : properties.length;
		String pName = null;
		for (int pIndex = 0; pIndex < pCount; pIndex++) {
			if (properties[pIndex] == null || properties[pIndex].length < 2) {
				continue;
			}
			if (properties[pIndex][0] == null) {
				continue;
			}
			pName = properties[pIndex][0].toString();
			reflectionUtilsWrapper.executeSetterMethod(feature, pName, properties[pIndex][1]);
		}
	}
	
	/**
	 * Reads the blink refresh rate and loop count, raising them to at least 1 and 2; a missing
	 * rate therefore becomes 1.
	 */
	protected void setFeatureBlinkExperienceProperties(Element config) {
	    this.blinkFeatureRefreshRate = StringUtils.getInt(getScriptableFolderValue(config, SECTION_BLINK_RATE, SECTION_BLINK_RATE_KEY));
	    if(this.blinkFeatureRefreshRate < 1) {
	        this.blinkFeatureRefreshRate = 1;
	    }
	    this.blinkFeatureLoopCount = StringUtils.getInt(getScriptableFolderValue(config, SECTION_BLINK_LOOP_COUNT, SECTION_BLINK_LOOP_COUNT_KEY));
	    if(this.blinkFeatureLoopCount < 2) {
	        this.blinkFeatureLoopCount = 2;
	    }
	}
    
   
    
    /**
     * Applies a section's configuration to a new or updated feature: description, extended data,
     * dashboard settings, times, style, visibility, per-type settings, placemarks, camera, custom
     * properties and blinking. Later steps may override earlier ones.
     */
    protected void setFeatureAttributes(Object source, IArtifact artifact, Element element, Feature feature) {

        Object value = null;
        // The inherited current label is set first so scripts evaluated below can refer to the
        // feature being configured.
        currentFeatureLabel = feature.getLabel();
        
        
        String description = getScriptableFolderValue(element,SECTION_DESCRIPTION,SECTION_DESCRIPTION_KEY);
        
        if(!StringUtils.isNull(description)){
        	feature.setDescription(description);
        	
        }
        
        // Replaces the feature's extended data with the configured map, so entries added by
        // earlier steps such as addExtendedData calls are lost if they come before this line.
        feature.setExtendedData(getParametersMap(element,SECTION_EXTENDED_DATA,SECTION_EXTENDED_DATA_KEY));
        
        
        if(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_EDITABLE,SECTION_EDITABLE_KEY))){
        	// Editable sections get a description built from the artifact id; the section needs an
        	// artifact and a GeoFeature.
        	String description1 = DescriptionTemplates.getEditableDescription(ServerUtils.getServerBaseUrl(),sessionId,artifactName,artifact.getId());
        	((GeoFeature)feature).setDescription(description1);
        }
        
        String expand=getScriptableFolderValue(element,SECTION_EXPAND,SECTION_EXPAND_KEY);
        if(!StringUtils.isNull(expand)){
        	feature.setExpandable(StringUtils.getBoolean(expand));
        }
		
		if(feature instanceof ScreenCanvasFeature){
			String url  = getUrl(element,SECTION_DASHBOARD_ICON_URL,SECTION_DASHBOARD_ICON_URL_KEY);
			if(StringUtils.isNull(url)){
				// Screen canvases without a configured icon get the default dashboard icon from
				// the server base URL.
				url=ServerUtils.getServerBaseUrl()+"images/dashboards/icon_defaultdashboard.png";
			}
			feature.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], url);
			
			feature.addExtendedData(SECTION_IS_LOAD_BY_DEFAULT[0], StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_LOAD_BY_DEFAULT,SECTION_IS_LOAD_BY_DEFAULT_KEY)));
			feature.addExtendedData(SECTION_IS_HIDE_DASHBOARD_BUTTON[0], StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_HIDE_DASHBOARD_BUTTON,SECTION_IS_HIDE_DASHBOARD_BUTTON_KEY)));
		
		}
		
		
        
        if (feature instanceof FusionChartDashboardFeature) {
        	
        	needArtifactsInSession = true;
            setFusionChartDashboardFeatureAttributes(element,
                    (FusionChartDashboardFeature) feature);

        }

        if (feature instanceof DashboardCanvasFeature) {
        	
        	needArtifactsInSession = true;
        	
        	// The dashboard title is added only when the controller returns a model for this
        	// element and artifact; a missing title is stored as "".
        	if(dashboardController.getDashboardModel(element,artifact,(DashboardCanvasFeature)feature)!=null){ 
        		String dashboardTitle = getScriptableFolderValue(element,SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
            	feature.addExtendedData(SECTION_DASHBOARD_TITLE[0], StringUtils.isNull(dashboardTitle)?"":dashboardTitle.trim());
        	}
        	

        }
        
        
        
        String descriptionType = getScriptableFolderValue(element,SECTION_DESCRIPTION_TYPE,SECTION_DESCRIPTION_TYPE_KEY);
        
        // Flash descriptions become a renderer or a chart link attribute; video descriptions get a
        // video renderer. Other types leave the description as it is.
        if ("flash".equals(descriptionType)) {

            setFlashDescriptionRenderer(element, feature);

        } else if ("video".equals(descriptionType)) {

            feature.setDescriptionRenderer(getVideoDescriptionRenderer(element));

        }
        
        String autozoom = getScriptableFolderValue(element,SECTION_AUTOZOOM,SECTION_AUTOZOOM_KEY);
        
        if(!StringUtils.isNull(autozoom)){
        	feature.setFlyToView(StringUtils.getBoolean(autozoom));
        	// An autozoom value is also stored on the canvas and in the session, where layout()
        	// reads it on later requests.
        	canvas.addExtendedData("autozoom", autozoom);
        	getSession().put("autozoom",autozoom);

        }
    

        if (feature instanceof GeoFeature) {

    		// Start and end may be scripted Dates or strings parsed by DateUtils after trimming;
    		// absent values leave the feature's times unset.
    		Object startDate = getScriptableFolderValueObject(element,SECTION_START_TIME,SECTION_START_TIME_KEY);
			if (startDate != null) {
				((GeoFeature) feature).setStart(startDate instanceof Date ? (Date) startDate
		                : DateUtils.getDate(startDate.toString().trim()));
			}
			
			Object endDate = getScriptableFolderValueObject(element,SECTION_END_TIME,SECTION_END_TIME_KEY);
			if (endDate != null) {
				((GeoFeature) feature).setEnd(endDate instanceof Date ? (Date) endDate
		                : DateUtils.getDate(endDate.toString().trim()));
			} 

            if (StringUtils.getBoolean(getScriptableFolderValue(element,SECTION_IS_TOURABLE,SECTION_IS_TOURABLE_KEY))) {
                // Tourable features get a tour and are registered on the canvas's tour list.
                setTourProperties((GeoFeature) feature, element);
            }
            
            String extrude = getScriptableFolderValue(element,SECTION_EXTRUDE,SECTION_EXTRUDE_KEY); 
            
            ((GeoFeature) feature).setExtruded(StringUtils.getBoolean(extrude));
        }
        
        if (!isUpdate) {
            
            // Alignment moves a feature's point, so it runs on full builds only; update builds
            // keep the registered position.
            if (feature instanceof IAutoGeoAlignable) {
                setAlignmentFeatureAttributes(element, (IAutoGeoAlignable) feature);
            }

        }
        
        if (artifact instanceof IGeoArtifact) {
            
            // A style on the artifact overrides everything configured in the section, and setStyle
            // is not applied in that case.
            if (((IGeoArtifact) artifact).getStyle() != null) {

                feature.setFeatureStyle(((IGeoArtifact) artifact).getStyle());

            } else {

                int loopID = 0;
                boolean isLocal = false;
                String[][] sparks = null;

                // Only blinking features in update builds change style per step: step 1 keeps the
                // normal style and step n above 1 uses blink style row n-2.
                if (feature instanceof GeoFeature && feature.isUpdate()
                        && ((GeoFeature) feature).isBlink()) {

                    loopID = getBlinkLoopIndex();

                    if (loopID > 1) {

                        sparks = getTableRowData(element,SECTION_BLINK_STYLES,SECTION_BLINK_STYLES_KEY);
                       
                        // Example with one blink style row: step 2 has 1 row >= 1 and uses row 0;
                        // step 3 has 1 row < 2 and, not being step 2, falls back to the normal
                        // style. With no rows, step 2 uses the server blinker style for globally
                        // styled features and the default blink style for the rest.
                        if ((sparks == null ? 0 : sparks.length) < (loopID - 1)) {
                        	if (loopID == 2) {
                                if (!StringUtils.isNull(feature.getGlobalStyleId())) {
                                	feature.useGlobalStyle(session.getServerContextBaseUrl() + CommonConfigUtils.getBlinkerStyle());
                                	feature.setFeatureStyle(null);
                                } else {
                                    feature
                                            .setFeatureStyle(StyleManager
                                                    .getDefaultBlinkFeatureStyle());
                                }

                                isLocal = true;
                            }

                        } else {

                            feature.useGlobalStyle(sparks[loopID - 2][0]);
                            feature.setFeatureStyle(null);
                            isLocal = true;

                        }

                    }

                }
                
                // Normal styling: a global style id wins; otherwise an inline style section is
                // used, either promoted to a named global style or kept local to the feature.
                if (!isLocal) {

                    String globalStyleId = getScriptableFolderValue(element, SECTION_GLOBAL_STYLE_ID, SECTION_GLOBAL_STYLE_ID_KEY);

                    if (!StringUtils.isNull(globalStyleId)) {

                        feature.useGlobalStyle(globalStyleId);
                        usedGlobalStylesSet.add(globalStyleId.trim());

                    } else {
                        
                        feature.useGlobalStyle(null);
                        
                        Element styleElement = ConfigurationCacheHelper.getFirstConfigurationNode(element,SECTION_STYLE,SECTION_STYLE_NODES_KEY);
                        
                        if (styleElement !=null) {
                            
                            String styleName  = getScriptableFolderValue(styleElement, SECTION_NAME,SECTION_NAME_KEY);
                            boolean makeGlobal = StringUtils.getBoolean(getScriptableFolderValue(styleElement,SECTION_MAKE_AS_GLOBAL_STYLE,SECTION_MAKE_AS_GLOBAL_STYLE_KEY));
                            
                            // A named style marked global is created once per canvas; later
                            // features with the same name reuse the canvas style, and only the
                            // first creation adds it to the legend group.
                            if (!StringUtils.isNull(styleName) && makeGlobal) {

                                FeatureStyle _style = null;

                                if (!canvas.existsStyle(styleName)) {
                                
                                    _style = createFeatureStyle(styleElement);
                                    
                                    if(_style!=null){
                                        canvas.addStyle(styleName, _style);
                                        usedGlobalStylesSet.add(styleName);
                                    }
                                   
                                    
                                    this.addToFeatureStyleLegendGroup(element, styleName);
                                } else {
                                    _style = canvas.getStyle(styleName);
                                }

                                feature.setFeatureStyle(_style);
                                feature.useGlobalStyle(styleName);

                            } else {
                                feature.setFeatureStyle(createFeatureStyle(styleElement));
                            }
                            
                            
                        }

                    }

                }

                // Apply geometry styles for individual features
                if (artifact instanceof IGeoArtifact) {
                    // Artifact colour and icon are applied last so they override both global and
                    // inline styles.
                    setStyle(feature, (IGeoArtifact) artifact);
                }

            }

        }
        
        // A non-folder feature inside a folder takes the folder's visibility; folders and
        // top-level features use the configured selected value, or keep their default when none is
        // set.
        if (source instanceof SimpleFeature && !(feature instanceof SimpleFeature)) {

            feature.setVisible(((SimpleFeature) source).isVisible());

        } else {

            String visible = getScriptableFolderValue(element, SECTION_SELECTED, SECTION_SELECTED_KEY);

            if (!StringUtils.isNull(visible)) {
                feature.setVisible(StringUtils.getBoolean(visible));
            }
            
        }
        
        // Multi-geometry features get sort order, height and colour shader, then shape-specific
        // settings for arcs, polygons and ellipses.
        if (feature instanceof BaseMultiGeometryFeature) {
            
            setMultiGeometryFeatureAttributes(element, (BaseMultiGeometryFeature) feature);
            
            if (feature instanceof ExtrudedArc) {
                setExtrudedArcFeatureAttributes(element, (ExtrudedArc)feature);
            }

            if (feature instanceof ExtrudedPolygon) {
                setExtrudedPolygonFeatureAttributes(element, (ExtrudedPolygon)feature);
            }
  
            if (feature instanceof EllipseFeature) {
                setEllipseFeatureAttributes(element, (EllipseFeature)feature);
            }
   
        }
        
        if (feature instanceof SimpleFeature) {
            setSimpleFeatureAttributes(element, (SimpleFeature) feature);
        }
  
        if (feature instanceof ModelArtefactFeature) {
            setModelArtefactFeatureAttributes(element, (ModelArtefactFeature) feature);
        }
  
        if (feature instanceof ChartFeature) {

        }
        
      
        
        if (feature instanceof GeoImageFeature) {
        	// Image features placed over a GeoArtifact take its bounding box as their region,
        	// passed as north, south, east, west.
        	if(artifact instanceof GeoArtifact){
        		IBoundingBox  boundingBox = ((GeoArtifact)artifact).getBoundingBox();
        		if(boundingBox!=null){
        			((GeoImageFeature)feature).setRegion(boundingBox.getHighY(), boundingBox.getLowY(), boundingBox.getHighX(), boundingBox.getLowX());
        		}
        	}
        	      	
        	if (feature instanceof ChartGeoImageFeature) {
                setChartImageFeatureAttributes(element, (ChartGeoImageFeature) feature);

            }else if (feature instanceof ArrowFeature) {
                setArrowFeatureAttributes(element, (ArrowFeature) feature);

            }else if (feature instanceof RadialGradientFeature) {
            	setRadialGradientFeatureAttributes(element, (RadialGradientFeature) feature);

            }else if (feature instanceof TransformableGeoImageFeature) {
            	setTransformableGeoImangeFeatureAttributes(element, (TransformableGeoImageFeature) feature);

            }
        	// Photo features get the photo setters; a feature of exactly the GeoImageFeature class
        	// gets its URL and base image settings; every other image subtype receives a generated
        	// image URL and is registered in the session.
        	if(feature instanceof PhotoFeature){
        		setPhotoFeatureAttributes(element, (PhotoFeature)feature);
        	}else if(feature.getClass().getName().equals(GeoImageFeature.class.getName())){

            	setGeoImageFeatureAttributes(element, (GeoImageFeature) feature);

            }else{
            	setImageUrl((GeoImageFeature)feature);
            }
        	        	
            
  
        } else {

            // Links and screen images get refresh settings; image features other than screen
            // canvases get position, scale and colour settings.
            if (feature instanceof LinkFeature || feature instanceof ImageFeature) {

                setLinkFeatureAttributes(element, (IComponentRefreshable)feature);

            }
            
            if(feature instanceof ImageFeature){
            	if(!(feature instanceof ScreenCanvasFeature)){
            		setImageFeatureAttributes(element, (ImageFeature) feature);
            	}
            	
            }
            
            
            // Smart art features get the image settings as well as their own data.
            if(feature instanceof SmartArtFeature){
            	
            	setImageFeatureAttributes(element, (ImageFeature) feature);

                setSmartArtFeatureAttributes(element,(SmartArtFeature)feature);
            }
            
            
   
            if (feature instanceof ChartLegendFeature) {
                setChartFeatureAttributes(element, (ChartLegendFeature) feature);
            }

          
   
            
            if (feature instanceof LegendImageFeature) {
                setLegendImageFeatureAttributes(element, (LegendImageFeature) feature);
            }
   
            if (feature instanceof MessageImageFeature) {
                setMessageImageFeatureAttributes(element,(MessageImageFeature) feature);
            }
  
            
        }

         
        
        // Placemarks are generated only when a location mode is configured, and the feature is
        // then marked as needing a description.
        if (feature instanceof GeoFeature && StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_GENERATE_PLACEMARK,SECTION_GENERATE_PLACEMARK_KEY))) {

            String placemarkLocation = getScriptableFolderValue(element, SECTION_PLACEMARK_LOCATION,SECTION_PLACEMARK_LOCATION_KEY);

            if (!StringUtils.isNull(placemarkLocation)) {
                feature.setNeedsDescription(true);
                addPlacemarks(source, element, (GeoFeature) feature, placemarkLocation);

            }

        }
  
        // Lines can be tessellated; curves get spline type and control points, with parabolic and
        // gravitated curves taking their extra parameter; dotted lines get dash and space lengths.
        if (feature instanceof LineStringFeature || feature instanceof BaseMultiGeometryFeature) {

            if (feature instanceof LineStringFeature) {
                ((LineStringFeature) feature).setTessellate(StringUtils.getBoolean(getScriptableFolderValue(element,SECTION_TESSELLATE,SECTION_TESSELLATE_KEY)));

            }

            if (feature instanceof CurveString) {
                
            	String splineType = getScriptableFolderValue(element, SECTION_SPLINE_TYPE,SECTION_SPLINE_TYPE_KEY);
            	
                ((CurveString) feature).setSplineType(StringUtils.getInt(splineType));

                String controlPoints = getScriptableFolderValue(element, SECTION_NO_OF_CONTROL_POINTS,SECTION_NO_OF_CONTROL_POINTS_KEY);
              
                ((CurveString) feature).setControlpoints(StringUtils.getInt(controlPoints));
               
                if (feature instanceof ParabolicCurveString) {
                	
                		String centerPointExxageration  = getScriptableFolderValue(element,SECTION_CENTER_POINT_EXAGGERATION,SECTION_CENTER_POINT_EXAGGERATION_KEY);
                		
                        ((ParabolicCurveString) feature).setCenterPointExxageration(StringUtils.getDouble(centerPointExxageration));
                    
                }

                if (feature instanceof GravitatedCurve) {
                	
                	String wireLength = getScriptableFolderValue(element,SECTION_WIRE_LENGTH,SECTION_WIRE_LENGTH_KEY);
                	
                    ((GravitatedCurve) feature).setWireLength(StringUtils.getDouble(wireLength));
                    
                }

            }

            if (feature instanceof DottedLineStringFeature) {

            	String dashLength = getScriptableFolderValue(element,SECTION_DASH_LENGTH,SECTION_DASH_LENGTH_KEY);
            	
                ((DottedLineStringFeature) feature).setDashLength(StringUtils.getDouble(dashLength));

                String spaceLength = getScriptableFolderValue(element,SECTION_SPACE_LENGTH,SECTION_SPACE_LENGTH_KEY);
               
                ((DottedLineStringFeature) feature).setSpaceLength(StringUtils.getDouble(spaceLength));
                
            }

        }

        
        if (feature instanceof LookAtFeature) {

            setLookAtFeatureAttributes(element, (LookAtFeature) feature);

        }
        
        // Camera and custom properties run after all typed setters, so a custom property can
        // override any value set above.
        setCameraFeatureAttributes(element, feature);
        
        setCustomProperties(element, feature);
        
        // The blink flag is read on full builds only; update builds keep the flag of the
        // registered feature, so addBlinkerFeatures is not called again for it.
        if (!isUpdate && feature instanceof GeoFeature) {

        	((GeoFeature) feature).setBlink(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_BLINK,SECTION_IS_BLINK_KEY)));

		        if (((GeoFeature) feature).isBlink()) {
		
		            addBlinkerFeatures((GeoFeature) feature, artifact);
		            feature.addExtendedData(SECTION_IS_BLINK[0], Boolean.TRUE);
		
		        }

	    }

    }

	
	/**
	 * Builds a camera from the section's camera sub-section; the feature gets it only if at least
	 * one value is configured.
	 */
	private void setCameraFeatureAttributes(Element featureElement,Feature feature)
	{
		Element cameraElem=ConfigurationCacheHelper.getFirstConfigurationNode(featureElement, SECTION_CAMERA, SECTION_CAMERA_NODES_KEY);
		if(cameraElem!=null)
		{
			
			com.obrerex.googleearth.Camera camera=new com.obrerex.googleearth.Camera();
			boolean attributeValuePresent=false;
			
			String latitude=getScriptableFolderValue(cameraElem, SECTION_LATITUDE, SECTION_LATITUDE_KEY);
			if(!StringUtils.isNull(latitude))
			{
				camera.setLatitude(StringUtils.getDouble(latitude));
				attributeValuePresent=true;
			}
			
			String longitude=getScriptableFolderValue(cameraElem, SECTION_LONGITUDE, SECTION_LONGITUDE_KEY);
			if(!StringUtils.isNull(longitude))
			{
				camera.setLongitude(StringUtils.getDouble(longitude));
				attributeValuePresent=true;
			}
			
			String altitude=getScriptableFolderValue(cameraElem, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
			if(!StringUtils.isNull(altitude))
			{
				camera.setAltitude(StringUtils.getDouble(altitude));
				attributeValuePresent=true;
			}
			
			String altitudeMode=getScriptableFolderValue(cameraElem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
			if(!StringUtils.isNull(altitudeMode))
			{
				camera.setAltitudeMode(altitudeMode);
				attributeValuePresent=true;
			}
			
			String heading=getScriptableFolderValue(cameraElem, SECTION_HEADING, SECTION_HEADING_KEY);
			if(!StringUtils.isNull(heading))
			{
				camera.setHeading(StringUtils.getDouble(heading));
				attributeValuePresent=true;
			}
			
			String tilt=getScriptableFolderValue(cameraElem, SECTION_TILT, SECTION_TILT_KEY);
			if(!StringUtils.isNull(tilt))
			{
				camera.setTilt(StringUtils.getDouble(tilt));
				attributeValuePresent=true;
			}
			
			String roll=getScriptableFolderValue(cameraElem, SECTION_ROLL, SECTION_ROLL_KEY);
			if(!StringUtils.isNull(roll))
			{
				camera.setRoll(StringUtils.getDouble(roll));
				attributeValuePresent=true;
			}
			
			if(attributeValuePresent)
				feature.setCamera(camera);
		}
	}
	
	/**
	 * Fly-to flag and fly and wait durations come from the section; the canvas collects tourable
	 * features.
	 */
	private void setTourProperties(GeoFeature feature,Element elem)
	{
		Tour tour=new Tour();
		tour.setFlyTo(StringUtils.getBoolean(getScriptableFolderValue(elem, SECTION_IS_FLY_TO_DURATION, SECTION_IS_FLY_TO_DURATION_KEY)));
		tour.setFlyToDuration(StringUtils.getDouble(getScriptableFolderValue(elem, SECTION_FLY_TO_DURATION, SECTION_FLY_TO_DURATION_KEY)));
		tour.setWaitDuration(StringUtils.getDouble(getScriptableFolderValue(elem, SECTION_WAIT_DURATION, SECTION_WAIT_DURATION_KEY)));
		feature.setTour(tour);
		canvas.addTourable(feature);
	}
	
	
	/**
	 * Starts from the global style named by the feature, or its own style, and when the artifact
	 * has a colour or icon builds a new style on top with that colour for icon, line and fill and
	 * that icon URL; the feature then drops its global style reference.
	 */
	private void setStyle(Feature feature,IGeoArtifact artifact)
	{
		FeatureStyle style=null;
		Color color=null;
		String globalStyleId=feature.getGlobalStyleId();
		if(!StringUtils.isNull(globalStyleId))
			style=canvas.getStyle(globalStyleId);
		if(style==null)
			style=feature.getFeatureStyle();
		
		color=artifact.getColor();
		String icon=artifact.getImage();
		if(color!=null||!StringUtils.isNull(icon))
		{
			FeatureStyle tempStyle=new FeatureStyle();
			tempStyle.setStyle(style);
			
			if(color!=null)
			{
				
				tempStyle.setIconColor(color);
				tempStyle.setLineColor(color);
				tempStyle.setFillColor(color);
			}
			
			if(!StringUtils.isNull(icon))
				tempStyle.setIconUrl(icon);
			feature.useGlobalStyle(null);
			feature.setFeatureStyle(tempStyle);
		}
	}
	
	/**
	 * Each look-at value is set only when configured, except the altitude mode, which is set even
	 * when it is null.
	 */
	private void setLookAtFeatureAttributes(Element elem,LookAtFeature feature)
	{
		String value=null;
		
		value=getScriptableFolderValue(elem, SECTION_LATITUDE, SECTION_LATITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setLatitude(StringUtils.getDouble(value));
		
		value=getScriptableFolderValue(elem, SECTION_LONGITUDE, SECTION_LONGITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setLongitude(StringUtils.getDouble(value));
		
		
		value=getScriptableFolderValue(elem, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setAltitude(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_HEADING, SECTION_HEADING_KEY);
		if(!StringUtils.isNull(value))
			feature.setHeading(StringUtils.getDouble(value));
			
		value=getScriptableFolderValue(elem, SECTION_RANGE, SECTION_RANGE_KEY);
		if(!StringUtils.isNull(value))
			feature.setRange(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_TILT, SECTION_TILT_KEY);
		if(!StringUtils.isNull(value))
			feature.setTilt(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
		feature.setAltitudeMode(value);
	}

	/**
	 * For multi-geometry features the placemark becomes a child of the feature itself; otherwise
	 * it takes the section's altitude mode and placemark style and is added to the parent folder
	 * or canvas.
	 */
	private void addPlacemark(Object parent,Element elem,GeoFeature feature,Coordinate coordinate){
		PlacemarkFeature placemark=new PlacemarkFeature(feature.getName());
		placemark.setPoint(coordinate); 

		if(feature instanceof MultiGeometryFeature)
		{
			feature.addChild(placemark);
		}
		else
		{
			String value=null;

			value=getScriptableFolderValue(elem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
			placemark.setAltitudeMode(value);

			value=getScriptableFolderValue(elem, SECTION_PLACEMARK_GLOBALSTYLE_ID, SECTION_PLACEMARK_GLOBALSTYLE_ID_KEY);
			placemark.useGlobalStyle(value);

			if(parent instanceof SimpleFeature)
				((SimpleFeature)parent).addChild(placemark);
			else if(parent instanceof GeoCanvas)
				((GeoCanvas)parent).addChild(placemark);
		}
	}

	/**
	 * "everypoint" puts a placemark on each vertex of a line; other modes place one at the start,
	 * end, or a computed point.
	 */
	private void addPlacemarks(Object parent,Element elem,GeoFeature feature,String mode)
	{
		if("everypoint".equals(mode))
		{
			if(feature instanceof LineStringFeature)
			{
				LineStringFeature lineString=(LineStringFeature)feature;
				Coordinate[] vertices=lineString.getLineCorrdinates();
				int size=vertices==null?0:vertices.length;
				// A closed line repeats its first vertex at the end; the repeat is skipped, so a
				// closed ring of five stored vertices yields four placemarks.
				for(int i=0;i<size;i++){
					// skip the last point when it repeats the first one (closed features)
					
					if(i==size-1&& vertices[0].equals(vertices[size-1]))
						continue;
					addPlacemark(parent, elem, feature, vertices[i]);
				}
			}
			return;
		}
		
		if("start".equals(mode)||"startend".equals(mode))
			addPlacemark(parent, elem, feature, getPoint(feature,0));
		if("end".equals(mode)||"startend".equals(mode))
			addPlacemark(parent, elem, feature, getEndPoint(feature));
		// The percentage is used only by the "ataltitude" mode and by model features in getPoint.
		String value=getScriptableFolderValue(elem, SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE, SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE_KEY);
		double percentage=StringUtils.getDouble(value);
		if("center".equals(mode)||"top".equals(mode)||"bottom".equals(mode)||"ataltitude".equals(mode))
			addPlacemark(parent, elem, feature, getPoint(feature,mode,percentage));
	}

	/**
	 * Returns the point where a placemark goes for a location mode, starting from the feature's
	 * centre of mass and its height.
	 */
	public static Coordinate getPoint(GeoFeature feature,String mode,double percentage)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		double height=0d;
		if(coordinate!=null)
			height=feature.getHeight();
		if(feature instanceof ExtrudedArc ||feature instanceof ExtrudedPolygon)
		{
			//place at minor axis by default
			double angle=0d;
			double radius;
			if(feature instanceof ExtrudedArc)
				radius=((ExtrudedArc)feature).getRadius();
			else
				radius=((ExtrudedPolygon)feature).getRadius();
			// Arcs and polygons put the point on their rim at angle 0, east of the centre:
			// cos(0)=1 and sin(0)=0, so only the longitude changes, by radius times
			// BoundingBox.conversion.
			double newLongitude=coordinate.x+radius*BoundingBox.conversion*Math.cos(angle);
			double newLatitude=coordinate.y+radius*BoundingBox.conversion*Math.sin(angle);
			// Height by mode: bottom 0, center half, ataltitude the given percent, top the full
			// height. For height 200 and 25 percent, ataltitude gives 50.
			if("bottom".equals(mode))
				height=0d;
			if("center".equals(mode))
				height/=2;
			if("ataltitude".equals(mode))
				height*=percentage/100;
			return new Coordinate(newLongitude,newLatitude,height);
		}
		// Lines use the centre of their bounding rectangle at the z of the first vertex.
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();

			if(vertices!=null&&vertices.length>0){
				double loZ = vertices[0].z;
				BoundingRectangle rectangle=new BoundingRectangle(vertices);
				
				//compute midpoint of rectangle.
				coordinate=new Coordinate((rectangle.getLowX()+rectangle.getHighX())/2,(rectangle.getLowY()+rectangle.getHighY())/2,vertices[0].z);
			}
		}
		if(feature instanceof ModelArtefactFeature)	{
			// For model features the percentage value is used directly as z.
			coordinate.z=percentage;
		}
		return coordinate;
	}
	/**
	 * The vertex at index for lines, when present; otherwise the centre of mass.
	 */
	public static Coordinate getPoint(GeoFeature feature,int index)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();
			if(vertices!=null&&index<vertices.length)
				coordinate=vertices[index];
		}
		return coordinate;
	}
	/**
	 * The last vertex for non-empty lines; otherwise the centre of mass.
	 */
	public static Coordinate getEndPoint(GeoFeature feature)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();
			if(vertices!=null&&vertices.length>0)
				coordinate=vertices[vertices.length-1];
		}
		return coordinate;
	}

	/**
	 * For sections flagged as attribute links, adds an attribute holding a dashboard frame link
	 * built from the flash renderer, and returns true so the caller stops processing the section.
	 */
	private boolean addAttributeChartLink(Element element,IArtifact artifact,String dashboardId){
		boolean chartLinkAdded=false;
		if(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))){
			// The attribute name is the configured link attribute name, else the section name,
			// else "ChartLink".
			String linkAttributeName=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME_KEY);
			if(StringUtils.isNull(linkAttributeName))
			{
				linkAttributeName=getScriptableFolderValue(element, SECTION_NAME,SECTION_NAME_KEY);
				if(StringUtils.isNull(linkAttributeName))
					linkAttributeName="ChartLink";
			}
			String linkText=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_NAME,SECTION_SHOW_CHART_LINK_NAME_KEY);
			String windowTitle=getScriptableFolderValue(element, SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
			FlashDescriptionRenderer renderer=getFlashDescriptionRenderer(element,null,dashboardId);
			artifact.addAttribute(linkAttributeName,ScriptUtils.getDashboardFrameLink(URLUtils.decode(renderer.getUrl()),linkText,windowTitle,String.valueOf(layerId),layerName,dashboardId,renderer.getHeight(),renderer.getWidth(),renderer.isPercentage(),renderer.getCustomJSUrl()));
			chartLinkAdded=true;
		}
		return chartLinkAdded;
	}
	
	/**
	 * With showChartAsLink true the chart is added as a clickable attribute named by the section,
	 * or "ChartLink"; otherwise the renderer becomes the feature's description.
	 */
	private void setFlashDescriptionRenderer(Element element,Feature feature)
	{
		String showChartAsLink=getScriptableFolderValue(element, SECTION_SHOW_CHART_AS_LINK, SECTION_SHOW_CHART_AS_LINK_KEY);
		FlashDescriptionRenderer renderer=getFlashDescriptionRenderer(element,feature);
		if(StringUtils.getBoolean(showChartAsLink))
		{
			String linkText=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_NAME,SECTION_SHOW_CHART_LINK_NAME_KEY);
			String windowTitle=getScriptableFolderValue(element, SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
			String linkAttributeName = getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME_KEY);
			if(StringUtils.isNull(linkAttributeName)) linkAttributeName="ChartLink";
			feature.addValue(linkAttributeName,ScriptUtils.getInfoFrameLink(URLUtils.decode(renderer.getUrl()),linkText,windowTitle,false));
		}
		else
			feature.setDescriptionRenderer(renderer);
	}
	

	/**
	 * The dashboard id passed on is the feature's uid, except for dashboard canvases, where it is
	 * the section name.
	 */
	private FlashDescriptionRenderer getFlashDescriptionRenderer(Element element,Feature feature)
	{
		String uid=feature.getUid();
		if(feature instanceof DashboardCanvasFeature){
			//for a dashboard canvas the uid is taken from the configured name.
			uid=getScriptableFolderValue(element, SECTION_NAME,SECTION_NAME_KEY);
		}
		return getFlashDescriptionRenderer(element, feature, uid);
	}

	/**
	 * Builds a flash renderer from the section's name, size, URL and parameters, adding
	 * artefactname, layername, layerid and dashboardid plus any parameters of a fusion chart
	 * feature.
	 */
	private FlashDescriptionRenderer getFlashDescriptionRenderer(Element element,Feature feature,String uid)
	{

		String flashName=getScriptableFolderValue(element, SECTION_NAME, SECTION_NAME_KEY);
		// Sizes are parsed as doubles and truncated, so "250.9" gives 250.
		int flashWidth=(int)StringUtils.getDouble(getScriptableFolderValue(element, SECTION_FLASH_WIDTH, SECTION_FLASH_WIDTH_KEY));
		int flashHeight=(int)StringUtils.getDouble(getScriptableFolderValue(element, SECTION_FLASH_HEIGHT, SECTION_FLASH_HEIGHT_KEY));
		String percentageAsString=getScriptableFolderValue(element, SECTION_IS_PERCENTAGE, SECTION_IS_PERCENTAGE_KEY);
		// An unset percentage flag means the sizes are percentages.
		boolean isPercentage=percentageAsString==null?true:StringUtils.getBoolean(percentageAsString);
		String flashUrl=getScriptableFolderValue(element, SECTION_FLASH_URL, SECTION_FLASH_URL_KEY);
		String[][] flashParameters=getParameters(element, SECTION_FLASH_PARAMETERS, SECTION_FLASH_PARAMETERS_KEY);

		flashParameters=ArrayUtils.add(flashParameters,new String[]{"artefactname",artifactName});
		if(!StringUtils.isNull(layerName))
			flashParameters=ArrayUtils.add(flashParameters,new String[]{"layername",layerName});
		if(!StringUtils.isNull(layerId))
			flashParameters=ArrayUtils.add(flashParameters,new String[]{"layerid",String.valueOf(layerId)});
		
		if(!StringUtils.isNull(uid))
			flashParameters=ArrayUtils.add(flashParameters,new String[]{"dashboardid",uid});
		
		if(feature instanceof FusionChartDashboardFeature){
			FusionChartDashboardFeature dashboardFeature=(FusionChartDashboardFeature)feature;
			Map<String,String> parameters=dashboardFeature.getParameters();
			if(parameters!=null){
				Set<Map.Entry<String,String>> entrySet=parameters.entrySet();
				for (Map.Entry<String,String> entry:entrySet){
					flashParameters=ArrayUtils.add(flashParameters,new String[]{entry.getKey(), entry.getValue()});
				}
			}
		}

		String customJSUrl=getScriptableFolderValue(element,SECTION_CUSTOM_JS_URL,SECTION_CUSTOM_JS_URL_KEY);

		FlashDescriptionRenderer renderer=DescriptionUtils.getFlashDescriptionRenderer(flashName, layerName, layerId, ecoexpml, sessionId, flashUrl, flashWidth, flashHeight, isPercentage, flashParameters,getClientVersion(),needsBbox, getEncodingType(),customJSUrl);

		// Fusion chart features use their flash URL as renderer name and the fusion dashboard
		// template.
		if(feature instanceof FusionChartDashboardFeature){
			renderer.setName(flashUrl);
			renderer.setTemplate("fcdashboard.template");
		}

		if(feature!=null)
			feature.addExtendedData(IConfigurationConstants.SECTION_FLASH_URL[0], renderer.getUrl());
		return renderer;
	}

    /**
     * Builds a video renderer from the section's name, size, URL and parameters, adding
     * artefactname and, when present, layername and layerid; the percentage flag here defaults to
     * false.
     */
    private VideoDescriptionRenderer getVideoDescriptionRenderer(Element featureElement )
    {
        String name = getScriptableFolderValue(featureElement,SECTION_NAME,SECTION_NAME_KEY);
        int width =(int)StringUtils.getDouble(getScriptableFolderValue (featureElement,SECTION_VIDEO_WIDTH,SECTION_VIDEO_WIDTH_KEY));
        int height =(int)StringUtils.getDouble(getScriptableFolderValue(featureElement,SECTION_VIDEO_HEIGHT,SECTION_VIDEO_HEIGHT_KEY));
        boolean isPercentage =StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_IS_PERCENTAGE,SECTION_IS_PERCENTAGE_KEY));
        String urlClass = getScriptableFolderValue(featureElement,SECTION_VIDEO_URL,SECTION_VIDEO_URL_KEY);
        String[][] nameValuePairs =getParameters( featureElement ,  SECTION_VIDEO_PARAMETERS,SECTION_VIDEO_PARAMETERS_KEY);

        nameValuePairs =ArrayUtils.add( nameValuePairs,new String[]{"artefactname",artifactName});
        if(!StringUtils.isNull(layerName) )
        {
            nameValuePairs =ArrayUtils.add( nameValuePairs,new String[]{"layername",layerName});
        }
        if(!StringUtils.isNull(layerId) )
        {
            nameValuePairs =ArrayUtils.add( nameValuePairs,new String[]{"layerid",String.valueOf(layerId)});
        }

        String customJsUrlClass = getScriptableFolderValue(featureElement,SECTION_CUSTOM_JS_URL,SECTION_CUSTOM_JS_URL_KEY);
        return DescriptionUtils.getVideoDescriptionRenderer(name,layerName, layerId, 
                ecoexpml, sessionId, urlClass, width, height,
                isPercentage, nameValuePairs, getClientVersion(), needsBbox, getEncodingType(), customJsUrlClass);
    }

    /**
     * Builds a style from a style section; returns null only for a null element. Each colour uses
     * the shader colour at the shader value when its shader flag is set and a shader exists, and
     * the configured colour otherwise.
     */
    private FeatureStyle createFeatureStyle(Element featureElement )
    {
        FeatureStyle featureStyle=null;
        if(featureElement != null )
        {
            featureStyle = new FeatureStyle();
            String value =null;
            // The shader value is read only when a shader is configured; otherwise it stays 0 and
            // is never used.
            IGradientShadable shader =getColorShader(featureElement);
            double shaderVal =0;
            if(shader !=null)
            {
                shaderVal =StringUtils.getDouble(getScriptableFolderValue(featureElement,SECTION_SHADER_VALUE,SECTION_SHADER_VALUE_KEY) );
        }
            boolean showHighlight =  StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_SHOW_HIGHLIGHT_STYLES,SECTION_SHOW_HIGHLIGHT_STYLES_KEY) );
            value =getScriptableFolderValue(featureElement,SECTION_ICON_SCALE,SECTION_ICON_SCALE_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setIconScale(StringUtils.getDouble(value)) ;
            }

            value =getScriptableFolderValue(featureElement,SECTION_ICON_HEADING,SECTION_ICON_HEADING_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setIconHeading(StringUtils.getDouble(value)) ;
            }

            if( StringUtils.getBoolean( getScriptableFolderValue(featureElement,SECTION_ICON_COLOR_SHADER,SECTION_ICON_COLOR_SHADER_KEY)) && shader !=null   )
            {
                featureStyle.setIconColor(shader.getColor(shaderVal));
            }
            else
            {
                featureStyle.setIconColor(getColor(featureElement,SECTION_ICON_COLOR,SECTION_ICON_COLOR_KEY,SECTION_ICON_COLOR_TRANSPARENCY ,SECTION_ICON_COLOR_TRANSPARENCY_KEY));
            }

            featureStyle.setIconUrl(getUrl( featureElement, SECTION_ICON_URL, SECTION_ICON_URL_KEY));
            featureStyle.setListType(getScriptableFolderValue(featureElement,SECTION_LIST_TYPE,SECTION_LIST_TYPE_KEY));
            featureStyle.setListIconUrl(getUrl( featureElement, SECTION_LIST_ICON_URL,SECTION_LIST_ICON_URL_KEY));

            value =getScriptableFolderValue(featureElement, SECTION_LABEL_SCALE,SECTION_LABEL_SCALE_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setLabelScale(StringUtils.getDouble(value)) ;
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_LABEL_COLOR_SHADER,SECTION_LABEL_COLOR_SHADER_KEY)) && shader !=null  )
            {
                featureStyle.setLabelColor(shader.getColor(shaderVal));
            }
            else
            {
                Color labelColor =getColor(featureElement,SECTION_LABEL_COLOR,SECTION_LABEL_COLOR_KEY,SECTION_LABEL_COLOR_TRANSPARENCY,SECTION_LABEL_COLOR_TRANSPARENCY_KEY);
                if(labelColor!=null)
                {
                    featureStyle.setLabelColor(labelColor);
                }
            }

            value =getScriptableFolderValue(featureElement,SECTION_LINE_WIDTH,SECTION_LINE_WIDTH_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setLineWidth(StringUtils.getDouble(value) );
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement, SECTION_LINE_COLOR_SHADER,SECTION_LINE_COLOR_SHADER_KEY)) && shader!= null)
            {
                featureStyle.setLineColor(shader.getColor(shaderVal));
            }
            else
            {
                featureStyle.setLineColor(getColor(featureElement,SECTION_LINE_COLOR,SECTION_LINE_COLOR_KEY,SECTION_LINE_COLOR_TRANSPARENCY,SECTION_LINE_COLOR_TRANSPARENCY_KEY));
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_FILL_COLOR_SHADER,SECTION_FILL_COLOR_SHADER_KEY) ) && shader !=null)
            {
                featureStyle.setFillColor(shader.getColor(shaderVal));
            }
            else
            {
                featureStyle.setFillColor(getColor(featureElement,SECTION_FILL_COLOR,SECTION_FILL_COLOR_KEY,SECTION_FILL_COLOR_TRANSPARENCY,SECTION_FILL_COLOR_TRANSPARENCY_KEY));
            }

            value =getScriptableFolderValue(featureElement,SECTION_BALLOON_TEXT,SECTION_BALLOON_TEXT_KEY );

            if(!StringUtils.isNull(value ))
            {
                // The $[serverurl] token in balloon text is replaced with the server base URL.
                featureStyle.setBallonText(value.replace("$[serverurl]",ServerUtils.getServerBaseUrl())) ;
            }

            // Highlight settings are read only when showHighlight is true; otherwise the style has
            // none.
            if(showHighlight)
            {
                value = getUrl( featureElement,SECTION_HIGHLIGHT_ICON_URL ,SECTION_HIGHLIGHT_ICON_URL_KEY);
                if(!StringUtils.isNull(value))
                {
                    featureStyle.setHighlightIconUrl(value);
                }
                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_SCALE,SECTION_HIGHLIGHT_ICON_SCALE_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightIconScale(StringUtils.getDouble(value)) ;
                }

                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_HEADING,SECTION_HIGHLIGHT_ICON_HEADING_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightIconHeading(StringUtils.getDouble(value)) ;
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_COLOR_SHADER,SECTION_HIGHLIGHT_ICON_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightIconColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color iconColor =getColor(featureElement,SECTION_HIGHLIGHT_ICON_COLOR,SECTION_HIGHLIGHT_ICON_COLOR_KEY,SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY_KEY);
                    if(iconColor !=null)
                    {
                        featureStyle.setHighlightIconColor(iconColor) ;
                    }
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LABEL_COLOR_SHADER,SECTION_HIGHLIGHT_LABEL_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightLabelColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color labelColor =getColor( featureElement,SECTION_HIGHLIGHT_LABEL_COLOR,SECTION_HIGHLIGHT_LABEL_COLOR_KEY,SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY_KEY);
                    if( labelColor!=null)
                    {
                        featureStyle.setHighlightLabelColor(labelColor);
                    }
                }

                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LABEL_SCALE,SECTION_HIGHLIGHT_LABEL_SCALE_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightLabelScale(StringUtils.getDouble(value)) ;
                }

                value=getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LINE_WIDTH,SECTION_HIGHLIGHT_LINE_WIDTH_KEY);
                if(!StringUtils.isNull(value) )
                {
                    featureStyle.setHighlightLineWidth(StringUtils.getDouble(value)) ;
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement, SECTION_HIGHLIGHT_LINE_COLOR_SHADER ,SECTION_HIGHLIGHT_LINE_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightLineColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color lineColor = getColor( featureElement,SECTION_HIGHLIGHT_LINE_COLOR,SECTION_HIGHLIGHT_LINE_COLOR_KEY,SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY_KEY);
                    if(lineColor !=null)
                    {
                        featureStyle.setHighlightLineColor(lineColor);
                    }
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_FILL_COLOR_SHADER,SECTION_HIGHLIGHT_FILL_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightFillColor(shader.getColor(shaderVal));
                }
                else if(getColor( featureElement,SECTION_HIGHLIGHT_FILL_COLOR,SECTION_HIGHLIGHT_FILL_COLOR_KEY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY_KEY) !=null)
                {
                    Color fillColor = getColor( featureElement,SECTION_HIGHLIGHT_FILL_COLOR,SECTION_HIGHLIGHT_FILL_COLOR_KEY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY_KEY) ;
                    featureStyle.setHighlightFillColor(fillColor);
                }
        }

            // a non-positive label scale hides the label
            if(featureStyle.isHasLabelScale() && featureStyle.getLabelScale()<=0)
            {
                // The existing label colour is replaced with transparent white whenever a scale of
                // zero or less was configured.
                featureStyle.setLabelColor(IColorConstants.TRANSPARENT_WHITE);
            }
            if(featureStyle.isHasHighlightLabelScale() && featureStyle.getHighlightLabelScale()<=0)
            {
                featureStyle.setHighlightLabelColor(IColorConstants.TRANSPARENT_WHITE);
            }


        }
        return featureStyle;
    }

    /**
     * Builds the fusion chart's data URL: a query map of renderer, data source, axis, colour,
     * legend and series settings plus the session, model, layer and dashboard identifiers, sent to
     * the dashboard data renderer.
     */
    private void setFusionChartDashboardFeatureAttributes(Element sectionElement , FusionChartDashboardFeature feature)
    {
        Map queryMap = new HashMap();

        String value = getScriptableFolderValue(sectionElement, SECTION_DATA_RENDERER,SECTION_DATA_RENDERER_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "datarenderer" ,value);
        }

        value =  getScriptableFolderValue(sectionElement, SECTION_DATA_RENDERER_TYPE,SECTION_DATA_RENDERER_TYPE_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "datarenderertype" ,value);
        }

        value =  getScriptableFolderValue(sectionElement, SECTION_DATASOURCE_TYPE,SECTION_DATASOURCE_TYPE_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( SECTION_DATASOURCE_TYPE[0] ,value);
        }

        // For data table sources, a configured data table renderer replaces the data renderer set
        // above, and the table's data source and query are added.
        if(DatasourcetypeType.DATATABLE.toString().equals(value))
        {
            value = getScriptableFolderValue(sectionElement, SECTION_DATATABLE_RENDERER, SECTION_DATATABLE_RENDERER_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "datarenderer" ,value);
            }

            value = getScriptableFolderValue(sectionElement, SECTION_DASHBOARD_DATASOURCE, SECTION_DASHBOARD_DATASOURCE_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "dashboarddatasource" ,value);
            }

            value =  getScriptableFolderValue(sectionElement, SECTION_DATATABLE_QUERY, SECTION_DATATABLE_QUERY_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "datatablequery" ,value);
            }
        }

        value = getScriptableFolderValue(sectionElement, SECTION_XAXIS_FIELD, SECTION_XAXIS_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put("xaxisfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_YAXIS_FIELD, SECTION_YAXIS_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "yaxisfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_XAXIS_LABEL, SECTION_XAXIS_LABEL_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "xaxislabel" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_YAXIS_LABEL, SECTION_YAXIS_LABEL_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "yaxislabel" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_COLOR_FIELD, SECTION_COLOR_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "colorfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "showLegend" ,value);
        }

        queryMap.put( "ecosid" ,sessionId);
        queryMap.put( "artefactname" ,artifactName);
        queryMap.put( "ecoexpmodel" ,ecoexpml);
        queryMap.put( "layername" ,layerName);
        queryMap.put( "layerid" ,String.valueOf(layerId));
        queryMap.put( "dashboardid" ,feature.getName());
        // The feature name serves as both dashboard id and dashboard name.
        queryMap.put( "dashboardname" ,feature.getName());


        // Each series row is read column by column as field, label, colour and chart type, and
        // each column is collected into its own comma-joined list.
        String[][] res =getTableRowData( sectionElement,SECTION_CHART_SERIES_NAMES,SECTION_CHART_SERIES_NAMES_KEY);

        StringBuffer serieFields = new StringBuffer();

        StringBuffer serieColors = new StringBuffer();

        StringBuffer serieLabels = new StringBuffer();

        StringBuffer serieTypes = new StringBuffer();

        // row columns: field, label, color (first character dropped), chart type
        for (int i = 0; i < res.length; i++) {

            for (int j = 0; j < res[i].length; j++) {

                if (j == 0) {

                    serieFields.append(",").append(res[i][j]);

                } else if (j == 1) {

                    serieLabels.append(",").append(res[i][j]);

                } else if (j == 2) {

                    serieColors.append(",").append(res[i][j].substring(1));

                } else {

                    serieTypes.append(",").append(res[i][j]);

                }

            }

        }

        // Each list starts with a comma, which is removed: ",f1,f2" becomes "f1,f2". An empty list
        // is sent as "".
        if(serieFields != null && serieFields.length() > 1){

            queryMap.put("seriesfields", serieFields.substring(1));

        }else{

            queryMap.put("seriesfields", serieFields.toString());

        }

        if(serieLabels.length() > 1){

            queryMap.put("serieslabels", serieLabels.substring(1));

        }else{

            queryMap.put("serieslabels", serieLabels.toString());

        }

        if(serieColors.length() > 1){

            queryMap.put("seriescolors", serieColors.substring(1));

        }else{

            queryMap.put("seriescolors", serieColors.toString());

        }



        if(serieTypes.length() > 1){

            queryMap.put("chartTypes", serieTypes.substring(1));

        }else{

            queryMap.put("chartTypes", serieTypes.toString());

        }
        // The data URL goes to the dashboard data renderer with the query map encoded in the
        // request's encoding; chart width and height are passed as configured text.
        feature.addParameter( "dataURL" , getSession().getServerContextBaseUrl() + "/dashboardDataRenderer.do" +  ServerUtils.getQueryString( queryMap,getEncodingType()) );
        feature.addParameter( "chartWidth" ,getScriptableFolderValue(sectionElement,SECTION_FLASH_WIDTH,SECTION_FLASH_WIDTH_KEY) );
        feature.addParameter( "chartHeight" ,getScriptableFolderValue(sectionElement,SECTION_FLASH_HEIGHT,SECTION_FLASH_HEIGHT_KEY) );


    }

    /**
     * Sets sort order and colour shader; height is set only when configured.
     */
    private void setMultiGeometryFeatureAttributes(Element featureElement ,BaseMultiGeometryFeature multiGeometryFeature)
    {
        multiGeometryFeature.setSortChildren( StringUtils.getBoolean( getScriptableFolderValue(featureElement, SECTION_SORT_CHILDREN,SECTION_SORT_CHILDREN_KEY) ) );

        String value = getScriptableFolderValue(featureElement, SECTION_HEIGHT,SECTION_HEIGHT_KEY,true );
        if(!StringUtils.isNull(value) )
        {
            multiGeometryFeature.setHeight( StringUtils.getDouble(value));
        }
        multiGeometryFeature.setColorShader(getColorShader(featureElement));
    }
    /**
     * Radius is set only when configured. Angles are given in degrees and stored in radians: a
     * negative start becomes 0, and an end of 0 or less, or 360 or more, becomes 360, stored as
     * 2π. Unset angles are left alone.
     */
    private  void setExtrudedArcFeatureAttributes(Element feature,ExtrudedArc extrudedArcFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_RADIUS,SECTION_RADIUS_KEY,true);
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setRadius(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_STARTING_ANGLE,SECTION_STARTING_ANGLE_KEY);
        double startingAngle=StringUtils.getDouble(value);
        if(startingAngle<0) startingAngle=0;
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setStartingAngle(Math.toRadians(startingAngle));
        value=getScriptableFolderValue(feature,SECTION_ENDING_ANGLE,SECTION_ENDING_ANGLE_KEY);
        double endingAngle=StringUtils.getDouble(value);
        if(endingAngle<=0 || endingAngle>=360) endingAngle=360;
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setEndingAngle(Math.toRadians(endingAngle));
    }
    /**
     * Features sharing a label and point are spread out along the configured angle: the n-th
     * repeat, counting from 0, moves by distance times n. With distance 50 the first stays in
     * place, the second moves 50, the third 100.
     */
    private void setAlignmentFeatureAttributes(Element feature,IAutoGeoAlignable alignmentFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_ALIGNMENT_DISTANCE,SECTION_ALIGNMENT_DISTANCE_KEY);
        if(!StringUtils.isNull(value))
        {  
            double distance=StringUtils.getDouble(value);
            if(distance>0)
            {    
                Coordinate p=((GeoFeature)alignmentFeature).getPoint();
                if(p!=null)
                {
                    double angle=0;
                    // The key joins label and coordinates as text, so points must match exactly to
                    // count as the same place.
                    String key=((Feature)alignmentFeature).getLabel()+""+p.x+""+p.y;
                    if(alignmentIndexMap==null)
                        alignmentIndexMap=new HashMap<String,Integer>();
                    Integer i=alignmentIndexMap.get(key);
                    if(i==null) i=-1;
                    i=i+1;
                    alignmentIndexMap.put(key,i);
                    double d=distance*i;
                    alignmentFeature.setAlignmentDistance(d);
                    value=getScriptableFolderValue(feature,SECTION_ALIGNMENT_ANGLE,SECTION_ALIGNMENT_ANGLE_KEY);
                    if(!StringUtils.isNull(value))
                    {
                        angle=StringUtils.getDouble(value);
                        alignmentFeature.setAlignmentAngle(angle);
                    }
                    Coordinate p1=p.getDestinationPoint(angle,d);
                    ((GeoFeature)alignmentFeature).setPoint(p1);
                }
            }
        }     
    }
    
    /**
     * Radius and start angle follow the arc rules; a side count of 3 or less becomes 3, and is
     * applied only when configured.
     */
    private void setExtrudedPolygonFeatureAttributes(Element feature,ExtrudedPolygon extrudedPolygonFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_RADIUS,SECTION_RADIUS_KEY);
        if(!StringUtils.isNull(value))
             extrudedPolygonFeature.setRadius(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_STARTING_ANGLE,SECTION_STARTING_ANGLE_KEY);
        double startingAngle=StringUtils.getDouble(value);
        if(startingAngle<0) startingAngle=0;
        if(!StringUtils.isNull(value))
            extrudedPolygonFeature.setStartingAngle(Math.toRadians(startingAngle));
        value=getScriptableFolderValue(feature,SECTION_SIDES,SECTION_SIDES_KEY);
        int sides=StringUtils.getInt(value);
        if(sides<=3) sides=3;
        if(!StringUtils.isNull(value))
            extrudedPolygonFeature.setNoOfSides(sides);
    }
    
    /**
     * Axes are set only when configured and axis units always; an angle of 0 or less, or 360 or
     * more, becomes 360 and stays in degrees.
     */
    private void setEllipseFeatureAttributes(Element feature,EllipseFeature ellipseFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_MAJOR_AXIS,SECTION_MAJOR_AXIS_KEY);
        if(!StringUtils.isNull(value))
            ellipseFeature.setMajorAxis(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature, SECTION_MINOR_AXIS, SECTION_MINOR_AXIS_KEY);
        if(!StringUtils.isNull(value))  
            ellipseFeature.setMinorAxis(StringUtils.getDouble(value));
        ellipseFeature.setAxisUnits(getScriptableFolderValue(feature, SECTION_AXIS_UNITS, SECTION_AXIS_UNITS_KEY));
        value=getScriptableFolderValue(feature,SECTION_ANGLE,SECTION_ANGLE_KEY);
        double angle =StringUtils.getDouble(value);
        if(angle<=0 || angle >=360) angle=360;
        if(!StringUtils.isNull(value))  
            ellipseFeature.setAngle(angle);
    }
    
    
    /**
     * Periodic and on-stop intervals are parsed as whole numbers; a missing value leaves the
     * feature's interval unchanged.
     */
    private void setRefreshIntervalAttributes(Element feature,IRefreshable refreshFeature)
    {
        String value = getScriptableFolderValue(feature,
                        SECTION_PERIODIC_REFRESH_RATE,
                        SECTION_PERIODIC_REFRESH_RATE_KEY);
        
        if (value != null) 
            refreshFeature.setPeriodicRefreshInterval(
                            StringUtils.getInt(value)); 
        value = getScriptableFolderValue(feature,
                            SECTION_VIEW_REFRESH_RATE,
                            SECTION_VIEW_REFRESH_RATE_KEY);
        if (value != null)
            refreshFeature.setOnStopRefreshInterval(
                            StringUtils.getInt(value));
    }
    /**
     * Configures a folder: autozoom, sort order and, when a refresh type is set, a refresh URL to
     * the entry point that carries the session, camera, configured parameters, request parameters
     * and parent session.
     */
    private void setSimpleFeatureAttributes(Element feature,
                    SimpleFeature simpleFeature)
    {
       
        String refreshType=getScriptableFolderValue(feature, SECTION_REFRESH_TYPE_NAME, SECTION_REFRESH_TYPE_NAME_KEY);
        String value=getScriptableFolderValue(feature,SECTION_AUTOZOOM,SECTION_AUTOZOOM_KEY);
        simpleFeature.setAutoZoom(StringUtils.getBoolean(value));
        // A configured autozoom value is also copied to the canvas and the session for later
        // requests.
        if(!StringUtils.isNull(value))
        {
        	canvas.addExtendedData("autozoom", value);
        	getSession().put("autozoom",value);
        }
        simpleFeature.setSortChildren(StringUtils.getBoolean(
			getScriptableFolderValue(feature,
			SECTION_SORT_CHILDREN,
			SECTION_SORT_CHILDREN_KEY)));
        if (refreshType!= null)
        {
            simpleFeature.setRefreshType(refreshType);
            setRefreshIntervalAttributes(feature,
                                            simpleFeature);
            
            // A camera is created at most once per instance: for the first camera-sensitive
            // folder, or for an onStop or onStoponInterval folder with a positive on-stop
            // interval.
            if(cameraId==null)
            {
                value=getScriptableFolderValue(feature,SECTION_CAMERA_SENSITIVE,SECTION_CAMERA_SENSITIVE_KEY);
                boolean camSensitive=StringUtils.getBoolean(value);
                if(camSensitive || (simpleFeature.getOnStopRefreshInterval()>0  && ((refreshType.equalsIgnoreCase("onStop")) || (refreshType.equalsIgnoreCase("onStoponInterval"))))){
                	cameraId= cameraController.createCamera().getGUID();
                }
            }
            String sourcePageSessionIDs[][]=null;
            value=getScriptableFolderValue(feature,SECTION_INHERIT_PARENT_SESSION,SECTION_INHERIT_PARENT_SESSION_KEY);
            boolean inheritParentSession=true;
            // Unless inheritParentSession is explicitly false, the URL starts with ecosid and,
            // when known, cameraid; with no camera this is one row, [ecosid, session id].
            if(value==null || StringUtils.getBoolean(value)){
                sourcePageSessionIDs=new String[cameraId==null?1:2][2];
                int counter=0;
                sourcePageSessionIDs[counter][0]="ecosid";
                sourcePageSessionIDs[counter++][1]=this.sessionId;
                if(cameraId!=null)
                {    
                    sourcePageSessionIDs[counter][0]="cameraid";
                    sourcePageSessionIDs[counter++][1]=cameraId;
                }
            }
            else
                inheritParentSession=false;
            String	sbtableRowData[][]=ArrayUtils.add(sourcePageSessionIDs,getParameters(feature, SECTION_PARAMETERS,SECTION_PARAMETERS_KEY));
            Map inputParameters=getParameters();
            int inputParameterLength=inputParameters!=null?inputParameters.size():0;
            Element parent=feature.getParentElement();
            // Only folders directly under the experience definition pass on the request's string
            // parameters, each added only if no row with that name, compared ignoring case, exists
            // yet; without inheritance ecosid and cameraid are not copied.
            if(inputParameterLength>0 && parent!=null && parent.getAttributeValue(SECTION_NAME[0]).equalsIgnoreCase(SECTION_EXPERIENCE_DEF[0])){
                int tableLength=sbtableRowData==null?0:sbtableRowData.length;
                
                String header=null;
                String val=null;
                int i=0;
                for(Iterator iter=inputParameters.entrySet().iterator();iter.hasNext();)
                {
                    Map.Entry entry=(Map.Entry)iter.next();
                    header=(String)entry.getKey();
                    // only the request parameters themselves (not the map of search field values)
                    if(!(entry.getValue() instanceof String))
                        continue;
                    val=(String)entry.getValue();
                    boolean alreadyTaken=false;
                    if(!inheritParentSession && ArrayUtils.contains(new String[]{"ecosid","cameraid"},header))
                        continue;
                    for(i=0;i<tableLength;i++){
                        if(header.equalsIgnoreCase(sbtableRowData[i][0])){
                            alreadyTaken=true;
                            break;
                        }
                    }
                    if(!alreadyTaken){
                        sbtableRowData=ArrayUtils.add(sbtableRowData,new String[]{header,val});
                    }
                }
                
            }
            
            value=getScriptableFolderValue(feature,
                            SECTION_ATTACH_TO_PARENT_SESSION,
                            SECTION_ATTACH_TO_PARENT_SESSION_KEY);
            
            // parentecosid is added unless disabled or already present, taking the request's
            // parentecosid or else the current session id.
            if((StringUtils.isNull(value)
                            || StringUtils.getBoolean(value))
                            && !ArrayUtils.contains(sbtableRowData,"parentecosid",0) )
            {
                String parentSessionId= inputParameters!=null
                                ?(String)inputParameters.get("parentecosid"):null;
                if (parentSessionId == null)
                    parentSessionId=sessionId;
                sbtableRowData  = ArrayUtils.add(sbtableRowData,
                								new String[]{"parentecosid",parentSessionId});
            }
            // Refresh event names from the first table column are joined with commas and stored as
            // allEvents when any event rows exist.
            String[][] eventSet = getTableRowData(feature, SECTION_REFRESH_EVENT,SECTION_REFRESH_EVENT_KEY);
            StringBuffer allEvents = null;
            int eventCount = eventSet == null? 0: eventSet.length;
            for (int i=0; i < eventCount;i++) { 
            		
            	if (allEvents == null)
            		allEvents = new StringBuffer();
            	if (!StringUtils.isNull(eventSet[i][0])){
            		allEvents.append(eventSet[i][0]);
            		if(eventCount != i+1)
            			allEvents = allEvents.append(",");
            	}
            }
            if (eventCount > 0 ) 
            	simpleFeature.addExtendedData("allEvents", allEvents);// setting the allEvents string as an extended data
            // The refresh source is the entry point URL with all collected rows as query
            // parameters, with the session id embedded.
            simpleFeature.setRefreshSource(ServerURLUtils.embedJSessionId(
							            ServerUtils.getEntryPointUrl(
							            session.getEntryPointUrl(),sbtableRowData,getEncodingType()),jsessionId));
        }                  
    }
         
    /**
     * URL, resource mappings, rotations and scales; each value is set only when configured, except
     * the mappings, which are always set.
     */
    private void setModelArtefactFeatureAttributes(Element feature,ModelArtefactFeature modelArtefactFeature)
    {    
        String value=getScriptableFolderValue(feature,SECTION_URL,SECTION_URL_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setUrl(value);
        modelArtefactFeature.setResourceMaps(getTableRowData(feature, SECTION_RESOURCE_MAPPINGS,SECTION_RESOURCE_MAPPINGS_KEY));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_X,SECTION_ROTATE_X_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateX(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_Y,SECTION_ROTATE_Y_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateY(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_Z,SECTION_ROTATE_Z_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateZ(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_X,SECTION_SCALE_X_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleX(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_Y,SECTION_SCALE_Y_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleY(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_Z,SECTION_SCALE_Z_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleZ(StringUtils.getDouble(value));
    }
     
    /**
     * Chart type 1 builds meter data and 3 pie data; any other type throws, leaving the feature
     * partly configured.
     */
    private void setChartImageFeatureAttributes(Element geoImageElement,ChartGeoImageFeature feature)
    {
        
        IChartData chartData=null;
        int chartType=StringUtils.getInt(getScriptableFolderValue(geoImageElement,SECTION_CHART_TYPE,SECTION_CHART_TYPE_KEY));
        switch(chartType)
        {
            case 1:
                chartData=(IChartData)getMeterChartData(geoImageElement);
                break;
            case 3:
            	chartData=(IChartData)getPIChartData(geoImageElement);
                break;
            default:
                throw new EHRuntimeException("ChartType = [" +chartType+"] not supported");
        }
        feature.setChartType(chartType);
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        feature.setChartValue(chartData);
    }
    
    /**
     * Sets base image values, arrow size, units, value, colour and, when enabled, the colour
     * shader; sizes are truncated to whole numbers.
     */
    private void setArrowFeatureAttributes(Element geoImageElement,ArrowFeature feature)
    {   
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        feature.setArrowWidth((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_ARROW_WIDTH,
                        SECTION_ARROW_WIDTH_KEY)));
        feature.setArrowHeight((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_ARROW_HEIGHT,
                        SECTION_ARROW_HEIGHT_KEY)));
        feature.setUnits(getScriptableFolderValue(geoImageElement,
                        SECTION_UNITS,
                        SECTION_UNITS_KEY));
        feature.setValue(StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_VALUE,
                        SECTION_VALUE_KEY)));
        feature.setShowValue(StringUtils.getBoolean(getScriptableFolderValue(geoImageElement,
                        SECTION_IS_DISPLAY_VALUE,
                        SECTION_IS_DISPLAY_VALUE_KEY)));
        feature.setArrowColor(getColor(geoImageElement,
                        SECTION_ARROW_COLOR,
                        SECTION_ARROW_COLOR_KEY,
                        SECTION_ARROW_COLOR_TRANSPARENCY,
                        SECTION_ARROW_COLOR_TRANSPARENCY_KEY));
        String value=getScriptableFolderValue(geoImageElement,
                        SECTION_USE_ARROW_COLOR_SHADER,
                        SECTION_USE_ARROW_COLOR_SHADER_KEY);
        if (StringUtils.getBoolean(value))
            feature.setColorable(getColorShader(geoImageElement));
        
    }
    
    /**
     * Sets base image values, radius as a whole number, value, text, colour shader and colour.
     */
    private void setRadialGradientFeatureAttributes(Element geoImageElement,RadialGradientFeature feature)
    {
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        feature.setRadius((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_RADIUS,
                        SECTION_RADIUS_KEY)));
        feature.setValue(StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_VALUE, SECTION_VALUE_KEY)));
        feature.setText(getScriptableFolderValue(geoImageElement,
                        SECTION_TEXT, SECTION_TEXT_KEY));
        feature.setColorable(getColorShader(geoImageElement));
        feature.setColor(ColorUtils.getColor(getColor(geoImageElement,
                        SECTION_COLOR,SECTION_COLOR_KEY,
                        SECTION_COLOR_TRANSPARENCY,
                        SECTION_COLOR_TRANSPARENCY_KEY)));
    }
    
    /**
     * The URL goes through getUrl, so relative paths get the server base and authorization can
     * wrap it; a configured background transparency is applied before the base image settings.
     */
    private void setGeoImageFeatureAttributes(Element geoImageElement,GeoImageFeature feature)
    {
        String value=null;
        feature.setHref(getUrl(geoImageElement,SECTION_URL,SECTION_URL_KEY));
        value=getScriptableFolderValue(geoImageElement,SECTION_BG_COLOR_TRANSPARENCY,SECTION_BG_COLOR_TRANSPARENCY_KEY);
        if(!StringUtils.isNull(value))
            feature.setTransparency(StringUtils.getDouble(value));
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
    }

    /**
     * Sets photo feature properties.
     */
    private void setPhotoFeatureAttributes(Element photoFeatureElement, PhotoFeature photoFeature) {
        // Photo settings come on top of the plain image settings; shape and grid origin are always
        // set, the remaining values only when configured, except draw order, which is always set.
        setGeoImageFeatureAttributes(photoFeatureElement, photoFeature);

        String tempValue = null;
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_SHAPE, SECTION_SHAPE_KEY);
        photoFeature.setPhotoShape(tempValue);

        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_GRID_ORIGIN, SECTION_GRID_ORIGIN_KEY);
        photoFeature.setGridOrigin(tempValue);

        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_MAX_HEIGHT, SECTION_MAX_HEIGHT_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setMaxHeight(StringUtils.getInt(tempValue));
        }
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_MAX_WIDTH, SECTION_MAX_WIDTH_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setMaxWidth(StringUtils.getInt(tempValue));
        }
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_TILE_SIZE, SECTION_TILE_SIZE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setTileSize(StringUtils.getInt(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_LEFT, SECTION_LEFT_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setLeft(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_TOP, SECTION_TOP_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setTop(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_RIGHT, SECTION_RIGHT_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setRight(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_BOTTOM, SECTION_BOTTOM_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setBottom(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_NEAR, SECTION_NEAR_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setNear(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        photoFeature.setDrawOrder(StringUtils.getInt(tempValue));
    }

    /**
     * Sets a TransformableGeoImageFeature's properties based on its layout settings.
     */
    private void setTransformableGeoImangeFeatureAttributes(Element imageFeatureElement,
                                                            TransformableGeoImageFeature transformerImageFeature) {
        // Transformable images use the same resolved URL both as the image link and as the image
        // to transform.
        setGeoImageFeatureAttributes(imageFeatureElement, transformerImageFeature);

        transformerImageFeature.setTransformationType(
                getScriptableFolderValue(imageFeatureElement,
                        SECTION_IMAGETRANSFORM, SECTION_IMAGETRANSFORM_KEY));
        transformerImageFeature.setTransformableImage(
                getUrl(imageFeatureElement, SECTION_URL, SECTION_URL_KEY));
    }

    /**
     * Sets a GeoImageFeature's base properties based on its layout settings.
     */
    private void setBaseGeoImageFeatureAttributes(Element imageFeatureElement, GeoImageFeature geoImageFeature) {
        // Size, scale and orientation are always set; transparency only when configured; refresh
        // settings only when a refresh type is configured.
        geoImageFeature.setImageWidth((int) StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        geoImageFeature.setImageHeight((int) StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_HEIGHT, SECTION_HEIGHT_KEY)));
        geoImageFeature.setImageScale(StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_SCALE, SECTION_SCALE_KEY)));
        geoImageFeature.setOrientation(StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_ORIENTATION, SECTION_ORIENTATION_KEY)));

        String tempValue = null;
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_TRANSPARENCY, SECTION_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            geoImageFeature.setTransparency(StringUtils.getDouble(tempValue));
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_REFRESH_TYPE_NAME, SECTION_REFRESH_TYPE_NAME_KEY);
        if (tempValue != null) {
            geoImageFeature.setRefreshType(tempValue);
            setRefreshIntervalAttributes(imageFeatureElement, geoImageFeature);
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        geoImageFeature.setDrawOrder(StringUtils.getInt(tempValue));

    }

    /**
     * Wraps a resolved URL as the url parameter of the external URL authenticator, together with
     * the configured authentication settings; when isPasswordEncrypted or resetchildlinks is
     * unset, String.valueOf turns it into the text "null".
     */
    private String getAuthorizationUrl(Element element, String previousUrl) {
        String[][] params = new String[6][];

        params[0] = new String[]{
                "authtype", getScriptableFolderValue(element, SECTION_AUTH_TYPE,
                SECTION_AUTH_TYPE_KEY)
        };
        params[1] = new String[]{
                "userid", getScriptableFolderValue(element, SECTION_AUTH_USERID,
                SECTION_AUTH_USERID_KEY)
        };
        params[2] = new String[]{
                "password", getScriptableFolderValue(element, SECTION_AUTH_PASSWORD,
                SECTION_AUTH_PASSWORD_KEY)
        };
        params[3] = new String[]{
                "ispasswordencrypted",
                String.valueOf(getScriptableFolderValue(element, SECTION_IS_PASSWORD_ENCRYPTED,
                        SECTION_IS_PASSWORD_ENCRYPTED_KEY))
        };
        params[4] = new String[]{
                "resetchildlinks",
                String.valueOf(getScriptableFolderValue(element, SECTION_RESET_CHILD_LINKS,
                        SECTION_RESET_CHILD_LINKS_KEY))
        };
        params[5] = new String[]{
                "url", previousUrl
        };

        return getSession().getServerContextBaseUrl() + "noContentServlet/ExternalUrlAuthenticator"
                + ServerUtils.getQueryString(params, getEncodingType());
    }


    /**
     * Sets a link feature's attributes.
     */
    private void setLinkFeatureAttributes(Element linkFeatureElement, IComponentRefreshable link) {
        // A random randvalue parameter makes each refresh URL unique, using & when the URL already
        // has a query after its first character and ? otherwise: a.jsp becomes
        // a.jsp?randvalue=....
        String url = getUrl(linkFeatureElement, SECTION_URL, SECTION_URL_KEY);
        if (!StringUtils.isNull(url)) {
            url += (url.indexOf("?") > 0 ? '&' : "?");
            url += "randvalue=" + Math.random();
        }
        link.setRefreshSource(ServerURLUtils.embedJSessionId(url, this.jsessionId));
        String tempValue = getScriptableFolderValue(linkFeatureElement, SECTION_REFRESH_TYPE_NAME,
                SECTION_REFRESH_TYPE_NAME_KEY);
        if (tempValue != null) {
            link.setRefreshType(tempValue);
            setRefreshIntervalAttributes(linkFeatureElement, link);
        }
    }

    /**
     * Sets a SmartArtFeature's attributes.
     */
    private void setSmartArtFeatureAttributes(Element smartArtFeatureElement,
                                              SmartArtFeature smartArtFeature) {
        // Smart art data is stored in the session under smartart_<layerId>_<name>, for example
        // smartart_7_org; nothing is stored when no data is configured.
        String smartArtURLValue = getScriptableFolderValue(smartArtFeatureElement, SECTION_SMART_ART_URL,
                SECTION_SMART_ART_URL_KEY);
        smartArtFeature.addExtendedData(SECTION_SMART_ART_URL, smartArtURLValue);

        // get name to use as smartart, data store session key
        String smartArtWidgetName = getScriptableFolderValue(smartArtFeatureElement, SECTION_NAME, SECTION_NAME_KEY);
        // get data for smartart
        Map parametersMap = this.getParametersMap(smartArtFeatureElement, SECTION_SMART_ART_DATA,
                SECTION_SMART_ART_DATA_KEY);
        if (parametersMap != null) {
            this.session.put("smartart_" + layerId + "_" + smartArtWidgetName, parametersMap);
        }
    }

    /**
     * This method is called to set the image feature attributes.
     */
    private void setImageFeatureAttributes(Element imageFeatureElement, ImageFeature imageFeature) {
        // Position, units, background colour and draw order are always set; scales and
        // transparencies only when configured.
        String tempValue = null;
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_X_POS, SECTION_X_POS_KEY);
        imageFeature.setXPos(StringUtils.getDouble(tempValue));
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_Y_POS, SECTION_Y_POS_KEY);
        imageFeature.setYPos(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_X_SCALE, SECTION_X_SCALE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setXScale(StringUtils.getDouble(tempValue));
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_Y_SCALE, SECTION_Y_SCALE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setYScale(StringUtils.getDouble(tempValue));
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_TRANSPARENCY, SECTION_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setTransparency(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_LEGEND_POS_UNITS, SECTION_LEGEND_POS_UNITS_KEY);
        imageFeature.setUnits(tempValue);

        imageFeature.setBgColor(getColor(imageFeatureElement, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY));
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setBGTransparency(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        imageFeature.setDrawOrder(StringUtils.getInt(tempValue));

    }

    /**
     * Get the Url using scriptable variable section and key.
     */
    private String getUrl(Element element, String[] section, String key) {
        String url = getScriptableFolderValue(element, section, key);
        if (!StringUtils.isNull(url)) {
            if (url.startsWith("file:///")) {
                // local file url, strip the scheme
                url = url.substring("file:///".length());
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // relative server url, prepend the server base url
                url = ServerUtils.getServerBaseUrl() + url;
            }
        }

        // Authorization wrapping applies to any non-null URL whose section asks for it.
        if ((url != null)
                && StringUtils.getBoolean(getScriptableFolderValue(element,
                SECTION_NEEDS_AUTHORIZATION, SECTION_NEEDS_AUTHORIZATION_KEY))) {
            url = getAuthorizationUrl(element, url);
        }

        return url;
    }

    /**
     * Sets a ChartLegendFeature's properties based on its layout attributes.
     */
    private void setChartFeatureAttributes(Element chartFeatureElement, ChartLegendFeature chartLegendFeature) {
        // Builds meter or pie data like setChartImageFeatureAttributes; the chart name defaults to
        // the feature name, and the image URL is registered last, after the chart data is set.
        String tempValue = null;

        tempValue = getScriptableFolderValue(chartFeatureElement, SECTION_CHART_TYPE, SECTION_CHART_TYPE_KEY);
        int chartType = StringUtils.getInt(tempValue);

        IChartData chartData = null;
        switch (chartType) {
            case 1: // meter chart
                chartData = getMeterChartData(chartFeatureElement);
                break;
            case 3: // pie chart
                chartData = getPIChartData(chartFeatureElement);
                break;
            default:
                throw new EHRuntimeException("ChartType = [" + chartType + "] not supported");
        }

        if (StringUtils.isNull(chartData.getChartName())) {
            chartData.setChartName(chartLegendFeature.getName());
        }

        chartLegendFeature.setChartType(chartType);
        chartLegendFeature.setWidth((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        chartLegendFeature.setHeight((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_HEIGHT, SECTION_HEIGHT_KEY)));
        chartLegendFeature.setScale((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_SCALE, SECTION_SCALE_KEY)));
        chartLegendFeature.setChartValue(chartData);

        setImageUrl(chartLegendFeature);
    }

    /**
     * Gets pie chart data.
     */
    private PIChartData getPIChartData(Element element) {
        // Legend flag, label type, types, values, legend colours and text size come straight from
        // the section.
        PIChartData piChartData = new PIChartData();
        String tempValue = null;
        Object objValue = null;

        tempValue = getScriptableFolderValue(element, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        piChartData.setAddLegend(StringUtils.getBoolean(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_LABEL_TYPE, SECTION_LABEL_TYPE_KEY);
        piChartData.setLabelType(tempValue);

        objValue = getScriptableFolderValueObject(element, SECTION_TYPES, SECTION_TYPES_KEY);
        piChartData.setTypes(objValue);

        objValue = getScriptableFolderValueObject(element, SECTION_VALUES, SECTION_VALUES_KEY);
        piChartData.setValues(objValue);

        piChartData.setLegendBGColor(ColorUtils.getColor(
                getColor(element, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                        SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY)));
        piChartData.setLegendTextColor(
                ColorUtils.getColor(getColor(element, SECTION_FONT_COLOR, SECTION_FONT_COLOR_KEY,
                        SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        piChartData.setLegendTextSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_FONT_SIZE, SECTION_FONT_SIZE_KEY)));

        return piChartData;
    }

    /**
     * Gets Meter Chart data.
     */
    private MeterChartData getMeterChartData(Element element) {
        // Range, critical range, legend, labels, colours, values, tick styling, angle and
        // intervals for a meter chart.
        MeterChartData meterChartData = new MeterChartData();
        String tempValue = null;
        Object objValue = null;
        tempValue = getScriptableFolderValue(element, SECTION_UNITS, SECTION_UNITS_KEY);
        meterChartData.setUnits(tempValue);

        tempValue = getScriptableFolderValue(element, SECTION_MIN, SECTION_MIN_KEY);
        meterChartData.setMin(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_MAX, SECTION_MAX_KEY);
        meterChartData.setMax(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_C_MIN, SECTION_C_MIN_KEY);
        double temp = StringUtils.getDouble(tempValue);
        // A critical minimum below the range minimum is ignored, as is a critical maximum above
        // the range maximum.
        if (temp >= meterChartData.getMin()) {
            meterChartData.setCriticalMin(temp);
        }

        tempValue = getScriptableFolderValue(element, SECTION_C_MAX, SECTION_C_MAX_KEY);
        temp = StringUtils.getDouble(tempValue);
        if (temp <= meterChartData.getMax()) {
            meterChartData.setCriticalMax(temp);
        }

        tempValue = getScriptableFolderValue(element, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        meterChartData.setAddLegend(StringUtils.getBoolean(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_DRAW_NEEDLE_LABEL, SECTION_DRAW_NEEDLE_LABEL_KEY);
        meterChartData.setDrawNeedleLabel(StringUtils.getBoolean(tempValue));

        objValue = getScriptableFolderValueObject(element, SECTION_TYPES, SECTION_TYPES_KEY);
        meterChartData.setLabels(objValue);

        objValue = getScriptableFolderValueObject(element, SECTION_COLORS, SECTION_COLORS_KEY);
        meterChartData.setColors(objValue);

        // Values may be rows of label and value, a plain array turned into Double[] with null
        // entries left null, or a single value. With the legend on, labels get the rounded value
        // appended, as in Speed (42).
        objValue = getScriptableFolderValueObject(element, SECTION_VALUE, SECTION_VALUE_KEY);
        if (objValue instanceof Object[][]) {
            Object[][] tempValues = (Object[][]) objValue;
            for (int j = 0, k = tempValues.length; j < k; j++) {
                if (tempValues[j] == null || tempValues[j][0] == null || tempValues[j][1] == null) {
                    continue;
                }
                if (StringUtils.isNull(tempValues[j][1])) {
                    meterChartData.addValue(tempValues[j][0].toString(),
                            StringUtils.getDouble(tempValues[j][1].toString()));
                } else if (meterChartData.isAddLegend()) {
                    meterChartData.addValue(
                            tempValues[j][0].toString() + " (" + NumberUtils.roundDouble(tempValues[j][1]) + ")",
                            StringUtils.getDouble(tempValues[j][1].toString()));
                } else {
                    meterChartData.addValue(tempValues[j][0].toString(),
                            StringUtils.getDouble(tempValues[j][1].toString()));
                }
            }
        } else if (objValue instanceof Object[]) {
            Object[] tempValues = (Object[]) objValue;
            Double[] doubleValues = new Double[tempValues.length];
            for (int j = 0, k = doubleValues.length; j < k; j++) {
                if (tempValues[j] == null) {
                    continue;
                }
                doubleValues[j] = StringUtils.getDouble(tempValues[j].toString());
            }
            meterChartData.setValues(doubleValues);
        } else if (objValue != null) {
            meterChartData.setValue(StringUtils.getDouble(objValue.toString()));
        }

        meterChartData.setLegendBGColor(ColorUtils.getColor(
                getColor(element, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                        SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setLegendTextColor(
                ColorUtils.getColor(getColor(element, SECTION_FONT_COLOR, SECTION_FONT_COLOR_KEY,
                        SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setLegendTextSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_FONT_SIZE, SECTION_FONT_SIZE_KEY)));
        meterChartData.setTickLabelColor(
                ColorUtils.getColor(getColor(element, SECTION_TICK_LABEL_COLOR, SECTION_TICK_LABEL_COLOR_KEY,
                        SECTION_TICK_LABEL_COLOR_TRANSPARENCY, SECTION_TICK_LABEL_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setTickLabelSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_LABEL_SIZE, SECTION_TICK_LABEL_SIZE_KEY)));
        meterChartData.setTickStrokeSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_STROKE_SIZE, SECTION_TICK_STROKE_SIZE_KEY)));
        meterChartData.setTickSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_SIZE, SECTION_TICK_SIZE_KEY)));
        meterChartData.setAngle(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_ANGLE, SECTION_ANGLE_KEY)));

        //get meter intervals
        addMeterIntervals(element, meterChartData);

        return meterChartData;
    }

    /**
     * Interval bounds are parsed and truncated to whole numbers; an interval is kept only when low
     * < high, so 10.7 and 10.2 both become 10 and the interval is dropped.
     */
    private void addMeterIntervals(Element namedFolder, MeterChartData chartData) {
        List configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(namedFolder, SECTION_INTERVALS,
                SECTION_INTERVALS_NODES_KEY);
        int size = (configurationNodes == null) ? 0 : configurationNodes.size();
        Element intervalFolder = null;
        String name = null;
        String color = null;
        int low = 0;
        int high = 0;
        String lowString = null;
        String highString = null;

        for (int i = 0; i < size; i++) {
            intervalFolder = (Element) configurationNodes.get(i);
            name = getScriptableFolderValue(intervalFolder, SECTION_NAME, SECTION_NAME_KEY);
            color = getScriptableFolderValue(intervalFolder, SECTION_COLOR, SECTION_COLOR_KEY);
            lowString = getScriptableFolderValue(intervalFolder, SECTION_LOW, SECTION_LOW_KEY);
            low = (int) StringUtils.getDouble(lowString);
            highString = getScriptableFolderValue(intervalFolder, SECTION_HIGH, SECTION_HIGH_KEY);
            high = (int) StringUtils.getDouble(highString);
            if (low < high) {
                chartData.addInterval(name, low, high, color);
            }
        }
    }

    private void setMessageImageFeatureAttributes(Element namedFolder, MessageImageFeature imageFeature) {
        // The first column of each label row becomes a message with flag 'N'; null rows are
        // skipped.
        String[][] labels = getTableRowData(namedFolder, SECTION_LABELS, SECTION_LABELS_KEY);
        int l = (labels == null) ? 0 : labels.length;
        for (int i = 0; i < l; i++) {
            if (labels[i] != null) {
                imageFeature.setMessage(labels[i][0], 'N');
            }
        }
        imageFeature.setTitle(imageFeature.getName());
        imageFeature.setWidth(StringUtils
                .getInt(getScriptableFolderValue(namedFolder, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        imageFeature.setHeight(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_HEIGHT,
                SECTION_HEIGHT_KEY)));
        imageFeature.setOffsetLeft(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_OFFSET_LEFT,
                SECTION_OFFSET_LEFT_KEY)));
        imageFeature.setOffsetTop(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_OFFSET_TOP,
                SECTION_OFFSET_TOP_KEY)));
        imageFeature.setOffsetSpacing(StringUtils.getDouble(getScriptableFolderValue(namedFolder,
                SECTION_OFFSET_SPACING, SECTION_OFFSET_SPACING_KEY)));
        imageFeature.setFontColor(ColorUtils.getColor(getColor(namedFolder, SECTION_FONT_COLOR,
                SECTION_FONT_COLOR_KEY, SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        imageFeature.setFontSize(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_SIZE,
                SECTION_FONT_SIZE_KEY)));
        imageFeature.setFontStyle(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_STYLE,
                SECTION_FONT_STYLE_KEY)));
        setImageUrl(imageFeature);
    }

    /**
     * With a colour shader the legend draws a gradient with the configured number of steps, 4 when
     * unset or not positive; otherwise it lists the rows of name and colour from the legend
     * properties table.
     */
    private void setLegendImageFeatureAttributes(Element namedFolder, LegendImageFeature imageFeature) {
        Object[][] legendsProperties = null;
        int l = 0;
        imageFeature.setTitle(imageFeature.getName());
        imageFeature
                .setUnit(getScriptableFolderValue(namedFolder, SECTION_LEGEND_UNITS, SECTION_LEGEND_UNITS_KEY));
        IGradientShadable colorShader = getColorShader(namedFolder);
        if (colorShader != null) {
            imageFeature.setColorable(colorShader);
            int noOfLegends = StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_NO_OF_LEGENDS,
                    SECTION_NO_OF_LEGENDS_KEY));
            noOfLegends = (noOfLegends <= 0) ? 4 : noOfLegends;
            imageFeature.setNoOfLegends(noOfLegends);
        } else {
            legendsProperties = getTableRowObjectData(namedFolder, SECTION_LEGEND_PROPERTIES,
                    SECTION_LEGEND_PROPERTIES_KEY);
            l = (legendsProperties == null) ? 0 : legendsProperties.length;
            for (int i = 0; i < l; i++) {
                if ((legendsProperties[i] != null) && (legendsProperties[i].length > 1)) {
                    imageFeature.addLegend(legendsProperties[i][0], ColorUtils.getColor(legendsProperties[i][1], null));
                }
            }
        }
        imageFeature
                .setLegendShape(getScriptableFolderValue(namedFolder, SECTION_LEGEND_SHAPE, SECTION_LEGEND_SHAPE_KEY));
        imageFeature.setFontColor(ColorUtils.getColor(getColor(namedFolder, SECTION_FONT_COLOR,
                SECTION_FONT_COLOR_KEY, SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        imageFeature.setFontSize(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_SIZE,
                SECTION_FONT_SIZE_KEY)));
        imageFeature.setFontStyle(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_STYLE,
                SECTION_FONT_STYLE_KEY)));
        setImageUrl(imageFeature);
    }

    /**
     * Sets the image URL and stores the feature in the session under its uid, where the image
     * request can find it.
     */
    private void setImageUrl(ImageFeature imageFeature) {
        imageFeature.setHref(getImageUrl(imageFeature));
        getSession().put(imageFeature.getUid(), imageFeature);
    }

    /**
     * An overlay registers itself and each of its raster sub-overlays the same way.
     */
    private void setImageUrl(ImageOverlayFeature groundOverlay) {
        setImageUrl((GeoImageFeature) groundOverlay);
        ImageOverlayFeature[] features = groundOverlay.getRasterImageOverlays();
        int l = (features == null) ? 0 : features.length;
        for (int i = 0; i < l; i++) {
            setImageUrl(features[i]);
        }
    }

    private void setImageUrl(GeoImageFeature imageFeature) {
        imageFeature.setHref(getImageUrl(imageFeature));
        getSession().put(imageFeature.getUid(), imageFeature);
    }

    /**
     * Image URLs carry ecosid and featureid, plus cameraid when a camera id is known, so the array
     * has 2 or 3 rows.
     */
    private String getImageUrl(Feature imageFeature) {
        int i = 0;
        String[][] names_values = new String[(cameraId == null) ? 2 : 3][2];
        names_values[i][0] = "ecosid";
        names_values[i++][1] = sessionId;
        names_values[i][0] = "featureid";
        names_values[i++][1] = imageFeature.getUid();
        if (cameraId != null) {
            names_values[i][0] = "cameraid";
            names_values[i++][1] = cameraId;
        }
        return ServerURLUtils.embedJSessionId(ServerUtils.getImageUrl(names_values, getEncodingType()), jsessionId);
    }

    /**
     * Creates the shader class named by the section by reflection and sets its colour and value
     * range; returns null when no type is given, the class is not a gradient shader, or either
     * colour is missing.
     */
    private IGradientShadable getColorShader(Element namedFolder) {
        String shaderType = null;
        Object shaderObj = null;
        IGradientShadable colorShader = null;
        shaderType = getScriptableFolderValue(namedFolder, SECTION_SHADER_TYPE, SECTION_SHADER_TYPE_KEY);
        if (!StringUtils.isNull(shaderType)) {
            shaderObj = reflectionUtilsWrapper.getInstance(shaderType);
            if (shaderObj instanceof IGradientShadable) {
                colorShader = (IGradientShadable) shaderObj;
                String minColor = getScriptableFolderValue(namedFolder, SECTION_SHADER_MIN_COLOR,
                        SECTION_SHADER_MIN_COLOR_KEY);
                String minTransparency = getScriptableFolderValue(namedFolder,
                        SECTION_SHADER_MIN_COLOR_TRANSPARENCY, SECTION_SHADER_MIN_COLOR_TRANSPARENCY_KEY);
                if (StringUtils.isNull(minColor)) {
                    return null;
                } else {
                    colorShader.setMinColor(ColorUtils.getColor(minColor, minTransparency));
                }
                String maxColor = getScriptableFolderValue(namedFolder, SECTION_SHADER_MAX_COLOR,
                        SECTION_SHADER_MAX_COLOR_KEY);
                String maxTransparency = getScriptableFolderValue(namedFolder,
                        SECTION_SHADER_MAX_COLOR_TRANSPARENCY, SECTION_SHADER_MAX_COLOR_TRANSPARENCY_KEY);
                if (StringUtils.isNull(maxColor)) {
                    return null;
                } else {
                    colorShader.setMaxColor(ColorUtils.getColor(maxColor, maxTransparency));
                }
                String minimum = getScriptableFolderValue(namedFolder, SECTION_SHADER_MIN_VALUE,
                        SECTION_SHADER_MIN_VALUE_KEY);
                colorShader.setMin(StringUtils.getDouble(minimum));
                String maximum = getScriptableFolderValue(namedFolder, SECTION_SHADER_MAX_VALUE,
                        SECTION_SHADER_MAX_VALUE_KEY);
                colorShader.setMax(StringUtils.getDouble(maximum));
            }
        }
        return colorShader;
    }

    /**
     * Combines a scripted colour value with its optional transparency through ColorUtils.
     */
    private Color getColor(Element namedFolder, String[] colorSection, String colorKey,
            String[] transparencySection, String transparencyKey) {
        Object color = getScriptableFolderValueObject(namedFolder, colorSection, colorKey);
        String transparency = getScriptableFolderValue(namedFolder, transparencySection, transparencyKey);
        return ColorUtils.getColor(color, transparency);
    }

    /**
     * Returns [name, colour] pairs for global style sections whose names are listed, taking the
     * line colour by default or when the type is "line", or the fill or icon colour for "fill" or
     * "icon".
     */
    private Object[][] getGlobalStyleColors(Element namedFolder, String colorType, String[] featureNames) {
        List configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(namedFolder, SECTION_GLOBALSTYLE,
                SECTION_GLOBALSTYLE_NODES_KEY);
        int size = (configurationNodes == null) ? 0 : configurationNodes.size();
        Element globalStyleFolder = null;
        String featureName = null;
        Color featureColor = null;
        Object[] featureColorPair = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            globalStyleFolder = (Element) configurationNodes.get(i);
            featureName = getScriptableFolderValue(globalStyleFolder, SECTION_NAME, SECTION_NAME_KEY);
            if (ArrayUtils.contains(featureNames, featureName)) {
                if ((colorType == null) || ("line".equals(colorType))) {
                    featureColor = getColor(globalStyleFolder, SECTION_LINE_COLOR, SECTION_LINE_COLOR_KEY,
                            SECTION_LINE_COLOR_TRANSPARENCY, SECTION_LINE_COLOR_TRANSPARENCY_KEY);
                } else if ("fill".equals(colorType)) {
                    featureColor = getColor(globalStyleFolder, SECTION_FILL_COLOR, SECTION_FILL_COLOR_KEY,
                            SECTION_FILL_COLOR_TRANSPARENCY, SECTION_FILL_COLOR_TRANSPARENCY_KEY);
                } else if ("icon".equals(colorType)) {
                    featureColor = getColor(globalStyleFolder, SECTION_ICON_COLOR, SECTION_ICON_COLOR_KEY,
                            SECTION_ICON_COLOR_TRANSPARENCY, SECTION_ICON_COLOR_TRANSPARENCY_KEY);
                }
                if (!StringUtils.isNull(featureName) && (featureColor != null)) {
                    featureColorPair = new Object[2];
                    featureColorPair[0] = featureName;
                    featureColorPair[1] = featureColor;
                    list.add(featureColorPair);
                }
            }
        }
        return (Object[][]) list.toArray(new Object[list.size()][]);
    }

    /**
     * Same pairs as getGlobalStyleColors, but read from styles already on the canvas; names
     * without a canvas style are skipped.
     */
    private Object[][] getFeatureStyleColors(String colorType, String[] featureNames) {
        int size = (featureNames == null) ? 0 : featureNames.length;
        FeatureStyle style = null;
        Object[] featureColorPair = null;
        List list = new ArrayList();
        Color featureColor = null;
        for (int i = 0; i < size; i++) {
            style = canvas.getStyle(featureNames[i]);
            if (style != null) {
                if ((colorType == null) || ("line".equals(colorType))) {
                    featureColor = style.getLineColor();
                } else if ("fill".equals(colorType)) {
                    featureColor = style.getFillColor();
                } else if ("icon".equals(colorType)) {
                    featureColor = style.getIconColor();
                }
                if (!StringUtils.isNull(featureNames[i]) && (featureColor != null)) {
                    featureColorPair = new Object[2];
                    featureColorPair[0] = featureNames[i];
                    featureColorPair[1] = featureColor;
                    list.add(featureColorPair);
                }
            }
        }
        return (Object[][]) list.toArray(new Object[list.size()][]);
    }

    /**
     * Dotted path of names from the topmost Feature ancestor down to this feature, built
     * recursively: parent Roads and child Main give Roads.Main.
     */
    private String getFolderPath(Feature feature) {
        Feature parent = feature.getParent();
        String featureName = feature.getName();
        return (parent == null) ? featureName : getFolderPath(parent) + '.' + featureName;
    }

    private boolean evaluatePreProcessor(Element namedFolder, IArtifact artifact, Camera camera) {
        return evaluateProcessor(namedFolder, artifact, null, camera, SECTION_PRE_PROCESSOR,
                SECTION_PRE_PROCESSOR_NODES_KEY);
    }

    private boolean evaluatePreProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera) {
        return evaluateProcessor(namedFolder, artifact, feature, camera, SECTION_PRE_PROCESSOR,
                SECTION_PRE_PROCESSOR_NODES_KEY);
    }

    private boolean evaluatePostProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera) {
        return evaluateProcessor(namedFolder, artifact, feature, camera, SECTION_POST_PROCESSOR,
                SECTION_POST_PROCESSOR_NODES_KEY);
    }

    /**
     * Runs the processor section's script and then the constraint manager's verdict for the
     * artifact and feature; a section without that processor counts as accepted.
     */
    private boolean evaluateProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera,
            String[] processorName, String processorNodesKey) {
        Element processorFolder = ConfigurationCacheHelper.getFirstConfigurationNode(namedFolder, processorName,
                processorNodesKey);
        if (processorFolder != null) {
            executeScript(processorFolder);
            return constraintManager.applyConstraints(processorFolder, artifact, feature);
        } else {
            return true;
        }
    }
}
