package com.obrerex.magma.designtime.artifact;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds a set of expressions. They can be added, removed and evaluated, and written to or read
 * back from a stream.
 */
public interface IExpressionManager
{
  public abstract void setReservedFields(String[] paramArrayOfString);
  
  public abstract void reset();
  
  public abstract String[] getReservedFields();
  
  public abstract Object evaluate(String paramString);
  
  /**
   * Evaluates by two int positions instead of by name.
   */
  public abstract Object evaluate(int paramInt1, int paramInt2);
  
  public abstract void add(String paramString, int paramInt1, int paramInt2);
  
  public abstract void add(IArtifact paramIArtifact);
  
  public abstract void remove(int paramInt1, int paramInt2);
  
  public abstract void removeAll();
  
  public abstract IExpressionDefinition[] getExpressionDefinitions();
  
  public abstract String[] getExpressionNames();
  
  public abstract int getNoOfExpressions();
  
  public abstract void write(OutputStream paramOutputStream) throws IOException;
  
  public abstract void initialize(InputStream paramInputStream) throws IOException;
}
