/*
 * Renders a multi-series chart from the artifacts in one canvas layer. renderModel reads chart
 * settings from the request parameters, checks them, finds the layer through getArtifactLayer and
 * then walks its artifacts. Each artifact adds one x-axis category, and each series field adds one
 * data point per artifact with its colour and chart type. MultipleSeriesChartTransformer then
 * turns the collected data into the chart string.
 */
package com.dalrario.magma.fusionchart.renderer;

import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.Logger;
import com.google.visualization.datasource.datatable.DataTable;
import com.dalrario.magma.fusionchart.transformer.MultipleSeriesChartTransformer;
import com.dalrario.magma.renderer.exception.RendererException;
import com.dalrario.magma.renderer.exception.TransformationException;

import java.util.List;
import java.util.Map;

public class FCMultipleSeriesArtifactRenderer extends BaseArtifactFCRenderer {

	/**
	 * Not used by this renderer; all output comes from renderModel.
	 */
	public StringBuffer transform(Map params, DataTable dataTable) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getModelType() {
		return null;
	}

	/**
	 * Returns the chart string from the transformer. It throws RendererException when required
	 * parameters are missing or the layer is not found.
	 */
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
		String strShowLegend = (String) params.get("showLegend");

		// The match is case-sensitive, so only the exact value "true" turns the legend on ("1"),
		// and anything else, including null, gives "0".
		if(strShowLegend != null && strShowLegend.equals("true")) {
			strShowLegend = String.valueOf(1);
		}
		else {
			strShowLegend = String.valueOf(0);
		}
		String strSeriesColumn = (String)params.get("seriesfields");
        String strChartHeader = (String)params.get("chartHeader");
        String strColor = (String)params.get("seriescolors");
        String strChartType = (String)params.get("chartTypes");
        String seriesColumns[] = null;
        // With seriesfields "sales,cost" the y axis becomes "sales", overriding any yaxisfield
        // parameter.
        if(strSeriesColumn != null) {
        	seriesColumns = strSeriesColumn.split(",");
        	strYAxisColumn = seriesColumns[0];
        }
        
        String strSeriesColors[] = null;
        if(strColor != null) strSeriesColors = strColor.split(",");
        
        String strSeriesChartTypes[] = null;
        if(strChartType != null) strSeriesChartTypes = strChartType.split(",");		        

        // The chart header falls back to the dashboard name.
        if(strChartHeader == null) strChartHeader = strDashboardName;

		// A y-axis field alone passes this check, but data points are added only for series
		// fields, so without seriesfields the chart gets categories and no values.
		if(strEcosId == null || strArtifactId == null || strDashboardId == null || strXAxisColumn == null || (strYAxisColumn == null && strSeriesColumn == null)) {
			Logger.error("Insufficient input parameters to generate data: ", FCMultipleSeriesArtifactRenderer.class);
			throw new RendererException("Insufficient input parameters to generate data: "+strArtifactId);
		}
		
		// This lookup happens before the try block, so its failure is not caught by the
		// TransformationException handler below.
		IArtifactLayer layer = getArtifactLayer(strEcosId, strArtifactId);
		if(layer == null) {
			Logger.error("Failed to create the Layer for artifact: "+strArtifactId, FCMultipleSeriesArtifactRenderer.class);
			throw new RendererException("Failed to create the Layer for artifact: "+strArtifactId);
		}
		String fieldNames[] = ArtifactUtils.getDashboardAttributeNames(layer, strDashboardId);
		try {
			List artifacts = layer.getArtefacts();
			int nArtifactCount = artifacts == null ? 0 : artifacts.size();
			IArtifact artifact = null;
			MultipleSeriesChartTransformer chartTransformer = new MultipleSeriesChartTransformer();
	        chartTransformer.setHeader(strChartHeader);
	        chartTransformer.setXAxis(strXAxisColumn);
	        chartTransformer.setYAxis(strYAxisColumn);
	        chartTransformer.setShowLegend(strShowLegend);
	        String strVal;
	        String yAxisVal = null;
	        // These start empty and carry over between series, which the existing comment inside
	        // the loop relies on.
	        String seriesColor = "";
	        String yField = null;
	        String chartType = "";
			for(int i = 0; i < nArtifactCount; i++) {
				artifact = (IArtifact)artifacts.get(i);
				if(fieldNames == null || fieldNames.length == 0) {
					if(i == 0) fieldNames = ArtifactUtils.getAttributeNames(artifact, strQuery, strArtifactId);
				}
				// Every artifact adds a category, even when none of its series values are kept.
				strVal = getAttributeValue(strXAxisColumn, artifact);
                chartTransformer.addCategory(strVal);
                if(seriesColumns != null) {
                	for(int j=0; j<seriesColumns.length; j++) {
                		yField = seriesColumns[j];
                		// When the colour or chart-type list has fewer entries than the series
                		// fields, the remaining series keep the previous colour and chart type.
                		if(strSeriesColors != null && j < strSeriesColors.length) seriesColor = strSeriesColors[j];
                		if(strSeriesChartTypes != null && j < strSeriesChartTypes.length) chartType = strSeriesChartTypes[j];
                		// An empty entry in the colour list, as in "red,,green", also falls back
                		// to DEFAULT_COLOR.
                		if(seriesColor == null || seriesColor.equals("")) seriesColor = DEFAULT_COLOR;
                		// A missing attribute arrives here as an empty string from
                		// getAttributeValue.
                		yAxisVal = getAttributeValue(yField, artifact);                		
                        if(yAxisVal != null) {
                            chartTransformer.setData(yField, strVal, yAxisVal, seriesColor, chartType);
                        }
                        else {
                            Logger.error("Insufficient input parameters for chart row: " , FCMultipleSeriesArtifactRenderer.class);
                        }
                	}
                }
			}
            // Runs even with zero artifacts, so the transformer decides what an empty chart looks
            // like.
            chartData = chartTransformer.transform();
            Logger.info(chartData , FCMultipleSeriesArtifactRenderer.class);
		}
		catch(TransformationException te) {
			Logger.error("Error while rendering dashboard data: ", FCMultipleSeriesArtifactRenderer.class, te);
			throw te;
		}		
		return chartData;		
	}
}
