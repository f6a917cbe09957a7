/*
 * Turns a Google Visualization DataTable into a single-series chart string. transform finds the x,
 * y and optional colour columns by id or label, then feeds every row with non-empty x and y values
 * to SingleSeriesChartTransformer. The result comes back wrapped in a StringBuffer. Bad input is
 * rejected before any row is read: a null table raises RendererException, and missing axis
 * parameters or unmatched axis columns raise EHRuntimeException.
 */
package com.dalrario.magma.fusionchart.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableCell;
import com.google.visualization.datasource.datatable.TableRow;
import com.dalrario.magma.fusionchart.transformer.SingleSeriesChartTransformer;
import com.dalrario.magma.renderer.exception.RendererException;
import com.dalrario.magma.renderer.exception.TransformationException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FCSingleSeriesDatatableRenderer extends BaseFCRenderer {
	
	/**
	 * Hides the base class header constant and is not read in this class.
	 */
	protected static String DEFAULT_HEADER = "Single Series Chart";

	/**
	 * Axis labels default to the axis column names and the header defaults to the dashboard name.
	 */
	public StringBuffer transform(Map params, DataTable dataTable) {

		String chartData = null;
		String strXAxisColumn = (String)params.get("xaxisfield");
		String strYAxisColumn = (String)params.get("yaxisfield");
		String strXAxisLabel = (String)params.get("xaxislabel");
		String strYAxisLabel = (String)params.get("yaxislabel");
		if(strXAxisLabel == null) strXAxisLabel = strXAxisColumn;
		if(strYAxisLabel == null) strYAxisLabel = strYAxisColumn;
        String strChartHeader = (String)params.get("chartHeader");
        String strDashboardName = (String)params.get("dashboardname");
		if(strChartHeader == null) strChartHeader = strDashboardName;
        String strColorField = (String)params.get("colorfield");

		if(dataTable == null) {
			Logger.error("Failed to create the datatable", FCSingleSeriesDatatableRenderer.class);
			throw new RendererException("Failed to create the datatable");
		}
		
		if(StringUtils.isNull(strXAxisColumn)) {
			throw new EHRuntimeException("X-Axis field is not found");
		}
		
		if(StringUtils.isNull(strYAxisColumn)) {
			throw new EHRuntimeException("Y-Axis field is not found");
		}

		TableRow row = null;
		Iterator rsIter = dataTable.getRows().iterator();

		try {
			TableCell xCell;
			TableCell yCell;
			TableCell colorCell;
			
			SingleSeriesChartTransformer chartTransformer = new SingleSeriesChartTransformer();
			chartTransformer.setHeader(strChartHeader);
			chartTransformer.setXAxisLabel(strXAxisLabel);
			chartTransformer.setYAxisLabel(strYAxisLabel);

			String strXVal;
			String strYVal;
			String strColor = null;
			
			int xAxisIndex = -1;
			int yAxisIndex = -1;
			int colorIndex = -1;
			
		    List cdList = dataTable.getColumnDescriptions();
		    ColumnDescription cd;
			// A column matches when its trimmed id or label equals the parameter, ignoring case.
			// The else-if chain gives each column only its first matching role, and a later match
			// for the same role replaces an earlier one. A null colorfield matches nothing, so
			// colorIndex stays -1.
			for(int i = 0; i < cdList.size(); i++) {
				cd = (ColumnDescription)cdList.get(i);
			    if(cd.getId().trim().equalsIgnoreCase(strXAxisColumn) || cd.getLabel().trim().equalsIgnoreCase(strXAxisColumn)) xAxisIndex = i;
			    else if(cd.getId().trim().equalsIgnoreCase(strYAxisColumn) || cd.getLabel().trim().equalsIgnoreCase(strYAxisColumn)) yAxisIndex = i;
			    else if(cd.getId().trim().equalsIgnoreCase(strColorField) || cd.getLabel().trim().equalsIgnoreCase(strColorField)) colorIndex = i;
			}

			if(xAxisIndex > -1 && yAxisIndex > -1) {
				while(rsIter.hasNext()) {
					row = (TableRow)rsIter.next();
					xCell = row.getCell(xAxisIndex);
					// Cell values are turned into text with toString before the emptiness check
					// below.
					strXVal = xCell.getValue().toString();
					yCell = row.getCell(yAxisIndex);
					strYVal = yCell.getValue().toString();

					// Without a colour column strColor stays null for every row.
					if(colorIndex > -1) {
						colorCell = row.getCell(colorIndex);
						strColor = colorCell.getValue().toString();
					}
					
					if(!StringUtils.isNull(strXVal) && !StringUtils.isNull(strYVal)) {
						// The y value is converted to an int here, so the chart gets whole
						// numbers.
						chartTransformer.addRow(strXVal, StringUtils.getInt(strYVal), strColor);
					}
					else {
						Logger.error("Insufficient input parameters for chart row: " , FCSingleSeriesDatatableRenderer.class);
					}
				}
			}
			else {
				// At least one index is negative here, so one of these two throws always fires.
				if(xAxisIndex < 0) {
					throw new EHRuntimeException("X-Axis field = ["+strXAxisColumn+"] not found");
				}
				if(yAxisIndex < 0) {
					throw new EHRuntimeException("Y-Axis field = ["+strYAxisColumn+"] not found");
				}
			}
			
			// Reached with no rows added when the table is empty, leaving the transformer to build
			// an empty chart.
			chartData = chartTransformer.transform();
		}
		catch(TransformationException te) {
			Logger.error("Error while rendering dashboard data: ", FCSingleSeriesDatatableRenderer.class, te);
			throw te;
		}

		// The transformer's null result stays null rather than becoming an empty buffer.
		return chartData == null ? null : new StringBuffer(chartData);
	}
}
