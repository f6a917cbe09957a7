/*
 * Chart-renderer base that reads artifacts from an ecosystem canvas and turns their attribute
 * values into XML-escaped strings. getCanvas and getArtifactLayer find an artifact's layer from
 * the ecosystem and artifact ids, and getAttributeValue formats one field of an artifact for chart
 * output. Sessions are looked up by id through the shared SessionManager.
 */
package com.dalrario.magma.fusionchart.renderer;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class BaseArtifactFCRenderer extends BaseFCRenderer {
	
	protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Created lazily on the first date value and then reused by this renderer instance.
	 */
	protected SimpleDateFormat sdf = null;
	
	/**
	 * Returns null when either id is null-like or the canvas has no such layer, so callers must
	 * check for null.
	 */
	protected IArtifactLayer getArtifactLayer(String strEcosId, String strArtifactId) {
		if(StringUtils.isNull(strArtifactId)) return null;
		IArtifactLayer layer = null;
    	ArtifactCanvas canvas = getCanvas(strEcosId);
    	if(canvas != null) layer = canvas.getLayer(strArtifactId);
		return layer;
	}
	
	protected ArtifactCanvas getCanvas(String strEcosId) {
		if(StringUtils.isNull(strEcosId)) return null;
		return ArtifactUtils.getCanvas(strEcosId);
	}

	@Override
	protected Session getSession(String strSessionId) {
		if(strSessionId == null) return null;
        return SessionManager.getInstance().getSession(strSessionId);
	}

	/**
	 * Dates use the month/day/year and 24-hour time pattern above, and other values use toString.
	 * A missing value becomes an empty string, never null, and every non-empty result is
	 * XML-escaped.
	 */
	protected String getAttributeValue(String strFieldName, IArtifact artifact) {
		String value = null;
		Object fieldValue = ArtifactUtils.getAttributeValue(strFieldName, artifact);
		if(fieldValue instanceof Date) {
			if(sdf == null) sdf = new SimpleDateFormat(DATE_FORMAT);
			value = sdf.format(fieldValue);
		}
		else if(fieldValue != null) value = fieldValue.toString();
		return fieldValue != null ? StringEscapeUtils.escapeXml(value) : "";
	}
	
}
