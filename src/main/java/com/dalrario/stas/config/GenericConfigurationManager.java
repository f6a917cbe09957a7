package com.dalrario.stas.config;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.dalrario.config.uiconfig.Section;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.scheduler.model.ServerEnvMaster;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Keeps the application settings. They are stored in the database: a Configuration row per
 * configuration type (e.g. "admin", "alert") and a ConfigurationDetails row per setting, either
 * for every server (no server id) or for one server of the server environment. A type that is
 * not in the database yet is filled from the default configuration (see
 * {@link ManageConfigHelper}) when the manager is initialized.
 * <p>
 * The settings are held in memory by type and name; a setting of this server overrides the one
 * for all servers. Until the database has been read, the settings of the default configuration
 * are answered.
 */
public final class GenericConfigurationManager {

	private static final GenericConfigurationManager instance = new GenericConfigurationManager();

	private static final Long DEFAULT_DOMAIN_ID = Long.valueOf(1L);

	private static final String FIELD_TYPE_PASSWORD = "password";

	private static final String FIELD_TYPE_TEXT = "text";

	private static final String CONFIGURATION = Configuration.class.getName();

	private static final String CONFIGURATION_DETAILS = ConfigurationDetails.class.getName();

	/** configuration type to (setting name to value), as read from the database */
	private final Map<String, Map<String, String>> configurations = new ConcurrentHashMap<String, Map<String, String>>();

	/** the same for the default configuration */
	private Map<String, Map<String, String>> defaults;

	private volatile boolean initialized = false;

	private GenericConfigurationManager() {
	}

	public static GenericConfigurationManager getInstance() {
		return instance;
	}

	/**
	 * Stores the configuration types of the default configuration that the database does not have
	 * yet, then reads every configuration type from the database.
	 *
	 * @throws EHRuntimeException when the database can not be read
	 */
	public synchronized void initialize() {
		Map<String, Map<String, String>> defaultConfigurations = getDefaults();
		List<Configuration> stored = retrieveConfigurations(null);
		long maxXmlId = 0;
		long maxDisplayOrder = 0;
		Map<String, Configuration> storedByName = new HashMap<String, Configuration>();
		for (Configuration configuration : stored) {
			storedByName.put(configuration.getXmlName(), configuration);
			if (configuration.getXmlId() != null) {
				maxXmlId = Math.max(maxXmlId, configuration.getXmlId().longValue());
			}
			if (configuration.getDisplayOrder() != null) {
				maxDisplayOrder = Math.max(maxDisplayOrder, configuration.getDisplayOrder().longValue());
			}
		}
		for (String xmlName : defaultConfigurations.keySet()) {
			if (!storedByName.containsKey(xmlName)) {
				Configuration configuration = new Configuration();
				configuration.setXmlId(Long.valueOf(++maxXmlId));
				configuration.setXmlName(xmlName);
				configuration.setDisplayName(xmlName);
				configuration.setDisplayOrder(Long.valueOf(++maxDisplayOrder));
				configuration.setDomainId(DEFAULT_DOMAIN_ID);
				save(Collections.singletonList(configuration));
				populateDefaultConfigurations(xmlName, configuration.getXmlId());
				if (Logger.isInfoEnabled(GenericConfigurationManager.class)) {
					Logger.info("Stored the default configuration [" + xmlName + "]", GenericConfigurationManager.class);
				}
			}
		}
		configurations.clear();
		for (Configuration configuration : retrieveConfigurations(null)) {
			configurations.put(configuration.getXmlName(), loadDetails(configuration.getXmlId()));
		}
		initialized = true;
	}

	/**
	 * Reads one configuration type from the database again.
	 */
	public synchronized void refresh(String xmlName) {
		if (xmlName == null) {
			return;
		}
		List<Configuration> found = retrieveConfigurations(xmlName);
		if (found.isEmpty()) {
			configurations.remove(xmlName);
		} else {
			configurations.put(xmlName, loadDetails(found.get(0).getXmlId()));
		}
		if (Logger.isInfoEnabled(GenericConfigurationManager.class)) {
			Logger.info("Refreshed the configuration [" + xmlName + "]", GenericConfigurationManager.class);
		}
	}

	/**
	 * Stores the settings of a configuration type of the default configuration under the given
	 * id, as settings for all servers.
	 */
	public void populateDefaultConfigurations(String xmlName, Long xmlId) {
		Map<String, String> values = getDefaults().get(xmlName);
		if (values == null || xmlId == null) {
			Logger.warn("The default configuration has no configuration [" + xmlName + "]",
					GenericConfigurationManager.class);
			return;
		}
		List<Object> details = new java.util.ArrayList<Object>(values.size());
		for (Map.Entry<String, String> entry : values.entrySet()) {
			ConfigurationDetails detail = new ConfigurationDetails();
			detail.setXmlId(xmlId);
			detail.setPropertyName(entry.getKey());
			detail.setPropertyValue(entry.getValue());
			detail.setDisplayName(entry.getKey());
			detail.setIsVisible(true);
			detail.setServerID((String) null);
			detail.setDomainId(DEFAULT_DOMAIN_ID);
			detail.setFieldType(entry.getKey().toUpperCase().indexOf("PASSWORD") >= 0 ? FIELD_TYPE_PASSWORD
					: FIELD_TYPE_TEXT);
			details.add(detail);
		}
		save(details);
	}

	/**
	 * @return the value of the setting, the value of the default configuration when the setting
	 *         is not stored, null when neither has it
	 */
	public String getProperty(String configType, String name) {
		Map<String, String> values = getConfigMap(configType);
		if (values != null && values.containsKey(name)) {
			return values.get(name);
		}
		Map<String, String> defaultValues = getDefaults().get(configType);
		return defaultValues == null ? null : defaultValues.get(name);
	}

	/**
	 * @return the settings of the configuration type by name, null when the type is not known
	 */
	public Map getConfigMapByConfigType(String configType) {
		Map<String, String> values = getConfigMap(configType);
		return values == null ? null : new LinkedHashMap<String, String>(values);
	}

	/**
	 * @return true once the settings have been read from the database
	 */
	public boolean isInitialized() {
		return initialized;
	}

	private Map<String, String> getConfigMap(String configType) {
		if (configType == null) {
			return null;
		}
		if (initialized) {
			return configurations.get(configType);
		}
		return getDefaults().get(configType);
	}

	/**
	 * The default configuration by type and setting name, read once.
	 */
	private synchronized Map<String, Map<String, String>> getDefaults() {
		if (defaults == null) {
			Map<String, Map<String, String>> read = new LinkedHashMap<String, Map<String, String>>();
			Section[] types = ManageConfigHelper.unmarshalDefaultConfig();
			int count = types == null ? 0 : types.length;
			for (int i = 0; i < count; i++) {
				if (types[i] == null || types[i].getName() == null) {
					continue;
				}
				Map<String, String> values = new LinkedHashMap<String, String>();
				Section[] settings = types[i].getSection();
				int settingCount = settings == null ? 0 : settings.length;
				for (int j = 0; j < settingCount; j++) {
					if (settings[j] != null && settings[j].getName() != null) {
						String value = settings[j].getValue();
						values.put(settings[j].getName(), value == null ? "" : value.trim());
					}
				}
				read.put(types[i].getName(), values);
			}
			defaults = read;
		}
		return defaults;
	}

	private List<Configuration> retrieveConfigurations(String xmlName) {
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			Query query = null;
			if (xmlName == null) {
				query = session.createQuery("from " + CONFIGURATION + " order by xmlId");
			} else {
				query = session.createQuery("from " + CONFIGURATION + " where xmlName = :xmlName");
				query.setParameter("xmlName", xmlName);
			}
			return query.list();
		} catch (RuntimeException e) {
			throw new EHRuntimeException("Unable to read the configurations" + (xmlName == null ? "" : " [" + xmlName + "]"), e);
		} finally {
			session.close();
		}
	}

	/**
	 * The settings of a configuration type: those for all servers, overridden by those of this
	 * server.
	 */
	private Map<String, String> loadDetails(Long xmlId) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (xmlId == null) {
			return values;
		}
		List<ConfigurationDetails> details = null;
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			Query query = session.createQuery("from " + CONFIGURATION_DETAILS + " where xmlId = :xmlId order by id");
			query.setParameter("xmlId", xmlId);
			details = query.list();
		} catch (RuntimeException e) {
			throw new EHRuntimeException("Unable to read the settings of the configuration [" + xmlId + "]", e);
		} finally {
			session.close();
		}
		String serverId = getServerId();
		for (ConfigurationDetails detail : details) {
			if (isEmpty(detail.getServerID())) {
				values.put(detail.getPropertyName(), detail.getPropertyValue());
			}
		}
		if (serverId != null) {
			for (ConfigurationDetails detail : details) {
				if (serverId.equals(String.valueOf(detail.getServerID()).trim())) {
					values.put(detail.getPropertyName(), detail.getPropertyValue());
				}
			}
		}
		return values;
	}

	private static boolean isEmpty(Object value) {
		return value == null || value.toString().trim().length() == 0 || "null".equals(value.toString().trim());
	}

	/**
	 * The id of this server in the server environment, null when it is not listed there.
	 */
	private String getServerId() {
		List<ServerEnvMaster> servers = null;
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			servers = session.createQuery("from " + ServerEnvMaster.class.getName() + " order by id").list();
		} catch (RuntimeException e) {
			Logger.warn("Unable to read the server environment: " + e.getMessage(), GenericConfigurationManager.class);
			return null;
		} finally {
			session.close();
		}
		String ip = ServerUtils.getSystemServerIP();
		String name = ServerUtils.getSystemServerName();
		int port = ServerUtils.getHTTPServerPort();
		for (ServerEnvMaster server : servers) {
			String serverIp = server.getServerIP();
			if (serverIp != null && (serverIp.equalsIgnoreCase(ip) || serverIp.equalsIgnoreCase(name))) {
				String serverPort = server.getServerPort();
				if (isEmpty(serverPort) || serverPort.trim().equals(String.valueOf(port))) {
					return server.getId() == null ? null : server.getId().toString();
				}
			}
		}
		return null;
	}

	private void save(List<?> entities) {
		Session session = HibernateUtils.getSessionFactory().openSession();
		Transaction transaction = null;
		try {
			transaction = session.beginTransaction();
			for (Object entity : entities) {
				session.save(entity);
			}
			transaction.commit();
		} catch (RuntimeException e) {
			if (transaction != null) {
				try {
					transaction.rollback();
				} catch (RuntimeException ex) {
					Logger.error("Rollback failed", GenericConfigurationManager.class, ex);
				}
			}
			throw new EHRuntimeException("Unable to store the default configuration", e);
		} finally {
			session.close();
		}
	}
}
