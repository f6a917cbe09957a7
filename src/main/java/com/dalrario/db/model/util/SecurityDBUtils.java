package com.dalrario.db.model.util;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.User;
import com.dalrario.magma.server.security.util.CryptoUtils;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.stas.rubberband.services.RBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Security look ups in the database: users and their passwords, the modules of groups and the
 * preferences of users, modules and domains.
 * <p>
 * Passwords are stored encrypted (see {@link CryptoUtils}) when the administration setting
 * IS_PASSWORD_SECURED is on, which it is by default. A user stored in the database has a positive
 * user id; a user known only by a unique id (single sign on) has none, and the rows of such users
 * carry the user id -1 and the unique id.
 */
public final class SecurityDBUtils {

	public static final String IS_PASSWORD_SECURED = "IS_PASSWORD_SECURED";

	private static final String USER_LIST = "userList";

	private static final String MODULE_LIST = "moduleList";

	private static final char VIRTUAL_PASSWORD_CHAR = '*';

	private static final int MIN_VIRTUAL_PASSWORD_LENGTH = 8;

	private SecurityDBUtils() {
	}

	/**
	 * @return whether passwords are stored encrypted
	 */
	public static boolean isPasswordSecured() {
		String secured = null;
		try {
			secured = GenericConfigurationManager.getInstance().getProperty("admin", IS_PASSWORD_SECURED);
		} catch (RuntimeException e) {
			Logger.warn("Unable to read the setting [" + IS_PASSWORD_SECURED + "]", SecurityDBUtils.class);
		}
		return secured == null || secured.trim().length() == 0 || "true".equalsIgnoreCase(secured.trim());
	}

	/**
	 * @return the encrypted password, null for null
	 */
	public static String getEncryptedPassword(String password) {
		return password == null ? null : CryptoUtils.encrypt(null, password);
	}

	/**
	 * @return the decrypted password, null when the value is null or was not encrypted
	 */
	public static String getDecreptedPassword(String encryptedPassword) {
		if (encryptedPassword == null) {
			return null;
		}
		try {
			return CryptoUtils.decrypt(null, encryptedPassword);
		} catch (EHRuntimeException e) {
			Logger.warn("The value is not an encrypted password", SecurityDBUtils.class);
			return null;
		}
	}

	/**
	 * @return the value to store for a password entered in a model screen: encrypted, unless it is
	 *         encrypted already or passwords are not secured
	 */
	public static String returnRelevantEncryptedPassword(String password) {
		if (password == null || password.length() == 0 || !isPasswordSecured()
				|| CryptoUtils.isEncrypted(null, password)) {
			return password;
		}
		return getEncryptedPassword(password);
	}

	/**
	 * @return the text shown in place of a stored password: as many '*' as the password has
	 *         characters (at least 8), an empty text when there is no password
	 */
	public static String getVirtualPassword(String storedPassword) {
		if (storedPassword == null || storedPassword.length() == 0) {
			return "";
		}
		String password = CryptoUtils.isEncrypted(null, storedPassword) ? CryptoUtils.decrypt(null, storedPassword)
				: storedPassword;
		int length = Math.max(password.length(), MIN_VIRTUAL_PASSWORD_LENGTH);
		StringBuffer virtual = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			virtual.append(VIRTUAL_PASSWORD_CHAR);
		}
		return virtual.toString();
	}

	/**
	 * @return true when the user exists and the password is the user's password
	 */
	public static boolean validateUser(String loginId, String password) {
		if (loginId == null || password == null) {
			return false;
		}
		User user = getUser(loginId);
		return user != null && matches(user.getPassword(), password);
	}

	/**
	 * @return the user of the login id, null when there is none
	 */
	public static User getUser(String loginId) {
		List users = query("from " + User.class.getName() + " where loginId = :loginId", new String[] { "loginId" },
				new Object[] { loginId });
		return users.isEmpty() ? null : (User) users.get(0);
	}

	/**
	 * @return the user of the id, null when there is none
	 */
	public static User getUser(long userId) {
		List users = query("from " + User.class.getName() + " where id = :id", new String[] { "id" },
				new Object[] { Long.valueOf(userId) });
		return users.isEmpty() ? null : (User) users.get(0);
	}

	/**
	 * A stored password matches when it is the password encrypted, or, for a password stored in
	 * clear text, the password itself.
	 */
	private static boolean matches(String storedPassword, String password) {
		if (storedPassword == null) {
			return false;
		}
		if (CryptoUtils.isEncrypted(null, storedPassword)) {
			return password.equals(CryptoUtils.decrypt(null, storedPassword));
		}
		return password.equals(storedPassword);
	}

	/**
	 * @return true when the current password is the user's password and differs from the new one
	 */
	public static boolean checkExistingPassword(long userId, String currentPassword, String newPassword) {
		if (currentPassword == null) {
			return false;
		}
		User user = getUser(userId);
		return user != null && matches(user.getPassword(), currentPassword)
				&& (newPassword == null || !newPassword.equals(currentPassword));
	}

	/**
	 * Changes the user's password, when the current password is right.
	 *
	 * @return true when the password was changed
	 */
	public static boolean changePassword(long userId, String currentPassword, String newPassword) {
		if (newPassword == null || newPassword.length() == 0) {
			return false;
		}
		Session session = HibernateUtils.getSessionFactory().openSession();
		Transaction transaction = null;
		try {
			transaction = session.beginTransaction();
			User user = (User) session.get(User.class, Long.valueOf(userId));
			if (user == null || !matches(user.getPassword(), currentPassword)) {
				transaction.rollback();
				return false;
			}
			user.setPassword(isPasswordSecured() ? getEncryptedPassword(newPassword) : newPassword);
			session.update(user);
			transaction.commit();
			return true;
		} catch (RuntimeException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			Logger.error("Unable to change the password of the user [" + userId + "]", SecurityDBUtils.class, e);
			return false;
		} finally {
			session.close();
		}
	}

	/**
	 * @param userId the user the modules are looked up for (used in the log only)
	 * @param groupId the group
	 * @param domainId the domain, null for all
	 * @param languageId the language (not used, modules are not per language)
	 * @return the modules mapped to the group, ordered by id
	 */
	public static List getModulesForGroup(String userId, int groupId, Object domainId, long languageId) {
		List mappings = query("from " + ModuleGroupMap.class.getName() + " where groupId = :groupId",
				new String[] { "groupId" }, new Object[] { Long.valueOf(groupId) });
		Set<Long> moduleIds = new HashSet<Long>();
		for (Object mapping : mappings) {
			Long moduleId = ((ModuleGroupMap) mapping).getModuleId();
			if (moduleId != null) {
				moduleIds.add(moduleId);
			}
		}
		List<ModuleBean> modules = new ArrayList<ModuleBean>();
		if (moduleIds.isEmpty()) {
			return modules;
		}
		List rows = query("from " + Module.class.getName() + " where id in (:ids) order by id", new String[] { "ids" },
				new Object[] { moduleIds });
		for (Object row : rows) {
			Module module = (Module) row;
			if (domainId != null && module.getDomainId() != null
					&& !module.getDomainId().toString().equals(domainId.toString())) {
				continue;
			}
			ModuleBean bean = new ModuleBean(module.getId().longValue(), module.getName());
			bean.setUrlId(module.getUrlId() == null ? null : module.getUrlId().toString());
			bean.setDisplayOrder(module.getId().longValue());
			modules.add(bean);
		}
		if (Logger.isDebugEnabled(SecurityDBUtils.class)) {
			Logger.debug("Modules of the group [" + groupId + "] for the user [" + userId + "]: " + modules,
					SecurityDBUtils.class);
		}
		return modules;
	}

	/**
	 * @return the preferences of the user (by id, or by unique id when given) in the domain and
	 *         language, over all modules
	 */
	public static List getAllUserPreferences(long userId, String userUniqueId, long domainId, long languageId) {
		StringBuffer hql = new StringBuffer("from ").append(UserPreferences.class.getName()).append(
				" where domainId = :domainId and languageId = :languageId");
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		names.add("domainId");
		values.add(Long.valueOf(domainId));
		names.add("languageId");
		values.add(Long.valueOf(languageId));
		if (hasUniqueId(userUniqueId)) {
			hql.append(" and userId = :userId and userUniqueId = :userUniqueId");
			names.add("userId");
			values.add(Long.valueOf(-1L));
			names.add("userUniqueId");
			values.add(userUniqueId);
		} else {
			hql.append(" and userId = :userId");
			names.add("userId");
			values.add(Long.valueOf(userId));
		}
		hql.append(" order by id");
		return new ArrayList(query(hql.toString(), names.toArray(new String[names.size()]), values.toArray()));
	}

	/**
	 * @return the preferences of the user by module id (Long), with an entry (maybe empty) for
	 *         every module given
	 */
	public static Map getAllUserPreferences(long userId, String userUniqueId, long domainId, long languageId,
			List modules) {
		return byModule(getAllUserPreferences(userId, userUniqueId, domainId, languageId), modules);
	}

	/**
	 * @return the module level preferences (those of the user kind: -2 for users known by a unique
	 *         id, 0 for the others) by module id (Long), with an entry for every module given
	 */
	public static Map getAllModulePreferences(Object userUniqueId, Object domainId, Object languageId, Object modules) {
		long userKind = hasUniqueId(userUniqueId == null ? null : userUniqueId.toString()) ? -2L : 0L;
		List rows = query("from " + UserPreferences.class.getName()
				+ " where userId = :userId and domainId = :domainId and languageId = :languageId order by id",
				new String[] { "userId", "domainId", "languageId" }, new Object[] { Long.valueOf(userKind),
						toLong(domainId), toLong(languageId) });
		return byModule(rows, modules instanceof List ? (List) modules : null);
	}

	/**
	 * @return the preferences of the whole domain (module 0) that belong to no user
	 */
	public static List getAllSystemPreferences(Object domainId) {
		return new ArrayList(query("from " + UserPreferences.class.getName()
				+ " where domainId = :domainId and moduleId = :moduleId and userId in (:users) order by id",
				new String[] { "domainId", "moduleId", "users" }, new Object[] { toLong(domainId), Long.valueOf(0L),
						java.util.Arrays.asList(new Long[] { Long.valueOf(0L), Long.valueOf(-2L) }) }));
	}

	/**
	 * @param listName "userList" for the user's rubber bands, "moduleList" for those of the module
	 * @return the top level categories and the rubber bands without category of the list
	 */
	public static List<RubberbandCategory> getAllRubberbands(Long userId, String userUniqueId, long domainId,
			long languageId, Long moduleId, String listName) {
		if (USER_LIST.equalsIgnoreCase(listName)) {
			return RBHelper.getAllRubberbandsByUser(userId, Long.valueOf(domainId), Long.valueOf(languageId), moduleId,
					hasUniqueId(userUniqueId) ? userUniqueId : null);
		} else if (MODULE_LIST.equalsIgnoreCase(listName)) {
			return RBHelper.getAllRubberbandsbyModule(Long.valueOf(domainId), Long.valueOf(languageId), moduleId);
		}
		return Collections.emptyList();
	}

	private static Map byModule(List preferences, List modules) {
		Map<Long, List> result = new LinkedHashMap<Long, List>();
		int count = modules == null ? 0 : modules.size();
		for (int i = 0; i < count; i++) {
			Object module = modules.get(i);
			if (module instanceof ModuleBean) {
				result.put(Long.valueOf(((ModuleBean) module).getId()), new ArrayList());
			}
		}
		for (Object row : preferences) {
			UserPreferences preference = (UserPreferences) row;
			Long moduleId = preference.getModuleId() == null ? Long.valueOf(0L) : preference.getModuleId();
			List list = result.get(moduleId);
			if (list == null) {
				if (count > 0) {
					continue;
				}
				list = new ArrayList();
				result.put(moduleId, list);
			}
			list.add(preference);
		}
		return result;
	}

	private static boolean hasUniqueId(String userUniqueId) {
		return userUniqueId != null && userUniqueId.trim().length() > 0 && !"null".equalsIgnoreCase(userUniqueId);
	}

	private static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString()
				.trim());
	}

	private static List query(String hql, String[] names, Object[] values) {
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			Query query = session.createQuery(hql);
			for (int i = 0; i < names.length; i++) {
				if (values[i] instanceof java.util.Collection) {
					query.setParameterList(names[i], (java.util.Collection) values[i]);
				} else {
					query.setParameter(names[i], values[i]);
				}
			}
			return query.list();
		} finally {
			session.close();
		}
	}
}
