/*
 * Loads an XML file of model definitions and inserts the listed records through reflection. Each
 * model element gives a class name and a list of modelvalue entries, and each entry gets a fresh
 * instance. exists() first sets the fields flagged isunique and looks for a stored match. Only
 * when none is found does the other populate set the remaining fields and call insertData. The
 * unique fields that exists() set stay on the instance, so the inserted record carries them too.
 */
package com.obrerex.magma.data;

import com.obrerex.db.model.BaseModel;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

import java.util.List;

import org.jdom.Element;

public class HDBValuesPopulator {
	private static final String[] SECTION_MODEL = {"model"};
	private static final String[] SECTION_NAME = {"name"};
	private static final String[] SECTION_ISUNIQUE = {"isunique"};
	private static final String[] SECTION_VALUE = {"value"};
	private static final String[] SECTION_MODELVALUES = {"modelvalues", "modelvalue"};
	private static final String[] SECTION_FIELD = {"field"};
	
	public HDBValuesPopulator() {
	}

	public void populate(String filePath) {
		if (filePath != null) {
			Element rootNode = ConfigurationHelper.getConfigurationRoot(ConfigurationHelper.getDefaultConfigDirectory(), filePath);
			if (rootNode != null) {
				List models = getConfigNodes(rootNode, SECTION_MODEL);
				int modelSize = models == null ? 0 : models.size();
				for (int i = 0; i < modelSize; i++)
					populate((Element)models.get(i));
			}
		}
	}

	/**
	 * Errors are caught per model element. A missing name or a failing entry stops that model's
	 * remaining entries but not the models that follow.
	 */
	private void populate(Element root) {
		String modelName = null;
		BaseModel model = null;
		
		try {
			if (root != null) {
				modelName = getConfigValue(root, SECTION_NAME);
				if (StringUtils.isNull(modelName))
					throw new EHRuntimeException("model name can not be null");
			
				List modelValues = getConfigNodes(root, SECTION_MODELVALUES);
				int valueSize = modelValues == null ? 0 : modelValues.size();
				// A new instance for each entry keeps field values of one entry from carrying into
				// the next.
				for (int i = 0; i < valueSize; i++) {
					model = (BaseModel)ReflectionUtilsWrapper.getInstance().getInstance(modelName);
					populate(model, (Element)modelValues.get(i));
				}
			}
		} 
		catch (Exception e) {
			Logger.error("Error occurred while populating the model =[" + modelName + "]", HDBValuesPopulator.class, e);
		} 
	}

	private void populate(BaseModel model, Element root) {
		if ((root != null) && !exists(model, root)) {
			List fields = getConfigNodes(root, SECTION_FIELD);
			int fieldSize = fields == null ? 0 : fields.size();
			Element field = null; 
			String fieldName = null; 
			String fieldValue = null;
			for (int i = 0; i < fieldSize; i++) {
				field = (Element)fields.get(i);
				// Unique fields are skipped here because exists() already set them on this same
				// instance.
				if (!StringUtils.getBoolean(getConfigValue(field, SECTION_ISUNIQUE))) {
					fieldName = getConfigValue(field, SECTION_NAME);
					fieldValue = getConfigValue(field, SECTION_VALUE);
					// Empty or missing values are not set, so the instance keeps its own value for
					// that field.
					if (!StringUtils.isNull(fieldValue))
						ReflectionUtilsWrapper.getInstance().executeSetterMethod(model, fieldName, fieldValue);
				}
			}
		
			model.insertData();
		}
	}

	private boolean exists(BaseModel model, Element root) {
		if (root != null) {
			List fields = getConfigNodes(root, SECTION_FIELD);
			int fieldSize = fields == null ? 0 : fields.size();
			Element field = null; 
			String fieldName = null; 
			String fieldValue = null;
			boolean isFilterByFieldValues = false;
			for (int i = 0; i < fieldSize; i++) {
				field = (Element)fields.get(i);
				if (StringUtils.getBoolean(getConfigValue(field, SECTION_ISUNIQUE))) {
					fieldName = getConfigValue(field, SECTION_NAME);
					fieldValue = getConfigValue(field, SECTION_VALUE);
					if (!StringUtils.isNull(fieldValue)) {
						ReflectionUtilsWrapper.getInstance().executeSetterMethod(model, fieldName, fieldValue);
						isFilterByFieldValues = true;
					}
				}
			}
		
			// Without any unique field that has a value, no lookup is made and the entry counts as
			// new, so it is always inserted.
			if (isFilterByFieldValues) {
				List modelValues = model.retrieve();
				return modelValues != null && modelValues.size() > 0;
			}
		}
		
		return false;
	}

	private List getConfigNodes(Element root, String[] paths) {
		return ConfigurationHelper.getConfigurationNodes(root, paths);
	}

	private String getConfigValue(Element root, String[] paths) {
		return ConfigurationHelper.getFirstConfigurationValue(root, paths);
	}
	
}
