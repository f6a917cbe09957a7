/*
 * Turns a request map into an artifact rendering: renderModel copies the session id, artifact
 * name, model string and bounding box from the map into fields, looks the session up through
 * SessionManager, then runs the initializeParameters hook and the abstract render. Subclasses read
 * those fields, and getArtifactLayer resolves the named layer from the session's canvas.
 */
package com.obrerex.magma.renderer;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.StringUtils;

import java.util.Map;

/**
 * This is common renderer for any artifact, contains the basic and commonly used methods/logics. 
 * 
 *
 */
public abstract class BaseArtifactXMLRenderer extends BaseXMLRenderImpl{

	protected String sessionId = null;
	protected String artifactName = null;
	protected String ecoexpml = null;
	protected Session session = null;
	protected Coordinate[] bboxCoordinates = null;
	
	public Object renderModel(Map map) {
		sessionId = (String)map.get("ecosid");
		artifactName = (String)map.get("artefactname");
		ecoexpml = (String)map.get("ecoexpmodel");
		session = getSession(sessionId);
		bboxCoordinates = CoordinateUtils.getBoundingBox((String) map.get("bbox"));
		
		// The hook runs after every field is set, so an override can already call
		// getArtifactLayer.
		initializeParameters(map);
		return render(map);
	}
	
	protected void initializeParameters(Map map) {
	}

	protected abstract Object render(Map map);
	
	public Class getModelType() {
		return null;
	}
	
	protected IArtifactLayer getArtifactLayer() {
		if (!StringUtils.isNull(artifactName)) {
			ArtifactCanvas canvas = getCanvas();
			if (canvas != null) {
				return canvas.getLayer(artifactName);
			}
		}

		return null;
	}
	
	protected ArtifactCanvas getCanvas() {
		// The id string is only checked for emptiness; the canvas itself is looked up from the
		// resolved session object.
		if (!StringUtils.isNull(sessionId)) {
			return ArtifactUtils.getCanvas(session);
		}

		return null;
	}

	protected Session getSession(String sessionId) {
		if (sessionId != null) {
			return SessionManager.getInstance().getSession(sessionId);
		}

		return null;
	}
}
