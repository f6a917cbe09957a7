/*
 * Builds one self-closing aggregatedattribute element per meter chart that has an aggregate type,
 * giving the chart name, the type and a value aggregated over the layer's artifacts. render
 * narrows the artifacts in two passes, first by the session's selected ids and the bounding box,
 * then by an optional searchcriteria parameter. getAggregateType maps each chart's type code to
 * the AggregateType passed to ArtifactLayer.getAggregatedValue.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.data.AggregateType;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.ArtifactLayer;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Meterchartdashboard;
import com.dalrario.config.dashboard.model.Meterchartdef;
import com.dalrario.config.dashboard.model.types.AggregatetypeType;
import com.dalrario.dashboard.search.Filtercriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AggregateDashboardRenderer extends BaseDashboardRenderer {
	public static final String ELEMENT_ROOT = "aggregateddashboarddata";

	public static final String ELEMENT_AGGREGATED_ATTRIBUTE = "aggregatedattribute";

	public static final String ATTRIBUTE_NAME = "name";

	public static final String ATTRIBUTE_AGGREGATION_TYPE = "aggregationtype";

	public static final String ATTRIBUTE_VALUE = "value";

	private String searchCriteria = null;

	Filtercriteria filterCriteria = null;

	@Override
	protected StringBuffer render(final Map params) {
		StringBuffer xmlBuffer = new StringBuffer();
		IArtifactLayer layer = getArtifactLayer();
		int i, noOfArtefacts;
		if (layer != null) {
			List ids, currFilteredArtefacts, prevFilteredArtefacts, artefacts;
			ids = currFilteredArtefacts = prevFilteredArtefacts = artefacts = null;
			String attributeName = null;
			IArtifact artefact = null;
			currFilteredArtefacts = null;
			// Ids selected on the artifact selection dashboard, shared through the session; null
			// or empty means no selection applies.
			ids = (List) session
					.get("$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$");
			boolean bbox = bboxCoordinates != null
					&& bboxCoordinates.length > 0;
			boolean ignoreSelection = ids == null || ids.size() == 0;
			// The first pass runs only when a box or a selection applies; otherwise
			// currFilteredArtefacts stays null and the whole layer list is used.
			if (bbox || !ignoreSelection) {
				prevFilteredArtefacts = artefacts = layer.getArtefacts();
				noOfArtefacts = artefacts == null ? 0 : artefacts.size();
				currFilteredArtefacts = new ArrayList();
				IArtifact artifact = null;
				// Walks the list from its end, so kept artifacts are in reverse layer order. An
				// artifact is kept if it is selected, or nothing is selected, and also it is not a
				// GeoArtifact, no box is set, or it lies within bboxCoordinates.
				for (i = noOfArtefacts - 1; i >= 0; i--) {
					artifact = (IArtifact) artefacts.get(i);
					// check for the selected artefact
					if ((ignoreSelection || ids.contains(artifact.getId()))
							&& // Check for the BBOX
							(!bbox || !(artifact instanceof GeoArtifact) || ((GeoArtifact) artifact)
									.within(bboxCoordinates))) {
						currFilteredArtefacts
								.add(artifact);
					}
				}
			}
			prevFilteredArtefacts = artefacts = null;
			if (currFilteredArtefacts == null) {
				currFilteredArtefacts = layer.getArtefacts();
			}
			noOfArtefacts = currFilteredArtefacts == null ? 0
					: currFilteredArtefacts.size();
			List filteredArtefacts = null;
			// Search criteria narrow the first-pass result further, matching through SearchUtils
			// against criteria built from ecosid, artefactname and the unmarshalled filter.
			if (!StringUtils
					.isNull((String) params.get("searchcriteria"))) {
				filteredArtefacts = new ArrayList();
				searchCriteria = (String) params.get("searchcriteria");
				filterCriteria = CastorUtils
						.unmarshalString(searchCriteria,
								Filtercriteria.class);
				ArtefictSearchCriteria criteria = SearchUtils
						.buildSearchCriteria((String) params
								.get("ecosid"), (String) params
								.get("artefactname"), filterCriteria);
				for (i = 0; i < noOfArtefacts; i++) {
					if (SearchUtils.matchesSearchCriteria(criteria,
							(IArtifact) currFilteredArtefacts.get(i), false)
							&& !StringUtils.isNull(searchCriteria)) {
						filteredArtefacts.add(currFilteredArtefacts.get(i));
					}
				}
			} else {
				filteredArtefacts = currFilteredArtefacts;
				currFilteredArtefacts = null;
			}
			// The dashboard definition must be a Meterchartdashboard or the cast fails; charts
			// without an aggregate type produce no element.
			Meterchartdef[] mCharts = ((Meterchartdashboard) dashboardType)
					.getMeterchartdef();
			final int noOfMeterCharts = mCharts == null ? 0 : mCharts.length;
			for (int j = 0; j < noOfMeterCharts; j++) {
				if (mCharts[j].getAggregatetype() != null) {
					xmlBuffer.append("<");
					xmlBuffer.append(ELEMENT_AGGREGATED_ATTRIBUTE);
					xmlBuffer.append(' ');
					xmlBuffer.append(ATTRIBUTE_NAME);
					xmlBuffer.append('=');
					xmlBuffer.append('"');
					xmlBuffer.append(mCharts[j].getName());
					xmlBuffer.append('"');
					xmlBuffer.append(' ');
					xmlBuffer.append(ATTRIBUTE_AGGREGATION_TYPE);
					xmlBuffer.append('=');
					xmlBuffer.append('"');
					xmlBuffer.append(mCharts[j].getAggregatetype());
					xmlBuffer.append('"');
					xmlBuffer.append(' ');
					xmlBuffer.append(ATTRIBUTE_VALUE);
					xmlBuffer.append('=');
					xmlBuffer.append('"');
					// filteredArtefacts is null only when there were no search criteria and the
					// layer returned a null list, in which case the layer is asked again.
					if (filteredArtefacts != null) {
						xmlBuffer.append(ArtifactLayer.getAggregatedValue(
								filteredArtefacts, mCharts[j].getName(),
								getAggregateType(mCharts[j].getAggregatetype())));
					} else {
						xmlBuffer.append(ArtifactLayer.getAggregatedValue(
								layer.getArtefacts(), mCharts[j].getName(),
								getAggregateType(mCharts[j].getAggregatetype())));
					}
					xmlBuffer.append('"');
					xmlBuffer.append("/>");
				}
			}
		}
		return xmlBuffer;
	}

	/**
	 * Maps the configured type code: 0 Average, 1 Sum, 2 Maximum, 3 Minimum, 4 Count; any other
	 * code gives null. A null type throws on getType, which render avoids by checking the chart's
	 * aggregate type first.
	 */
	public static AggregateType getAggregateType(AggregatetypeType type) {
		switch (type.getType()) {
		case 0:
			return AggregateType.Average;
		case 1:
			return AggregateType.Sum;
		case 2:
			return AggregateType.Maximum;
		case 3:
			return AggregateType.Minimum;
		case 4:
			return AggregateType.Count;
		}
		return null;
	}

	@Override
	protected String getRootNode() {
		return ELEMENT_ROOT;
	}
}
