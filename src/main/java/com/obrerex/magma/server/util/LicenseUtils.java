/*
 * Answers licensing questions for the server: how many ecosystems may be deployed, and whether a
 * license or given modules are installed. The ecosystem count is stored encrypted in admin config
 * and decrypted with a pass key recovered from the two Keys constants. Each isLicenseValid
 * overload calls verify on the shared LicenseChecker afresh and logs any failure, turning it into
 * false so that no exception escapes these checks.
 */
package com.obrerex.magma.server.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.license.LicenseData;
import com.dalrario.license.checker.LicenseChecker;
import com.dalrario.magma.server.security.util.CryptoUtils;

import de.schlichtherle.license.NoLicenseInstalledException;

import org.apache.log4j.Logger;

public final class LicenseUtils {
	public static final int DEFAULT_ECOSYSTEM_FILES = 3;
	private static Logger log = Logger.getLogger(LicenseUtils.class.getName());
	private static LicenseChecker licenseChecker = new LicenseChecker();

	public static final int getNoOfDeployableEcosystems() {
		String enc = AdminConfigUtils.getNoOfDeployableEcosystems();
		int totalEcosystems = 0;
		if (!StringUtils.isNull(enc)) {
			// The pass key comes from decrypting Keys.LICENSE_KEY under Keys.DEFAULT_KEY. This
			// call sits outside the try, so an exception it throws is not caught here.
			String passKey = CryptoUtils.decrypt(Keys.DEFAULT_KEY,
					Keys.LICENSE_KEY);
			try {
				// A value that fails to decrypt or is not an integer yields 0, the same result as
				// an empty setting.
				totalEcosystems = Integer.parseInt(CryptoUtils.decrypt(
						passKey, enc));
			} catch (Exception e) {
				totalEcosystems = 0;
			}
		}

		return totalEcosystems;
	}

	public static boolean isLicenseValid() {
		try {
			// verify() runs on every call, and a null result counts as no valid license.
			LicenseData licenseData = licenseChecker.verify();
			if (licenseData == null) {
				return false;
			}
		} catch (NoLicenseInstalledException e) {
			log.error("NoLicenseInstalledException isLicenseValid ", e);
			return false;
		} catch (Exception e) {
			log.error("Exception isLicenseValid ", e);
			return false;
		}
		return true;
	}

	public static boolean isLicenseValid(EModuleTypes type) {
		try {
			LicenseData licenseData = licenseChecker.verify();
			if (licenseData == null || licenseData.getModules() == null) {
				return false;
			} else {
				// Module names are matched through the enum constant's toString().
				return licenseData.getModules().hasModule(type.toString());
			}
		} catch (NoLicenseInstalledException e) {
			log.error("NoLicenseInstalledException isLicenseValid ", e);
			return false;
		} catch (Exception e) {
			log.error("Exception isLicenseValid ", e);
			return false;
		}
	}

	public static boolean isLicenseValid(EModuleTypes[] types) {
		try {
			LicenseData licenseData = licenseChecker.verify();
			// All listed modules must be present. An empty array passes as soon as a license with
			// modules exists, while a null array fails.
			if (licenseData != null && licenseData.getModules() != null
					&& types != null) {
				for (EModuleTypes type : types) {
					if (!licenseData.getModules().hasModule(type.toString())) {
						return false;
					}
				}
			} else {
				return false;
			}
		} catch (NoLicenseInstalledException e) {
			log.error("NoLicenseInstalledException isLicenseValid EModuleTypes[]",
					e);
			return false;
		} catch (Exception e) {
			log.error("Exception isLicenseValid EModuleTypes[]", e);
			return false;
		}
		return true;
	}

	public static boolean isLicenseValid(String[] names) {
		try {
			LicenseData licenseData = licenseChecker.verify();
			// Same rule as the enum-array overload, but the module names are used as given.
			if (licenseData != null && licenseData.getModules() != null
					&& names != null) {
				for (String name : names) {
					if (!licenseData.getModules().hasModule(name)) {
						return false;
					}
				}
			} else {
				return false;
			}
		} catch (NoLicenseInstalledException e) {
			log.error("NoLicenseInstalledException isLicenseValid String[] ",
					e);
			return false;
		} catch (Exception e) {
			log.error("Exception isLicenseValid String[]", e);
			return false;
		}
		return true;
	}
}
