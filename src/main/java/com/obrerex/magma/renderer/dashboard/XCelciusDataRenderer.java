/*
 * Serializes every artifact in the current layer as grid-shaped XML: a data element holding one
 * variable named Range_0, one row per artifact and one column per attribute value. The text is
 * built by string concatenation, and escapeXml escapes each value. render returns null when there
 * is no layer or the layer holds no artifacts, and wraps any exception in an EHRuntimeException.
 * getSession looks sessions up through the SessionManager singleton.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;

import java.util.List;
import java.util.Map;

public class XCelciusDataRenderer extends BaseArtifactXMLRenderer {

	@Override
	public Class getModelType() {
		return null;
	}

	@Override
	public Object render(Map params) {

		// The single, fixed variable name written into the output.
		String variableName = "Range_0";

		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			try {
				Object xMLOut = null;
				List artefacts = layer.getArtefacts();
				int size = artefacts == null ? 0 : artefacts.size();
				// xMLOut is still null here, so an empty layer gives null rather than an empty
				// data element.
				if (size <= 0)
					return xMLOut;
				Object artefact = null;
				String artefactName = null;
				StringBuffer sb = new StringBuffer("<data>");
				sb.append("<variable name=\"" + variableName + "\">");
				for (int i = 0; i < size; i++) {
					// Each element gets a row, even when it is not a GeoArtifact (the row is then
					// empty), so row position matches list position.
					sb.append("<row>");
					artefact = artefacts.get(i);
					if (artefact instanceof GeoArtifact) {
						GeoArtifact geoArtifact =  ((GeoArtifact)artefact);
						String[] attrNames = geoArtifact.getAttributeNames();
						int count = attrNames == null ? 0 :  attrNames.length;
						for(int j = 0; j < count; j++ ) {
							// Columns carry no attribute name; their order follows
							// getAttributeNames.
							sb.append("<column>").append(escapeXml(geoArtifact.getAttributeValueAsString(attrNames[j]))).append("</column>");
						}
					}
					sb.append("</row>");
				}
				sb.append("</variable>");
				sb.append("</data>");
				xMLOut = sb.toString();
				return xMLOut;
			} catch (Exception e) {
				throw new EHRuntimeException(
						"Error ["
								+ e.getLocalizedMessage()
								+ "] occurred while rendering the Summarytable DashboardData ",
						e);
			}
		}
		return null;
	}

	// Escapes XML markup characters in a column value
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		// The ampersand is replaced first so that the entities added after it are not escaped
		// again; quotes can stay because values go into element text, not attributes.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	protected Session getSession(String sessionId) {
		// A null id gives null without calling the SessionManager.
		return ((sessionId != null) ? SessionManager.getInstance().getSession(sessionId) : null);
	}
}
