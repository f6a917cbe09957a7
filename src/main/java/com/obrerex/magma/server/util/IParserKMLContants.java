/*
 * Collects constants for reading and writing KML: element names, file and image extensions, path
 * fragments, and parameters of a KML fetch request. It also holds four int codes for network link
 * kinds. Several values repeat: the layer URL pair also appears in IParamConstants, and ".kml" is
 * declared twice.
 */
package com.obrerex.magma.server.util;

/**
 * This interface provides constants required for parsing/generating KML document
 * 
 *
 */
public interface IParserKMLContants {
	/**
	 * These two duplicate the fields in IParamConstants, so a class implementing both must qualify
	 * them with the interface name.
	 */
	public static final String DEFAULT_ECOMODEL_LAYER_SUFFIX = "MAGMARequestHandler?ecoexpmodel=";
	public static final String DEFAULT_LAYER_PREFIX = "[serverurl]" + DEFAULT_ECOMODEL_LAYER_SUFFIX;
	
	/**
	 * Element names are compared and written exactly as given, so the mixed case in each value
	 * matters.
	 */
	public static final String NODE_DOCUMENT = "Document";
	public static final String NODE_NETWORK_LINK = "NetworkLink";
	public static final String NODE_GROUND_OVERLAY_LINK = "GroundOverlay";
	public static final String NODE_FOLDER = "Folder";
	public static final String NODE_NAME = "name";
	public static final String NODE_DESCRIPTION = "description";
	public static final String NODE_HREF = "href";
	public static final String NODE_LATLONBOX = "latlonbox";
	public static final String NODE_NORTH = "north";
	public static final String NODE_SOUTH = "south";
	public static final String NODE_EAST = "east";
	public static final String NODE_WEST = "west";
	public static final String NODE_ROTATION = "rotation";
	public static final String NODE_URL = "Url";
	public static final String NODE_LINK = "Link";
	public static final String NODE_ICON = "Icon";
	
	public static final String ICON_PATH_GROUND_OVERLAY = "/stas/images/portal/icon_window_3.png";
	/**
	 * The colon sets this prefix apart from LABLE_NETWORK_LINK_SHORT, which has the same letters
	 * without it.
	 */
	public static final String NETWORK_LINK_PREFIX = "NWL:";
	/**
	 * Same value as FILE_EXTENSION_KML, while KML has no leading dot.
	 */
	public static final String FILE_EXT_KML = ".kml";
	public static final String KML = "kml";
	public static final String FILE_EXT_KMZ = ".kmz";
	
	public static final String LABLE_FOLDER_SHORT = "FLD";
	public static final String LABLE_NETWORK_LINK_SHORT = "NWL";
	
	/**
	 * Image extensions, each with its leading dot, so they can be appended to a base file name.
	 */
	public static final String NETWORK_LINK_PNG = ".png";
	public static final String NETWORK_LINK_JPEG = ".jpeg";
	public static final String NETWORK_LINK_GIF = ".gif";
	public static final String NETWORK_LINK_BMP = ".bmp";
	
	public static final String FILE_EXTENSION_KML = ".kml";
	/**
	 * Unlike the KML extension, this one has no leading dot.
	 */
	public static final String FILE_EXTENSION_ECOEXPML = "ecoexpml";
	
	public static final String ECOEXPML_FETCH_KML = "fetchkml.ecoexpml";
	/**
	 * Network link kind codes 1 to 4; each code must stay distinct, because the kinds are told
	 * apart by these ints alone.
	 */
	public static final int NETWORKLINK_TYPE_ECOSYSTEM = 1;
	public static final int NETWORKLINK_TYPE_INTERNAL_KML_KMZ = 2;
	public static final int NETWORKLINK_TYPE_EXTERNAL = 3;
	public static final int NETWORKLINK_TYPE_IMAGE = 4;
	
	/**
	 * Parameter names of the fetchkml request; autoexplode is on only when its text equals the
	 * string "true".
	 */
	public static final String ECOEXPML_FETCH_KML_PARAM_FILENAME = "filename";
	public static final String ECOEXPML_FETCH_KML_PARAM_AUTOEXPLODE = "autoexplode";
	public static final String ECOEXPML_FETCH_KML_PARAM_AUTOEXPLODE_ISTRUE = "true";
	/**
	 * Slashes on both sides let it sit between two path parts without extra separators.
	 */
	public static final String IMAGES = "/images/";	
	public static final String NO_DESCRIPTION_AVAILABLE = "No Description available";	
}
