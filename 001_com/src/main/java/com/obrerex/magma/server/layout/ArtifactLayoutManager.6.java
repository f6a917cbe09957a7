package com.obrerex.magma.server.layout;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.geom.BaseMultiGeometryFeature;
import com.obrerex.magma.models.FusionChartDashboardFeature;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.models.util.VideoDescriptionRenderer;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.nature.IColorConstants;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.DescriptionUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.types.DatasourcetypeType;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Turns layout configuration elements into renderers, feature styles and feature parameters. Every
 * setting is read through getScriptableFolderValue using a section and key pair.
 */
public class ArtifactLayoutManager extends BaseArtifactController  implements IArtifactLayoutManager
{

    /**
     * Reads the video settings from featureElement and adds the artifact and layer context as
     * extra name/value parameters.
     */
    private VideoDescriptionRenderer getVideoDescriptionRenderer(Element featureElement )
    {
        String name = getScriptableFolderValue(featureElement,SECTION_NAME,SECTION_NAME_KEY);
        // The value is parsed as a double and then cast to int, which truncates it. For example,
        // "320.9" becomes 320.
        int width =(int)StringUtils.getDouble(getScriptableFolderValue (featureElement,SECTION_VIDEO_WIDTH,SECTION_VIDEO_WIDTH_KEY));
        int height =(int)StringUtils.getDouble(getScriptableFolderValue(featureElement,SECTION_VIDEO_HEIGHT,SECTION_VIDEO_HEIGHT_KEY));
        boolean isPercentage =StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_IS_PERCENTAGE,SECTION_IS_PERCENTAGE_KEY));
        String urlClass = getScriptableFolderValue(featureElement,SECTION_VIDEO_URL,SECTION_VIDEO_URL_KEY);
        String[][] nameValuePairs =getParameters( featureElement ,  SECTION_VIDEO_PARAMETERS,SECTION_VIDEO_PARAMETERS_KEY);

        // The artifact name is always added. The layer name and layer id are added only when they
        // are not null.
        nameValuePairs =(String[][])ArrayUtils.add( nameValuePairs,new String[]{"artefactname",artifactName});
        if(!StringUtils.isNull(layerName) )
        {
            nameValuePairs =(String[][])ArrayUtils.add( nameValuePairs,new String[]{"layername",layerName});
        }
        if(!StringUtils.isNull(layerId) )
        {
            nameValuePairs =(String[][])ArrayUtils.add( nameValuePairs,new String[]{"layerid",String.valueOf(layerId)});
        }

        String customJsUrlClass = getScriptableFolderValue(featureElement,SECTION_CUSTOM_JS_URL,SECTION_CUSTOM_JS_URL_KEY);
        return DescriptionUtils.getVideoDescriptionRenderer(name,layerName, layerId, 
                ecoexpml, sessionId, urlClass, width, height,
                isPercentage, nameValuePairs, getClientVersion(), needsBbox, getEncodingType(), customJsUrlClass);
    }

    /**
     * Returns null when featureElement is null. Otherwise it returns a style holding only the
     * settings that were configured.
     */
    private FeatureStyle createFeatureStyle(Element featureElement )
    {
        FeatureStyle featureStyle=null;
        if(featureElement != null )
        {
            featureStyle = new FeatureStyle();
            String value =null;
            // Every shader branch below also checks shader != null, so the default shaderVal of 0
            // is never passed to a shader.
            IGradientShadable shader =getColorShader(featureElement);
            double shaderVal =0;
            if(shader !=null)
            {
                shaderVal =StringUtils.getDouble(getScriptableFolderValue(featureElement,SECTION_SHADER_VALUE,SECTION_SHADER_VALUE_KEY) );
        }
            // This flag is read up front. None of the highlight settings are applied unless it is
            // true.
            boolean showHighlight =  StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_SHOW_HIGHLIGHT_STYLES,SECTION_SHOW_HIGHLIGHT_STYLES_KEY) );
            value =getScriptableFolderValue(featureElement,SECTION_ICON_SCALE,SECTION_ICON_SCALE_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setIconScale(StringUtils.getDouble(value)) ;
            }

            value =getScriptableFolderValue(featureElement,SECTION_ICON_HEADING,SECTION_ICON_HEADING_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setIconHeading(StringUtils.getDouble(value)) ;
            }

            // When the icon color shader flag is set and a shader exists, the icon color comes
            // from the shader value. Otherwise the configured color and transparency are used.
            if( StringUtils.getBoolean( getScriptableFolderValue(featureElement,SECTION_ICON_COLOR_SHADER,SECTION_ICON_COLOR_SHADER_KEY)) && shader !=null   )
            {
                featureStyle.setIconColor(shader.getColor(shaderVal));
            }
            else
            {
                // This line sets the icon color even when getColor returns null. Label and
                // highlight colors are only set when they are non-null.
                featureStyle.setIconColor(getColor(featureElement,SECTION_ICON_COLOR,SECTION_ICON_COLOR_KEY,SECTION_ICON_COLOR_TRANSPARENCY ,SECTION_ICON_COLOR_TRANSPARENCY_KEY));
            }

            featureStyle.setIconUrl(getUrl( featureElement, SECTION_ICON_URL, SECTION_ICON_URL_KEY));
            featureStyle.setListType(getScriptableFolderValue(featureElement,SECTION_LIST_TYPE,SECTION_LIST_TYPE_KEY));
            featureStyle.setListIconUrl(getUrl( featureElement, SECTION_LIST_ICON_URL,SECTION_LIST_ICON_URL_KEY));

            value =getScriptableFolderValue(featureElement, SECTION_LABEL_SCALE,SECTION_LABEL_SCALE_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setLabelScale(StringUtils.getDouble(value)) ;
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_LABEL_COLOR_SHADER,SECTION_LABEL_COLOR_SHADER_KEY)) && shader !=null  )
            {
                featureStyle.setLabelColor(shader.getColor(shaderVal));
            }
            else
            {
                Color labelColor =getColor(featureElement,SECTION_LABEL_COLOR,SECTION_LABEL_COLOR_KEY,SECTION_LABEL_COLOR_TRANSPARENCY,SECTION_LABEL_COLOR_TRANSPARENCY_KEY);
                if(labelColor!=null)
                {
                    featureStyle.setLabelColor(labelColor);
                }
            }

            value =getScriptableFolderValue(featureElement,SECTION_LINE_WIDTH,SECTION_LINE_WIDTH_KEY);
            if(!StringUtils.isNull(value ))
            {
                featureStyle.setLineWidth(StringUtils.getDouble(value) );
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement, SECTION_LINE_COLOR_SHADER,SECTION_LINE_COLOR_SHADER_KEY)) && shader!= null)
            {
                featureStyle.setLineColor(shader.getColor(shaderVal));
            }
            else
            {
                featureStyle.setLineColor(getColor(featureElement,SECTION_LINE_COLOR,SECTION_LINE_COLOR_KEY,SECTION_LINE_COLOR_TRANSPARENCY,SECTION_LINE_COLOR_TRANSPARENCY_KEY));
            }

            if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_FILL_COLOR_SHADER,SECTION_FILL_COLOR_SHADER_KEY) ) && shader !=null)
            {
                featureStyle.setFillColor(shader.getColor(shaderVal));
            }
            else
            {
                featureStyle.setFillColor(getColor(featureElement,SECTION_FILL_COLOR,SECTION_FILL_COLOR_KEY,SECTION_FILL_COLOR_TRANSPARENCY,SECTION_FILL_COLOR_TRANSPARENCY_KEY));
            }

            value =getScriptableFolderValue(featureElement,SECTION_BALLOON_TEXT,SECTION_BALLOON_TEXT_KEY );

            if(!StringUtils.isNull(value ))
            {
                // String.replace substitutes every occurrence of the $[serverurl] placeholder with
                // the server base URL.
                featureStyle.setBallonText(value.replace("$[serverurl]",ServerUtils.getServerBaseUrl())) ;
            }

            // The highlight styles below are all read only when showHighlight is true. When it is
            // false, none of them are set.
            if(showHighlight)
            {
                value = getUrl( featureElement,SECTION_HIGHLIGHT_ICON_URL ,SECTION_HIGHLIGHT_ICON_URL_KEY);
                if(!StringUtils.isNull(value))
                {
                    featureStyle.setHighlightIconUrl(value);
                }
                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_SCALE,SECTION_HIGHLIGHT_ICON_SCALE_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightIconScale(StringUtils.getDouble(value)) ;
                }

                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_HEADING,SECTION_HIGHLIGHT_ICON_HEADING_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightIconHeading(StringUtils.getDouble(value)) ;
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_ICON_COLOR_SHADER,SECTION_HIGHLIGHT_ICON_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightIconColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color iconColor =getColor(featureElement,SECTION_HIGHLIGHT_ICON_COLOR,SECTION_HIGHLIGHT_ICON_COLOR_KEY,SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY_KEY);
                    if(iconColor !=null)
                    {
                        featureStyle.setHighlightIconColor(iconColor) ;
                    }
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LABEL_COLOR_SHADER,SECTION_HIGHLIGHT_LABEL_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightLabelColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color labelColor =getColor( featureElement,SECTION_HIGHLIGHT_LABEL_COLOR,SECTION_HIGHLIGHT_LABEL_COLOR_KEY,SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY_KEY);
                    if( labelColor!=null)
                    {
                        featureStyle.setHighlightLabelColor(labelColor);
                    }
                }

                value =getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LABEL_SCALE,SECTION_HIGHLIGHT_LABEL_SCALE_KEY);
                if(!StringUtils.isNull(value ))
                {
                    featureStyle.setHighlightLabelScale(StringUtils.getDouble(value)) ;
                }

                value=getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_LINE_WIDTH,SECTION_HIGHLIGHT_LINE_WIDTH_KEY);
                if(!StringUtils.isNull(value) )
                {
                    featureStyle.setHighlightLineWidth(StringUtils.getDouble(value)) ;
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement, SECTION_HIGHLIGHT_LINE_COLOR_SHADER ,SECTION_HIGHLIGHT_LINE_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightLineColor(shader.getColor(shaderVal));
                }
                else
                {
                    Color lineColor = getColor( featureElement,SECTION_HIGHLIGHT_LINE_COLOR,SECTION_HIGHLIGHT_LINE_COLOR_KEY,SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY_KEY);
                    if(lineColor !=null)
                    {
                        featureStyle.setHighlightLineColor(lineColor);
                    }
                }

                if(StringUtils.getBoolean(getScriptableFolderValue(featureElement,SECTION_HIGHLIGHT_FILL_COLOR_SHADER,SECTION_HIGHLIGHT_FILL_COLOR_SHADER_KEY)) && shader !=null)
                {
                    featureStyle.setHighlightFillColor(shader.getColor(shaderVal));
                }
                else if(getColor( featureElement,SECTION_HIGHLIGHT_FILL_COLOR,SECTION_HIGHLIGHT_FILL_COLOR_KEY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY_KEY) !=null)
                {
                    Color fillColor = getColor( featureElement,SECTION_HIGHLIGHT_FILL_COLOR,SECTION_HIGHLIGHT_FILL_COLOR_KEY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY,SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY_KEY) ;
                    featureStyle.setHighlightFillColor(fillColor);
                }
        }

            // a non-positive label scale hides the label
            if(featureStyle.isHasLabelScale() && featureStyle.getLabelScale()<=0)
            {
                // This runs after every label color has been chosen, so a non-positive scale hides
                // the label even when a shader or a configured color set it.
                featureStyle.setLabelColor(IColorConstants.TRANSPARENT_WHITE);
            }
            if(featureStyle.isHasHighlightLabelScale() && featureStyle.getHighlightLabelScale()<=0)
            {
                featureStyle.setHighlightLabelColor(IColorConstants.TRANSPARENT_WHITE);
            }


        }
        return featureStyle;
    }

    private void setFusionChartDashboardFeatureAttributes(Element sectionElement , FusionChartDashboardFeature feature)
    {
        // Only configured values are put into this map. Keys that were never set are left out of
        // the query string.
        Map queryMap = new HashMap();

        String value = getScriptableFolderValue(sectionElement, SECTION_DATA_RENDERER,SECTION_DATA_RENDERER_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "datarenderer" ,value);
        }

        value =  getScriptableFolderValue(sectionElement, SECTION_DATA_RENDERER_TYPE,SECTION_DATA_RENDERER_TYPE_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "datarenderertype" ,value);
        }

        value =  getScriptableFolderValue(sectionElement, SECTION_DATASOURCE_TYPE,SECTION_DATASOURCE_TYPE_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( SECTION_DATASOURCE_TYPE[0] ,value);
        }

        // At this point value holds the datasource type just read. If no type was configured it
        // may be null, and equals then returns false.
        if(DatasourcetypeType.DATATABLE.toString().equals(value))
        {
            // This runs after the generic renderer was stored. For a datatable source, the put
            // below replaces the earlier "datarenderer" entry, so the order of these two steps
            // decides which renderer wins.
            value = getScriptableFolderValue(sectionElement, SECTION_DATATABLE_RENDERER, SECTION_DATATABLE_RENDERER_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "datarenderer" ,value);
            }

            value = getScriptableFolderValue(sectionElement, SECTION_DASHBOARD_DATASOURCE, SECTION_DASHBOARD_DATASOURCE_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "dashboarddatasource" ,value);
            }

            value =  getScriptableFolderValue(sectionElement, SECTION_DATATABLE_QUERY, SECTION_DATATABLE_QUERY_KEY);
            if( !StringUtils.isNull( value ))
            {
                queryMap.put( "datatablequery" ,value);
            }
        }

        value = getScriptableFolderValue(sectionElement, SECTION_XAXIS_FIELD, SECTION_XAXIS_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put("xaxisfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_YAXIS_FIELD, SECTION_YAXIS_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "yaxisfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_XAXIS_LABEL, SECTION_XAXIS_LABEL_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "xaxislabel" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_YAXIS_LABEL, SECTION_YAXIS_LABEL_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "yaxislabel" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_COLOR_FIELD, SECTION_COLOR_FIELD_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "colorfield" ,value);
        }

        value = getScriptableFolderValue(sectionElement, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        if( !StringUtils.isNull( value ))
        {
            queryMap.put( "showLegend" ,value);
        }

        // These context entries are stored every time, even when empty, unlike the configured
        // values above, which are added only when present.
        queryMap.put( "ecosid" ,sessionId);
        queryMap.put( "artefactname" ,artifactName);
        queryMap.put( "ecoexpmodel" ,ecoexpml);
        queryMap.put( "layername" ,layerName);
        queryMap.put( "layerid" ,String.valueOf(layerId));
        // The dashboard id and the dashboard name are both taken from the feature name.
        queryMap.put( "dashboardid" ,feature.getName());
        queryMap.put( "dashboardname" ,feature.getName());


        // Each row of this table describes one chart series.
        String[][] res =getTableRowData( sectionElement,SECTION_CHART_SERIES_NAMES,SECTION_CHART_SERIES_NAMES_KEY);

        StringBuffer serieFields = new StringBuffer();

        StringBuffer serieColors = new StringBuffer();

        StringBuffer serieLabels = new StringBuffer();

        StringBuffer serieTypes = new StringBuffer();

        // row columns: field, label, color (first character dropped), chart type
        for (int i = 0; i < res.length; i++) {

            // Cells at index 3 and beyond all go to the chart types list. A row with fewer than
            // four cells adds nothing to the later lists, so the comma-separated lists stop lining
            // up by position.
            for (int j = 0; j < res[i].length; j++) {

                if (j == 0) {

                    serieFields.append(",").append(res[i][j]);

                } else if (j == 1) {

                    serieLabels.append(",").append(res[i][j]);

                } else if (j == 2) {

                    // An empty color cell throws StringIndexOutOfBoundsException here, because the
                    // first character is always cut off before appending. For example, a cell
                    // "#FF0000" becomes "FF0000".
                    serieColors.append(",").append(res[i][j].substring(1));

                } else {

                    serieTypes.append(",").append(res[i][j]);

                }

            }

        }

        // Every buffer starts with a comma, and substring(1) removes that leading separator. For
        // example, rows "a" and "b" give ",a,b", which becomes "a,b". An empty buffer is passed as
        // "". A single empty field leaves "," of length 1, which is passed unchanged.
        if(serieFields != null && serieFields.length() > 1){

            queryMap.put("seriesfields", serieFields.substring(1));

        }else{

            queryMap.put("seriesfields", serieFields.toString());

        }

        if(serieLabels.length() > 1){

            queryMap.put("serieslabels", serieLabels.substring(1));

        }else{

            queryMap.put("serieslabels", serieLabels.toString());

        }

        if(serieColors.length() > 1){

            queryMap.put("seriescolors", serieColors.substring(1));

        }else{

            queryMap.put("seriescolors", serieColors.toString());

        }



        if(serieTypes.length() > 1){

            queryMap.put("chartTypes", serieTypes.substring(1));

        }else{

            queryMap.put("chartTypes", serieTypes.toString());

        }
        // The chart fetches its data from the dashboard data renderer on the server context.
        // Everything collected in queryMap is encoded into this URL's query string.
        feature.addParameter( "dataURL" , getSession().getServerContextBaseUrl() + "/dashboardDataRenderer.do" +  ServerUtils.getQueryString( queryMap,getEncodingType()) );
        feature.addParameter( "chartWidth" ,getScriptableFolderValue(sectionElement,SECTION_FLASH_WIDTH,SECTION_FLASH_WIDTH_KEY) );
        feature.addParameter( "chartHeight" ,getScriptableFolderValue(sectionElement,SECTION_FLASH_HEIGHT,SECTION_FLASH_HEIGHT_KEY) );


    }

    private void setMultiGeometryFeatureAttributes(Element featureElement ,BaseMultiGeometryFeature multiGeometryFeature)
    {
        // A missing or unparsable sort flag goes through StringUtils.getBoolean like every other
        // flag here.
        multiGeometryFeature.setSortChildren( StringUtils.getBoolean( getScriptableFolderValue(featureElement, SECTION_SORT_CHILDREN,SECTION_SORT_CHILDREN_KEY) ) );

        String value = getScriptableFolderValue(featureElement, SECTION_HEIGHT,SECTION_HEIGHT_KEY,true );
        // The height is set only when a value is present, so a missing height leaves the feature's
        // existing height unchanged.
        if(!StringUtils.isNull(value) )
        {
            multiGeometryFeature.setHeight( StringUtils.getDouble(value));
        }
        // The shader is assigned even when getColorShader returns null.
        multiGeometryFeature.setColorShader(getColorShader(featureElement));
    }

}
