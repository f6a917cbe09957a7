/*
 * Holds the settings for one named database connection pool as a mutable bean: credentials and
 * URL, two type ids, free-form connection properties, pool sizes, a wait value and validation
 * options. Every field is a boxed type that starts null, so an unset option stays distinct from
 * false or zero. Nothing here checks that the sizes agree with one another. It extends
 * BaseAuditDomainModel and implements ICacheableModel.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A database connection (pool) configuration.
 */
public class DatabaseConfigurations extends BaseAuditDomainModel implements ICacheableModel {
	private static final long serialVersionUID = 725668118051931008L;

	private String datasourceName = null;

	private String description = null;

	/**
	 * A plain Long id; nothing here resolves it or checks that it is set.
	 */
	private Long databaseConnectionTypeId = null;

	/**
	 * Kept separate from databaseConnectionTypeId; both are plain ids that this class never
	 * resolves.
	 */
	private Long databaseTypeId = null;

	private String userName = null;

	private String password = null;

	private String url = null;

	/**
	 * A single String; this class does not split it into separate properties.
	 */
	private String connectionProperties = null;

	private Boolean defaultAutoCommit = null;

	/**
	 * Pool sizes are boxed Longs, and nothing here requires, for example, minIdle <= maxIdle <=
	 * maxActive, so inconsistent values pass through unchanged.
	 */
	private Long initialSize = null;

	private Long maxActive = null;

	private Long maxIdle = null;

	private Long minIdle = null;

	/**
	 * A Long whose unit this class does not state; null means it was never set.
	 */
	private Long maxWait = null;

	/**
	 * Query text stored as given and neither run nor checked here; testOnBorrow and testWhileIdle
	 * are the flags beside it.
	 */
	private String validationQuery = null;

	/**
	 * A boxed Boolean, like testWhileIdle; unboxing either one without a null check throws
	 * NullPointerException when it is unset.
	 */
	private Boolean testOnBorrow = null;

	private Boolean testWhileIdle = null;

	public String getDatasourceName() {
		return this.datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDatabaseConnectionTypeId() {
		return this.databaseConnectionTypeId;
	}

	public void setDatabaseConnectionTypeId(Long databaseConnectionTypeId) {
		this.databaseConnectionTypeId = databaseConnectionTypeId;
	}

	public Long getDatabaseTypeId() {
		return this.databaseTypeId;
	}

	public void setDatabaseTypeId(Long databaseTypeId) {
		this.databaseTypeId = databaseTypeId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getConnectionProperties() {
		return this.connectionProperties;
	}

	public void setConnectionProperties(String connectionProperties) {
		this.connectionProperties = connectionProperties;
	}

	public Boolean getDefaultAutoCommit() {
		return this.defaultAutoCommit;
	}

	public void setDefaultAutoCommit(Boolean defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	public Long getInitialSize() {
		return this.initialSize;
	}

	public void setInitialSize(Long initialSize) {
		this.initialSize = initialSize;
	}

	public Long getMaxActive() {
		return this.maxActive;
	}

	public void setMaxActive(Long maxActive) {
		this.maxActive = maxActive;
	}

	public Long getMaxIdle() {
		return this.maxIdle;
	}

	public void setMaxIdle(Long maxIdle) {
		this.maxIdle = maxIdle;
	}

	public Long getMinIdle() {
		return this.minIdle;
	}

	public void setMinIdle(Long minIdle) {
		this.minIdle = minIdle;
	}

	public Long getMaxWait() {
		return this.maxWait;
	}

	public void setMaxWait(Long maxWait) {
		this.maxWait = maxWait;
	}

	public String getValidationQuery() {
		return this.validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	public Boolean getTestOnBorrow() {
		return this.testOnBorrow;
	}

	public void setTestOnBorrow(Boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public Boolean getTestWhileIdle() {
		return this.testWhileIdle;
	}

	public void setTestWhileIdle(Boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}
}
