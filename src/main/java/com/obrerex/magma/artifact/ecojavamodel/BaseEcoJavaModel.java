/*
 * Holds the per-run state of an artifact model (canvas, layer, camera, feature, request parameters
 * and session) and offers helpers that scripts call against the current artifact, which a subclass
 * supplies. Expressions and aggregates go to the layer and its expression manager. Scripts run
 * through a Scripter cached in the session, with the current artifact bound as "$artefact" only
 * for the length of one call. setSessionId and setParameters must run before the session,
 * scripting, URL and parameter helpers give results. destroy empties the parameter map and drops
 * the model's references.
 */
package com.obrerex.magma.artifact.ecojavamodel;

import com.obrerex.conversion.IConversionUnits;
import com.obrerex.data.AggregateType;
import com.obrerex.excel.ExcelUtils;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IExpressionManager;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.drivers.googleearth.KMLUtils;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.nature.IColorConstants;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.DashboardHelper;
import com.obrerex.magma.server.util.Scripter;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.LocaleUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ScriptUtils;
import com.dalrario.analytics.DataTableController;
import com.dalrario.events.BaseEvent;
import com.dalrario.events.EventUtils;
import com.dalrario.security.bean.UserBean;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * <p>
 * Defines the common functionality shared by runtime artifact models.
 * </p>
 */
public abstract class BaseEcoJavaModel implements IRuntimeArtifactModel,
		IColorConstants, IConversionUnits
{
	/**
	 * Request parameter key for the client type; the three values below are compared with its
	 * value by the isClient methods.
	 */
	public static final String PARAM_CLIENT = "client";
	public static final String CLIENT_GE = "GE";
	public static final String CLIENT_GE_BROWSER = "GEB";
	public static final String CLIENT_VE = "VE";
	
	/**
	 * Prefixes for the three "::"-separated sections built by getRequestAttrsStr.
	 */
	protected static final String ATTRIBUTE_NAMES_STR = "attributeNamesStr=";
	protected static final String ATTRIBUTE_VALUES_STR = "attributeValuesStr=";
	protected static final String COORDINATES_STR = "coordinatesStr=";
	private static final long serialVersionUID = 6540782988394927701L;
	
	/**
	 * Set by the caller; nothing here checks it against currentArtifactIndex.
	 */
	protected int $noOfArtefacts;

	protected ArtifactCanvas $canvas;

	protected IArtifactLayer $layer;

	/**
	 * Request parameters. Most getters cast values to String, so a non-String value under a key
	 * they read throws ClassCastException.
	 */
	protected Map $parameters;

	protected Camera $camera;

	protected Camera $oldcamera;

	protected Feature $feature;

	private String sessionId;

	private String ecoexpml;

	/**
	 * Looked up once in setSessionId; stays null if the manager has no session for that id.
	 */
	private Session session;

	/**
	 * Filled by initializeScripter from the session. It keeps its last value if the session is
	 * later missing.
	 */
	private Scripter scripter = null;

	private ArtefictSearchCriteria searchCriteria = null;

	private String artifactName;

	private int currentArtifactIndex;

	/**
	 * Derived from the "isupdate" parameter in setParameters; getBlinkLoopIndex depends on it.
	 */
	private boolean isUpdate;

	public int getCurrentArtifactIndex()
	{
		return this.currentArtifactIndex;
	}

	public void setCurrentArtifactIndex(int currentArtifactIndex)
	{
		this.currentArtifactIndex = currentArtifactIndex;
	}

	/**
	 * Passes the whole expression to the layer's expression manager; returns null if the layer,
	 * the expression or the manager is missing.
	 */
	public Object evaluateAbslouteExpression(String expression)
	{
		if (this.$layer != null && expression != null)
		{
			IExpressionManager expressionManager = this.$layer
					.getExpressionManager();
			if (expressionManager != null)
			{
				return expressionManager.evaluate(expression);
			}
		}
		return null;
	}

	/**
	 * Uses the first word of the expression as a column header, maps it to a column index, and
	 * evaluates that column in the current artifact's row. For example, "  Price * 2" trims to
	 * "Price".
	 */
	public Object evaluateExpression(String expression)
	{
		if (this.$layer != null && expression != null)
		{
			IExpressionManager expressionManager = this.$layer
					.getExpressionManager();
			if (expressionManager != null)
			{
				// Trimming first keeps leading spaces from producing an empty first token.
				String attributeName = expression.trim().split(" ")[0];
				int columnIndex = ExcelUtils.getHeaderColumnIndex(attributeName);
				// Only a positive index is evaluated; any other index gives null.
				if (columnIndex > 0)
				{
					return expressionManager.evaluate(getCurrentArtefact()
							.getIndex(), columnIndex);
				}
			}
		}
		return null;
	}

	/**
	 * False when there is no current artifact.
	 */
	public boolean matchesSearchCriteria()
	{
		return getCurrentArtefact() != null
				&& getCurrentArtefact().matchesSearchCriteria();
	}

	public String getEcoexpml()
	{
		return this.ecoexpml;
	}

	public void setEcoexpml(String ecoexpml)
	{
		this.ecoexpml = ecoexpml;
	}

	public Camera getCamera()
	{
		return this.$camera;
	}

	public void setCamera(Camera camera)
	{
		this.$camera = camera;
	}

	public ArtifactCanvas getCanvas()
	{
		return this.$canvas;
	}

	public void setCanvas(ArtifactCanvas canvas)
	{
		this.$canvas = canvas;
	}

	public IArtifactLayer getLayer()
	{
		return this.$layer;
	}

	public void setLayer(IArtifactLayer layer)
	{
		this.$layer = layer;
	}

	public Date getLayerStartTime()
	{
		return this.$layer != null ? this.$layer.getStartTime() : null;
	}

	public Date getLayerEndTime()
	{
		return this.$layer != null ? this.$layer.getEndTime() : null;
	}

	public Feature getFeature()
	{
		return this.$feature;
	}

	public void setFeature(Feature feature)
	{
		this.$feature = feature;
	}

	public int getNoOfArtifacts()
	{
		return $noOfArtefacts;
	}

	public void setNoOfArtifacts(int noOfArtefacts)
	{
		this.$noOfArtefacts = noOfArtefacts;
	}

	public Camera getOldcamera()
	{
		return this.$oldcamera;
	}

	public void setOldcamera(Camera oldcamera)
	{
		this.$oldcamera = oldcamera;
	}

	public Map getParameters()
	{
		return this.$parameters;
	}

	/**
	 * The update flag is read only here, so later changes to the map do not affect it. A null map
	 * leaves the previous flag in place.
	 */
	public void setParameters(Map parameters)
	{
		this.$parameters = parameters;
		if(parameters != null)
		{
			isUpdate = StringUtils.getBoolean((String)parameters.get("isupdate"));
		}
	}

	public String getSessionId()
	{
		return this.sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
		// Cached for getSession and the URL and scripting helpers; log() looks the session up
		// again on every call instead.
		session = SessionManager.getInstance().getSession(sessionId);
	}

	public void debug(String message)
	{
		log(1, message);
	}

	public void error(String message)
	{
		log(4, message);
	}

	public void error(Exception e)
	{
		log(4, e.getLocalizedMessage());
	}

	public void info(String message)
	{
		log(2, message);
	}

	public void warning(String message)
	{
		log(3, message);
	}

	/**
	 * Level numbers come from the wrappers above: 1 debug, 2 info, 3 warning, 4 error. Messages
	 * are dropped silently when there is no session id or no matching session.
	 */
	private void log(int msgType, String message)
	{
		if (this.sessionId != null)
		{
			Session session = SessionManager.getInstance().getSession(
					getSessionId());
			if (session != null)
			{
				session.log(msgType, message, null, null);
			}
		}
	}

	/**
	 * Keyed by the "ecosid" and "artefactname" parameters, so setParameters must have run first.
	 */
	public DashboardHelper getDashboardHelper()
	{
		return ArtifactUtils.getDashboardHelper((String) this.$parameters
				.get("ecosid"), (String) this.$parameters
				.get("artefactname"));
	}

	/**
	 * This and the next two getters return an empty string, not null, when no dashboard helper is
	 * found.
	 */
	public String getDashboardDisplayFieldName()
	{
		DashboardHelper dashboardHelper = getDashboardHelper();
		if (dashboardHelper != null)
		{
			return dashboardHelper.getFieldName();
		}
		return "";
	}

	public String getDashboardFieldDisplayType()
	{
		DashboardHelper dashboardHelper = getDashboardHelper();
		if (dashboardHelper != null)
		{
			return dashboardHelper.getDisplayType();
		}
		return "";
	}

	public String getDashboardExpression()
	{
		DashboardHelper dashboardHelper = getDashboardHelper();
		if (dashboardHelper != null)
		{
			return dashboardHelper.getExpression();
		}
		return "";
	}

	public Object getAttributeValue(String attributeName)
	{
		return ArtifactUtils.getAttributeValue(attributeName,
				getCurrentArtefact());
	}

	public String getAttributeValueAsString(String attributeName)
	{
		IArtifact artefact = getCurrentArtefact();
		// Returns null unless the current artifact is a GeoArtifact.
		if (artefact != null && artefact instanceof GeoArtifact)
		{
			return ((GeoArtifact) artefact)
					.getAttributeValueAsString(attributeName);
		}
		return null;
	}

	/*
	 * Returns the attribute names and values, each comma separated, and the
	 * first point, joined by "::" with their prefixes.
	 */
	public String getRequestAttrsStr()
	{
		IArtifact artefact = getCurrentArtefact();
		if (artefact != null && artefact instanceof GeoArtifact)
		{
			GeoArtifact geoArtifact = (GeoArtifact) artefact;
			StringBuffer names = new StringBuffer("");
			StringBuffer values = new StringBuffer("");
			int size = geoArtifact.getNoOfAttributes();
			String[] attrNames = geoArtifact.getAttributeNames();

			// For attributes Name=A and Height=5 with first point p, the result is
			// "attributeNamesStr=Name,Height::attributeValuesStr=A,5::coordinatesStr=" followed by
			// p. The attribute count bounds the loop, so the names array must hold at least that
			// many entries.
			for (int i = 0; i < size; i++)
			{
				String name = attrNames[i];
				names.append(name);
				values.append(geoArtifact.getAttributeValue(name));
				// Skipping the separator after the last entry avoids a trailing comma.
				if (i != (size - 1))
				{
					names.append(",");
					values.append(",");
				}
			}
			StringBuffer str = new StringBuffer();
			str.append(ATTRIBUTE_NAMES_STR).append(names).append("::");
			str.append(ATTRIBUTE_VALUES_STR).append(values).append("::");
			str.append(COORDINATES_STR).append(geoArtifact.getFirstPoint());
			return str.toString();
		}
		return "";
	}

	/**
	 * Runs the dashboard expression as a script and parses the result's text as a double. A null
	 * result, including one from an empty expression or a failed script, gives 0.
	 */
	public double executeDashBoardExpression()
	{
		String expr = getDashboardExpression();
		Object value = evaluateScript(expr);
		if (value != null)
		{
			return StringUtils.getDouble(value.toString());
		}
		return 0;

	}

	public ArtefictSearchCriteria getSearchCriteria()
	{
		return this.searchCriteria;
	}

	/**
	 * Also pushes the criteria to the current layer. A layer set later does not receive them.
	 */
	public void setSearchCriteria(ArtefictSearchCriteria searchCriteria)
	{
		this.searchCriteria = searchCriteria;
		if (this.$layer != null)
		{
			this.$layer.setSearchCriteria(searchCriteria);
		}
	}

	public boolean hasTime()
	{
		return getLayerStartTime() != null || getLayerEndTime() != null;
	}

	public boolean hasSearchCriteria()
	{
		return this.searchCriteria != null
				&& this.searchCriteria.getSearchCriteriaCount() > 0;
	}

	/**
	 * Returns null for an empty script, when there is no scripter, or when the script throws;
	 * exceptions are logged through the session.
	 */
	public Object evaluateScript(String script)
	{
		try
		{
			if (StringUtils.isNull(script))
			{
				return null;
			}
			// If there is no session, the scripter is not reset and keeps whatever value it last
			// had.
			initializeScripter();
			if (scripter == null)
			{
				return null;
			}
			scripter.add("$artefact", getCurrentArtefact());
			return ArtifactUtils.executeScript(scripter, script);
		}
		catch (Exception e)
		{
			getSession().logError(e, BaseEcoJavaModel.class, "evaluateScript");
		}
		finally
		{
			// Removing the binding in finally ensures "$artefact" never outlives the call, even
			// when the script throws.
			if (scripter != null)
			{
				scripter.remove("$artefact");
			}
		}
		return null;
	}

	/**
	 * Both overloads return 0 when there is no layer.
	 */
	public double getAggregateValue(String expression, AggregateType type)
	{
		if ($layer != null)
		{
			return $layer.getAggregatedValue(expression, type);
		}
		return 0;
	}

	public double getAggregateValue(String expression, int type)
	{
		if ($layer != null)
		{
			return $layer.getAggregatedValue(expression, type);
		}
		return 0;
	}

	public UserBean getUserBean()
	{
		Session session = getSession();
		// The user is stored in the session under "stiUser".
		return session != null ? (UserBean) session
				.get("stiUser") : null;
	}

	public Session getSession()
	{
		return session;
	}

	/**
	 * Keeps one Scripter per session under "scripter", so every model sharing a session shares the
	 * same scripter and its bindings.
	 */
	private void initializeScripter()
	{
		Session session = getSession();
		if (session != null)
		{
			scripter = (Scripter) session.get("scripter");
			if (scripter == null)
			{
				scripter = new Scripter();
				session.put("scripter", scripter);
			}
		}
	}

	/**
	 * Prefers the "Name" attribute and falls back to the artifact id when that attribute is empty.
	 * Returns null when there is no current artifact.
	 */
	public String getName()
	{
		IArtifact artefact = getCurrentArtefact();
		String name = null;
		if (artefact != null)
		{
			name = ((IGeoArtifact) artefact)
					.getAttributeValueAsString("Name");
			if (StringUtils.isNull(name))
			{
				name = artefact.getId();
			}
		}
		return name;
	}

	public String getClient()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get(PARAM_CLIENT) : null;
	}

	public boolean isClientVE()
	{
		return CLIENT_VE.equals(getClient());
	}

	public boolean isClientGE()
	{
		// A missing client parameter counts as the GE client.
		return getClient() == null || CLIENT_GE.equals(getClient());
	}

	public boolean isClientGEBrowser()
	{
		return CLIENT_GE_BROWSER.equals(getClient());
	}

	public double getRandomValue()
	{
		return Math.random();
	}

	public void setArtifactName(String name)
	{
		this.artifactName = name;
	}

	public String getArtifactName()
	{
		return artifactName;
	}

	/**
	 * This getter and the next read the logged-in user bean and return null without one.
	 */
	public String getEncodingType()
	{
		UserBean ub = getUserBean();
		return ub != null ? ub.getLanguageCharSet() : null;
	}

	public String getLanguageCode()
	{
		UserBean ub = getUserBean();
		return ub != null ? ub.getLanguageCd() : null;
	}

	public String getResourceString(String key, String defValue)
	{
		// Looks up the key in the user's language and returns defValue as the fallback.
		return LocaleUtils.getResourceString(getLanguageCode(), key, defValue);
	}

	/**
	 * Unlike getLanguageCode, this getter and the next read request parameters rather than the
	 * user bean.
	 */
	public String getUserLanguage()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get("languageCd") : null;
	}

	public String getUserLanguageId()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get("languageId") : null;
	}

	/**
	 * The four native getters read KMLUtils.HTTP_QUERY_PARAMS entries 0 (client name), 1 (client
	 * version), 2 (language) and 3 (KML version).
	 */
	public String getNativeClientName()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get(KMLUtils.HTTP_QUERY_PARAMS[0]) : null;
	}

	public String getNativeLanguage()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get(KMLUtils.HTTP_QUERY_PARAMS[2]) : null;
	}

	public String getNativeClientVersion()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get(KMLUtils.HTTP_QUERY_PARAMS[1]) : null;
	}

	public String getNativeKmlVersion()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get(KMLUtils.HTTP_QUERY_PARAMS[3]) : null;
	}

	public String getUrlForProcessName(String processName)
	{
		return getUrlForProcessName(processName, null);
	}

	/**
	 * Builds the server base URL followed by "stringServlet/workflow?process_name=" and the name,
	 * titled "Initiate Process" unless a label is given. An empty process name returns a message
	 * string instead of a link.
	 */
	public String getUrlForProcessName(String processName, String label)
	{
		if (StringUtils.isNull(processName))
		{
			return "process name is null or empty.";
		}
		StringBuffer url = new StringBuffer();
		url.append((ServerUtils.getServerBaseUrl()));
		url.append("stringServlet/workflow?");
		url.append("process_name=");
		url.append(processName);
		String urlTitle = StringUtils.isNull(label) ? "Initiate Process"
				: label;
		return getInfoFrameLink(url.toString(), urlTitle);
	}

	public String getInfoFrameLink(String url)
	{
		return getInfoFrameLink(url, null);
	}

	public String getInfoFrameLink(String url, String linkTitle)
	{
		return getInfoFrameLink(url, linkTitle, false);
	}

	/**
	 * A native client name parameter overrides fromFrame and yields an open-window link. Otherwise
	 * fromFrame selects which info-frame form is built. $parameters must be non-null here.
	 */
	public String getInfoFrameLink(String url, String linkTitle,
			boolean fromFrame)
	{

		if (url != null)
		{
			// a native client name parameter is present
			if (this.$parameters.containsKey(KMLUtils.HTTP_QUERY_PARAMS[0]))
			{
				return ScriptUtils.getOpenWindowLink(url);
			}
			if (fromFrame)
			{
				return ScriptUtils.getInfoFrameLink(url, linkTitle, linkTitle,
						false);

			}
			return ScriptUtils.getInfoFrameLink(url, linkTitle, null, true);
		}
		return null;
	}

	public String getLayerName()
	{
		return this.$parameters != null ? (String) this.$parameters
				.get("layername") : null;
	}

	/**
	 * Returns -1 when no parameters are set; otherwise the "layerid" text is converted by
	 * StringUtils.getInt.
	 */
	public int getLayerId()
	{
		return this.$parameters != null ? StringUtils
				.getInt((String) this.$parameters
						.get("layerid")) : -1;
	}

	/**
	 * Calls a getter for the property named connectionName plus "driver" on this model
	 * reflectively; for "sales" that is "salesdriver". A result that is not an IDataDriver gives
	 * null.
	 */
	public IDataDriver getDataDriver(String connectionName)
	{
		if (!StringUtils.isNull(connectionName))
		{
			Object driver = ReflectionUtils.executeGetterMethod(this,
					connectionName + "driver", false);
			if (driver instanceof IDataDriver)
			{
				return (IDataDriver) driver;
			}
		}
		return null;
	}

	/**
	 * Works the same way with the suffix "datasource".
	 */
	public IDataSource getDataSource(String connectionName)
	{
		if (!StringUtils.isNull(connectionName))
		{
			Object datasource = ReflectionUtils.executeGetterMethod(this,
					connectionName + "datasource", false);
			if (datasource instanceof IDataSource)
			{
				return (IDataSource) datasource;
			}
		}
		return null;
	}

	/**
	 * Layer listener callbacks are no-ops here; subclasses override those they need.
	 */
	public void artifactAdded(IArtifact artifact)
	{
	}

	public void artifactRemoved(IArtifact artifact)
	{
	}

	public void artifactUpdated(IArtifact oldArtifact, IArtifact newArtifact)
	{
	}

	public void artifactsAdded(IArtifact[] artifacts)
	{
	}

	/**
	 * Clearing the map also empties the map object the caller passed to setParameters, because
	 * only the reference was stored. The session, scripter, ids and names are kept.
	 */
	public void destroy()
	{
		if (this.$parameters != null)
		{
			this.$parameters.clear();
			this.$parameters = null;
		}
		this.$canvas = null;
		this.$layer = null;
		this.$camera = null;
		this.$oldcamera = null;
		this.$feature = null;
		this.searchCriteria = null;
	}

	public void initialize()
	{
	}

	//*******- Must be overridden by sub classes -*******//
	protected abstract IArtifact getCurrentArtefact();

	/**
	 * Returns -1 unless the parameters marked this run as an update.
	 */
	public int getBlinkLoopIndex()
	{
		if(isUpdate)
		{
			return ArtifactUtils.getBlinkLoopCounter(session, artifactName);
		}
		return -1;
	}

	public boolean isUpdate()
	{
		return isUpdate;
	}
	
	/**
	 * This and the next three URL getters return null without a session.
	 */
	public String getServerRootUrl()
	{
		return session!=null ? session.getServerRootUrl() : null;
	}
	
	public String getServerContextBaseUrl()
	{
		return session!=null ? session.getServerContextBaseUrl() : null;
	}
	
	public String getEntryPointUrl()
	{
		return session!=null ? session.getEntryPointUrl() : null;
	}
	
	public String getCompleteRequestURL()
	{
		return session!=null ? session.getCompleteRequestURL() : null;
	}
	
	public void fireUserLevelEvent(String eventName)
	{
		fireUserLevelEvent(eventName, null);
	}
	
	public void fireUserLevelEvent(String eventName, Map<String, Serializable> params)
	{
		// Sends the HTTP session id, the layer id and this model's session id together with the
		// event.
		EventUtils.fireUserLevelEvent(eventName,getJSessionId(),getLayerId(),getSessionId(), params);		
	}
	
	public void fireUserLevelEvent(BaseEvent event, Map<String, Serializable> params)
	{
		EventUtils.fireUserLevelEvent(event,getJSessionId(), params);		
	}

	public void fireUserLevelEvent(BaseEvent event)
	{
		EventUtils.fireUserLevelEvent(event,getJSessionId(), null);		
	}
	
	public String getJSessionId(){
		String jSessionId = null;
		// Returns null when there is no session or the session has no HTTP session.
		if(getSession()!=null && getSession().getHttpSession() !=null){
			jSessionId = getSession().getHttpSession().getId();
		}
		return jSessionId;
	}

	public void fireEvent(String eventName)
	{
		fireEvent(eventName, null);
	}
	
	public void fireEvent(String eventName, Map<String, Serializable> params)
	{
		// Unlike fireUserLevelEvent, this and the overloads below pass no session or layer
		// context.
		EventUtils.fireEvent(eventName,params);		
	}
	
	public void fireEvent(BaseEvent event, Map<String, Serializable> params)
	{
		EventUtils.fireEvent(event, params);		
	}
	
	public void fireEvent(BaseEvent event)
	{
		EventUtils.fireEvent(event, null);		
	}
	
	public String getDataTableKey(String key)
	{
		// Builds the cache key from this model's ecoexpml and artifact name; the overload below
		// lets the caller supply both.
		return DataTableController.getDefaultDataTableCacheKey(ecoexpml, artifactName, key);
	}
	
	public String getDataTableKey(String ecoExpml, String artifactName, String key)
	{
		return DataTableController.getDefaultDataTableCacheKey(ecoExpml, artifactName, key);
	}
}
