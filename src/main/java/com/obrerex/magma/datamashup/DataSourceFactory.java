/*
 * Creates objects by class name through reflection and sets their fields from name/value pairs,
 * returning them as data sources or data inputs, or null when the instance has the wrong type.
 * Both typed getters go through getObject, which creates the instance first and then applies each
 * pair.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

/**
 * This class uses the reflections to get the objects with the fields set
 * provided from the parameters
 * 
 *
 */
public class DataSourceFactory {
	public static IDataSource getDataSource(String className, String[][] fields) {
		Object object = getObject(className, fields);
		return (object instanceof IDataSource) ? (IDataSource) object : null;
	}

	public static IDataInput getDataInput(String className, String[][] fields) {
		// Unlike getDataSource, an empty class name returns null before any reflection is tried.
		if (StringUtils.isNull(className))
			return null;

		Object object = getObject(className, fields);
		return (object instanceof IDataInput) ? (IDataInput) object : null;
	}

	public static Object getObject(String className, String[][] fields) {
		return getObject(ReflectionUtilsWrapper.getInstance().getInstance(className), fields);
	}

	public static Object getObject(Object object, String[][] fields) {
		if (object != null) {
			int count = fields == null ? 0 : fields.length;
			for (int i = 0; i < count; i++) {
				// Entries that are not exactly a name and a value are skipped; a failed update is
				// logged and the remaining pairs are still applied.
				if (fields[i].length == 2) {
					try {
						ReflectionUtils.updateFieldValue(fields[i][0], object, fields[i][1]);
					} catch (Exception e) {
						Logger.error("Error while setting the attribute [" + fields[i][0] + "], value = ["
								+ fields[i][1] + "]", DataSourceFactory.class, e);
					}
				}
			}
		}
		return object;
	}
}
