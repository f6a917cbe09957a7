package com.dalrario.security.jaas;

import com.obrerex.util.Logger;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;

/**
 * Creates the user manager of the configured authentication type.
 */
public final class JAASUserManagerFactory {

	private JAASUserManagerFactory() {
	}

	/**
	 * @return the user manager, null when the authentication type is not supported
	 */
	public static JAASUserManager createInstance() {
		String type = JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType();
		if (JAASAuthenticationTypeInitializer.TYPE_DATABASE.equals(type)
				|| JAASAuthenticationTypeInitializer.TYPE_KERBEROS_LDAP.equals(type)) {
			return new JAASUserManager(type);
		}
		Logger.error("Unsupported authentication type [" + type + "]", JAASUserManagerFactory.class);
		return null;
	}
}
