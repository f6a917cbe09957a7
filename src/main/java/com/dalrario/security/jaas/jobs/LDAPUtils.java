package com.dalrario.security.jaas.jobs;

import com.obrerex.util.Logger;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.User;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Searches the LDAP directory (Active Directory) the administration settings name: LDAP_URL
 * (e.g. "ldap://host:389"), LDAP_BASE_DN, and LDAP_USER / LDAP_PASSWORD to bind with (the
 * password stored encrypted when passwords are secured). The groups are the entries of the filter
 * LDAP_GROUP_FILTER, the users those of LDAP_USER_FILTER.
 */
public final class LDAPUtils {

	public static final String LDAP_URL = "LDAP_URL";

	public static final String LDAP_BASE_DN = "LDAP_BASE_DN";

	public static final String LDAP_USER = "LDAP_USER";

	public static final String LDAP_PASSWORD = "LDAP_PASSWORD";

	public static final String LDAP_GROUP_FILTER = "LDAP_GROUP_FILTER";

	public static final String LDAP_USER_FILTER = "LDAP_USER_FILTER";

	private static final String DEFAULT_GROUP_FILTER = "(objectClass=group)";

	private static final String DEFAULT_USER_FILTER = "(&(objectClass=user)(objectCategory=person))";

	private static final String ATTR_NAME = "cn";

	private static final String ATTR_LOGIN = "sAMAccountName";

	private static final int MAX_RESULTS = 1000;

	private LDAPUtils() {
	}

	/**
	 * @return the names of all groups of the directory
	 * @throws UserManagerException when the directory can not be searched
	 */
	public static List<String> getLDAPRolesList() {
		return getLDAPRolesList(null);
	}

	/**
	 * @param searchString part of the group names to find, null for all groups
	 * @return the names of the groups of the directory whose name contains the text, sorted
	 * @throws UserManagerException when the directory can not be searched
	 */
	public static List<String> getLDAPRolesList(String searchString) {
		String filter = getSetting(LDAP_GROUP_FILTER, DEFAULT_GROUP_FILTER);
		if (searchString != null && searchString.trim().length() > 0) {
			filter = "(&" + filter + "(" + ATTR_NAME + "=*" + escape(searchString.trim()) + "*))";
		}
		List<String> names = new ArrayList<String>();
		for (Attributes attributes : search(filter, new String[] { ATTR_NAME })) {
			String name = getValue(attributes, ATTR_NAME);
			if (name != null && !names.contains(name)) {
				names.add(name);
			}
		}
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	/**
	 * Finds the users of the directory that match the search items: each entry names a directory
	 * attribute and the values it may have ('*' as wild card; the values are escaped by the
	 * caller); every attribute must match one of its values.
	 *
	 * @return the users found, with their login ids; not stored
	 * @throws UserManagerException when the directory can not be searched
	 */
	public static List<User> searchUsersFromAD(Map searchItems) {
		StringBuffer filter = new StringBuffer("(&").append(getSetting(LDAP_USER_FILTER, DEFAULT_USER_FILTER));
		if (searchItems != null) {
			for (Iterator iter = searchItems.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getKey() == null || !(entry.getValue() instanceof List)) {
					continue;
				}
				List values = (List) entry.getValue();
				if (values.isEmpty()) {
					continue;
				}
				filter.append("(|");
				for (Object value : values) {
					filter.append('(').append(entry.getKey()).append('=').append(value).append(')');
				}
				filter.append(')');
			}
		}
		filter.append(')');
		List<User> users = new ArrayList<User>();
		for (Attributes attributes : search(filter.toString(), new String[] { ATTR_LOGIN })) {
			String login = getValue(attributes, ATTR_LOGIN);
			if (login != null) {
				User user = new User();
				user.setLoginId(login);
				users.add(user);
			}
		}
		return users;
	}

	private static List<Attributes> search(String filter, String[] attributes) {
		String url = getSetting(LDAP_URL, null);
		if (url == null) {
			throw new UserManagerException("No LDAP directory is configured (" + LDAP_URL + ")");
		}
		Hashtable<String, String> environment = new Hashtable<String, String>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, url);
		environment.put(Context.REFERRAL, "follow");
		String user = getSetting(LDAP_USER, null);
		if (user != null) {
			environment.put(Context.SECURITY_AUTHENTICATION, "simple");
			environment.put(Context.SECURITY_PRINCIPAL, user);
			String password = getSetting(LDAP_PASSWORD, "");
			if (password.length() > 0 && SecurityDBUtils.isPasswordSecured()) {
				String decrypted = SecurityDBUtils.getDecreptedPassword(password);
				password = decrypted == null ? password : decrypted;
			}
			environment.put(Context.SECURITY_CREDENTIALS, password);
		}
		DirContext context = null;
		List<Attributes> results = new ArrayList<Attributes>();
		try {
			context = new InitialDirContext(environment);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			controls.setReturningAttributes(attributes);
			controls.setCountLimit(MAX_RESULTS);
			NamingEnumeration<SearchResult> found = context.search(getSetting(LDAP_BASE_DN, ""), filter, controls);
			try {
				while (found.hasMore()) {
					results.add(found.next().getAttributes());
				}
			} catch (javax.naming.SizeLimitExceededException e) {
				Logger.warn("More than [" + MAX_RESULTS + "] entries match [" + filter + "]", LDAPUtils.class);
			}
			return results;
		} catch (NamingException e) {
			throw new UserManagerException("Unable to search the LDAP directory [" + url + "] for [" + filter + "]", e);
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
				}
			}
		}
	}

	private static String getValue(Attributes attributes, String name) {
		Attribute attribute = attributes.get(name);
		try {
			Object value = attribute == null ? null : attribute.get();
			return value == null ? null : value.toString();
		} catch (NamingException e) {
			return null;
		}
	}

	/**
	 * Escapes the characters of an LDAP filter value (RFC 4515), '*' included.
	 */
	private static String escape(String value) {
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\u0000':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private static String getSetting(String name, String defaultValue) {
		String value = GenericConfigurationManager.getInstance().getProperty("admin", name);
		return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
	}
}
