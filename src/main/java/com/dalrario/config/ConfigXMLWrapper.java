/*
 * Reads FieldConfig.xml from the default configuration directory with Castor and exposes its
 * configuration types and database model name. Every getInstance call creates a new wrapper and
 * parses the file again. Each parse replaces the static config, which all instances share, so
 * instances made earlier also see the latest load. A failed load is thrown as EHRuntimeException.
 */
package com.dalrario.config;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.CastorUtils;

public class ConfigXMLWrapper {

	private static final String CONFIG_FILENAME = "FieldConfig.xml";
	private static ConfigXMLWrapper configInstance = null;
	private static Configurations config;
	
	private ConfigXMLWrapper()
    {
		
    }
    
    public static ConfigXMLWrapper getInstance()
    {
    	// The field is overwritten on every call, so nothing is cached and each call reads the
    	// file from disk.
    	configInstance = null;
    	
        configInstance          = new ConfigXMLWrapper();
        configInstance.unmarshalConfig();
        return configInstance;
    }
    
    private void unmarshalConfig()
    {
    	try
    	{
    		
    		// The path is built by plain concatenation, so the default directory must end with a
    		// separator.
    		config = (CastorUtils.unmarshal(ConfigurationHelper.getDefaultConfigDirectory() + CONFIG_FILENAME, Configurations.class));
    	}
    	catch(Exception e)
    	{
    		throw new EHRuntimeException(CONFIG_FILENAME+" can not be loaded", e);
    	}
    }

    public Configurationtype[] getConfigType()
    {
        return config.getConfigurationtype();
    }
    
    public String getModelName()
    {
    	return config.getDatabasemodel();
    }
  
    /**
     * Manual check that prints the model name and the number of configuration types.
     */
    public static void main(String args[])
    {
    	ConfigXMLWrapper config = ConfigXMLWrapper.getInstance();
    	System.out.println(config.getModelName());
    	System.out.println(config.getConfigType().length);
    }
    
    
   
}
