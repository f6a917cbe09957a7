/*
 * Renders an artifact layer as an XML fragment for dashboard search results. getValues resolves
 * the session and layer, optionally filters the layer's artifacts with a search criteria document,
 * and then drops any artifact that fails the bounding-box, selection or date checks. Each
 * remaining artifact becomes one element through toXML, whose values come from getAttributeValue.
 * The result is the optional attribute definitions, then the attributes element, then the time
 * elements. getValues stores session and layer in fields, and getAttributeValue reads layer from
 * there, so getValues must run first.
 */
package com.obrerex.magma.renderer.search;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.renderer.dashboard.BaseDashboardRenderer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.dalrario.dashboard.search.Filtercriteria;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ArtifactSearchInputRenderer extends BaseDashboardRenderer implements ISearchInputRenderer {

	private static final String ELEMENT_DISPLAY_NAMES = "displaynames";
	private static final String ELEMENT_ATTRIBUTE_NAMES = "attributenames";
	private static final String ELEMENT_ATTRIBUTE_TYPES = "attributetypes";
	private static final String ELEMENT_ATTRIBUTES = "attributes";
	
	private static final String ELEMENT_ATTRIBUTE = "attribute";
	
	public static final String ATTR_COORDINATES = "coordinates";
	private static final String ATTR_ID = "id";
	private static final String PARAM_NEEDS_COORDINATES = "needscoordinates";
	private static final String PARAM_INCLUDE_ALL_COORDINATES = "includeallcoordinates";
	private static final String PARAM_NEEDS_ID = "needsid";
	
	private static final String PARAM_NEEDS_ARTIFACT_DEFINITION = "needsartifactdefinition";
	
	private static final String ELEMENT_ROOT = "artifactdashboarddata";
	
	
	/**
	 * Shared default formatter with pattern MM/dd/yyyy HH:mm:ss, created lazily. It formats Date
	 * attributes and is the fallback parser when no date-field pattern is set.
	 */
	protected SimpleDateFormat sdf = null;
	/**
	 * Parser for the date field, cached on first use. A later change to dateFieldDateFormat is not
	 * picked up once this is set.
	 */
	protected SimpleDateFormat dateFieldSDF = null;
	
	protected Session session = null;
	protected IArtifactLayer layer = null;
	
	public ArtifactSearchInputRenderer(){
		
	}

	/**
	 * Wraps the XML string from getValues in a StringBuffer.
	 */
	protected StringBuffer render(Map inputs) {
		StringBuffer result = new StringBuffer();
			
		result.append(getValues(inputs));
		
		return result;
		
	}
	

	/**
	 * @see com.obrerex.magma.renderer.search.ISearchInputRenderer#getValues(java.util.Map)
	 */
	public String getValues(Map inputs) {
		
 
		String ecoExpModel = (String)inputs.get("ecoexpmodel");
		String dashboardName = (String)inputs.get("dashboardid");
		String expressionName = (String)inputs.get("artefactname");
		String ecosID = (String)inputs.get("ecosid");
		
		String searchCriteria = null;
		
		List modifiableArtifactsList = null;
		
		StringBuffer handler = null;
		StringBuffer xmlBuffer = null;
		
		
		boolean needsCoordinates = false;
		boolean needsAllCoordinates = false;
		
		// Kept in fields because later steps and getAttributeValue read them.
		session = getSession(ecosID);
				
		layer = getArtifactLayer(ecosID, expressionName);
		
		String _string = (String)inputs.get(PARAM_NEEDS_COORDINATES);
		if (_string != null) {
			needsCoordinates = StringUtils.getBoolean(_string);
		}
		
		// includeallcoordinates implies coordinates. For example, with needscoordinates absent and
		// includeallcoordinates=true, both flags end up true.
		_string = (String)inputs.get(PARAM_INCLUDE_ALL_COORDINATES);
		if (_string != null) {
			needsAllCoordinates = StringUtils.getBoolean(_string);
			if (needsAllCoordinates) {
				needsCoordinates = true;
			}
		}
		
		_string = (String)inputs.get(PARAM_NEEDS_ID);
		boolean needsID = false;
		
		ArtefictSearchCriteria criteria = null;
		
		if(!StringUtils.isNull((String)inputs.get("searchcriteria"))) {
			modifiableArtifactsList = new ArrayList();
						
			searchCriteria = (String)inputs.get("searchcriteria");
			
			// The criteria arrive as an XML string and are unmarshalled by Castor into filter
			// beans.
			Filtercriteria filtercriteria  = CastorUtils.unmarshalString(searchCriteria, Filtercriteria.class);
			
			//scale percentages
			for (int i = 0; i < filtercriteria.getFilterbeanCount(); i++) {
				
				//check if it is a percentage field
				if(	ArtifactUtils.getDashboardAttributeDisplayFormats(layer, dashboardName, filtercriteria.getFilterbean(i).getPropertyname()) )
				{
					// Only single values are scaled. A comma-separated list is left as it is, so
					// "10,20" is not divided.
					if((filtercriteria.getFilterbean(i).getComparatorvalue().indexOf(",")) < 0) //internal list wont be multivalue
					{
						// Percentage fields are entered as whole numbers but compared as
						// fractions. For example, "25" becomes 25/100 = 0.25, stored back as
						// "0.25". A non-numeric value throws NumberFormatException here.
						Double dbl = (Double.parseDouble(filtercriteria.getFilterbean(i).getComparatorvalue()))/100;
						filtercriteria.getFilterbean(i).setComparatorvalue(dbl.toString());
					}
				}
			}
			
			criteria = SearchUtils.buildSearchCriteria((String)inputs.get("ecosid"), (String)inputs.get("artefactname"), filtercriteria);
		}
		
			
		
		if (_string != null) {
			needsID = StringUtils.getBoolean(_string); 
		}
		
		if (layer != null) {
			
			String attributes[] = ArtifactUtils.getDashboardAttributeNames(layer, dashboardName);
			
			// When this session list is non-empty, only artifacts whose ids appear in it are
			// rendered.
			List selectedArtifacts = (List)session.get("$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$");
			boolean hasSelection = selectedArtifacts != null && selectedArtifacts.size() > 0;
			
			try {
				
				IArtifact artefact = null;
				List artefacts = layer.getArtefacts();
				int artifactsCount = artefacts == null? 0 : artefacts.size(); 
				// First pass: collects the layer artifacts that match the criteria into
				// modifiableArtifactsList, which the render loop then walks in place of the full
				// layer.
				if (!StringUtils.isNull(searchCriteria)) {
					for (int i = 0; i < artifactsCount; i++) {
						if (SearchUtils.matchesSearchCriteria(criteria, (IArtifact) artefacts.get(i), false)){
							if (!StringUtils.isNull(searchCriteria)) {
								modifiableArtifactsList.add(artefacts.get(i));
							 }
							}
					  }
					}
			    
					Date artefactTime = null;
					
					// with a search, only the matching artifacts are iterated
					if (!StringUtils.isNull(searchCriteria)) {
						artifactsCount = modifiableArtifactsList.size();
					}
			      
					for(int i = 0, len = artifactsCount < 0 ? 0 : artifactsCount; i < len; i++) {
						
						if (!StringUtils.isNull(searchCriteria)) {
							artefact = (IArtifact) modifiableArtifactsList.get(i);
						 }
						else{
							artefact = (IArtifact) artefacts.get(i);
						}
						
						// When the dashboard defines no attribute names, the first artifact's
						// attributes are used for all rows, even if that artifact is later
						// skipped.
						if ((attributes == null || attributes.length == 0) && i == 0) {
							// load default attributes
							attributes = ArtifactUtils.getAttributeNames(artefact, ecoExpModel, expressionName);
						}
						
       
						// Only geo artifacts are checked against the bounding box, so non-geo
						// artifacts always pass this check.
						if(artefact instanceof IGeoArtifact && bboxCoordinates != null &&
								!((IGeoArtifact) artefact).within(bboxCoordinates)) {
							continue;
						}
       
						// selected artifacts only if dashboard selection is turned on
						if (hasSelection) {
							if (!selectedArtifacts.contains(artefact.getId())) {
								continue;
							}
						}
       
						// Reset per artifact so a time from a previous artifact cannot leak into
						// this one's checks.
						artefactTime = null;
						if (dateField != null) {
							artefactTime = getDateFieldValue(dateField, artefact);
						}
       
						// Without a date field value, the start bound is compared with the
						// artifact's start time. If that fills artefactTime, the end check below
						// reuses it instead of reading the end time.
						if (startDate != null) {
							if (artefactTime == null) {
								artefactTime = artefact.getStartTime();
							}
      
							if (artefactTime != null && startDate.after(artefactTime)) {
								continue;
							}
						}
       
						if (endDate != null) {
							if (artefactTime == null) {
								artefactTime = artefact.getEndTime();
							}
      
							if (artefactTime != null && endDate.before(artefactTime)) {
								continue;
							}
						}
       
						// Widens minDate/maxDate to include each rendered artifact's time. The
						// first timed artifact sets both values.
						if (artefactTime != null) {
      
							if (minDate == null) {
								minDate = artefactTime; 
								maxDate = artefactTime;
							} else {
								minDate = minDate.after(artefactTime) ? artefactTime : minDate;
								maxDate = maxDate.before(artefactTime) ? artefactTime : maxDate; 
							}
						}
						// Created on first output. The check after the loop still opens the
						// element when no artifact passed, so the result is an empty attributes
						// element.
						if (xmlBuffer == null) {
							xmlBuffer = new StringBuffer("<" + getParentNode() + ">");
						}
						toXML(xmlBuffer, artefact, attributes, needsCoordinates, needsID, needsAllCoordinates);
					}
					if (xmlBuffer == null) {
						xmlBuffer = new StringBuffer("<" + getParentNode() + ">");
					}
					xmlBuffer.append("</" + getParentNode() + ">");
					
					handler = new StringBuffer();
							
					
					// artefact here is the last one the loop reached, which may be one that was
					// skipped, or null if there were none.
					boolean needsArtifcatDef = StringUtils.getBoolean((String)inputs.get(PARAM_NEEDS_ARTIFACT_DEFINITION));
					if (needsArtifcatDef) {
						addAttributeDefinitions(handler, artefact, ecoExpModel, expressionName);
					}
					
					//add attribute values to the handler
					handler.append(xmlBuffer);
					
					//add time attribute values to the handler
					addTimeElements(handler);
				
					
				//return the string value
				return handler.toString();
			
			}
			catch(Exception ex) {
				// Any failure while rendering is rethrown unchecked, with its message included.
				throw new EHRuntimeException("Error ["+ex.getLocalizedMessage()+"] occurred while rendering the " +
						"Summarytable DashboardData ", ex);	
			}
		}
		
		
		
		
		
		// Reached only when no layer was found for the ecosid and artefactname, and returns an
		// empty string.
		return  new StringBuffer("").toString() ;
	}
	
	
	/**
	 * Subclasses can override these element names; by default the output is attributes containing
	 * attribute children.
	 */
	protected String getParentNode() {
		return ELEMENT_ATTRIBUTES;
	}
	protected String getChildNode() {
		return ELEMENT_ATTRIBUTE;
	}
	
	/**
	 * Writes one self-closing child element whose XML attributes are the requested fields, then
	 * optionally coordinates and id. A null artefact appends nothing.
	 */
	private StringBuffer toXML(StringBuffer handler, IArtifact artefact, String attributes[], boolean needsCoordinates,
			boolean needsID, boolean needsAllCoordinates) {

		Coordinate[] coordinates = null;
		int attributesCount = attributes == null ? 0 : attributes.length;

		if (artefact != null) {
			if (handler == null) {
				handler = new StringBuffer();
			}
			handler.append("<").append(getChildNode());
			for (int i = 0; i < attributesCount; i++) {
			
				addAttribute(handler, attributes[i], getAttributeValue(attributes[i],
									artefact));
			}

			// let's add coordinates for selected plane
			if (needsCoordinates && artefact instanceof IGeoArtifact) {
				coordinates = ((IGeoArtifact) artefact).getCoordinates();
				if (coordinates != null && coordinates.length > 0
						&& coordinates[0] != null) {
					// Writes either every coordinate as one string or only the first. The check on
					// coordinates[0] skips arrays whose first entry is null.
					addAttribute(handler, ATTR_COORDINATES,
							needsAllCoordinates ? CoordinateUtils
									.getCoordinatesAsString(coordinates)
									: coordinates[0].toString());
				}
			}
			if (needsID) {
				addAttribute(handler, ATTR_ID, artefact.getId());
			}
			handler.append("/>");
		}
		return handler;
	
	}

	protected boolean isValid(ClassField[] inputs){
		return true;
	}
	
	
	/**
	 * A Date value is returned as is. Any other value is parsed from its string form with
	 * dateFieldDateFormat, or with the default pattern when that is unset. On a parse failure the
	 * method logs a warning and returns null, so the caller falls back to the artifact's start or
	 * end time.
	 */
	protected Date getDateFieldValue(String dateFieldName, IArtifact artefact) {
		Date artefactDate = null;
		Object object = ArtifactUtils.getAttributeValue(dateFieldName, artefact);
		if (object instanceof Date) {
			artefactDate = (Date)object;
		}
		else if (object != null) {
			if (dateFieldSDF == null && dateFieldDateFormat != null) {
				dateFieldSDF = new SimpleDateFormat(dateFieldDateFormat);
			}
			
			try {
				if (dateFieldSDF == null) {
					if (sdf == null) {
						sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					}
					dateFieldSDF = sdf;
				}
				artefactDate = dateFieldSDF.parse(object.toString());
			} catch (ParseException ex) {
				Logger.warn("Error ["+ex.getLocalizedMessage()+"] occurred while parsing the date for ["+dateFieldName+"], value = ["+object.toString()+"]", ArtifactSearchInputRenderer.class);
			}
		}
		
		return artefactDate;
	}	

	
	/**
	 * Dates are formatted with the default pattern. Other non-null values use toString, and null
	 * stays null.
	 */
	protected String getAttributeValue(String fieldName, IArtifact artefact) {
		String value = null;
		Object attribute = ArtifactUtils.getAttributeValue(fieldName, artefact);
	
		if(attribute instanceof Date ) {
			if (sdf == null) {
				sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			}
			
			value = sdf.format(attribute);
		
			// Looks up this field's metadata for the isConsiderUserTimeZone option. The loop does
			// not stop at a match, so the last field with this name decides.
			DisplayField[] displayField = layer.getAttributeMetaData();
			
			for (DisplayField field : displayField) {
				if(field.getName().equals(fieldName)){
					
					String options = field.getOptions();
					
					if(!StringUtils.isNull(options)){
						
						// The flag is read from the comma-separated options.
						String timeZoneValue = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
						if (Boolean.TRUE.toString().equalsIgnoreCase(timeZoneValue)){
							value = applyTimeZone((Date) attribute);
						}
					}
				}
			}
		
			
		}
		else if (attribute != null) {
		value = attribute.toString();
		}
		
		return value;

	}
	
	protected String getRootNode() {
		return ELEMENT_ROOT;
	}
	
	private void addAttributeDefinitions(StringBuffer handler,IArtifact artefact, String ecoExpModel, String expressionName){
		
		String attributesDefs[] = getAttributeDefintions(artefact, ecoExpModel, expressionName);
		// The definitions array holds names at index 0, display names at index 1 and types at
		// index 2. Types are therefore written from index 2 before display names from index 1.
		if (attributesDefs != null && attributesDefs.length > 2) {
			handler.append("<").append(ELEMENT_ATTRIBUTE_NAMES).append(">");
			handler.append(attributesDefs[0]);
			handler.append("</").append(ELEMENT_ATTRIBUTE_NAMES).append(">");
			handler.append("<").append(ELEMENT_ATTRIBUTE_TYPES).append(">");
			handler.append(attributesDefs[2]);
			handler.append("</").append(ELEMENT_ATTRIBUTE_TYPES).append(">");
			handler.append("<").append(ELEMENT_DISPLAY_NAMES).append(">");
			handler.append(attributesDefs[1]);
			handler.append("</").append(ELEMENT_DISPLAY_NAMES).append(">");
					
		}
	}
	/**
	 * Builds three comma-joined lists from the artifact's field definitions: XML-safe names,
	 * word-case display names, and type class names. A field with no type is listed as
	 * java.lang.String. With no fields, all three entries are null.
	 */
	private String[] getAttributeDefintions(IArtifact artefact, String ecoExpModel, String expressionName){
		ClassField[] fields = ArtifactUtils.getAttributeDefinitions(artefact, ecoExpModel, expressionName);
		
		int count = fields == null ? 0 : fields.length;
		StringBuffer names = null; 
		StringBuffer displayNames =  null;
		StringBuffer types = null;
		if (count > 0) {
			names = new StringBuffer();
			types = new StringBuffer();
			displayNames =  new StringBuffer();
			for (int j = 0; j < count; j++) {
				if (j != 0) {
					names.append(',');
					displayNames.append(',');
					types.append(',');
				}
				names.append(StringUtils.toXMLAttribute(fields[j].getName()));
				displayNames.append(StringUtils.toWordCase(fields[j].getName()));
				types.append(fields[j].getType() == null? String.class.getName() : fields[j].getType().getName());
			}
		}
		
	
		return new String[] {(names != null ? names.toString() : null), (displayNames != null ? displayNames.toString() : null), 
							(types != null ? types.toString() : null)};
	}
}
