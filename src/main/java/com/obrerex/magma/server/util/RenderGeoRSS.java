/*
 * Builds a GeoRSS feed from a canvas: the feed takes the canvas name, and the canvas children are
 * walked depth first. SimpleFeature nodes act as containers whose children are walked in turn.
 * Every other feature may yield one record carrying its name, description and point, and features
 * that yield none are left out.
 */
package com.obrerex.magma.server.util;

import com.obrerex.conversion.rss.RSSOutputFeed;
import com.obrerex.conversion.rss.RSSOutputFeedRecord;
import com.obrerex.magma.geom.MultiGeometryFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.PlacemarkFeature;
import com.obrerex.magma.models.SimpleFeature;

import java.util.List;

/******************************************************************************
 * Generates a GeoRSS feed from the canvas.
 ******************************************************************************/

public final class RenderGeoRSS {

	/**
	 * Renders the canvas in RSS format
	 */
	public static RSSOutputFeed render(GeoCanvas geoCanvas) {
		RSSOutputFeed f = new RSSOutputFeed(geoCanvas.getName());
		addOutputFeedRecords(f, geoCanvas.getChildren());
		return f;
	}

	private static void addOutputFeedRecords(RSSOutputFeed f, List features) {
		int childrenCount = features == null ? 0 : features.size();
		Feature feature = null;
		for (int i = 0; i < childrenCount; i++) {
			feature = (Feature)features.get(i);
			addOutputFeedRecord(f, feature);
		}
	}

	private static void addOutputFeedRecord(RSSOutputFeed f, Feature feature) {
		// Null children are skipped; a SimpleFeature adds no record of its own, only those of its
		// descendants.
		if (feature != null) {
			if (feature instanceof SimpleFeature) {
				addOutputFeedRecords(f, ((SimpleFeature)feature).getChildren());
			} else {
				RSSOutputFeedRecord r = getOutputFeedRecord(feature);
				if (r != null)
					f.addRecord(r);
			}
		}
	}

	private static RSSOutputFeedRecord getOutputFeedRecord(Feature feature) {
		RSSOutputFeedRecord rc = null;
		if (feature instanceof GeoFeature) {
			GeoFeature gf = (GeoFeature)feature;
			// Line strings never become records, even if they also match one of the types below;
			// features that are not a GeoFeature likewise give null.
			if (!(gf instanceof LineStringFeature)) {
				if ((gf instanceof PlacemarkFeature) ||
				    (gf instanceof ModelArtefactFeature) ||
				    (gf instanceof GeoImageFeature) ||
				    (gf instanceof MultiGeometryFeature)) {
				    rc = new RSSOutputFeedRecord(gf.getName());
				    rc.setDescription(gf.getDescription());
				    rc.setCoordinate(gf.getPoint()); 
				}
			}
		}

		return rc;
	}
}
