/*
 * Turns an uploaded KML file into a tree of layer Nodes under a parent Node supplied by the
 * caller. transformKMLToNodes parses the file into a DOM, picks the Document element (or else the
 * root), and hands each child to parseChildNodes. parseChildNodes recurses through Folder elements
 * and creates one Node per folder. NetworkLink elements become URL layers whose address comes from
 * constructURI and identifyNetworkLinkType. GroundOverlay elements are rewritten as standalone KML
 * files in the upload directory and linked through the request handler, and each child id is the
 * parent id plus a suffix derived from its position.
 */
package com.obrerex.magma.server.util;

import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.groundOverlay.GroundOverlay;
import com.dalrario.groundOverlay.Icon;
import com.dalrario.groundOverlay.Kml;
import com.dalrario.groundOverlay.LatLonBox;

import java.io.File;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KMLDOMParser implements IParserKMLContants {
	private static String EXCEPTION_OCCURED_WHILE_PARSING_KML_FOR_MY_PLACES = "Exception occured while parsing KML for my places";
	private static String EXCEPTION_OCCURED_WHILE_CONSTRUCTING_MY_PLACES_NODES = "Exception occured while constructing nodes for my places";
	/**
	 * Base for ground overlay layer URLs; the literal [serverurl] prefix is kept as it is, because
	 * nothing in this class replaces it.
	 */
	private static String serverURI = "[serverurl]MAGMARequestHandler?ecoexpmodel=fetchkml.ecoexpml&filename=";
	private static String KML_GENERATION_FAILED = "KML file generation Failed";
	
	/**
	 * To transform KMLfiles, Layers to Nodes 
	 * 
	 * @param kmlFile
	 * @param node
	 * @param ecosystem
	 * @param jsessionId
	 * @param serverURL
	 * @return the given node with the parsed layers added
	 */
	public static Node transformKMLToNodes(String kmlFile, Node node, String ecosystem, String jsessionId, String serverURL) {
		// Every failure here is logged, whether a missing file, bad XML or a path shorter than the
		// upload directory. The node is then returned with whatever children were added before the
		// failure.
		try {
			DOMParser parser = new DOMParser();
			// keep external entities and DTDs from being loaded
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(kmlFile);
			Document document = parser.getDocument();
			// Assumes kmlFile begins with the upload directory path, so what remains is the name
			// relative to it: "/data/up/" followed by "a.kml" gives "a.kml".
			String fileName = kmlFile.substring(AdminConfigUtils.getUploadDirectory().length());
			NodeList list = document.getDocumentElement().getChildNodes();
			org.w3c.dom.Node node_KMLDocument = null;
			// There is no break, so if the root has several Document children the last one wins.
			for (int i = 0; i < list.getLength(); i++) {
				org.w3c.dom.Node child = list.item(i);
				if (child.getNodeName().equalsIgnoreCase("Document")) {
					node_KMLDocument = child;
				}
			}

			// KML without a Document wrapper keeps its folders and links directly under the root
			// element, so the root is walked instead.
			if (null == node_KMLDocument)
				node_KMLDocument = document.getDocumentElement();

			if (null != node_KMLDocument) {
				NodeList list_KMLFolder = node_KMLDocument.getChildNodes();
				for (int i = 0; i < list_KMLFolder.getLength(); i++) {
					// The position i feeds each child's id suffix, so ids depend on element order
					// in the file, and whitespace text nodes count toward that order.
					parseChildNodes(i, list_KMLFolder.item(i), node, ecosystem, jsessionId, serverURL, fileName);
				}
			}

		} catch (SAXException e) {
			Logger.error(EXCEPTION_OCCURED_WHILE_PARSING_KML_FOR_MY_PLACES, KMLDOMParser.class, e);
		} catch (Exception e) {
			Logger.error(EXCEPTION_OCCURED_WHILE_PARSING_KML_FOR_MY_PLACES, KMLDOMParser.class, e);
		}
		return node;
	}

	/**
	 * To parse the child nodes
	 * 
	 * @param i
	 * @param child
	 * @param node
	 * @param extras
	 * @param jsessionId
	 * @param serverURL
	 * @param kmlFileName
	 */
	private static void parseChildNodes(int i, org.w3c.dom.Node child, Node node, String extras, String jsessionId,
			String serverURL, String kmlFileName) {
		// Only elements are handled; text, comments and other node kinds are ignored, though they
		// still use up a position index in the caller's loop.
		switch (child.getNodeType()) {
			case org.w3c.dom.Node.ELEMENT_NODE:
				if (child.getNodeName().equalsIgnoreCase("Folder")
						|| child.getNodeName().equalsIgnoreCase("NetworkLink")
						|| child.getNodeName().equalsIgnoreCase("GroundOverlay")) {
					// Each handler's exceptions are logged here, so one malformed link or overlay
					// does not stop its siblings from being parsed.
					if (child.getNodeName().equalsIgnoreCase("NetworkLink")) {
						try {
							handleNetworkLink(i, child, node, extras, jsessionId, serverURL);
						} catch (Exception e) {
							Logger.error(EXCEPTION_OCCURED_WHILE_CONSTRUCTING_MY_PLACES_NODES, KMLDOMParser.class, e);
						}
					} else if (child.getNodeName().equalsIgnoreCase("GroundOverlay")) {
						try {
							handleGroundOverlayLink(i, child, node, extras, jsessionId, serverURL, kmlFileName);
						} catch (Exception e) {
							Logger.error(EXCEPTION_OCCURED_WHILE_CONSTRUCTING_MY_PLACES_NODES, KMLDOMParser.class, e);
						}
					} else {
						// Folder labels come from getNodeName, so an unnamed folder gets a null
						// label. An empty Name element throws from getFirstChild(), and that is
						// caught only in transformKMLToNodes, which ends the whole walk.
						Node node_KML = new Node();
						node_KML.setLabel(getNodeName(child));
						// The id is the parent id plus position+1, and i is incremented in place
						// so the recursion below starts from the new value. For example, a folder
						// at position 2 under parent "r" gets "r_3", and its first child (j=0)
						// receives 3+1=4, so a nested folder there becomes "r_3_5".
						node_KML.setId(node.getId() + "_" + (++i));
						node.addNode(node_KML);

						NodeList folderList = child.getChildNodes();
						int length = folderList.getLength();
						for (int j = 0; j < length; j++)
							parseChildNodes(i + (j + 1), folderList.item(j), node_KML, extras, jsessionId, serverURL,
									kmlFileName);
					}
				}
				break;
		}
	}

	/**
	 * To handle network links
	 * 
	 * @param i
	 * @param child
	 * @param node
	 * @param extras
	 * @param jsessionId
	 * @param serverURL
	 */
	private static void handleNetworkLink(int i, org.w3c.dom.Node child, Node node, String extras, String jsessionId,
			String serverURL) {
		NodeList childNodes = child.getChildNodes();
		String layerName = null;
		String linkHref = null;
		String uri = null;
		// Later Name or href elements overwrite earlier ones, and both stay null if absent. A null
		// href makes constructURI return null, so no layer is added.
		for (int j = 0; j < childNodes.getLength(); j++) {
			org.w3c.dom.Node childNode = childNodes.item(j);
			if (childNode.getNodeName().equalsIgnoreCase("Name"))
				layerName = childNode.getFirstChild().getNodeValue();
			else if (childNode.getNodeName().equalsIgnoreCase("Url") || childNode.getNodeName().equalsIgnoreCase("Link")) {
				NodeList urlNodeList = childNode.getChildNodes();
				for (int k = 0; k < urlNodeList.getLength(); k++) {
					org.w3c.dom.Node urlChild = urlNodeList.item(k);
					if (urlChild.getNodeName().equalsIgnoreCase("href"))
						linkHref = urlChild.getFirstChild().getNodeValue();
				}
			}
		}

		uri = constructURI(node.getId(), layerName, extras, linkHref, jsessionId, serverURL);

		if (null != uri) {
			Node node_NW = new Node();
			node_NW.setLabel(layerName);
			node_NW.setUrl(uri);
			node_NW.setId(node.getId() + "_" + (++i));
			// Camera and time sensitivity are copied from the parent, so a nested layer takes its
			// folder's settings.
			node_NW.setIscamerasensitive(node.getIscamerasensitive());
			// Only absolute http(s) addresses are marked static; handler URLs built by
			// constructURI are not.
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				node_NW.setIsstatic(true);
			} else {
				node_NW.setIsstatic(false);
			}
			node_NW.setIstimesensitive(node.getIstimesensitive());
			node.addNode(node_NW);
		}
	}

	/**
	 * To handle ground overlays: writes a KML file for the overlay and adds a layer pointing to it
	 * 
	 * @param i
	 * @param child
	 * @param node
	 * @param extras
	 * @param jsessionId
	 * @param serverURL
	 * @param kmlFileName
	 */
	private static void handleGroundOverlayLink(int i, org.w3c.dom.Node child, Node node, String extras,
			String jsessionId, String serverURL, String kmlFileName) {
		NodeList childNodes = child.getChildNodes();
		String layerName = null;
		String desc = null;
		String linkHref = null;
		Kml kml = new Kml();

		LatLonBox latLonBox = new LatLonBox();
		GroundOverlay groundOverlay = new GroundOverlay();

		// As with network links, the last matching element wins, and latlonbox values are stored
		// as raw text with no numeric check.
		for (int j = 0; j < childNodes.getLength(); j++) {
			org.w3c.dom.Node childNode = childNodes.item(j);

			if (childNode.getNodeName().equalsIgnoreCase("Name"))
				layerName = childNode.getFirstChild().getNodeValue();

			else if (childNode.getNodeName().equalsIgnoreCase("description"))
				desc = childNode.getFirstChild().getNodeValue();

			else if (childNode.getNodeName().equalsIgnoreCase("Icon")) {
				NodeList urlNodeList = childNode.getChildNodes();
				for (int k = 0; k < urlNodeList.getLength(); k++) {
					org.w3c.dom.Node urlChild = urlNodeList.item(k);
					if (urlChild.getNodeName().equalsIgnoreCase("href")) {
						linkHref = urlChild.getFirstChild().getNodeValue();
					}
				}
			}

			else if (childNode.getNodeName().equalsIgnoreCase("latlonbox")) {
				NodeList urlNodeList = childNode.getChildNodes();
				for (int k = 0; k < urlNodeList.getLength(); k++) {
					org.w3c.dom.Node urlChild = urlNodeList.item(k);
					if (urlChild.getNodeName().equalsIgnoreCase("north")) {
						latLonBox.setNorth(urlChild.getFirstChild().getNodeValue());
					} else if (urlChild.getNodeName().equalsIgnoreCase("south")) {
						latLonBox.setSouth(urlChild.getFirstChild().getNodeValue());
					} else if (urlChild.getNodeName().equalsIgnoreCase("east")) {
						latLonBox.setEast(urlChild.getFirstChild().getNodeValue());
					} else if (urlChild.getNodeName().equalsIgnoreCase("west")) {
						latLonBox.setWest(urlChild.getFirstChild().getNodeValue());
					} else if (urlChild.getNodeName().equalsIgnoreCase("rotation")) {
						latLonBox.setRotation(urlChild.getFirstChild().getNodeValue());
					} 
				}
			}
		}

		Icon icon = new Icon();
		icon.setHref(linkHref);

		groundOverlay.setName(layerName);
		groundOverlay.setDescription((desc != null) ? desc : "No Description available");
		groundOverlay.setIcon(icon);

		// Rotation defaults to "0" when the latlonbox omits it or there is no latlonbox at all.
		if (latLonBox.getRotation() == null)
			latLonBox.setRotation("0");

		groundOverlay.setLatLonBox(latLonBox);
		kml.setGroundOverlay(groundOverlay);

		// The file name uses the raw position: layer "Sat" at position 3 gives "Sat_3.kml" and,
		// below, id parent_4. A missing name yields "null_3.kml", because Java string
		// concatenation renders null that way.
		String kmlFile = layerName + "_" + i + ".kml";

		String uploadDirectory = AdminConfigUtils.getUploadDirectory();
		// Layer names come from the uploaded file, so a name with path parts such as "../x" would
		// place the file outside the upload directory. Such overlays are logged and skipped.
		if (!isInDirectory(uploadDirectory, kmlFile)) {
			Logger.error(KML_GENERATION_FAILED, KMLDOMParser.class);
			return;
		}

		// Relies on the upload directory string ending in a separator, as isInDirectory does.
		File file = new File(uploadDirectory + kmlFile);

		// An existing file with the same name is overwritten, so the layer shows this upload's overlay.
		try {
			CastorUtils.marshal(file.toString(), kml);
		} catch (Exception e) {
			// Logged, and the overlay is skipped so no layer points at a missing file.
			Logger.error(KML_GENERATION_FAILED, KMLDOMParser.class, e);
			return;
		}

		Node node_GO = new Node();
		node_GO.setLabel(layerName);
		// Like folders and network links, the suffix is position plus one; the file name keeps
		// "_i".
		node_GO.setId(node.getId() + "_" + (i + 1));
		node_GO.setIscamerasensitive(node.getIscamerasensitive());
		node_GO.setIcon("/stas/images/portal/icon_window_3.png");
		node_GO.setIstimesensitive(node.getIstimesensitive());

		StringBuilder uri = new StringBuilder();
		// Points at the fetchkml handler with the generated file name, so the layer loads the file
		// written above rather than the uploaded one.
		uri.append(serverURI)
				.append(kmlFile)
				.append("&").append("layername").append("=").append(URLUtils.encode(layerName))
				.append("&").append("layerid").append("=").append(node_GO.getId());
		node_GO.setUrl(uri.toString());

		node.addNode(node_GO);
	}

	/**
	 * Checks that the given file name resolves to a file directly inside the given directory
	 * 
	 * @param directory
	 * @param fileName
	 * @return true if the file lies in the directory
	 */
	private static boolean isInDirectory(String directory, String fileName) {
		try {
			// Appending "_" names a dummy child whose parent is the directory itself, provided
			// directory ends with a separator. For "/up/", expected is "/up". "a.kml" gives actual
			// "/up" (true), while "sub/a.kml" gives "/up/sub" and "../a.kml" canonicalises to "/",
			// both false.
			File expected = new File(directory + "_").getAbsoluteFile().getParentFile();
			File actual = new File(directory + fileName).getAbsoluteFile().getParentFile();
			// Canonical forms resolve ".." before comparing, and the null checks cover paths that
			// have no parent.
			return expected != null && actual != null
					&& expected.getCanonicalFile().equals(actual.getCanonicalFile());
		} catch (java.io.IOException e) {
			// A path that cannot be resolved counts as outside, so the overlay is skipped.
			return false;
		}
	}

	/**
	 * To get node name
	 * 
	 * @param child
	 * @return the text of the last Name child, or null
	 */
	private static String getNodeName(org.w3c.dom.Node child) {
		String nodeName = null;
		NodeList list = child.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			org.w3c.dom.Node childNode = list.item(i);
			if (childNode.getNodeName().equalsIgnoreCase("Name"))
				nodeName = childNode.getFirstChild().getNodeValue();
		}
		return nodeName;
	}

	/**
	 * To construct the KML layer's URL
	 * 
	 * @param layerId
	 * @param layerName
	 * @param extras
	 * @param href
	 * @param jsessionId
	 * @param serverURL
	 * @return the layer URL, or null for an unknown link type
	 */
	private static String constructURI(String layerId, String layerName, String extras, String href, String jsessionId,
			String serverURL) {
		String uri = null;
		int type = identifyNetworkLinkType(href);

		// An unknown or empty href yields null, which tells handleNetworkLink to add no layer.
		if (type < 1) // Invalid type
			return null;

		// Direct web URLs and images are used unchanged, with no layername or layerid parameters.
		if (type == 3 || type == 4)
			return href;

		if (type == 1) {
			// The handler prefix is the literal [serverurl] form by default, or the given
			// serverURL normalised to end in "/".
			String start = "[serverurl]MAGMARequestHandler?ecoexpmodel=";

			if (!StringUtils.isNull(serverURL)) {
				serverURL = serverURL.trim();
				if (!serverURL.endsWith("/"))
					serverURL = serverURL + "/";

				start = serverURL + "MAGMARequestHandler?ecoexpmodel=";
			}

			int index = href.indexOf("MAGMARequestHandler?ecoexpmodel=");
			if (!href.startsWith(start) && index < 0)
				uri = start + href;
			else if (index >= 0) {
				href = href.substring(index + "MAGMARequestHandler?ecoexpmodel=".length());
				uri = "[serverurl]MAGMARequestHandler?ecoexpmodel=" + href;
			} else {
				uri = href;
			}
			uri = uri + "&layername=" + URLUtils.encode(layerName);
			uri = uri + "&layerid=" + layerId;
			// The session id is embedded only when no serverURL was supplied. serverURL is
			// reassigned above only when non-empty, so this check still reflects the caller's
			// input.
			if (StringUtils.isNull(serverURL))
				uri = ServerURLUtils.embedJSessionId(uri, jsessionId);
		} else if (type == 2) {
			// A path with a "/" after its first character, such as "dir/a.kml", is returned
			// unchanged. A bare name such as "a.kml", or one whose only "/" is at the start, is
			// served through fetchkml.
			if (href.indexOf("/") > 0)
				return href;

			String start = "[serverurl]MAGMARequestHandler?ecoexpmodel=";
			if (!StringUtils.isNull(serverURL)) {
				serverURL = serverURL.trim();
				if (!serverURL.endsWith("/"))
					serverURL = serverURL + "/";

				start = serverURL + "MAGMARequestHandler?ecoexpmodel=";
			}

			// With no serverURL, "a.kml" becomes
			// "[serverurl]MAGMARequestHandler?ecoexpmodel=fetchkml.ecoexpml&filename=a.kml", after
			// which layername, layerid and the session id are appended.
			uri = start + "fetchkml.ecoexpml" + "&" + "filename=" + href;
			uri = uri + "&layername=" + URLUtils.encode(layerName);
			uri = uri + "&layerid=" + layerId;
			if (StringUtils.isNull(serverURL))
				uri = ServerURLUtils.embedJSessionId(uri, jsessionId);
		}

		return uri;

	}

	/**
	 * To identify link type
	 * 
	 * @param href
	 * @return 1 for a request handler link, 2 for a KML/KMZ file, 3 for an http(s) URL, 4 for an image, -1 otherwise
	 */
	private static int identifyNetworkLinkType(String href) {

		if (null != href && href.trim().length() > 0) {
			// Checked first and case-sensitively on the untrimmed href, so a handler URL is type 1
			// even if it starts with http.
			if (href.contains("MAGMARequestHandler?ecoexpmodel="))
				return 1;

			// The remaining checks ignore case and surrounding whitespace, but the caller still
			// uses the original href.
			href = href.trim().toLowerCase();

			if (href.startsWith("http://") || href.startsWith("https://")) {
				return 3;
			}

			if (href.endsWith(".kml") || href.endsWith(".kmz"))
				return 2;

			if (href.endsWith(".png") || href.endsWith(".jpeg") || href.endsWith(".gif") || href.endsWith(".bmp"))
				return 4;

		}

		return -1;
	}
}
