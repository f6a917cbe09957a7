/*
 * Memoizes configuration lookups per JDOM element: each element gets its own map from a section
 * name or XPath expression to the looked-up result, filled on first request through
 * ConfigurationHelper or XMLUtils. A lookup that yields null is stored as Null.NULL so the miss is
 * not repeated, and every getter returns null for that marker. refresh drops the cached map of a
 * configuration file's root before it reloads the file.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.magma.server.util.ConfigurationDef;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Null;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XMLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public final class ConfigurationCacheHelper {
    
    /**
     * The outer map is keyed by element, and both levels are synchronized maps, so single get and
     * put calls can run from several threads.
     */
    private static Map<Element, Map<String, Object>> nodeValuesMap = Collections.synchronizedMap(new HashMap<Element, Map<String, Object>>());
    
    public static void refresh(String configFileName) {
        // The root is fetched before the reload so that the map cached for it is the one removed.
        Element rootElement = ConfigurationHelper.getConfigurationRoot(ConfigurationHelper.getModelConfigDirectory(), configFileName);
        if (rootElement != null) {
            nodeValuesMap.remove(rootElement);
        }
        ConfigurationHelper.loadConfigurationFile(ConfigurationHelper.getModelConfigDirectory(), configFileName);
    }
    
    public static List getConfigurationNodesByExpression(Element rootElement, String xpExpr) {
    	// The XPath text itself is the cache key, so the same expression on the same element is
    	// evaluated only once.
    	String key = xpExpr;
        Object value = null;
        Map nodeConfigValueMap = getOrCreateNodeConfigValuesMap(rootElement);
        value = nodeConfigValueMap.get(key);
        if (value != null && value.equals(Null.NULL)) {
            return null;
        }
        if (value == null) {
        	value = XMLUtils.evaluate(rootElement, xpExpr);
            if (value == null) {
            	nodeConfigValueMap.put(key, Null.NULL);
            } else {
            	nodeConfigValueMap.put(key, value);
            }
        }
        return (List)value;
    }

    public static List getConfigurationNodes(Element element, String[] configNames, String sectionName) {
        Object value = null;
        Map nodeConfigValueMap = getOrCreateNodeConfigValuesMap(element);
        // The section name is the key in a map shared with the other getters, so each name must be
        // used with only one lookup kind per element, because the cached value is cast to this
        // method's return type.
        value = nodeConfigValueMap.get(sectionName);
        if (value != null && value.equals(Null.NULL)) {
            return null;
        }
        if (value == null) {
        	value = ConfigurationHelper.getConfigurationNodes(element, configNames);
            if (value == null) {
            	nodeConfigValueMap.put(sectionName, Null.NULL);
            } else {
            	nodeConfigValueMap.put(sectionName, value);
            }
        }
        return (List)value;
    }

    public static String[] getConfigurationValues(Element element) {
        return getConfigurationValues(element, null, null);
    }

    public static String[] getConfigurationValues(Element element, String[] configNames, String sectionName) {
        // A null section name is normalized to one fixed key, which the overloads that pass no
        // names also share.
        if (sectionName == null) {
            sectionName = "";
        }
        Object value = null;
        Map nodeConfigValueMap = getOrCreateNodeConfigValuesMap(element);
        value = nodeConfigValueMap.get(sectionName);
        if (value != null && value.equals(Null.NULL)) {
            return null;
        }
        if (value == null) {
        	value = ConfigurationHelper.getConfigurationValues(element, configNames);
            if (value == null) {
            	nodeConfigValueMap.put(sectionName, Null.NULL);
            } else {
            	nodeConfigValueMap.put(sectionName, value);
            }
        }
        return (String[])value;
    }

    public static Element getFirstConfigurationNode(Element element, String[] configNames, String sectionName) {
        Object value = null;
        Map nodeConfigValueMap = getOrCreateNodeConfigValuesMap(element);
        value = nodeConfigValueMap.get(sectionName);
        if (value != null && value.equals(Null.NULL)) {
            return null;
        }
        if (value == null) {
            value = ConfigurationHelper.getFirstConfigurationNode(element, configNames);
            if (value == null) {
            	nodeConfigValueMap.put(sectionName, Null.NULL);
            } else {
            	nodeConfigValueMap.put(sectionName, value);
            }
        }
        return (Element)value;
    }

    public static ConfigurationDef getFirstConfigurationValue(Element element) {
        return getFirstConfigurationValue(element, null, null, false);
    }

    public static ConfigurationDef getFirstConfigurationValue(Element element, boolean direct) {
        return getFirstConfigurationValue(element, null, null, direct);
    }
    
    public static ConfigurationDef getFirstConfigurationValue(Element element, String[] configNames, String sectionName) {
        return getFirstConfigurationValue(element, configNames, sectionName, false);
    }
    
    public static ConfigurationDef getFirstConfigurationValue(Element element, String[] configNames, String sectionName, boolean direct) {
        if (sectionName == null) {
            sectionName = "";
        }
        Object value = null;
        Map nodeConfigValueMap = getOrCreateNodeConfigValuesMap(element);
        value = nodeConfigValueMap.get(sectionName);
        if (value != null && value.equals(Null.NULL)) {
            return null;
        }
        ConfigurationDef def = null;
        if (value == null) {
            int sqlPolicy = 0;
            String configValue = null;
            // When direct is set, the plain value lookup is skipped and the node search below uses
            // configNames as given; otherwise the script section is appended to them.
            if(!direct){
            	value = ConfigurationHelper.getFirstConfigurationValue(element, configNames);
            }
            if (value == null) {
            	// fall back to the script section of the configuration node
            	element = ConfigurationHelper.getFirstConfigurationNode(element, direct ? configNames : ArrayUtils.add(configNames, IConfigurationConstants.SECTION_SCRIPT));
                // element now points at the found node, but the result is still cached in the map
                // taken from the original element.
                if (element != null) {
                    String nodeValue = ConfigurationHelper.getFirstConfigurationValue(element);
                    if (!StringUtils.isNull(nodeValue)) {
                        configValue = nodeValue;
                        // sqlPolicy comes from the node's type section parsed as an int, while a
                        // value found by the plain lookup keeps sqlPolicy 0.
                        sqlPolicy = StringUtils.getInt(ConfigurationHelper.getFirstConfigurationValue(element, IConfigurationConstants.SECTION_TYPE));
                    }
                }
            } else {
                configValue = value.toString();
            }
            // Both outcomes are cached, the miss as Null.NULL and the hit as a ConfigurationDef,
            // so a later call with the same section returns from the early branches.
            if (configValue == null) {
            	nodeConfigValueMap.put(sectionName, Null.NULL);
                def = null;
                return def;
            } else {
                def = new ConfigurationDef(configValue, sqlPolicy);
                nodeConfigValueMap.put(sectionName, def);
                return def;
            }
        } else {
            return (ConfigurationDef)value;
        }
    }
    
    /**
     * Returns the live inner map, or null if none exists, without creating one.
     */
    public static Map<String, Object> getNodeConfigValuesMap(Element element) {
        return nodeValuesMap.get(element);
    }

    private static Map<String, Object> getOrCreateNodeConfigValuesMap(Element element) {
        // Locks the outer synchronized map itself, which is the lock its own methods use, so two
        // threads cannot install different inner maps for the same element.
        synchronized (nodeValuesMap) {
            Map<String, Object> nodeConfigValueMap = nodeValuesMap.get(element);
            if (nodeConfigValueMap == null) {
                nodeConfigValueMap = Collections.synchronizedMap(new HashMap<String, Object>());
                nodeValuesMap.put(element, nodeConfigValueMap);
            }
            return nodeConfigValueMap;
        }
    }
}
