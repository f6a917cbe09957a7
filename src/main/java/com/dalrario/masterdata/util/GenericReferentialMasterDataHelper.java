/*
 * Maps a referencing field, and for some fields the name of the model that holds it, to the master
 * class it points to, then asks the base class for the hql that finds that row by its natural
 * fields. Field names shared across models are tested before any model name, so they resolve the
 * same way in every model. Only Long values are handled, and every other input or unmatched field
 * gives null.
 */
package com.dalrario.masterdata.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.config.model.DBConnectionTypeMaster;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.platform.model.Organization;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTriggerMap;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.db.scheduler.model.StiTrigger;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;

/**
 * The <b>GenericReferentialMasterDataHelper</b> provides default support to get
 * hql query for the <code>field</code>. If any field requires some special
 * logic to get the hql query then it should be done in
 * com.dalrario.masterdata.util.MasterDataHelper.getReferentialDataHelper().
 * 
 */
public class GenericReferentialMasterDataHelper extends BaseReferentialMasterDataHelper {
	/**
	 * The <code>getReferentialHql</code> method returns the hql query for the
	 * <code>field</code>.
	 * 
	 * @param modelName The modelName having field.
	 * @param field The field to get the hql query.
	 * @param object The object having reference of the <code>field</code>.
	 * @return The hql query for the <code>field</code>.
	 */
	public String getReferentialHql(String modelName, String field, Object object) {
		String hql = null;
		// References are ids; a value of any other type, or null, falls straight through to the
		// null result.
		if (object instanceof Long) {
			Long id = (Long) object;
			// These field names map to one class whatever modelName is, so a model-specific branch
			// below using one of these names would never be reached.
			if ("domainId".equals(field)) {
				return getHqlQuery(Domain.class, id);
			} else if ("languageId".equals(field)) {
				return getHqlQuery(LanguageMaster.class, id);
			} else if ("groupId".equals(field)) {
				return getHqlQuery(Group.class, id);
			} else if ("moduleId".equals(field)) {
				return getHqlQuery(Module.class, id);
			} else if ("userId".equals(field)) {
				return getHqlQuery(User.class, id);
			} else if ("organizationId".equals(field)) {
				return getHqlQuery(Organization.class, id);
			} else if (Module.class.getName().equals(modelName)) {
				if ("urlId".equals(field)) {
					return getHqlQuery(ModuleUrlMaster.class, id);
				}
			} else if (DatabaseConfigurations.class.getName().equals(modelName)) {
				if ("databaseConnectionTypeId".equals(field)) {
					return getHqlQuery(DBConnectionTypeMaster.class, id);
				} else if ("databaseTypeId".equals(field)) {
					return getHqlQuery(DatabaseTypesMaster.class, id);
				}
			} else if (Datasource.class.getName().equals(modelName)) {
				// Datasource reaches the same database-type master through datasourceTypeId that
				// DatabaseConfigurations reaches through databaseTypeId.
				if ("datasourceTypeId".equals(field)) {
					return getHqlQuery(DatabaseTypesMaster.class, id);
				}
			} else if (ConfigurationDetails.class.getName().equals(modelName)) {
				if ("xmlId".equals(field)) {
					return getHqlQuery(Configuration.class, id);
				}
			} else if (EcoexpmlModuleMap.class.getName().equals(modelName)) {
				if ("ecoCategory".equals(field)) {
					return getHqlQuery(EcoexpmlCategoryModule.class, id);
				}
			} else if (EcoexpmlCategoryModule.class.getName().equals(modelName)) {
				// A category's parent is itself a category, so its query nests the whole parent
				// chain.
				if ("parentCategoryId".equals(field)) {
					return getHqlQuery(EcoexpmlCategoryModule.class, id);
				}
			} else if (StiJob.class.getName().equals(modelName)) {
				if ("startTypeId".equals(field)) {
					return getHqlQuery(StartTypeMaster.class, id);
				} else if ("triggerTypeId".equals(field)) {
					return getHqlQuery(StiTriggerTypeMaster.class, id);
				} else if ("jobTypeMasterId".equals(field)) {
					return getHqlQuery(JobTypeMaster.class, id);
				} else if ("intervalTypeId".equals(field)) {
					return getHqlQuery(IntervalTypeMaster.class, id);
				} else if ("serverIPID".equals(field)) {
					return getHqlQuery(ServerEnvMaster.class, id);
				}
			} else if (JobTriggerMap.class.getName().equals(modelName)) {
				if ("jobId".equals(field)) {
					// When clustered, the three-argument form also requires serverIPID to be among
					// the ids selected for the job's own server, and it bypasses the query cache;
					// otherwise the cached name-only job query is used.
					if (AdminConfigUtils.isClustered()) {
						return getHqlQuery(StiJob.class, id, ServerEnvMaster.class);
					} else {
						return getHqlQuery(StiJob.class, id);
					}
				} else if ("triggerId".equals(field)) {
					return getHqlQuery(StiTrigger.class, id);
				}
			}
		}
		// Reached for a non-Long value, an unmatched model name, or a known model whose field has
		// no mapping.
		return hql;
	}
}
