/*
 * Declares a serializable, named region with a time span. The region is read back as a Coordinate
 * array and can be set from coordinates, from a String, or from one or more ShapeFile objects.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.Date;

public abstract interface IRubberband
  extends Serializable
{
  public abstract String getName();
  
  public abstract Coordinate[] getRegion();
  
  public abstract Date getStartTime();
  
  public abstract Date getEndTime();
  
  public abstract void setName(String name);
  
  public abstract void setRegion(Coordinate[] coordinates);
  
  public abstract void setRegion(ShapeFile shapeFile);
  
  public abstract void setRegion(ShapeFile[] shapeFiles);
  
  public abstract void setRegion(String coordinates);
  
  public abstract void setTimeSpan(Date startTime, Date endTime);
}
