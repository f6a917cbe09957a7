/*
 * Static helpers that keep per-session artifact state: a canvas stored in the session under the
 * key "canvas" holds named layers, and each layer holds artifacts, search criteria, dashboard
 * definitions and a runtime model with data drivers. Most operations come in a session-id form
 * that resolves the session through SessionManager and a Session form that does the real work.
 * Camera changes are compared field by field and turned into named layer events, and scripts run
 * through a scripter kept in the session. Attribute access reads and writes artifact values
 * through reflection, dynamic attributes or coordinates, and merges attribute definitions from an
 * artifact with those of its model.
 */
package com.obrerex.magma.server.util;

import com.obrerex.data.DataField;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.artifact.event.ScriptedEvent;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.ArtifactLayer;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactEntryPoint;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Attributes;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.config.dashboard.model.Dashboarddata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import spatialindex.spatialindex.IShape;
import spatialindex.spatialindex.Point;
import spatialindex.spatialindex.Region;

/**
 * Raw Collection, List and Map types are used throughout, so no generic checks protect the casts
 * from session values.
 */
@SuppressWarnings({"rawtypes"})
public class ArtifactUtils{
	public static final String FIELD_LATITUDE   = "latitude";  
	public static final String FIELD_LONGITUDE  = "longitude"; 
	public static final String FIELD_ALTITUDE   = "altitude"; 
	public static final String FIELD_COORDINATES= "coordinates"; 
	public static final String FIELD_ORDER 		= "order";
	
	// The index of each name is used by the switch statements in setAttributeValue and
	// getAttributeValue (0 longitude, 1 latitude, 2 altitude, 3 coordinates), so reordering this
	// array changes which value each name reads or writes.
	public static final String GEO_FIELDS[] 	= {FIELD_LONGITUDE, FIELD_LATITUDE, FIELD_ALTITUDE, FIELD_COORDINATES};
	
    // Parses date attribute values written as month/day/year with a 24-hour time; it is shared, so
    // setAttributeValue hands each parse a clone, because SimpleDateFormat keeps parse state and
    // is not thread-safe.
    private static final SimpleDateFormat ARTIFACT_SDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	// The collection is copied into an IArtifact array, so every element must be an IArtifact or
	// toArray throws ArrayStoreException; the layer is cleared before the new artifacts are added.
	public static IArtifactLayer addArtefacts(String sessionId, String layerType, String layerName, Collection collArtefacts) {
		return addArtefacts(getSession(sessionId), layerType, layerName, (IArtifact[])collArtefacts.toArray(new IArtifact[collArtefacts.size()]), true);
	}

	public static IArtifactLayer addArtefacts(Session session, String layerType, String layerName, Collection collArtefacts) {
		return addArtefacts(session, layerType, layerName, (IArtifact[])collArtefacts.toArray(new IArtifact[collArtefacts.size()]), true);
	}

	public static IArtifactLayer addArtefacts(String sessionId, String layerType, String layerName, IArtifact[] arrArtefacts) {
		return addArtefacts(sessionId, layerType, layerName, arrArtefacts, true);
	}

	public static IArtifactLayer addArtefacts(Session session, String layerType, String layerName, IArtifact[] arrArtefacts) {
		return addArtefacts(session, layerType, layerName, arrArtefacts, true);
	}

	public static IArtifactLayer addArtefacts(String sessionId, String layerType, String layerName, IArtifact[] arrArtefacts, boolean isClear) {
		return addArtefacts(getSession(sessionId), layerType, layerName, arrArtefacts, isClear);
	}

	// Returns null and leaves the session untouched when the session is missing or
	// StringUtils.isNull rejects the layer name, instead of throwing as addLayer does. Otherwise
	// the canvas and layer are created on demand, optionally emptied, filled, and the canvas is
	// written back under "canvas" so a canvas created here is found by later lookups.
	public static IArtifactLayer addArtefacts(Session session, String layerType, String layerName, IArtifact[] arrArtefacts, boolean isClear) {
		IArtifactLayer myLayer = null;
					
		if(session != null && !StringUtils.isNull(layerName)) {
			ArtifactCanvas canvas = (ArtifactCanvas) session.get("canvas"); 
			
			if(canvas == null) {
				canvas = new ArtifactCanvas();
			}

			myLayer = canvas.getLayer(layerName);
			if (myLayer == null) {
				myLayer = new ArtifactLayer(layerType, layerName);
			}

			// With isClear false the new artifacts are appended to whatever the layer already
			// holds.
			if(isClear) {
				myLayer.removeAll();
			}

			myLayer.addAll(arrArtefacts);
			canvas.addLayer(myLayer);
			
			session.put("canvas", canvas);
		}			

		return myLayer; 
	}

	public static IArtifactLayer addLayer(String sessionId, String layerType, String layerName) {
		return addLayer(sessionId,new ArtifactLayer(layerType, layerName));
	}

	public static IArtifactLayer addLayer(Session session, String layerType, String layerName) {
		return addLayer(session,new ArtifactLayer(layerType, layerName));
	}

	public static IArtifactLayer addLayer(String sessionId, IArtifactLayer layer) {
		return addLayer(getSession(sessionId),layer);
	}

	// Unlike the other session helpers this one throws EHRuntimeException for a missing session;
	// the layer is returned as given once added to the canvas, which is created lazily.
	public static IArtifactLayer addLayer(Session session, IArtifactLayer layer) {
		IArtifactLayer myLayer = null;
		
		if(session != null){
			ArtifactCanvas canvas = (ArtifactCanvas) session.get("canvas"); 
			
			if(canvas == null) {
				canvas = new ArtifactCanvas();
			}
			canvas.addLayer(layer);
			session.put("canvas", canvas);
			myLayer = layer;
		}
		else{
			throw new EHRuntimeException("Session does not exist or expired");
		}
		
		return myLayer; 
	}

	public static ArtifactCanvas addCanvas(String sessionId) {
		return addCanvas(getSession(sessionId));
	}

	// Returns the existing canvas, or creates and stores an empty one; only a null session yields
	// null.
	public static ArtifactCanvas addCanvas(Session session) {
		ArtifactCanvas canvas = null;

		if(session != null) {
			canvas = (ArtifactCanvas) session.get("canvas");
			
			if(canvas == null) {
				canvas = new ArtifactCanvas();
				session.put("canvas", canvas);
			}
		}
		
		return canvas;
	}

	// Differs from getLayer by returning null at once for a layer name that StringUtils.isNull
	// rejects, before any session lookup.
	public static IArtifactLayer getArtifactLayer(String sessionId, String layerName) {
		if (StringUtils.isNull(layerName)) {
			return null;
		}

		ArtifactCanvas canvas = getCanvas(sessionId);

		if (canvas != null) {
			return canvas.getLayer(layerName);
		}

		return null;		
	}
	
	public static ArtifactCanvas getCanvas(String sessionId) {
		return getCanvas(getSession(sessionId));
	}

	// Only reads; unlike addCanvas it never creates a canvas, so existsCanvas can use it to test
	// presence.
	public static ArtifactCanvas getCanvas(Session session) {
		if(session != null) {
			return (ArtifactCanvas) session.get("canvas");
		} 
		else {
			return null;
		}
	}

	public static boolean existsCanvas(String sessionId) {
		return getCanvas(sessionId) != null;
	}	

	public static boolean existsCanvas(Session session) {
		return getCanvas(session) != null;
	}	

	public static void removeLayer(String sessionId, String layerName) {
		removeLayer(sessionId, layerName, false);
	}

	public static void removeLayer(Session session, String layerName) {
		removeLayer(session, layerName, false);
	}

	// Missing session or canvas makes this a no-op; what isDestroy does to the layer is left to
	// ArtifactCanvas.removeLayer.
	public static void removeLayer(Session session, String layerName, boolean isDestroy) {
		if (session != null) {
			ArtifactCanvas canvas = (ArtifactCanvas) session.get("canvas");
			if (canvas != null) {
				canvas.removeLayer(layerName, isDestroy);
			}
		}
	}

	public static void removeLayer(String sessionId, String layerName, boolean isDestroy) {
		removeLayer(getSession(sessionId), layerName, isDestroy);
	}
	
	public static int getTimeSlice(String sessionId, String layerName) {
		return getTimeSlice(getSession(sessionId), layerName);
	}
	
	// When the layer cannot be found the default time slice of 4 is returned.
	public static int getTimeSlice(Session session, String layerName) {
		IArtifactLayer layer = getLayer(session, layerName);			

		if (layer != null) {
			return layer.getTimeSlice();
		}

		return 4;
	}

	public static IArtifactLayer getLayer(String sessionId, String layerName) {
		return getLayer(getSession(sessionId), layerName);
	}

	// Resolves session, then canvas, then layer, and returns null at the first missing step.
	public static IArtifactLayer getLayer(Session session, String layerName) { 
		if (session != null) {
			ArtifactCanvas canvas = (ArtifactCanvas) session.get("canvas");

			if(canvas != null) {
				return canvas.getLayer(layerName);
			}
		}

		return null;		
	}

	public static void setSearchCriteria(String sessionId, String layerName, ArtefictSearchCriteria searchCriteria){
		IArtifactLayer layer = getLayer(sessionId, layerName);

		if (layer != null) {
			layer.setSearchCriteria(searchCriteria);
		}
	}

	public static void setDashboardHelper(String sessionId, String layerName, DashboardHelper dashboardHelper) {
		IArtifactLayer layer = getLayer(sessionId, layerName);
		
		if (layer != null) {
			layer.setDashboardHelper(dashboardHelper);
		}
	}

	public static DashboardHelper getDashboardHelper(String sessionId, String layerName) {
		IArtifactLayer layer = getLayer(sessionId, layerName);

		if (layer != null) {
			return layer.getDashboardHelper();
		}

		return null;
	}

	public static ArtefictSearchCriteria getSearchCriteria(String sessionId, String layerName){
		return getSearchCriteria(getSession(sessionId), layerName);
	}

	public static ArtefictSearchCriteria getSearchCriteria(Session session, String layerName){
		IArtifactLayer layer = getLayer(session, layerName);	
		ArtefictSearchCriteria searchCriteria = null;

		if (layer != null) {
			searchCriteria = layer.getSearchCriteria();
		}

		return searchCriteria;
	}
	
	public static boolean existsLayer(String sessionId, String layerName) {
		return getLayer(sessionId, layerName) != null;
	}
	
	public static boolean existsLayer(Session session, String layerName) {
		return getLayer(session, layerName) != null;
	}	

	// The script runs in the session named by the event, using that session's scripter.
	public static void executeEventScript(ScriptedEvent event) {
		if(Logger.isDebugEnabled(ArtifactUtils.class)) {
			Logger.debug( "Executing event = [" + event.getEventCode() + "] ", ArtifactUtils.class);
		}

		executeScript(event.getSessionId(), event.getScript());
	}
	
	// Passing a null event code makes fireCameraEvent check and fire all five camera events.
	public static void fireCameraEvents(String sessionId, String artifactName, Camera oldCamera, Camera newCamera) {
		fireCameraEvent(sessionId, null, artifactName, oldCamera, newCamera);		
	}
	
	public static void fireCameraEvents(String sessionId, String artifactName, IRuntimeArtifactModel model, Camera oldCamera, Camera newCamera) {
		fireCameraEvent(sessionId, null, artifactName, model, oldCamera, newCamera);		
	}

	public static void fireCameraEvents(Session session, String artifactName, IRuntimeArtifactModel model, Camera oldCamera, Camera newCamera) {
		fireCameraEvent(session, null, artifactName, model, oldCamera, newCamera);		
	}

	public static void fireEvent(String sessionId, String layerName, String eventCode){
		fireEvent(getSession(sessionId), layerName, eventCode);		
	}

	public static void fireEvent(Session session, String layerName, String eventCode){
		IArtifactLayer layer = getLayer(session, layerName);

		if (layer != null) {
			layer.fireEvent(eventCode);
		}
	}

	public static void fireEvent(String sessionId, String artifactName, IRuntimeArtifactModel model, String eventCode){
		fireEvent(getSession(sessionId), artifactName, model, eventCode);		
	}

	public static void fireEvent(Session session, String artifactName, IRuntimeArtifactModel model, String eventCode){
		IArtifactLayer layer = getLayer(session, artifactName);

		if (layer != null) {
			layer.fireEvent(model, eventCode);
		}
	}

	// A missing old camera always counts as a change; otherwise only the four bounds are compared,
	// so a pure tilt or rotation with the same bounds is not a view change. newCamera must be
	// non-null whenever oldCamera is.
	public static boolean isCameraViewChanged(Camera oldCamera, Camera newCamera) {
		if (oldCamera != null && oldCamera.getNorth() == newCamera.getNorth() &&
							     oldCamera.getSouth() == newCamera.getSouth() &&
							     oldCamera.getEast() == newCamera.getEast() &&
							     oldCamera.getWest() == newCamera.getWest()) {
			return false;
		}

		return true;
	}

	// Returns -1 when the range shrank (zoomed in), 1 when it grew (zoomed out) and 0 when equal.
	// For example a range going from 1000 to 500 gives -1; a missing old camera also gives -1, so
	// a first camera counts as zoomed in.
	private static int isCameraZoomed(Camera oldCamera, Camera newCamera) {
		if (oldCamera != null) {
			if (oldCamera.getRange() > newCamera.getRange()) {
				return -1;
			} 
			else if (oldCamera.getRange() < newCamera.getRange()) {
				return 1;
			} 
			else {
				return 0;
			}
		}

		return -1;
	}

	// Any difference in tilt counts, however small; with no old camera there is no tilt event.
	private static boolean isCameraTilted(Camera oldCamera, Camera newCamera) {
		if (oldCamera != null && oldCamera.getTilt() != newCamera.getTilt()) {
			return true;
		}

		return false;
	}

	private static boolean isCameraRotated(Camera oldCamera, Camera newCamera){
		if (oldCamera != null && oldCamera.getHeading() != newCamera.getHeading()) {
			return true;
		}
		
		return false;
	}

	public static void fireCameraEvent(String sessionId, String eventCode, String artifactName, Camera oldCamera, Camera newCamera){
		fireCameraEvent(getSession(sessionId), eventCode, artifactName, oldCamera, newCamera);		
	}

	// A null code fans out into one recursive call per camera event code, each of which checks its
	// own condition, so one camera change can fire several events, for example both view changed
	// and zoomed in. Codes are matched ignoring case, and an unknown code fires nothing.
	public static void fireCameraEvent(Session session, String eventCode, String artifactName, Camera oldCamera, Camera newCamera){
		if(eventCode == null){
			fireCameraEvent(session, "CAMERA_VIEW_CHANGED_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_TILTED_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ZOOMED_IN_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ZOOMED_OUT_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ROTATED_EVENT", artifactName, oldCamera, newCamera);		
		}		
		else if ("CAMERA_VIEW_CHANGED_EVENT".equalsIgnoreCase(eventCode)) {
			if (isCameraViewChanged(oldCamera, newCamera)) {
				fireEvent(session, artifactName, "CAMERA_VIEW_CHANGED_EVENT");
			}			
		} 	
		else if ("CAMERA_TILTED_EVENT".equalsIgnoreCase(eventCode)) {
			if(isCameraTilted(oldCamera, newCamera)){
				fireEvent(session, artifactName, "CAMERA_TILTED_EVENT");
			}
		}	
		else if ("CAMERA_ZOOMED_IN_EVENT".equalsIgnoreCase(eventCode)) {
			// A zoom-in requires the range to have decreased, per isCameraZoomed returning -1.
			if(isCameraZoomed(oldCamera, newCamera) == -1){
				fireEvent(session, artifactName, "CAMERA_ZOOMED_IN_EVENT");
			}
		} 
		else if ("CAMERA_ZOOMED_OUT_EVENT".equalsIgnoreCase(eventCode)) {
			if(isCameraZoomed(oldCamera, newCamera) == 1){
				fireEvent(session, artifactName, "CAMERA_ZOOMED_OUT_EVENT");
			}
		}  
		else if ("CAMERA_ROTATED_EVENT".equalsIgnoreCase(eventCode)) {
			if (isCameraRotated(oldCamera, newCamera)) {
				fireEvent(session, artifactName, "CAMERA_ROTATED_EVENT");
			}
		}
	}
	
	
	public static void fireCameraEvent(String sessionId, String eventCode, String artifactName, IRuntimeArtifactModel model, Camera oldCamera, Camera newCamera){
		fireCameraEvent(getSession(sessionId), eventCode, artifactName, model, oldCamera, newCamera);		
	}

	// For a specific code the event is fired together with the model; a null code dispatches the
	// five checks through the model-less overload above.
	public static void fireCameraEvent(Session session, String eventCode, String artifactName, IRuntimeArtifactModel model, Camera oldCamera, Camera newCamera){
		if(eventCode == null){
			fireCameraEvent(session, "CAMERA_VIEW_CHANGED_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_TILTED_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ZOOMED_IN_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ZOOMED_OUT_EVENT", artifactName, oldCamera, newCamera);		
			fireCameraEvent(session, "CAMERA_ROTATED_EVENT", artifactName, oldCamera, newCamera);		
		}		
		else if ("CAMERA_VIEW_CHANGED_EVENT".equalsIgnoreCase(eventCode)) {
			if (isCameraViewChanged(oldCamera, newCamera)) {
				fireEvent(session, artifactName, model, "CAMERA_VIEW_CHANGED_EVENT");
			}			
		} 	
		else if ("CAMERA_TILTED_EVENT".equalsIgnoreCase(eventCode)) {
			if(isCameraTilted(oldCamera, newCamera)){
				fireEvent(session, artifactName, model, "CAMERA_TILTED_EVENT");
			}
		}	
		else if ("CAMERA_ZOOMED_IN_EVENT".equalsIgnoreCase(eventCode)) {
			if(isCameraZoomed(oldCamera, newCamera) == -1){
				fireEvent(session, artifactName, model, "CAMERA_ZOOMED_IN_EVENT");
			}
		} 
		else if ("CAMERA_ZOOMED_OUT_EVENT".equalsIgnoreCase(eventCode)) {
			if(isCameraZoomed(oldCamera, newCamera) == 1){
				fireEvent(session, artifactName, model, "CAMERA_ZOOMED_OUT_EVENT");
			}
		}  
		else if ("CAMERA_ROTATED_EVENT".equalsIgnoreCase(eventCode)) {
			if (isCameraRotated(oldCamera, newCamera)) {
				fireEvent(session, artifactName, model, "CAMERA_ROTATED_EVENT");
			}
		}
	}
	
	
	
	public static Session getSession(String sessionId) {
		return SessionManager.getInstance().getSession(sessionId);
	}

	// Returns null when the session is missing; the scripter is read from the session under the
	// key "scripter".
	public static Object executeScript(String sessionId, String script) {
		Session session = getSession(sessionId);
		if (session != null) {
			return executeScript((Scripter) session.get("scripter"), script);
		} 
		else {
			return null;
		}
	}

	// A null scripter yields null without error, while any failure during evaluation is rethrown
	// as EHRuntimeException carrying the script text.
	public static Object executeScript(Scripter scripter, String script) {
		Object retValue = null;

		try {
			if (scripter != null) {
				retValue = scripter.eval(script);
				
				if(Logger.isDebugEnabled(ArtifactUtils.class)) {
					Logger.debug("script = [" + script + "] , retValue = [" + retValue + "]", ArtifactUtils.class);
				}

			}
		} 
		catch (Exception e) {
			throw new EHRuntimeException("Error occurred while executing the script [" + script + "]", e);
		}
		
		return retValue;
	}
	
	// An artefact name rejected by StringUtils.isNull returns null before the layer is looked up.
	public static IArtifact getArtefact(String sessionId, String layerName, String artefactName){
		IArtifact artefact = null;

		if(!StringUtils.isNull(artefactName)) {
			IArtifactLayer layer = getLayer(sessionId, layerName);		
			if(layer != null) {
				artefact = layer.getArtefact(artefactName);
			}
		}		

		return artefact;
	}	
	
	@SuppressWarnings("unchecked")
	public static List getArtefacts(String sessionId, String layerName) {
		return getArtefacts(getSession(sessionId), layerName);
	}
	
	// Returns the layer's own list as given, or null when the layer is missing.
	public static List getArtefacts(Session session, String layerName) {
		Object value = null;

		IArtifactLayer layer = getLayer(session, layerName);		

		if(layer != null) {
			return layer.getArtefacts();
		}				

		return null;
	}			

	public static Basedashboardtype getDashboard(String sessionId, String layerName, String dashboardName){
		return getDashboard(getLayer(sessionId, layerName), dashboardName);
	}

	// Help text that starts with a protocol, tested on its lowercased form, is returned unchanged
	// as a link; any other text has its newlines turned into HTML breaks, so "Line one\nLine two"
	// becomes "Line one<br/>Line two". Null is returned when the dashboard or its help content is
	// missing.
	public static String getDashboardHelp(String sessionId, String layerName, String dashboardName){
		Basedashboardtype dashboard = getDashboard(getLayer(sessionId, layerName), dashboardName);
		String helpContent = dashboard != null ? dashboard.getHelpcontent() : null;
		
		if (dashboard != null && helpContent != null) {
			if (URLUtils.startsWithProtocol(helpContent.toLowerCase())) {
				return helpContent;
			} 
			else {
				return helpContent.replace("\n", "<br/>");
			}
		}
		
		return null;
	}

	public static Basedashboardtype getDashboard(IArtifactLayer layer, String dashboardName){
		return layer == null ? null : layer.getDashboard(dashboardName);
	}

	// Follows dashboard, then its dashboard data, then its datasource definition, and returns null
	// at the first missing step.
	public static String getDashboardDatasourceName(IArtifactLayer layer, String dashboardName) {
		Basedashboardtype dashboard = getDashboard(layer, dashboardName);

		if (dashboard != null) {
			Dashboarddata dashboarddata = dashboard.getDashboarddata();
			
			if (dashboarddata != null && dashboarddata.getDatasourcedef() != null) {
				return dashboarddata.getDatasourcedef().getDatasource();
			}
		}
		
		return null;
	}
	
	// Null is returned when the layer, its runtime model or the dashboard's datasource name is
	// missing.
	public static IDataDriver getDashboardDataDriver(IArtifactLayer layer, String dashboardName) {
		if (layer != null) {
			IRuntimeArtifactModel runtimeModel = layer.getRuntimeArtifactModel();
			if (runtimeModel != null) {
				String datasourceName = getDashboardDatasourceName(layer, dashboardName);

				if (!StringUtils.isNull(datasourceName)) {
					return runtimeModel.getDataDriver(datasourceName);
				}
			}
		}
		
		return null;
	}

	public static DataField[] getDatasourceMetaData(String sessionId, String modelName, String artefactName, String datasourceName) {
		IDataDriver dataDriver = getDataDriver(sessionId, modelName, artefactName, datasourceName);
		return dataDriver != null ? dataDriver.getDataMetaData() : null;
	}

	// The artefact name doubles as the layer name. An empty datasource name is derived from the
	// dashboard's datasource definition; the layer's runtime model is asked first, and only when
	// it yields no driver does the lookup fall back to the entry point path below.
	public static IDataDriver getDataDriver(String sessionId, String modelName, String artefactName, String dashboardName, String datasourceName) {
		IArtifactLayer layer = getArtifactLayer(sessionId, artefactName);
		
		if (StringUtils.isNull(datasourceName)) {
			datasourceName = getDashboardDatasourceName(layer, dashboardName);
		}

		IDataDriver dataDriver = getDataDriver(layer, datasourceName);
		if (dataDriver == null) {
			dataDriver = getDataDriver(sessionId, modelName, artefactName, datasourceName);
		}
		
		return dataDriver;
	}

	// Asks the entry point's data controller for the driver after initializing it with the session
	// id, model name and artefact name. Returns null when the entry point is not an
	// IArtifactEntryPoint or has no data controller.
	public static IDataDriver getDataDriver(String sessionId, String modelName, String artefactName, String datasourceName) {
		boolean isSessionCreated = false;
		Session session = SessionManager.getInstance().getSession(sessionId);
		
		// a temporary session is opened when none exists and closed again below
		if (session == null) {
			session = SessionManager.getInstance().createSession();
			// The parameters passed below then carry the id of the temporary session rather than
			// the one requested.
			sessionId = session.getGuid();
			isSessionCreated = true;
		}
		
		try {
			ICallableDelegate callableDelegate = EntryPointUtils.getEntryPointDelegate();
			
			if (!(callableDelegate instanceof IArtifactEntryPoint)) {
				return null;
			}
			
			IDataController dataController = ((IArtifactEntryPoint)callableDelegate).getDataController();
			
			if (dataController == null){
				return null;
			}
			
			Map eventParameters = new HashMap();
			eventParameters.put("ecosid", sessionId);
			eventParameters.put("ecoexpmodel", modelName);
			eventParameters.put("artefactname", artefactName);
			
			((IArtifactEntryPoint)callableDelegate).initialize(dataController, eventParameters);
			
			return dataController.getDataDriver(datasourceName);
		} finally {
			// Runs on every exit, including the early null returns and exceptions, so a temporary
			// session never outlives this call; a session that already existed is left open.
			if (isSessionCreated) {
				SessionManager.getInstance().closeSession(session);
			}
		}
	}

	public static IDataDriver getDataDriver(IArtifactLayer layer, String datasourceName) {
		if (layer != null) {
			IRuntimeArtifactModel runtimeModel = layer.getRuntimeArtifactModel();
			return runtimeModel != null ? runtimeModel.getDataDriver(datasourceName) : null;
		}
		
		return null;
	}

	public static Attributes getDashboardAttributes(String sessionId, String layerName, String dashboardName) {
		return getDashboardAttributes(getLayer(sessionId, layerName), dashboardName);
	}

	// Only dashboards of the attribute-bearing type have attributes; any other dashboard, or none,
	// gives null.
	public static Attributes getDashboardAttributes(IArtifactLayer layer, String dashboardName){
		Basedashboardtype dashboard = getDashboard(layer, dashboardName);

		if (dashboard instanceof Baseattributedashboardtype) {
			return ((Baseattributedashboardtype) dashboard).getAttributes(); 
		}			
			
		return null;
	}

	public static String[] getDashboardAttributeNames(String sessionId, String layerName, String dashboardName) {
		return getDashboardAttributeNames(getLayer(sessionId, layerName), dashboardName);
	}

	// Returns null, not an empty array, when there are no attributes; otherwise names come back in
	// the dashboard's attribute order.
	public static String[] getDashboardAttributeNames(IArtifactLayer layer, String dashboardName){
		Attributes attributes = getDashboardAttributes(layer, dashboardName);
		String attributeNames[] = null;

		if(attributes != null) {
			Attribute[] attribute = attributes.getAttribute();
			int count = attribute == null ? 0 : attribute.length;
			
			if(count > 0) {
				attributeNames = new String[count];
				for(int i = 0; i < count; i++) {
					attributeNames[i] = attribute[i].getName();
				}
			}
		}
		
		return attributeNames;		
	}

	// Scans every attribute whose name equals fieldName and returns true once one has the display
	// format "percentage", compared ignoring case. A matching attribute with no format ends the
	// scan and returns the result found so far.
	public static boolean getDashboardAttributeDisplayFormats(IArtifactLayer layer, String dashboardName, String fieldName){
		Attributes attributes = getDashboardAttributes(layer, dashboardName);
		boolean isdisplayPercentage=false;

		if(attributes != null) {
			for (int i = 0; i < attributes.getAttribute().length; i++) {
				String attribute = attributes.getAttribute(i).getDisplayformat();
				if (attributes.getAttribute(i).getName().equals(fieldName)) {
					if (attribute == null || attribute=="") {
						return isdisplayPercentage;
					}else if (attribute.equalsIgnoreCase("percentage")){
						isdisplayPercentage=true;
					}
				}
			}
		}
		return isdisplayPercentage;
	}

	// The artefact is cast to GeoArtifact, so any other artifact type throws ClassCastException. A
	// null or empty map changes nothing.
	public static void updateArtefactAttributes(String sessionId, String layerName, String artefactName, HashMap attributes){
		GeoArtifact artefact = (GeoArtifact)ArtifactUtils.getArtefact(sessionId, layerName, artefactName);

		if(artefact != null && (attributes == null ? 0 : attributes.size()) > 0) {
			String fieldNames[] = ReflectionUtilities.getPrivateFieldNames(artefact, true);
			String fieldName  = null;
			String fieldValue = null;
			Object origValue  = null;
			Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator();
			
			while(iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				fieldName  = entry.getKey();
				fieldValue = entry.getValue();
				
				// Keys naming a private field of the artefact are set through its setter with the
				// raw string value; every other key is stored as a dynamic attribute.
				if (ArrayUtils.contains(fieldNames, fieldName)) {
					ReflectionUtils.executeSetterMethod(artefact, fieldName, fieldValue);
				} 
				else {
					artefact.addAttribute(fieldName, fieldValue);
				}				
			}
		}		
	}
	
	// Converts the string to fieldtype first: dates through the artifact date format, primitives
	// and wrappers through ReflectionUtils, and other types keep the string itself. A null
	// converted value means nothing is written.
	public static void setAttributeValue(IArtifact artefact, String fieldName, Class fieldtype, String fieldValue) {
		Object origValue = null;
		
		try {
			if (fieldValue != null) {
				if(fieldtype != null && fieldtype.equals(Date.class)) {
					origValue = DateUtils.getDate(fieldValue, (SimpleDateFormat) ARTIFACT_SDF.clone());
				}
				else {
					origValue = ReflectionUtils.getPrimitiveObject(fieldtype, fieldValue);
					if(origValue == null) {
						if(ReflectionUtils.isPrimitiveObject(fieldtype)) {
							
						}
						else {
							origValue = fieldValue;
						}
					}					
				}								
			}

			if(artefact != null && origValue != null) {
				// A declared field is set through its setter; otherwise a geo name is routed to
				// the geo artifact, and any other name becomes a dynamic attribute.
				String fieldNames[] = ReflectionUtilities.getPrivateFieldNames(artefact, false); 
				
				if (ArrayUtils.contains(fieldNames, fieldName)) {
					ReflectionUtils.executeSetterMethod(artefact, fieldName, origValue);
				} 
				else {
					// For a geo name only "coordinates" has an effect and only on an IGeoArtifact;
					// on other artifacts geo names are dropped rather than stored as attributes.
					int geoFieldIndex = ArrayUtils.getMatchedIndex(GEO_FIELDS, fieldName, false);
					if (geoFieldIndex >= 0) {
						if (artefact instanceof IGeoArtifact) {
							switch(geoFieldIndex) {
								case 0:
									// longitude is not set
									break;
								case 1:
									// latitude is not set
									break;
								case 2:
									// altitude is not set
									break;
								case 3:
									((IGeoArtifact)artefact).setCoordinates((String)origValue);
									break;
							}
						}
					} else {
						artefact.addAttribute(fieldName, origValue);
					}
				}			
			} 
		} catch(Exception ex) {
			Logger.error("Error occurred while updating the attribute value = [" + fieldName + "]", ArtifactUtils.class);
		}
	}

	// Values are returned in the same order as the field names; a null or empty name array gives
	// null.
	public static Object[] getAttributeValues(String fields[], IArtifact artefact) {
		Object values[] = null;
		int count = fields == null ? 0 : fields.length;
		
		if (count > 0) {
			values = new Object[count];
			for(int i = 0; i < count; i++) {
				values[i] = getAttributeValue(fields[i], artefact);
			}
		}
		
		return values;
	}
	
	// Lookup order is dynamic attribute first, then geo names on an IGeoArtifact, then the field's
	// getter through reflection. Errors are logged and null is returned.
	public static Object getAttributeValue(String fieldName, IArtifact artefact) {
		Object value = null;
		
		try {
			if(artefact != null) {
				if(artefact.hasAttribute(fieldName)) {
					value = artefact.getAttributeValue(fieldName); 
				} 
				else {
					if (artefact instanceof IGeoArtifact) {
						int geoFieldIndex = ArrayUtils.getMatchedIndex(GEO_FIELDS, fieldName, false);
						
						if (geoFieldIndex >= 0) {
							// Geo values come from the first coordinate only: for coordinates
							// (10,20,5) and (11,21,6), longitude is 10, latitude 20 and altitude
							// 5, while "coordinates" gives the whole list as one string. With no
							// coordinates the single values are null.
							Coordinate coordinates[] = ((IGeoArtifact)artefact).getCoordinates();
							int coordinateCount = coordinates == null ? 0 : coordinates.length;
							
							switch(geoFieldIndex) {
								case 0:
									//longitude
									value = coordinateCount > 0 ? coordinates[0].x : null;
									break;
								case 1:
									//latitude
									value = coordinateCount > 0 ? coordinates[0].y : null;
									break;
								case 2:
									//altitude
									value = coordinateCount > 0 ? coordinates[0].z : null;
									break;
								case 3:
									//coordinates
									value = CoordinateUtils.getCoordinatesAsString(coordinates);
									break;
							}
						} 
						else { 
							value = ReflectionUtils.executeGetterMethod(artefact, fieldName);
						}
					} 
					else {
						value = ReflectionUtils.executeGetterMethod(artefact, fieldName);
					}
				}
			}

		} catch(Exception ex) {
			Logger.error("Error occurred while getting the field value = [" + fieldName + "]", ArtifactUtils.class);
		}
		
		return value;
	}

	// Combines the fields found by reflection with the artefact's dynamic attributes; for a null
	// artefact only the reflection result is returned.
	public static ClassField[] getAttributeDefinitions(IArtifact artefact) {
		ClassField fields[] = ReflectionUtilities.getPrivateFields(artefact, false, true);

		if (artefact != null) {
			fields = ArrayUtils.add(fields, artefact.getAttributes());
		}

		return fields;
	}

	// A null definition leaves a null slot in the name array before duplicates are removed by
	// ArrayUtils.getUniques.
	public static String[] getAttributeNames(IArtifact artefact, String modelName, String artefactName) {
		String names[] = null;
		ClassField attributes[] = getAttributeDefinitions(artefact, modelName, artefactName);
		int count = attributes == null ? 0 : attributes.length;
		
		if(count > 0) {
			names = new String[count];
			for(int i = 0; i < count; i++) {
				if (attributes[i] != null) {
					names[i] = attributes[i].getName();
				}
			}
		}
		
		return ArrayUtils.getUniques(names);
	}

	// Model definitions from EcoexpmlManager come first and the artefact's follow. When either
	// side is empty the other is returned as is without removing duplicates; otherwise duplicates
	// by name are dropped keeping the first, so model definitions win. For example model [id,
	// name] and artefact [name, color] give [id, name from the model, color].
	public static ClassField[] getAttributeDefinitions(IArtifact artifact, String modelName, String artefactName) {
		ClassField fields[] = getAttributeDefinitions(artifact);
		ClassField actualFields[] = null;

		if (!StringUtils.isNull(modelName) && !StringUtils.isNull(artefactName)) {
			actualFields = EcoexpmlManager.getInstance().getAttributeDefinitions(modelName, artefactName);
		}		

		int count1 = actualFields == null ? 0 : actualFields.length;
		int count2 = fields == null ? 0 : fields.length;
		
		if (count2 == 0) {
			return actualFields;
		} 
		else if (count1 == 0) {
			return fields;
		}
		
		ClassField allfields[] = new ClassField[count1 + count2]; 
		 
		for(int i = 0; i < count1; i++) {
			allfields[i] = actualFields[i];
		}
		
		for(int i = count1; i < count1 + count2; i++) {
			allfields[i] = fields[i - count1];
		}
		
		return getUniqueElements(allfields);
	}
	
	// Keeps the first element of each name in the original order; every element must be non-null
	// because its name is read. The list-based name check makes this quadratic in the array
	// length.
	public static ClassField[] getUniqueElements(ClassField[] fields) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<ClassField> retval = new ArrayList<ClassField>();
		int count = fields == null ? 0 : fields.length;
		
		for(int i = 0; i < count; i++) {
			if(names.contains(fields[i].getName()) == false) {
				retval.add(fields[i]);
				names.add(fields[i].getName());
			}
		}
		
		return retval.toArray(new ClassField[retval.size()]);
	}

	// Matches by name only and returns the first index found, or -1; null entries and a null field
	// never match.
	public static int search(ClassField[] fields, ClassField field) {
		int count = fields == null ? 0 : fields.length;
		
		for(int i = 0; i < count; i++) {
			if(fields[i] != null && field != null && fields[i].getName().equals(field.getName())) {
				return i;
			}
		}
		
		return -1;
	}
	
	public static boolean isReserved(String fieldName) {
		return ArrayUtils.contains(IConfigurationConstants.RESERVED_FIELDS, fieldName);
	}
	
	// Null or empty input gives null, one coordinate gives a point, and more give the enclosing
	// rectangle of x and y, with z ignored. For (1,5), (3,2) and (2,7) the region runs from (1,2)
	// to (3,7).
	public static IShape getBoundingShape(Coordinate[] coordinates) {
		int count = coordinates == null ? 0 : coordinates.length;
		
		if (count > 0) {
			if (count == 1) {
				return new Point(coordinates[0].to2DArray());
			} 
			else {
				double min[] = new double[2];
				double max[] = new double[2];
				
				for(int i = 0; i < count; i++) {
					// The first coordinate seeds both corners, so no sentinel values are needed.
					min[0] = i == 0 ? coordinates[i].x : Math.min(min[0], coordinates[i].x);
					min[1] = i == 0 ? coordinates[i].y : Math.min(min[1], coordinates[i].y); 
					max[0] = i == 0 ? coordinates[i].x : Math.max(max[0], coordinates[i].x);
					max[1] = i == 0 ? coordinates[i].y : Math.max(max[1], coordinates[i].y); 
				}
				
				return new Region(min, max);
			}
		}
		
		return null;
	}
	
	// The counters live in a session map under "BLINK_LOOP_COUNTER" keyed by layer name; -1 means
	// no session, no map or no entry for the layer.
	public static int getBlinkLoopCounter(Session session, String layerName) {
		Map<String, Integer> loopCounters = null;
		
		if(session != null) {
			loopCounters = (Map<String, Integer>)session.get("BLINK_LOOP_COUNTER");
		}
		
		if(loopCounters != null) {
			Integer result = loopCounters.get(layerName);
			return result == null ? -1: result.intValue();
		}
		
		return -1;
	}
	
	public static Map<String, IArtifact> getAlarmArtifacts(Session session, String datasourceName) {
		return getAlarmArtifacts(session, datasourceName, "$ALARM_ARTIFACTS$");
	}
	
	// The session key holds a map from datasource name to that datasource's artifacts by name; any
	// null argument or missing entry gives null.
	public static Map<String, IArtifact> getAlarmArtifacts(Session session, String datasourceName, String alarmartifacts) {
		Map<String, IArtifact> alarmArtifacts = null;
		
		if(datasourceName != null && alarmartifacts != null && session != null) {
			Map<String, Map<String, IArtifact>> alarmArtifactsList = (Map<String, Map<String, IArtifact>>)session.get(alarmartifacts);
			if(alarmArtifactsList != null) {
				alarmArtifacts = alarmArtifactsList.get(datasourceName);
			}
		}
		
		return alarmArtifacts;
	}

	// The ".ecoexpml" suffix is appended when missing so that "plant" and "plant.ecoexpml" address
	// the same entry, giving a key such as "plant.ecoexpml_pump1".
	public static void deleteCache(String modelName, String artefactName) {
		if (modelName != null && !modelName.endsWith(".ecoexpml")) {
			modelName = modelName + ".ecoexpml";
		}
		
		Cache.delete(getCacheKey(modelName, artefactName));
	}

	// Either part being null gives a null key rather than one containing "null".
	public static String getCacheKey(String modelName, String artefactName) {
		//key = modelName_artifactName
		if (modelName == null || artefactName == null) {
			return null;
		}
		
		return modelName + "_" + artefactName;
	}

}
