/*
 * Base for the dashboard XML renderers. renderModel reads the request parameters into protected
 * fields: session ids, artifact name, layer id, bounding box, dashboard definition, and start and
 * end dates. It then hands off to the superclass renderer. Subclasses use those fields and the
 * helpers here to fetch the artifact layer or canvas, to add the dashboard configuration and
 * min/max date markup, and to fire events tagged with the current session and layer. The dashboard
 * definition must be resolved before initializeTimeComponents runs, because a temporal dashboard
 * supplies the default times, date field and formats.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.renderer.BaseXMLTagRenderer;
import com.obrerex.magma.server.Session;
import com.obrerex.util.DateUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.config.dashboard.model.Basetemporaldashboardtype;
import com.dalrario.events.EventUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public abstract class BaseDashboardRenderer extends BaseXMLTagRenderer {
	public static final String ATTRIBUTE_LABEL = "label";
	/**
	 * Instance field rather than static, so each renderer has its own formatter; it writes minDate
	 * and maxDate with millisecond precision.
	 */
	protected SimpleDateFormat DEFAULT_DASHBOARD_DATE_FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm:ss,SSS");
	/**
	 * Fallback pattern used when neither the request nor a temporal dashboard supplies a time
	 * format.
	 */
	protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	// common XML element or attribute or parameter names
	protected static final String ELEMENT_DASHBOARD_CONFIGURATION = "dashboardconfiguration";
	protected static final String ATTR_MIN_DATE = "mindate";
	protected static final String ATTR_MAX_DATE = "maxdate";
	protected String sessionId = null;
	protected String artifactName = null;
	protected String ecoexpml = null;
	protected int layerId = -1;
	// session id
	protected String jsessionId = null;
	protected Session session = null;
	// both min and max coordinates
	protected Coordinate[] bboxCoordinates = null;
	// if start date and end date not provided then use dashboardType
	protected Basedashboardtype dashboardType = null;
	protected Date startDate = null;
	protected Date endDate = null;
	/**
	 * Date field name and its format are filled only when the dashboard is temporal.
	 */
	protected String dateField = null;
	protected String dateFieldDateFormat = null;
	protected Date minDate = null;
	protected Date maxDate = null;

	@Override
	public Object renderModel(Map paramMap) {
		this.sessionId = (String) paramMap.get("ecosid");
		this.artifactName = (String) paramMap.get("artefactname");
		this.ecoexpml = (String) paramMap.get("ecoexpmodel");
		this.layerId = StringUtils.getInt((String) paramMap.get("layerid"));
		this.bboxCoordinates = CoordinateUtils
				.getBoundingBox((String) paramMap.get("bbox"));
		// The session is looked up first, then the artifact layer, then the dashboard, because the
		// dashboard comes from the layer named by the artifact name.
		session = getSession(sessionId);
		IArtifactLayer artifactLayer = getArtifactLayer();
		// Reset so that a missing artifact layer leaves no dashboard from an earlier call on this
		// instance.
		this.dashboardType = null;
		if (artifactLayer != null) {
			String dashboardId = (String) paramMap.get("dashboardid");
			this.dashboardType = artifactLayer.getDashboard(dashboardId);
		}
		if (session != null && session.getHttpSession() != null) {
			this.jsessionId = session.getHttpSession().getId();
		}
		// Runs after dashboardType is set, because it falls back to that dashboard's start and end
		// times and formats.
		initializeTimeComponents(paramMap);
		return super.renderModel(paramMap);
	}

	protected void addDashboardConfiguration(StringBuffer sb) {
		// The configuration is embedded only when the dashboard asks to be reloaded; otherwise
		// nothing is written.
		if (dashboardType != null && dashboardType.getIsreloadconfiguration()) {
			addElement(sb, ELEMENT_DASHBOARD_CONFIGURATION,
					getDashboardConfigurationXML());
		}
	}
	
	@Override
	protected void addAdditionalElements(StringBuffer xmlBuffer) {
		addDashboardConfiguration(xmlBuffer);
	}

	/**
	 * Resolves startDate and endDate from the starttime, endtime and timeformat parameters,
	 * falling back to a temporal dashboard's values. A missing start takes the dashboard's start
	 * time and date format, else DATE_FORMAT; a missing end sets timeformat the same way. Example:
	 * endtime and timeformat are given but not starttime, and the dashboard's date format is null.
	 * The start then uses the dashboard's start time parsed with DATE_FORMAT, and the end uses the
	 * request's format.
	 */
	protected void initializeTimeComponents(Map paramMap) {
		String stime = (String) paramMap.get("starttime");
		String etime = (String) paramMap.get("endtime");
		String timeformat = (String) paramMap.get("timeformat");
		String stimeformat = timeformat;
		if (dashboardType != null
				&& dashboardType instanceof Basetemporaldashboardtype) {
			dateField = ((Basetemporaldashboardtype) dashboardType)
					.getDatefield();
			dateFieldDateFormat = ((Basetemporaldashboardtype) dashboardType)
					.getDatefieldformat();
		}
		if (StringUtils.isNull(stime)) {
			if (dashboardType != null
					&& dashboardType instanceof Basetemporaldashboardtype) {
				stime = ((Basetemporaldashboardtype) dashboardType)
						.getStarttime();
				stimeformat = ((Basetemporaldashboardtype) dashboardType)
						.getDateformat();
			}
			if (StringUtils.isNull(stimeformat)) {
				stimeformat = DATE_FORMAT;
			}
		}
		if (StringUtils.isNull(etime)) {
			if (dashboardType != null
					&& dashboardType instanceof Basetemporaldashboardtype) {
				etime = ((Basetemporaldashboardtype) dashboardType).getEndtime();
				timeformat = ((Basetemporaldashboardtype) dashboardType)
						.getDateformat();
			}
			if (StringUtils.isNull(timeformat)) {
				timeformat = DATE_FORMAT;
			}
		} else {
			if (StringUtils.isNull(timeformat)) {
				// A given end time with no format borrows the start format. That format is still
				// null when a start time was also given, because the defaults above apply only to
				// a missing start, so both times then parse with this pattern.
				timeformat = StringUtils.isNull(stimeformat) ? "d-MMM-yy HH:mm:ss,SSS" : stimeformat;
			}
		}
		// The start parses with its own format when it has one, otherwise with the end format.
		startDate = DateUtils.getDate(stime,
				StringUtils.isNull(stimeformat) ? timeformat : stimeformat);
		endDate = DateUtils.getDate(etime, timeformat);
	}

	protected String getDashboardConfigurationXML() {
		String xml = null;
		if (dashboardType != null) {
			xml = DashboardConfigurationRenderer
					.getDashboardRootXML(dashboardType);
		}
		return xml;
	}
	
	@Override
	protected StringBuffer getRootElementAttributes() {
		StringBuffer attrBuffer = null;
		// Both bounds are required; with either one missing the method returns null rather than an
		// empty buffer.
		if (minDate != null && maxDate != null) {
			 attrBuffer = new StringBuffer();
			 addAttribute(attrBuffer, ATTR_MIN_DATE, getDashboardDateAttribute(minDate));
			 addAttribute(attrBuffer, ATTR_MAX_DATE, getDashboardDateAttribute(maxDate));
		}
		return attrBuffer;
	}

	protected String getDashboardDateAttribute(Date temporalAttribute) {
		// A null date becomes an empty string instead of a formatted value.
		return temporalAttribute == null ? "" : DEFAULT_DASHBOARD_DATE_FORMAT
				.format(temporalAttribute);
	}

	protected IArtifactLayer getArtifactLayer() {
		return getArtifactLayer(sessionId, artifactName);
	}

	protected ArtifactCanvas getCanvas() {
		return getCanvas(sessionId);
	}

	protected void addTimeElements(StringBuffer xmlBuffer) {
		// Same condition as the root attributes, but the bounds are written as child elements.
		if (minDate != null && maxDate != null) {
			 addElement(xmlBuffer, ATTR_MIN_DATE, getDashboardDateAttribute(minDate));
			 addElement(xmlBuffer, ATTR_MAX_DATE, getDashboardDateAttribute(maxDate));
		}
	}
	
	protected void fireEvent(String event) {
		EventUtils.fireEvent(event, null);
	}

	protected void fireEvent(String event, Map<String, Serializable> paramMap) {
		EventUtils.fireEvent(event, paramMap);
	}

	/**
	 * User-level events carry the HTTP session id, layer id and ecosid value captured in
	 * renderModel, so they hold real values only after that call.
	 */
	protected void fireUserLevelEvent(String event) {
		EventUtils.fireUserLevelEvent(event, jsessionId, layerId, sessionId,
				null);
	}

	protected void fireUserLevelEvent(String event,
			Map<String, Serializable> paramMap) {
		EventUtils.fireUserLevelEvent(event, jsessionId, layerId, sessionId,
				paramMap);
	}
}
