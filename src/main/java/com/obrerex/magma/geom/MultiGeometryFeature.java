package com.obrerex.magma.geom;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoCanvas;

/**
 * A multi geometry whose polygons are built from its settings once they are
 * all known. Placemarks added as children belong to the same geometry.
 */
public class MultiGeometryFeature extends BaseMultiGeometryFeature {

	private static final long serialVersionUID = 2120658851530432219L;

	public MultiGeometryFeature(String name) {
		super(name);
	}

	public MultiGeometryFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public MultiGeometryFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Builds the polygons again from the current settings.
	 */
	public void build() throws FeatureRenderingException {
		clearPolygons();
		buildGeometries();
	}

	/**
	 * Adds the polygons of the geometry; a plain multi geometry has none of its
	 * own, only its children.
	 */
	protected void buildGeometries() throws FeatureRenderingException {
	}

	/**
	 * @throws FeatureRenderingException when the feature has no point
	 */
	protected void checkPoint() throws FeatureRenderingException {
		if (getPoint() == null) {
			throw new FeatureRenderingException("Feature [" + getName() + "] has no coordinate to build at");
		}
	}
}
