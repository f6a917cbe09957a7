package com.dalrario.license.checker;

import com.obrerex.util.Logger;
import com.dalrario.license.LicenseData;
import com.dalrario.license.Modules;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.security.auth.x500.X500Principal;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;
import de.schlichtherle.license.NoLicenseInstalledException;

/**
 * Verifies the installed licence through TrueLicense.
 * <p>
 * The licence key is installed in the user preferences of this package; it is verified with the
 * public certificate of the licensor, read from a keystore on the class path. Where that keystore
 * lies, its alias and passwords, and the licence subject are read from the class path resource
 * {@value #LICENSE_PROPERTIES}, which the licence installation provides. Without these settings
 * or without an installed licence key, {@link #verify()} throws
 * {@link NoLicenseInstalledException}.
 */
public class LicenseChecker {

	/** Class path resource with the settings of the licence verification. */
	public static final String LICENSE_PROPERTIES = "/license.properties";

	public static final String PROPERTY_SUBJECT = "license.subject";

	public static final String PROPERTY_KEYSTORE = "license.keystore";

	public static final String PROPERTY_ALIAS = "license.alias";

	public static final String PROPERTY_STORE_PASSWORD = "license.storepassword";

	public static final String PROPERTY_CIPHER_PASSWORD = "license.cipherpassword";

	private static final String DEFAULT_SUBJECT = "server";

	private static final String DEFAULT_KEYSTORE = "/publicCerts.store";

	private static final String DEFAULT_ALIAS = "publiccert";

	private LicenseManager licenseManager;

	private Properties settings;

	public LicenseChecker() {
	}

	/**
	 * Verifies the installed licence: its signature, its subject and its validity period.
	 *
	 * @return what the licence grants, with its modules
	 * @throws NoLicenseInstalledException when no licence is installed
	 * @throws Exception when the licence is invalid or has expired
	 */
	public synchronized LicenseData verify() throws Exception {
		if (licenseManager == null) {
			if (settings == null) {
				settings = loadSettings();
			}
			// Without the settings of a licence installation there is nothing a licence could be
			// verified with, so no licence is installed.
			if (settings.getProperty(PROPERTY_STORE_PASSWORD) == null
					|| settings.getProperty(PROPERTY_CIPHER_PASSWORD) == null) {
				throw new NoLicenseInstalledException(settings.getProperty(PROPERTY_SUBJECT,
						DEFAULT_SUBJECT));
			}
			licenseManager = new LicenseManager(createLicenseParam(settings));
		}
		LicenseContent content = licenseManager.verify();
		if (content == null) {
			throw new NoLicenseInstalledException(licenseManager.getLicenseParam().getSubject());
		}
		return createLicenseData(content);
	}

	/**
	 * Builds the licence data from the verified content. The extra data of the content is either
	 * a LicenseData, the Modules, or the comma separated names of the licensed modules.
	 */
	protected LicenseData createLicenseData(LicenseContent content) {
		LicenseData data = null;
		Object extra = content.getExtra();
		if (extra instanceof LicenseData) {
			data = (LicenseData) extra;
		} else {
			data = new LicenseData();
			if (extra instanceof Modules) {
				data.setModules((Modules) extra);
			} else if (extra instanceof String) {
				data.setModules(new Modules(((String) extra).split(",")));
			} else if (extra instanceof String[]) {
				data.setModules(new Modules((String[]) extra));
			}
		}
		data.setHolder(getName(content.getHolder()));
		data.setIssuer(getName(content.getIssuer()));
		data.setSubject(content.getSubject());
		data.setIssued(content.getIssued());
		data.setNotBefore(content.getNotBefore());
		data.setNotAfter(content.getNotAfter());
		data.setConsumerType(content.getConsumerType());
		data.setConsumerAmount(content.getConsumerAmount());
		data.setInfo(content.getInfo());
		return data;
	}

	private static String getName(X500Principal principal) {
		return principal == null ? null : principal.getName();
	}

	private static LicenseParam createLicenseParam(Properties settings) {
		final String subject = settings.getProperty(PROPERTY_SUBJECT, DEFAULT_SUBJECT);
		final Preferences preferences = Preferences.userNodeForPackage(LicenseChecker.class);
		final KeyStoreParam keyStoreParam = new ResourceKeyStoreParam(settings.getProperty(
				PROPERTY_KEYSTORE, DEFAULT_KEYSTORE), settings.getProperty(PROPERTY_ALIAS, DEFAULT_ALIAS),
				settings.getProperty(PROPERTY_STORE_PASSWORD));
		final CipherParam cipherParam = new DefaultCipherParam(settings
				.getProperty(PROPERTY_CIPHER_PASSWORD));
		return new DefaultLicenseParam(subject, preferences, keyStoreParam, cipherParam);
	}

	private static Properties loadSettings() {
		Properties settings = new Properties();
		InputStream in = LicenseChecker.class.getResourceAsStream(LICENSE_PROPERTIES);
		if (in != null) {
			try {
				settings.load(in);
			} catch (IOException e) {
				Logger.error("Unable to read the licence settings [" + LICENSE_PROPERTIES + "]",
						LicenseChecker.class, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} else {
			Logger.warn("No licence settings [" + LICENSE_PROPERTIES + "] found on the class path",
					LicenseChecker.class);
		}
		return settings;
	}

	/**
	 * The public keystore on the class path; it holds only the licensor's certificate, so it has
	 * no key password.
	 */
	private static class ResourceKeyStoreParam implements KeyStoreParam {

		private final String resource;

		private final String alias;

		private final String storePassword;

		ResourceKeyStoreParam(String resource, String alias, String storePassword) {
			this.resource = resource;
			this.alias = alias;
			this.storePassword = storePassword;
		}

		public InputStream getStream() throws IOException {
			InputStream in = LicenseChecker.class.getResourceAsStream(resource);
			if (in == null) {
				throw new IOException("The licence keystore [" + resource + "] was not found on the class path");
			}
			return in;
		}

		public String getAlias() {
			return alias;
		}

		public String getStorePwd() {
			return storePassword;
		}

		public String getKeyPwd() {
			return null;
		}
	}
}
