package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.artifact.event.ArtifactEvent;
import com.obrerex.magma.artifact.event.IArtifactListener;
import com.obrerex.magma.models.Feature;
import com.obrerex.utils.ClassField;
import com.dalrario.analytics.IAnalyticalData;
import com.dalrario.cep.ICEPEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * Base interfrace for all the artifcats
 * 
 * 
 */
public interface IArtifact extends ITimeInstancable,ISearchable,Serializable,
        Cloneable, ICEPEvent, IAnalyticalData {

    /**
     * Used by IArtifactLayer.getArtefact(String) to look up an artifact.
     */
    public void setId(String id);

    public String getId();

    /**
     * to set the name of the artifiact
     * 
     * 
     * @param name
     *            name of the artifiact
     */
    public void setName(String name);

    /**
     * to get the name of the artifiact
     * 
     * 
     * @return name name of the artifiact
     */
    public String getName();

    /**
     * ExcelExpressionManager uses this as the runtime sheet row, so it must be non-negative.
     */
    public int getIndex();

    public void setIndex(int index);

    /**
     * The name of the layer that holds this artifact.
     */
    public String getLayerName();

    /**
     * to set the name of the parent layer
     * 
     */
    public void setLayerName(String layerName);

    /**
     * Add a listener for this artifact
     * 
     * 
     * @param listener
     *            listener for this artifact
     */
    public void addListener(IArtifactListener listener);

    /**
     * fires the artifact event
     * 
     * 
     * @param event
     *            the event
     */
    public void fireEventOccurred(ArtifactEvent event);

    /**
     * has Time
     * 
     * 
     * @return boolean
     */
    public boolean hasTime();

    /**
     * has an attribute with the given name
     * 
     * 
     * @return boolean
     */
    public boolean hasAttribute(String attributeName);

    /**
     * Attribute names as an array; getAttributesMap gives names and values together.
     */
    public String[] getAttributeNames();

    /**
     * Add atribute and its value, atribute name and attribute value is stored
     * as key value pair
     * 
     * 
     * @param attributeName
     *            atribute name
     * @param attributeValue
     *            value of the atribute
     */

    public void addAttribute(String attributeName, Object attributeValue);
    /**
     * Add atributes, atribute name and attribute value
     * 
     * 
     * @param attributeNames
     *            attributeNames
     * @param attributeValues
     *            attributeValues
     */
    public void addAttributes(String[] attributeNames, Object[] attributeValues);

    /**
     * Attributes as ClassField entries, unlike getAttributesMap, which returns them as a
     * name-to-value map.
     */
    public ClassField[] getAttributes();
    /**
     * get Map of all atributes
     * 
     * @return Map of all atributes
     */
    public Map<String, Object> getAttributesMap();

    /**
     * get atribute
     * 
     * 
     * @param attributeName
     *            atribute name
     * @return Object value of the atribute
     */
    public Object getAttribute(String attributeName);

    /**
     * get atribute value
     * 
     * @param attributeName
     *            atribute name
     */
    public Object getAttributeValue(String attributeName);
    
    /**
     * Same lookup as getAttributeValue, but returns the value as text.
     */
    public String getAttributeValueAsString(String attributeName);

    /**
     * get number of atributes
     * 
     * 
     * @return number of atributes
     */
    public int getNoOfAttributes();

    /**
     * Add formatting information.
     * 
     * 
     * @param attributeName
     *            name of the attribute
     * @param format
     *            the format
     */
    public void addFormattedAttribute(String attributeName, String format);

    /**
     * Remove the formatting information of the attribute
     * 
     * 
     * @param attributeName
     *            name of the attribute
     */
    public void removeFormattedAttribute(String attributeName);

    /**
     * Formatted attribute information exists or not?
     * 
     * 
     * @param attributeName
     *            attribute name
     * @return true if an attribute with same name exists
     */
    public boolean hasFormattedAttribute(String attributeName);

    /**
     * Retrieve the formatted value of the given attribute
     * 
     * 
     * @param attributeName
     *            name of the attribute
     * @return the formatted value of the attribute value
     */
    public String getFormattedAttributeValue(String attributeName);

    /**
     * Visualizations are keyed by name, and the same name is used by the remove and get methods
     * below.
     */
    public void addVisualization(String visualizationName, Feature feature);

    public void removeVisualization(String visualizationName);

    public String[] getVisualizationTypes();

    public Feature getVisualization(String visualizationName);
}
