package com.obrerex.magma.server.util;

/**
 * File extensions of the ecosystem resources.
 */
public interface IEcosystemConstants {

	/** extensions of the KML files */
	String[] KMLKMZ_EXT = new String[] { "kml", "kmz" };

	/** extensions of the icon and model files */
	String[] ICONMODEL_EXT = new String[] { "png", "gif", "jpg", "jpeg", "bmp", "ico", "dae" };

	String ECOEXPML_EXT = "ecoexpml";
}
