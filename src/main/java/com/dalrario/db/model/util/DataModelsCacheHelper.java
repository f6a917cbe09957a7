package com.dalrario.db.model.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.Logger;
import com.dalrario.db.config.alerts.model.AlertMaster;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.db.config.alerts.model.AlertNavigation;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.config.alerts.model.AlertSourceType;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerDayTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerMonthTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerWeekTypeMaster;
import com.dalrario.db.security.model.Group;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Look ups over the rows that {@link DataModelsCache} keeps: master data by id or by name, and
 * the preferences of users, modules and domains.
 * <p>
 * A preference row belongs to a user (user id, or -1 and the user's unique id), to a module
 * (user id 0 or -2) or to the whole domain (module 0).
 */
public final class DataModelsCacheHelper {

	/** configuration type naming the xml data renderers by data type */
	public static final String CONFIG_TYPE_XML_DATA_RENDERERS = "xmldatarenderers";

	/** administration setting: the url ids of the modules that eco models may be mapped to */
	public static final String MAPPABLE_MODULE_URLS = "MAPPABLE_MODULE_URLS";

	private DataModelsCacheHelper() {
	}

	private static List rows(Class model) {
		List rows = DataModelsCache.getInstance().retrieve(model.getName());
		return rows == null ? new ArrayList() : rows;
	}

	private static BaseModel findById(Class model, Object id) {
		if (id == null) {
			return null;
		}
		for (Object row : rows(model)) {
			BaseModel baseModel = (BaseModel) row;
			if (baseModel.getId() != null && baseModel.getId().toString().equals(id.toString())) {
				return baseModel;
			}
		}
		return null;
	}

	private static boolean sameId(Long id, long value) {
		return id != null && id.longValue() == value;
	}

	public static AlertMaster getAlertsModel(long alertId) {
		return (AlertMaster) findById(AlertMaster.class, Long.valueOf(alertId));
	}

	public static AlertPriority getPriorityModel(long priorityId) {
		return (AlertPriority) findById(AlertPriority.class, Long.valueOf(priorityId));
	}

	public static AlertNavigation getNavigationStyleModel(Long navigationId) {
		return (AlertNavigation) findById(AlertNavigation.class, navigationId);
	}

	/**
	 * @return the name of the alert mode, null when there is none with the id
	 */
	public static String getModeName(Long modeId) {
		AlertMode mode = (AlertMode) findById(AlertMode.class, modeId);
		return mode == null ? null : mode.getName();
	}

	public static DatabaseTypesMaster getDatabaseType(int databaseTypeId) {
		return (DatabaseTypesMaster) findById(DatabaseTypesMaster.class, Long.valueOf(databaseTypeId));
	}

	/**
	 * @return the database configuration (J2EE data source) of the name, null when there is none
	 */
	public static DatabaseConfigurations getDatabaseConfiguration(String datasourceName) {
		if (datasourceName == null) {
			return null;
		}
		for (Object row : rows(DatabaseConfigurations.class)) {
			DatabaseConfigurations configuration = (DatabaseConfigurations) row;
			if (configuration.getDatasourceName() != null
					&& configuration.getDatasourceName().trim().equalsIgnoreCase(datasourceName.trim())) {
				return configuration;
			}
		}
		return null;
	}

	public static LanguageMaster getLocaleInformation(long languageId) {
		return (LanguageMaster) findById(LanguageMaster.class, Long.valueOf(languageId));
	}

	public static LanguageMaster getLocaleInformation(Long languageId) {
		return (LanguageMaster) findById(LanguageMaster.class, languageId);
	}

	/**
	 * @return the locale code of the language, e.g. "en_US", null when there is none with the id
	 */
	public static String getLanguageCode(int languageId) {
		LanguageMaster language = getLocaleInformation((long) languageId);
		if (language == null || language.getLanguageCd() == null) {
			return null;
		}
		return language.getCountryCd() == null ? language.getLanguageCd() : language.getLanguageCd() + "_"
				+ language.getCountryCd();
	}

	/**
	 * @return the id of the language of the language and country codes, null when there is none
	 */
	public static Long getLanguageId(String languageCd, String countryCd) {
		for (Object row : rows(LanguageMaster.class)) {
			LanguageMaster language = (LanguageMaster) row;
			if (languageCd != null && languageCd.equalsIgnoreCase(language.getLanguageCd())
					&& (countryCd == null || countryCd.equalsIgnoreCase(language.getCountryCd()))) {
				return language.getLanguageId();
			}
		}
		return null;
	}

	/**
	 * @return the id of the domain of the name, null when there is none
	 */
	public static Long getDomainId(String name) {
		for (Object row : rows(Domain.class)) {
			Domain domain = (Domain) row;
			if (name != null && name.equals(domain.getName())) {
				return domain.getId();
			}
		}
		return null;
	}

	/**
	 * @return the descriptions of all languages
	 */
	public static String[] getAllLanguages() {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(LanguageMaster.class)) {
			LanguageMaster language = (LanguageMaster) row;
			names.add(language.getDescription() != null ? language.getDescription() : language.getLanguageCd());
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the names of all user groups
	 */
	public static String[] getAllGroups() {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(Group.class)) {
			names.add(((Group) row).getName());
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the names of all alerts
	 */
	public static String[] getAllAlerts() {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(AlertMaster.class)) {
			names.add(((AlertMaster) row).getName());
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the names of all alert source types
	 */
	public static String[] getAllSourceTypes() {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(AlertSourceType.class)) {
			names.add(((AlertSourceType) row).getName());
		}
		return names.toArray(new String[names.size()]);
	}

	public static int getIntervalTypeId(String type) {
		for (Object row : rows(IntervalTypeMaster.class)) {
			if (type != null && type.equals(((IntervalTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(IntervalTypeMaster.class, type);
	}

	public static int getStartTypeId(String type) {
		for (Object row : rows(StartTypeMaster.class)) {
			if (type != null && type.equals(((StartTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(StartTypeMaster.class, type);
	}

	public static int getJobTypeId(String name) {
		for (Object row : rows(JobTypeMaster.class)) {
			if (name != null && name.equals(((JobTypeMaster) row).getName())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(JobTypeMaster.class, name);
	}

	public static int getTriggerTypeId(String type) {
		for (Object row : rows(StiTriggerTypeMaster.class)) {
			if (type != null && type.equals(((StiTriggerTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(StiTriggerTypeMaster.class, type);
	}

	public static int getCronWeekTypeId(String type) {
		for (Object row : rows(StiTriggerWeekTypeMaster.class)) {
			if (type != null && type.equals(((StiTriggerWeekTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(StiTriggerWeekTypeMaster.class, type);
	}

	public static int getCronDayTypeId(String type) {
		for (Object row : rows(StiTriggerDayTypeMaster.class)) {
			if (type != null && type.equals(((StiTriggerDayTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(StiTriggerDayTypeMaster.class, type);
	}

	public static int getCronMonthTypeId(String type) {
		for (Object row : rows(StiTriggerMonthTypeMaster.class)) {
			if (type != null && type.equals(((StiTriggerMonthTypeMaster) row).getType())) {
				return intId((BaseModel) row);
			}
		}
		return notFound(StiTriggerMonthTypeMaster.class, type);
	}

	private static int intId(BaseModel model) {
		return model.getId() == null ? -1 : model.getId().intValue();
	}

	private static int notFound(Class model, String type) {
		Logger.warn("No [" + model.getName() + "] of the type [" + type + "]", DataModelsCacheHelper.class);
		return -1;
	}

	/**
	 * @return the class name of the xml data renderer configured for the data type, null when
	 *         there is none
	 */
	public static String getXMLDataRendererType(String xmlDataType) {
		return GenericConfigurationManager.getInstance().getProperty(CONFIG_TYPE_XML_DATA_RENDERERS, xmlDataType);
	}

	/**
	 * A module may be mapped to eco models when it has a url and that url is one of the mappable
	 * module urls of the administration settings (names or ids, comma separated); without that
	 * setting every module with a url is mappable.
	 */
	public static boolean isModuleMappable(Object urlId) {
		if (urlId == null || urlId.toString().trim().length() == 0) {
			return false;
		}
		String mappable = GenericConfigurationManager.getInstance().getProperty("admin", MAPPABLE_MODULE_URLS);
		if (mappable == null || mappable.trim().length() == 0) {
			return true;
		}
		ModuleUrlMaster url = (ModuleUrlMaster) findById(ModuleUrlMaster.class, urlId);
		for (String entry : mappable.split(",")) {
			String value = entry.trim();
			if (value.equals(urlId.toString().trim()) || (url != null && value.equalsIgnoreCase(url.getName()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return every preference row
	 */
	public static List getUserPreferences() {
		return new ArrayList(rows(UserPreferences.class));
	}

	/**
	 * @return the preferences of a user in a domain, language and module
	 */
	public static List getUserPreferences(int userId, int domainId, int languageId, String moduleId) {
		List<UserPreferences> result = new ArrayList<UserPreferences>();
		for (Object row : rows(UserPreferences.class)) {
			UserPreferences preference = (UserPreferences) row;
			if (sameId(preference.getUserId(), userId) && sameId(preference.getDomainId(), domainId)
					&& sameId(preference.getLanguageId(), languageId) && sameModule(preference, moduleId)) {
				result.add(preference);
			}
		}
		return result;
	}

	/**
	 * @return the preferences of a user in a domain, language and module of the preference type
	 */
	public static List getUserPreferences(int userId, int domainId, int languageId, String moduleId,
			int preferenceTypeId) {
		List<UserPreferences> result = new ArrayList<UserPreferences>();
		for (Object row : getUserPreferences(userId, domainId, languageId, moduleId)) {
			UserPreferences preference = (UserPreferences) row;
			if (sameId(preference.getPreferenceTypeId(), preferenceTypeId)) {
				result.add(preference);
			}
		}
		return result;
	}

	/**
	 * @return the preferences of a domain that belong to no user, in the module (0 for those of
	 *         the whole domain)
	 */
	public static List getAllUserPreferences(int domainId, int moduleId) {
		List<UserPreferences> result = new ArrayList<UserPreferences>();
		for (Object row : rows(UserPreferences.class)) {
			UserPreferences preference = (UserPreferences) row;
			long user = preference.getUserId() == null ? 0 : preference.getUserId().longValue();
			long module = preference.getModuleId() == null ? 0 : preference.getModuleId().longValue();
			if ((user == 0 || user == -2) && sameId(preference.getDomainId(), domainId) && module == moduleId) {
				result.add(preference);
			}
		}
		return result;
	}

	/**
	 * @return the same, of the preference type
	 */
	public static List getAllUserPreferences(int domainId, int moduleId, int preferenceTypeId) {
		List<UserPreferences> result = new ArrayList<UserPreferences>();
		for (Object row : getAllUserPreferences(domainId, moduleId)) {
			UserPreferences preference = (UserPreferences) row;
			if (sameId(preference.getPreferenceTypeId(), preferenceTypeId)) {
				result.add(preference);
			}
		}
		return result;
	}

	private static boolean sameModule(UserPreferences preference, String moduleId) {
		if (moduleId == null || moduleId.trim().length() == 0) {
			return preference.getModuleId() == null || preference.getModuleId().longValue() == 0;
		}
		return preference.getModuleId() != null && moduleId.trim().equals(preference.getModuleId().toString());
	}
}
