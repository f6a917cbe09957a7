/*
 * Acts as a single shared entry point for user authentication and for loading a user's security
 * profile. validateUser checks credentials through SecurityDBUtils. The three user-detail methods
 * each get a JAASUserManager from the factory and obtain a JAASUser by id and password, by id
 * alone, or by SSO name. They then pass it to populateUserGroupsModules, which applies the
 * language, merges the modules of the user's groups into the user's own modules, and loads user
 * and module preferences. Exceptions are logged and not rethrown, so callers must inspect the
 * returned JAASUser for a missing UserBean or an error code. getAllGroups reads role names from
 * LDAP and returns an empty list on failure.
 */
package com.dalrario.security;

import com.obrerex.util.Logger;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.jobs.LDAPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class wraps things related to user security.
 */
public class STISecurityManager {

	/**
	 * Created eagerly and handed out by getInstance; the class has no instance fields, so one
	 * instance serves every caller.
	 */
	static private STISecurityManager securityManager = new STISecurityManager();

	/**
	 * Error code stored on the JAASUser when the factory returns no manager.
	 */
	private static final String INVALID_JAAS_CONFIG_SETTING = "invalid.jaas.config.setting"; //$NON-NLS-1$

	/**
	 * Joined around the exception message and user id, for example "Error [timeout] occurred while
	 * validating the user = [jdoe]".
	 */
	private static final String ERROR = "Error ["; //$NON-NLS-1$

	private static final String OCCURRED_WHILE_VALIDATING = "] occurred while validating the user = ["; //$NON-NLS-1$

	private static final String CLOSING = "]"; //$NON-NLS-1$

	/**
	 * private constructor to prevent instantiation of this class.
	 */
	private STISecurityManager() {
	}

	/**
	 * Method to return instance of the Security Manager
	 *
	 * @return -- instance of SecurityManager
	 */
	static public STISecurityManager getInstance() {
		return securityManager;
	}

	/**
	 * Returns false without a lookup when either argument is null, and also when SecurityDBUtils
	 * throws, since the exception is only logged.
	 */
	public boolean validateUser(String userId, String password) {

		boolean valid = false;
		if (userId != null && password != null) {
			try {
				valid = SecurityDBUtils.validateUser(userId, password);
			} catch (Exception e) {
				Logger.error(ERROR + e.getLocalizedMessage() + OCCURRED_WHILE_VALIDATING + userId
						+ CLOSING, STISecurityManager.class, e);
			}
		}
		return valid;
	}

	/**
	 * Never returns null: with a null id or password the caller gets an empty JAASUser. If
	 * populateUserGroupsModules throws, the already validated object is returned only partly
	 * populated.
	 */
	public JAASUser getUserDetails(String userId, String password, int languageId) {

		JAASUser jaasUserLoginContext = new JAASUser();
		JAASUserManager jaasUserManager = null;
		if (userId != null && password != null) {
			try {
				jaasUserManager = JAASUserManagerFactory.createInstance();
				/*
				 * jaasUserManager could be null if the config entry for JAAS
				 * for DB Module is not properly set in the application.
				 */
				if (jaasUserManager != null) {
					// Replaces the placeholder with the manager's result before groups, modules
					// and preferences are added for the requested language.
					jaasUserLoginContext = jaasUserManager.validateUser(userId, password);
					populateUserGroupsModules(jaasUserLoginContext, languageId);

				} else {
					jaasUserLoginContext.setUserBean(null);
					jaasUserLoginContext.setErrorCode(INVALID_JAAS_CONFIG_SETTING);
				}
			} catch (Exception e) {
				Logger.error(ERROR + e.getLocalizedMessage() + OCCURRED_WHILE_VALIDATING + userId
						+ CLOSING, STISecurityManager.class, e);
			}
		}
		return jaasUserLoginContext;
	}

	/**
	 * Same flow as the password variant, but the manager looks the user up by id alone.
	 */
	public JAASUser getUserDetails(String userId, int languageId) {

		JAASUser jaasUserLoginContext = new JAASUser();
		JAASUserManager jaasUserManager = null;
		if (null != userId) {
			try {
				jaasUserManager = JAASUserManagerFactory.createInstance();
				/*
				 * jaasUserManager could be null if the config entry for JAAS
				 * for DB Module is not properly set in the application.
				 */
				if (jaasUserManager != null) {
					jaasUserLoginContext = jaasUserManager.validateUser(userId);
					populateUserGroupsModules(jaasUserLoginContext, languageId);

				} else {
					jaasUserLoginContext.setUserBean(null);
					jaasUserLoginContext.setErrorCode(INVALID_JAAS_CONFIG_SETTING);
				}
			} catch (Exception e) {
				Logger.error(ERROR + e.getLocalizedMessage() + OCCURRED_WHILE_VALIDATING + userId
						+ CLOSING, STISecurityManager.class, e);
			}
		}
		return jaasUserLoginContext;
	}

	/**
	 * Unlike the other lookups, a failure here also records the exception message as the error
	 * code.
	 */
	public JAASUser getSSOSignedUserDetails(String stremediusUserName, int languageId) {

		JAASUser jaasUserLoginContext = new JAASUser();
		JAASUserManager jaasUserManager = null;
		if (null != stremediusUserName) {
			try {
				jaasUserManager = JAASUserManagerFactory.createInstance();
				/*
				 * jaasUserManager could be null if the config entry for JAAS
				 * for DB Module is not properly set in the application.
				 */
				if (jaasUserManager != null) {
					jaasUserLoginContext = jaasUserManager
							.getAuthenticatedUserCredentials(stremediusUserName);
					populateUserGroupsModules(jaasUserLoginContext, languageId);

				} else {
					jaasUserLoginContext.setUserBean(null);
					jaasUserLoginContext.setErrorCode(INVALID_JAAS_CONFIG_SETTING);
				}
			} catch (Exception e) {
				Logger.error(ERROR + e.getLocalizedMessage() + OCCURRED_WHILE_VALIDATING
						+ stremediusUserName + CLOSING, STISecurityManager.class, e);
				// Lands on the manager's result if the exception came from
				// populateUserGroupsModules, and on the empty placeholder otherwise.
				jaasUserLoginContext.setErrorCode(e.getMessage());
			}
		}
		return jaasUserLoginContext;
	}

	/**
	 * Method to populate the User Modules and Groups.
	 *
	 * @param jaasUserLoginContext
	 *            -- JAASUser Object that has to be populated with the Modules
	 *            and Groups
	 */
	private void populateUserGroupsModules(JAASUser jaasUserLoginContext, int languageID) {

		// modulesList holds one group's modules; moduleList accumulates the modules of every group
		// before they are merged.
		List modulesList = null;
		List moduleList = null;
		UserBean userBean = jaasUserLoginContext.getUserBean();
		String userID;
		if (userBean != null) {
			// Only a positive id overrides the bean's language and language code; zero or a
			// negative id keeps what the bean already had.
			if (languageID > 0) {
				userBean.setLanguageId((long)languageID);
				userBean.setLanguageCd(DataModelsCacheHelper.getLanguageCode(languageID));
				}
			List modules = userBean.getModules();
			if (null == modules)
				modules = new ArrayList<ModuleBean>();
			List groups = userBean.getGroups();
			boolean flag = false;
			// Prefers the bean's language, so with a bean language of null and an argument of 0,
			// the groups are queried with 0.
			long groupLanguageId = (userBean.getLanguageId() != null) ? userBean.getLanguageId().longValue() : languageID;

			// A positive numeric id is used as text, for example 42 becomes "42"; otherwise the
			// unique id string is passed.
			if (userBean.getUserId() > 0)
				userID = String.valueOf(userBean.getUserId());
			else
				userID = userBean.getUserUniqueId();

			if (groups != null && groups.size() > 0) {
				for (int j = 0; j < groups.size(); j++) {
					// Each group entry's text must parse as an int. A non-numeric entry throws
					// NumberFormatException, which the calling method's catch logs.
					modulesList = SecurityDBUtils.getModulesForGroup(userID, Integer
							.parseInt(groups.get(j).toString()), userBean.getDomainId(),
							groupLanguageId);
					// The locale is looked up with the same language on every pass, so the charset
					// set is the same each time.
					LanguageMaster lm = DataModelsCacheHelper.getLocaleInformation(groupLanguageId);
					if (lm != null)
						userBean.setLanguageCharSet(lm.getCharset());
					if (null == moduleList)
						moduleList = new ArrayList<Object>();
					if (modulesList != null) {
						moduleList.addAll(modulesList);
					}
				}// end of for
				// Adds only modules whose id is not yet present. For example, own ids {1,3} and
				// group ids {3,5,5} add 5 once, because added modules are checked on later passes.
				if (moduleList != null && moduleList.size() > 0) {
					for (int j = 0; j < moduleList.size(); j++) {
						flag = false;
						ModuleBean current = (ModuleBean) moduleList.get(j);
						if ((modules.size() > 0)) {
							for (int k = 0; k < modules.size(); k++) {
								if ((((ModuleBean) modules.get(k)).getId() == current.getId())) {
									flag = true;
									break;
								}
							}
						}
						// if the module of the user's groups is not yet in
						// the user's modules --- assign the module to the
						// user on the fly.
						if (flag == false) {
							modules.add(moduleList.get(j));

						}
					}
				}
			}
			// Collections.sort uses the elements' natural ordering, so the merged modules come
			// back in that order.
			if (modules != null)
				Collections.sort(modules);

			// Domain and language ids are unboxed here, so a null in either throws
			// NullPointerException into the caller's catch.
			userBean.setUserPreferencesList(SecurityDBUtils.getAllUserPreferences(userBean
					.getUserId(), userBean.getUserUniqueId(), userBean.getDomainId().longValue(), userBean
					.getLanguageId().longValue()));
			// The merged list is set first, and the same list also drives the two preference maps
			// built next.
			userBean.setModules(modules);
			userBean.setUserPreferencesMap(SecurityDBUtils.getAllUserPreferences(userBean
					.getUserId(), userBean.getUserUniqueId(), userBean.getDomainId().longValue(), userBean
					.getLanguageId().longValue(), modules));
			userBean.setModulePreferencesMap(SecurityDBUtils.getAllModulePreferences(userBean
					.getUserUniqueId(), userBean.getDomainId(), userBean.getLanguageId(), modules
					));
			jaasUserLoginContext.setUserBean(userBean);
		}
	}

    /**
     * Only UserManagerException is caught; it is logged and the immutable Collections.EMPTY_LIST
     * is returned, so callers must not add to the result.
     */
    public static List<String> getAllGroups(){
    	try{
    		return LDAPUtils.getLDAPRolesList();
    		}
    	catch(UserManagerException e){
    		Logger.error(ERROR + e.getLocalizedMessage() + CLOSING, STISecurityManager.class, e);
    		return Collections.EMPTY_LIST;
    	}
    }
    /**
     * Same as the no-argument form, but passes searchString to narrow the LDAP role lookup.
     */
    public static List<String> getAllGroups(String searchString){
    	try{
    		return LDAPUtils.getLDAPRolesList(searchString);
    		}
    	catch(UserManagerException e){
    		Logger.error(ERROR + e.getLocalizedMessage() + CLOSING, STISecurityManager.class, e);
    		return Collections.EMPTY_LIST;
    	}
    }
}
