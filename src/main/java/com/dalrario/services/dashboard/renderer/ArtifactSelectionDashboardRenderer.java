package com.dalrario.services.dashboard.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.NumberUtils;
import com.obrerex.utils.ClassField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This class renders the basic information related to the artifacts in the selected region.
 * 
 */
public class ArtifactSelectionDashboardRenderer extends BaseArtifactXMLRenderer {
    /* Xml element Names */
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

    /** Key of the rendered artifacts list in the result. */
    public static final String KEY_RESULTS = "artifacts";

    /** Formatter date/time object. */
    protected SimpleDateFormat sdf = null;

    /** date field date format. */
    protected SimpleDateFormat dateFieldSDF = null;

    /**
     * {@inheritDoc}
     */
    public Object render(Map options) {
        String dashboardId =  (String) options.get("dashboardid");

        long maxRec = 10;
        Object presentation = null;
        Map dataMap = new HashMap();
        IArtifactLayer layer = this.getArtifactLayer();
        // The option is read as a String. A value of zero or less means no row limit.
        long selectionMax = NumberUtils.getLongValue((String) options
                .get(PARAM_SELECTION_MAX));
        String[] attributeNames = null;
        if (layer != null) {
            attributeNames = ArtifactUtils.getDashboardAttributeNames(layer, dashboardId);
        }
        try {
            List list = null;
            // The inherited bounding box decides the source. If it is set, the layer's artifacts
            // are filtered by area. Otherwise the IDs stored in the session by
            // ArtifactSelectionSyncDashboardService are used.
            if (bboxCoordinates != null) {
                 list = renderFromMap(layer, selectionMax, 
                        dashboardId, attributeNames);
            } else {            
                list = renderFromSession(layer, selectionMax, 
                    dashboardId, attributeNames);
            }
            // Both helpers always return a list, so the "artifacts" key is present whenever no
            // exception occurs.
            if (list != null) {
                dataMap.put(KEY_RESULTS, list);
            }
            presentation = dataMap;
        } catch (Exception e) {
            // Any failure is rethrown unchecked, with the cause's message included.
            throw new EHRuntimeException("Error [" + e.getLocalizedMessage()
                    + "] occurred while rendering the Artifact selection dashboard  ", e);
        }
        return presentation;
    }

    /**
     * Render the data form the session based on the selection.
     * @param layer artifact layer.
     * @param maxApply the maximum number of display records.
     * @param dashboardId dashboard Id
     * @param attrDisplayNames attribute display names. 
     * @return the list of object to render.
     */
    private List<Map> renderFromSession(IArtifactLayer layer, long maxApply
            , String dashboardId, String[] attrDisplayNames) {
        // These IDs are written by ArtifactSelectionSyncDashboardService under this shared key. If
        // the key is absent, the result is an empty list.
        List ids = (List) this.getSession(sessionId).get(
                ArtifactSelectionSyncDashboardService.ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS);

        int size = ids == null ? 0 : ids.size();
        String attrValue = null;
        Object value = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Rows follow the order of the stored IDs, not the layer's order.
            IArtifact artefact = layer.getArtefact((String) ids.get(i));
            // At most maxApply rows are returned. For example, maxApply 10 gives 10 rows.
            if (maxApply > 0 && list.size() >= maxApply) {
                break;
            }
            Map aMap = new HashMap();
           
                    // Fallback column names are taken only from the first selected ID, at index 0.
                    if (attrDisplayNames == null || attrDisplayNames.length == 0) {
                        if (i == 0) {
                            attrDisplayNames = ArtifactUtils.getAttributeNames(artefact, ecoexpml,
                                    artifactName);
                        }
                    }
                    appendAttributes(aMap, artefact, attrDisplayNames);
                    if (artefact instanceof IGeoArtifact) {
                        // Geo attributes are merged after appendAttributes, so any key with the
                        // same name overwrites coordinates, id or the selection flag.
                        aMap.putAll(((IGeoArtifact) artefact).getAttributesMap());
                    }
                    list.add(aMap);
        }
        return list;
    }

    /**
     * Render the artifacts of the layer which lie within the selected bounding box.
     * @param layer artifact layer.
     * @param maxApply the maximum number of display records.
     * @param dashboardId dashboard Id
     * @param attrDisplayNames attribute display names. 
     * @return the list of object to render.
     */
    private List<Map> renderFromMap(IArtifactLayer layer, long maxApply, 
            String dashboardId, String[] attrDisplayNames) {
        List list = new ArrayList();
        List artefacts = layer.getArtefacts();
        int numArtefacts = artefacts == null ? 0 : artefacts.size();
        String attrValue = null;
        Object value = null;
        for (int i = 0; i < numArtefacts; i++) {
            IArtifact artefact = (IArtifact) artefacts.get(i);
            // At most maxApply rows are returned. For example, maxApply 10 gives 10 rows, the
            // same as renderFromSession returns.
            if (maxApply > 0 && list.size() >= maxApply) {
                break;
            }
            Map aMap = new HashMap();
            // Only geo artifacts are tested against the box. All other artifacts are always
            // included.
            if (artefact instanceof IGeoArtifact && bboxCoordinates != null) {
                if (!((IGeoArtifact) artefact).within(bboxCoordinates)) {
                    /* skip geo artifacts outside the bounding box */
                    continue;
                }
            }
            // Fallback column names are taken only when the artifact at layer index 0 is reached
            // without being skipped by the box test.
            if (attrDisplayNames == null || attrDisplayNames.length == 0) {
                if (i == 0) {
                    attrDisplayNames = ArtifactUtils.getAttributeNames(artefact, ecoexpml,
                            artifactName);
                }
            }
            appendAttributes(aMap, artefact, attrDisplayNames);
            if (artefact instanceof IGeoArtifact) {
                aMap.putAll(((IGeoArtifact) artefact).getAttributesMap());
            }
            list.add(aMap);
        }
        return list;
    }
    
    /**
     * This method will put the artifact's coordinates, selection flag and id into the attributes map.
     * 
     * @param attributes attributes map which holds the artifacts attributes value objects
     * @param artifact Artifact object whose attributes are added
     * @param attributeNames List of names of attributes, can be null
     */
    private void appendAttributes(Map attributes, IArtifact artifact, String[] attributeNames) {
        if (artifact != null) {
            if (attributes == null) {
                attributes = new HashMap();
            }
           
            if (artifact instanceof IGeoArtifact) {
                Coordinate[] coordinates = ((IGeoArtifact) artifact).getCoordinates();
                if (coordinates != null && coordinates.length > 0 && coordinates[0] != null) {
                    // Unlike the search renderer, all coordinates are always written here.
                    attributes.put(ATTR_COORDINATES, 
                            CoordinateUtils.getCoordinatesAsString(coordinates));
                }
            }
            // Every row starts as "false" (not selected), and the id is always included.
            attributes.put("ArtifactSelected", "false");
            attributes.put("id", artifact.getId());
        }
    }
    
    /**
     * Return true if the passed element value is valid.
     * @param values the element values.
     * @return true if valid.
     */
    protected boolean isValid(ClassField[] values) {
        return true;
    }


    /**
     * This method returns the value of the specified attribute as string. This method formats the
     * date and escapes XML characters.
     * 
     * @param attributeName Name of the attribute
     * @param feature Feature object which owns the attribute
     * @return String representation value of the attribute
     */
    protected String getAttributeValue(String attributeName, IArtifact feature) {
        String valueString = null;
        Object attributeValueObj = ArtifactUtils.getAttributeValue(attributeName, feature);
        if (attributeValueObj instanceof Date) {
            // The formatter is created lazily and kept on the instance. SimpleDateFormat holds
            // mutable state, so this instance must not format dates for concurrent threads.
            if (sdf == null) {
                sdf = new SimpleDateFormat(DATE_FORMAT);
            }
            valueString = sdf.format(attributeValueObj);
        } else if (attributeValueObj != null) {
            valueString = attributeValueObj.toString();
        }

        // Null values become an empty string. All other values are XML-escaped, so "a<b" becomes
        // "a&lt;b".
        return attributeValueObj != null ? StringEscapeUtils.escapeXml(valueString) : "";

    }
}
