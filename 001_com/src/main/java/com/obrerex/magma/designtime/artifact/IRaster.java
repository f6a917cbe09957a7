package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.spatial.IBoundingBox;

import java.io.Serializable;

/**
 * Serializable raster description: name, bounding box, width, height, transparency, scale and tile
 * settings.
 */
public interface IRaster
  extends Serializable
{
  public abstract String getName();
  
  public abstract void setName(String paramString);
  
  public abstract IBoundingBox getBoundingBox();
  
  public abstract void setBoundingBox(IBoundingBox paramIBoundingBox);
  
  public abstract int getWidth();
  
  public abstract void setWidth(int paramInt);
  
  public abstract int getHeight();
  
  public abstract void setHeight(int paramInt);
  
  public abstract double getTransparency();
  
  public abstract void setTransparency(double paramDouble);
  
  public abstract double getScale();
  
  public abstract void setScale(double paramDouble);
  
  public abstract int getNoOfTiles();
  
  public abstract void setNoOfTiles(int paramInt);
  
  /**
   * Top and bottom tile pixel levels are separate values with their own setters.
   */
  public abstract int getTopTileMinPixLevel();
  
  public abstract void setTopTileMinPixLevel(int paramInt);
  
  public abstract int getBottomTileMaxPixLevel();
  
  public abstract void setBottomTileMaxPixLevel(int paramInt);
}
