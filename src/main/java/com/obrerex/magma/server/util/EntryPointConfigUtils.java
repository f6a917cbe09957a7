package com.obrerex.magma.server.util;

import com.obrerex.magma.server.config.Entrypoint;
import com.obrerex.magma.server.config.Entrypoints;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.FileUtils;

/**
 * This class provides utilities to Gets the entry point name specified for a given
 * ecoXpml file.
 */
public class EntryPointConfigUtils
{
  /**
   * The Entry points configuration file.
   */
  private final static String ENTRYPOINTS_CONFIG_FILE = "entrypoints.xml";
  
  /**
   * Entry points configuration object.
   */
  private static Entrypoints entrypoints = null;
  
  static
  {
    try
    {
      entrypoints = CastorUtils.unmarshal(
          FileUtils.getResourceStream( ENTRYPOINTS_CONFIG_FILE ),
          Entrypoints.class );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * <p>Gets the type specified against the artefact type in the entrypoints.xml file.
   *
   * @param  artefactType Artefact type.
   * @return     Entry point type, NULL if none specified.
   */
  public static String  getClassName(String artefactType)
  {
    Entrypoint entryPoint = getEntryPoint(artefactType);
    return (entryPoint == null?null:entryPoint.getType());
  }

  /**
   * Gets the entry point specified against the artefact type in
   * the entrypoints.xml file.
   *
   * @param   artefactType Artefact type.
   * @return  Entry point, null if none specified.
   */
  public static Entrypoint getEntryPoint(String artefactType)
  {
    Entrypoint entryPoint = null;

    if ( entrypoints!=null && artefactType!=null )
    {
      for( int i = 0,len = entrypoints.getEntrypointsItemCount() ; i < len ; i++ )
      {
        if( artefactType.equals( entrypoints.getEntrypointsItem( i ).
            getEntrypoint().getName() ) )
        {
          entryPoint = entrypoints.getEntrypointsItem( i ).getEntrypoint();
          break;
        }
      }
    }

    return  entryPoint;
  }

  /**
   * <code>main</code> method.
   *
   * @param  args Not used.
   */
  public static void main(String[] args)
  {
    System.out.println(getClassName("MAGMAIntialzier"));
  }
}
