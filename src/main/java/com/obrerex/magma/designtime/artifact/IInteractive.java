/*
 * Declares three on/off display flags, zoom, blink and show, each set by a boolean method and read
 * back through an is-getter.
 */
package com.obrerex.magma.designtime.artifact;

public abstract interface IInteractive
{
  public abstract void zoom(boolean zoom);
  
  public abstract boolean isZoom();
  
  public abstract void blink(boolean blink);
  
  public abstract boolean isBlink();
  
  public abstract void show(boolean show);
  
  public abstract boolean isShow();
}
