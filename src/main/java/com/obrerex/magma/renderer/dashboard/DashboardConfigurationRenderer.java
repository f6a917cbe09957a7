/*
 * Builds the Dashboardroot model for one dashboard. render looks up the dashboard named by the
 * dashboardid parameter in the current artifact layer, wraps it with getDashboardRoot, and
 * attaches a localized error message when the lookup fails. getDashboardRoot and
 * getDashboardRootXML are static so other renderers can embed the same configuration;
 * BaseDashboardRenderer uses the XML form. getModelType reports Dashboardroot as the produced
 * model.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Advancedsearchdashboard;
import com.dalrario.config.dashboard.model.Artifactselectiondashboard;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.config.dashboard.model.Customdashboard;
import com.dalrario.config.dashboard.model.Dashboardroot;
import com.dalrario.config.dashboard.model.Dateserieschartdashboard;
import com.dalrario.config.dashboard.model.Meterchartdashboard;
import com.dalrario.config.dashboard.model.Multineedlemeterchartdashboard;
import com.dalrario.config.dashboard.model.Piechartdashboard;
import com.dalrario.config.dashboard.model.Pivotdashboard;
import com.dalrario.config.dashboard.model.Radarchartdashboard;
import com.dalrario.config.dashboard.model.Simplechartdashboard;
import com.dalrario.config.dashboard.model.Summarydashboard;
import com.dalrario.config.dashboard.model.Temporalcalibratordashboard;
import com.dalrario.config.dashboard.model.Treemapdashboard;

import java.util.Map;

public class DashboardConfigurationRenderer extends BaseArtifactXMLRenderer {
	/**
	 * Holds the localized message from a failed lookup in render; it is attached to the returned
	 * root whenever it is non-empty.
	 */
	private String errorMessage = null;

	protected Object render(Map paramMap) {
		Basedashboardtype dashboardType = null;
		IArtifactLayer artifactLayer = getArtifactLayer();
		String id = (String) paramMap.get("dashboardid");
		// A null layer is reported as an expired session; the id is checked next, and the lookup
		// happens only when both are present.
		if (artifactLayer != null) {
			if (StringUtils.isNull(id)) {
				errorMessage = getResourceString("Dashboard id can not be null");
			} else {
				dashboardType = artifactLayer.getDashboard(id);
				if (dashboardType == null) {
					errorMessage = getResourceString("Unable to find dashboard with name = ["
							+ id + "].");
				}
			}
		} else {
			errorMessage = getResourceString("User session has expired");
		}
		// A root is built even on failure; with a null dashboard it is empty and carries only the
		// error message.
		Dashboardroot root = getDashboardRoot(dashboardType);
		if (!StringUtils.isNull(errorMessage)) {
			root.setErrormessage(errorMessage);
		}
		return root;
	}

	/**
	 * Adds the dashboard to the root under the list for its concrete type. The checks run in order
	 * and the first match wins, so a dashboard that is an instance of two listed types is added
	 * once, under the earlier one. A null dashboard, or one matching no listed type, gives an
	 * empty root.
	 */
	public static Dashboardroot getDashboardRoot(Basedashboardtype dashboardType) {
		Dashboardroot root = new Dashboardroot();
		if (dashboardType != null) {
			if (dashboardType instanceof Summarydashboard) {
				root.addSummarydashboard((Summarydashboard)dashboardType);
			} else if (dashboardType instanceof Pivotdashboard) {
				root.addPivotdashboard((Pivotdashboard)dashboardType);
			} else if (dashboardType instanceof Treemapdashboard) {
				root.addTreemapdashboard((Treemapdashboard)dashboardType);
			} else if (dashboardType instanceof Radarchartdashboard) {
				root.addRadarchartdashboard((Radarchartdashboard)dashboardType);
			} else if (dashboardType instanceof Meterchartdashboard) {
				root.addMeterchartdashboard((Meterchartdashboard)dashboardType);
			} else if (dashboardType instanceof Dateserieschartdashboard) {
				root.addDateserieschartdashboard((Dateserieschartdashboard)dashboardType);
			} else if (dashboardType instanceof Simplechartdashboard) {
				root.addSimplechartdashboard((Simplechartdashboard)dashboardType);
			} else if (dashboardType instanceof Customdashboard) {
				root.addCustomdashboard((Customdashboard)dashboardType);
			} else if (dashboardType instanceof Multineedlemeterchartdashboard) {
				root.addMultineedlemeterchartdashboard((Multineedlemeterchartdashboard)dashboardType);
			} else if (dashboardType instanceof Piechartdashboard) {
				root.addPiechartdashboard((Piechartdashboard)dashboardType);
			} else if (dashboardType instanceof Temporalcalibratordashboard) {
				root.addTemporalcalibratordashboard((Temporalcalibratordashboard)dashboardType);
			} else if (dashboardType instanceof Artifactselectiondashboard) {
				root.addArtifactselectiondashboard((Artifactselectiondashboard)dashboardType);
			} else if (dashboardType instanceof Advancedsearchdashboard) {
				root.addAdvancedsearchdashboard((Advancedsearchdashboard)dashboardType);
			}
		}
		return root;
	}

	public static String getDashboardRootXML(Basedashboardtype dashboardType) {
		// Marshals the same root that getDashboardRoot builds into an XML string through
		// CastorUtils.
		return CastorUtils.marshal(getDashboardRoot(dashboardType));
	}

	public Class getModelType() {
		return Dashboardroot.class;
	}
}
