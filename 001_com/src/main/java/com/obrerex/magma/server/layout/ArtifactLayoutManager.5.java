package com.obrerex.magma.server.layout;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.geom.ExtrudedArc;
import com.obrerex.magma.geom.ExtrudedPolygon;
import com.obrerex.magma.geom.MultiGeometryFeature;
import com.obrerex.magma.models.DashboardCanvasFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FusionChartDashboardFeature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.LookAtFeature;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.PlacemarkFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.Tour;
import com.obrerex.magma.models.util.BoundingBox;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.models.util.FlashDescriptionRenderer;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.DescriptionUtils;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.obrerex.utils.ScriptUtils;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager{
	
	private GeoCanvas canvas;

	
	/**
	 * Builds a camera only from the values that are set. If the camera node is missing or all its
	 * values are empty, the feature's existing camera is left unchanged.
	 */
	private void setCameraFeatureAttributes(Element featureElement,Feature feature)
	{
		Element cameraElem=ConfigurationCacheHelper.getFirstConfigurationNode(featureElement, SECTION_CAMERA, SECTION_CAMERA_NODES_KEY);
		if(cameraElem!=null)
		{
			
			com.obrerex.googleearth.Camera camera=new com.obrerex.googleearth.Camera();
			boolean attributeValuePresent=false;
			
			String latitude=getScriptableFolderValue(cameraElem, SECTION_LATITUDE, SECTION_LATITUDE_KEY);
			if(!StringUtils.isNull(latitude))
			{
				camera.setLatitude(StringUtils.getDouble(latitude));
				attributeValuePresent=true;
			}
			
			String longitude=getScriptableFolderValue(cameraElem, SECTION_LONGITUDE, SECTION_LONGITUDE_KEY);
			if(!StringUtils.isNull(longitude))
			{
				camera.setLongitude(StringUtils.getDouble(longitude));
				attributeValuePresent=true;
			}
			
			String altitude=getScriptableFolderValue(cameraElem, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
			if(!StringUtils.isNull(altitude))
			{
				camera.setAltitude(StringUtils.getDouble(altitude));
				attributeValuePresent=true;
			}
			
			String altitudeMode=getScriptableFolderValue(cameraElem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
			if(!StringUtils.isNull(altitudeMode))
			{
				camera.setAltitudeMode(altitudeMode);
				attributeValuePresent=true;
			}
			
			String heading=getScriptableFolderValue(cameraElem, SECTION_HEADING, SECTION_HEADING_KEY);
			if(!StringUtils.isNull(heading))
			{
				camera.setHeading(StringUtils.getDouble(heading));
				attributeValuePresent=true;
			}
			
			String tilt=getScriptableFolderValue(cameraElem, SECTION_TILT, SECTION_TILT_KEY);
			if(!StringUtils.isNull(tilt))
			{
				camera.setTilt(StringUtils.getDouble(tilt));
				attributeValuePresent=true;
			}
			
			String roll=getScriptableFolderValue(cameraElem, SECTION_ROLL, SECTION_ROLL_KEY);
			if(!StringUtils.isNull(roll))
			{
				camera.setRoll(StringUtils.getDouble(roll));
				attributeValuePresent=true;
			}
			
			// Attaches the camera only when at least one value was read, so a feature never gets a
			// camera made entirely of defaults.
			if(attributeValuePresent)
				feature.setCamera(camera);
		}
	}
	
	private void setTourProperties(GeoFeature feature,Element elem)
	{
		Tour tour=new Tour();
		tour.setFlyTo(StringUtils.getBoolean(getScriptableFolderValue(elem, SECTION_IS_FLY_TO_DURATION, SECTION_IS_FLY_TO_DURATION_KEY)));
		tour.setFlyToDuration(StringUtils.getDouble(getScriptableFolderValue(elem, SECTION_FLY_TO_DURATION, SECTION_FLY_TO_DURATION_KEY)));
		tour.setWaitDuration(StringUtils.getDouble(getScriptableFolderValue(elem, SECTION_WAIT_DURATION, SECTION_WAIT_DURATION_KEY)));
		feature.setTour(tour);
		canvas.addTourable(feature);
	}
	
	
	/**
	 * The base style is the canvas style named by the global style id. It falls back to the
	 * feature's own style when that id is empty or not found on the canvas.
	 */
	private void setStyle(Feature feature,IGeoArtifact artifact)
	{
		FeatureStyle style=null;
		Color color=null;
		String globalStyleId=feature.getGlobalStyleId();
		if(!StringUtils.isNull(globalStyleId))
			style=canvas.getStyle(globalStyleId);
		if(style==null)
			style=feature.getFeatureStyle();
		
		color=artifact.getColor();
		String icon=artifact.getImage();
		// An artifact colour or icon is layered onto a new style built on the base style. One
		// colour is applied to icon, line and fill alike.
		if(color!=null||!StringUtils.isNull(icon))
		{
			FeatureStyle tempStyle=new FeatureStyle();
			tempStyle.setStyle(style);
			
			if(color!=null)
			{
				
				tempStyle.setIconColor(color);
				tempStyle.setLineColor(color);
				tempStyle.setFillColor(color);
			}
			
			if(!StringUtils.isNull(icon))
				tempStyle.setIconUrl(icon);
			// Drops the global style id so the feature refers to the merged style. The shared
			// canvas style itself is not modified here.
			feature.useGlobalStyle(null);
			feature.setFeatureStyle(tempStyle);
		}
	}
	
	private void setLookAtFeatureAttributes(Element elem,LookAtFeature feature)
	{
		String value=null;
		
		value=getScriptableFolderValue(elem, SECTION_LATITUDE, SECTION_LATITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setLatitude(StringUtils.getDouble(value));
		
		value=getScriptableFolderValue(elem, SECTION_LONGITUDE, SECTION_LONGITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setLongitude(StringUtils.getDouble(value));
		
		
		value=getScriptableFolderValue(elem, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
		if(!StringUtils.isNull(value))
			feature.setAltitude(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_HEADING, SECTION_HEADING_KEY);
		if(!StringUtils.isNull(value))
			feature.setHeading(StringUtils.getDouble(value));
			
		value=getScriptableFolderValue(elem, SECTION_RANGE, SECTION_RANGE_KEY);
		if(!StringUtils.isNull(value))
			feature.setRange(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_TILT, SECTION_TILT_KEY);
		if(!StringUtils.isNull(value))
			feature.setTilt(StringUtils.getDouble(value));

		value=getScriptableFolderValue(elem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
		// Unlike the fields above, altitude mode is set even when the configured value is empty.
		feature.setAltitudeMode(value);
	}

	/**
	 * For a MultiGeometryFeature the placemark becomes a child of the feature itself and gets no
	 * altitude mode or global style. Otherwise it is attached only when the parent is a
	 * SimpleFeature or GeoCanvas; any other parent leaves it unattached.
	 */
	private void addPlacemark(Object parent,Element elem,GeoFeature feature,Coordinate coordinate){
		PlacemarkFeature placemark=new PlacemarkFeature(feature.getName());
		placemark.setPoint(coordinate); 

		if(feature instanceof MultiGeometryFeature)
		{
			feature.addChild(placemark);
		}
		else
		{
			String value=null;

			value=getScriptableFolderValue(elem, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
			placemark.setAltitudeMode(value);

			value=getScriptableFolderValue(elem, SECTION_PLACEMARK_GLOBALSTYLE_ID, SECTION_PLACEMARK_GLOBALSTYLE_ID_KEY);
			placemark.useGlobalStyle(value);

			if(parent instanceof SimpleFeature)
				((SimpleFeature)parent).addChild(placemark);
			else if(parent instanceof GeoCanvas)
				((GeoCanvas)parent).addChild(placemark);
		}
	}

	/**
	 * Modes: "everypoint" works on line strings only, "start"/"end"/"startend" use line ends, and
	 * "center"/"top"/"bottom"/"ataltitude" use getPoint. An unknown mode adds nothing.
	 */
	private void addPlacemarks(Object parent,Element elem,GeoFeature feature,String mode)
	{
		if("everypoint".equals(mode))
		{
			if(feature instanceof LineStringFeature)
			{
				LineStringFeature lineString=(LineStringFeature)feature;
				Coordinate[] vertices=lineString.getLineCorrdinates();
				// Null vertices give zero placemarks. Example: a closed ring of 5 vertices whose
				// last equals its first yields 4 placemarks.
				int size=vertices==null?0:vertices.length;
				for(int i=0;i<size;i++){
					// skip the last point when it repeats the first one (closed features)
					
					if(i==size-1&& vertices[0].equals(vertices[size-1]))
						continue;
					addPlacemark(parent, elem, feature, vertices[i]);
				}
			}
			return;
		}
		
		if("start".equals(mode)||"startend".equals(mode))
			addPlacemark(parent, elem, feature, getPoint(feature,0));
		if("end".equals(mode)||"startend".equals(mode))
			addPlacemark(parent, elem, feature, getEndPoint(feature));
		// The percentage is read for every mode but is only used by the positional modes below.
		String value=getScriptableFolderValue(elem, SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE, SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE_KEY);
		double percentage=StringUtils.getDouble(value);
		if("center".equals(mode)||"top".equals(mode)||"bottom".equals(mode)||"ataltitude".equals(mode))
			addPlacemark(parent, elem, feature, getPoint(feature,mode,percentage));
	}

	/**
	 * Extruded shapes are offset from the centre by their radius at angle 0. So only longitude
	 * moves, by radius * BoundingBox.conversion, and latitude stays the same.
	 */
	public static Coordinate getPoint(GeoFeature feature,String mode,double percentage)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		double height=0d;
		// Height is read only when a centre exists.
		if(coordinate!=null)
			height=feature.getHeight();
		if(feature instanceof ExtrudedArc ||feature instanceof ExtrudedPolygon)
		{
			//place at minor axis by default
			double angle=0d;
			double radius;
			if(feature instanceof ExtrudedArc)
				radius=((ExtrudedArc)feature).getRadius();
			else
				radius=((ExtrudedPolygon)feature).getRadius();
			double newLongitude=coordinate.x+radius*BoundingBox.conversion*Math.cos(angle);
			double newLatitude=coordinate.y+radius*BoundingBox.conversion*Math.sin(angle);
			// "top" keeps the full height. Example: height 200 gives 0 for "bottom", 100 for
			// "center" and 50 for "ataltitude" at percentage 25.
			if("bottom".equals(mode))
				height=0d;
			if("center".equals(mode))
				height/=2;
			if("ataltitude".equals(mode))
				height*=percentage/100;
			return new Coordinate(newLongitude,newLatitude,height);
		}
		// For line strings the point is the middle of the vertices' bounding rectangle, and its z
		// is taken from the first vertex rather than averaged.
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();

			if(vertices!=null&&vertices.length>0){
				double loZ = vertices[0].z;
				BoundingRectangle rectangle=new BoundingRectangle(vertices);
				
				//compute midpoint of rectangle.
				coordinate=new Coordinate((rectangle.getLowX()+rectangle.getHighX())/2,(rectangle.getLowY()+rectangle.getHighY())/2,vertices[0].z);
			}
		}
		// For models the percentage is used directly as z, not as a fraction of the height.
		if(feature instanceof ModelArtefactFeature)	{
			coordinate.z=percentage;
		}
		return coordinate;
	}
	/**
	 * Returns vertex index of a line string. Non-line features, null vertices or an index past the
	 * end fall back to the centre of mass. The index must not be negative.
	 */
	public static Coordinate getPoint(GeoFeature feature,int index)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();
			if(vertices!=null&&index<vertices.length)
				coordinate=vertices[index];
		}
		return coordinate;
	}
	/**
	 * Returns the last vertex of a line string, or the centre of mass when there are no vertices.
	 */
	public static Coordinate getEndPoint(GeoFeature feature)
	{
		Coordinate coordinate=feature.getCenterOfMass();
		if(feature instanceof LineStringFeature)
		{
			LineStringFeature lineString=(LineStringFeature)feature;
			Coordinate[] vertices=lineString.getLineCorrdinates();
			if(vertices!=null&&vertices.length>0)
				coordinate=vertices[vertices.length-1];
		}
		return coordinate;
	}

	/**
	 * The attribute name falls back from the configured link name, to the element name, to
	 * "ChartLink". The renderer is built without a feature, so no extended data is recorded. The
	 * return value tells whether an attribute was added.
	 */
	private boolean addAttributeChartLink(Element element,IArtifact artifact,String dashboardId){
		boolean chartLinkAdded=false;
		if(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))){
			String linkAttributeName=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME, SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME_KEY);
			if(StringUtils.isNull(linkAttributeName))
			{
				linkAttributeName=getScriptableFolderValue(element, SECTION_NAME,SECTION_NAME_KEY);
				if(StringUtils.isNull(linkAttributeName))
					linkAttributeName="ChartLink";
			}
			String linkText=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_NAME,SECTION_SHOW_CHART_LINK_NAME_KEY);
			String windowTitle=getScriptableFolderValue(element, SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
			FlashDescriptionRenderer renderer=getFlashDescriptionRenderer(element,null,dashboardId);
			artifact.addAttribute(linkAttributeName,ScriptUtils.getDashboardFrameLink(URLUtils.decode(renderer.getUrl()),linkText,windowTitle,String.valueOf(layerId),layerName,dashboardId,renderer.getHeight(),renderer.getWidth(),renderer.isPercentage(),renderer.getCustomJSUrl()));
			chartLinkAdded=true;
		}
		return chartLinkAdded;
	}
	
	/**
	 * A feature gets either a link value or a description renderer, never both. The renderer is
	 * built in both cases, so its URL is recorded as extended data either way.
	 */
	private void setFlashDescriptionRenderer(Element element,Feature feature)
	{
		String showChartAsLink=getScriptableFolderValue(element, SECTION_SHOW_CHART_AS_LINK, SECTION_SHOW_CHART_AS_LINK_KEY);
		FlashDescriptionRenderer renderer=getFlashDescriptionRenderer(element,feature);
		if(StringUtils.getBoolean(showChartAsLink))
		{
			String linkText=getScriptableFolderValue(element, SECTION_SHOW_CHART_LINK_NAME,SECTION_SHOW_CHART_LINK_NAME_KEY);
			String windowTitle=getScriptableFolderValue(element, SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
			String linkAttributeName = showChartAsLink;
			if(StringUtils.isNull(showChartAsLink)) linkAttributeName="ChartLink";
			feature.addValue(linkAttributeName,ScriptUtils.getInfoFrameLink(URLUtils.decode(renderer.getUrl()),linkText,windowTitle,false));
		}
		else
			feature.setDescriptionRenderer(renderer);
	}
	

	private FlashDescriptionRenderer getFlashDescriptionRenderer(Element element,Feature feature)
	{
		// Requires a non-null feature.
		String uid=feature.getUid();
		if(feature instanceof DashboardCanvasFeature){
			//for a dashboard canvas the uid is taken from the configured name.
			uid=getScriptableFolderValue(element, SECTION_NAME,SECTION_NAME_KEY);
		}
		return getFlashDescriptionRenderer(element, feature, uid);
	}

	/**
	 * Parameter order matters: configured parameters come first, then artefactname (always), then
	 * layername, layerid and dashboardid (only when non-empty). Fusion chart parameters follow in
	 * map iteration order.
	 */
	private FlashDescriptionRenderer getFlashDescriptionRenderer(Element element,Feature feature,String uid)
	{

		String flashName=getScriptableFolderValue(element, SECTION_NAME, SECTION_NAME_KEY);
		// Sizes are parsed as doubles and truncated, so "640.7" becomes 640.
		int flashWidth=(int)StringUtils.getDouble(getScriptableFolderValue(element, SECTION_FLASH_WIDTH, SECTION_FLASH_WIDTH_KEY));
		int flashHeight=(int)StringUtils.getDouble(getScriptableFolderValue(element, SECTION_FLASH_HEIGHT, SECTION_FLASH_HEIGHT_KEY));
		String percentageAsString=getScriptableFolderValue(element, SECTION_IS_PERCENTAGE, SECTION_IS_PERCENTAGE_KEY);
		// Only a missing value defaults to percentage sizing. An empty or other string goes
		// through getBoolean.
		boolean isPercentage=percentageAsString==null?true:StringUtils.getBoolean(percentageAsString);
		String flashUrl=getScriptableFolderValue(element, SECTION_FLASH_URL, SECTION_FLASH_URL_KEY);
		String[][] flashParameters=getParameters(element, SECTION_FLASH_PARAMETERS, SECTION_FLASH_PARAMETERS_KEY);

		flashParameters=(String[][])ArrayUtils.add(flashParameters,new String[]{"artefactname",artifactName});
		if(!StringUtils.isNull(layerName))
			flashParameters=(String[][])ArrayUtils.add(flashParameters,new String[]{"layername",layerName});
		if(!StringUtils.isNull(layerId))
			flashParameters=(String[][])ArrayUtils.add(flashParameters,new String[]{"layerid",String.valueOf(layerId)});
		
		if(!StringUtils.isNull(uid))
			flashParameters=(String[][])ArrayUtils.add(flashParameters,new String[]{"dashboardid",uid});
		
		if(feature instanceof FusionChartDashboardFeature){
			FusionChartDashboardFeature dashboardFeature=(FusionChartDashboardFeature)feature;
			Map<String,String> parameters=dashboardFeature.getParameters();
			if(parameters!=null){
				Set<Map.Entry<String,String>> entrySet=parameters.entrySet();
				for (Map.Entry<String,String> entry:entrySet){
					flashParameters=(String[][])ArrayUtils.add(flashParameters,new String[]{entry.getKey(), entry.getValue()});
				}
			}
		}

		String customJSUrl=getScriptableFolderValue(element,SECTION_CUSTOM_JS_URL,SECTION_CUSTOM_JS_URL_KEY);

		FlashDescriptionRenderer renderer=DescriptionUtils.getFlashDescriptionRenderer(flashName, layerName, layerId, ecoexpml, sessionId, flashUrl, flashWidth, flashHeight, isPercentage, flashParameters,getClientVersion(),needsBbox, getEncodingType(),customJSUrl);

		// Fusion chart dashboards use the flash URL as the renderer name and a fixed template.
		if(feature instanceof FusionChartDashboardFeature){
			renderer.setName(flashUrl);
			renderer.setTemplate("fcdashboard.template");
		}

		// Records the final renderer URL on the feature under the flash URL key.
		if(feature!=null)
			feature.addExtendedData(IConfigurationConstants.SECTION_FLASH_URL[0], renderer.getUrl());
		return renderer;
	}
}
