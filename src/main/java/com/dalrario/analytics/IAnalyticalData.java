package com.dalrario.analytics;

/**
 * This class represents the interface for providing the ability to introspect the data
 * for a given item for analyzing it. The item can be map layer, data layer or some other
 * element.
 */
public interface IAnalyticalData
{
    /**
     * The unique identifier of the analytical data item
     */
    public String getId ();
    
    /**
     * Should return the data value of the specified field
     * 
     * @param dataName The data item whose value needs to be retrieved
     */
    public Object getValue (String dataName);
}
