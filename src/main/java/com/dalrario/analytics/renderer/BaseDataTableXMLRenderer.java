/*
 * Adapts a DataTable to the dashboard rendering flow. transform stores the request parameters and
 * the table in fields and then hands off to renderModel. initialize fills the inherited session,
 * artifact, layer, bounding-box and dashboard fields from fixed request keys. Subclasses read
 * cells through the getDataTableValue helpers, which return null instead of failing for a missing
 * column or row; because dataTable starts out null, transform must run before any of them.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.renderer.dashboard.BaseDashboardRenderer;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableCell;
import com.dalrario.analytics.DataTableUtils;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Base class that extends {@link BaseDashboardRenderer}.
 * This class provides implementation for {@link #initialize(Map)}
 */
public abstract class BaseDataTableXMLRenderer extends BaseDashboardRenderer implements IDataTableResponseRenderer {
		
	protected DataTable dataTable = null;
	
	public static final String DEFAULT_DASHBOARD_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Kept per instance rather than static, since SimpleDateFormat holds mutable formatting state.
	 */
	protected SimpleDateFormat DEFAULT_DASHBOARD_SDF = new SimpleDateFormat(DEFAULT_DASHBOARD_DATE_FORMAT);
	protected Map params=null;
	
	public Object transform(Map requestParams, DataTable dataTable) {
		// Both fields are set before renderModel runs, so render and initialize in subclasses can
		// read them during the call.
		params=requestParams;
		this.dataTable = dataTable;
		return renderModel(requestParams);
	}
	
	/**
	 * Fetch the secure ticket from request and 
	 * find the EcosystemSession object from the memory for the ticket
	 * and sets as 'this.session'
	 */
	protected void initialize(Map requestParams) {
		
		this.sessionId = (String) requestParams.get("ecosid");
		this.artifactName = (String) requestParams.get("artefactname");
		this.ecoexpml = (String) requestParams.get("ecoexpmodel");
		this.layerId = StringUtils.getInt((String) requestParams.get("layerid"));
		String bboxStr = (String) requestParams.get("bbox");
		this.bboxCoordinates = CoordinateUtils.getBoundingBox(bboxStr);
		// The session is looked up by the "ecosid" value; the jsessionId step below reads from it,
		// so this lookup must come first.
		this.session = getSession(sessionId);
		IArtifactLayer layer = this.getArtifactLayer();
		// dashboardType is null when no artifact layer is found, and subclasses then render
		// nothing.
		this.dashboardType = null;
		// The "dashboardid" request value picks the dashboard within the layer, so it only matters
		// when a layer was resolved.
		if(layer != null) {
			String dashboardName = (String) requestParams.get("dashboardid");
			this.dashboardType = layer.getDashboard(dashboardName);
		}
		// Without a session or an HTTP session, jsessionId keeps whatever value it already had.
		if(this.session != null && this.session.getHttpSession() != null) {
			this.jsessionId = this.session.getHttpSession().getId();
		}
	}
	
	/**
	 * Time components are not read from the request in this hierarchy.
	 */
	@Override
	protected void initializeTimeComponents(Map requestParams) {
		// Intentionally empty.
	}
	
	protected Object getDataTableValue(int rowIndex, String columnName) {
		
		Object ret = null;
		// A row index at or past the row count, or a column name without an index of zero or more,
		// yields null instead of a table lookup.
		if(rowIndex < dataTable.getNumberOfRows()) {
			int colIndex = dataTable.getColumnIndex(columnName);
			if(colIndex >= 0) {
				ret = getDataTableValue(rowIndex, colIndex);
			}	
		}
		return ret;
		
	}
	
	/**
	 * Subclasses that already resolved the index call this directly; a negative index yields null,
	 * and a non-null cell is converted to a plain Java object through
	 * DataTableUtils.getJavaObject.
	 */
	protected Object getDataTableValue(int rowIndex, int colIndex) {
		
		Object ret = null;
		if(colIndex >= 0) {
			TableCell cell = dataTable.getCell(rowIndex, colIndex);
			if(cell != null) {
				ret = DataTableUtils.getJavaObject(cell.getValue());
			}
		}
		return ret;
		
	}
	
	protected int getColumnIndex(String colName) {
		return dataTable.getColumnIndex(colName);
	}
	
}
