/*
 * Renders the layer's artifacts as one attribute element each, carrying configured attribute
 * values and optionally coordinates and id, inside an attributes element. render reads option
 * flags from params, optionally rewrites and applies a searchcriteria filter, then keeps only
 * artifacts that pass the bounding box, the session selection and the start and end date window,
 * widening minDate and maxDate as it goes. toXML writes each kept artifact through
 * getAttributeValue, which formats dates and decimals, while getDateFieldValue supplies the date
 * used for the window. Optional attribute definitions are placed before the attributes element and
 * time elements after it.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.dalrario.dashboard.search.Filtercriteria;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ArtifactDashboardRenderer extends BaseDashboardRenderer {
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
     * Shared default formatter with pattern MM/dd/yyyy HH:mm:ss, created lazily and used both to
     * print Date attributes and as the fallback parser in getDateFieldValue.
     */
    protected SimpleDateFormat sdf = null;

    /**
     * Parser for dateField values, built once from dateFieldDateFormat on first use, or set to sdf
     * when no format is configured; later calls reuse it.
     */
    protected SimpleDateFormat dateFieldSDF = null;

    @Override
    public StringBuffer render(final Map params) {
        int i, noOfArtefacts;
        StringBuffer xmlBuffer = null;
        final String ecoExpModel = (String) params.get("ecoexpmodel");
        final String dashboardId = (String) params.get("dashboardid");
        IArtifact artifact;
        Date artifactDate, currentDate;
        artifactDate = currentDate = null;
        String searchCriteriaText = null;
        List filteredArtefacts = null;
        boolean needsCoordinates = false;
        boolean includeAllCoordinates = false;
        final IArtifactLayer layer = getArtifactLayer();
        // includeallcoordinates implies needscoordinates, so either flag adds coordinates, but
        // only includeallcoordinates makes all of them appear rather than just the first.
        String param = (String) params
                .get(PARAM_NEEDS_COORDINATES);
        if (param != null) {
            needsCoordinates = StringUtils.getBoolean(param);
        }
        param = (String) params.get(PARAM_INCLUDE_ALL_COORDINATES);
        if (param != null) {
            includeAllCoordinates = StringUtils.getBoolean(param);
            // If all the co-ordinates needs to be send then include the
            // co-ordinates as well.
            if (includeAllCoordinates) {
                needsCoordinates = true;
            }
        }
        // needsid is read here but converted to a boolean only after the search criteria are
        // prepared.
        param = (String) params.get(PARAM_NEEDS_ID);
        boolean needsId = false;
        String[] attributeNameArray = null;
        ArtefictSearchCriteria artefictSearchCriteria = null;
        // The filter is changed in place before criteria are built: updateFilter first turns
        // time-zone aware date values into server dates, then the loop below scales some
        // comparator values.
        if (!StringUtils.isNull((String) params.get("searchcriteria"))) {
            filteredArtefacts = new ArrayList();
            searchCriteriaText = (String) params.get("searchcriteria");
            final Filtercriteria filterCriteria = CastorUtils.unmarshalString(searchCriteriaText, Filtercriteria.class);
            updateFilter(filterCriteria);
            Double percentage;
            // For a property where getDashboardAttributeDisplayFormats returns true and whose
            // comparator value holds no comma, the value is divided by 100 and written back, so
            // "25" becomes "0.25"; values containing a comma are left as they are. A single
            // non-numeric value makes parseDouble throw NumberFormatException.
            for (i = 0; i < filterCriteria.getFilterbeanCount(); i++) {
                if (ArtifactUtils.getDashboardAttributeDisplayFormats(layer, dashboardId, filterCriteria.getFilterbean(i).getPropertyname()) && filterCriteria.getFilterbean(i).getComparatorvalue().indexOf(",") < 0) {
                    percentage = Double.parseDouble(filterCriteria.getFilterbean(i).getComparatorvalue()) / 100;
                    filterCriteria.getFilterbean(i).setComparatorvalue(percentage.toString());
                }
            }
            artefictSearchCriteria = SearchUtils.buildSearchCriteria((String) params.get("ecosid"), (String) params.get("artefactname"), filterCriteria);
        }
        if (param != null) {
            needsId = StringUtils.getBoolean(param);
        }
        if (layer != null) {
            // Attribute names come from the dashboard configuration; if it gives none, the names
            // of the first artifact visited are used for every row.
            attributeNameArray = ArtifactUtils.getDashboardAttributeNames(layer, dashboardId);
            List ids = null;
            // Selected artifact ids shared through the session; null or empty means every artifact
            // counts as selected.
            ids = (List) session.get("$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$");
            boolean ignoreSelection = ids == null || ids.size() == 0;
            try {
                List artefacts = null;
                artefacts = layer.getArtefacts();
                noOfArtefacts = artefacts == null ? 0 : artefacts.size();
                // With search criteria, matching artifacts are collected first and the output loop
                // below walks that list instead of the full layer list.
                if (!StringUtils.isNull(searchCriteriaText)) {
                    for (i = 0; i < noOfArtefacts; i++) {
                        if (SearchUtils.matchesSearchCriteria(artefictSearchCriteria, (IArtifact) artefacts.get(i), false) && !StringUtils.isNull(searchCriteriaText)) {

                            filteredArtefacts.add(artefacts.get(i));
                        }
                    }
                }
                artifact = null;
                xmlBuffer = new StringBuffer("<" + getParentNode() + ">");
                currentDate = null;
                noOfArtefacts = StringUtils.isNull(searchCriteriaText) ? noOfArtefacts : filteredArtefacts.size();
                for (i = 0; i < noOfArtefacts; i++) {
                    if (!StringUtils.isNull(searchCriteriaText)) {
                        artifact = (IArtifact) filteredArtefacts.get(i);
                    } else {
                        artifact = (IArtifact) artefacts.get(i);
                    }
                    if (attributeNameArray == null || attributeNameArray.length == 0) {
                        if (i == 0) {
                            attributeNameArray = ArtifactUtils.getAttributeNames(artifact, ecoExpModel, artifactName);
                        }
                    }
                    // Check for the BBOX
                    if (!(artifact instanceof IGeoArtifact) || (bboxCoordinates == null || ((IGeoArtifact) artifact).within(bboxCoordinates))) {
                        // check for the selected artefact
                        if ((ignoreSelection || ids.contains(artifact.getId()))) {
                            // The window test uses the dateField value when one is configured.
                            // Otherwise the start time is compared with startDate and, if the date
                            // is still null, the end time with endDate; once a start time is found
                            // it is also the value checked against endDate. An artifact whose date
                            // stays null passes both bounds, and one outside the window is skipped
                            // before minDate and maxDate change.
                            currentDate = null;
                            if (dateField != null) {
                                currentDate = getDateFieldValue(dateField, artifact);
                            }
                            if (startDate != null) {
                                if (currentDate == null) {
                                    currentDate = artifact.getStartTime();
                                }
                                if (currentDate != null && startDate.after(currentDate)) {
                                    continue;
                                }
                            }
                            if (endDate != null) {
                                if (currentDate == null) {
                                    currentDate = artifact.getEndTime();
                                }
                                if (currentDate != null && endDate.before(currentDate)) {
                                    continue;
                                }
                            }
                            // minDate and maxDate widen to cover the dates of rows actually
                            // written; the first dated row sets both.
                            if (currentDate != null) {
                                if (minDate == null) {
                                    minDate = maxDate = currentDate;
                                } else {
                                    minDate = minDate.after(currentDate) ? currentDate : minDate;
                                    maxDate = maxDate.before(currentDate) ? currentDate : maxDate;
                                }
                            }
                            toXML(xmlBuffer, artifact, attributeNameArray, needsCoordinates, needsId, includeAllCoordinates);
                        }
                    }
                }
                xmlBuffer.append("</" + getParentNode() + ">");
                // artifact here is the last one visited by the loop, even if a filter skipped it,
                // or null when the list was empty; the definitions are derived from it.
                StringBuffer buffer = new StringBuffer();
                // If application wants to to have attribute definition then add
                // them to output xml
                if (StringUtils.getBoolean((String) params.get(PARAM_NEEDS_ARTIFACT_DEFINITION))) {
                    addAttributeDefinitions(buffer, artifact, ecoExpModel, artifactName);
                }
                // Final order: optional definition elements, then the attributes block, then
                // whatever addTimeElements appends.
                buffer.append(xmlBuffer);
                addTimeElements(buffer);
                xmlBuffer = buffer;

            } catch (final Exception e) {
                // Any exception during filtering or writing rows is rethrown as an unchecked
                // EHRuntimeException.
                throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while rendering the Summarytable DashboardData ", e);
            }
        } else {
            xmlBuffer = new StringBuffer("");
        }
        return xmlBuffer;
    }

    /**
     * Element names for the wrapper and each row; being protected, they can be overridden by a
     * subclass to rename the output elements.
     */
    protected String getParentNode() {
        return ELEMENT_ATTRIBUTES;
    }

    protected String getChildNode() {
        return ELEMENT_ATTRIBUTE;
    }

    /**
     * Add the specified <code>artifact</code> to the <code>xmlBuffer</code>
     * with the given <code>attributeNames</code> along with the <code>co-ordinates</code> if <b><code>needsCoordinates</code></b> is  <code>true</code>
     * 
     * @param xmlBuffer
     *            Buffer to which the XML needs to be added
     * @param artifact {@link IArtifact} Artifact to be added
     * @param attributeNames {@link String[]} Attributes of the artifact that
     *            needs to be added
     * @param needsCoordinates if set to <code>true</code> then the co-ordinates are
     *            also added to the given <code>xmlBuffer</code>
     */
    private StringBuffer toXML(StringBuffer xmlBuffer, final IArtifact artifact, final String[] attributeNames, final boolean needsCoordinates, final boolean needsId, final boolean includeAllCoordinates) {
        // A null artifact leaves the buffer untouched; a null buffer is replaced by a new one,
        // which the caller only receives through the return value.
        if (artifact != null) {
            IGeoArtifact geoArtifact = null;
            int noOfAttributes = attributeNames == null ? 0 : attributeNames.length;
            if (xmlBuffer == null) {
                xmlBuffer = new StringBuffer();
            }
            xmlBuffer.append("<");
            xmlBuffer.append(getChildNode());
            final String[] attributeRefs = attributeNames;
            // Each configured name becomes an XML attribute whose value is the string
            // getAttributeValue formats for this artifact.
            for (int j = 0; j < noOfAttributes; j++) {
                addAttribute(xmlBuffer, attributeRefs[j], getAttributeValue(attributeRefs[j], artifact));
            }
            // Coordinates are added only for geo artifacts with a non-null first coordinate: that
            // coordinate's toString by default, or the CoordinateUtils string of all coordinates
            // when includeAllCoordinates is set.
            if (needsCoordinates && artifact instanceof IGeoArtifact) {
                geoArtifact = (IGeoArtifact) artifact;
                final Coordinate[] coordinates = geoArtifact.getCoordinates();
                if (coordinates != null && coordinates.length > 0 && coordinates[0] != null) {
                    addAttribute(xmlBuffer, ATTR_COORDINATES, includeAllCoordinates ? CoordinateUtils.getCoordinatesAsString(coordinates) : coordinates[0].toString());
                }
            }
            if (needsId) {
                addAttribute(xmlBuffer, ATTR_ID, artifact.getId());
            }
            xmlBuffer.append("/>");
        }
        return xmlBuffer;
    }

    /**
     * Accepts any attribute set; a subclass can override it.
     */
    protected boolean isValid(final ClassField[] attributes) {
        return true;
    }

    /**
     * Get the date field value from the <code>artifact</code>.
     * 
     * @param attribute
     *            Attribute name
     * @param artifact
     *            {@link IArtifact} artifact
     * @return {@link Date} corresponding to the <code>attribute</code>
     */
    protected Date getDateFieldValue(final String attribute, final IArtifact artifact) {
        // The formatted attribute value, when present, takes precedence over the raw one. A Date
        // is returned as is, and anything else is parsed as text with dateFieldSDF. A parse
        // failure is logged as a warning and yields null, as does a missing value, so render then
        // falls back to the artifact's start or end time.
        Object attributeValue = ArtifactUtils.getAttributeValue(attribute, artifact);
        String value = artifact.getFormattedAttributeValue(attribute);
        if (value != null) {
            attributeValue = value;
        }
        if (attributeValue instanceof Date) {
            return (Date) attributeValue;
        } else if (attributeValue != null) {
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
                return dateFieldSDF.parse(attributeValue.toString());
            } catch (final ParseException e) {
                Logger.warn("Error [" + e.getLocalizedMessage() + "] occurred while parsing the date for [" + attribute + "], value = [" + attributeValue.toString() + "]", ArtifactDashboardRenderer.class);
            }
        }
        return null;
    }

    /**
     * Get the formatted string from the specified <code>artifact</code> for the
     * given <code>attribute</code>
     * 
     * @param attribute
     *            Attribute name
     * @param artifact
     *            {@link IArtifact}
     * @return corresponding to the <code>attribute</code>
     */
    protected String getAttributeValue(final String attribute, final IArtifact artifact) {
        String value = null;
        final Object attributeValue = ArtifactUtils.getAttributeValue(attribute, artifact);
        DisplayField attributeMeta = null;
        String attributeClassName = null;
        // The metadata lookup matches the exact name and stops at the first match;
        // attributeClassName is the declared type used for number formatting below.
        for (DisplayField aMetaData : getArtifactLayer().getAttributeMetaData()) {
            if (aMetaData.getName().equals(attribute)) {
                attributeMeta = aMetaData;
                attributeClassName = attributeMeta.getType().getName();
                break;
            }
        }
        // Date values go through applyTimeZone when the isConsiderUserTimeZone property read from
        // the comma-separated options is true in any case; otherwise, or if that yields null, they
        // are printed with the shared MM/dd/yyyy HH:mm:ss formatter.
        if (attributeValue instanceof Date) {

            String options = null;
            String timeZoneValue = null;
            options = attributeMeta.getOptions();
            if (!StringUtils.isNull(options)) {
                timeZoneValue = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
                if (Boolean.TRUE.toString().equalsIgnoreCase(timeZoneValue)) {
                    value = applyTimeZone((Date) attributeValue);
                }
            }
            if (value == null) {
                if (sdf == null) {
                    sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                }
                value = sdf.format(attributeValue);
            }
        } else if (attributeValue != null) {
            // Non-string values declared as BigDecimal, Double or Float use %f, which gives six
            // decimals in the default locale, so 2.5 becomes 2.500000; all other values use
            // toString.
            if (!(attributeValue instanceof String) && (BigDecimal.class.getName().equals(attributeClassName) || Double.class.getName().equals(attributeClassName) || Float.class.getName().equals(attributeClassName))) {
                value = String.format("%f", attributeValue);
            } else {
                value = attributeValue.toString();
            }
        }
        return value;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obrerex.magma.renderer.dashboard.BaseDashboardRenderer
     * #getRootNode()
     */
    @Override
    protected String getRootNode() {
        return ELEMENT_ROOT;
    }

    /**
     * Emits the three comma-separated lists in the order names, types, display names, even though
     * display names sit at index 1 of the array.
     */
    private void addAttributeDefinitions(final StringBuffer buffer, final IArtifact artifact, final String ecoExpModel, final String artifactName) {
        String[] definitions = getAttributeDefintions(artifact, ecoExpModel, artifactName);
        if (definitions != null && definitions.length > 2) {
            buffer.append("<" + ELEMENT_ATTRIBUTE_NAMES + ">");
            buffer.append(definitions[0]);
            buffer.append("</" + ELEMENT_ATTRIBUTE_NAMES + ">");
            buffer.append("<" + ELEMENT_ATTRIBUTE_TYPES + ">");
            buffer.append(definitions[2]);
            buffer.append("</" + ELEMENT_ATTRIBUTE_TYPES + ">");
            buffer.append("<" + ELEMENT_DISPLAY_NAMES + ">");
            buffer.append(definitions[1]);
            buffer.append("</" + ELEMENT_DISPLAY_NAMES + ">");
        }
    }

    /**
     * Builds three parallel comma-separated strings: index 0 holds attribute names via
     * toXMLAttribute, 1 display names via toWordCase, and 2 type class names, with
     * java.lang.String for a field without a type. A Double field followed by an untyped one gives
     * the types string java.lang.Double,java.lang.String. With no definitions all three entries
     * are null.
     */
    private String[] getAttributeDefintions(final IArtifact artifact, final String ecoExpModel, final String artifactName) {
        StringBuffer displayNamesBuffer = null;
        StringBuffer attributeNamesBuffer = null;
        StringBuffer attributeTypesBuffer = null;
        ClassField[] definitions = ArtifactUtils.getAttributeDefinitions(artifact, ecoExpModel, artifactName);
        int noOfDefinitions = definitions == null ? 0 : definitions.length;
        if (noOfDefinitions > 0) {
            attributeNamesBuffer = new StringBuffer();
            attributeTypesBuffer = new StringBuffer();
            displayNamesBuffer = new StringBuffer();
            for (int i = 0; i < noOfDefinitions; i++) {
                if (i != 0) {
                    attributeNamesBuffer.append(',');
                    displayNamesBuffer.append(',');
                    attributeTypesBuffer.append(',');
                }
                attributeNamesBuffer.append(StringUtils.toXMLAttribute(definitions[i].getName()));
                displayNamesBuffer.append(StringUtils.toWordCase(definitions[i].getName()));
                attributeTypesBuffer.append(definitions[i].getType() == null ? String.class.getName() : definitions[i].getType().getName());
            }
        }
        String[] attributeDefintions = new String[3];
        attributeDefintions[0] = attributeNamesBuffer != null ? attributeNamesBuffer.toString() : null;
        attributeDefintions[1] = displayNamesBuffer != null ? displayNamesBuffer.toString() : null;
        attributeDefintions[2] = attributeTypesBuffer != null ? attributeTypesBuffer.toString() : null;
        return attributeDefintions;
    }

    /**
     * Rewrites the comparator value of each Date-typed filter whose attribute metadata has the
     * isConsiderUserTimeZone option set to true, converting it with getServerDate from the
     * datasourceTimeZoneOffset option and getUserTimeZone(). Filters of other types, or without
     * that metadata or option, keep their values.
     */
    private void updateFilter(final Filtercriteria filterCriteria) {
        for (int i = 0; i < filterCriteria.getFilterbeanCount(); i++) {
            if (filterCriteria.getFilterbean(i).getPropertytype().equals(Date.class.getName())) {
                DisplayField attributeMeta = null;
                for (final DisplayField aMetaData : getArtifactLayer().getAttributeMetaData()) {
                    if (aMetaData.getName().equals(filterCriteria.getFilterbean(i).getPropertyname())) {
                        attributeMeta = aMetaData;
                        break;
                    }
                }
                String options = null;
                String datasourceTimeZone = null;
                String timeZoneValue = null;
                options = attributeMeta == null ? null : attributeMeta.getOptions();
                if (!StringUtils.isNull(options)) {
                    timeZoneValue = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
                    if (Boolean.TRUE.toString().equalsIgnoreCase(timeZoneValue)) {

                        datasourceTimeZone = StringUtils.getPropertyValue("datasourceTimeZoneOffset", ",", options);
                        filterCriteria.getFilterbean(i).setComparatorvalue(getServerDate(filterCriteria.getFilterbean(i).getComparatorvalue(), datasourceTimeZone, getUserTimeZone()));
                        // Moves on to the next filter, so every such date filter is converted.
                        continue;

                    }
                }
            }
        }
    }

}
