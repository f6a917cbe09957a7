/*
 * Reads an XML control file from the default configuration directory and acts only when its reload
 * flag is true and both a model name and an Excel file path are present. In that case it hands the
 * Excel file to ExcelDBUtils with an inner helper. The helper reads its settings lazily from the
 * shared rootNode field, so that field must hold the current control file's root for the whole
 * populateData call.
 */
package com.obrerex.magma.data;

import com.obrerex.db.util.BaseDBModelHelper;
import com.obrerex.db.util.ExcelDBUtils;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;

import org.jdom.Element;

public class Excel2HDBPopulator {
	/**
	 * Root of the control file last loaded; each populate call replaces it, and the inner helper
	 * reads it.
	 */
	private Element rootNode = null;
	
	private static final String SECTION_MODEL = "model";
	private static final String SECTION_RELOAD = "reload";
	private static final String SECTION_IS_DELETE_EXISTING_DATA = "isdeleteexistingdata";
	private static final String SECTION_FILEPATH = "filepath";
	private static final String SECTION_IS_FIRST_ROW_HEADER = "isfirstrowheader";
	private static final String SECTION_MAPPING = "mapping";
	private static final String SECTION_TYPE = "type";

	public Excel2HDBPopulator() {
	}

	public void populate(String filePath) {
		if (filePath != null) {
			this.rootNode = ConfigurationHelper.getConfigurationRoot(ConfigurationHelper.getDefaultConfigDirectory(),
			filePath);
		
			if (this.rootNode != null) {
				if (StringUtils.getBoolean(getConfigValue(SECTION_RELOAD))) {
					String modelName = getConfigValue(SECTION_MODEL);
					String dataFile = getConfigValue(SECTION_FILEPATH);
					if ((modelName != null) && (dataFile != null))
						ExcelDBUtils.populateData(dataFile, new ConfigDBModelHelper(modelName));
				}
			}
		}
	}

	private String getConfigValue(String[] sections) {
		return ConfigurationHelper.getFirstConfigurationValue(this.rootNode, sections);
	}

	private String getConfigValue(String section) {
		return ConfigurationHelper.getFirstConfigurationValue(this.rootNode, new String[]{section});
	}
	
	class ConfigDBModelHelper extends BaseDBModelHelper {
		public ConfigDBModelHelper(String modelName) {
			super(modelName);
		}

		public boolean considerFirstRowAsFields() {
			return StringUtils.getBoolean(getConfigValue(SECTION_IS_FIRST_ROW_HEADER));
		}

		public boolean isDeleteExistingData() {
			return StringUtils.getBoolean(getConfigValue(SECTION_IS_DELETE_EXISTING_DATA));
		}

		@Override
		public Object getModelFieldValue(Object[] rowValues, String fieldName) {
			// The mapping entry for a field holds that field's column index within each
			// spreadsheet row.
			int index = StringUtils.getInt(getConfigValue(new String[]{SECTION_MAPPING, fieldName}));
			// A negative index means the field has no mapping here, so the base helper supplies
			// the value.
			if (index >= 0) {
				Object value = rowValues[index];
				String type = getConfigValue(new String[]{SECTION_MAPPING, fieldName, SECTION_TYPE});
				// Conversion runs only when a type is configured and the cell's class name differs
				// from it, e.g. a java.lang.Double cell with type java.lang.Integer. If conversion
				// fails, the error is logged and the original value is returned.
				if (value != null && type != null && !value.getClass().getName().equals(type)) {
					try {
						value = ReflectionUtils.getPrimitiveObject(type, value.toString());
					} catch (Exception e) {
						Logger.error("Error = [" + e.getLocalizedMessage() + "] occurred while setting the field = [" + fieldName + "], value=[" + value + "], type = [" + type + "]", 
								Excel2HDBPopulator.class);
					}
				}
				
				return value;
			}
			
			return super.getModelFieldValue(rowValues, fieldName);
		}
		
	};
}
