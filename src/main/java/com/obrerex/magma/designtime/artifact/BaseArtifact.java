package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.artifact.event.ArtifactEvent;
import com.obrerex.magma.artifact.event.IArtifactListener;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.GUIDCreate;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * An artifact expresses several visualization entities in a specified
 * way through a common meta information. This is a base artifact to
 * which custom attributes could be added during runtime.
 * Clients can develop custom artifact(Ex: Station, Shelter, Flight etc., ) 
 * through this base.
 *
 */
public abstract class BaseArtifact implements IArtifact {
    
    /**
     * Key that getValue answers from the id field instead of from the attributes.
     */
    private static final String ID = "id";

    /**
     * Maps each listener type to an array of listeners. It is created on the first accepted add.
     */
    private Map listenersMap = null; 

    private Map<String, Feature> visualizationsMap = null;
    
    /**
     * Artifact id.
     */
    private String id;
    private String name;
    private int index;
    private String layerName;

    /**start time of this artifact.*/
    private Date startTime;
    /**end time of this artifact.*/
    private Date endTime;
    
    private boolean hasTime;

    private boolean matchesSearch;
    private int searchRelevancy;
    
    private Map<String,Object> attribute = null;
    
    private Map<String,String> formattedAttributesMap = null;
    
    /**
     * Creates a <code>Artifact</code> with a generated id.
     */
    public BaseArtifact() {
        // Every new artifact starts with a generated id, which setId may replace.
        setId(GUIDCreate.create(32));
    }
    public String getId() {
        return id;
    }
    public void setId(int id) {
        this.id = String.valueOf(id);
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    public String getLayerName() {
        return layerName;
    }
    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * Get unique Id of the event
     */
    public int getEventId() {
    	return StringUtils.getInt(getId());
    }

    /**
     * Get the name of the event/listener
     */
    public String getEventName() {
        return getLayerName();
    }
    
    /**
     * Link to the listener of the artifact
     */
    public void addListener(IArtifactListener listener) {
        String listenerType = listener.getType();
        // A listener whose type StringUtils.isNull rejects is never registered and so never
        // receives events.
        if(!StringUtils.isNull(listenerType)) {
        	IArtifactListener listeners[] = listenersMap == null ? null : (IArtifactListener[]) listenersMap.get(listenerType);
    		// The returned array replaces the stored one for this type. A null result leaves the
    		// map unchanged.
    		listeners = ArrayUtils.add(listeners, listener);
            if(listeners != null){
            	if(listenersMap == null)
            		listenersMap = new HashMap();
                listenersMap.put(listenerType, listeners);	
        	}
        }
    }

    /**
     * Notifes all the listeners based on the artifact event type.
     */
    public void fireEventOccurred(ArtifactEvent event) {
    	if(event == null)
    		return;
    	IArtifactListener listeners[] = getListeners(event.getType());
        int length = listeners == null ? 0 : listeners.length;
        if(length > 0) {
        	// The source is set only when at least one listener exists, so an event with no
        	// listeners keeps whatever source it had.
        	event.setSource(this);
        	for(int i=0; i < length; i++)
        		listeners[i].eventOccurred(event);
        }
    }

    /**
     * This method returns array of listeners based on the artifact event type.
     * 
     * @param eventType Artifact event type
     * @return IArtifactListener[] An array of listeners based on the artifact event type
     * @see IArtifactListener
     */
    protected IArtifactListener[] getListeners(String eventType) {
    	// A null event type and an empty registry both give null, not an empty array.
    	return eventType != null && listenersMap != null ? (IArtifactListener[])listenersMap.get(eventType) : null;
    }
    
	public Date getEndTime() {
		return endTime;
	}
	
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Returns the stored flag, which is independent of the dates. hasTime() derives its answer
	 * from the dates instead.
	 */
	public boolean isHasTime() {
		return hasTime;
	}
	
	public void setHasTime(boolean hasTime) {
		this.hasTime = hasTime;
	}
	
	public Map getListenersMap() {
		return listenersMap;
	}
	
	public void setListenersMap(Map listenersMap) {
		this.listenersMap = listenersMap;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public void setTimeSpan(Date startTime, Date endTime) {
        setStartTime(startTime);
        setEndTime(endTime);
    }
	
    public void setTimeSpan(String startTime, String endTime, String format) {
        // The same format parses both the start and the end.
        setTimeSpan(startTime, format, endTime, format);
    }
    public void setTimeSpan(String startTime, String startTimeFormat, String endTime, String endTimeFormat) {
        setTimeSpan(DateUtils.getDate(startTime, startTimeFormat), DateUtils.getDate(endTime, endTimeFormat));
    }
    public void setTime(Date date){
    	// A single instant sets both ends, so hasTime() is true for any non-null date.
    	setStartTime(date);
    	setEndTime(date);
    }
    public void setTime(String time, String format){
    	setTime(DateUtils.getDate(time, format));
    }
	
    public boolean hasTime() {
        return startTime != null || endTime != null;
    }

    public void setMatchesSearchCriteria(boolean matchesCriteria) {
        this.matchesSearch = matchesCriteria;
    }
    
    public boolean matchesSearchCriteria() {
        return matchesSearch;
    }
    
    /**
     * Sets the relevancy percentage of this artifact for a 
     * specific spatial search operation.
     * 
     * @param searchRelevancy Relevancy percentage for quick search.
     */
    public void setSearchRelevancyPercentage(int searchRelevancy) {
        this.searchRelevancy = searchRelevancy;
    }
    
    /**
     * Gets the relevancy percentage of this artifact for a 
     * specific spatial search operation.
     * 
     * @return Relevancy in percentage for quick search.
     */
    public int getSearchRelevancyPercentage() {
        return searchRelevancy;
    }
    
    public String[] getAttributeNames() {
        // Returns null rather than an empty array when no attribute has ever been added.
        return attribute != null ? attribute.keySet().toArray(new String[attribute.size()]) : null;
    }

    /**
     * Adds attribute name/value pairs to the attribute map.
     * @param attributeNames name/s of the datainfo.
     * @param attributeValues value/s of datainfo.
     */
    public void addAttributes(String[] attributeNames, Object[] attributeValues) {
        // Pairs are taken up to the shorter array. For example, 3 names and 2 values add two
        // attributes.
        int l1 = attributeNames == null ? 0 : attributeNames.length;
        int l2 = attributeValues == null ? 0 : attributeValues.length;
        for(int i = 0; i < l1;i++){
            if(i > l2-1)return;
            addAttribute(attributeNames[i], attributeValues[i]);
        }
    }

    
    /**
    * Checks if a specified data/information exists for the datainfo name. 
    * @param attributeName name of the data/information.
    * @return <code>true</code> if a specified data/information exists for the datainfo name.
    * <code>false</code> otherwise.
    */
    public boolean hasAttribute(String attributeName) {
        return attribute != null && attributeName != null && attribute.containsKey(attributeName);
    }

    /**
     * Adds a datainfo name/value pair to the attribute map.
     * @param attributeName name of the datainfo.
     * @param attributeValue value of the datainfo.
     */
    public void addAttribute(String attributeName, Object attributeValue) {
        if(!StringUtils.isNull(attributeName)){
            if(attribute == null) {
                attribute = new HashMap<String,Object>();
            }
            // Names are trimmed on store but not on lookup, so " a " is stored as "a" and found
            // only by "a".
            attributeName = attributeName.trim();
            attribute.put(attributeName, attributeValue);
        }
    }
    
    /**
     * Returns the attribute value for the specified name as a string.
     * 
     * @param attributeName name of the datainfo.
     * @return the value as a string, or an empty string if there is no value.
     */
    public String getAttributeValueAsString(String attributeName) {
        Object tempValue = getAttributeValue(attributeName);
        // A missing attribute and a null value both give "".
        return tempValue == null ?"":tempValue.toString();
    }
    
    /**
     * Returns type <code>Object<code> for the specified name.
     * 
     * @param attributeName name of the datainfo.
     * @return type <code>Object<code> for the specified attribute name.
     */
    public Object getAttribute(String attributeName) {
        return getAttributeValue(attributeName);
    }
    
    /**
     * Returns the attribute value for the specified name.
     * 
     * @param attributeName name of the datainfo.
     * @return the value for the specified attribute name.
     */
    public Object getAttributeValue(String attributeName) {
        return attribute != null ? attribute.get(attributeName) : null;
    }
    
    public Map<String,Object> getAttributesMap() {
        return attribute;
    }

    public ClassField[] getAttributes() {
        int length = getNoOfAttributes(); 
        // Array order follows HashMap iteration, not insertion order.
        if (attribute != null && length > 0) {
            ClassField arrAttribute[] = new ClassField[getNoOfAttributes()];
            Iterator iEntries = null;
            iEntries = attribute.entrySet().iterator();
            int i = 0;
            Map.Entry me = null;
            Object value = null;
            while(iEntries.hasNext()) {
                me = (Entry) iEntries.next();
                value = me.getValue();
                arrAttribute[i] = new ClassField();
                arrAttribute[i].setName((String) me.getKey());
                arrAttribute[i].setValue(value);
                // A null value is reported with type String.
                arrAttribute[i].setType(value == null ? String.class : value.getClass());
                i++;
            }
            return arrAttribute;
        }
        return null;
    }

    public Object getValue(String key) {
        // "id" is read from the id field. Every other key goes through ArtifactUtils.
        if(ID.equals(key))return getId();
        return ArtifactUtils.getAttributeValue(key, this);
    }
    
    public int getNoOfAttributes() {
        return attribute != null ? attribute.size() : 0;
    }
    
    /**
     * Adds a specific visualization object for the artifact. 
     */
    public void addVisualization(String visualizationType, Feature visualizationObject) {
    	if(visualizationsMap == null)visualizationsMap = new HashMap<String, Feature>();
    	// A later visualization of the same type replaces the earlier one.
    	visualizationsMap.put(visualizationType, visualizationObject);
    }
    
    /**
     * Gets a specific visualization object.
     */
    @SuppressWarnings("unchecked")
	public Feature getVisualization(String visualizationType) {
		 return visualizationsMap != null ? visualizationsMap.get(visualizationType) : null;
	}

    /**
     * Gets the visualization types.
     * @return String[]
     */
    public String[] getVisualizationTypes() {
    	// Returns null when no visualization has ever been added.
    	return visualizationsMap != null ? visualizationsMap.keySet().toArray((new String[]{})) : null;
    }

    /**
     * Removes a visualization object.
     */
    public void removeVisualization(String visualizationType) {
    	if(visualizationsMap != null)visualizationsMap.remove(visualizationType);
	}

    /**
    * Adds a formatted data/information for the attribute name. 
    * 
    * @param attributeName name of the data/information.
    * @param formattedValue
    */
	public void addFormattedAttribute(String attributeName, String formattedValue) {
		// Null names or values are ignored. Unlike addAttribute, empty names are accepted here.
		if(attributeName != null && formattedValue != null) {
    		if(formattedAttributesMap == null) {
    			formattedAttributesMap = new HashMap<String,String>();
    		}
    		// Trimmed on store as in addAttribute, while lookups use the name as given.
    		attributeName = attributeName.trim();
    		formattedAttributesMap.put(attributeName, formattedValue);
    	}
	}
	
	/**
    * Get a formatted data/information for the attribute name. 
    * 
    * @param attributeName for which formatted data/information is reqd.
    */
	public String getFormattedAttributeValue(String attributeName) {
		String formattedAttributeValue = null;
    	if(attributeName != null && formattedAttributesMap != null)
    		formattedAttributeValue = formattedAttributesMap.get(attributeName);
    	return formattedAttributeValue;
	}
	
	/**
     * Checks if a formatted data/information exists for the attribute name. 
     * 
     * @param attributeName for which formatted data/information is checked.
     * @return  <code>true</code> if a formatted data/information exists for the attribute name.
     * <code>false</code> otherwise.
     */
	public boolean hasFormattedAttribute(String attributeName) {
		return formattedAttributesMap != null && formattedAttributesMap.containsKey(attributeName);
	}
	/**
     * Removes a formatted data/information for the attribute name. 
     * 
     * @param attributeName for which formatted data/information is checked.
     */
	public void removeFormattedAttribute(String attributeName) {
		if(formattedAttributesMap != null)
			formattedAttributesMap.remove(attributeName);
	}
    
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// When it succeeds, Object.clone copies fields shallowly, so the copy shares the listener,
		// attribute, formatted-attribute and visualization maps.
		return super.clone();
	}
}
