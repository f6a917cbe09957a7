/*
 * Declares a controller contract for constraints. Three applyConstraints overloads take one
 * target, a List or an array, each with the source artifact and a Feature. A raster can be stored
 * and read back through a setter and getter pair.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.Feature;

import java.util.List;

public interface IConstraintManager extends IArtifactController
{
  public boolean applyConstraints(Object target, IArtifact source, Feature feature);
  
  public boolean applyConstraints(List constraints, IArtifact source, Feature feature);
  
  public boolean applyConstraints(Object[] constraints, IArtifact source, Feature feature);
  
  public boolean doesNeedtoApplyConstraints(Object target);
  
  public boolean applyArtifactConstraints(Object src);
  
  public List filterAppliedConstraints(Object target);
  
  public IRaster getRaster();
  
  public void setRaster(IRaster raster);
}
