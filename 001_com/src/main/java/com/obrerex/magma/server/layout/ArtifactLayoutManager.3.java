package com.obrerex.magma.server.layout;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.BaseArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.LegendImageFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.ScreenCanvasFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.FlashDescriptionRenderer;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.DescriptionUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CloneUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.DisplayField;
import com.dalrario.security.bean.UserBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager {
    /**
     * Maps a legend name to its style ids, used for legends with no explicit style ids. Null
     * disables that fallback.
     */
    private Map<String, String[]> featureStyleGroup = null;
    /**
     * Set by the feature explorer, the expression builder and attribute links, and never cleared
     * here.
     */
    private boolean needArtifactsInSession = false;
    /**
     * Both blink values stay -1 until setFeatureBlinkExperienceProperties runs.
     */
    private int blinkFeatureRefreshRate = -1;
    private int blinkFeatureLoopCount = -1;
    
	private void addFeatureAttributes(Feature feature, IGeoArtifact artifact) {
		UserBean stiUser=null;
		// Each link in the chain is checked, so with no session the user stays null and dates are
		// not converted.
		if(getRuntimeArtifactModel()!=null&&getRuntimeArtifactModel().getSession()!=null&&getRuntimeArtifactModel().getSession().getHttpSession()!=null){
			stiUser=(UserBean)getRuntimeArtifactModel().getSession().getHttpSession().getAttribute("stiUser");	
		}
		DisplayField[] metas = artifactLayer.getAttributeMetaData();
		int metaCount = metas == null ? 0 : metas.length;
		for (int mIndex = 0; mIndex < metaCount; mIndex++) {
			if (metas[mIndex].isHide()) {
				continue;
			}
			String attrType = metas[mIndex].getType().getName();
			
			Object value = artifact.getFormattedAttributeValue(metas[mIndex].getName());
			// Falls back to the raw attribute value when no formatted value is available.
			if (StringUtils.isNull(value)) {
				value = ArtifactUtils.getAttributeValue(metas[mIndex].getName(), artifact);
			}
			// Time zone conversion applies only to layers that are not cached, and only when the
			// options contain isConsiderUserTimeZone set to true, matched case-insensitively.
			// Without a user the date is logged and left unconverted.
			if(value instanceof Date&&!artifactLayer.isCached()){
				String options=metas[mIndex].getOptions();
				if(!StringUtils.isNull(options)){
					String isConsiderUserTimeZoneValue=StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
					boolean isConsiderUserTimeZone=isConsiderUserTimeZoneValue!=null&&Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZoneValue);				
					if(isConsiderUserTimeZone){
						if(stiUser!=null){
							value=DateUtils.applyTimeZone((Date)value, stiUser.getTimeZone(),metas[mIndex].getDisplayFormat());
						}else{
							Logger.error("Error occured while converting timeZone:UserBean is null",ArtifactLayoutManager.class);
						}
					}
				}
			}
			
			// Floating-point attribute types are written with "%f", which gives six decimals, so
			// 2.5 becomes "2.500000". A null value of such a type is written as the text "null".
			// Strings and every other type are added unchanged.
			if ((value instanceof String) || !(BigDecimal.class.getName().equals(attrType) || Double.class.getName().equals(attrType) || Float.class.getName().equals(attrType))) {
				feature.addValue(metas[mIndex].getDisplayName(), value);
			} else {
				feature.addValue(metas[mIndex].getDisplayName(), String.format("%f", value));
			}
		}

		Map<String, Object> attrs = artifact.getAttributesMap();
		String key = null;
		Object value = null;
		if (attrs != null) {
			for (Map.Entry<String, Object> entry : attrs.entrySet()) {
				key = entry.getKey();
				// Attributes that have metadata were handled by the loop above, hidden ones
				// included, so skipping them here avoids duplicates and keeps hidden attributes
				// out.
				if (metas != null && artifactLayer.getAttributeMetaData(key) != null) {
					continue;
				}
				value = entry.getValue();
				if ((value instanceof BigDecimal) || (value instanceof Double) || (value instanceof Float)) {
					feature.addValue(StringUtils.toWordCase(key), String.format("%f", value));
				} else {
					feature.addValue(StringUtils.toWordCase(key), value);
				}
			}
		}
	}
	
	/**
	 * With copy set, the feature gets cloned coordinates. setOffset and setAltitude change
	 * coordinates in place, and without a copy those changes reach the artifact's own coordinates.
	 * Point features take only the first coordinate. An artifact with no coordinates is accepted
	 * only if it has a bounding box. Non-geo artifacts are left alone.
	 */
	private void setCoordinates(Feature feature, IArtifact artifact, boolean copy) {
		if (artifact instanceof IGeoArtifact) {
			Coordinate[] coordinates = null;
			Coordinate[] originalCoordinates = ((IGeoArtifact) artifact).getCoordinates();
			int count = originalCoordinates == null ? 0 : originalCoordinates.length;
			if (count > 0) {
				if (copy) {
					coordinates = (Coordinate[]) CloneUtils.copy(originalCoordinates);
				} else {
					coordinates = originalCoordinates;
				}
			}
			if (count > 0) {
				if (feature instanceof LineStringFeature) {
					((LineStringFeature) feature).setLineCorrdinates(coordinates);
				} else if (feature instanceof GeoFeature) {
					((GeoFeature) feature).setPoint(coordinates[0]);
				} else {
					// Only line-string and point features can take coordinates.
					throw new EHRuntimeException("Coordinate can not set for " + feature);
				}
			} else if (((IGeoArtifact) artifact).getBoundingBox() == null) {
				throw new EHRuntimeException("Coordinate(s) or BoundingBox can not be null");
			}
		}
	}
	
	private void setAltitude(Feature feature, double altitude) {
		if (feature instanceof LineStringFeature) {
			Coordinate[] coordinates = setAltitude(((LineStringFeature) feature).getLineCorrdinates(), altitude);
			((LineStringFeature) feature).setLineCorrdinates(coordinates);
		} else if (feature instanceof GeoFeature) {
			Coordinate p = ((GeoFeature) feature).getPoint();
			// A point feature with no point gets one at longitude 0, latitude 0 and the given
			// altitude. An existing point is changed in place.
			if (p == null) {
				p = new Coordinate(0d, 0d, altitude);
			} else {
				p.z = altitude;
			}
			((GeoFeature) feature).setPoint(p);
		}
	}

	private void offSetFeature(Feature feature, Element config, double longitude, double latitude) {
		// A zero offset in both directions leaves the feature untouched.
		if (latitude != 0 || longitude != 0) {
			if (feature instanceof LineStringFeature) {
				Coordinate[] coordinates = setOffset(((LineStringFeature) feature).getLineCorrdinates(), longitude, latitude);
				((LineStringFeature) feature).setLineCorrdinates(coordinates);
			} else if (feature instanceof GeoFeature) {
				Coordinate p = ((GeoFeature) feature).getPoint();
				p.x = p.x + longitude;
				p.y = p.y + latitude;
				((GeoFeature) feature).setPoint(p);
			}
		}
	}

	/**
	 * Shifts the given array in place and returns the same array. A null array is returned as
	 * null.
	 */
	private Coordinate[] setOffset(Coordinate[] coordinates, double longitude, double latitude) {
		int count = coordinates == null ? 0 : coordinates.length;
		for (int index = 0; index < count; index++) {
			coordinates[index].x = coordinates[index].x + longitude;
			coordinates[index].y = coordinates[index].y + latitude;
		}
		return coordinates;
	}

	/**
	 * Sets every coordinate's altitude in place. A null array is returned as null.
	 */
	private Coordinate[] setAltitude(Coordinate[] coordinates, double altitude) {
		int count = coordinates == null ? 0 : coordinates.length;
		for (int index = 0; index < count; index++) {
			coordinates[index].z = altitude;
		}
		return coordinates;
	}

	/**
	 * For BaseArtifact only, each named section of the flash type adds an attribute, named after
	 * the section, that holds a description hyperlink.
	 */
	private void createArtefactLinks(Element featureConfig, IArtifact artifact, Camera camera) {
		if (featureConfig != null && artifact instanceof BaseArtifact) {
			List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_FOLDER, SECTION_FOLDER_NODES_KEY);
			Element section = null;
			FlashDescriptionRenderer linkRenderer = null;
			int count = sections == null ? 0 : sections.size();
			String name = null;
			String type = null;
			String linkValue = null;
			for (int index = 0; index < count; index++) {
				section = sections.get(index);
				if (!evaluatePreProcessor(featureConfig, artifact, camera)) {
					continue;
				}
				name = getScriptableFolderValue(section, SECTION_NAME, SECTION_NAME_KEY);
				type = getScriptableFolderValue(section, SECTION_DESCRIPTION_TYPE, SECTION_DESCRIPTION_TYPE_KEY);
				if (!StringUtils.isNull(name)) {
					if ("flash".equals(type)) {
						linkRenderer = getFlashDescriptionRenderer(section, null);
					}
				}
				if (linkRenderer != null) {
				    linkValue = DescriptionUtils.getDescriptionHyperLink(name, linkRenderer, getEncodingType());
				    ((BaseArtifact)artifact).addAttribute(name, linkValue);
				}
			}
		}
	}
    
    private void createFeatureExplorerCanvas(Object canvas, Element feature) {
        boolean showFeatureExplorer = showFeatureExplorer(feature);
        if (showFeatureExplorer) {
            // The flag is set whenever the explorer is enabled, even if the canvas is neither a
            // GeoCanvas nor a SimpleFeature and no explorer is built.
            needArtifactsInSession = true;
            ScreenCanvasFeature explorer = null;
            if (canvas instanceof GeoCanvas) {
                explorer = new ScreenCanvasFeature("Feature Explorer", (GeoCanvas) canvas);
            } else if (canvas instanceof SimpleFeature) {
                explorer = new ScreenCanvasFeature("Feature Explorer", (SimpleFeature) canvas);
            }
            if (explorer != null) {
                explorer.setDescriptionRenderer(DescriptionUtils.getFeatureExplorerRenderer(explorer.getName(), sessionId, layerName, layerId, artifactName, ecoexpml, getClientVersion(), needsBbox, getEncodingType(), null));
                explorer.buildDescription();
                //adding icon url
                explorer.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], ServerUtils.getServerBaseUrl()+"images/dashboards/icon_featureexplorer.png");
            }
        }
    }
    
    private void createExpressionBuilderCanvas(Object canvas, Element feature) {
        boolean enRuntmChange = isEnableExpression(feature);
        if (enRuntmChange) {
            // The flag is set whenever expressions are enabled, even if no builder is built for
            // the canvas type.
            needArtifactsInSession = true;
            ScreenCanvasFeature expBuilder = null;
            if (canvas instanceof GeoCanvas) {
                expBuilder = new ScreenCanvasFeature("Expression Builder", (GeoCanvas) canvas);
            } else if (canvas instanceof SimpleFeature) {
                expBuilder = new ScreenCanvasFeature("Expression Builder", (SimpleFeature) canvas);
            }
            if (expBuilder != null) {
                expBuilder.setDescriptionRenderer(DescriptionUtils.getExpressionBuilder(expBuilder.getName(), layerName, layerId, ecoexpml, sessionId, artifactName, getClientVersion(), needsBbox, getEncodingType(), null));
                expBuilder.buildDescription();
                //adding icon url
                expBuilder.addExtendedData(SECTION_DASHBOARD_ICON_URL[0], ServerUtils.getServerBaseUrl()+"images/dashboards/icon_expressionbuilder.png");
            }
        }
    }
    
    /**
     * The explorer is shown only when the ecoexpml has at least one runtime feature.
     */
    private boolean showFeatureExplorer(Element feature) {
        return EcoexpmlManager.getInstance().getNofRuntimeFeatures(ecoexpml) > 0;
    }
    
    private boolean isEnableExpression(Element fEle) {
        String s = this.getScriptableFolderValue(fEle, SECTION_ENABLE_EXPRESSIONS, SECTION_ENABLE_EXPRESSIONS_KEY);
        return StringUtils.getBoolean(s);
    }
    
    /**
     * Collects legend sections marked as attribute links and flags that artifacts are needed in
     * session. Returns null, not an empty list, when there are none.
     */
    protected List<Element> getDashboardAttributeLinks(Element featureConfig) {
        List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_LEGENDS, SECTION_LEGENDS_NODES_KEY);
        Element section = null;
        List<Element> dashboardLinks = null;
        int count = sections == null ? 0 : sections.size();
        for (int index = 0; index < count; index++) {
            section = sections.get(index);
            if (section == null) {
                continue;
            }
            if (StringUtils.getBoolean(getScriptableFolderValue(section, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))) {
                needArtifactsInSession = true;
                if (dashboardLinks == null) {
                    dashboardLinks = new ArrayList<Element>();
                }
                dashboardLinks.add(section);
            }
        }
        return dashboardLinks;
    }
	
	private void createLegends(Object canvas, Element featureConfig) {
		List<Element> sections = ConfigurationCacheHelper.getConfigurationNodes(featureConfig, SECTION_LEGENDS, SECTION_LEGENDS_NODES_KEY);
		Element section = null;
		String name = null;
		String value = null;
		int count = sections == null ? 0 : sections.size();
		Feature valueFeature = null;
		List<Element> styleSections = null;
		int styleCount = 0;
		String[] ids = null;
		Object[][] ls = null;
		int lfLength = 0;
		boolean renderAsDashboards = StringUtils.getBoolean((String) parameters.get("isrenderlegendsasdashboards"));
		try {
			for (int index = 0; index < count; index++) {
				section = sections.get(index);
				if (section == null) {
					continue;
				}
				// Attribute-link sections are gathered by getDashboardAttributeLinks and are not
				// drawn as legends.
				if (StringUtils.getBoolean(getScriptableFolderValue(section, SECTION_IS_ATTRIBUTE_LINK, SECTION_IS_ATTRIBUTE_LINK_KEY))) {
					continue;
				}
				name = getScriptableFolderValue(section, SECTION_NAME, SECTION_NAME_KEY);
				value = getScriptableFolderValue(section, SECTION_TYPE, SECTION_TYPE_KEY);

				if (value == null) {
					continue;
				}
				// The section type names the feature class, built by reflection from the name and
				// the canvas.
				valueFeature = (Feature) reflectionUtilsWrapper.getInstance(value, new Object[] { name, canvas });
				// The feature is removed if its preprocessor fails. It is also removed under the
				// "dashboards" render policy, unless legends render as dashboards or it is a
				// screen canvas feature.
				if (!evaluatePreProcessor(section, null, valueFeature, camera)) {
					removeChild(canvas, valueFeature);
				} else if (!renderAsDashboards &&
						   !ScreenCanvasFeature.class.isAssignableFrom(reflectionUtilsWrapper.getClass(value))//ignore screen canvas feature: title, image etc.,
						   && "dashboards".equals(getRenderPolicy())) {
					removeChild(canvas, valueFeature);
				} else {
					setFeatureAttributes(canvas, null, section, valueFeature);
					valueFeature.buildDescription();
					if (valueFeature instanceof LegendImageFeature) {
						styleSections = ConfigurationCacheHelper.getConfigurationNodes(section, SECTION_STYLE_ID, SECTION_STYLE_ID_KEY);
						styleCount = styleSections == null ? 0 : styleSections.size();
						ids = new String[styleCount];
						ls = null;
						for (int jndex = 0; jndex < styleCount; jndex++) {
							ids[jndex] = getScriptableFolderValue(styleSections.get(jndex), null, null);
						}
						// Explicit style ids take the global style colors. Otherwise the legend
						// name is looked up in featureStyleGroup.
						if (styleCount > 0) {
							ls = getGlobalStyleColors(featureConfig, getScriptableFolderValue(section, SECTION_LEGEND_STYLE, SECTION_LEGEND_STYLE_KEY), ids);
						} else if (featureStyleGroup != null) {
							ids = featureStyleGroup.get(name);
							ls = getFeatureStyleColors(getScriptableFolderValue(section, SECTION_LEGEND_STYLE, SECTION_LEGEND_STYLE_KEY), ids);
						}
						// Entries are added only when style ids exist. The count then follows the
						// color rows, each holding a label and a Color.
						lfLength=(ids==null?0:ids.length); 
						if(lfLength>0){
							lfLength = (ls == null ? 0 : ls.length);
							((LegendImageFeature)valueFeature).setTitle(StringUtils.toWordCase(name));
							for (int findex = 0; findex < lfLength; findex++) {
								((LegendImageFeature)valueFeature).addLegend((String)ls[findex][0], (Color)ls[findex][1]);
							}
						}
					}
					evaluatePostProcessor(section, null, valueFeature, camera);
				}
			}
		} catch (Exception e) {
			Logger.error("Error occurred while creating the legends = [" + e.getLocalizedMessage() + "]", ArtifactLayoutManager.class, e);
		}
	}

	
	/**
	 * Each property row holds a name and a value, and the value goes to the feature's setter of
	 * that name. Rows shorter than two or without a name are skipped.
	 */
	protected void setCustomProperties(Element config, Feature feature) {
		Object[][] properties = getParameterObjects(config, SECTION_CUSTOM_PROPERTIES, SECTION_CUSTOM_PROPERTIES_KEY);
		int pCount = properties == null ? 0 : properties.length;
		String pName = null;
		for (int pIndex = 0; pIndex < pCount; pIndex++) {
			if (properties[pIndex] == null || properties[pIndex].length < 2) {
				continue;
			}
			if (properties[pIndex][0] == null) {
				continue;
			}
			pName = properties[pIndex][0].toString();
			reflectionUtilsWrapper.executeSetterMethod(feature, pName, properties[pIndex][1]);
		}
	}
	
	protected void setFeatureBlinkExperienceProperties(Element config) {
	    this.blinkFeatureRefreshRate = StringUtils.getInt(getScriptableFolderValue(config, SECTION_BLINK_RATE, SECTION_BLINK_RATE_KEY));
	    // Refresh rate is at least 1 and loop count at least 2, so configured values of 0 and 1
	    // become 1 and 2.
	    if(this.blinkFeatureRefreshRate < 1) {
	        this.blinkFeatureRefreshRate = 1;
	    }
	    this.blinkFeatureLoopCount = StringUtils.getInt(getScriptableFolderValue(config, SECTION_BLINK_LOOP_COUNT, SECTION_BLINK_LOOP_COUNT_KEY));
	    if(this.blinkFeatureLoopCount < 2) {
	        this.blinkFeatureLoopCount = 2;
	    }
	}
}
