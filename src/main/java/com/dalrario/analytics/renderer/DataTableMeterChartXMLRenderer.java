/*
 * Renders a meter chart dashboard from a DataTable as a sequence of aggregatedattribute elements.
 * render builds an aggregate select from the Meterchartdef entries, runs it through
 * DataTableController so that dataTable is replaced by the query's result, and then reads row 0
 * once for each definition. It returns null when there is no table or the dashboard is not a
 * Meterchartdashboard. getRootNode names the enclosing element.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.util.Logger;
import com.dalrario.analytics.DataTableController;
import com.dalrario.config.dashboard.model.Meterchartdashboard;
import com.dalrario.config.dashboard.model.Meterchartdef;
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;

import java.util.Map;

public class DataTableMeterChartXMLRenderer extends BaseDataTableXMLRenderer {

	@Override
	protected StringBuffer render(Map requestParams) {
		
		if(dataTable == null || !(dashboardType instanceof Meterchartdashboard)) {
			return null;
		}
		Meterchartdashboard dashboard = (Meterchartdashboard)dashboardType;
		Meterchartdef[] meterchartdefs = dashboard.getMeterchartdef();
		StringBuffer aggregateDTQuery = getAggregatedDataTableQuery(meterchartdefs);
	    // The query runs only when at least one definition has an aggregate type; otherwise the
	    // original table is read as it is.
	    if(aggregateDTQuery != null && aggregateDTQuery.length() > 0) {
	        if(Logger.isInfoEnabled(DatatableDashboardRenderer.class)) {
	    		Logger.info("Before executing the query [" + aggregateDTQuery + "]", 
	    			DatatableDashboardRenderer.class);
	    	}  
	        dataTable = DataTableController.executeQuery(aggregateDTQuery.toString(), dataTable);
	    }
		
		StringBuffer responseBuffer = null;
	    // No definitions means a null response rather than an empty buffer.
	    int len = meterchartdefs == null ? 0 : meterchartdefs.length;
	    if(len > 0) {
	        responseBuffer = new StringBuffer();
	        String columnId = null;
	        Object value = null;
	        for(int pos = 0; pos < len; pos++) {
	            responseBuffer.append("<").append("aggregatedattribute");
	            columnId = meterchartdefs[pos].getName();
	            if(meterchartdefs[pos].getAggregatetype() != null) {
	                // The lookup column is the aggregate type in lower case joined to the name by
	                // "-", so SUM on "amount" reads column "sum-amount"; a definition without an
	                // aggregate type reads its own name.
	                columnId = meterchartdefs[pos].getAggregatetype().toString().toLowerCase() + "-" + columnId;
	                addAttribute(responseBuffer, "aggregationtype", meterchartdefs[pos].getAggregatetype());
	            }
	            addAttribute(responseBuffer, "name", meterchartdefs[pos].getName());
	            // Only row 0 is read; an unknown column or an empty table gives a null value.
	            value = getDataTableValue(0, columnId);
	            addAttribute(responseBuffer, "value", value);
	            responseBuffer.append("/>");
	        }
	    }
	    return responseBuffer;
	}
	
	/**
	 * Builds an aggregate select over the Meterchartdefs that have an aggregate type,
	 * e.g. "select sum(a),max(b)".
	 * @param meterchartdefs the meter chart definitions
	 * @return the query, empty when no definition has an aggregate type, or null when there are no definitions
	 */
	private StringBuffer getAggregatedDataTableQuery(Meterchartdef[] meterchartdefs) {
		
		// "select " is written before the first aggregate and a comma before each later one, so
		// definitions without an aggregate type add nothing to the query.
		int len = meterchartdefs == null ? 0 : meterchartdefs.length;
		if(len > 0) {
			StringBuffer buffer = new StringBuffer();
			for(int pos = 0; pos < len; pos++) {
				if(meterchartdefs[pos].getAggregatetype() != null) {
					if(buffer.length() > 0) {
						buffer.append(',');
					} else {
						buffer.append("select ");
					}
					buffer.append(meterchartdefs[pos].getAggregatetype().toString().toLowerCase());
					buffer.append('(');
					buffer.append(meterchartdefs[pos].getName());
					buffer.append(')');
				}
			}
			return buffer;
		}
		return null;
	}
	
	@Override
	protected String getRootNode() {
		return "aggregateddashboarddata";
	} 

}
