/*
 * Handles POSTed data-update requests for a live session, where the dataupdatetype parameter
 * selects the work. The choices are applying rubberband regions, saving favorites or rubberband
 * regions, replacing an artifact layer's runtime features, or adding, updating or deleting one
 * artifact. All request parameters are read first and, when sourceType is bingMap, re-encoded with
 * the request's language charset before any branch uses them. Every type except rubberband-region
 * apply first resolves an artifact layer from the sessionids and artifactnames parameters through
 * the inherited getArtifactLayer. Unless the update type is missing, the outcome is written as a
 * small resultXML document carrying either the exception message, or a success flag with a session
 * status.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.RuntimeFeature;
import com.obrerex.magma.designtime.artifact.RuntimeFeatureProperty;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.rubberbandregions.Rubberbandregions;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.favorites.services.FavoriteServiceImpl;
import com.dalrario.stas.rubberband.services.RBRegionServiceImpl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DataUpdateHelperServlet extends BaseServlet {
	private static final long serialVersionUID = -8625817197189588755L;

	/**
	 * Separates individual runtime features inside the runtimefeatures request parameter.
	 */
	public static final String RUNTIME_FEATURE_SEAPARATOR = "::";
	
	/**
	 * Values accepted for the dataupdatetype parameter; any other non-empty value reaches the
	 * branch that only refreshes the UserPreferences cache.
	 */
	public static final String DATA_TYPE_UPDATE_ARTIFACT = "updateartifact";
	public static final String DATA_TYPE_DELETE_ARTIFACT = "deleteartifact";
	public static final String DATA_TYPE_RUNTIME_FEATURES = "runtimefeatures";
	public static final String DATA_TYPE_FAVORITES = "favorites";
	public static final String DATA_TYPE_RUBBERBAND_REGIONS = "rubberbandregions";
	public static final String DATA_TYPE_APPLY_RUBBERBAND_REGIONS = "applyrubberbandregions";
	
	/**
	 * Request parameter names read by doPost; PARAM_RUNTIME_FEATURES has the same text as
	 * DATA_TYPE_RUNTIME_FEATURES but names a different parameter.
	 */
	public static final String PARAM_DATA_UPDATE_TYPE = "dataupdatetype";
	public static final String PARAM_RUNTIME_FEATURES = "runtimefeatures";
	public static final String PARAM_SESSION_IDS = "sessionids";
	public static final String PARAM_ARTIFACT_NAMES = "artifactnames";
	public static final String PARAM_APPLY_REGIONS_TYPE = "applyRegionsType";
	public static final String PARAM_REGIONS = "regions";
	public static final String PARAM_FAVORITE_UPDATE_TYPE = "favoriteupdatetype";
	public static final String PARAM_FAVORITE_NAME = "favoritename";
	public static final String PARAM_FAVORITE_LAYERS = "layers";
	public static final String PARAM_LOOKAT_STR = "lookatstr";
	public static final String PARAM_RBREGIONS_UPDATE_TYPE = "RBregionsupdatetype";
	public static final String PARAM_RBREGIONS_UPDATE_TYPE_UPDATE="update";
	public static final String PARAM_ID = "id";
	public static final String PARAM_ECOEXPML = "ecoexpml";
	public static final String PARAM_REGION_LIST = "regionList";
	public static final String BING_MAP= "bingMap";
	public static final String SOURCE_TYPE= "sourceType";
	
	/**
	 * Inside one runtime feature's bracketed list, PROPERTY_SEPARATOR splits the properties and
	 * PROPERTY_VALUE_SEPARATOR splits each one into name, type and value.
	 */
	private static final String PROPERTY_SEPARATOR= "@:$";
	private static final String PROPERTY_VALUE_SEPARATOR= "~";
	private static final String SECURITY_USER_BEAN = "stiUser";
	private static final String SAVE_ALL_TYPE= "saveAllType";
	/**
	 * Fragments concatenated around the success flag and the session status to build the success
	 * response document.
	 */
	private static final String RESULTXML_SUCCESS= "<resultXML><success>";
	private static final String SUCCESS_SESSIONSTATUS= "</success><sessionStatus>";
	private static final String DUPLICATE_ERROR_MSG= "The ID provided for current record already exists.Please provide unique ID";
	private static final String SESSIONSTATUS_RESULTXML= "</sessionStatus></resultXML>";
	private static final String SESSION_STATUS_EXPIRED="expired";
	
	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		ServerUtils.setContentEncodingType(request, response);
		
		String dataUpdateType = null;
		// getSession(false) does not create a session, so a request without one skips every update
		// and is answered with success false and sessionStatus expired.
		HttpSession session = request.getSession(false);
		String sessionStatus="";
		boolean success= false;
		String errorString = null;
		
		if(session!=null) {
			try {
				// The inherited doPost runs before any parameter is read; an exception from it is
				// reported like any update failure.
				super.doPost(request, response);
				
				dataUpdateType = request.getParameter(PARAM_DATA_UPDATE_TYPE);
				// With no update type the method returns from inside the try, so nothing is
				// written to the response, not even the headers set below.
				if(StringUtils.isNull(dataUpdateType)) {
					return;
				}
				
				/*
				 * WARNNIG: DO NOT REMOVE THE FOLLOWING ATTRIBUTE REQUEST !!!
				 */
				String domainId = request.getParameter("domainId");
				String languageId = request.getParameter("languageId");
				final String moduleId = request.getParameter("moduleId");
				final String sessionIds = request.getParameter(PARAM_SESSION_IDS);
				String artifactNames = request.getParameter(PARAM_ARTIFACT_NAMES);
				final String applyRegionsType =  request.getParameter(PARAM_APPLY_REGIONS_TYPE);
				String ecoExpml = request.getParameter(PARAM_ECOEXPML);
				String regions = request.getParameter(PARAM_REGIONS);
				String favoriteName = request.getParameter(PARAM_FAVORITE_NAME);
				String lookAtStr = request.getParameter(PARAM_LOOKAT_STR);
				String regionList= request.getParameter(PARAM_REGION_LIST);
				String layers = request.getParameter(PARAM_FAVORITE_LAYERS);
			
				// Favorites always receive a non-null layers string; an absent parameter becomes
				// empty.
				if(layers == null) {
					layers = "";
				}
				
				/*
				 * Decodes the text for seeing the i18n text properly.
				 */
				String categorySourceType = request.getParameter(SOURCE_TYPE);
				// Only requests whose sourceType is bingMap are re-encoded; for any other source
				// the values reach the services exactly as the container decoded them.
				if(BING_MAP.equals(categorySourceType))  {
					String eCharSet = ServerUtils.getLanguageCharSet(request);
					
					if (!StringUtils.isNull(regions)) {
						regions = new String(StringUtils.getEncodedString(regions,eCharSet));
					}
					if(!StringUtils.isNull(regionList))
						regionList = new String(StringUtils.getEncodedString(regionList,eCharSet));
					//encodes the i18n value of the layer name
					if(!StringUtils.isNull(artifactNames))
						artifactNames = new String(StringUtils.getEncodedString(artifactNames,eCharSet));
					if (!StringUtils.isNull(favoriteName)) {
						favoriteName = new String(StringUtils.getEncodedString(favoriteName,eCharSet));
					}
					if (!StringUtils.isNull(lookAtStr)) {
						lookAtStr = new String(StringUtils.getEncodedString(lookAtStr,eCharSet));
					}
					
					if(!StringUtils.isNull(ecoExpml)) {
						ecoExpml = StringUtils.getEncodedString(ecoExpml,eCharSet);
					}
				} // End of decoding i18n text code.
				
				// Applying regions is the only type handled without an artifact layer lookup.
				if (DATA_TYPE_APPLY_RUBBERBAND_REGIONS.equals(dataUpdateType)) {
					/*
					 * Apply the rubberband regions.
					 */
					new RBRegionServiceImpl(session).applyRBRegion(moduleId,sessionIds,artifactNames,regions, applyRegionsType);
					
				}
				else {
					// The layer is looked up for every other type, including favorites and
					// rubberband saves that never use it; it may be null, which the
					// runtime-feature and update branches check.
					IArtifactLayer artifactLayer = getArtifactLayer(sessionIds, artifactNames);
						if (DATA_TYPE_FAVORITES.equals(dataUpdateType)) {
							final String saveAllType = request.getParameter(SAVE_ALL_TYPE);
							final String favoriteUpdateType = request.getParameter(PARAM_FAVORITE_UPDATE_TYPE);
							new FavoriteServiceImpl(session).updateFavorites(moduleId, domainId, languageId, favoriteUpdateType, favoriteName, lookAtStr, layers, saveAllType);
						}
						// This is a separate if, not an else-if, so a favorites request also falls
						// into the else below, where no type test matches and only the cache
						// refresh runs; rubberband saves skip that refresh.
						if(DATA_TYPE_RUBBERBAND_REGIONS.equals(dataUpdateType)){
							String saveType= request.getParameter(PARAM_RBREGIONS_UPDATE_TYPE);
							final String saveAllType = request.getParameter(SAVE_ALL_TYPE);
							new RBRegionServiceImpl(session).updateRBRegion(moduleId,domainId, languageId, regionList, saveType,saveAllType,null);
						}//if(DATA_TYPE_RUBBERBAND_REGIONS.equals(dataUpdateType)) ends here
						else {
							if(DATA_TYPE_RUNTIME_FEATURES.equals(dataUpdateType)) {
								String runtimeFeatures = request.getParameter(PARAM_RUNTIME_FEATURES);
								String[] features = null;
								if (!StringUtils.isNull(runtimeFeatures))  {
												// For example 'Roads[width~1~5]::Rivers' splits into
												// the two features 'Roads[width~1~5]' and 'Rivers'.
												features = StringUtils.splitAtString(runtimeFeatures, RUNTIME_FEATURE_SEAPARATOR);
								}
								
								// An empty or absent parameter gives a zero-length array, so the
								// layer's runtime features are replaced by an empty array rather
								// than left unchanged.
								int featureCount = (features == null ? 0: features.length);
								RuntimeFeature rFeatures[] = new RuntimeFeature[featureCount];
								
								String featureLabel = null;
								String[] properties = null;
								int propertyCount = 0;
								String[] property = null;
								int propertyArrSize = 2;
								
								String name = null;
								String value = null;
								String type = null;
								int typeValue = 0;
								
								// Each feature is "label[name~type~value@:$name~type~value...]"
								for(int i=0; i<featureCount; i++) {
									rFeatures[i] = new RuntimeFeature();
									int propertyStart = features[i].indexOf('[');
									// A '[' at index 0 fails this test, so a feature such as
									// '[a~1~b]' is kept whole as its label with no properties.
									if(propertyStart>0) {
										featureLabel = features[i].substring(0, propertyStart);
										// The last character is dropped as the closing ']' without
										// checking it; 'Roads[width~1~5]' yields 'width~1~5'.
										String propertiesStr = features[i].substring(propertyStart + 1, features[i].length()-1);
										if (!StringUtils.isNull(propertiesStr)) {
													properties = StringUtils.splitAtString(propertiesStr, PROPERTY_SEPARATOR);
											propertyCount = (properties== null ? 0 : properties.length);
											for(int j=0; j<propertyCount; j++) {
												property = StringUtils.splitAtString(properties[j], PROPERTY_VALUE_SEPARATOR);
														// Only properties with at least three parts are
														// kept: 'width~1~5' gives name width, type 1 via
														// StringUtils.getInt and value 5, 'width~1' is
														// skipped, and parts after the third are ignored.
														if (property != null && property.length> propertyArrSize) {
														name = property[0];
														typeValue = StringUtils.getInt(property[1]);
														value = property[2];
														rFeatures[i].setProperty(new RuntimeFeatureProperty(name, typeValue, value));
													}//if(property.length > propertyArrSize) ends here
												}//for(each property) ends here
									}//if propertiesStr ends here
									}// if ends here
									else {
										featureLabel = features[i];
									}//else ends here
									rFeatures[i].setLabel(featureLabel);
								}// for(int i=0; i<featureCount; i++) ends here
								
								if(artifactLayer!= null) {
									artifactLayer.setRuntimeFeatures(rFeatures);
								}
							} else if(DATA_TYPE_UPDATE_ARTIFACT.equals(dataUpdateType)) {
								if(artifactLayer!= null) {
									// The id parameter decides between updating the existing
									// artifact and creating one with newArtifact, which is filled
									// from the same request before being added.
									IArtifact artifact = artifactLayer.getArtefact(request.getParameter(PARAM_ID));
									if(artifact!= null) {
										setArtifactValues(request, artifact, ecoExpml, artifactNames);
										artifactLayer.update(artifact);
									} else {
										artifact = artifactLayer.newArtifact();
										if(artifact!= null) {
											setArtifactValues(request, artifact, ecoExpml,artifactNames);
											artifactLayer.add(artifact);
										}
									}
								}
							} else if(DATA_TYPE_DELETE_ARTIFACT.equals(dataUpdateType)) {
								// The artifact removed is whatever getArtefact returns for the id
								// parameter.
								artifactLayer.remove(artifactLayer.getArtefact(request.getParameter(PARAM_ID)));
							}
							// Runs after the runtime-feature, artifact and unmatched types,
							// reloading the cached UserPreferences data by class name.
							DataModelsCache.getInstance().refresh(UserPreferences.class.getName());
					}
				}
				
				// Reached only when no branch threw and no early return happened.
				success = true;
			} catch(Exception ex) {
				Logger.error("Error [" + ex.getLocalizedMessage() + "] occurred while updating the data for ["+ dataUpdateType + "]", DataUpdateHelperServlet.class, ex);
				// getLocalizedMessage may be null, in which case the response below reports
				// success false with no failure element.
				errorString = ex.getLocalizedMessage();
			}
		}else{
			sessionStatus= SESSION_STATUS_EXPIRED;
		}//else session expired
		
		setResponseHeaders(response);
		
		response.setContentType("application/xml");
		
		// A non-empty exception message is embedded as-is inside failure, and the success flag and
		// session status are not reported then.
		if (errorString != null && !StringUtils.isNull(errorString)) {
			response.getWriter().write("<resultXML><sessionStatus/><failure>"
							+ errorString + "</failure><sessionStatus/></resultXML>");
		} else {
			// A successful update writes
			// <resultXML><success>true</success><sessionStatus></sessionStatus></resultXML>; a
			// missing session writes false with expired.
			response.getWriter().write(RESULTXML_SUCCESS + success+ SUCCESS_SESSIONSTATUS + sessionStatus + SESSIONSTATUS_RESULTXML);
		}//else ends here
		
		response.getWriter().flush();
		
	}// doPost method ends here
	
	/** Get the rubberband regions user preference from the given list.
	 * @param preferences
	 * @return preference
	 */
	private UserPreferences getUserPreference(final List<UserPreferences> preferences) {
		UserPreferences userPreference = null;
		// Returns the first preference whose type id is 3, or null for an empty list or no match.
		for (UserPreferences userPreference2 : preferences) {
			if (3 == userPreference2.getPreferenceTypeId().intValue()) {
				userPreference = userPreference2;
				break;
			}
		}
		return userPreference;
	}
	
	private void setArtifactValues(HttpServletRequest request,
			IArtifact artifact, String ecoExpml, String artifactName) {
		if(artifact != null) {
			Map params = request.getParameterMap();
			ClassField[] fields = ArtifactUtils.getAttributeDefinitions(artifact, ecoExpml,artifactName);
			
			int fieldCount = (fields == null ? 0 : fields.length);
			String fieldValue = null;
			for(int i=0; i<fieldCount; i++) {
				String attName = StringUtils.toXMLAttribute(fields[i].getName());
				// A field is set only when a parameter named with the XML-attribute form of its
				// name is present, so fields without a parameter keep their current values.
				if(params.containsKey(attName))  {
					ArtifactUtils.setAttributeValue(artifact, fields[i].getName(), fields[i].getType(), request.getParameter(attName));
				}//if(params.containsKey(attName)) ends here
			}//for(int i=0; i<fieldCount; i++) ends here
			
			if(artifact instanceof GeoArtifact) {
				// Geo artifacts get coordinates set from the coordinates parameter even when that
				// parameter is absent.
				ArtifactUtils.setAttributeValue(artifact, "coordinates", String.class, request.getParameter("coordinates"));
			}//if(artifact instanceof GeoArtifact) ends here
		}//if(artifact != null) ends here
	}
	
	/**
	 * Converts the value of the given user preference to a Rubberbandregions object.
	 * Returns null if there is no preference or no value. 
	 */
	public final static Rubberbandregions getUserRubberbandregion(final UserPreferences userPreferences) {
		if (userPreferences != null && !StringUtils.isNull(userPreferences.getPreferenceValue())) {
			return CastorUtils.unmarshalString(userPreferences.getPreferenceValue(), Rubberbandregions.class);
		}
		
		return null;
	}
	
	/** Stores the preferences list for the given id in the user or module preferences map of the user bean.
	 * @param userBean
	 * @param preferencesList
	 * @param fromMapField
	 * @param id
	 */
	private void updateUserBean(UserBean userBean, final List preferencesList, final String fromMapField, final String id) {
		Map prefMap = null;
		// Only userList and moduleList select a map, and any other value changes nothing; the id
		// goes through Long.valueOf, so a non-numeric id throws NumberFormatException, and an
		// existing list under that key is replaced.
		if ("userList".equals(fromMapField)) {
			prefMap = userBean.getUserPreferencesMap();
			prefMap.put(Long.valueOf(id), preferencesList);
			userBean.setUserPreferencesMap(prefMap);
		} else if ("moduleList".equals(fromMapField)) {
			prefMap = userBean.getModulePreferencesMap();
			prefMap.put(Long.valueOf(id), preferencesList);
			userBean.setModulePreferencesMap(prefMap);
		}
	}
	
}// DataUpdateHelperServlet class ends here
