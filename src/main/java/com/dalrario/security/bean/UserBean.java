package com.dalrario.security.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The logged in user as the application keeps it in the http session ("stiUser"): identity,
 * domain and language, groups and modules, and the preferences read at login.
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 1929203557310478761L;

	private int userId;

	private String userUniqueId;

	private String loginId;

	private String firstName;

	private String lastName;

	private String email;

	private Long domainId;

	private Long languageId;

	private String languageCd;

	private String languageCharSet;

	private String timeZone;

	private boolean active;

	private boolean passwordPrompt;

	/** group ids of the user, as Long */
	private List groups;

	/** ModuleBean entries the user may open */
	private List modules;

	private List userPreferencesList;

	/** module id (Long) to the list of the user's preferences for that module */
	private Map userPreferencesMap;

	/** module id (Long) to the list of the module level preferences */
	private Map modulePreferencesMap;

	private ArtifactDataBean artifactDataBean;

	public UserBean() {
	}

	/**
	 * @return the database id of the user, 0 for users that are not stored in the database
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return the id the user is known by outside the database (the login id, or the directory
	 *         name of a single sign on user)
	 */
	public String getUserUniqueId() {
		return userUniqueId;
	}

	public void setUserUniqueId(String userUniqueId) {
		this.userUniqueId = userUniqueId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getDomainId() {
		return domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getLanguageId() {
		return languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	/**
	 * @return the locale code of the user's language, e.g. "en_US"
	 */
	public String getLanguageCd() {
		return languageCd;
	}

	public void setLanguageCd(String languageCd) {
		this.languageCd = languageCd;
	}

	public String getLanguageCharSet() {
		return languageCharSet;
	}

	public void setLanguageCharSet(String languageCharSet) {
		this.languageCharSet = languageCharSet;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return true when the user must change the password before going on
	 */
	public boolean isPasswordPrompt() {
		return passwordPrompt;
	}

	public void setPasswordPrompt(boolean passwordPrompt) {
		this.passwordPrompt = passwordPrompt;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	/**
	 * @return the group ids as an array, null when the user has no groups
	 */
	public Long[] getGroupIds() {
		if (groups == null) {
			return null;
		}
		Long[] ids = new Long[groups.size()];
		for (int i = 0; i < ids.length; i++) {
			Object group = groups.get(i);
			ids[i] = group instanceof Number ? Long.valueOf(((Number) group).longValue()) : Long
					.valueOf(group.toString().trim());
		}
		return ids;
	}

	public List getModules() {
		return modules;
	}

	public void setModules(List modules) {
		this.modules = modules;
	}

	public List getUserPreferencesList() {
		return userPreferencesList;
	}

	public void setUserPreferencesList(List userPreferencesList) {
		this.userPreferencesList = userPreferencesList;
	}

	public Map getUserPreferencesMap() {
		return userPreferencesMap;
	}

	public void setUserPreferencesMap(Map userPreferencesMap) {
		this.userPreferencesMap = userPreferencesMap;
	}

	public Map getModulePreferencesMap() {
		return modulePreferencesMap;
	}

	public void setModulePreferencesMap(Map modulePreferencesMap) {
		this.modulePreferencesMap = modulePreferencesMap;
	}

	public ArtifactDataBean getArtifactDataBean() {
		return artifactDataBean;
	}

	public void setArtifactDataBean(ArtifactDataBean artifactDataBean) {
		this.artifactDataBean = artifactDataBean;
	}
}
