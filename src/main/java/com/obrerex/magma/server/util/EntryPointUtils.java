/*
 * Builds entry-point objects for an artefact type by looking it up with
 * EntryPointConfigUtils.getEntryPoint and turning the configured class names into instances
 * through ReflectionUtilsWrapper. getDataController creates only the configured data controller,
 * while getEntryPointDelegate creates the delegate and, when it is an IArtifactEntryPoint, also
 * creates and injects each configured controller and manager. Both return null for a null type, an
 * unknown type or a missing data controller entry, and both wrap any other failure in
 * EHRuntimeException. The no-argument overloads use DEFAULT_ENTRY_POINT.
 */
package com.obrerex.magma.server.util;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.IArtifactEntryPoint;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IDashboardController;
import com.obrerex.magma.designtime.artifact.IDataController;
import com.obrerex.magma.designtime.artifact.IServiceController;
import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.server.config.Constraintmanager;
import com.obrerex.magma.server.config.Dashboardcontroller;
import com.obrerex.magma.server.config.Datacontroller;
import com.obrerex.magma.server.config.Entrypoint;
import com.obrerex.magma.server.config.Layoutmanager;
import com.obrerex.magma.server.config.Servicecontroller;
import com.obrerex.util.ReflectionUtilsWrapper;

/**
 *
 * This class utilities to create the entry point delegate to communicate with the desired X-mRrF ecoXpml
 * Using the artefact type, the entry point type is returned.
 */
public final class EntryPointUtils
{
  /**
   * Default name of the entry point.
   */
  public final static String DEFAULT_ENTRY_POINT = "Artefact";

  /**
   * Gets the data controller for the default entry point. The default
   * entry point for nay artifact is artefact.
   *  
   * @return DataController created.
   * @see DEFAULT_ENTRY_POINT
   */
  public static IDataController getDataController()
  {
    // The lookup compares names with equals, so this returns null unless the configuration has an
    // entry named exactly "Artefact".
    return  getDataController( DEFAULT_ENTRY_POINT );
  }
  
  /**
   * Gets the data controller based on the artifact type passed. The
   * function returns the data controller specified in the entrypoints.xml file.
   *  
   * @param artefactType   Artifact type.
   * @return DataController created.
   */
  public static IDataController getDataController( String artefactType )
  {
    // A null type returns null at once, without reading the configuration.
    if ( artefactType != null )
    {
      try
      {
        // Returns the first configured entry whose name equals the type, or null when no entry
        // matches or when the configuration could not be loaded.
        Entrypoint entryPoint = EntryPointConfigUtils.getEntryPoint( artefactType );
        if ( entryPoint == null )
        {
          return null;
        }
        Datacontroller dataController = entryPoint.getDatacontroller();
        // An entry without a data controller element gives null, not an exception.
        if( dataController == null )
        {
          return null;
        }
        else
        {
          // The configured type is a class name that is created reflectively; a class that does
          // not implement IDataController fails the cast and is wrapped by the catch below.
          return (IDataController)ReflectionUtilsWrapper.getInstance().getInstance(dataController.getType());
        }
      }
      catch( Exception exception )
      {
        // An EHRuntimeException is rethrown unchanged so that its message is not wrapped a second
        // time.
        if ( exception instanceof EHRuntimeException )
        {
          throw (EHRuntimeException) exception;
        }
        else
        {
          throw new EHRuntimeException("Unable to create the data controller for the entrypoint = [" + artefactType + "]", exception);
        }
      }
    }
    return null;
  }

  /**
   * Gets the entry point delegate for the default artifact type.
   * The artifact type that would be used for default entry point is "artefact".
   *
   * @return Delegate created.
   * @see DEFAULT_ENTRY_POINT
   */
  public static ICallableDelegate getEntryPointDelegate()
  {
    return  getEntryPointDelegate( DEFAULT_ENTRY_POINT );
  }
  
  /**
   * Gets the entry point delegate for the given artefact type.
   *
   * @param artefactType   Artifact type.
   * @return Delegate created.
   */
  public static ICallableDelegate getEntryPointDelegate( String artefactType )
  {
    if ( artefactType != null )
    {
      try
      {
        Entrypoint entryPoint = EntryPointConfigUtils.getEntryPoint( artefactType );
        if ( entryPoint == null )
        {
          return null;
        }
        // The entry's type names the delegate class, the same value
        // EntryPointConfigUtils.getClassName returns.
        String delegateName  = entryPoint.getType();
        ICallableDelegate delegate =  (ICallableDelegate)ReflectionUtilsWrapper.getInstance().getInstance(delegateName);


        // All five component entries are read here, but they are used only when the delegate is an
        // IArtifactEntryPoint.
        Datacontroller dataController = entryPoint.getDatacontroller();
        Servicecontroller serviceController = entryPoint.getServicecontroller();
        Layoutmanager layoutManager = entryPoint.getLayoutmanager();
        Constraintmanager constraintManager = entryPoint.getConstraintmanager();
        Dashboardcontroller dashboardController = entryPoint.getDashboardcontroller();

        // A delegate that is not an IArtifactEntryPoint is returned without components, and any
        // configured controllers are ignored.
        if ( delegate instanceof IArtifactEntryPoint )
        {
          // Each component is optional and is set in a fixed order: data, service, layout,
          // constraint, dashboard. The first one that fails to load ends the call with an
          // exception, so a partly configured delegate is never returned.
          if( dataController != null  )
          {
            String dataControllerType = dataController.getType();
            try
            {
              IDataController datController = (IDataController)ReflectionUtilsWrapper.getInstance()
                  .getInstance(dataControllerType);
              ((IArtifactEntryPoint)delegate).setDataController(datController);
            }
            catch( Exception exception )
            {
              // This message names the component's class; because it is an EHRuntimeException, the
              // outer catch passes it on as it is.
              throw new EHRuntimeException( "Error occurred while setting the data controller of type = [" + dataControllerType + "]" ,exception);
            }
          }
          if( serviceController != null  )
          {
            String serviceControllerType = serviceController.getType();
            try
            {
              IServiceController serviceControlr = (IServiceController)ReflectionUtilsWrapper.getInstance()
                  .getInstance(serviceControllerType);
              ((IArtifactEntryPoint)delegate).setServiceController(serviceControlr);
            }
            catch( Exception exception )
            {
              throw new EHRuntimeException( "Error occurred while setting the service controller of type = [" + serviceControllerType + "]" ,exception);
            }
          }
          if( layoutManager != null  )
          {
            String layoutDataType = layoutManager.getType();
            try
            {
              IArtifactLayoutManager layoutMngr = (IArtifactLayoutManager)ReflectionUtilsWrapper.getInstance()
                  .getInstance(layoutDataType);
              ((IArtifactEntryPoint)delegate).setLayoutManager(layoutMngr);
            }
            catch( Exception exception )
            {
              throw new EHRuntimeException( "Error occurred while setting the artifact layout manager of type = [" + layoutDataType + "]" ,exception);
            }
          }
          if( constraintManager != null  )
          {
            String constraintMngrType = constraintManager.getType();
            try
            {
              IConstraintManager constraintMngr = (IConstraintManager)ReflectionUtilsWrapper.getInstance()
                  .getInstance(constraintMngrType);
              ((IArtifactEntryPoint)delegate).setConstraintManager(constraintMngr);
            }
            catch( Exception exception )
            {
              throw new EHRuntimeException( "Error occurred while setting the artifact constraint manager of type = [" + constraintMngrType + "]" ,exception);
            }
          }
          if( dashboardController != null  )
          {
            String dashboardControllerType = dashboardController.getType();
            try
            {
              IDashboardController dashboardControlr = (IDashboardController)ReflectionUtilsWrapper.getInstance()
                  .getInstance(dashboardControllerType);
              ((IArtifactEntryPoint)delegate).setDashboardController(dashboardControlr);
            }
            catch( Exception exception )
            {
              throw new EHRuntimeException( "Error occurred while setting the artifact dashboard controller of type = [" + dashboardControllerType + "]" ,exception);
            }
          }
        }
        return  delegate;
      }
      catch( Exception exception )
      {
        if ( exception instanceof EHRuntimeException )
        {
          throw (EHRuntimeException) exception;
        }
        else
        {
          // Failures outside the component blocks, such as the delegate class failing to load or
          // failing the ICallableDelegate cast, end up here.
          throw new EHRuntimeException("Unable to create the delegate for the entrypoint = [" + artefactType + "]", exception);
        }
      }
    }
    return null;
  }
}
