/*
 * Supplies the key strings used by LicenseUtils; LICENSE_KEY is computed by encrypting DEFAULT_KEY
 * when the class loads.
 */
package com.obrerex.magma.server.util;

import com.dalrario.magma.server.security.util.CryptoUtils;

public final class Keys {
	public static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";

	public static final String LICENSE_KEY = CryptoUtils.encrypt(
			DEFAULT_KEY, "LICENSE_PASSPHRASE_PLACEHOLDER");
}
