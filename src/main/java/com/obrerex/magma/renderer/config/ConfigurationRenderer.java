/*
 * Builds a Configuration model from GenericConfigurationManager for the configuration named in the
 * "configuration" parameter. With a "propertyname" parameter the model holds one section for that
 * property; without it, it holds one section per entry of the configuration's map. A missing
 * configuration parameter, property or configuration raises EHRuntimeException instead of
 * returning an empty model.
 */
package com.obrerex.magma.renderer.config;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.util.StringUtils;
import com.dalrario.config.uiconfig.Configuration;
import com.dalrario.config.uiconfig.Section;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ConfigurationRenderer extends BaseXMLRenderImpl {

    public static final String PARAM_CONFIGURATION =  "configuration";
    public static final String PARAM_PROPERTY_NAME =  "propertyname";
    
    /**
     * Returns the type of the model managed by this renderer.
     * 
     * @return Type information of the corresponding model.
     */
    public Class getModelType() {
        return Configuration.class;
    }

    /**
     * Returns an instance of model type associated with this renderere.
     * 
     * @param parameters
     *            The object is used to retrieve data about the model.
     * @return the model object.
     */
    public Object renderModel(Map parameters) {
        Configuration _configuration = new Configuration();
        String configuration = (String)parameters.get(PARAM_CONFIGURATION);
        // An empty or absent configuration name fails at once, before any lookup.
        if(StringUtils.isNull(configuration)) {
            throw new EHRuntimeException("Paraneter [" + PARAM_CONFIGURATION + "] not found");
        }
        String propertyName = (String)parameters.get(PARAM_PROPERTY_NAME);
        if(!StringUtils.isNull(propertyName)) {
            String value = GenericConfigurationManager.getInstance().getProperty(configuration, propertyName);
            if(value != null) {
                Section section = new Section();
                section.setName(propertyName);
                // Only this single-property path trims the value; map entries below are copied as
                // their toString text, untrimmed.
                section.setValue(value.trim());
                _configuration.addSection(section);
            } else {
                throw new EHRuntimeException("Poperty = [" + propertyName + "] not found in configuraiton = [" + configuration + "] not found");
            }
        } else {
            // Entries come in the map's own iteration order, which sets the order of the sections.
            Map values = GenericConfigurationManager.getInstance().getConfigMapByConfigType(configuration);
            if(values != null) {
                Section section = null;
                Entry entry = null;
                for(Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
                    section = new Section();
                    entry = (Entry) iter.next();
                    // A null key or value leaves that part of the section unset, but the section
                    // is still added, so the section count always equals the map's entry count.
                    if(entry.getKey() != null) {
                        section.setName(entry.getKey().toString());
                    }
                    if(entry.getValue() != null) {
                        section.setValue(entry.getValue().toString());
                    }
                    _configuration.addSection(section);
                }
            } else {
                throw new EHRuntimeException("Configuraiton [" + configuration + "] not found");
            }
        }
        return _configuration;
    }

}
