/*
 * Declares a serializable description of a raster. It holds a name, an IBoundingBox, int width and
 * height, transparency and scale as doubles, a tile count, and two int levels for the top and
 * bottom tiles, each through a getter and setter pair.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.spatial.IBoundingBox;

import java.io.Serializable;

public interface IRaster
  extends Serializable
{
  public abstract String getName();
  
  public abstract void setName(String name);
  
  public abstract IBoundingBox getBoundingBox();
  
  public abstract void setBoundingBox(IBoundingBox boundingBox);
  
  public abstract int getWidth();
  
  public abstract void setWidth(int width);
  
  public abstract int getHeight();
  
  public abstract void setHeight(int height);
  
  public abstract double getTransparency();
  
  public abstract void setTransparency(double transparency);
  
  public abstract double getScale();
  
  public abstract void setScale(double scale);
  
  public abstract int getNoOfTiles();
  
  public abstract void setNoOfTiles(int noOfTiles);
  
  public abstract int getTopTileMinPixLevel();
  
  public abstract void setTopTileMinPixLevel(int topTileMinPixLevel);
  
  public abstract int getBottomTileMaxPixLevel();
  
  public abstract void setBottomTileMaxPixLevel(int bottomTileMaxPixLevel);
}
