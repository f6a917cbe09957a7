/*
 * Returns an HTML fragment describing one visualization feature of one artifact, located by the
 * ecosid, artefactname, artifactid and featurelabel parameters. The layer is resolved through the
 * inherited getArtifactLayer, the artifact by id and the feature by label. A missing layer yields
 * the session-expired message, and any other miss, including an empty artifactid or featurelabel,
 * yields the description-not-found message.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.Feature;
import com.obrerex.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DescriptionRendererServlet extends BaseServlet {
	private static final String DESCRIPTION_NOT_FOUND = "<center><font color='#ff0000'>Description not found, please perform your "
			+ "last action and wait till UI refreshed with expected results then click to see description</font></center>";
	private static final String SESSION_NOT_FOUND = "<center><font color='#ff0000'>Session has expired for selected layer, "
			+ "deselect and select the layer to continue.</font></center>";

	private static final long serialVersionUID = -7784575749191911799L;

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		setResponseHeaders(response);

		String description = null;

		String ecoSid = request.getParameter("ecosid");
		String artefactName = request.getParameter("artefactname");
		String artifactId = request.getParameter("artifactid");
		String featureLabel = request.getParameter("featurelabel");

		if (!StringUtils.isNull(artifactId) && !StringUtils.isNull(featureLabel)) {
			IArtifactLayer artifactLayer = getArtifactLayer(ecoSid, artefactName);

			if (artifactLayer != null) {
				IArtifact artefact = artifactLayer.getArtefact(artifactId);
				if (artefact != null) {
					Feature feature = artefact.getVisualization(featureLabel);
					if (feature != null) {
						// buildDescription has to run before getDescription is read; a null
						// description after building still falls back to the not-found text.
						feature.buildDescription();
						description = feature.getDescription();
					}
				}
			} else {
				description = SESSION_NOT_FOUND;
			}
		}

		if (description == null) {
			description = DESCRIPTION_NOT_FOUND;
		}

		response.setContentType("text/html");
		response.getWriter().write(description);
		response.getWriter().flush();
	}
}
