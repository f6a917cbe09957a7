/*
 * Carries one event's result as a name-to-value map plus an array of geo artifacts, filled through
 * the add methods by the event driver.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.util.ArrayUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CEPDataRow implements Serializable {
  
  private static final long serialVersionUID = -5124600265498681814L;
  
  private Map<String, Object> properties;
  
  private IGeoArtifact[] artifacts;
  
  public void addProperty(String propertyName, Object propertyValue) {
    if (properties == null) {
      properties = new HashMap<String, Object>();
    }
    // The map is created even when the pair is skipped; null names or values are never stored.
    if (propertyName != null && propertyValue != null) {
      properties.put(propertyName, propertyValue);
    }
  }

  public void addArtifact(IGeoArtifact artifact) {
    artifacts = ArrayUtils.add(artifacts, artifact);
  }

  public IGeoArtifact[] getArtifacts() {
    return artifacts;
  }
  
  public void setArtifacts(IGeoArtifact[] artifacts) {
    this.artifacts = artifacts;
  }
  
  /**
   * Null until some add method has run.
   */
  public Map<String, Object> getProperties() {
    return properties;
  }
  
  public void addProperties(Map<String, Object> properties) {
    if (properties != null) {
      if (this.properties == null) {
        this.properties = new HashMap<String, Object>();
      }
      // putAll lets later entries overwrite existing keys with the same name.
      this.properties.putAll(properties);
    }
  }
}
