package com.obrerex.magma.server.layout;

import com.obrerex.conversion.ConversionUtils;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.designtime.artifact.IRaster;
import com.obrerex.magma.designtime.artifact.IServiceController;
import com.obrerex.magma.designtime.artifact.RuntimeFeature;
import com.obrerex.magma.geom.MultiGeometryFeature;
import com.obrerex.magma.interaction.IServiceble;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.IExtrudedFeature;
import com.obrerex.magma.models.IRasterable;
import com.obrerex.magma.models.ImageOverlayFeature;
import com.obrerex.magma.models.SimpleFeature;
import com.obrerex.magma.models.util.BoundingBox;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.BoundingBoxUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ArtifactLayoutManager extends BaseArtifactController implements
		IArtifactLayoutManager {

	
	private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("MMddyyyyHHmmss");
	
	private int runtimeDescriptionLen = -1;
	
	private GeoCanvas canvas;
	
	private IServiceController serviceController = null;
	
	private IDataController dataController = null;
	
	private IConstraintManager constraintManager = null;

	private Map foldersMap = new HashMap();
	
	private Map foldersDepthMap = new HashMap();
	
	private Map<String, String[]> featureStyleGroup = null;

	private boolean needArtifactsInSession = false;
	
	private Map<String, ImageOverlayFeature> rasterImageMap = null;
	
	private StringBuffer tempBuffer = new StringBuffer();
	
	private boolean isRaster = false;

	private boolean hasAlteastOneOutputFeature = false;
	
	private boolean isNonGeoDashboards = false;
	
	protected List getFolderNodes(Element config) {
		//check if there are artifact.layer mentioned in spec
		RuntimeFeature[] runtimeFeatures = null;
		if(artifactLayer!=null) {
			runtimeFeatures = artifactLayer.getRuntimeFeatures();
		}
		List nodes = null;
		
		// With no runtime features, only runtime-accessible folders flagged as default are kept.
		if(runtimeFeatures==null || runtimeFeatures.length==0) {
			String xpath = "(section[@name='folder'])[not(section[@name='label']) or (section[@name='isruntimeaccessible']/value='false') or (section[@name='isruntimeaccessible']/value='true' and (section[@name='isdefault']/value='true'))]";//only default is write in spec
			nodes = ConfigurationCacheHelper.getConfigurationNodesByExpression(config,xpath);
		} else {
			String xpath = getFolderExpression(runtimeFeatures);
			nodes = ConfigurationCacheHelper.getConfigurationNodesByExpression(config,xpath);
		}
		return nodes;
	}
	
	private String getFolderExpression(RuntimeFeature[] runtimeFeatures) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(section[@name='folder'])[not(section[@name='label']) or (section[@name='isruntimeaccessible']/value='false') or (section[@name='isruntimeaccessible']/value='true' and (");
		int count = runtimeFeatures==null ? 0 : runtimeFeatures.length;
		for(int i=0;i<count;i++) {
			buffer.append("section[@name='label']/value='");
			buffer.append(runtimeFeatures[i].getLabel());
			buffer.append('\'');
			if(i!=count-1) {
				buffer.append(" or ");
			}
		}
		buffer.append("))]");
		return buffer.toString();
	}
	
	private void addToFeatureStyleLegendGroup(Element node,String styleId) {
		// Style ids are grouped by legend name in insertion order; a repeated legend name appends
		// to its existing array.
		boolean generateLegend = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_GENERATE_LEGEND, SECTION_GENERATE_LEGEND_KEY));
		if(generateLegend) {
			if(featureStyleGroup==null) {
				featureStyleGroup = new LinkedHashMap<String, String[]>();
			}
			String legendName = getScriptableFolderValue(node, SECTION_LEGEND_NAME, SECTION_LEGEND_NAME_KEY);
			String[] styleIds = featureStyleGroup.get(legendName);
			styleIds = (String[])ArrayUtils.add(styleIds, styleId);
			featureStyleGroup.put(legendName, styleIds);
		}
	}

	protected void createFeature(Object parent,Element node,
			IArtifact artifact, Camera camera, int level,int siblingSequence) {
		
		if(addAttributeChartLink(node, artifact, null)) {
			return;
		}
		
		String label = getScriptableFolderValue(node, SECTION_LABEL, SECTION_LABEL_KEY);

		Feature feature = null;
		int siblingNum = 0;
		String className = getScriptableFolderValue(node, SECTION_NAME, SECTION_NAME_KEY,true);
		if(className==null) {
			className = "";
		} else {
			className = className.trim();
		}
		String type = getScriptableFolderValue(node, SECTION_TYPE, SECTION_TYPE_KEY);

		String outputType = getScriptableFolderValue(node, SECTION_OUTPUT_TYPE, SECTION_OUTPUT_TYPE_KEY);
		// Output-type nodes go only to the data controller. No feature is built for them and their
		// children are not visited. valueOf throws if the name is not an EOutputType constant.
		if(!StringUtils.isNull(outputType) && dataController!=null) {
			dataController.write(IDataController.EOutputType.valueOf(outputType), node, artifact);
			if(!this.hasAlteastOneOutputFeature) {
				this.hasAlteastOneOutputFeature = true;
			}
			return;
		}
		if(isNonGeoDashboards) {
			return;
		}
		
		// The key is the parent folder path plus the class name, so same-named folders under
		// different parents stay separate.
		String hashKey = className;
		if(parent instanceof Feature) {
			hashKey = getFolderPath((Feature)parent)+'.'+className;
		}
		Integer levelInSiblingSeq[] = null;
		int prevSiblingSeq = -1;
		int ownLevel = -1;
		if(foldersDepthMap.get(hashKey)!=null) {
			levelInSiblingSeq = (Integer[]) foldersDepthMap.get(hashKey);
			ownLevel = levelInSiblingSeq[0];
			prevSiblingSeq = levelInSiblingSeq[1];
		}
		// An existing folder feature is reused only when both the level and the sibling sequence
		// match what was recorded. Otherwise a new one is built and replaces the map entry.
		if(ownLevel == level && siblingSequence == prevSiblingSeq) {
			feature = (Feature) foldersMap.get(hashKey);
		}
		
		if (feature == null) {
			boolean isFetchingDescriptionAtRuntime = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_FETCH_DESCRIPTION_AT_RUNTIME, SECTION_FETCH_DESCRIPTION_AT_RUNTIME_KEY));
			// In update mode the existing visualization is looked up by label instead of being
			// created. Attributes are refreshed and the method returns before post-processing.
			if(isUpdate) {
				feature = (Feature)artifact.getVisualization(label);
				if(feature!=null) {
					feature.setUpdate(true);
					feature.setParent(parent);
				}
			} else {
				try{
					feature = (Feature)reflectionUtilsWrapper.getInstance(type, new Object[]{className,parent});
				} catch(Exception exp){
					Logger.error("Feature name = ["+className+"], type = ["+type+"] is not supported ",ArtifactLayoutManager.class,exp);
				}
			}

			if(feature==null) {
				return;
			}
			
			if(artifact!=null && "marker".equals(getRenderPolicy())) {
				feature.setUid(artifact.getId());
			}
			
			if (isRaster && feature instanceof GeoFeature) {
				((GeoFeature)feature).setRenderAsRaster(true);
			}

			feature.setLabel(label);
			feature.setFetchDescriptionAtRuntime(isFetchingDescriptionAtRuntime);
			if(feature.isFetchDescriptionAtRuntime()) {
				needArtifactsInSession = true;
			}
			
			// Serviceable features are handed off and returned from here, before ecoJavaModel is
			// given the feature and before any children are built.
			if(feature instanceof IServiceble && serviceController!=null) {
				serviceController.handleService(node, (IServiceble)feature, artifact);
				return;
			}
			
			if(ecoJavaModel!=null) {
				ecoJavaModel.setFeature(feature);
			}
			
			try {
				double altitude = 0, offset_latitude = 0, offset_longitude = 0;
				
				String altitudeString = getScriptableFolderValue(node, SECTION_ALTITUDE, SECTION_ALTITUDE_KEY);
				if(altitudeString != null) {
					altitude = StringUtils.getDouble(altitudeString);
				}
				
				String offSetLatitudeStr = getScriptableFolderValue(node, SECTION_OFFSET_LATITUDE, SECTION_OFFSET_LATITUDE_KEY);
				if(offSetLatitudeStr != null) {
					offset_latitude = StringUtils.getDouble(offSetLatitudeStr);
				}
				
				String offSetLongitudeStr = getScriptableFolderValue(node, SECTION_OFFSET_LONGITUDE, SECTION_OFFSET_LONGITUDE_KEY);
				if(offSetLongitudeStr != null) {
					offset_longitude = StringUtils.getDouble(offSetLongitudeStr);
				}
				
				// Offsets are converted only when nonzero. Non-metre units are first turned into
				// metres, then scaled by BoundingBox.conversion.
				if(offset_latitude != 0 || offset_longitude != 0){
					String offSetUnitStr = getScriptableFolderValue(node, SECTION_OFFSET_UNITS, SECTION_OFFSET_UNITS_KEY);
					if(offSetUnitStr != null && ! offSetUnitStr.equals("m")){
						offset_latitude = ConversionUtils.convertToMeters(offset_latitude, offSetUnitStr);
						offset_longitude = ConversionUtils.convertToMeters(offset_longitude, offSetUnitStr);
					}
					offset_latitude = offset_latitude * BoundingBox.conversion;
					offset_longitude = offset_longitude * BoundingBox.conversion;
				}
				
				boolean hasOffsetAndOrAltitude = false;
				
				// Only a positive altitude counts; zero or negative altitudes are treated as none.
				if(altitude > 0 || offset_latitude != 0 || offset_longitude != 0){
					hasOffsetAndOrAltitude = true;
				}
				
				// Simple features and non-geo features act as folders and are recorded for reuse
				// by later siblings. Other geo features get coordinates instead, except in update
				// mode.
				if(feature instanceof SimpleFeature || !(feature instanceof GeoFeature)) {
					foldersMap.put(hashKey, feature);
					foldersDepthMap.put(hashKey, new Integer[]{level,siblingSequence});		
				} else if(!isUpdate) {
					setCoordinates(feature,artifact,hasOffsetAndOrAltitude);
				}
				if(!isUpdate()){
					offSetFeature(feature,node,offset_longitude,offset_latitude);
				}

				setFeatureAttributes(parent,artifact, node, feature);				
				
				if(isUpdate) {
					return;
				}
				
				if(artifact!=null && artifact.hasTime() && feature instanceof GeoFeature) {
					if(!(feature instanceof SimpleFeature) || !StringUtils.isNull(((GeoFeature) feature).getRefreshSource())) {
						((GeoFeature) feature).setTimeSpan(artifact.getStartTime(), artifact.getEndTime());
						((GeoFeature) feature).setTimeSliceVariant(ArtifactUtils.getTimeSlice(session, artifactName));
					}
				}
				
				evaluatePostProcessor(node, artifact, feature,camera);
				
				if(altitude>0) {
					setAltitude(feature, altitude);
				}
				
				if(feature instanceof GeoFeature) {
					String altitudeMode = getScriptableFolderValue(node, SECTION_ALTITUDE_MODE, SECTION_ALTITUDE_MODE_KEY);
					if(!StringUtils.isNull(altitudeMode)) {
						((GeoFeature)feature).setAltitudeMode(altitudeMode);
					} else {
						// Without an explicit mode, positive altitude or extrusion selects
						// relativeToGround; otherwise clampedToGround.
						boolean hasAltitude = altitude>0 || feature instanceof IExtrudedFeature;
						((GeoFeature)feature).setAltitudeMode(hasAltitude ? "relativeToGround" : "clampedToGround");
					}
				}
				
				// Raster-rendered features get no description. The cast assumes every IRasterable
				// here is a GeoFeature.
				if (feature.isNeedsDescription() && (!(feature instanceof IRasterable) || !((GeoFeature)feature).isRenderAsRaster())) {
					addFeatureAttributes(node, feature, artifact);
					if (feature.isFetchDescriptionAtRuntime()) {
						feature.setRuntimeDescriptionLink(getRuntimeDescriptionLink(artifact, feature));
					} else {
						feature.buildDescription();
					}
				}
				
				if (feature instanceof MultiGeometryFeature && (!(feature instanceof IRasterable) || !((GeoFeature)feature).isRenderAsRaster())) {
					try {
						((MultiGeometryFeature) feature).build();
					} catch(FeatureRenderingException e) {
						Logger.error("Error while building the MultiGeometryFeature" + e.getLocalizedMessage(), ArtifactLayoutManager.class, e);
					}
				}
				
				// One overlay is shared per time key. It is created on first use from the
				// constraint manager's raster, and later features with the same key are added to
				// it. The feature's session entry is removed once it joins an overlay.
				if(feature instanceof IRasterable && ((GeoFeature)feature).isRenderAsRaster()) {
					String rasterImageKey = getRasterImageKey(artifact);

					ImageOverlayFeature imageOverlayFeature = getRasterImage(rasterImageKey);
					if(imageOverlayFeature==null) {
						IRaster raster = constraintManager.getRaster();
						if(raster!=null) {
							String name = StringUtils.isNull(raster.getName()) ? "Raster" : raster.getName();
							IBoundingBox boundingBox = raster.getBoundingBox();
							if(boundingBox==null && camera!=null) {
								boundingBox = BoundingBoxUtils.getBoundingBox(camera);
							}
							int rasterWidth = raster.getWidth();
							int rasterHeight = raster.getHeight();
							String imageFeatureName = name + rasterImageKey;
							// A zero width or height falls back to sizing by camera range, then to
							// the bounding box alone.
							if(rasterWidth!=0 && rasterHeight!=0) {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox, rasterWidth, rasterHeight, 1);
							} else if(camera!=null) {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox, camera.getRange());
							} else {
								imageOverlayFeature = new ImageOverlayFeature(imageFeatureName, canvas, boundingBox);
							}
							imageOverlayFeature.setTransparency(raster.getTransparency());
	
							if(rasterImageMap==null) {
								initializeRasterMap();
							}
							// The artifact is dereferenced here without a null check, so raster
							// rendering requires an artifact.
							imageOverlayFeature.setTimeSpan(artifact.getStartTime(), artifact.getEndTime());
							imageOverlayFeature.setTimeSliceVariant(ArtifactUtils.getTimeSlice(session, artifactName));
							imageOverlayFeature.setTopTileMinPixLevel(raster.getTopTileMinPixLevel());
							imageOverlayFeature.setBottomTileMaxPixLevel(raster.getBottomTileMaxPixLevel());
							imageOverlayFeature.setNoOfRasters(raster.getNoOfTiles());
							rasterImageMap.put(rasterImageKey, imageOverlayFeature);
						}
						if(imageOverlayFeature!=null) {
							setImageUrl(imageOverlayFeature);
						}
					}
					
					if(feature instanceof GeoImageFeature) {
						Cache.delete(feature.getUid());
					}
					
					if(imageOverlayFeature!=null) {
						imageOverlayFeature.addRasterObject((GeoFeature)feature,!isRaster);
						getSession().remove(feature.getUid());
					}
				}
				
				// Registered by label so the update path can find it again through
				// getVisualization.
				if(feature.isFetchDescriptionAtRuntime() && !StringUtils.isNull(label) && !(feature instanceof SimpleFeature)) {
					artifact.addVisualization(label, feature);
				}
			} finally {
				// Clears the feature on every exit from the try block, including the early update
				// return.
				if(ecoJavaModel!=null) {
					ecoJavaModel.setFeature(null);
				}
			}

		}

		List folderNodes = getFolderNodes(node);
		siblingNum = folderNodes==null ? 0 : folderNodes.size();
		if(siblingNum>0) {
			createFeatures(feature,folderNodes,artifact, camera, level);
		}
	}
	
	/**
	 * Concatenates the start and end times in MMddyyyyHHmmss form, 14 digits each. When both times
	 * are null the key is empty, so all such artifacts share one overlay.
	 */
	private String getRasterImageKey(IArtifact artifact) {
		String rasterImageKey = "";
		if(artifact.getStartTime()!=null) {
			rasterImageKey += SDF_TIME.format(artifact.getStartTime());
		}
		if(artifact.getEndTime()!=null) {
			rasterImageKey += SDF_TIME.format(artifact.getEndTime());
		}
		return rasterImageKey;
	}

	private ImageOverlayFeature getRasterImage(String rasterImageKey) {
		if(rasterImageKey!=null && rasterImageMap!=null) {
			return rasterImageMap.get(rasterImageKey);
		}
		return null;
	}

	private String getRuntimeDescriptionLink(IArtifact artifact, Feature feature) {
		// When output is saved, every feature gets the same server resources URL instead of a
		// per-feature link.
		if(saveOutput) {
			return ServerUtils.getServerResourcesUrl();
		}
		// -1 means the shared prefix has not been built yet for this instance.
		if(runtimeDescriptionLen==-1) {
			tempBuffer.append(ServerUtils.getServerBaseUrl());
			
			tempBuffer.append("noContentServlet/DescriptionRenderer");
			tempBuffer.append("?");
			tempBuffer.append("ecosid");
			tempBuffer.append('=');
			tempBuffer.append(sessionId);
			tempBuffer.append('&');
			tempBuffer.append("artefactname");
			tempBuffer.append('=');
			tempBuffer.append(artifactName);
			runtimeDescriptionLen = tempBuffer.length();
		}
		// The first call builds the fixed prefix once and records its length. Each later call
		// truncates back to that length and appends only this feature's part, so session id and
		// artifact name are frozen at their first-call values. For example, a 60-character prefix
		// stays and everything after index 60 is replaced.
		tempBuffer.delete(runtimeDescriptionLen, tempBuffer.length());
		tempBuffer.append('&');
		tempBuffer.append("artifactid");
		tempBuffer.append('=');
		tempBuffer.append(artifact.getId());
		tempBuffer.append('&');
		tempBuffer.append("featurelabel");
		tempBuffer.append('=');
		tempBuffer.append(feature.getLabel());
		return tempBuffer.toString();
	}

	private void addFeatureAttributes(Element node, Feature feature, IArtifact artifact) {
		//generate the description based on config attr or geoArtifact
		String descriptionType = getScriptableFolderValue(node, SECTION_DESCRIPTION_TYPE, SECTION_DESCRIPTION_TYPE_KEY);
		
		boolean addAttributes = false;
		if(feature instanceof GeoFeature) {
			int attributeCount = ((GeoFeature)feature).getNoOfAttributes();
			// Attributes are added when no description type is set or the feature has no
			// attributes yet. For "flash", the show-chart-as-link flag decides.
			addAttributes = StringUtils.isNull(descriptionType) || attributeCount==0;
			if(!addAttributes && "flash".equals(descriptionType)) {
				addAttributes = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_SHOW_CHART_AS_LINK, SECTION_SHOW_CHART_AS_LINK_KEY));
			}
			if(addAttributes && artifact instanceof IGeoArtifact) {
				addFeatureAttributes(feature, (IGeoArtifact) artifact);
			}
		}
	}

}
