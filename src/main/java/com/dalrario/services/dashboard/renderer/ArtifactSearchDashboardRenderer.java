package com.dalrario.services.dashboard.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.dalrario.dashboard.search.Filtercriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the artifacts matching the dashboard search criteria, page by page.
 * 
 */
public class ArtifactSearchDashboardRenderer extends BaseArtifactXMLRenderer {

    /** The name Element to identify the list of attributes corresponding to display names. */
    private static final String ELEMENT_DISPLAY_NAMES = "displaynames";

    /**
     * The name Element to identify the list of internal attribute names as they are defined in the
     * Artifact definition.
     */
    private static final String ELEMENT_ATTRIBUTE_NAMES = "attributenames";

    /** The name Element to identify the list of internal attribute types. */
    private static final String ELEMENT_ATTRIBUTE_TYPES = "attributetypes";

    /** The name of the Element to identiy the attribute value elements. */
    private static final String ELEMENT_ATTRIBUTES = "attributes";

    /** The name of the Element to identiy the list of attribute elements. */
    private static final String ELEMENT_ATTRIBUTE = "attribute";

    /** The name of the 'coordinates' attribute on the 'artifact' element. */
    private static final String ATTR_COORDINATES = "coordinates";

    /** The name of the artifact id attribute. */
    private static final String ATTR_ID = "id";

    /** The display format of a date field. */
    protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /** The name of the parameter to invdiate if coordinates are needed to be rendered. */
    private static final String PARAM_NEEDS_COORDINATES = "needscoordinates";

    /**
     * The name of the parameter to indiate if all the coordinates needed to be rendered or not.
     */
    private static final String PARAM_INCLUDE_ALL_COORDINATES = "includeallcoordinates";

    /** The name of the parameter to indicate if the id of the artifact needed. */
    private static final String PARAM_NEEDS_ID = "needsid";

    /**
     * The name of the parameter to indiate if the artifact definition needed to be rendered or not.
     */
    private static final String PARAM_NEEDS_ARTIFACT_DEFINITION = "needsartifactdefinition";

    /** The name of the Element root element. */
    private static final String ELEMENT_ROOT = "artifactdashboarddata";

    /**
     * page size parameter of artifact search.
     */
    private static final String PARAM_PAGE_SIZE = "pageSize";

    /**
     * selection max parameter of artifact selection.
     */
    private static final String PARAM_SELECTION_MAX = "selectionMax";

    /**
     * page number parameter of artifact search.
     */
    private static final String PARAM_PAGE_NUMBER = "pageNumber";

    /**
     * page count param which holds the total number of pages.
     */
    private static final String KEY_PAGE_COUNT = "pageCount";

    /**
     * boolean param which indicates whether more records exist.
     */
    private static final String KEY_MORE_RECORDS = "more";

    /**
     * array of booleans in string type.
     */
    private static final String[] BOOLEAN_STRING = { "true", "false" };

    /**
     * attribute indicating if artifact is selected or not.
     */
    private static final String FLAG_ARTIFACT_SELECTION = "ArtifactSelected";

    /** Formatter date/time object. */
    protected SimpleDateFormat sdf = null;

    /** date field date format. */
    protected SimpleDateFormat dateFieldSDF = null;

    /**
     * {@inheritDoc}
     */
    public Class getModelType() {
        // No model type is declared, because this renderer works from the artifact layer and the
        // options map.
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public Object render(Map options) {
        String dashboardId =  (String) options.get("dashboardid");

        Object presentation = null;
        String searchCriteria = (String) options.get("searchcriteria");
       
        Boolean searchInitiatedValue = (Boolean) options.get("issearchinitiated");
        // A missing flag means an unpaged request. Every matching artifact is listed and pageCount
        // is reported as 1.
        boolean isSearchInitiated = searchInitiatedValue == null ? false :  searchInitiatedValue.booleanValue();
        
        
        boolean needsCoordinates = true;
        boolean includeAllCoordinates = true;
        boolean needsId = false;
        // This default is kept only when there is no search criteria. Otherwise the pageSize
        // option replaces it.
        long pageSize = 500; 
        long firstRecordCount = 0;
        long lastRecordCount = 0;
        
        boolean isValidCriteria = !StringUtils.isNull(searchCriteria); 
        

        long pageNumber = 0;
        if (isValidCriteria) {
            // The pageNumber option must be present whenever search criteria is given. Page
            // numbers start at 1.
            pageNumber = NumberUtils.getLongValue(options.get("pageNumber").toString());
        } 
        List list = new ArrayList();
        Map dataMap = new HashMap();
        // "more" starts as "false". It flips to "true" only when a match is found after the
        // current page is already full.
        dataMap.put(KEY_MORE_RECORDS, BOOLEAN_STRING[1]);
        
        IArtifactLayer layer = this.getArtifactLayer();
       
        ArtefictSearchCriteria econCriteria = null;
       
        if (isValidCriteria) {
            searchCriteria = (String) options.get("searchcriteria");
            // The option must be an Integer and must be positive, because the match count is
            // divided by it when computing pageCount.
            pageSize = ((Integer) options.get(PARAM_PAGE_SIZE)).intValue();
            Filtercriteria filterCriteria = CastorUtils.unmarshalString(searchCriteria,
                    Filtercriteria.class);
            for (int i = 0; i < filterCriteria.getFilterbeanCount(); i++) {
                if (ArtifactUtils.getDashboardAttributeDisplayFormats(layer, dashboardId, filterCriteria.getFilterbean(i)
                        .getPropertyname())) {
                    
                    /* percentage formatted attributes are compared as fractions */
                    if (filterCriteria.getFilterbean(i).getComparatorvalue().indexOf(",") < 0) {
                        // A single value such as "25" becomes "0.25". Comma-separated values are
                        // left unchanged. A non-numeric value throws NumberFormatException. The
                        // rescale must happen before buildSearchCriteria reads the filter beans.
                        Double value = Double.parseDouble(filterCriteria.getFilterbean(i).getComparatorvalue()) / 100;
                        filterCriteria.getFilterbean(i).setComparatorvalue(value.toString());
                    }
                    
                }
                
            }
            econCriteria = SearchUtils.buildSearchCriteria((String) options.get("ecosid"), (String) options
                    .get("artefactname"), filterCriteria);
        }
        // Record positions are 1-based and inclusive. For example, page 3 with pageSize 500 covers
        // matches 1001 to 1500.
        firstRecordCount = ((pageNumber - 1) * pageSize) + 1;
        lastRecordCount = pageNumber * pageSize;
        if (layer != null) {
            // The layer is given null criteria when none was supplied. In that case the loop below
            // is skipped and the artifact list stays empty.
            layer.setSearchCriteria(econCriteria);
            String[] attributeNames = ArtifactUtils.getDashboardAttributeNames(layer, dashboardId);
            try {
                List artefacts = layer.getArtefacts();
                int numArtefacts = artefacts == null ? 0 : artefacts.size();
                int totalArtefactFound = 0;
                String[] attrDisplayNames = null;
                if (econCriteria != null) {
                    for (int i = 0; i < numArtefacts; i++) {
                        // Every match is counted, including those outside the requested page, so
                        // that pageCount reflects the whole result.
                        if (SearchUtils.matchesSearchCriteria(econCriteria, (IArtifact) artefacts.get(i), false)
                                && !StringUtils.isNull(searchCriteria)) {
                            totalArtefactFound++;
                            // Once the page is full, any further matches are only counted and mark
                            // "more" as true.
                            if (isSearchInitiated && list.size() >= pageSize) {
                                dataMap.put(KEY_MORE_RECORDS, BOOLEAN_STRING[0]);
                            } else { 
                                IArtifact artefact = (IArtifact) artefacts.get(i);
                                Map aMap = new HashMap();
                                // Unpaged requests add every match. Paged ones add only matches
                                // whose running count lies between firstRecordCount and
                                // lastRecordCount.
                                if (!isSearchInitiated || (totalArtefactFound >= firstRecordCount 
                                        && totalArtefactFound <= lastRecordCount)) {
                                    // Column names are resolved once and then reused.
                                    // Dashboard-configured names win. Names from the artifact
                                    // definition are taken only when the artifact at layer index 0
                                    // is being added.
                                    if (attrDisplayNames == null || attrDisplayNames.length == 0) {
                                        if (attributeNames == null || attributeNames.length == 0) {
                                            if (i == 0) {
                                                attrDisplayNames = ArtifactUtils.getAttributeNames(artefact, ecoexpml,
                                                        artifactName);
                                            }
                                        } else {
                                            attrDisplayNames = attributeNames;
                                        }
                                    }
                                    appendAttributes(aMap, artefact, attrDisplayNames, needsCoordinates, 
                                            includeAllCoordinates, needsId);
                                    // The geo attributes are merged after appendAttributes, so any
                                    // key with the same name overwrites coordinates, id or the
                                    // selection flag.
                                    if (artefact instanceof IGeoArtifact) {
                                        aMap.putAll(((IGeoArtifact) artefact)
                                                .getAttributesMap());
                                    }
                                    list.add(aMap);
                                }

                            }
                        }
                    }
                }
                // This is ceiling division. For example, 1001 matches with pageSize 500 give 2 + 1
                // = 3 pages, and 0 matches give 0 pages.
                long pageCount = (totalArtefactFound / pageSize) + (totalArtefactFound % pageSize > 0 ? 1 : 0);
                if (!isSearchInitiated) {
                    pageCount = 1;
                }
                dataMap.put(KEY_PAGE_COUNT, pageCount);
                dataMap.put("artifacts", list);
                dataMap.put(PARAM_PAGE_NUMBER, pageNumber);
                
                
                presentation = dataMap;
            } catch (Exception e) {
                // Any failure while searching is rethrown unchecked, with the cause's message
                // included.
                throw new EHRuntimeException("Error [" + e.getLocalizedMessage()
                        + "] occurred while searching the Artifact Selction Dashboard ", e);
            }
        } else {
            // Without a layer, the result is an empty map with no "more", "pageCount" or
            // "artifacts" keys.
            presentation = new HashMap();
        }
        return presentation;
    }
    

    /**
     * This method will put the artifact's coordinates, selection flag and id into the attributes map.
     * 
     * @param attributes attributes map which holds the artifacts attributes value objects
     * @param artifact Artifact object whose attributes are added
     * @param attributeNames List of names of attributes, can be null
     * @param needsCoordinates True if coordinates needs to be rendered.
     * @param includeAllCoordinates True if all coordinates needs to be rendered
     * @param needsId True if id of the Artifact needs to be rendered.
     */
    private void appendAttributes(Map attributes, IArtifact artifact, String[] attributeNames,
            boolean needsCoordinates, boolean includeAllCoordinates, boolean needsId) {
        if (artifact != null) {
            if (attributes == null) {
                attributes = new HashMap();
            }
            if (needsCoordinates && artifact instanceof IGeoArtifact) {
                Coordinate[] coordinates = ((IGeoArtifact) artifact).getCoordinates();
                if (coordinates != null && coordinates.length > 0 && coordinates[0] != null) {
                    // When includeAllCoordinates is true, every coordinate is written. Otherwise
                    // only the first coordinate is written.
                    attributes.put(ATTR_COORDINATES, includeAllCoordinates ? 
                            CoordinateUtils.getCoordinatesAsString(coordinates) : coordinates[0].toString());
                }
            }
            // Every row starts as "false" (not selected).
            attributes.put(FLAG_ARTIFACT_SELECTION, BOOLEAN_STRING[1]);
            if (needsId) {
                // render always passes false here, so search rows carry no id entry.
                attributes.put("id", artifact.getId());
            }
        }
    }

    /**
     * Return true if the passed element value is valid.
     * 
     * @param values the element values.
     * 
     * @return true if valid.
     */
    protected boolean isValid(ClassField[] values) {
        // Every value is accepted.
        return true;
    }
}
