/*
 * Declares a manager for expressions placed by row and column. Expressions can be added from text
 * or from an artifact, evaluated by header or by position, and removed one at a time or all at
 * once. They can be listed as definitions or as names and counted, and the set can be written to
 * or initialized from a byte stream.
 */
package com.obrerex.magma.designtime.artifact;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IExpressionManager
{
  public abstract void setReservedFields(String[] reservedFields);
  
  public abstract void reset();
  
  public abstract String[] getReservedFields();
  
  public abstract Object evaluate(String expressionHeader);
  
  public abstract Object evaluate(int row, int column);
  
  public abstract void add(String expression, int row, int column);
  
  public abstract void add(IArtifact artifact);
  
  public abstract void remove(int row, int column);
  
  public abstract void removeAll();
  
  public abstract IExpressionDefinition[] getExpressionDefinitions();
  
  public abstract String[] getExpressionNames();
  
  public abstract int getNoOfExpressions();
  
  public abstract void write(OutputStream out) throws IOException;
  
  public abstract void initialize(InputStream in) throws IOException;
}
