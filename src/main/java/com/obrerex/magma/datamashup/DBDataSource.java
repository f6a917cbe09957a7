package com.obrerex.magma.datamashup;

/**
 * A relational database read as a geo data source. The connection is taken, in this order, from
 * the primary (then secondary) named datasource, from a properties file, or from the driver, url and
 * credentials; the database type tells the dialect. The search criteria formatter (a class name)
 * writes the search criteria for the database, with the date formats given.
 */
public class DBDataSource extends BaseFailoverGeoDataSource {

	private static final long serialVersionUID = 5335724393300211034L;

	private int databaseType;

	private String propertiesFile;

	private String driverName;

	private String url;

	private String userId;

	private String password;

	/** true to close the connection after each statement */
	private boolean autoCloseConnection = true;

	/** class name of an ISearchCriteriaFormatter */
	private String searchCriteriaFormatter;

	private String dateFormat;

	private String dbDateFormat;

	public DBDataSource() {
	}

	public int getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(int databaseType) {
		this.databaseType = databaseType;
	}

	public String getPropertiesFile() {
		return propertiesFile;
	}

	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoCloseConnection() {
		return autoCloseConnection;
	}

	public void setAutoCloseConnection(boolean autoCloseConnection) {
		this.autoCloseConnection = autoCloseConnection;
	}

	public String getSearchCriteriaFormatter() {
		return searchCriteriaFormatter;
	}

	public void setSearchCriteriaFormatter(String searchCriteriaFormatter) {
		this.searchCriteriaFormatter = searchCriteriaFormatter;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDbDateFormat() {
		return dbDateFormat;
	}

	public void setDbDateFormat(String dbDateFormat) {
		this.dbDateFormat = dbDateFormat;
	}
}
