package com.obrerex.magma.server.layout;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IDashboardController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.drivers.googleearth.StyleManager;
import com.obrerex.magma.geom.BaseMultiGeometryFeature;
import com.obrerex.magma.geom.ExtrudedArc;
import com.obrerex.magma.geom.ExtrudedPolygon;
import com.obrerex.magma.interaction.IComponentRefreshable;
import com.obrerex.magma.models.ArrowFeature;
import com.obrerex.magma.models.ChartFeature;
import com.obrerex.magma.models.ChartGeoImageFeature;
import com.obrerex.magma.models.ChartLegendFeature;
import com.obrerex.magma.models.CurveString;
import com.obrerex.magma.models.DashboardCanvasFeature;
import com.obrerex.magma.models.DottedLineStringFeature;
import com.obrerex.magma.models.EllipseFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FusionChartDashboardFeature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.GravitatedCurve;
import com.obrerex.magma.models.IAutoGeoAlignable;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.magma.models.LegendImageFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.LinkFeature;
import com.obrerex.magma.models.LookAtFeature;
import com.obrerex.magma.models.MessageImageFeature;
import com.obrerex.magma.models.ModelArtefactFeature;
import com.obrerex.magma.models.ParabolicCurveString;
import com.obrerex.magma.models.PhotoFeature;
import com.obrerex.magma.models.RadialGradientFeature;
import com.obrerex.magma.models.ScreenCanvasFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.SmartArtFeature;
import com.obrerex.magma.models.TransformableGeoImageFeature;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.server.admin.CommonConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.DescriptionTemplates;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.DateUtils;
import com.obrerex.util.StringUtils;
import java.util.Date;
import java.util.HashSet;

import org.jdom.Element;

/**
 * Lays out artifacts as features on a GeoCanvas and keeps track of the global styles those
 * features refer to.
 */
public class ArtifactLayoutManager extends BaseArtifactController implements
        IArtifactLayoutManager {
    
    

    private GeoCanvas canvas;
    
    private IDashboardController dashboardController = null;
    
    /**
     * Holds the global style ids and names used by laid-out features.
     */
    private HashSet usedGlobalStylesSet = new HashSet();

   
    
    /**
     * This is set to true when a fusion chart or dashboard canvas feature is configured, and is
     * never reset here.
     */
    private boolean needArtifactsInSession = false;
    
   
    
    /**
     * Copies the element's configuration onto the feature. General settings come first, then
     * style, then type-specific settings, and blink setup comes last.
     */
    protected void setFeatureAttributes(Object source, IArtifact artifact, Element element, Feature feature) {

        Object value = null;
        // The label is stored before any lookup, so every later step runs with it set.
        currentFeatureLabel = feature.getLabel();
        
        
        String description = getScriptableFolderValue(element,SECTION_DESCRIPTION,SECTION_DESCRIPTION_KEY);
        
        if(!StringUtils.isNull(description)){
        	feature.setDescription(description);
        	
        }
        
        // The extended data map is replaced here, before any addExtendedData call below. Entries
        // added later for icon, title or blink are kept only because of this order.
        feature.setExtendedData(getParametersMap(element,SECTION_EXTENDED_DATA,SECTION_EXTENDED_DATA_KEY));
        
        
        // An editable flag replaces any configured description. The cast requires the feature to
        // be a GeoFeature when the flag is true.
        if(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_EDITABLE,SECTION_EDITABLE_KEY))){
        	String description1 = DescriptionTemplates.getEditableDescription(ServerUtils.getServerBaseUrl(),sessionId,artifactName,artifact.getId());
        	((GeoFeature)feature).setDescription(description1);
        }
        
        String expand=getScriptableFolderValue(element,SECTION_EXPAND,SECTION_EXPAND_KEY);
        if(!StringUtils.isNull(expand)){
        	feature.setExpandable(StringUtils.getBoolean(expand));
        }
		
		if(feature instanceof ScreenCanvasFeature){
			String url  = getUrl(element,SECTION_DASHBOARD_ICON_URL,SECTION_DASHBOARD_ICON_URL_KEY);
			// Without a configured icon, the server's default dashboard icon is used.
			if(StringUtils.isNull(url)){
				url=ServerUtils.getServerBaseUrl()+"images/dashboards/icon_defaultdashboard.png";
			}
			feature.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], url);
			
			feature.addExtendedData(SECTION_IS_LOAD_BY_DEFAULT[0], StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_LOAD_BY_DEFAULT,SECTION_IS_LOAD_BY_DEFAULT_KEY)));
			feature.addExtendedData(SECTION_IS_HIDE_DASHBOARD_BUTTON[0], StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_HIDE_DASHBOARD_BUTTON,SECTION_IS_HIDE_DASHBOARD_BUTTON_KEY)));
		
		}
		
		
        
        if (feature instanceof FusionChartDashboardFeature) {
        	
        	needArtifactsInSession = true;
            setFusionChartDashboardFeatureAttributes(element,
                    (FusionChartDashboardFeature) feature);

        }

        if (feature instanceof DashboardCanvasFeature) {
        	
        	needArtifactsInSession = true;
        	
        	// The dashboard controller must be assigned before a DashboardCanvasFeature arrives,
        	// because the field starts as null. A title is added only when a model is returned. A
        	// missing title becomes an empty string, otherwise it is trimmed.
        	if(dashboardController.getDashboardModel(element,artifact,(DashboardCanvasFeature)feature)!=null){ 
        		String dashboardTitle = getScriptableFolderValue(element,SECTION_DASHBOARD_TITLE,SECTION_DASHBOARD_TITLE_KEY);
            	feature.addExtendedData(SECTION_DASHBOARD_TITLE[0], StringUtils.isNull(dashboardTitle)?"":dashboardTitle.trim());
        	}
        	

        }
        
        
        
        String descriptionType = getScriptableFolderValue(element,SECTION_DESCRIPTION_TYPE,SECTION_DESCRIPTION_TYPE_KEY);
        
        // Any other description type leaves the renderer as it was.
        if ("flash".equals(descriptionType)) {

            setFlashDescriptionRenderer(element, feature);

        } else if ("video".equals(descriptionType)) {

            feature.setDescriptionRenderer(getVideoDescriptionRenderer(element));

        }
        
        String autozoom = getScriptableFolderValue(element,SECTION_AUTOZOOM,SECTION_AUTOZOOM_KEY);
        
        // The autozoom value is also written to the canvas and the session, so the last feature
        // that has one wins.
        if(!StringUtils.isNull(autozoom)){
        	feature.setFlyToView(StringUtils.getBoolean(autozoom));
        	canvas.addExtendedData("autozoom", autozoom);
        	getSession().put("autozoom",autozoom);

        }
    

        if (feature instanceof GeoFeature) {

    		// The start time may already be a Date or may be text that gets parsed. A null value
    		// leaves the start unchanged.
    		Object startDate = getScriptableFolderValueObject(element,SECTION_START_TIME,SECTION_START_TIME_KEY);
			if (startDate != null) {
				((GeoFeature) feature).setStart(startDate instanceof Date ? (Date) startDate
		                : DateUtils.getDate(startDate.toString().trim()));
			}
			
			Object endDate = getScriptableFolderValueObject(element,SECTION_END_TIME,SECTION_END_TIME_KEY);
			if (endDate != null) {
				((GeoFeature) feature).setEnd(endDate instanceof Date ? (Date) endDate
		                : DateUtils.getDate(endDate.toString().trim()));
			} 

            if (StringUtils.getBoolean(getScriptableFolderValue(element,SECTION_IS_TOURABLE,SECTION_IS_TOURABLE_KEY))) {
                setTourProperties((GeoFeature) feature, element);
            }
            
            // Extrusion is set on every GeoFeature, even when the key is absent.
            String extrude = getScriptableFolderValue(element,SECTION_EXTRUDE,SECTION_EXTRUDE_KEY); 
            
            ((GeoFeature) feature).setExtruded(StringUtils.getBoolean(extrude));
        }
        
        // Alignment is set only on the first build, never on updates.
        if (!isUpdate) {
            
            if (feature instanceof IAutoGeoAlignable) {
                setAlignmentFeatureAttributes(element, (IAutoGeoAlignable) feature);
            }

        }
        
        if (artifact instanceof IGeoArtifact) {
            
            // A style set on the artifact wins over every style setting in the element, including
            // blink styles.
            if (((IGeoArtifact) artifact).getStyle() != null) {

                feature.setFeatureStyle(((IGeoArtifact) artifact).getStyle());

            } else {

                int loopID = 0;
                boolean isLocal = false;
                String[][] sparks = null;

                // Blink styles apply only on an update pass of a feature whose blink flag is
                // already set. Row loopID-2 of the blink style table is used, so loopID 3 picks
                // row 1. With 2 rows and loopID 4, 3 rows are needed, so the normal style path
                // below is taken.
                if (feature instanceof GeoFeature && feature.isUpdate()
                        && ((GeoFeature) feature).isBlink()) {

                    loopID = getBlinkLoopIndex();

                    if (loopID > 1) {

                        sparks = getTableRowData(element,SECTION_BLINK_STYLES,SECTION_BLINK_STYLES_KEY);
                       
                        // A missing table counts as zero rows.
                        if ((sparks == null ? 0 : sparks.length) < (loopID - 1)) {
                        	// Only the first blink step has a fallback when the table is too
                        	// short. A feature with a global style id gets the server's blinker
                        	// style URL, any other feature gets the default blink style.
                        	if (loopID == 2) {
                                if (!StringUtils.isNull(feature.getGlobalStyleId())) {
                                	feature.useGlobalStyle(session.getServerContextBaseUrl() + CommonConfigUtils.getBlinkerStyle());
                                	// The local style is cleared so the global style reference
                                	// alone decides the look.
                                	feature.setFeatureStyle(null);
                                } else {
                                    feature
                                            .setFeatureStyle(StyleManager
                                                    .getDefaultBlinkFeatureStyle());
                                }

                                isLocal = true;
                            }

                        } else {

                            feature.useGlobalStyle(sparks[loopID - 2][0]);
                            feature.setFeatureStyle(null);
                            isLocal = true;

                        }

                    }

                }
                
                if (!isLocal) {

                    String globalStyleId = getScriptableFolderValue(element, SECTION_GLOBAL_STYLE_ID, SECTION_GLOBAL_STYLE_ID_KEY);

                    if (!StringUtils.isNull(globalStyleId)) {

                        feature.useGlobalStyle(globalStyleId);
                        // The id is recorded trimmed, although the feature receives it untrimmed.
                        usedGlobalStylesSet.add(globalStyleId.trim());

                    } else {
                        
                        // Any global style reference is cleared first, so a local or null style
                        // governs.
                        feature.useGlobalStyle(null);
                        
                        Element styleElement = ConfigurationCacheHelper.getFirstConfigurationNode(element,SECTION_STYLE,SECTION_STYLE_NODES_KEY);
                        
                        if (styleElement !=null) {
                            
                            String styleName  = getScriptableFolderValue(styleElement, SECTION_NAME,SECTION_NAME_KEY);
                            boolean makeGlobal = StringUtils.getBoolean(getScriptableFolderValue(styleElement,SECTION_MAKE_AS_GLOBAL_STYLE,SECTION_MAKE_AS_GLOBAL_STYLE_KEY));
                            
                            // A named style marked global is built once per canvas and shared.
                            // Later features with the same name reuse the canvas copy. The legend
                            // group entry is added only when the name was not yet on the canvas.
                            if (!StringUtils.isNull(styleName) && makeGlobal) {

                                FeatureStyle _style = null;

                                if (!canvas.existsStyle(styleName)) {
                                
                                    _style = createFeatureStyle(styleElement);
                                    
                                    // If no style can be built, nothing is registered. A later
                                    // feature with the same name will try again, while this
                                    // feature gets a null style.
                                    if(_style!=null){
                                        canvas.addStyle(styleName, _style);
                                        usedGlobalStylesSet.add(styleName);
                                    }
                                   
                                    
                                    this.addToFeatureStyleLegendGroup(element, styleName);
                                } else {
                                    _style = canvas.getStyle(styleName);
                                }

                                feature.setFeatureStyle(_style);
                                feature.useGlobalStyle(styleName);

                            } else {
                                feature.setFeatureStyle(createFeatureStyle(styleElement));
                            }
                            
                            
                        }

                    }

                }

                // Apply geometry styles for individual features
                if (artifact instanceof IGeoArtifact) {
                    setStyle(feature, (IGeoArtifact) artifact);
                }

            }

        }
        
        // A SimpleFeature source turned into another feature type passes on its own visibility.
        // Otherwise the selected value decides, and an absent value leaves visibility unchanged.
        if (source instanceof SimpleFeature && !(feature instanceof SimpleFeature)) {

            feature.setVisible(((SimpleFeature) source).isVisible());

        } else {

            String visible = getScriptableFolderValue(element, SECTION_SELECTED, SECTION_SELECTED_KEY);

            if (!StringUtils.isNull(visible)) {
                feature.setVisible(StringUtils.getBoolean(visible));
            }
            
        }
        
        if (feature instanceof BaseMultiGeometryFeature) {
            
            setMultiGeometryFeatureAttributes(element, (BaseMultiGeometryFeature) feature);
            
            if (feature instanceof ExtrudedArc) {
                setExtrudedArcFeatureAttributes(element, (ExtrudedArc)feature);
            }

            if (feature instanceof ExtrudedPolygon) {
                setExtrudedPolygonFeatureAttributes(element, (ExtrudedPolygon)feature);
            }
  
            if (feature instanceof EllipseFeature) {
                setEllipseFeatureAttributes(element, (EllipseFeature)feature);
            }
   
        }
        
        if (feature instanceof SimpleFeature) {
            setSimpleFeatureAttributes(element, (SimpleFeature) feature);
        }
  
        if (feature instanceof ModelArtefactFeature) {
            setModelArtefactFeatureAttributes(element, (ModelArtefactFeature) feature);
        }
  
        if (feature instanceof ChartFeature) {

        }
        
      
        
        if (feature instanceof GeoImageFeature) {
        	if(artifact instanceof GeoArtifact){
        		IBoundingBox  boundingBox = ((GeoArtifact)artifact).getBoundingBox();
        		if(boundingBox!=null){
        			((GeoImageFeature)feature).setRegion(boundingBox.getHighY(), boundingBox.getLowY(), boundingBox.getHighX(), boundingBox.getLowX());
        		}
        	}
        	      	
        	if (feature instanceof ChartGeoImageFeature) {
                setChartImageFeatureAttributes(element, (ChartGeoImageFeature) feature);

            }else if (feature instanceof ArrowFeature) {
                setArrowFeatureAttributes(element, (ArrowFeature) feature);

            }else if (feature instanceof RadialGradientFeature) {
            	setRadialGradientFeatureAttributes(element, (RadialGradientFeature) feature);

            }else if (feature instanceof TransformableGeoImageFeature) {
            	setTransformableGeoImangeFeatureAttributes(element, (TransformableGeoImageFeature) feature);

            }
        	if(feature instanceof PhotoFeature){
        		setPhotoFeatureAttributes(element, (PhotoFeature)feature);
        	}else if(feature.getClass().getName().equals(GeoImageFeature.class.getName())){

            	setGeoImageFeatureAttributes(element, (GeoImageFeature) feature);

            }else{
            	setImageUrl((GeoImageFeature)feature);
            }
        	        	
            
  
        } else {

            // Both types pass through IComponentRefreshable, so each must implement it for this
            // cast.
            if (feature instanceof LinkFeature || feature instanceof ImageFeature) {

                setLinkFeatureAttributes(element, (IComponentRefreshable)feature);

            }
            
            if(feature instanceof ImageFeature){
            	// Screen canvases skip image attributes. Their icon is set from the dashboard icon
            	// settings above.
            	if(!(feature instanceof ScreenCanvasFeature)){
            		setImageFeatureAttributes(element, (ImageFeature) feature);
            	}
            	
            }
            
            
            if(feature instanceof SmartArtFeature){
            	
            	setImageFeatureAttributes(element, (ImageFeature) feature);

                setSmartArtFeatureAttributes(element,(SmartArtFeature)feature);
            }
            
            
   
            if (feature instanceof ChartLegendFeature) {
                setChartFeatureAttributes(element, (ChartLegendFeature) feature);
            }

          
   
            
            if (feature instanceof LegendImageFeature) {
                setLegendImageFeatureAttributes(element, (LegendImageFeature) feature);
            }
   
            if (feature instanceof MessageImageFeature) {
                setMessageImageFeatureAttributes(element,(MessageImageFeature) feature);
            }
  
            
        }

         
        
        if (feature instanceof GeoFeature && StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_GENERATE_PLACEMARK,SECTION_GENERATE_PLACEMARK_KEY))) {

            String placemarkLocation = getScriptableFolderValue(element, SECTION_PLACEMARK_LOCATION,SECTION_PLACEMARK_LOCATION_KEY);

            // A placemark is added only when a location is given as well as the flag, and the
            // feature then needs a description.
            if (!StringUtils.isNull(placemarkLocation)) {
                feature.setNeedsDescription(true);
                addPlacemarks(source, element, (GeoFeature) feature, placemarkLocation);

            }

        }
  
        if (feature instanceof LineStringFeature || feature instanceof BaseMultiGeometryFeature) {

            // Tessellation is always overwritten for line strings, even when the key is absent.
            if (feature instanceof LineStringFeature) {
                ((LineStringFeature) feature).setTessellate(StringUtils.getBoolean(getScriptableFolderValue(element,SECTION_TESSELLATE,SECTION_TESSELLATE_KEY)));

            }

            if (feature instanceof CurveString) {
                
            	String splineType = getScriptableFolderValue(element, SECTION_SPLINE_TYPE,SECTION_SPLINE_TYPE_KEY);
            	
                ((CurveString) feature).setSplineType(StringUtils.getInt(splineType));

                String controlPoints = getScriptableFolderValue(element, SECTION_NO_OF_CONTROL_POINTS,SECTION_NO_OF_CONTROL_POINTS_KEY);
              
                ((CurveString) feature).setControlpoints(StringUtils.getInt(controlPoints));
               
                if (feature instanceof ParabolicCurveString) {
                	
                		String centerPointExxageration  = getScriptableFolderValue(element,SECTION_CENTER_POINT_EXAGGERATION,SECTION_CENTER_POINT_EXAGGERATION_KEY);
                		
                        ((ParabolicCurveString) feature).setCenterPointExxageration(StringUtils.getDouble(centerPointExxageration));
                    
                }

                if (feature instanceof GravitatedCurve) {
                	
                	String wireLength = getScriptableFolderValue(element,SECTION_WIRE_LENGTH,SECTION_WIRE_LENGTH_KEY);
                	
                    ((GravitatedCurve) feature).setWireLength(StringUtils.getDouble(wireLength));
                    
                }

            }

            if (feature instanceof DottedLineStringFeature) {

            	String dashLength = getScriptableFolderValue(element,SECTION_DASH_LENGTH,SECTION_DASH_LENGTH_KEY);
            	
                ((DottedLineStringFeature) feature).setDashLength(StringUtils.getDouble(dashLength));

                String spaceLength = getScriptableFolderValue(element,SECTION_SPACE_LENGTH,SECTION_SPACE_LENGTH_KEY);
               
                ((DottedLineStringFeature) feature).setSpaceLength(StringUtils.getDouble(spaceLength));
                
            }

        }

        
        if (feature instanceof LookAtFeature) {

            setLookAtFeatureAttributes(element, (LookAtFeature) feature);

        }
        
        // Camera and custom properties apply to every feature type.
        setCameraFeatureAttributes(element, feature);
        
        setCustomProperties(element, feature);
        
        // The blink flag is read only on the first build. Update passes keep the earlier value,
        // and the blink style branch above depends on that.
        if (!isUpdate && feature instanceof GeoFeature) {

        	((GeoFeature) feature).setBlink(StringUtils.getBoolean(getScriptableFolderValue(element, SECTION_IS_BLINK,SECTION_IS_BLINK_KEY)));

		        if (((GeoFeature) feature).isBlink()) {
		
		            addBlinkerFeatures((GeoFeature) feature, artifact);
		            // The blink marker is added only after the blinker features exist.
		            feature.addExtendedData(SECTION_IS_BLINK[0], Boolean.TRUE);
		
		        }

	    }

    }

    
}
