package com.obrerex.magma.designtime.artifact;

/**
 * Each script call has a variant that takes an argument array. evaluate returns a boolean and
 * execute returns an Object.
 */
public abstract interface IScripter
{
  public abstract boolean evaluateScript(String paramString);
  
  public abstract Object executeScript(String paramString);
  
  public abstract boolean evaluateScript(String paramString, Object[] paramArrayOfObject);
  
  public abstract Object executeScript(String paramString, Object[] paramArrayOfObject);
}
