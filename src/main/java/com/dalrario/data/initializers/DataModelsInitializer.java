/*
 * Builds the list of models to cache and loads it. The names of all Hibernate models of type
 * ICacheableModel come first, followed by the model names read from each given application
 * configuration file under the model/name path. The combined array goes to DataModelsCache in one
 * load call. isDataExists reports whether that cache already holds any entry.
 */
package com.dalrario.data.initializers;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.data.BaseDataInitializer;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.util.DataModelsCache;

import java.io.Serializable;

import org.jdom.Element;

/**
 * 
 * Class to load data for cacheable models and for the models defined in
 * application configuration files
 * 
 * 
 */
public class DataModelsInitializer extends BaseDataInitializer implements
        Serializable {

    private static final long serialVersionUID = 1369352513371723183L;

    /**
     * Configuration path of the model names.
     */
    private static final String[] SECTION_MODEL = new String[] { "model", "name" };

    @Override
    public void initialize(String[] files) {
        // A null file array is treated as empty: the cacheable models are still loaded and only
        // the configuration files are skipped.
        final int count = files == null ? 0 : files.length;
        if (Logger.isInfoEnabled(DataModelsInitializer.class) && count == 0) {
            Logger.info(
                    "No models to initialize from configuraiton file",
                    DataModelsInitializer.class);
        }
        try {
            // Include cacheable models
            String[] dataModels = HibernateUtils
                    .getModelsByType(ICacheableModel.class);
            for (int i = 0; i < count; i++) {
                if (Logger.isInfoEnabled(DataModelsInitializer.class)) {
                    Logger.info("Before populating the model data from the file = ["
                            + files[i] + "]", DataModelsInitializer.class);
                }
                // add the model files from configuration files
                dataModels = ArrayUtils.add(dataModels, getModelFiles(files[i]));
                if (Logger.isInfoEnabled(DataModelsInitializer.class)) {
                    Logger.info("After populating the model data from the file = ["
                            + files[i] + "]", DataModelsInitializer.class);
                }
            }
            // Load all models
            DataModelsCache.getInstance().load(dataModels);
        } catch (final Exception exception) {
            // The exception is logged and not rethrown, so the caller sees a normal return even
            // when no model was loaded.
            Logger.error("Error occurred while initializing the data ",
                    DataModelsInitializer.class, exception);
        }
    }

    /**
     * Get the model names from the application configuration file
     * 
     * @param configName
     *            : Application configuration file name
     * @return String[]
     */
    @SuppressWarnings("unchecked")
    public String[] getModelFiles(final String configName) {
        // Returns null when the name is null or the configuration root cannot be read. Otherwise
        // it returns the values found under model, then name, in that root, read by the inherited
        // getConfigValues.
        if (configName != null) {
            Element rootElement = null;
            rootElement = ConfigurationHelper.getConfigurationRoot(
                    ConfigurationHelper.getDefaultConfigDirectory(), configName);
            if (rootElement != null) {
                return this.getConfigValues(rootElement, SECTION_MODEL);
            }
        }
        return null;
    }

    @SuppressWarnings({ "rawtypes" })
    @Override
    public boolean isDataExists() {
        // True only when the cache map exists and holds at least one entry; the map is fetched
        // once for the null check and again for the size.
        if (DataModelsCache.getDataModelsMap() != null
                && DataModelsCache.getDataModelsMap().size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
