package com.obrerex.magma.server.util;

import com.obrerex.magma.server.admin.ConfigurationHelper;

/**
 * This class provides access to the error messages configured in the
 * error_config.xml file.
 */
public final class ErrorMessageConfigUtils
{
  /**
   * The error messages configuration file.
   */
  private final static String CONFIG_FILE = "error_config.xml";

  /**
   * Error Code for invalid session
   */
  public final static int ERROR_CODE_INVALID_SESSION = 1001;
  
  /**
   * <p>Gets the error message specified against the error code in the error_config.xml file.
   *
   * @param  errorCode Error Code.
   * @return  error message specified against the error code in the error_config.xml file or null.
   */
  public static String getErrorMessage( int errorCode )
  {
    return(ConfigurationHelper.getFirstConfigurationValue(ConfigurationHelper.getDefaultConfigDirectory(),CONFIG_FILE,String.valueOf(errorCode)) );
  }

}
