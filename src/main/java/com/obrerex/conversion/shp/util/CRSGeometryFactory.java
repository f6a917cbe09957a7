package com.obrerex.conversion.shp.util;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;

/**
 * Builds JTS geometries in the geographic WGS 84 system (EPSG:4326) that shape file coordinates
 * are converted to, with floating precision.
 */
public class CRSGeometryFactory extends GeometryFactory {

	private static final long serialVersionUID = 6331358471925460012L;

	/** EPSG code of WGS 84 longitude / latitude. */
	public static final int WGS84_SRID = 4326;

	public CRSGeometryFactory() {
		super(new PrecisionModel(), WGS84_SRID);
	}
}
