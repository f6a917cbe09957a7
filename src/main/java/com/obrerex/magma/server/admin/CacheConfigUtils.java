/*
 * Builds the sorted list of cache keys from configuration: one key for each cached artefact in
 * each deployed model file, plus the values in the custom section of cache_config.xml.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.utils.PrintUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheConfigUtils {
    private static final String CACHE_CONFIG = "cache_config.xml";
    private static final String SECTION_ECOEXPML = "ecoexpml";
    private static final String SECTION_CUSTOM = "custom";

    /**
     * Selects the name section of each artefact section whose cache section has the value true.
     */
    private static final String XPATH_CACHED_ARTEFACTS =
        "((/configuration/section[@name='artefact'])[section[@name='cache']/value='true'])/section[@name='name']";

    public static String[] getCacheKeys() {
        List list = new ArrayList();
        String[] cachedKeys = getCachedArtefactKes();
        Collections.addAll(list, cachedKeys);
        String[] customKeys = ConfigurationHelper.getConfigurationValues(ConfigurationHelper.getDefaultConfigDirectory(), CACHE_CONFIG, SECTION_CUSTOM);
        Collections.addAll(list, customKeys);
        // Uses natural String order, and keys that appear in both sources are kept twice.
        Collections.sort(list);
        cachedKeys = (String[])list.toArray(new String[list.size()]);
        return cachedKeys;
    }

    public static String[] getCachedArtefactKes() {
        String[] deployedModels = ConfigurationUtils.getDeployedModelFiles();
        int length = deployedModels == null ? 0 : deployedModels.length;
        List list = new ArrayList();
        String prefix = null;
        String rootPath = new File(AdminConfigUtils.getConfigRoot()).getAbsolutePath();
        String[] cachedArtefacts = null;
        int size = 0;
        for (int i = 0; i < length; i++) {
            prefix = deployedModels[i];
            if (deployedModels[i].startsWith(rootPath)) {
                // The extra character skips the separator after the root. For example, root /cfg
                // and file /cfg/models/a.xml give the prefix models/a.xml, which is also the path
                // the XPath query reads relative to the root.
                prefix = deployedModels[i].substring(rootPath.length() + 1);
            }
            cachedArtefacts = ConfigurationHelper.getExpConfigurationValues(rootPath, prefix, XPATH_CACHED_ARTEFACTS);
            size = cachedArtefacts == null ? 0 : cachedArtefacts.length;
            for (int j = 0; j < size; j++) {
                // Keys take the form prefix_name, for example models/a.xml_orders.
                list.add(prefix + "_" + cachedArtefacts[j]);
            }
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    public static void main(String[] arg) {
        PrintUtils.print(getCacheKeys());
    }
}
