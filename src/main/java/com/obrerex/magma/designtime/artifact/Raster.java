/*
 * Implements IRaster as a plain holder. Every getter returns the field its setter last wrote, with
 * no validation and no derived values. The bounding box starts null, and the numeric fields start
 * at Java's zero defaults until they are set.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.spatial.IBoundingBox;

public class Raster
  implements IRaster
{
  /**
   * A fixed serialVersionUID keeps serialized Raster instances readable across builds while the
   * field layout stays compatible; change it only when breaking that compatibility.
   */
  private static final long serialVersionUID = 1009224288560142196L;
  private String name;
  /**
   * Held by reference, so later changes to the box passed in are visible through this raster.
   */
  private IBoundingBox boundingBox;
  private int width;
  private int height;
  private double transparency;
  private double scale;
  private int noOfTiles;
  private int topTileMinPixLevel;
  private int bottomTileMaxPixLevel;
  
  public Raster()
  {
    // Matches the default value but makes it explicit that a new raster has no bounding box, so
    // callers of getBoundingBox must handle null.
    this.boundingBox = null;
  }
  
  public String getName()
  {
	  
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public IBoundingBox getBoundingBox()
  {
    return this.boundingBox;
  }
  
  public void setBoundingBox(IBoundingBox boundingBox)
  {
    this.boundingBox = boundingBox;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public void setWidth(int width)
  {
    this.width = width;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public void setHeight(int height)
  {
    this.height = height;
  }
  
  public double getTransparency()
  {
    return this.transparency;
  }
  
  /**
   * Stored as given with no range check, so any double, including a negative one, is kept.
   */
  public void setTransparency(double transparency)
  {
    this.transparency = transparency;
  }
  
  public double getScale()
  {
    return this.scale;
  }
  
  public void setScale(double scale)
  {
    this.scale = scale;
  }
  
  public int getNoOfTiles()
  {
    return this.noOfTiles;
  }
  
  /**
   * No check ties the tile count to the two pixel levels; this class does not keep them
   * consistent.
   */
  public void setNoOfTiles(int noOfTiles)
  {
    this.noOfTiles = noOfTiles;
  }
  
  public int getTopTileMinPixLevel()
  {
    return this.topTileMinPixLevel;
  }
  
  public void setTopTileMinPixLevel(int topTileMinPixLevel)
  {
    this.topTileMinPixLevel = topTileMinPixLevel;
  }
  
  public int getBottomTileMaxPixLevel()
  {
    return this.bottomTileMaxPixLevel;
  }
  
  public void setBottomTileMaxPixLevel(int bottomTileMaxPixLevel)
  {
    this.bottomTileMaxPixLevel = bottomTileMaxPixLevel;
  }
}
