package com.obrerex.magma.drivers.googleearth;

import com.obrerex.googleearth.Document;
import com.obrerex.googleearth.Kml;
import com.obrerex.googleearth.Link;
import com.obrerex.googleearth.NetworkLink;
import com.obrerex.magma.designtime.artifact.ITimeInstancable;
import com.obrerex.magma.geom.BaseMultiGeometryFeature;
import com.obrerex.magma.interaction.DefaultLODManager;
import com.obrerex.magma.interaction.IServiceble;
import com.obrerex.magma.interaction.LevelOfDetail;
import com.obrerex.magma.models.BuffererdGeoImageFeature;
import com.obrerex.magma.models.BuffererdImageFeature;
import com.obrerex.magma.models.DashboardCanvasFeature;
import com.obrerex.magma.models.DottedLineStringFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FusionChartDashboardFeature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.magma.models.ImageOverlayFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.LinkFeature;
import com.obrerex.magma.models.LookAtFeature;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.PhotoFeature;
import com.obrerex.magma.models.PlacemarkFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.Tour;
import com.obrerex.magma.models.util.ApplicationLog;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Verifier;

/**
 * Renders a {@link GeoCanvas} and its feature tree as a KML 2.2 document.
 * <p>
 * The canvas becomes the Document (id {@value #DOCUMENT_ID}) with its extended data, its global
 * styles as shared styles and its tour (gx:Tour). The features become:
 * <ul>
 * <li>folders of features (Feature, SimpleFeature) Folder, or NetworkLink when loaded from a
 * source; LinkFeature NetworkLink,</li>
 * <li>PlacemarkFeature a Placemark with a Point, LineStringFeature (and its curves) a LineString,
 * or a Polygon when closed, DottedLineStringFeature a MultiGeometry of its dashes,
 * BaseMultiGeometryFeature a MultiGeometry of its polygons and of the points of its placemarks,
 * ModelArtefactFeature a Model,</li>
 * <li>GeoImageFeature a GroundOverlay over its region, or a Placemark showing the image as its
 * icon; ImageOverlayFeature a GroundOverlay with its tiles; PhotoFeature a PhotoOverlay;
 * ImageFeature a ScreenOverlay,</li>
 * <li>LookAtFeature the view (LookAt) of the folder holding it.</li>
 * </ul>
 * Every feature carries its id (uid), name, visibility, open state, description, view (LookAt or
 * Camera), time span, style (shared style url and/or inline style), region (level of detail) and
 * extended data. The logs of the canvas are sent as the message of a NetworkLinkControl. An update
 * canvas sends its updated features as a change of the document loaded from the refresh source
 * of their folder.
 * <p>
 * Images drawn by the server are linked by their url; when the output is stored (or an image has
 * no url) they are written to the images directory and linked relatively, prefixed with
 * {@value #SYSTEM_GENERATED_IMAGES_PREFIX}.
 */
public class RenderKML {

	public static final Namespace KML_NAMESPACE = Namespace.getNamespace("http://www.opengis.net/kml/2.2");

	public static final Namespace GX_NAMESPACE = Namespace.getNamespace("gx", "http://www.google.com/kml/ext/2.2");

	/** the id of every rendered document, the target of the creations of updates */
	public static final String DOCUMENT_ID = "document";

	/** the prefix of the links of the images written to the images directory */
	public static final String SYSTEM_GENERATED_IMAGES_PREFIX = "../";

	/** the format of dates in extended data */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/** the range (metres) of the view of a tour stop without a camera */
	private static final double DEFAULT_TOUR_RANGE = 1000d;

	private static final String ALTITUDE_CLAMP_TO_GROUND = "clampToGround";

	private static String imageBaseDirectory;

	private static String imagesDirectory;

	private static int updateStyleCounter;

	/** true when the images are written to disk */
	private final boolean storeOutput;

	/** the directory the output is stored in */
	private final String outputDirectory;

	/** the prefix of the names of the images written */
	private final String fileName;

	/** canvas style name to style id */
	private final Map<String, String> styleIds = new HashMap<String, String>();

	private RenderKML(boolean storeOutput, String outputDirectory, String fileName) {
		this.storeOutput = storeOutput;
		this.outputDirectory = outputDirectory;
		this.fileName = fileName;
	}

	// ------------------------------------------------------------------------
	// settings
	// ------------------------------------------------------------------------

	/**
	 * @param directory the directory the stored outputs (and so the relative image links) are
	 *            based on, by default the upload directory
	 */
	public static void setImageBaseDirectory(String directory) {
		imageBaseDirectory = directory;
	}

	public static String getImageBaseDirectory() {
		return imageBaseDirectory;
	}

	/**
	 * @param directory the directory the images drawn by the server are written to
	 */
	public static void setImagesDirectory(String directory) {
		imagesDirectory = directory;
	}

	public static String getImagesDirectory() {
		return imagesDirectory;
	}

	/**
	 * @param timeSlice a time slice of {@link ITimeInstancable}
	 * @return the date format of KML times of that precision: year (decade and year), year-month,
	 *         date, or date and time rounded to the hour, minute or second (the default)
	 */
	public static String getTimeFormat(int timeSlice) {
		switch (timeSlice) {
		case ITimeInstancable.TIME_SLICE_DECADE:
		case ITimeInstancable.TIME_SLICE_YEAR:
			return "yyyy";
		case ITimeInstancable.TIME_SLICE_MONTH:
			return "yyyy-MM";
		case ITimeInstancable.TIME_SLICE_DAY:
			return "yyyy-MM-dd";
		case ITimeInstancable.TIME_SLICE_HOUR:
			return "yyyy-MM-dd'T'HH':00:00'";
		case ITimeInstancable.TIME_SLICE_MINUTE:
			return "yyyy-MM-dd'T'HH:mm':00'";
		default:
			return DATE_TIME_FORMAT;
		}
	}

	// ------------------------------------------------------------------------
	// entry points
	// ------------------------------------------------------------------------

	/**
	 * Renders the canvas with its images linked by their urls.
	 */
	public static Kml render(GeoCanvas canvas) {
		return render(canvas, false, null, null);
	}

	/**
	 * Renders the canvas.
	 * 
	 * @param storeOutput true when the output is stored: the images drawn by the server are then
	 *            written to the images directory and linked relatively
	 * @param outputDirectory the directory the output is stored in, the image base directory when
	 *            none is given
	 * @param fileName the name of the stored output, the prefix of the names of its images
	 * @throws KMLRenderingException when the canvas can not be rendered
	 */
	public static Kml render(GeoCanvas canvas, boolean storeOutput, String outputDirectory, String fileName) {
		if (canvas == null) {
			throw new KMLRenderingException("No canvas to render");
		}
		try {
			return new RenderKML(storeOutput, outputDirectory, fileName).renderCanvas(canvas);
		} catch (KMLRenderingException e) {
			throw e;
		} catch (Throwable t) {
			throw new KMLRenderingException("Error [" + t.getLocalizedMessage() + "] occurred while rendering the canvas ["
					+ canvas.getName() + "]", t);
		}
	}

	/**
	 * Renders a document linking the given KML files, each by a network link whose href is the
	 * file's path relative to the directory above its own (e.g. "files/a.kml"), as they lie in the
	 * KMZ holding them.
	 */
	public static Kml render(String[] kmlFiles) {
		Element kml = new Element("kml", KML_NAMESPACE);
		kml.addNamespaceDeclaration(GX_NAMESPACE);
		Element document = element("Document");
		document.setAttribute("id", DOCUMENT_ID);
		kml.addContent(document);
		int count = kmlFiles == null ? 0 : kmlFiles.length;
		for (int i = 0; i < count; i++) {
			if (kmlFiles[i] == null) {
				continue;
			}
			File file = new File(kmlFiles[i]);
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			Element networkLink = element("NetworkLink");
			addText(networkLink, "name", dot > 0 ? name.substring(0, dot) : name);
			addText(networkLink, "visibility", "1");
			Element link = element("Link");
			String parent = file.getParentFile() == null ? null : file.getParentFile().getName();
			addText(link, "href", parent == null || parent.length() == 0 ? name : parent + "/" + name);
			networkLink.addContent(link);
			document.addContent(networkLink);
		}
		return toKml(kml);
	}

	// ------------------------------------------------------------------------
	// canvas
	// ------------------------------------------------------------------------

	private Kml renderCanvas(GeoCanvas canvas) {
		Element kml = new Element("kml", KML_NAMESPACE);
		kml.addNamespaceDeclaration(GX_NAMESPACE);

		Element control = getNetworkLinkControl(canvas);
		if (control != null) {
			kml.addContent(control);
		}

		Element document = element("Document");
		document.setAttribute("id", DOCUMENT_ID);
		kml.addContent(document);
		List<Feature> children = canvas.getChildren();
		if (canvas.isRoot()) {
			addText(document, "name", canvas.getName());
			addText(document, "open", "1");
		}
		LookAtFeature lookAt = getLookAt(children);
		if (lookAt != null) {
			document.addContent(getLookAt(lookAt));
		}
		// the shared styles
		for (Map.Entry<String, FeatureStyle> entry : canvas.getStyles().entrySet()) {
			addSharedStyle(document, getStyleId(entry.getKey()), entry.getValue());
		}
		Element extendedData = getExtendedData(canvas.getExtendedData(), null);
		if (extendedData != null) {
			document.addContent(extendedData);
		}
		for (Feature child : children) {
			if (canvas.isUpdate() && isUpdateContainer(child)) {
				// sent in the network link control
				continue;
			}
			addFeature(document, child);
		}
		Element tour = getTour(canvas.getTourables());
		if (tour != null) {
			document.addContent(tour);
		}
		return toKml(kml);
	}

	/**
	 * @return the kml object of the kml element, its document bean holding the network links at the
	 *         top of the document
	 */
	private static Kml toKml(Element kml) {
		RenderedKml result = new RenderedKml(kml);
		Document document = new Document();
		Element documentElement = kml.getChild("Document", KML_NAMESPACE);
		if (documentElement != null) {
			for (Object child : documentElement.getChildren("NetworkLink", KML_NAMESPACE)) {
				Element linkElement = ((Element) child).getChild("Link", KML_NAMESPACE);
				NetworkLink networkLink = new NetworkLink();
				Link link = new Link();
				link.setHref(linkElement == null ? null : linkElement.getChildText("href", KML_NAMESPACE));
				networkLink.setLink(link);
				document.addNetworkLink(networkLink);
			}
		}
		result.setDocument(document);
		return result;
	}

	/**
	 * @return the control holding the logs as message and the updates of an update canvas; null
	 *         when there are neither
	 */
	private Element getNetworkLinkControl(GeoCanvas canvas) {
		Element control = element("NetworkLinkControl");
		List<ApplicationLog> logs = canvas.getLogs();
		if (!logs.isEmpty()) {
			StringBuilder message = new StringBuilder();
			for (ApplicationLog log : logs) {
				if (message.length() > 0) {
					message.append('\n');
				}
				message.append(log.toString());
			}
			addText(control, "message", message.toString());
		}
		if (canvas.isUpdate()) {
			for (Feature child : canvas.getChildren()) {
				if (isUpdateContainer(child)) {
					Element update = getUpdate((SimpleFeature) child);
					if (update != null) {
						control.addContent(update);
					}
				}
			}
		}
		return control.getChildren().isEmpty() ? null : control;
	}

	/**
	 * @return true for a folder loaded from a source, holding the updated features of its content
	 */
	private static boolean isUpdateContainer(Feature feature) {
		return feature instanceof SimpleFeature && !isEmpty(((SimpleFeature) feature).getRefreshSource());
	}

	/**
	 * The changes of the updated features of the folder to the document loaded from its source: the
	 * new inline styles are created in the document, then each feature's name, visibility,
	 * description and style url are changed.
	 */
	private Element getUpdate(SimpleFeature container) {
		Element create = element("Create");
		Element createDocument = element("Document");
		createDocument.setAttribute("targetId", DOCUMENT_ID);
		create.addContent(createDocument);
		Element change = element("Change");
		for (Feature feature : container.getChildren()) {
			if (!feature.isUpdate()) {
				continue;
			}
			Element changed = new Element(getKmlName(feature), KML_NAMESPACE);
			changed.setAttribute("targetId", feature.getUid());
			addText(changed, "name", feature.getName());
			addText(changed, "visibility", feature.isVisible() ? "1" : "0");
			String description = getDescription(feature);
			if (description != null) {
				addCData(changed, "description", description);
			}
			String styleUrl = null;
			if (feature.getFeatureStyle() != null) {
				String id = feature.getUid() + "_style" + nextUpdateStyle();
				addSharedStyle(createDocument, id, feature.getFeatureStyle());
				styleUrl = "#" + id;
			} else if (!isEmpty(feature.getGlobalStyleId())) {
				styleUrl = getStyleUrl(feature.getGlobalStyleId());
			}
			if (styleUrl != null) {
				addText(changed, "styleUrl", styleUrl);
			}
			change.addContent(changed);
		}
		if (change.getChildren().isEmpty()) {
			return null;
		}
		Element update = element("Update");
		addText(update, "targetHref", container.getRefreshSource());
		if (!createDocument.getChildren().isEmpty()) {
			update.addContent(create);
		}
		update.addContent(change);
		return update;
	}

	private static synchronized int nextUpdateStyle() {
		return ++updateStyleCounter;
	}

	/**
	 * @return the KML element name a feature is written as
	 */
	private static String getKmlName(Feature feature) {
		if (feature instanceof PhotoFeature) {
			return "PhotoOverlay";
		}
		if (feature instanceof GeoImageFeature) {
			return ((GeoImageFeature) feature).hasRegion() ? "GroundOverlay" : "Placemark";
		}
		if (feature instanceof ImageFeature) {
			return "ScreenOverlay";
		}
		if (feature instanceof SimpleFeature) {
			return isEmpty(((SimpleFeature) feature).getRefreshSource()) ? "Folder" : "NetworkLink";
		}
		if (feature instanceof LinkFeature) {
			return "NetworkLink";
		}
		if (feature instanceof GeoFeature) {
			return feature.getChildren().isEmpty() || ((GeoFeature) feature).getPoint() != null
					|| feature instanceof LineStringFeature || feature instanceof BaseMultiGeometryFeature ? "Placemark"
					: "Folder";
		}
		return "Folder";
	}

	// ------------------------------------------------------------------------
	// features
	// ------------------------------------------------------------------------

	/**
	 * Adds the element of the feature to the container, followed by the elements of its children
	 * when the feature itself can not hold features.
	 */
	private void addFeature(Element container, Feature feature) {
		if (feature == null || feature instanceof IServiceble || feature instanceof LookAtFeature) {
			// services are handled on the server; a look at is the view of its folder
			return;
		}
		if (feature instanceof GeoFeature && ((GeoFeature) feature).isRenderAsRaster()
				&& !(feature instanceof ImageOverlayFeature)) {
			// drawn into the raster image
			return;
		}
		List<Feature> children = feature.getChildren();
		String kmlName = getKmlName(feature);
		if ("Folder".equals(kmlName)) {
			Element folder = createFeatureElement("Folder", feature, children);
			for (Feature child : children) {
				addFeature(folder, child);
			}
			container.addContent(folder);
			return;
		}

		Element element = null;
		if (feature instanceof ImageOverlayFeature) {
			// the tiles are asked for first: they give the overlay its level of detail
			ImageOverlayFeature[] tiles = ((ImageOverlayFeature) feature).getRasterImageOverlays();
			element = getGroundOverlay((ImageOverlayFeature) feature, children);
			if (tiles != null && tiles.length > 0) {
				Element folder = createFeatureElement("Folder", new Feature(feature.getName()), null);
				folder.addContent(element);
				for (ImageOverlayFeature tile : tiles) {
					folder.addContent(getGroundOverlay(tile, null));
				}
				element = folder;
			}
		} else if (feature instanceof PhotoFeature) {
			element = getPhotoOverlay((PhotoFeature) feature, children);
		} else if (feature instanceof GeoImageFeature) {
			element = ((GeoImageFeature) feature).hasRegion() ? getGroundOverlay((GeoImageFeature) feature, children)
					: getImagePlacemark((GeoImageFeature) feature, children);
		} else if (feature instanceof ImageFeature) {
			element = getScreenOverlay((ImageFeature) feature, children);
		} else if (feature instanceof SimpleFeature) {
			SimpleFeature simple = (SimpleFeature) feature;
			element = getNetworkLink(feature, children, simple.getRefreshSource(), simple.getRefreshType(), simple
					.getPeriodicRefreshInterval(), simple.getOnStopRefreshInterval(), simple.isAutoZoom()
					|| simple.isFlyToView());
		} else if (feature instanceof LinkFeature) {
			LinkFeature link = (LinkFeature) feature;
			element = getNetworkLink(feature, children, link.getRefreshSource(), link.getRefreshType(), link
					.getPeriodicRefreshInterval(), link.getOnStopRefreshInterval(), link.isFlyToView());
		} else if (feature instanceof GeoFeature) {
			element = getPlacemark((GeoFeature) feature, children);
		}
		if (element != null) {
			container.addContent(element);
		}
		// a placemark or overlay holds no features: its children follow it
		for (Feature child : children) {
			if (feature instanceof BaseMultiGeometryFeature && child instanceof PlacemarkFeature) {
				// part of the geometry
				continue;
			}
			addFeature(container, child);
		}
	}

	/**
	 * Creates the element of a feature with the elements every feature has, in KML order: id,
	 * name, visibility, open, description, view, time, style, region and extended data.
	 * 
	 * @param children the children of the feature, searched for its look at
	 */
	private Element createFeatureElement(String kmlName, Feature feature, List<Feature> children) {
		return createFeatureElement(kmlName, feature, children, null);
	}

	/**
	 * @param style an inline style to write instead of the feature's own one, null for that
	 */
	private Element createFeatureElement(String kmlName, Feature feature, List<Feature> children, FeatureStyle style) {
		Element element = element(kmlName);
		if (!isEmpty(feature.getUid())) {
			element.setAttribute("id", feature.getUid());
		}
		addText(element, "name", feature.getName());
		addText(element, "visibility", feature.isVisible() ? "1" : "0");
		if (feature.isExpandable()) {
			addText(element, "open", "1");
		}
		if (feature.isNeedsDescription()) {
			String description = getDescription(feature);
			if (description != null) {
				addCData(element, "description", description);
			}
		}
		LookAtFeature lookAt = getLookAt(children);
		if (lookAt != null) {
			element.addContent(getLookAt(lookAt));
		} else if (feature.getCamera() != null) {
			element.addContent(getCamera(feature.getCamera()));
		}
		if (feature instanceof GeoFeature) {
			Element time = getTimePrimitive((GeoFeature) feature);
			if (time != null) {
				element.addContent(time);
			}
		}
		if (!isEmpty(feature.getGlobalStyleId())) {
			addText(element, "styleUrl", getStyleUrl(feature.getGlobalStyleId()));
		}
		FeatureStyle inline = style != null ? style : feature.getFeatureStyle();
		if (inline != null) {
			element.addContent(getInlineStyle(inline));
		}
		Element region = getRegion(feature);
		if (region != null) {
			element.addContent(region);
		}
		Element extendedData = getExtendedData(feature.getExtendedData(), feature);
		if (extendedData != null) {
			element.addContent(extendedData);
		}
		return element;
	}

	/**
	 * @return the description of the feature: the built one, the one of its renderer, or a frame
	 *         showing the description fetched at run time
	 */
	private static String getDescription(Feature feature) {
		if (feature.isFetchDescriptionAtRuntime() && !isEmpty(feature.getRuntimeDescriptionLink())) {
			return "<iframe src=\"" + feature.getRuntimeDescriptionLink()
					+ "\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe>";
		}
		String description = feature.getDescription();
		if (description == null && feature.getDescriptionRenderer() != null) {
			description = feature.getDescriptionRenderer().getDescription();
		}
		return description;
	}

	/**
	 * The values of the feature not written elsewhere go with its extended data: the label, the
	 * description link, whether the client flies to it, and the settings of dashboards.
	 */
	private Element getExtendedData(Map<String, Object> data, Feature feature) {
		Element extendedData = element("ExtendedData");
		if (data != null) {
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				addData(extendedData, entry.getKey(), entry.getValue());
			}
		}
		if (feature != null) {
			if (!isEmpty(feature.getLabel())) {
				addData(extendedData, "label", feature.getLabel());
			}
			if (feature.isFetchDescriptionAtRuntime() && !isEmpty(feature.getRuntimeDescriptionLink())) {
				addData(extendedData, "descriptionlink", feature.getRuntimeDescriptionLink());
			}
			if (feature.isFlyToView() && !(feature instanceof SimpleFeature) && !(feature instanceof LinkFeature)) {
				addData(extendedData, "flytoview", Boolean.TRUE);
			}
			if (feature instanceof GeoFeature && ((GeoFeature) feature).isBlink()) {
				addData(extendedData, "blink", Boolean.TRUE);
			}
			if (feature instanceof ImageFeature) {
				ImageFeature image = (ImageFeature) feature;
				if (image.getBgColor() != null) {
					addData(extendedData, "bgcolor", image.getBgColor().toHex());
					addData(extendedData, "bgtransparency", Double.valueOf(image.getBGTransparency()));
				}
			}
			if (feature instanceof DashboardCanvasFeature) {
				addDashboardData(extendedData, (DashboardCanvasFeature) feature);
			}
			if (feature instanceof FusionChartDashboardFeature) {
				for (Map.Entry<String, String> entry : ((FusionChartDashboardFeature) feature).getParameters()
						.entrySet()) {
					addData(extendedData, entry.getKey(), entry.getValue());
				}
			}
		}
		return extendedData.getChildren().isEmpty() ? null : extendedData;
	}

	private static void addDashboardData(Element extendedData, DashboardCanvasFeature dashboard) {
		addData(extendedData, "dashboardtype", dashboard.getDashboardType());
		if (!Double.isNaN(dashboard.getMaxRange())) {
			addData(extendedData, "maxrange", Double.valueOf(dashboard.getMaxRange()));
		}
		if (!Double.isNaN(dashboard.getMinRange())) {
			addData(extendedData, "minrange", Double.valueOf(dashboard.getMinRange()));
		}
		if (!Double.isNaN(dashboard.getMaxTilt())) {
			addData(extendedData, "maxtilt", Double.valueOf(dashboard.getMaxTilt()));
		}
		if (!Double.isNaN(dashboard.getMinTilt())) {
			addData(extendedData, "mintilt", Double.valueOf(dashboard.getMinTilt()));
		}
		if (!isEmpty(dashboard.getBoundary())) {
			addData(extendedData, "boundary", dashboard.getBoundary());
		}
		if (dashboard.getDashboardModel() != null) {
			try {
				addData(extendedData, "dashboardmodel", CastorUtils.marshal(dashboard.getDashboardModel()));
			} catch (Throwable t) {
				Logger.warn("The model of the dashboard [" + dashboard.getName() + "] can not be written",
						RenderKML.class, t);
			}
		}
	}

	private static void addData(Element extendedData, String name, Object value) {
		if (name == null) {
			return;
		}
		Element data = element("Data");
		data.setAttribute("name", name);
		addText(data, "value", toText(value));
		extendedData.addContent(data);
	}

	/**
	 * @return the text of a value: dates in {@value #DATE_TIME_FORMAT}, arrays comma separated
	 */
	private static String toText(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_TIME_FORMAT).format((Date) value);
		}
		if (value instanceof Object[]) {
			StringBuilder text = new StringBuilder();
			for (Object item : (Object[]) value) {
				if (text.length() > 0) {
					text.append(',');
				}
				text.append(toText(item));
			}
			return text.toString();
		}
		if (value instanceof Double || value instanceof Float) {
			return number(((Number) value).doubleValue());
		}
		return value.toString();
	}

	/**
	 * @return the time span (or time stamp when it begins and ends at once) of the feature, in the
	 *         precision of its time slice; null when it has no time
	 */
	private static Element getTimePrimitive(GeoFeature feature) {
		Date start = feature.getStart();
		Date end = feature.getEnd();
		if (start == null && end == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(getTimeFormat(feature.getTimeSliceVariant()));
		if (start != null && end != null && start.equals(end)) {
			Element stamp = element("TimeStamp");
			addText(stamp, "when", format.format(start));
			return stamp;
		}
		Element span = element("TimeSpan");
		if (start != null) {
			addText(span, "begin", format.format(start));
		}
		if (end != null) {
			addText(span, "end", format.format(end));
		}
		return span;
	}

	/**
	 * @return the region of the level of detail of the feature, null when it has none
	 */
	private static Element getRegion(Feature feature) {
		DefaultLODManager lod = feature.getLodManager();
		if (lod == null) {
			return null;
		}
		double[] box = lod.getRegion(feature);
		if (box == null) {
			return null;
		}
		Element region = element("Region");
		Element latLonAltBox = element("LatLonAltBox");
		addNumber(latLonAltBox, "north", box[0]);
		addNumber(latLonAltBox, "south", box[1]);
		addNumber(latLonAltBox, "east", box[2]);
		addNumber(latLonAltBox, "west", box[3]);
		if (lod.getMinAltitude() != 0d || lod.getMaxAltitude() != 0d) {
			addNumber(latLonAltBox, "minAltitude", lod.getMinAltitude());
			addNumber(latLonAltBox, "maxAltitude", lod.getMaxAltitude());
			addText(latLonAltBox, "altitudeMode", "relativeToGround");
		}
		region.addContent(latLonAltBox);
		LevelOfDetail detail = lod.getLevelOfDetail();
		if (detail != null) {
			Element element = element("Lod");
			addText(element, "minLodPixels", String.valueOf(detail.getMinPixelLevel()));
			addText(element, "maxLodPixels", String.valueOf(detail.getMaxPixelLevel()));
			addText(element, "minFadeExtent", String.valueOf(detail.getMinFadeExtent()));
			addText(element, "maxFadeExtent", String.valueOf(detail.getMaxFadeExtent()));
			region.addContent(element);
		}
		return region;
	}

	private static LookAtFeature getLookAt(List<Feature> features) {
		int count = features == null ? 0 : features.size();
		for (int i = 0; i < count; i++) {
			if (features.get(i) instanceof LookAtFeature) {
				return (LookAtFeature) features.get(i);
			}
		}
		return null;
	}

	private static Element getLookAt(LookAtFeature feature) {
		Element lookAt = element("LookAt");
		addNumber(lookAt, "longitude", feature.getLongitude());
		addNumber(lookAt, "latitude", feature.getLatitude());
		addNumber(lookAt, "altitude", feature.getAltitude());
		addNumber(lookAt, "heading", feature.getHeading());
		addNumber(lookAt, "tilt", feature.getTilt());
		addNumber(lookAt, "range", feature.getRange());
		if (!isEmpty(feature.getAltitudeMode())) {
			addText(lookAt, "altitudeMode", getAltitudeMode(feature.getAltitudeMode()));
		}
		return lookAt;
	}

	private static Element getCamera(com.obrerex.googleearth.Camera camera) {
		Element element = element("Camera");
		addNumber(element, "longitude", camera.getLongitude());
		addNumber(element, "latitude", camera.getLatitude());
		addNumber(element, "altitude", camera.getAltitude());
		addNumber(element, "heading", camera.getHeading());
		addNumber(element, "tilt", camera.getTilt());
		addNumber(element, "roll", camera.getRoll());
		if (!isEmpty(camera.getAltitudeMode())) {
			addText(element, "altitudeMode", getAltitudeMode(camera.getAltitudeMode()));
		}
		return element;
	}

	/**
	 * @return the KML altitude mode: clampToGround, relativeToGround or absolute
	 */
	private static String getAltitudeMode(String mode) {
		if (mode == null || mode.trim().length() == 0 || mode.trim().toLowerCase().startsWith("clamp")) {
			return ALTITUDE_CLAMP_TO_GROUND;
		}
		if ("absolute".equalsIgnoreCase(mode.trim())) {
			return "absolute";
		}
		return "relativeToGround";
	}

	// ------------------------------------------------------------------------
	// network links
	// ------------------------------------------------------------------------

	private Element getNetworkLink(Feature feature, List<Feature> children, String href, String refreshType,
			int periodicRefreshInterval, int onStopRefreshInterval, boolean flyToView) {
		Element networkLink = createFeatureElement("NetworkLink", feature, children);
		addText(networkLink, "refreshVisibility", "0");
		addText(networkLink, "flyToView", flyToView ? "1" : "0");
		Element link = getLink("Link", href, refreshType, periodicRefreshInterval, onStopRefreshInterval);
		if (href != null && href.indexOf("ecoexpmodel=") >= 0) {
			// the server reads the view and the client of the request
			addText(link, "viewFormat", KMLUtils.getViewFormat());
			addText(link, "httpQuery", KMLUtils.getHttpQuery());
		}
		networkLink.addContent(link);
		return networkLink;
	}

	/**
	 * @return a Link (or Icon) with the refresh settings: the refresh type is a refresh mode
	 *         (onChange, onInterval, onExpire) or a view refresh mode (onStop, onRequest, onRegion);
	 *         a periodic interval refreshes onInterval, an on stop interval onStop
	 */
	private static Element getLink(String name, String href, String refreshType, int periodicRefreshInterval,
			int onStopRefreshInterval) {
		Element link = element(name);
		addText(link, "href", href == null ? "" : href);
		String type = refreshType == null ? "" : refreshType.trim();
		String refreshMode = null;
		String viewRefreshMode = null;
		if ("onChange".equalsIgnoreCase(type) || "onInterval".equalsIgnoreCase(type)
				|| "onExpire".equalsIgnoreCase(type)) {
			refreshMode = "onChange".equalsIgnoreCase(type) ? "onChange" : "onInterval".equalsIgnoreCase(type)
					? "onInterval" : "onExpire";
		} else if ("onStop".equalsIgnoreCase(type) || "onRequest".equalsIgnoreCase(type)
				|| "onRegion".equalsIgnoreCase(type) || "never".equalsIgnoreCase(type)) {
			viewRefreshMode = "never".equalsIgnoreCase(type) ? "never" : "onStop".equalsIgnoreCase(type) ? "onStop"
					: "onRequest".equalsIgnoreCase(type) ? "onRequest" : "onRegion";
		}
		if (refreshMode == null && periodicRefreshInterval > 0) {
			refreshMode = "onInterval";
		}
		if (viewRefreshMode == null && onStopRefreshInterval > 0) {
			viewRefreshMode = "onStop";
		}
		if (refreshMode != null) {
			addText(link, "refreshMode", refreshMode);
			if ("onInterval".equals(refreshMode) && periodicRefreshInterval > 0) {
				addText(link, "refreshInterval", String.valueOf(periodicRefreshInterval));
			}
		}
		if (viewRefreshMode != null) {
			addText(link, "viewRefreshMode", viewRefreshMode);
			if ("onStop".equals(viewRefreshMode)) {
				addText(link, "viewRefreshTime", String.valueOf(Math.max(onStopRefreshInterval, 0)));
			}
		}
		return link;
	}

	// ------------------------------------------------------------------------
	// placemarks
	// ------------------------------------------------------------------------

	private Element getPlacemark(GeoFeature feature, List<Feature> children) {
		FeatureStyle style = null;
		if (feature instanceof BaseMultiGeometryFeature) {
			Color shade = ((BaseMultiGeometryFeature) feature).getShadeColor();
			if (shade != null) {
				style = copyStyle(feature.getEffectiveStyle());
				style.setFillColor(shade);
			}
		}
		Element placemark = createFeatureElement("Placemark", feature, children, style);
		Element geometry = null;
		if (feature instanceof BaseMultiGeometryFeature) {
			geometry = getMultiGeometry((BaseMultiGeometryFeature) feature);
		} else if (feature instanceof DottedLineStringFeature) {
			geometry = element("MultiGeometry");
			for (Coordinate[] dash : ((DottedLineStringFeature) feature).getDashes()) {
				geometry.addContent(getLineString(feature, dash, ((LineStringFeature) feature).isTessellate()));
			}
		} else if (feature instanceof LineStringFeature) {
			LineStringFeature line = (LineStringFeature) feature;
			Coordinate[] coordinates = line.getRenderCoordinates();
			if (coordinates != null && coordinates.length > 0) {
				geometry = line.isClosed() ? getPolygon(feature, coordinates, line.isTessellate()) : getLineString(
						feature, coordinates, line.isTessellate());
			}
		} else if (feature instanceof ModelArtefactFeature) {
			geometry = getModel((ModelArtefactFeature) feature);
		} else if (feature.getPoint() != null) {
			geometry = getPoint(feature, feature.getPoint());
		}
		if (geometry != null) {
			placemark.addContent(geometry);
		}
		return placemark;
	}

	private static Element getPoint(GeoFeature feature, Coordinate point) {
		Element element = element("Point");
		addGeometrySettings(element, feature, false, false);
		addText(element, "coordinates", point.toString());
		return element;
	}

	private static Element getLineString(GeoFeature feature, Coordinate[] coordinates, boolean tessellate) {
		Element element = element("LineString");
		addGeometrySettings(element, feature, true, tessellate);
		addText(element, "coordinates", toText(coordinates));
		return element;
	}

	private static Element getPolygon(GeoFeature feature, Coordinate[] ring, boolean tessellate) {
		Element element = element("Polygon");
		addGeometrySettings(element, feature, true, tessellate);
		Element outer = element("outerBoundaryIs");
		Element linearRing = element("LinearRing");
		addText(linearRing, "coordinates", toText(close(ring)));
		outer.addContent(linearRing);
		element.addContent(outer);
		return element;
	}

	/**
	 * The polygons of the feature, and the points of the placemarks added to it.
	 */
	private static Element getMultiGeometry(BaseMultiGeometryFeature feature) {
		Element multiGeometry = element("MultiGeometry");
		for (Coordinate[] polygon : feature.getPolygons()) {
			multiGeometry.addContent(getPolygon(feature, polygon, false));
		}
		for (Feature child : feature.getChildren()) {
			if (child instanceof PlacemarkFeature && ((PlacemarkFeature) child).getPoint() != null) {
				multiGeometry.addContent(getPoint(feature, ((PlacemarkFeature) child).getPoint()));
			}
		}
		if (multiGeometry.getChildren().isEmpty() && feature.getPoint() != null) {
			multiGeometry.addContent(getPoint(feature, feature.getPoint()));
		}
		return multiGeometry;
	}

	/**
	 * Adds extrude, tessellate and altitude mode in KML order.
	 */
	private static void addGeometrySettings(Element geometry, GeoFeature feature, boolean canTessellate,
			boolean tessellate) {
		if (feature.isExtruded()) {
			addText(geometry, "extrude", "1");
		}
		if (canTessellate && tessellate) {
			addText(geometry, "tessellate", "1");
		}
		if (!isEmpty(feature.getAltitudeMode())) {
			addText(geometry, "altitudeMode", getAltitudeMode(feature.getAltitudeMode()));
		}
	}

	private static Element getModel(ModelArtefactFeature feature) {
		Element model = element("Model");
		if (!isEmpty(feature.getAltitudeMode())) {
			addText(model, "altitudeMode", getAltitudeMode(feature.getAltitudeMode()));
		}
		Coordinate point = feature.getPoint();
		if (point != null) {
			Element location = element("Location");
			addNumber(location, "longitude", point.x);
			addNumber(location, "latitude", point.y);
			addNumber(location, "altitude", Double.isNaN(point.z) ? 0d : point.z);
			model.addContent(location);
		}
		Element orientation = element("Orientation");
		addNumber(orientation, "heading", feature.getRotateZ());
		addNumber(orientation, "tilt", feature.getRotateX());
		addNumber(orientation, "roll", feature.getRotateY());
		model.addContent(orientation);
		Element scale = element("Scale");
		addNumber(scale, "x", feature.getScaleX());
		addNumber(scale, "y", feature.getScaleY());
		addNumber(scale, "z", feature.getScaleZ());
		model.addContent(scale);
		Element link = element("Link");
		addText(link, "href", feature.getUrl() == null ? "" : feature.getUrl());
		model.addContent(link);
		String[][] resources = feature.getResourceMaps();
		if (resources != null && resources.length > 0) {
			Element resourceMap = element("ResourceMap");
			for (String[] resource : resources) {
				if (resource == null || resource.length < 2) {
					continue;
				}
				Element alias = element("Alias");
				addText(alias, "targetHref", resource[0]);
				addText(alias, "sourceHref", resource[1]);
				resourceMap.addContent(alias);
			}
			model.addContent(resourceMap);
		}
		return model;
	}

	/**
	 * A placemark showing the image as its icon at the point, at the scale and heading of the
	 * image.
	 */
	private Element getImagePlacemark(GeoImageFeature feature, List<Feature> children) {
		FeatureStyle style = copyStyle(feature.getEffectiveStyle());
		String href = getImageHref(feature);
		if (href != null) {
			style.setIconUrl(href);
		}
		if (feature.getImageScale() > 0 && feature.getImageScale() != 1d) {
			style.setIconScale(feature.getImageScale());
		}
		if (feature.getOrientation() != 0d) {
			style.setIconHeading(feature.getOrientation());
		}
		if (feature.getTransparency() > 0) {
			Color color = style.getIconColor() == null ? new Color(255, 255, 255) : style.getIconColor();
			style.setIconColor(color.deriveTransparency(feature.getTransparency()));
		}
		Element placemark = createFeatureElement("Placemark", feature, children, style);
		if (feature.getPoint() != null) {
			placemark.addContent(getPoint(feature, feature.getPoint()));
		}
		return placemark;
	}

	// ------------------------------------------------------------------------
	// overlays
	// ------------------------------------------------------------------------

	private Element getGroundOverlay(GeoImageFeature feature, List<Feature> children) {
		Element overlay = createFeatureElement("GroundOverlay", feature, children);
		addOverlaySettings(overlay, feature.getTransparency(), feature.getDrawOrder());
		overlay.addContent(getLink("Icon", getImageHref(feature), null, feature.getPeriodicRefreshInterval(), feature
				.getOnStopRefreshInterval()));
		if (feature.getPoint() != null && !Double.isNaN(feature.getPoint().z) && feature.getPoint().z != 0d) {
			addNumber(overlay, "altitude", feature.getPoint().z);
		}
		if (!isEmpty(feature.getAltitudeMode())) {
			String mode = getAltitudeMode(feature.getAltitudeMode());
			// ground overlays are clamped or absolute
			addText(overlay, "altitudeMode", "relativeToGround".equals(mode) ? "absolute" : mode);
		}
		Element box = element("LatLonBox");
		addNumber(box, "north", feature.getNorth());
		addNumber(box, "south", feature.getSouth());
		addNumber(box, "east", feature.getEast());
		addNumber(box, "west", feature.getWest());
		if (feature.getOrientation() != 0d) {
			addNumber(box, "rotation", feature.getOrientation());
		}
		overlay.addContent(box);
		return overlay;
	}

	private Element getPhotoOverlay(PhotoFeature feature, List<Feature> children) {
		Element overlay = createFeatureElement("PhotoOverlay", feature, children);
		addOverlaySettings(overlay, feature.getTransparency(), feature.getDrawOrder());
		overlay.addContent(getLink("Icon", getImageHref(feature), null, feature.getPeriodicRefreshInterval(), feature
				.getOnStopRefreshInterval()));
		if (feature.getOrientation() != 0d) {
			addNumber(overlay, "rotation", feature.getOrientation());
		}
		Element viewVolume = element("ViewVolume");
		addNumber(viewVolume, "leftFov", feature.getLeft());
		addNumber(viewVolume, "rightFov", feature.getRight());
		addNumber(viewVolume, "bottomFov", feature.getBottom());
		addNumber(viewVolume, "topFov", feature.getTop());
		addNumber(viewVolume, "near", feature.getNear());
		overlay.addContent(viewVolume);
		if (feature.getTileSize() > 0 || feature.getMaxWidth() > 0 || feature.getMaxHeight() > 0) {
			Element pyramid = element("ImagePyramid");
			if (feature.getTileSize() > 0) {
				addText(pyramid, "tileSize", String.valueOf(feature.getTileSize()));
			}
			addText(pyramid, "maxWidth", String.valueOf(feature.getMaxWidth()));
			addText(pyramid, "maxHeight", String.valueOf(feature.getMaxHeight()));
			if (!isEmpty(feature.getGridOrigin())) {
				addText(pyramid, "gridOrigin", feature.getGridOrigin());
			}
			overlay.addContent(pyramid);
		}
		if (feature.getPoint() != null) {
			overlay.addContent(getPoint(feature, feature.getPoint()));
		}
		if (!isEmpty(feature.getPhotoShape())) {
			addText(overlay, "shape", feature.getPhotoShape());
		}
		return overlay;
	}

	/**
	 * A screen overlay at the position of the image, of its size (its scale, or its pixel size for
	 * an image drawn by the server; its own size otherwise).
	 */
	private Element getScreenOverlay(ImageFeature feature, List<Feature> children) {
		Element overlay = createFeatureElement("ScreenOverlay", feature, children);
		addOverlaySettings(overlay, feature.getTransparency(), feature.getDrawOrder());
		String href = getImageHref(feature);
		if (href == null) {
			href = feature.getRefreshSource();
		}
		if (href != null) {
			overlay.addContent(getLink("Icon", href, feature.getRefreshType(), feature.getPeriodicRefreshInterval(),
					feature.getOnStopRefreshInterval()));
		}
		String units = isEmpty(feature.getUnits()) ? "fraction" : feature.getUnits();
		overlay.addContent(getVec2("overlayXY", feature.getXPos(), feature.getYPos(), units));
		overlay.addContent(getVec2("screenXY", feature.getXPos(), feature.getYPos(), units));
		if (feature.getXScale() != 0d || feature.getYScale() != 0d) {
			overlay.addContent(getVec2("size", feature.getXScale(), feature.getYScale(), units));
		} else if (feature instanceof BuffererdImageFeature) {
			overlay.addContent(getVec2("size", ((BuffererdImageFeature) feature).getWidth(),
					((BuffererdImageFeature) feature).getHeight(), "pixels"));
		}
		return overlay;
	}

	private static Element getVec2(String name, double x, double y, String units) {
		Element element = element(name);
		element.setAttribute("x", number(x));
		element.setAttribute("y", number(y));
		element.setAttribute("xunits", units);
		element.setAttribute("yunits", units);
		return element;
	}

	/**
	 * Adds the color (white with the opacity of the image) and the draw order.
	 */
	private static void addOverlaySettings(Element overlay, double transparency, int drawOrder) {
		if (transparency > 0) {
			addText(overlay, "color", new Color(255, 255, 255).deriveTransparency(transparency).toKMLColor());
		}
		if (drawOrder != 0) {
			addText(overlay, "drawOrder", String.valueOf(drawOrder));
		}
	}

	// ------------------------------------------------------------------------
	// images
	// ------------------------------------------------------------------------

	/**
	 * @return the link of the image of the feature: for an image drawn by the server, the file it
	 *         is written to when the output is stored or it has no url; its url otherwise
	 */
	private String getImageHref(Feature feature) {
		String href = feature instanceof GeoImageFeature ? ((GeoImageFeature) feature).getHref()
				: ((ImageFeature) feature).getHref();
		boolean drawn = feature instanceof BuffererdGeoImageFeature || feature instanceof BuffererdImageFeature;
		if (drawn && (storeOutput || isEmpty(href))) {
			String written = writeImage(feature);
			if (written != null) {
				return written;
			}
		}
		return isEmpty(href) ? null : href;
	}

	/**
	 * Draws the image of the feature into the images directory.
	 * 
	 * @return the link of the image: relative to the stored output, or under the server resources
	 *         url; null when it can not be written
	 */
	private String writeImage(Feature feature) {
		String relativeDirectory = getRelativeImagesDirectory();
		String base = !isEmpty(outputDirectory) ? outputDirectory : imageBaseDirectory;
		if (base == null && imagesDirectory == null) {
			Logger.warn("No images directory set, the image of [" + feature.getName() + "] is not written",
					RenderKML.class);
			return null;
		}
		File directory = base == null ? new File(imagesDirectory) : new File(base, relativeDirectory);
		String type = feature instanceof GeoImageFeature ? ((GeoImageFeature) feature).getType()
				: ((ImageFeature) feature).getType();
		String format = isEmpty(type) ? "png" : type.trim().toLowerCase();
		String name = (isEmpty(fileName) ? "image" : fileName) + "_" + getSafeName(feature.getUid()) + "." + format;
		BufferedImage image = null;
		try {
			if (feature instanceof BuffererdGeoImageFeature) {
				((BuffererdGeoImageFeature) feature).generate();
				image = ((BuffererdGeoImageFeature) feature).getBufferedImage();
			} else {
				((BuffererdImageFeature) feature).generate();
				image = ((BuffererdImageFeature) feature).getBufferedImage();
			}
			if (image == null) {
				return null;
			}
			if (!directory.exists() && !directory.mkdirs()) {
				throw new IOException("The directory [" + directory + "] can not be created");
			}
			if (!ImageIO.write(image, format, new File(directory, name))) {
				ImageIO.write(image, "png", new File(directory, name));
			}
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] occurred while writing the image of ["
					+ feature.getName() + "]", RenderKML.class, e);
			return null;
		} finally {
			if (feature instanceof BuffererdGeoImageFeature) {
				((BuffererdGeoImageFeature) feature).clear();
			} else if (feature instanceof BuffererdImageFeature) {
				((BuffererdImageFeature) feature).clear();
			}
		}
		String path = relativeDirectory.length() == 0 ? name : relativeDirectory + "/" + name;
		if (storeOutput) {
			return SYSTEM_GENERATED_IMAGES_PREFIX + path;
		}
		return ServerUtils.getServerResourcesUrl() + path;
	}

	/**
	 * @return the images directory relative to the image base directory ("/" separated), or its
	 *         own name when it lies elsewhere
	 */
	private static String getRelativeImagesDirectory() {
		if (imagesDirectory == null) {
			return "images";
		}
		File images = new File(imagesDirectory);
		if (imageBaseDirectory != null) {
			try {
				String basePath = new File(imageBaseDirectory).getCanonicalPath();
				String imagesPath = images.getCanonicalPath();
				if (imagesPath.equals(basePath)) {
					return "";
				}
				if (imagesPath.startsWith(basePath + File.separator)) {
					return imagesPath.substring(basePath.length() + 1).replace(File.separatorChar, '/');
				}
			} catch (IOException e) {
				Logger.warn("The images directory [" + imagesDirectory + "] can not be resolved", RenderKML.class, e);
			}
		}
		return images.getName();
	}

	private static String getSafeName(String name) {
		if (name == null) {
			return String.valueOf(System.nanoTime());
		}
		StringBuilder safe = new StringBuilder();
		for (char c : name.toCharArray()) {
			safe.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
		}
		return safe.toString();
	}

	// ------------------------------------------------------------------------
	// tour
	// ------------------------------------------------------------------------

	/**
	 * @return the tour visiting the features in order: a flight to each one that is flown to, then
	 *         a wait; null when there are none
	 */
	private static Element getTour(List<GeoFeature> tourables) {
		if (tourables == null || tourables.isEmpty()) {
			return null;
		}
		Element tour = new Element("Tour", GX_NAMESPACE);
		addText(tour, "name", "Tour");
		Element playlist = new Element("Playlist", GX_NAMESPACE);
		for (GeoFeature feature : tourables) {
			Tour settings = feature.getTour();
			if (settings == null) {
				continue;
			}
			if (settings.isFlyTo()) {
				Element flyTo = new Element("FlyTo", GX_NAMESPACE);
				flyTo.addContent(new Element("duration", GX_NAMESPACE).setText(number(settings.getFlyToDuration())));
				flyTo.addContent(new Element("flyToMode", GX_NAMESPACE).setText("smooth"));
				Element view = null;
				if (feature.getCamera() != null) {
					view = getCamera(feature.getCamera());
				} else {
					Coordinate center = feature.getCenterOfMass();
					if (center != null) {
						view = element("LookAt");
						addNumber(view, "longitude", center.x);
						addNumber(view, "latitude", center.y);
						addNumber(view, "altitude", 0d);
						addNumber(view, "heading", 0d);
						addNumber(view, "tilt", 0d);
						addNumber(view, "range", DEFAULT_TOUR_RANGE + feature.getHeight());
					}
				}
				if (view != null) {
					flyTo.addContent(view);
					playlist.addContent(flyTo);
				}
			}
			if (settings.getWaitDuration() > 0) {
				Element wait = new Element("Wait", GX_NAMESPACE);
				wait.addContent(new Element("duration", GX_NAMESPACE).setText(number(settings.getWaitDuration())));
				playlist.addContent(wait);
			}
		}
		if (playlist.getChildren().isEmpty()) {
			return null;
		}
		tour.addContent(playlist);
		return tour;
	}

	// ------------------------------------------------------------------------
	// styles
	// ------------------------------------------------------------------------

	/**
	 * @return the id of the shared style of the given canvas style name
	 */
	private String getStyleId(String name) {
		String id = styleIds.get(name);
		if (id == null) {
			id = toId(name);
			styleIds.put(name, id);
		}
		return id;
	}

	/**
	 * @return the style url of a global style: a url (holding '#') as it is, a style of the
	 *         document as "#id"
	 */
	private String getStyleUrl(String globalStyleId) {
		String trimmed = globalStyleId.trim();
		if (trimmed.indexOf('#') >= 0) {
			return trimmed;
		}
		return "#" + getStyleId(trimmed);
	}

	private static String toId(String name) {
		if (name == null || name.length() == 0) {
			return "style";
		}
		StringBuilder id = new StringBuilder();
		for (char c : name.trim().toCharArray()) {
			id.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
		}
		if (id.length() == 0 || !(Character.isLetter(id.charAt(0)) || id.charAt(0) == '_')) {
			id.insert(0, '_');
		}
		return id.toString();
	}

	/**
	 * Adds a style of the document: a Style, or for a style with highlight settings a StyleMap
	 * over its normal and highlight Styles.
	 */
	private static void addSharedStyle(Element document, String id, FeatureStyle style) {
		if (style.isHighlighted()) {
			Element normal = getStyle(style, false);
			normal.setAttribute("id", id + "_normal");
			Element highlight = getStyle(style, true);
			highlight.setAttribute("id", id + "_highlight");
			document.addContent(normal);
			document.addContent(highlight);
			Element map = element("StyleMap");
			map.setAttribute("id", id);
			map.addContent(getPair("normal", "#" + id + "_normal", null));
			map.addContent(getPair("highlight", "#" + id + "_highlight", null));
			document.addContent(map);
		} else {
			Element element = getStyle(style, false);
			element.setAttribute("id", id);
			document.addContent(element);
		}
	}

	private static Element getInlineStyle(FeatureStyle style) {
		if (!style.isHighlighted()) {
			return getStyle(style, false);
		}
		Element map = element("StyleMap");
		map.addContent(getPair("normal", null, getStyle(style, false)));
		map.addContent(getPair("highlight", null, getStyle(style, true)));
		return map;
	}

	private static Element getPair(String key, String styleUrl, Element style) {
		Element pair = element("Pair");
		addText(pair, "key", key);
		if (styleUrl != null) {
			addText(pair, "styleUrl", styleUrl);
		}
		if (style != null) {
			pair.addContent(style);
		}
		return pair;
	}

	/**
	 * @param highlight true for the highlight form: the highlight settings that are present replace
	 *            the normal ones
	 */
	private static Element getStyle(FeatureStyle style, boolean highlight) {
		String iconUrl = highlight && style.getHighlightIconUrl() != null ? style.getHighlightIconUrl() : style
				.getIconUrl();
		Color iconColor = highlight && style.getHighlightIconColor() != null ? style.getHighlightIconColor() : style
				.getIconColor();
		boolean hasIconScale = style.isHasIconScale() || (highlight && style.isHasHighlightIconScale());
		double iconScale = highlight && style.isHasHighlightIconScale() ? style.getHighlightIconScale() : style
				.getIconScale();
		boolean hasIconHeading = style.isHasIconHeading() || (highlight && style.isHasHighlightIconHeading());
		double iconHeading = highlight && style.isHasHighlightIconHeading() ? style.getHighlightIconHeading() : style
				.getIconHeading();
		Color labelColor = highlight && style.getHighlightLabelColor() != null ? style.getHighlightLabelColor()
				: style.getLabelColor();
		boolean hasLabelScale = style.isHasLabelScale() || (highlight && style.isHasHighlightLabelScale());
		double labelScale = highlight && style.isHasHighlightLabelScale() ? style.getHighlightLabelScale() : style
				.getLabelScale();
		Color lineColor = highlight && style.getHighlightLineColor() != null ? style.getHighlightLineColor() : style
				.getLineColor();
		boolean hasLineWidth = style.isHasLineWidth() || (highlight && style.isHasHighlightLineWidth());
		double lineWidth = highlight && style.isHasHighlightLineWidth() ? style.getHighlightLineWidth() : style
				.getLineWidth();
		Color fillColor = highlight && style.getHighlightFillColor() != null ? style.getHighlightFillColor() : style
				.getFillColor();

		Element element = element("Style");
		if (iconUrl != null || iconColor != null || hasIconScale || hasIconHeading) {
			Element iconStyle = element("IconStyle");
			if (iconColor != null) {
				addText(iconStyle, "color", iconColor.toKMLColor());
			}
			if (hasIconScale) {
				addNumber(iconStyle, "scale", iconScale);
			}
			if (hasIconHeading) {
				addNumber(iconStyle, "heading", iconHeading);
			}
			if (iconUrl != null) {
				Element icon = element("Icon");
				addText(icon, "href", iconUrl);
				iconStyle.addContent(icon);
			}
			element.addContent(iconStyle);
		}
		if (labelColor != null || hasLabelScale) {
			Element labelStyle = element("LabelStyle");
			if (labelColor != null) {
				addText(labelStyle, "color", labelColor.toKMLColor());
			}
			if (hasLabelScale) {
				addNumber(labelStyle, "scale", labelScale);
			}
			element.addContent(labelStyle);
		}
		if (lineColor != null || hasLineWidth) {
			Element lineStyle = element("LineStyle");
			if (lineColor != null) {
				addText(lineStyle, "color", lineColor.toKMLColor());
			}
			if (hasLineWidth) {
				addNumber(lineStyle, "width", lineWidth);
			}
			element.addContent(lineStyle);
		}
		if (fillColor != null) {
			Element polyStyle = element("PolyStyle");
			addText(polyStyle, "color", fillColor.toKMLColor());
			element.addContent(polyStyle);
		}
		if (!isEmpty(style.getBallonText())) {
			Element balloonStyle = element("BalloonStyle");
			addCData(balloonStyle, "text", style.getBallonText());
			element.addContent(balloonStyle);
		}
		if (!isEmpty(style.getListType()) || !isEmpty(style.getListIconUrl())) {
			Element listStyle = element("ListStyle");
			if (!isEmpty(style.getListType())) {
				addText(listStyle, "listItemType", style.getListType());
			}
			if (!isEmpty(style.getListIconUrl())) {
				Element itemIcon = element("ItemIcon");
				addText(itemIcon, "href", style.getListIconUrl());
				listStyle.addContent(itemIcon);
			}
			element.addContent(listStyle);
		}
		return element;
	}

	private static FeatureStyle copyStyle(FeatureStyle style) {
		FeatureStyle copy = new FeatureStyle();
		copy.setStyle(style);
		return copy;
	}

	// ------------------------------------------------------------------------
	// elements
	// ------------------------------------------------------------------------

	static Element element(String name) {
		return new Element(name, KML_NAMESPACE);
	}

	/**
	 * Adds a child with the text (left out when the text is null).
	 */
	static void addText(Element parent, String name, String text) {
		if (text == null) {
			return;
		}
		Element child = element(name);
		child.setText(clean(text));
		parent.addContent(child);
	}

	/**
	 * Adds a child holding the (html) text as CDATA.
	 */
	private static void addCData(Element parent, String name, String text) {
		Element child = element(name);
		String cleaned = clean(text);
		if (cleaned.indexOf("]]>") >= 0) {
			child.setText(cleaned);
		} else {
			child.addContent(new CDATA(cleaned));
		}
		parent.addContent(child);
	}

	/**
	 * Adds a number child, left out when the number is not a number.
	 */
	private static void addNumber(Element parent, String name, double value) {
		if (!Double.isNaN(value) && !Double.isInfinite(value)) {
			addText(parent, name, number(value));
		}
	}

	/**
	 * @return the plain decimal text of the number
	 */
	private static String number(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0";
		}
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return String.valueOf((long) value);
		}
		return BigDecimal.valueOf(value).toPlainString();
	}

	/**
	 * @return the coordinates as KML tuples separated by blanks
	 */
	private static String toText(Coordinate[] coordinates) {
		StringBuilder text = new StringBuilder();
		for (Coordinate coordinate : coordinates) {
			if (coordinate == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(coordinate.toString());
		}
		return text.toString();
	}

	/**
	 * @return the ring ending where it starts
	 */
	private static Coordinate[] close(Coordinate[] ring) {
		if (ring.length < 2 || (ring[0].x == ring[ring.length - 1].x && ring[0].y == ring[ring.length - 1].y)) {
			return ring;
		}
		Coordinate[] closed = new Coordinate[ring.length + 1];
		System.arraycopy(ring, 0, closed, 0, ring.length);
		closed[ring.length] = new Coordinate(ring[0]);
		return closed;
	}

	/**
	 * @return the text without the characters XML can not hold
	 */
	private static String clean(String text) {
		if (Verifier.checkCharacterData(text) == null) {
			return text;
		}
		StringBuilder cleaned = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
				cleaned.append(c).append(text.charAt(++i));
			} else if (Verifier.isXMLCharacter(c)) {
				cleaned.append(c);
			}
		}
		return cleaned.toString();
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
