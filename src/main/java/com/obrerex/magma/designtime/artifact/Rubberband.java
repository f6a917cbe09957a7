/*
 * Implements IRubberband by storing a name, a time span and a region. The region is a Coordinate
 * array that is set directly or parsed from a string by CoordinateUtils. ShapeFile regions go into
 * a separate list that getRegion does not read.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Rubberband
  implements IRubberband
{
  private static final long serialVersionUID = 1325828021748544208L;
  private String name;
  private Date startTime;
  private Date endTime;
  private Coordinate[] coordinates;
  /**
   * Created on the first ShapeFile set and null until then; this class has no getter for it.
   */
  private List<ShapeFile> shapefilesList;
  
  public Date getEndTime()
  {
    return this.endTime;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public Coordinate[] getRegion()
  {
    return this.coordinates;
  }
  
  public Date getStartTime()
  {
    return this.startTime;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setRegion(Coordinate[] coordinates)
  {
    this.coordinates = coordinates;
  }
  
  public void setRegion(String coordinates)
  {
    // Delegates with normalized set to false.
    setRegion(coordinates, false);
  }
  
  public void setRegion(String coordinates, boolean normalized)
  {
    // Replaces the whole coordinate array with what CoordinateUtils returns, passing the
    // normalized flag through unchanged.
    this.coordinates = CoordinateUtils.getCoordinates(coordinates, normalized);
  }
  
  public void setTimeSpan(Date startTime, Date endTime)
  {
    // Both ends are stored as given, with no check that the start comes before the end.
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  public void setRegion(ShapeFile shapeFile)
  {
    // Appends rather than replaces, so repeated calls add up ShapeFiles, and a null argument is
    // added as a null entry.
    if (this.shapefilesList == null) {
      this.shapefilesList = new ArrayList(2);
    }
    this.shapefilesList.add(shapeFile);
  }
  
  public void setRegion(ShapeFile[] shapeFiles)
  {
    // A null array counts as zero elements, so the loop does nothing instead of throwing.
    int count = shapeFiles == null ? 0 : shapeFiles.length;
    for (int i = 0; i < count; i++) {
      setRegion(shapeFiles[i]);
    }
  }
}
