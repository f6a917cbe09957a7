package com.dalrario.security.jaas;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.security.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Validates users and gives their credentials: the user bean with the user's domain, language and
 * groups (the modules are added from the groups by the security manager).
 * <p>
 * Database users are the User rows, their groups the UserGroup rows. A single sign on user has
 * been authenticated before (by Kerberos); the user must be registered as a User with the directory
 * name as login id, and is then known by that unique id.
 */
public class JAASUserManager {

	private final String authenticationType;

	public JAASUserManager(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	/**
	 * @return the user with the credentials, or without a user bean when the login id and password
	 *         do not match a user
	 */
	public JAASUser validateUser(String loginId, String password) {
		JAASUser jaasUser = new JAASUser();
		if (SecurityDBUtils.validateUser(loginId, password)) {
			jaasUser.setUserBean(createUserBean(SecurityDBUtils.getUser(loginId), false));
		} else {
			Logger.warn("[SECURITY_ EVENT_LOGIN] Invalid login attempt for the user [" + loginId + "]",
					JAASUserManager.class);
		}
		return jaasUser;
	}

	/**
	 * Gives the credentials of a user whose login was checked already.
	 *
	 * @return the user with the credentials, or without a user bean when there is no such user
	 */
	public JAASUser validateUser(String loginId) {
		JAASUser jaasUser = new JAASUser();
		User user = loginId == null ? null : SecurityDBUtils.getUser(loginId);
		if (user != null) {
			jaasUser.setUserBean(createUserBean(user, false));
		}
		return jaasUser;
	}

	/**
	 * Gives the credentials of a single sign on user.
	 *
	 * @throws UserManagerException when the user is not registered
	 */
	public JAASUser getAuthenticatedUserCredentials(String userName) {
		if (userName == null || userName.trim().length() == 0) {
			throw new UserManagerException("No user name given");
		}
		String name = stripRealm(userName.trim());
		User user = SecurityDBUtils.getUser(name);
		if (user == null) {
			throw new UserManagerException("The user [" + name + "] is not registered");
		}
		boolean singleSignOn = JAASAuthenticationTypeInitializer.TYPE_KERBEROS_LDAP.equals(authenticationType);
		return new JAASUser(createUserBean(user, singleSignOn));
	}

	/**
	 * "user@REALM" and "DOMAIN\\user" give "user".
	 */
	private static String stripRealm(String userName) {
		int at = userName.indexOf('@');
		if (at > 0) {
			userName = userName.substring(0, at);
		}
		int backslash = userName.lastIndexOf('\\');
		return backslash >= 0 ? userName.substring(backslash + 1) : userName;
	}

	private UserBean createUserBean(User user, boolean singleSignOn) {
		UserBean bean = new UserBean();
		bean.setLoginId(user.getLoginId());
		if (singleSignOn) {
			bean.setUserUniqueId(user.getLoginId());
		} else {
			bean.setUserId(user.getId() == null ? 0 : user.getId().intValue());
		}
		bean.setActive(Boolean.TRUE.equals(user.getActive()));
		bean.setDomainId(user.getDomainId());
		bean.setLanguageId(user.getLanguageId());
		if (user.getLanguageId() != null) {
			bean.setLanguageCd(DataModelsCacheHelper.getLanguageCode(user.getLanguageId().intValue()));
			LanguageMaster language = DataModelsCacheHelper.getLocaleInformation(user.getLanguageId());
			if (language != null) {
				bean.setLanguageCharSet(language.getCharset());
			}
		}
		bean.setGroups(getGroupIds(user.getId()));
		bean.setModules(new ArrayList<ModuleBean>());
		return bean;
	}

	private static List<Long> getGroupIds(Long userId) {
		List<Long> groups = new ArrayList<Long>();
		if (userId == null) {
			return groups;
		}
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			Query query = session.createQuery("from " + UserGroup.class.getName() + " where userId = :userId order by id");
			query.setParameter("userId", userId);
			for (Object row : query.list()) {
				Long groupId = ((UserGroup) row).getGroupId();
				if (groupId != null && !groups.contains(groupId)) {
					groups.add(groupId);
				}
			}
		} finally {
			session.close();
		}
		return groups;
	}
}
