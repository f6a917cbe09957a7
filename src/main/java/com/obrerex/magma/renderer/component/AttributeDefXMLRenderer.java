/*
 * Fills default values for attributes whose display type is a number range, list or combo by
 * querying the layer's analytics engine. When the layer has no engine, it falls back to the
 * inherited artefact scan. Ranges come from one query of minimum and maximum aggregates, and each
 * list or combo attribute gets its own grouped query of distinct values.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.data.AggregateDataField;
import com.obrerex.data.AggregateType;
import com.obrerex.data.DataField;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.flash.model.Attribute;
import com.dalrario.analytics.IAnalyticalEngine;
import com.dalrario.analytics.IQueryBuilder;

import java.util.ArrayList;

/**
 * <p>
 * 
 * Description: Used to generate XML adhere to AttributeDef Object
 * </p>
 */
public class AttributeDefXMLRenderer extends BaseAttributeDefXMLRenderer {

	/**
	 * @see com.obrerex.magma.renderer.component.BaseAttributeDefXMLRenderer#addDefaultValues(String,
	 *      String,ArrayList)
	 */
	protected void addDefaultValues(String sessionId, String artefactName,
			ArrayList<Attribute> attributes) {
		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			IAnalyticalEngine engine = layer.getAnalyticsEngine();

			if (engine == null) {
				//if there is no engine - we loop thru the artefact list and
				// find it

				super.addDefaultValues(sessionId, artefactName, attributes);
				return;
			}

			int noOfAttributes = attributes == null ? 0 : attributes.size();

			if (noOfAttributes > 0) {
				Object[][] data = null;
				Object[] values = null;

				IQueryBuilder builder = engine.getQueryBuilder();

				// 1 - find the ranges (min+max)
				Attribute attrib = null;
				boolean execute = false;
				// All range attributes share one query, and each adds a minimum column then a
				// maximum column in attribute order.
				for (int i = 0; i < noOfAttributes; i++) {
					attrib = attributes.get(i);
					if (DEFAULT_VALUE_TYPE_NUMBER_RANGE.equals(attrib
							.getDisplaytype())) {
						builder.addAggregateField(new AggregateDataField(attrib
								.getName(), null, AggregateType.Minimum));
						builder.addAggregateField(new AggregateDataField(attrib
								.getName(), null, AggregateType.Maximum));
						execute = true;
					}

				}

				// execute the query

				if (execute) {
					Object result = engine.executeQuery(builder.buildQuery());
					//extract values from results
					if (result != null) {
						data = engine.getResultsDataHelper().getResultsAsArray(
								result);
						// Columns pair up per range attribute: with range attributes a and b,
						// values is [min a, max a, min b, max b].
						values = data[0]; // only one row: the minimum and
						// maximum of each range attribute
						int count = 0;
						for (int i = 0; i < noOfAttributes; i++) {
							attrib = attributes.get(i);
							if (DEFAULT_VALUE_TYPE_NUMBER_RANGE.equals(attrib
									.getDisplaytype())) {
								// Java evaluates the two count++ operands left to right, so this
								// yields min:,:max, for example 3:,:9.
								attrib
										.setDefaultvalues(values[count++] + DEFAULT_VALUE_SEPARATOR + values[count++]);
							}
						}
					}
				}

				attrib = null;
				Object result = null;
				data = (Object[][]) null;

				int rows = 0;

				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < noOfAttributes; i++) {
					attrib = attributes.get(i);
					if (DEFAULT_VALUE_TYPE_LIST.equals(attrib.getDisplaytype())
							|| DEFAULT_VALUE_TYPE_COMBO.equals(attrib
									.getDisplaytype())) {
						// Clearing first drops the range aggregates and the previous attribute's
						// fields, so each query selects, counts and groups only this attribute.
						builder.clear();
						builder.addSelectField(new DataField(attrib.getName(),
								null));
						builder.addAggregateField(
								new AggregateDataField(attrib.getName(), null,
										AggregateType.Count));
						builder.addGroupField(
								new DataField(attrib.getName(), null));

						result = engine.executeQuery(builder.buildQuery());
						if (result != null) {
							data = engine.getResultsDataHelper()
									.getResultsAsArray(result);

							// Each row is one distinct value with its count, and column 0 holds
							// the value.
							rows = data == null ? 0 : data.length;
							buff.setLength(0);
							// With no rows, or with a null result, the attribute keeps whatever
							// default it had.
							if (rows > 0) {
								for (int r = 0; r < rows; r++) {
									// Each value is preceded by the separator, so the values red
									// and blue give :,:red:,:blue.
									buff.append(DEFAULT_VALUE_SEPARATOR);
									buff.append(data[r][0]);
								}
								attrib.setDefaultvalues(buff.toString());
							}
						}
					}
				}
			}
		}
	}

}// ~ end of class AttributeDefXMLRenderer
