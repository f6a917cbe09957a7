/*
 * Declares a data controller contract. It names data sources, hands out an IDataDriver for each
 * name, builds artifacts as a raw List, and writes output objects tagged with an EOutputType. It
 * also takes a time span and holds an IConstraintManager through a setter and getter pair.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.datamashup.IDataDriver;

import java.util.Date;
import java.util.List;

public abstract interface IDataController
  extends IArtifactController
{
  public abstract String[] getDatasourceNames();
  
  public abstract IDataDriver getDataDriver(String datasourceName);
  
  public abstract List buildArtifacts();
  
  public abstract void executeExternalBindingDefinitions();
  
  public abstract boolean hasPerformedSearch();
  
  public abstract boolean hasAppliedCameraBoundaryConstraint();
  
  public abstract void write(EOutputType outputType, Object outputObject, IArtifact artifact);
  
  public abstract void setTimeSpan(Date startTime, Date endTime);
  
  public abstract void setConstraintManager(IConstraintManager constraintManager);
  
  public abstract IConstraintManager getConstraintManager();
  
  /**
   * The three kinds that write takes alongside each output object and artifact.
   */
  public static enum EOutputType
  {
    GenericOutput,  CEPEvent,  Alert;
 
  }
}
