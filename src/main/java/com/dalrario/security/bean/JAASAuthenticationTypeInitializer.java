package com.dalrario.security.bean;

import com.obrerex.util.Logger;
import com.dalrario.stas.config.GenericConfigurationManager;

/**
 * Knows how users are authenticated, as the administration setting AUTHENTICATION_TYPE says:
 * {@value #TYPE_DATABASE} (login id and password checked against the users of the database, the
 * default) or {@value #TYPE_KERBEROS_LDAP} (single sign on: the user is authenticated by Kerberos
 * and known from the LDAP directory). For Kerberos, the realm, KDC and JAAS login configuration of
 * the settings KRB_REALM, KRB_KDC and JAAS_LOGIN_CONFIG are handed to the JVM.
 */
public final class JAASAuthenticationTypeInitializer {

	public static final String AUTHENTICATION_TYPE = "AUTHENTICATION_TYPE";

	public static final String TYPE_DATABASE = "DB";

	public static final String TYPE_KERBEROS_LDAP = "KRB_LDAP";

	public static final String KRB_REALM = "KRB_REALM";

	public static final String KRB_KDC = "KRB_KDC";

	public static final String JAAS_LOGIN_CONFIG = "JAAS_LOGIN_CONFIG";

	private static final JAASAuthenticationTypeInitializer instance = new JAASAuthenticationTypeInitializer();

	private volatile String authenticationType;

	private JAASAuthenticationTypeInitializer() {
	}

	public static JAASAuthenticationTypeInitializer getInstance() {
		return instance;
	}

	/**
	 * Reads the authentication type from the settings and prepares the JVM for it.
	 */
	public synchronized void initialize() {
		String type = getSetting(AUTHENTICATION_TYPE);
		authenticationType = TYPE_KERBEROS_LDAP.equalsIgnoreCase(type) ? TYPE_KERBEROS_LDAP : TYPE_DATABASE;
		if (TYPE_KERBEROS_LDAP.equals(authenticationType)) {
			setSystemProperty("java.security.krb5.realm", getSetting(KRB_REALM));
			setSystemProperty("java.security.krb5.kdc", getSetting(KRB_KDC));
			setSystemProperty("java.security.auth.login.config", getSetting(JAAS_LOGIN_CONFIG));
		}
		if (Logger.isInfoEnabled(JAASAuthenticationTypeInitializer.class)) {
			Logger.info("Authentication type [" + authenticationType + "]", JAASAuthenticationTypeInitializer.class);
		}
	}

	/**
	 * @return "DB" or "KRB_LDAP"
	 */
	public String getJAASAuthenticationType() {
		if (authenticationType == null) {
			initialize();
		}
		return authenticationType;
	}

	private static String getSetting(String name) {
		try {
			String value = GenericConfigurationManager.getInstance().getProperty("admin", name);
			return value == null || value.trim().length() == 0 ? null : value.trim();
		} catch (RuntimeException e) {
			Logger.warn("Unable to read the setting [" + name + "]", JAASAuthenticationTypeInitializer.class);
			return null;
		}
	}

	private static void setSystemProperty(String name, String value) {
		if (value != null) {
			System.setProperty(name, value);
		}
	}
}
