/*
 * Turns a reference to a master-data row, given as a model class and an id, into an hql select
 * that finds the same row again by its natural fields rather than by its id. getHqlQuery(Class,
 * Long) looks first in a static cache keyed by class name and id; on a miss it loads the row with
 * getModelById, builds the query through getHqlQuery(BaseModel) and caches it.
 * getHqlQuery(BaseModel) picks the fields to match from the model's class and writes each
 * condition through hqlCondition, which quotes the value. Category and clustered-job queries nest
 * sub-selects built by the same path.
 */
package com.dalrario.masterdata.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.DBConnectionTypeMaster;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.model.BaseMasterModel;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.platform.model.Organization;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.db.scheduler.model.StiTrigger;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;

/**
 * The <b>BaseReferentialMasterDataHelper</b> provides base support to get
 * hql query for the <code>field</code>.
 * 
 */
public abstract class BaseReferentialMasterDataHelper implements IReferentialMasterDataHelper {
	/**
	 * Static, so every helper instance and subclass shares one cache; the synchronized wrapper
	 * guards single get and put calls across threads. Nothing here removes entries, so a cached
	 * query keeps the field values the row had when it was first read.
	 */
	protected static Map<String, String> hqlQueryCache = Collections.synchronizedMap(new HashMap<String, String>());

	protected String getCachedQuery(BaseModel model, Long entityId) {
		if (model != null) {
			return getCachedQuery(model.getClass(), entityId);
		} else {
			return null;
		}
	}

	/**
	 * The key uses the class passed in, while the BaseModel overloads pass the runtime class, so a
	 * subclass instance is cached under its own name.
	 */
	protected String getCachedQuery(Class modelClass, Long entityId) {
		if (modelClass != null && entityId != null) {
			return hqlQueryCache.get(getQueryCacheKey(modelClass, entityId));
		} else {
			return null;
		}
	}

	protected String getQueryCacheKey(BaseModel model, Long entityId) {
		if (model != null && entityId != null) {
			return getQueryCacheKey(model.getClass(), entityId);
		} else {
			return null;
		}
	}

	/**
	 * The key is the class name plus the id. For example, Domain with id 5 gives
	 * "com.dalrario.db.platform.model.Domain_5". A null class or id gives null.
	 */
	protected String getQueryCacheKey(Class modelClass, Long entityId) {
		if (modelClass != null && entityId != null) {
			return modelClass.getName() + "_" + entityId;
		} else {
			return null;
		}
	}

	protected void cacheQuery(BaseModel model, Long entityId, String query) {
		if (model != null) {
			cacheQuery(model.getClass(), entityId, query);
		}
	}

	protected void cacheQuery(Class modelClass, Long entityId, String query) {
		if (modelClass != null && entityId != null && query != null) {
			hqlQueryCache.put(getQueryCacheKey(modelClass, entityId), query);
		}
	}

	/**
	 * The class must be a BaseModel that ReflectionUtils can instantiate; the blank instance
	 * serves only to run retrieve with an id filter.
	 */
	protected BaseModel getModelById(Class modelClass, Long id) {
		BaseModel model = (BaseModel) ReflectionUtils.getInstance(modelClass);
		Collection filters = new ArrayList();
		filters.add(Restrictions.eq("id", id));
		List result = model.retrieve(filters);
		// Zero matches, or more than one, give null, so the caller builds no query for an
		// ambiguous or missing id.
		if (result != null && result.size() == 1) {
			return (BaseModel) result.get(0);
		}
		return null;
	}

	/**
	 * A lookup that builds no query is not cached, because cacheQuery ignores a null query, so the
	 * row is loaded again on the next call.
	 */
	protected String getHqlQuery(Class modelClass, Long entityId) {
		String hqlQuery = getCachedQuery(modelClass, entityId);
		if (hqlQuery == null) {
			BaseModel model = getModelById(modelClass, entityId);
			if (model != null) {
				hqlQuery = getHqlQuery(model);
				cacheQuery(modelClass, entityId, hqlQuery);
			}
		}
		return hqlQuery;
	}

	/**
	 * Bypasses the cache for the job itself. For a job named Nightly whose serverIPID resolves to
	 * a server named app1, the result is the job's name select followed by " and serverIPID in
	 * (select id from ...ServerEnvMaster where serverName = 'app1')".
	 */
	protected String getHqlQuery(Class modelClass, Long entityId, Class modelClass1) {
		String hqlQuery = null;
		String hqlQuery1 = null;
		BaseModel model = getModelById(modelClass, entityId);
		// Any class other than StiJob, or an id with no single match, leaves both queries null,
		// and null is returned.
		if (model != null && model instanceof StiJob) {
			hqlQuery = getHqlQuery(model);
			hqlQuery1 = getHqlQuery(modelClass1, ((StiJob) model).getServerIPID());
		}
		// If the server query is null or empty, the job query is returned without the server
		// condition.
		if (!StringUtils.isNull(hqlQuery1)) {
			hqlQuery = hqlQuery + " and serverIPID in " + '(' + hqlQuery1 + ')';
		}
		return hqlQuery;
	}

	/**
	 * Matching is by exact class name, so a subclass of a listed model falls to later branches.
	 * Order matters: the BaseMasterModel test sits in the middle, so any model reaching it that is
	 * a BaseMasterModel matches on name, and the branches after it apply only to classes that are
	 * not.
	 */
	protected String getHqlQuery(BaseModel model) {
		String modelName = model.getClass().getName();
		if (Domain.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (LanguageMaster.class.getName().equals(modelName)) {
			return getLanguageaMasterHqlQuery((LanguageMaster) model);
		} else if (User.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "loginId");
		} else if (Module.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (Group.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (Organization.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (model instanceof BaseMasterModel) {
			return getHqlQuery(model, "id", "name");
		} else if (EcoexpmlCategoryModule.class.getName().equals(modelName)) {
			return getParentCategoryHqlQuery((EcoexpmlCategoryModule) model);
		} else if (StartTypeMaster.class.getName().equals(modelName) || IntervalTypeMaster.class.getName().equals(modelName)
				|| StiTriggerTypeMaster.class.getName().equals(modelName)) {
			// These three scheduler masters are matched on their type field instead of name.
			return getHqlQuery(model, "id", "type");
		} else if (JobTypeMaster.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (ModuleUrlMaster.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (ServerEnvMaster.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "serverName");
		} else if (DBConnectionTypeMaster.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (DatabaseTypesMaster.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "driverName");
		} else if (Configuration.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "xmlName");
		} else if (StiJob.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else if (StiTrigger.class.getName().equals(modelName)) {
			return getHqlQuery(model, "id", "name");
		} else {
			return null;
		}
	}

	/**
	 * Produces, for example, select id from com.dalrario.db.platform.model.Domain where
	 * name = 'North'. The value is read through its getter and has its quotes doubled.
	 */
	protected String getHqlQuery(BaseModel model, String idField, String nameField) {
		StringBuffer hqlQuery = new StringBuffer();
		hqlQuery.append("select ").append(idField).append(" from ").append(model.getClass().getName()).append(" where ").append(
				hqlCondition(nameField, ReflectionUtilsWrapper.getInstance().executeGetterMethod(model, nameField)));
		return hqlQuery.toString();
	}

	/**
	 * Both codes take part in the match, and a null code becomes an "is null" test. For example,
	 * languageCd en with a null countryCd gives select id from ...LanguageMaster where languageCd
	 * = 'en' and countryCd is null.
	 */
	protected String getLanguageaMasterHqlQuery(LanguageMaster model) {
		StringBuffer hqlQuery = new StringBuffer();
		hqlQuery.append("select id from ").append(model.getClass().getName()).append(" where ").append(hqlCondition("languageCd", model.getLanguageCd())).append(
				" and ").append(hqlCondition("countryCd", model.getCountryCd()));
		return hqlQuery.toString();
	}

	/**
	 * The category is matched by name, by its module through a Module sub-select, and by its
	 * parent through a nested category sub-select.
	 */
	protected String getParentCategoryHqlQuery(EcoexpmlCategoryModule model) {
		StringBuffer hqlQuery = new StringBuffer();
		hqlQuery.append("select id from ").append(model.getClass().getName()).append(" where ").append(hqlCondition("name", model.getName())).append(
				" and moduleId in ").append('(').append(getHqlQuery(Module.class, model.getModuleId())).append(')');
		// This calls back through getHqlQuery(Class, Long), which for a category comes back here,
		// so the query nests one level per ancestor until a parent id yields no query; each
		// ancestor's query is cached by its id.
		String parentHqlQuery = getHqlQuery(EcoexpmlCategoryModule.class, model.getParentCategoryId());
		if (parentHqlQuery != null) {
			hqlQuery.append(" and parentCategoryId in ").append('(').append(parentHqlQuery).append(')');
		} else {
			// When no parent query is produced, the category is treated as top level and matched
			// on parentCategoryId 0.
			hqlQuery.append(" and parentCategoryId = 0");
		}
		return hqlQuery.toString();
	}

	/**
	 * Gives field is null for a null value, otherwise field = 'value' with quotes doubled.
	 */
	private static String hqlCondition(String field, Object value) {
		if (value == null) {
			return field + " is null";
		}
		return field + " = '" + escapeHqlLiteral(value) + "'";
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted hql
	 * string literal.
	 */
	private static String escapeHqlLiteral(Object value) {
		// For example, O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}
}
