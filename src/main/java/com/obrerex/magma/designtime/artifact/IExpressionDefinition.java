/*
 * Declares a serializable record of one named expression. It holds the expression text, the row
 * and column indexes it occupies, and a DisplayField attribute, each through a getter and setter
 * pair.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.utils.DisplayField;

import java.io.Serializable;

public interface IExpressionDefinition
  extends Serializable
{
  public abstract String getName();
  
  public abstract void setName(String name);
  
  public abstract int getRowIndex();
  
  public abstract void setRowIndex(int rowIndex);
  
  public abstract int getColumnIndex();
  
  public abstract void setColumnIndex(int columnIndex);
  
  public abstract String getExpression();
  
  public abstract void setExpression(String expression);
  
  public abstract DisplayField getAttribute();
  
  public abstract void setAttribute(DisplayField attribute);
}
