/*
 * Holds a label and a map of RuntimeFeatureProperty values, keyed by each property's own label.
 * The map is created on the first accepted setProperty, so every read and remove checks it for
 * null first. Before that, getProperties returns null rather than an empty array.
 */
package com.obrerex.magma.designtime.artifact;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RuntimeFeature
  implements Serializable
{
  private static final long serialVersionUID = 3953851842984647163L;
  private String label;
  /**
   * Null until the first property with a non-null label is set.
   */
  private Map<String, RuntimeFeatureProperty> propertiesMap;
  
  public RuntimeFeature() {}
  
  public RuntimeFeature(String label)
  {
    this.label = label;
  }
  
  public void setProperty(RuntimeFeatureProperty property)
  {
    // A property with a null label is dropped without notice; a later property with the same label
    // replaces the earlier one.
    if ((property != null) && (property.getLabel() != null))
    {
      if (this.propertiesMap == null) {
        this.propertiesMap = new HashMap();
      }
      this.propertiesMap.put(property.getLabel(), property);
    }
  }
  
  public void removeProperty(RuntimeFeatureProperty property)
  {
    if ((property != null) && (this.propertiesMap != null)) {
      // Removes by label, so whatever property is stored under that label goes, even if it is not
      // this instance.
      removeProperty(property.getLabel());
    }
  }
  
  public void removeProperties()
  {
    if (this.propertiesMap != null) {
      // Clears but keeps the map, so a later getProperties returns an empty array, not null.
      this.propertiesMap.clear();
    }
  }
  
  public void removeProperty(String label)
  {
    // An absent label leaves the map unchanged.
    if ((this.propertiesMap != null) && (this.propertiesMap.containsKey(label))) {
      this.propertiesMap.remove(label);
    }
  }
  
  public RuntimeFeatureProperty getProperty(String label)
  {
    // A null label returns null without touching the map.
    if ((this.propertiesMap != null) && (label != null)) {
      return this.propertiesMap.get(label);
    }
    return null;
  }
  
  public RuntimeFeatureProperty[] getProperties()
  {
    if (this.propertiesMap != null)
    {
      Collection collection = this.propertiesMap.values();
      // The array is sized to the map and filled in HashMap iteration order, which is not
      // insertion order.
      RuntimeFeatureProperty[] runtimeProperties = (RuntimeFeatureProperty[])collection.toArray(new RuntimeFeatureProperty[this.propertiesMap.size()]);
      
      return runtimeProperties;
    }
    return null;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
}
