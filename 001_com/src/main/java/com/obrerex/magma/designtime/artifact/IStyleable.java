package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;

/**
 * Image, color and style settings.
 */
public abstract interface IStyleable
{
  public abstract void setImage(String paramString);
  
  public abstract String getImage();
  
  /**
   * A color can be given as three ints, three ints plus a float, a Color object or a string.
   */
  public abstract void setColor(int paramInt1, int paramInt2, int paramInt3);
  
  public abstract void setColor(int paramInt1, int paramInt2, int paramInt3, float paramFloat);
  
  public abstract void setColor(Color paramColor);
  
  public abstract void setColor(String paramString);
  
  public abstract Color getColor();
  
  public abstract void setStyle(FeatureStyle paramFeatureStyle);
  
  public abstract FeatureStyle getStyle();
}
