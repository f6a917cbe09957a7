package com.obrerex.magma.renderer;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.dashboard.DashboardConfigurationRenderer;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.magma.renderer.IDashboardRenderer;

import java.util.Map;

public abstract class BaseDashboardXMLRenderer extends BaseArtifactXMLRenderer implements IDashboardRenderer{

	protected Basedashboardtype dashboardType = null;
	
	@Override
	protected void initializeParameters(Map map) {
		// Runs after artifactName and session are set, so the layer can be resolved. If no layer
		// is found, dashboardType is null.
		dashboardType = null;
		IArtifactLayer artifactLayer = getArtifactLayer();
		if (artifactLayer != null) {
			dashboardType = artifactLayer.getDashboard((String)map.get("dashboardid"));
		}
	}
	
	/**
	 * Returns null when no dashboard was resolved.
	 */
	protected String getDashboardConfigurationXML() {
		if (dashboardType != null) {
			return DashboardConfigurationRenderer.getDashboardRootXML(dashboardType);
		}

		return null;
	}
}
