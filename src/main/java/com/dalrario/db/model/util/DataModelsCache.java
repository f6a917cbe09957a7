package com.dalrario.db.model.util;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.util.Logger;
import com.dalrario.cache.CacheController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Session;

/**
 * Keeps every row of the data models that are read often and change seldom (master data,
 * configurations), by model (entity class) name. The rows are read on first use or by
 * {@link #load(String[])} and read again by {@link #refresh(String)} after a change.
 */
public final class DataModelsCache {

	/** path of the models map in the application cache */
	public static final String CACHE_PATH = "/pojo/dataModelsMap";

	private static final DataModelsCache instance = new DataModelsCache();

	private DataModelsCache() {
		CacheController.getInstance().storeObject(CACHE_PATH, new ConcurrentHashMap<String, List>());
	}

	public static DataModelsCache getInstance() {
		return instance;
	}

	/**
	 * @return the cached rows by model name
	 */
	public static Map<String, List> getDataModelsMap() {
		Map<String, List> models = (Map<String, List>) CacheController.getInstance().findObject(CACHE_PATH);
		if (models == null) {
			models = new ConcurrentHashMap<String, List>();
			CacheController.getInstance().storeObject(CACHE_PATH, models);
		}
		return models;
	}

	/**
	 * Reads the rows of the models into the cache; a model that can not be read is logged and
	 * left out.
	 */
	public void load(String[] modelNames) {
		int count = modelNames == null ? 0 : modelNames.length;
		for (int i = 0; i < count; i++) {
			if (modelNames[i] != null && modelNames[i].trim().length() > 0) {
				try {
					refresh(modelNames[i].trim());
				} catch (RuntimeException e) {
					Logger.error("Unable to load the data model [" + modelNames[i] + "]", DataModelsCache.class, e);
				}
			}
		}
	}

	/**
	 * @return the rows of the model, read on first use
	 */
	public List retrieve(String modelName) {
		if (modelName == null) {
			return null;
		}
		List rows = getDataModelsMap().get(modelName);
		if (rows == null) {
			rows = refresh(modelName);
		}
		return rows;
	}

	/**
	 * Reads the rows of the model again.
	 *
	 * @return the rows read
	 */
	public List refresh(String modelName) {
		if (modelName == null) {
			return null;
		}
		List rows = null;
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			rows = session.createQuery("from " + modelName + " order by id").list();
		} finally {
			session.close();
		}
		List cached = new ArrayList(rows);
		getDataModelsMap().put(modelName, cached);
		if (Logger.isDebugEnabled(DataModelsCache.class)) {
			Logger.debug("Loaded [" + rows.size() + "] rows of the data model [" + modelName + "]", DataModelsCache.class);
		}
		return cached;
	}
}
