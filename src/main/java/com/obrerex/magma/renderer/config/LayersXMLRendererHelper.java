/*
 * Builds the tree node for one layer entry. transformToNode reads the module's parameter string:
 * when autoexplode is true it takes the KML path, otherwise the plain path. The KML path first
 * builds the plain node, then has KMLDOMParser add children to it from a KML file. That file is
 * either an upload named by the filename parameter or KML rendered from the ecoexpml. Files made
 * along the way are deleted afterwards. constructURI gives each node its request URL, and
 * getParamValue pulls single values out of the ampersand-separated parameter string.
 */
package com.obrerex.magma.renderer.config;

import com.obrerex.googleearth.Kml;
import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.EcosystemUtils;
import com.obrerex.magma.server.util.IParamConstants;
import com.obrerex.magma.server.util.IParserKMLContants;
import com.obrerex.magma.server.util.KMLDOMParser;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.EcoexpmlModuleMap;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Helper that builds the layer nodes for the layers tree.
 * 
 */
public class LayersXMLRendererHelper implements IParamConstants, IParserKMLContants {

/**
 * Returns null for a null module and for any exception raised while building, so one bad layer
 * yields no node rather than an error.
 */
public static Node transformToNode(String ecoUrl, Map params, EcoexpmlModuleMap module) {
		
		if(module != null){
		try{
		
		String ecoexpml = module.getEcoexpml();
		String ecoParam = module.getEcoParameters();
		String fileName = null;
		Boolean fetchKML=false;
		// fetchKML is true only when the parameters hold an autoexplode value equal to "true" in
		// any case, e.g. "autoexplode=TRUE"; missing or empty parameters keep the plain path.
		if(ecoParam != null && ecoParam.length() > 0){
			fileName = getParamValue(ecoParam,"filename");
			String value=getParamValue(ecoParam, "autoexplode");
			if(value!=null)
				if(value.equalsIgnoreCase("true"))
					fetchKML=true;
				else
					fetchKML=false;
			else
				fetchKML=false;
		}	
		if(fetchKML){
			return handleFetchKMLAndKMZ(ecoUrl, ecoexpml, params, module, fileName);
		}else{
			return handleRegularRenderer(ecoUrl, ecoexpml, params, module);
		}
		} catch (Exception e) {
			Logger.error("Exception occured while building my places node", KMLDOMParser.class, e);
			return null;
		}
	}	
		return null;
}

	/**
	 * This method creates the Node for the normal Layer
	 * 
	 * @param ecoUrl
	 * @param ecoexpml
	 * @param params
	 * @param module
	 * @return
	 */
	private static Node handleRegularRenderer(String ecoUrl, String ecoexpml, Map params, EcoexpmlModuleMap module) {
		// The node id is the module id, and constructURI reads both id and label, so they must be
		// set before the URL is built.
		Node ecoNode = new Node();
		ecoNode.setId(String.valueOf(module.getId()));
		// Display of Ecoexpml name if name is null in Ecosystem Edit window
		ecoNode.setLabel(StringUtils.isNull(module.getEcoDisplayName()) ? FileUtils.trimFileExtension(ecoexpml) : module.getEcoDisplayName().trim());
		ecoNode.setUrl(constructURI(ecoNode.getId(), ecoNode.getLabel(), ecoUrl, ecoexpml, (String) params.get("jsessionid"), module));
		ecoNode.setIsstatic(false);
		ecoNode.setChecked(StringUtils.getBooleanString(module.getSelected()));
		// Time and camera sensitivity come from the ecoexpml's artifact properties held by
		// EcoexpmlManager, not from the module row.
		ecoNode
				.setIstimesensitive(StringUtils.getBoolean(EcoexpmlManager.getInstance().getArtifactPropertyValue(ecoexpml, null,
						EcoexpmlManager.SECTION_TIME_SENSITIVE[0])));
		ecoNode.setOrder(String.valueOf(module.getEcoexpmlOrder()));
		ecoNode.setIscamerasensitive(StringUtils.getBoolean(EcoexpmlManager.getInstance().getArtifactPropertyValue(ecoexpml, null,
				EcoexpmlManager.SECTION_CAMERA_SENSITIVE[0])));

			// A module icon is a relative URI prefixed with the server base URL; without one the
			// icon is an empty string.
			if (!StringUtils.isNull(module.getIconURI())) {
				ecoNode.setIcon(ServerUtils.getServerBaseUrl() + module.getIconURI());
			}
			else {
				ecoNode.setIcon("");
			}
		ecoNode.setStyle(StringUtils.isNull(module.getStyle()) ? "checkbox" : module.getStyle());
		return ecoNode;
	}

	/**
	 * This method parses the .kmz and .kml and creates the node
	 * 
	 * @param ecoUrl
	 * @param ecoexpml
	 * @param params
	 * @param module
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	private static Node handleFetchKMLAndKMZ(String ecoUrl, String ecoexpml, Map params, EcoexpmlModuleMap module, String fileName) throws IOException {
		// isDeletableFile marks a file created by this method, either extracted from a KMZ or
		// generated, so the finally block removes it; an uploaded .kml named directly is left in
		// place.
		boolean isDeletableFile = false;
		String kmlFileName = null;
		String srcFileName = null;
		String kml = null;
		Node ecoNode = null;
		String UPLOAD_DIRECTORY = AdminConfigUtils.getUploadDirectory();
		if (fileName != null) {
			if (fileName.endsWith(".kmz")) {
				// The extracted KML name is relative to the upload directory; a null result means
				// the KMZ could not be used and no node is built.
				srcFileName = FileUtils.extractZipfileKMZ(UPLOAD_DIRECTORY + fileName, UPLOAD_DIRECTORY);
				if (srcFileName == null) {
					kmlFileName = null;
					Logger.error("KMZ file : [" + fileName + "] is not valid", LayersXMLRendererHelper.class);
				}
				else {
					kmlFileName = UPLOAD_DIRECTORY + srcFileName;
					srcFileName = fileName;
					isDeletableFile = true;
				}
			}
			else {// Handled with even fileName has not extension
				// Any name not ending in .kmz is parsed as KML, including a name with no
				// extension.
				kmlFileName = UPLOAD_DIRECTORY + fileName;
				srcFileName = fileName;
			}
		}
		else {
			// Without a filename, the ecoexpml is rendered as a Kml object, marshalled to text and
			// written to a randomly named .kml file in the upload directory.
			Kml k = (Kml)EcosystemUtils.renderEcosystem(ecoexpml, null, null, "kml", null, true);
			if (k != null) {
				StringWriter sw = new StringWriter();
				CastorUtils.marshal(sw, k);
				kml = sw.toString();
				srcFileName = Math.random() + ".kml";
				kmlFileName = UPLOAD_DIRECTORY + srcFileName;
				FileUtils.writeToFile(kmlFileName, kml);
				isDeletableFile = true;
			}
		}
		// The generated-KML branch always sets kmlFileName, so this returns null only when no
		// usable file name could be worked out.
		if ((kmlFileName == null || StringUtils.isNull(srcFileName)) && (kml == null)) {
			Logger.error("Error in parsing KML/KMZ file : [" + srcFileName + "]", LayersXMLRendererHelper.class);
			return ecoNode;
		}
		try {
			ecoNode = handleRegularRenderer(ecoUrl, ecoexpml, params, module);
			// The parser adds child nodes under the plain layer node, using the module's server
			// URL for their links.
			KMLDOMParser.transformKMLToNodes(kmlFileName, ecoNode, ecoUrl, (String) params.get("jsessionid"),module.getServerUrl());
			return ecoNode;
		} catch (Exception e) {
			Logger.error("Exception occured while parsing KML for my places", LayersXMLRendererHelper.class, e);
		} finally {
			if (isDeletableFile) {
				File file = new File(kmlFileName);
				if (file.exists()) {
					if (!file.delete())
						Logger.warn("Could not delete " + file.getName(), LayersXMLRendererHelper.class);
				}
			}
		}
		// Reached only after a parsing exception, after any temporary file has been deleted.
		return null;
	}

	/**
	 * 
	 * This method appends the direct Network Links to the ecosystem Nodes
	 * 
	 * @param ecoNode
	 * @param params
	 */
	private static void appendDirectNetorkLinks(Node ecoNode, Map<String, String> params) {
		Node childNode = null;
		String connectionId = null;
		String url;
		Map.Entry mapEntry=null;
		// Each entry whose key starts with "NWL:" becomes a child node: key "NWL:Roads" gives
		// label "Roads", and the entry value is its URL.
		for (Iterator entries = params.entrySet().iterator();entries.hasNext(); ) {
			mapEntry= (Entry) entries.next();
		connectionId = (String) mapEntry.getKey();
		if (!connectionId.startsWith("NWL:"))
			continue;
		childNode = new Node();
		url = (String) mapEntry.getValue();
		childNode.setId(ecoNode.getId());
		childNode.setIscamerasensitive(ecoNode.getIscamerasensitive());
		childNode.setIsstatic(false);
		childNode.setIstimesensitive(ecoNode.getIstimesensitive());
		childNode.setLabel(connectionId.substring(connectionId.indexOf(":") + 1, connectionId.length()));
		childNode.setUrl(url);
		// Icons starting with "/images/" get the server base URL as prefix, and other non-empty
		// icons get the resources URL.
		if (!StringUtils.isNull(ecoNode.getIcon()) && ecoNode.getIcon().indexOf("/images/") == 0) {
			childNode.setIcon(StringUtils.isNull(ecoNode.getIcon()) ? "" : (ServerUtils.getServerBaseUrl() + ecoNode.getIcon()));
		}
		else {
			childNode.setIcon(StringUtils.isNull(ecoNode.getIcon()) ? "" : (ServerUtils.getServerResourcesUrl() + ecoNode.getIcon()));
		}
		childNode.setStyle(StringUtils.isNull(ecoNode.getStyle()) ? "checkbox" : ecoNode.getStyle());
		ecoNode.addNode(childNode);
		}
	}

	/**
	 * Contruction the Layer URL
	 * 
	 * @param nodeId
	 * @param label
	 * @param ecoUrl
	 * @param ecoexpml
	 * @param jsessionid
	 * @param module
	 * @return
	 */
	private static String constructURI(String nodeId, String label, String ecoUrl, String ecoexpml, String jsessionid, EcoexpmlModuleMap module) {

		StringBuilder url = new StringBuilder();
		String layerUrl = module.getServerUrl();

		
		// An external server URL is trimmed and given a trailing slash, so "host/app" becomes
		// "host/app/" before the handler path.
		if (!StringUtils.isNull(layerUrl)) // For external webserver
		{
			layerUrl = layerUrl.trim();

			// put / in the end if the user does not!
			if (!layerUrl.endsWith("/")) {
				layerUrl += "/";
			}

			url.append(layerUrl + "MAGMARequestHandler?ecoexpmodel=");
		}
		else {
			url.append("[serverurl]MAGMARequestHandler?ecoexpmodel=");
		}

		// The module parameters are appended raw after the ecoexpml name with no separator added,
		// so any separator must be part of the stored parameters.
		url.append(ecoexpml).append((module.getEcoParameters() == null ? "" : module.getEcoParameters().trim()));

		// Only the label is URL-encoded; the id is appended as is.
		url.append("&").append("layername").append("=").append(URLUtils.encode(label));
		url.append("&").append("layerid").append("=").append(nodeId);

		// The session id is embedded only for URLs on this server, not for an external server URL.
		return StringUtils.isNull(layerUrl) ? ServerURLUtils.embedJSessionId(url.toString(), jsessionid) : url.toString(); // no
		// need
		// to
		// embed
		// if
		// external
		// webserver
	}

	/**
	 * For getting the parameter Value
	 * 
	 * @param parameters
	 * @param paramName
	 * @return
	 */

	private static String getParamValue(String parameters, String paramName) {

		// Every segment that contains paramName anywhere yields the text after its first '='. The
		// last match wins, and no match returns null, e.g. "filename=a.kmz&autoexplode=true" with
		// "autoexplode" gives "true". A matching segment with no '=' yields the whole segment,
		// since indexOf returns -1 and the substring starts at 0.
		String su[] = parameters.toString().split("&");
		int i = 0;
		String paramValue = null;
		for (i = 0; i < su.length; i++) {
			if (su[i].contains(paramName)) {
				try {
					paramValue = su[i].substring(su[i].indexOf("=") + 1, su[i].length());
				} catch (Exception e) {
					Logger.error("Unable to fetch Parameters for FetchKML", LayersXMLRendererHelper.class, e);
				}
			}
		}
		return paramValue;

	}

}
