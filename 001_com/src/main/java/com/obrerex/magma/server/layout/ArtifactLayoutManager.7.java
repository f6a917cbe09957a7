package com.obrerex.magma.server.layout;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.chart.util.IChartData;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.ICameraController;
import com.obrerex.magma.geom.ExtrudedArc;
import com.obrerex.magma.geom.ExtrudedPolygon;
import com.obrerex.magma.interaction.IRefreshable;
import com.obrerex.magma.models.ArrowFeature;
import com.obrerex.magma.models.ChartGeoImageFeature;
import com.obrerex.magma.models.EllipseFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.IAutoGeoAlignable;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.RadialGradientFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.util.ColorUtils;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

/**
 * Implementation for handling Artifact's layout operations.
 *
 */
public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager
{
    /**
     * Angles are read in degrees and stored in radians. The start is raised to at least 0, and an
     * end at or outside 0..360 becomes a full 360. A missing value leaves the feature's own
     * setting untouched.
     */
    private  void setExtrudedArcFeatureAttributes(Element feature,ExtrudedArc extrudedArcFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_RADIUS,SECTION_RADIUS_KEY,true);
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setRadius(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_STARTING_ANGLE,SECTION_STARTING_ANGLE_KEY);
        double startingAngle=StringUtils.getDouble(value);
        if(startingAngle<0) startingAngle=0;
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setStartingAngle(Math.toRadians(startingAngle));
        value=getScriptableFolderValue(feature,SECTION_ENDING_ANGLE,SECTION_ENDING_ANGLE_KEY);
        double endingAngle=StringUtils.getDouble(value);
        if(endingAngle<=0 || endingAngle>=360) endingAngle=360;
        if(!StringUtils.isNull(value))  
            extrudedArcFeature.setEndingAngle(Math.toRadians(endingAngle));
    }
   
    private ICameraController cameraController =null;
    /**
     * Lazily created and kept for the life of this manager, so alignment slots are counted across
     * all features it lays out.
     */
    private Map<String,Integer> alignmentIndexMap=null;
    private String cameraId=null;
    /**
     * Each feature sharing a label and original point gets the next slot in alignmentIndexMap,
     * counted from 0. With a distance of 50, the first such feature stays put, the second moves 50
     * and the third moves 100 along the alignment angle. Only features with a positive distance
     * and a point consume a slot.
     */
    private void setAlignmentFeatureAttributes(Element feature,IAutoGeoAlignable alignmentFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_ALIGNMENT_DISTANCE,SECTION_ALIGNMENT_DISTANCE_KEY);
        if(!StringUtils.isNull(value))
        {  
            double distance=StringUtils.getDouble(value);
            if(distance>0)
            {    
                Coordinate p=((GeoFeature)alignmentFeature).getPoint();
                if(p!=null)
                {
                    double angle=0;
                    // The key uses the point before displacement. Later features at the same
                    // source point therefore keep counting up and spread out instead of stacking.
                    String key=((Feature)alignmentFeature).getLabel()+""+p.x+""+p.y;
                    if(alignmentIndexMap==null)
                        alignmentIndexMap=new HashMap<String,Integer>();
                    Integer i=alignmentIndexMap.get(key);
                    if(i==null) i=-1;
                    i=i+1;
                    alignmentIndexMap.put(key,i);
                    double d=distance*i;
                    alignmentFeature.setAlignmentDistance(d);
                    value=getScriptableFolderValue(feature,SECTION_ALIGNMENT_ANGLE,SECTION_ALIGNMENT_ANGLE_KEY);
                    if(!StringUtils.isNull(value))
                    {
                        angle=StringUtils.getDouble(value);
                        alignmentFeature.setAlignmentAngle(angle);
                    }
                    Coordinate p1=p.getDestinationPoint(angle,d);
                    ((GeoFeature)alignmentFeature).setPoint(p1);
                }
            }
        }     
    }
    
    private void setExtrudedPolygonFeatureAttributes(Element feature,ExtrudedPolygon extrudedPolygonFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_RADIUS,SECTION_RADIUS_KEY);
        if(!StringUtils.isNull(value))
             extrudedPolygonFeature.setRadius(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_STARTING_ANGLE,SECTION_STARTING_ANGLE_KEY);
        double startingAngle=StringUtils.getDouble(value);
        if(startingAngle<0) startingAngle=0;
        if(!StringUtils.isNull(value))
            extrudedPolygonFeature.setStartingAngle(Math.toRadians(startingAngle));
        value=getScriptableFolderValue(feature,SECTION_SIDES,SECTION_SIDES_KEY);
        int sides=StringUtils.getInt(value);
        // Fewer than three sides cannot form a polygon, so any value of 3 or less becomes 3.
        if(sides<=3) sides=3;
        if(!StringUtils.isNull(value))
            extrudedPolygonFeature.setNoOfSides(sides);
    }
    
    /**
     * Unlike the arc, the ellipse angle is stored in degrees, and values at or outside 0..360
     * become 360.
     */
    private void setEllipseFeatureAttributes(Element feature,EllipseFeature ellipseFeature)
    {
        String value=getScriptableFolderValue(feature,SECTION_MAJOR_AXIS,SECTION_MAJOR_AXIS_KEY);
        if(!StringUtils.isNull(value))
            ellipseFeature.setMajorAxis(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature, SECTION_MINOR_AXIS, SECTION_MINOR_AXIS_KEY);
        if(!StringUtils.isNull(value))  
            ellipseFeature.setMinorAxis(StringUtils.getDouble(value));
        // Units are set even when absent, so a missing value overwrites any earlier units.
        ellipseFeature.setAxisUnits(getScriptableFolderValue(feature, SECTION_AXIS_UNITS, SECTION_AXIS_UNITS_KEY));
        value=getScriptableFolderValue(feature,SECTION_ANGLE,SECTION_ANGLE_KEY);
        double angle =StringUtils.getDouble(value);
        if(angle<=0 || angle >=360) angle=360;
        if(!StringUtils.isNull(value))  
            ellipseFeature.setAngle(angle);
    }
    
    
    private void setRefreshIntervalAttributes(Element feature,IRefreshable refreshFeature)
    {
        String value = getScriptableFolderValue(feature,
                        SECTION_PERIODIC_REFRESH_RATE,
                        SECTION_PERIODIC_REFRESH_RATE_KEY);
        
        // Only null is skipped here, so an empty string still reaches getInt.
        if (value != null) 
            refreshFeature.setPeriodicRefreshInterval(
                            StringUtils.getInt(value)); 
        value = getScriptableFolderValue(feature,
                            SECTION_VIEW_REFRESH_RATE,
                            SECTION_VIEW_REFRESH_RATE_KEY);
        if (value != null)
            refreshFeature.setOnStopRefreshInterval(
                            StringUtils.getInt(value));
    }
    
    private GeoCanvas canvas;
    private void setSimpleFeatureAttributes(Element feature,
                    SimpleFeature simpleFeature)
    {
       
        String refreshType=getScriptableFolderValue(feature, SECTION_REFRESH_TYPE_NAME, SECTION_REFRESH_TYPE_NAME_KEY);
        String value=getScriptableFolderValue(feature,SECTION_AUTOZOOM,SECTION_AUTOZOOM_KEY);
        simpleFeature.setAutoZoom(StringUtils.getBoolean(value));
        if(!StringUtils.isNull(value))
        {
        	// Autozoom is recorded on both the canvas and the session, which needs canvas to be
        	// set whenever an autozoom value is present.
        	canvas.addExtendedData("autozoom", value);
        	getSession().put("autozoom",value);
        }
        simpleFeature.setSortChildren(StringUtils.getBoolean(
			getScriptableFolderValue(feature,
			SECTION_SORT_CHILDREN,
			SECTION_SORT_CHILDREN_KEY)));
        if (refreshType!= null)
        {
            simpleFeature.setRefreshType(refreshType);
            setRefreshIntervalAttributes(feature,
                                            simpleFeature);
            
            // One camera serves every feature handled by this manager. The first feature that is
            // camera sensitive, or uses an onStop/onStoponInterval refresh with a positive stop
            // interval, creates it. Later features reuse its id, so cameraController must be set
            // by then.
            if(cameraId==null)
            {
                value=getScriptableFolderValue(feature,SECTION_CAMERA_SENSITIVE,SECTION_CAMERA_SENSITIVE_KEY);
                boolean camSensitive=StringUtils.getBoolean(value);
                if(camSensitive || (simpleFeature.getOnStopRefreshInterval()>0  && ((refreshType.equalsIgnoreCase("onStop")) || (refreshType.equalsIgnoreCase("onStoponInterval"))))){
                	cameraId= cameraController.createCamera().getGUID();
                }
            }
            String sourcePageSessionIDs[][]=null;
            value=getScriptableFolderValue(feature,SECTION_INHERIT_PARENT_SESSION,SECTION_INHERIT_PARENT_SESSION_KEY);
            boolean inheritParentSession=true;
            // Inheriting is the default: a missing value counts as true. The result holds one row
            // for ecosid, plus a second row for cameraid only when a camera exists.
            if(value==null || StringUtils.getBoolean(value)){
                sourcePageSessionIDs=new String[cameraId==null?1:2][2];
                int counter=0;
                sourcePageSessionIDs[counter][0]="ecosid";
                sourcePageSessionIDs[counter++][1]=this.sessionId;
                if(cameraId!=null)
                {    
                    sourcePageSessionIDs[counter][0]="cameraid";
                    sourcePageSessionIDs[counter++][1]=cameraId;
                }
            }
            else
                inheritParentSession=false;
            // When inheritance is off, sourcePageSessionIDs is null and the table starts with the
            // feature's own parameters only.
            String	sbtableRowData[][]=(String[][])ArrayUtils.add(sourcePageSessionIDs,getParameters(feature, SECTION_PARAMETERS,SECTION_PARAMETERS_KEY));
            Map inputParameters=getParameters();
            int inputParameterLength=inputParameters!=null?inputParameters.size():0;
            Element parent=feature.getParentElement();
            // Request parameters are merged only when this feature sits directly under the
            // experience definition element.
            if(inputParameterLength>0 && parent!=null && parent.getAttributeValue(SECTION_NAME[0]).equalsIgnoreCase(SECTION_EXPERIENCE_DEF[0])){
                int tableLength=sbtableRowData==null?0:sbtableRowData.length;
                
                String header=null;
                String val=null;
                int i=0;
                for(Iterator iter=inputParameters.entrySet().iterator();iter.hasNext();)
                {
                    Map.Entry entry=(Map.Entry)iter.next();
                    header=(String)entry.getKey();
                    val=(String)entry.getValue();
                    boolean alreadyTaken=false;
                    // With inheritance off, incoming ecosid and cameraid are dropped, so the
                    // refresh URL does not carry the parent's session or camera.
                    if(!inheritParentSession && ArrayUtils.contains(new String[]{"ecosid","cameraid"},header))
                        continue;
                    // The table length is taken before the loop. Names defined on the feature win
                    // over request parameters of the same name, compared case-insensitively.
                    for(i=0;i<tableLength;i++){
                        if(header.equalsIgnoreCase(sbtableRowData[i][0])){
                            alreadyTaken=true;
                            break;
                        }
                    }
                    if(!alreadyTaken){
                        sbtableRowData=(String[][])ArrayUtils.add(sbtableRowData,new String[]{header,val});
                    }
                }
                
            }
            
            value=getScriptableFolderValue(feature,
                            SECTION_ATTACH_TO_PARENT_SESSION,
                            SECTION_ATTACH_TO_PARENT_SESSION_KEY);
            
            // A parentecosid row is added unless attaching is turned off or the table already has
            // one in column 0. It takes the incoming parentecosid, or this session's id when none
            // was passed.
            if((StringUtils.isNull(value)
                            || StringUtils.getBoolean(value))
                            && !ArrayUtils.contains(sbtableRowData,"parentecosid",0) )
            {
                String parentSessionId= inputParameters!=null
                                ?(String)inputParameters.get("parentecosid"):null;
                if (parentSessionId == null)
                    parentSessionId=sessionId;
                sbtableRowData  = (String[][])ArrayUtils.add(sbtableRowData,
                								new String[]{"parentecosid",parentSessionId});
            }
            // Non-empty event names are joined with commas, e.g. "a","b" gives "a,b". allEvents is
            // attached only when at least one event row exists.
            String[][] eventSet = getTableRowData(feature, SECTION_REFRESH_EVENT,SECTION_REFRESH_EVENT_KEY);
            StringBuffer allEvents = null;
            int eventCount = eventSet == null? 0: eventSet.length;
            for (int i=0; i < eventCount;i++) { 
            		
            	if (allEvents == null)
            		allEvents = new StringBuffer();
            	if (!StringUtils.isNull(eventSet[i][0])){
            		allEvents.append(eventSet[i][0]);
            		if(eventCount != i+1)
            			allEvents = allEvents.append(",");
            	}
            }
            if (eventCount > 0 ) 
            	simpleFeature.addExtendedData("allEvents", allEvents);// setting the allEvents string as an extended data
            // Every collected row becomes a query parameter on the entry point URL, and the
            // servlet session id is then embedded so the refresh stays in this session.
            simpleFeature.setRefreshSource(ServerURLUtils.embedJSessionId(
							            ServerUtils.getEntryPointUrl(
							            session.getEntryPointUrl(),sbtableRowData,getEncodingType()),jsessionId));
        }                  
    }
         
    private void setModelArtefactFeatureAttributes(Element feature,ModelArtefactFeature modelArtefactFeature)
    {    
        String value=getScriptableFolderValue(feature,SECTION_URL,SECTION_URL_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setUrl(value);
        modelArtefactFeature.setResourceMaps(getTableRowData(feature, SECTION_RESOURCE_MAPPINGS,SECTION_RESOURCE_MAPPINGS_KEY));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_X,SECTION_ROTATE_X_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateX(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_Y,SECTION_ROTATE_Y_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateY(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_ROTATE_Z,SECTION_ROTATE_Z_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setRotateZ(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_X,SECTION_SCALE_X_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleX(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_Y,SECTION_SCALE_Y_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleY(StringUtils.getDouble(value));
        value=getScriptableFolderValue(feature,SECTION_SCALE_Z,SECTION_SCALE_Z_KEY);
        if(!StringUtils.isNull(value))
            modelArtefactFeature.setScaleZ(StringUtils.getDouble(value));
    }
     
    private void setChartImageFeatureAttributes(Element geoImageElement,ChartGeoImageFeature feature)
    {
        
        IChartData chartData=null;
        // Type 1 builds meter data and type 3 builds PI data; any other type throws. Chart data is
        // built before the feature is touched, so an unsupported type leaves it unchanged.
        int chartType=StringUtils.getInt(getScriptableFolderValue(geoImageElement,SECTION_CHART_TYPE,SECTION_CHART_TYPE_KEY));
        switch(chartType)
        {
            case 1:
                chartData=(IChartData)getMeterChartData(geoImageElement);
                break;
            case 3:
            	chartData=(IChartData)getPIChartData(geoImageElement);
                break;
            default:
                throw new EHRuntimeException("ChartType = [" +chartType+"] not supported");
        }
        feature.setChartType(chartType);
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        feature.setChartValue(chartData);
    }
    
    private void setArrowFeatureAttributes(Element geoImageElement,ArrowFeature feature)
    {   
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        // The cast truncates toward zero, so a width of 12.7 becomes 12.
        feature.setArrowWidth((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_ARROW_WIDTH,
                        SECTION_ARROW_WIDTH_KEY)));
        feature.setArrowHeight((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_ARROW_HEIGHT,
                        SECTION_ARROW_HEIGHT_KEY)));
        feature.setUnits(getScriptableFolderValue(geoImageElement,
                        SECTION_UNITS,
                        SECTION_UNITS_KEY));
        feature.setValue(StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_VALUE,
                        SECTION_VALUE_KEY)));
        feature.setShowValue(StringUtils.getBoolean(getScriptableFolderValue(geoImageElement,
                        SECTION_IS_DISPLAY_VALUE,
                        SECTION_IS_DISPLAY_VALUE_KEY)));
        feature.setArrowColor(getColor(geoImageElement,
                        SECTION_ARROW_COLOR,
                        SECTION_ARROW_COLOR_KEY,
                        SECTION_ARROW_COLOR_TRANSPARENCY,
                        SECTION_ARROW_COLOR_TRANSPARENCY_KEY));
        String value=getScriptableFolderValue(geoImageElement,
                        SECTION_USE_ARROW_COLOR_SHADER,
                        SECTION_USE_ARROW_COLOR_SHADER_KEY);
        // The shader is attached only when explicitly enabled; otherwise the feature keeps
        // whatever colorable it had.
        if (StringUtils.getBoolean(value))
            feature.setColorable(getColorShader(geoImageElement));
        
    }
    
    private void setRadialGradientFeatureAttributes(Element geoImageElement,RadialGradientFeature feature)
    {
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
        feature.setRadius((int)StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_RADIUS,
                        SECTION_RADIUS_KEY)));
        feature.setValue(StringUtils.getDouble(getScriptableFolderValue(geoImageElement,
                        SECTION_VALUE, SECTION_VALUE_KEY)));
        feature.setText(getScriptableFolderValue(geoImageElement,
                        SECTION_TEXT, SECTION_TEXT_KEY));
        // A radial gradient always gets a shader and a color, whether or not they are configured.
        feature.setColorable(getColorShader(geoImageElement));
        feature.setColor(ColorUtils.getColor(getColor(geoImageElement,
                        SECTION_COLOR,SECTION_COLOR_KEY,
                        SECTION_COLOR_TRANSPARENCY,
                        SECTION_COLOR_TRANSPARENCY_KEY)));
    }
    
    private void setGeoImageFeatureAttributes(Element geoImageElement,GeoImageFeature feature)
    {
        String value=null;
        feature.setHref(getUrl(geoImageElement,SECTION_URL,SECTION_URL_KEY));
        // Transparency is set only when given, before the shared base attributes are applied.
        value=getScriptableFolderValue(geoImageElement,SECTION_BG_COLOR_TRANSPARENCY,SECTION_BG_COLOR_TRANSPARENCY_KEY);
        if(!StringUtils.isNull(value))
            feature.setTransparency(StringUtils.getDouble(value));
        setBaseGeoImageFeatureAttributes(geoImageElement,feature);
    }
}
