/*
 * Declares script running in two forms: evaluateScript returns a boolean and executeScript returns
 * an Object, each with an optional argument array.
 */
package com.obrerex.magma.designtime.artifact;

public abstract interface IScripter
{
  public abstract boolean evaluateScript(String script);
  
  public abstract Object executeScript(String script);
  
  public abstract boolean evaluateScript(String script, Object[] arguments);
  
  public abstract Object executeScript(String script, Object[] arguments);
}
