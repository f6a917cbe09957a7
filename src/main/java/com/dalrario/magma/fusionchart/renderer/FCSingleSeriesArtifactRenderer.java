/*
 * Builds single-series chart data from a map of request parameters. renderModel reads and checks
 * the parameters and loads the artifact layer through getArtifactLayer. It then reads the x and y
 * attribute of each artifact in the layer and adds one row per artifact to a
 * SingleSeriesChartTransformer. The result of that transformer's transform() is returned as the
 * chart data string.
 */
package com.dalrario.magma.fusionchart.renderer;

import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ColorUtils;
import com.obrerex.util.Logger;
import com.google.visualization.datasource.datatable.DataTable;
import com.dalrario.magma.fusionchart.transformer.SingleSeriesChartTransformer;
import com.dalrario.magma.renderer.exception.RendererException;
import com.dalrario.magma.renderer.exception.TransformationException;

import java.util.List;
import java.util.Map;

public class FCSingleSeriesArtifactRenderer extends BaseArtifactFCRenderer {
	
	protected static String DEFAULT_HEADER = "Single Series Chart";

	public StringBuffer transform(Map params, DataTable dataTable) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getModelType() {
		return null;
	}

	@Override
	public Object renderModel(Map params) {
		
		String chartData = null;
		String strQuery = (String)params.get("ecoexpmodel");
		String strDashboardId = (String)params.get("dashboardid");
		String strArtifactId = (String)params.get("artefactname");
		String strEcosId = (String)params.get("ecosid");
		String strDashboardName = (String)params.get("dashboardname");
		String strXAxisColumn = (String)params.get("xaxisfield");
		String strYAxisColumn = (String)params.get("yaxisfield");
		String strXAxisLabel = (String)params.get("xaxislabel");
		String strYAxisLabel = (String)params.get("yaxislabel");
        String strChartHeader = (String)params.get("chartHeader");
        
        // Axis labels fall back to the column names, and the header falls back to the dashboard
        // name.
        if(strXAxisLabel == null) strXAxisLabel = strXAxisColumn;
        if(strYAxisLabel == null) strYAxisLabel = strYAxisColumn;
        
        if(strChartHeader == null) strChartHeader = strDashboardName;

        String strColorField = (String)params.get("colorfield");

		// The ecos id, artifact id, dashboard id and both axis columns are required, and a missing
		// one stops rendering with a RendererException. Labels and header are not required, as
		// they already have fallbacks.
		if(strEcosId == null || strArtifactId == null || strDashboardId == null || strXAxisColumn == null || strYAxisColumn == null) {
			Logger.error("Insufficient input parameters to generate data: ", FCSingleSeriesArtifactRenderer.class);
			throw new RendererException("Insufficient input parameters to generate data: "+strArtifactId);
		}
		
		// A null layer is reported as a RendererException, so the loop below can rely on a
		// non-null layer.
		IArtifactLayer layer = getArtifactLayer(strEcosId, strArtifactId);
		if(layer == null) {
			Logger.error("Failed to create the Layer for artifact: "+strArtifactId, FCSingleSeriesArtifactRenderer.class);
			throw new RendererException("Failed to create the Layer for artifact: "+strArtifactId);
		}
		String fieldNames[] = ArtifactUtils.getDashboardAttributeNames(layer, strDashboardId);
		try {
			List artifacts = layer.getArtefacts();
			int nArtifactCount = artifacts == null ? 0 : artifacts.size();
			IArtifact artifact = null;
			SingleSeriesChartTransformer chartTransformer = new SingleSeriesChartTransformer();
	        chartTransformer.setHeader(strChartHeader);
	        chartTransformer.setXAxisLabel(strXAxisLabel);
	        chartTransformer.setYAxisLabel(strYAxisLabel);
	        
	        String strVal1;
	        String strVal;
	        String strColor = null;
	        if(strColorField != null) {
	        	// the color is given between curly braces
	        	int begIdx = strColorField.indexOf("{");
	        	int endIdx = strColorField.indexOf("}");
	        	// The colour name is the text between the first "{" and the first "}", so "x{abc}"
	        	// gives "abc". Without braces the indexes are -1, and substring(0, -1) throws
	        	// StringIndexOutOfBoundsException.
	        	strColor = ColorUtils.toHex(ColorUtils.toColor(strColorField.substring(begIdx+1, endIdx)));
	        }
	        // With no colour field, one random colour is picked per call and used for every row.
	        if(strColor == null) strColor = ColorUtils.getRandomColor();
	        
			for(int i = 0; i < nArtifactCount; i++) {
				artifact = (IArtifact)artifacts.get(i);
				// When the dashboard gives no field names, they are read once from the first
				// artifact using the query.
				if(fieldNames == null || fieldNames.length == 0) {
					if(i == 0) fieldNames = ArtifactUtils.getAttributeNames(artifact, strQuery, strArtifactId);
				}
				
				strVal1 = getAttributeValue(strXAxisColumn, artifact);
				strVal = getAttributeValue(strYAxisColumn, artifact);
                // A row needs an x value and a non-blank y value. Rows that fail this are logged
                // and skipped rather than stopping the chart.
                if(strVal1 != null && strVal != null && strVal.trim().length() > 0) {
                    // The y value is parsed as a double and truncated toward zero, so "12.9" plots
                    // as 12. A non-numeric value throws NumberFormatException, which is not caught
                    // here.
                    chartTransformer.addRow(strVal1, new Double(strVal).intValue(), strColor);
                }
                else {
                    Logger.error("Insufficient input parameters for chart row: " , FCSingleSeriesArtifactRenderer.class);
                }
			}
            // This runs even when the layer has no artifacts, so the transformer then gets a
            // header and labels but no rows.
            chartData = chartTransformer.transform();
		}
		catch(TransformationException te) {
			// Only TransformationException is logged here before it is rethrown. Other runtime
			// exceptions, such as a NumberFormatException from a y value, leave the method without
			// this log.
			Logger.error("Error while rendering dashboard data: ", FCSingleSeriesArtifactRenderer.class, te);
			throw te;
		}		
		return chartData;		
	}
}
