/*
 * Renders a pie chart dashboard as one data element per DataTable row, with name and value
 * attributes read from the dashboard's name and value columns. It returns null when there is no
 * table, when the dashboard is another type, or when the table has no rows.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.dalrario.config.dashboard.model.Piechartdashboard;

import java.util.Map;

public class DataTablePieChartXMLRenderer extends BaseDataTableXMLRenderer {

	@Override
	protected StringBuffer render(Map requestParams) {
		
		if(dataTable == null || !(dashboardType instanceof Piechartdashboard)) {
			return null;
		}
		StringBuffer responseBuffer = null;
		Piechartdashboard dashboard = (Piechartdashboard)dashboardType;
		String nameField = dashboard.getNamefield();
		String valueField = dashboard.getValuefield();
		int nameFldIndex = getColumnIndex(nameField);
		int valFldIndex = getColumnIndex(valueField);
		// An exception is thrown only when neither column is found; if just one is missing,
		// getDataTableValue returns null for that attribute on every row.
		if(nameFldIndex < 0 && valFldIndex < 0) {
			throw new EHRuntimeException(nameField + " or " + valueField + " does not exist");
		}
		int rowCount = dataTable.getNumberOfRows();
	    if(rowCount > 0) {
	        responseBuffer = new StringBuffer();
	        Object value = null;
	        for(int pos = 0; pos < rowCount; pos++) {
	            responseBuffer.append("<").append("data");
	            value = getDataTableValue(pos, nameFldIndex);
	            addAttribute(responseBuffer, "name", value);
	            value = getDataTableValue(pos, valFldIndex);
	            addAttribute(responseBuffer, "value", value);
	            responseBuffer.append("/>");
	        }
	    }
	    return responseBuffer;
	}
	
	@Override
	protected String getRootNode() {
		return "piechartdashboarddata";
	} 

}
