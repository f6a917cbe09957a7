/*
 * Declares styling for an item: an image string, a FeatureStyle, and a Color that can be set from
 * RGB ints with an optional float transparency, from a Color object or from a string.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;

public abstract interface IStyleable
{
  public abstract void setImage(String image);
  
  public abstract String getImage();
  
  public abstract void setColor(int red, int green, int blue);
  
  public abstract void setColor(int red, int green, int blue, float transparency);
  
  public abstract void setColor(Color color);
  
  public abstract void setColor(String colorString);
  
  public abstract Color getColor();
  
  public abstract void setStyle(FeatureStyle style);
  
  public abstract FeatureStyle getStyle();
}
