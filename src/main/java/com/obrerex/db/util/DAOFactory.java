package com.obrerex.db.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.util.Logger;

/**
 * Creates the data access object of a model from the model's class name.
 */
public class DAOFactory {

	private DAOFactory() {
	}

	/**
	 * DAO over a new instance of the named model. Returns null when the class cannot be
	 * instantiated or is not a BaseModel.
	 */
	public static BaseDAO getDAO(String modelName) {
		if (modelName == null || modelName.trim().length() == 0) {
			return null;
		}
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class modelClass = Class.forName(modelName.trim(), true, loader == null ? DAOFactory.class.getClassLoader() : loader);
			Object model = modelClass.newInstance();
			if (model instanceof BaseModel) {
				return new BaseDAO((BaseModel) model);
			}
			Logger.error("Model [" + modelName + "] is not a persistent model", DAOFactory.class);
		} catch (Exception e) {
			Logger.error("Unable to create the DAO of model [" + modelName + "]", DAOFactory.class, e);
		}
		return null;
	}
}
