package com.obrerex.magma.server.admin;

import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The administration settings of the server, read from the "admin" configuration that
 * {@link GenericConfigurationManager} keeps. A setting that is not configured (or can not be read,
 * e.g. before the database is connected) takes the value of the default configuration, and failing
 * that the default given here.
 * <p>
 * Relative directories are taken relative to the application home, named by the system property
 * {@value #HOME_PROPERTY} (the working directory when it is not set). Every directory returned ends
 * with a separator, so file names can be appended to it.
 */
public final class AdminConfigUtils {

	public static final String CONFIG_TYPE_ADMIN = "admin";

	public static final String HOME_PROPERTY = "sti.home";

	public static final String IS_CLUSTERED = "IS_CLUSTERED";
	public static final String EXPORTED_FILE_ROOT = "EXPORTED_FILE_ROOT";
	public static final String UPLOAD_DIRECTORY = "UPLOAD_DIRECTORY";
	public static final String SYSTEM_GENERATED_IMAGES_DIRECTORY = "SYSTEM_GENERATED_IMAGES_DIRECTORY";
	public static final String SHAPE_FILES_DIRECTORY = "SHAPE_FILES_DIRECTORY";
	public static final String TEMPLATES_DIRECTORY = "TEMPLATES_DIRECTORY";
	public static final String ECOJAVA_MODEL_TEMPLATE = "ECOJAVA_MODEL_TEMPLATE";
	public static final String ECOJAVA_MODEL_DIRECTORY = "ECOJAVA_MODEL_DIRECTORY";
	public static final String ECOJAVA_LIB_DIRECTORY = "ECOJAVA_LIB_DIRECTORY";
	public static final String ECOJAVA_MODEL_PACKAGE_NAME = "ECOJAVA_MODEL_PACKAGE_NAME";
	public static final String DATA_INITIALIZER_CONFIG_FILE = "DATA_INITIALIZER_CONFIG_FILE";
	public static final String TIMER_CONFIG_FILES = "TIMER_CONFIG_FILES";
	public static final String NO_OF_DEFAULT_DATABASE_ATTEMPTS = "NO_OF_DEFAULT_DATABASE_ATTEMPTS";
	public static final String SLEEP_TIME_BETWEEN_DATABASE_CONNECTION = "SLEEP_TIME_BETWEEN_DATABASE_CONNECTION";
	public static final String SESSION_HANDLER_TIME_INTERVAL = "SESSION_HANDLER_TIME_INTERVAL";
	public static final String SESSION_INVALIDATE_TIME = "SESSION_INVALIDATE_TIME";
	public static final String SESSION_ALERT = "SESSION_ALERT";
	public static final String SESSION_ALERT_TIME = "SESSION_ALERT_TIME";
	public static final String SERVER_URL = "SERVER_URL";
	public static final String CORE_SERVER_CONTEXT = "CORE_SERVER_CONTEXT";
	public static final String LAYER_URL_PREFIX = "LAYER_URL_PREFIX";
	public static final String URL_TIMEOUT = "URL_TIMEOUT";
	public static final String IS_FATAL_NOTIFICATION_REQUIRED = "IS_FATAL_NOTIFICATION_REQUIRED";
	public static final String IS_AUDIT_ENABLED = "IS_AUDIT_ENABLED";
	public static final String IS_CACHE_ENABLED = "IS_CACHE_ENABLED";
	public static final String IS_JS_ERROR_DEBUG_ENABLED = "IS_JS_ERROR_DEBUG_ENABLED";
	public static final String GE_KEY = "GE_KEY";
	public static final String GE_CLIENT_ID = "GE_CLIENT_ID";
	public static final String STATIC_MAP_URL = "STATIC_MAP_URL";
	public static final String GS_MAX_NO_OF_RESULTS = "GS_MAX_NO_OF_RESULTS";
	public static final String GS_ENABLE_AUTOZOOM = "GS_ENABLE_AUTOZOOM";
	public static final String INDEXER_TYPE = "INDEXER_TYPE";
	public static final String INDEXER_PROPERTIES = "INDEXER_PROPERTIES";
	public static final String DB_MODEL_RESERVED_FIELDS = "DB_MODEL_RESERVED_FIELDS";
	public static final String CUSTOMER_LOGO = "CUSTOMER_LOGO";
	public static final String APPLICATION_THEME = "APPLICATION_THEME";
	public static final String NO_OF_DEPLOYABLE_ECOSYSTEMS = "NO_OF_DEPLOYABLE_ECOSYSTEMS";
	public static final String STAPLE_WEBSERVICE_URL = "STAPLE_WEBSERVICE_URL";
	public static final String STAPLE_TOPIC_NAME = "STAPLE_TOPIC_NAME";
	public static final String STAPLE_AF_SERVICE_URL = "STAPLE_AF_SERVICE_URL";
	public static final String STAPLE_AF_TOPIC_NAME = "STAPLE_AF_TOPIC_NAME";

	private static final int DEFAULT_DATABASE_ATTEMPTS = 3;
	private static final long DEFAULT_SLEEP_TIME = 2;
	private static final long DEFAULT_SESSION_HANDLER_INTERVAL = 30;
	private static final long DEFAULT_SESSION_INVALIDATE_TIME = 60;
	private static final int DEFAULT_GS_MAX_NO_OF_RESULTS = 100;

	private AdminConfigUtils() {
	}

	/**
	 * @return the value of an administration setting, null when it is not set
	 */
	public static String getProperty(String name) {
		String value = null;
		try {
			value = GenericConfigurationManager.getInstance().getProperty(CONFIG_TYPE_ADMIN, name);
		} catch (RuntimeException e) {
			Logger.warn("Unable to read the setting [" + name + "]: " + e.getMessage(), AdminConfigUtils.class);
		}
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				value = null;
			}
		}
		return value;
	}

	private static String getString(String name, String defaultValue) {
		String value = getProperty(name);
		return value == null ? defaultValue : value;
	}

	private static boolean getBoolean(String name, boolean defaultValue) {
		String value = getProperty(name);
		if (value == null) {
			return defaultValue;
		}
		return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value)
				|| "on".equalsIgnoreCase(value);
	}

	private static long getLong(String name, long defaultValue) {
		String value = getProperty(name);
		if (value != null) {
			try {
				return Long.parseLong(value);
			} catch (NumberFormatException e) {
				Logger.warn("The setting [" + name + "] = [" + value + "] is not a number", AdminConfigUtils.class);
			}
		}
		return defaultValue;
	}

	/**
	 * A directory setting as an absolute path ending with a separator; the directory is created
	 * when it does not exist.
	 */
	private static String getDirectory(String name, String defaultValue) {
		String value = getString(name, defaultValue);
		if (value == null) {
			return null;
		}
		File directory = new File(value);
		if (!directory.isAbsolute()) {
			directory = new File(getHome(), value);
		}
		directory.mkdirs();
		return ConfigurationHelper.withSeparator(directory.getAbsolutePath());
	}

	/**
	 * @return the application home, which relative directories are taken relative to
	 */
	public static String getHome() {
		String home = System.getProperty(HOME_PROPERTY);
		return home == null || home.trim().length() == 0 ? System.getProperty("user.dir") : home.trim();
	}

	public static boolean isClustered() {
		return getBoolean(IS_CLUSTERED, false);
	}

	/**
	 * @return the directory of the deployed model files (*.ecoexpml)
	 */
	public static String getConfigRoot() {
		return getDirectory(EXPORTED_FILE_ROOT, "data/models");
	}

	/**
	 * @return the directory of the uploaded and generated files
	 */
	public static String getUploadDirectory() {
		return getDirectory(UPLOAD_DIRECTORY, "data/upload");
	}

	/**
	 * @return whether the file is the upload directory or lies below it
	 */
	public static boolean isInUploadDirectory(File file) throws IOException {
		return FileUtils.isWithinDirectory(new File(getUploadDirectory()), file);
	}

	/**
	 * @return the directory the images the server generates are written to
	 */
	public static String getSystemGeneratedImagesDirectory() {
		return getDirectory(SYSTEM_GENERATED_IMAGES_DIRECTORY, "data/upload/images");
	}

	public static String getShapeFilesDirectory() {
		return getDirectory(SHAPE_FILES_DIRECTORY, "data/shapefiles");
	}

	/**
	 * @return the directory of the code templates, by default the directory "templates" of the
	 *         configuration directory
	 */
	public static String getTemplatesDirectory() {
		String value = getProperty(TEMPLATES_DIRECTORY);
		if (value == null) {
			return ConfigurationHelper.getDefaultConfigDirectory() + "templates" + File.separator;
		}
		return getDirectory(TEMPLATES_DIRECTORY, null);
	}

	/**
	 * @return the file name of the template of the generated model classes
	 */
	public static String getEcoJavaModelTemplate() {
		return getString(ECOJAVA_MODEL_TEMPLATE, "ecojavamodel.template");
	}

	/**
	 * @return the directory the model classes are generated and compiled in
	 */
	public static String getEcoJavaModelDirectory() {
		return getDirectory(ECOJAVA_MODEL_DIRECTORY, "data/ecojava/classes");
	}

	/**
	 * @return the directory of the libraries the generated model classes are compiled against
	 */
	public static String getEcoJavaLibDirectory() {
		return getDirectory(ECOJAVA_LIB_DIRECTORY, "data/ecojava/lib");
	}

	public static String getEcoJavaModelPackageName() {
		return getString(ECOJAVA_MODEL_PACKAGE_NAME, "ecosystem.models");
	}

	/**
	 * @return the data initializer configuration file in the default configuration directory
	 */
	public static String getDataInitializerConfigFile() {
		return getString(DATA_INITIALIZER_CONFIG_FILE, "datainitializer_config.xml");
	}

	/**
	 * @return the timer configuration files (a comma separated setting), an empty array when none
	 */
	public static String[] getTimerConfigFiles() {
		return getList(TIMER_CONFIG_FILES);
	}

	private static String[] getList(String name) {
		String value = getProperty(name);
		List<String> values = new ArrayList<String>();
		if (value != null) {
			String[] parts = value.split("[,;]");
			for (String part : parts) {
				if (part.trim().length() > 0) {
					values.add(part.trim());
				}
			}
		}
		return values.toArray(new String[values.size()]);
	}

	public static int getNoOfDefaultDatabaseAttempts() {
		return (int) getLong(NO_OF_DEFAULT_DATABASE_ATTEMPTS, DEFAULT_DATABASE_ATTEMPTS);
	}

	/**
	 * @return seconds to wait between two attempts to connect to the database
	 */
	public static long getSleepTimeBetweenDatabaseConnection() {
		return getLong(SLEEP_TIME_BETWEEN_DATABASE_CONNECTION, DEFAULT_SLEEP_TIME);
	}

	/**
	 * @return minutes between two checks for idle ecosystem sessions
	 */
	public static long getSessionHandlerTimeInterval() {
		return getLong(SESSION_HANDLER_TIME_INTERVAL, DEFAULT_SESSION_HANDLER_INTERVAL);
	}

	/**
	 * @return minutes an ecosystem session may stay idle
	 */
	public static long getSessionInvalidateTime() {
		return getLong(SESSION_INVALIDATE_TIME, DEFAULT_SESSION_INVALIDATE_TIME);
	}

	/**
	 * @return whether the client warns the user before the session expires
	 */
	public static String getSessionAlert() {
		return getString(SESSION_ALERT, "true");
	}

	/**
	 * @return minutes before the session expiry the client warns the user
	 */
	public static String getSessionAlertTime() {
		return getString(SESSION_ALERT_TIME, "5");
	}

	/**
	 * @return the url of the server (protocol, host and port)
	 */
	public static String getServerUrl() {
		return stripSlash(getString(SERVER_URL, "http://localhost:8080"));
	}

	/**
	 * @param serverId the id of a server of the server environment, null for this server
	 * @return the url of that server, the configured server url when it is not known
	 */
	public static String getServerUrl(Object serverId) {
		if (serverId != null) {
			try {
				List servers = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
				int size = servers == null ? 0 : servers.size();
				for (int i = 0; i < size; i++) {
					ServerEnvMaster server = (ServerEnvMaster) servers.get(i);
					if (server.getId() != null && server.getId().toString().equals(serverId.toString())) {
						String port = server.getServerPort();
						return "http://" + server.getServerIP()
								+ (port == null || port.trim().length() == 0 ? "" : ":" + port.trim());
					}
				}
			} catch (RuntimeException e) {
				Logger.warn("Unable to read the server environment: " + e.getMessage(), AdminConfigUtils.class);
			}
		}
		return getServerUrl();
	}

	/**
	 * @return the context name of the application on the server, without slashes
	 */
	public static String getCoreServerContext() {
		String context = getString(CORE_SERVER_CONTEXT, "stas");
		while (context.startsWith("/")) {
			context = context.substring(1);
		}
		return stripSlash(context);
	}

	/**
	 * @return the url prefix of the ecosystem layers; "[serverurl]" stands for the server base url
	 */
	public static String getLayerUrlPrefix() {
		return getString(LAYER_URL_PREFIX, "[serverurl]MAGMARequestHandler?ecoexpmodel=");
	}

	/**
	 * @return seconds to wait for an extracted url, null when not set
	 */
	public static String getURLTimeOut() {
		return getProperty(URL_TIMEOUT);
	}

	/**
	 * @return whether fatal failures are notified as system events
	 */
	public static boolean isFatalNotificationRequired() {
		return getBoolean(IS_FATAL_NOTIFICATION_REQUIRED, true);
	}

	public static boolean isAuditEnabled() {
		return getBoolean(IS_AUDIT_ENABLED, false);
	}

	public static boolean isCacheEnabled() {
		return getBoolean(IS_CACHE_ENABLED, true);
	}

	public static boolean isJSErrorDebugEnabled() {
		return getBoolean(IS_JS_ERROR_DEBUG_ENABLED, false);
	}

	public static String getGEKey() {
		return getProperty(GE_KEY);
	}

	public static String getGEClientId() {
		return getProperty(GE_CLIENT_ID);
	}

	/**
	 * @return the url of the static map service the situation room takes its base map from, null
	 *         when not set
	 */
	public static String getStaticMapUrl() {
		return getProperty(STATIC_MAP_URL);
	}

	public static int getGSMaxNoOfResults() {
		return (int) getLong(GS_MAX_NO_OF_RESULTS, DEFAULT_GS_MAX_NO_OF_RESULTS);
	}

	public static boolean getGSEnableAutozoom() {
		return getBoolean(GS_ENABLE_AUTOZOOM, true);
	}

	/**
	 * @return the class name of the artifact indexer
	 */
	public static String getIndexerType() {
		return getProperty(INDEXER_TYPE);
	}

	/**
	 * @return the properties file of the artifact indexer
	 */
	public static String getIndexerProperties() {
		return getProperty(INDEXER_PROPERTIES);
	}

	/**
	 * @return the comma separated properties of the database models the model screens leave out
	 */
	public static String getDbModelReservedFields() {
		return getString(DB_MODEL_RESERVED_FIELDS, "id,createdDate,modifiedDate");
	}

	/**
	 * @return the path of the customer logo in the application
	 */
	public static String getCustomerLogo() {
		return getString(CUSTOMER_LOGO, "/images/customer_logo.png");
	}

	public static String getApplicationTheme() {
		return getProperty(APPLICATION_THEME);
	}

	/**
	 * @return the encrypted number of ecosystems the licence allows, null when not set
	 */
	public static String getNoOfDeployableEcosystems() {
		return getProperty(NO_OF_DEPLOYABLE_ECOSYSTEMS);
	}

	public static String getStapleWebServiceUrl() {
		return getProperty(STAPLE_WEBSERVICE_URL);
	}

	public static String getStapleTopicName() {
		return getProperty(STAPLE_TOPIC_NAME);
	}

	public static String getSTAPLEAFServiceUrl() {
		return getProperty(STAPLE_AF_SERVICE_URL);
	}

	public static String getStapleAFTopicName() {
		return getProperty(STAPLE_AF_TOPIC_NAME);
	}

	private static String stripSlash(String value) {
		while (value.endsWith("/")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}
}
