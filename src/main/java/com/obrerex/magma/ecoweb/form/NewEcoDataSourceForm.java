/*
 * Collects the request parameters of the new-datasource page in one flat bean. It has a field
 * group for each source kind (RDBMS, Excel, Hibernate, Pi, RSS feed, shapefile, web service,
 * export mapping), plus service address and connection pool settings. Struts calls reset before
 * copying request parameters in through the setters, and the reset here clears only the id (to 0)
 * and the database configuration id, so every other field keeps what it already held. Every
 * accessor except getImportFileName reads or writes one field directly; that getter cuts the
 * stored name down to its last backslash segment and stores the result back.
 */
package com.obrerex.magma.ecoweb.form;

import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * <p>
 * The <code>NewEcoDataSourceForm</code> class is a Struts form that stores all
 * the field objects for EcoDatasource according to specific DatasourceType.<br>
 * Here all necessary get/set methods are provided to fetch and store these
 * field objects.
 * </p>
 */
public class NewEcoDataSourceForm extends ActionForm {

	/**
	 * Fixed serialization version for this form; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 8882638622591153812L;

	private String previousOperation;

	private String datasources;

	/**
	 * Typed as Long rather than String, so it is null until a value is set, and reset leaves it
	 * untouched.
	 */
	private Long datasourceTypeId;

	private String pageId;

	private String datasourceName;

	/**
	 * Set to 0 rather than null by reset, so a form that never receives an id parameter still
	 * reports 0.
	 */
	private Long id;

	private String datasourceDesc;

	private String action;

	/**
	 * Coordinates, latitude, longitude and their Excel and Hibernate counterparts are all kept as
	 * strings; nothing in this class parses or range-checks them.
	 */
	private String coordinates;
	
	private String datasourceDatabaseTypeId;

	private String ecosystemType;

	private String ecofeatureType;

	private String ecoartifactType;

	/**
	 * Read back through getImportFileName, which rewrites this field in place, so the raw value
	 * passed to the setter is not kept after the first read.
	 */
	private String importFileName;

	/*
	 * RDBMS Fields
	 */
	private String dbDriverName;

	private String dbUrl;

	private String dbuserId;

	/**
	 * Stored and returned exactly as given; the same holds for piDbPwd, password, virtualPassword
	 * and encryptedPassword, since none of their accessors transform the value.
	 */
	private String dbPwd;

	private String query;

	private String tableName;

	private String longitude;

	private String latitude;

	/**
	 * Separate from hibernateOrder and hibernateColOrder; each source group carries its own
	 * ordering string and nothing links them.
	 */
	private String order;
	
	private String primaryDatasourceName;
	
	private String secondaryDatasourceName;	

	/*
	 * Excel Fields
	 */
	private transient FormFile excelFile;

	private String excelName;

	private String excelLatitude;

	private String excelLongitude;

	private String excelCoordinates;

	/* Projection data */
	private String projectionData;

	/*
	 * Hibernate Fields
	 */
	private transient FormFile hibernateModel;

	/**
	 * Like hibernateModel, excelFile and shapeFileUrl, this upload is transient, so a serialized
	 * copy of the form comes back with it set to null.
	 */
	private transient FormFile hibernateArtifact;

	private String hibernateName;

	private String hibernateColOrder;

	private String hibernateLatitude;

	private String hibernateLongitude;

	private String hibernateCoordinates;

	private String hibernateOrder;

	private String hibernateQuery;

	/*
	 * Pi Fields
	 */

	private String piDbDriverName;

	private String piDbUrl;

	private String piDbuserId;

	private String piDbPwd;

	private String piQuery;

	/*
	 * RSSFeed Fields
	 */
	private String rssfeedUrl;

	private String rssfeedName;

	/**
	 * A string, unlike datasourceTypeId which is a Long, so an empty or non-numeric value is
	 * stored without complaint.
	 */
	private String dataRenderTypeId;

	/*
	 * Shapefileimport Fields
	 */
	private String srcPrjDefinition;

	private String srcPrjUnits;

	private String shapeFile;

	/**
	 * Despite its name this holds the uploaded file itself, while shapeFile, shapeFileName and
	 * shapeFileDtls are plain strings set independently of it.
	 */
	private transient FormFile shapeFileUrl;

	private String shapeFileName;

	private String shapeFileDtls;

	/*
	 * Web Services Fields
	 */
	private String webservicestyle;

	private String endPoint;

	private String methodName;

	private String namespace;

	private String namespacePrefix;

	private String parameters;

	private String operation;

	/*
	 * Export Data Manager Fields
	 */
	private String mapFirstDSN;

	/**
	 * The mapping fields come as three numbered slots on each side, Attr1 to Attr3; adding a
	 * fourth needs a new field plus getter and setter on each side.
	 */
	private String mapWithSecondDSN;

	private String mapFirstDSNAttr1;

	private String mapWithSecondDSNAttr1;

	private String mapFirstDSNAttr2;

	private String mapWithSecondDSNAttr2;

	private String mapFirstDSNAttr3;

	private String mapWithSecondDSNAttr3;

	/**
	 * A single string alongside the numbered fields; nothing here keeps it consistent with them or
	 * with mappingCount.
	 */
	private String mapFirstDSNAttrs;

	/**
	 * Kept as a string, so the count arrives unparsed and may be null or non-numeric.
	 */
	private String mappingCount;

	/*
	 * Service Provider Address Details
	 */
	private String address;

	private String addCity;

	private String addCounty;

	private String addCountry;

	private String addState;

	private String addZipCode;

	/**
	 * Raw List with no element type and null by default; reset does not clear it, so it holds
	 * whatever was last set.
	 */
	private List mapFirstAttrLst = null;

	/**
	 * The only field besides id that reset clears; it is set back to null on every reset.
	 */
	private String dbConfigurationId;

	private String databaseConnectionTypeId;

	private String description;

	private String userName;

	private String password;

	private String url;

	private String databaseTypeId;

	private String connectionProperties;

	/**
	 * A Boolean rather than boolean, so it has three states: true, false, and null when never set.
	 */
	private Boolean defaultAutoCommit;

	/**
	 * Pool sizing and wait values are strings, so a value such as 10 is held as text; this class
	 * never converts them to numbers.
	 */
	private String initialSize;

	private String maxActive;

	private String maxIdle;

	private String minIdle;

	private String maxWait;

	private String validationQuery;

	/**
	 * This flag and testWhileIdle are strings, unlike defaultAutoCommit, so their values are not
	 * restricted to true or false here.
	 */
	private String testOnBorrow;

	private String testWhileIdle;

	/**
	 * Independent of encryptedPassword; setting one never updates the other.
	 */
	private String virtualPassword;

	private String encryptedPassword;

	/**
	 * Same rules as mapFirstAttrLst: raw type, null by default, untouched by reset.
	 */
	private List mapSecondAttrLst = null;

	private String mapSecondDSNAttrs;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddCity() {
		return addCity;
	}

	public void setAddCity(String addCity) {
		this.addCity = addCity;
	}

	public String getAddCounty() {
		return addCounty;
	}

	public void setAddCounty(String addCounty) {
		this.addCounty = addCounty;
	}

	public String getAddCountry() {
		return addCountry;
	}

	public void setAddCountry(String addCountry) {
		this.addCountry = addCountry;
	}

	public String getAddState() {
		return addState;
	}

	public void setAddState(String addState) {
		this.addState = addState;
	}

	public String getAddZipCode() {
		return addZipCode;
	}

	public void setAddZipCode(String addZipCode) {
		this.addZipCode = addZipCode;
	}

	public String getMappingCount() {
		return this.mappingCount;
	}

	public void setMappingCount(String mappingCount) {
		this.mappingCount = mappingCount;
	}

	/**
	 * Returns the stored reference, not a copy, so changes a caller makes to the list show up in
	 * the form.
	 */
	public List getMapFirstAttrLst() {
		return this.mapFirstAttrLst;
	}

	/**
	 * Keeps the caller's list reference; a null argument simply sets the field back to null.
	 */
	public void setMapFirstAttrLst(List mapFirstAttrLst) {
		this.mapFirstAttrLst = mapFirstAttrLst;
	}

	public List getMapSecondAttrLst() {
		return this.mapSecondAttrLst;
	}

	public void setMapSecondAttrLst(List mapSecondAttrLst) {
		this.mapSecondAttrLst = mapSecondAttrLst;
	}

	public String getMapFirstDSNAttrs() {
		return this.mapFirstDSNAttrs;
	}

	public void setMapFirstDSNAttrs(String mapFirstDSNAttrs) {
		this.mapFirstDSNAttrs = mapFirstDSNAttrs;
	}

	public String getMapSecondDSNAttrs() {
		return this.mapSecondDSNAttrs;
	}

	public void setMapSecondDSNAttrs(String mapSecondDSNAttrs) {
		this.mapSecondDSNAttrs = mapSecondDSNAttrs;
	}

	public String getDatasourceName() {
		return this.datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getDatasources() {
		return datasources;
	}

	public void setDatasources(String datasources) {
		this.datasources = datasources;
	}

	public String getDbDriverName() {
		return dbDriverName;
	}

	public void setDbDriverName(String dbDriverName) {
		this.dbDriverName = dbDriverName;
	}

	public String getDbPwd() {
		return dbPwd;
	}

	public void setDbPwd(String dbPwd) {
		this.dbPwd = dbPwd;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbuserId() {
		return dbuserId;
	}

	public void setDbuserId(String dbuserId) {
		this.dbuserId = dbuserId;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getExcelCoordinates() {
		return excelCoordinates;
	}

	public void setExcelCoordinates(String excelCoordinates) {
		this.excelCoordinates = excelCoordinates;
	}

	/**
	 * Null until a file is set, and null again after the form is deserialized, since the field is
	 * transient.
	 */
	public FormFile getExcelFile() {
		return excelFile;
	}

	public void setExcelFile(FormFile excelFile) {
		this.excelFile = excelFile;
	}

	public String getExcelLatitude() {
		return excelLatitude;
	}

	public void setExcelLatitude(String excelLatitude) {
		this.excelLatitude = excelLatitude;
	}

	public String getExcelLongitude() {
		return excelLongitude;
	}

	public void setExcelLongitude(String excelLongitude) {
		this.excelLongitude = excelLongitude;
	}

	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}

	public FormFile getHibernateArtifact() {
		return hibernateArtifact;
	}

	public void setHibernateArtifact(FormFile hibernateArtifact) {
		this.hibernateArtifact = hibernateArtifact;
	}

	public FormFile getHibernateModel() {
		return hibernateModel;
	}

	public void setHibernateModel(FormFile hibernateModel) {
		this.hibernateModel = hibernateModel;
	}

	public String getHibernateName() {
		return hibernateName;
	}

	public void setHibernateName(String hibernateName) {
		this.hibernateName = hibernateName;
	}

	public void setHibernateLatitude(String hibernateLatitude) {
		this.hibernateLatitude = hibernateLatitude;
	}

	public String getHibernateLatitude() {
		return hibernateLatitude;
	}

	public void setHibernateLongitude(String hibernateLongitude) {
		this.hibernateLongitude = hibernateLongitude;
	}

	public String getHibernateLongitude() {
		return hibernateLongitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getNamespacePrefix() {
		return namespacePrefix;
	}

	public void setNamespacePrefix(String namespacePrefix) {
		this.namespacePrefix = namespacePrefix;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getPiDbDriverName() {
		return piDbDriverName;
	}

	public void setPiDbDriverName(String piDbDriverName) {
		this.piDbDriverName = piDbDriverName;
	}

	public String getPiDbPwd() {
		return piDbPwd;
	}

	public void setPiDbPwd(String piDbPwd) {
		this.piDbPwd = piDbPwd;
	}

	public String getPiDbUrl() {
		return piDbUrl;
	}

	public void setPiDbUrl(String piDbUrl) {
		this.piDbUrl = piDbUrl;
	}

	public String getPiDbuserId() {
		return piDbuserId;
	}

	public void setPiDbuserId(String piDbuserId) {
		this.piDbuserId = piDbuserId;
	}

	public String getPiQuery() {
		return piQuery;
	}

	public void setPiQuery(String piQuery) {
		this.piQuery = piQuery;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getRssfeedName() {
		return rssfeedName;
	}

	public void setRssfeedName(String rssfeedName) {
		this.rssfeedName = rssfeedName;
	}

	public String getRssfeedUrl() {
		return rssfeedUrl;
	}

	public void setRssfeedUrl(String rssfeedUrl) {
		this.rssfeedUrl = rssfeedUrl;
	}

	public String getShapeFileName() {
		return shapeFileName;
	}

	public void setShapeFileName(String shapeFileName) {
		this.shapeFileName = shapeFileName;
	}

	public FormFile getShapeFileUrl() {
		return shapeFileUrl;
	}

	public void setShapeFileUrl(FormFile shapeFileUrl) {
		this.shapeFileUrl = shapeFileUrl;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getWebservicestyle() {
		return webservicestyle;
	}

	public void setWebservicestyle(String webservicestyle) {
		this.webservicestyle = webservicestyle;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getEcoartifactType() {
		return ecoartifactType;
	}

	public void setEcoartifactType(String ecoartifactType) {
		this.ecoartifactType = ecoartifactType;
	}

	public String getEcofeatureType() {
		return ecofeatureType;
	}

	public void setEcofeatureType(String ecofeatureType) {
		this.ecofeatureType = ecofeatureType;
	}

	public String getEcosystemType() {
		return ecosystemType;
	}

	public void setEcosystemType(String ecosystemType) {
		this.ecosystemType = ecosystemType;
	}

	public String getImportFileName() {
		// Keeps only the text after the last backslash: for C:\data\eco.xls lastIndexOf gives 7,
		// so substring starts at 8 and yields eco.xls. With no backslash, lastIndexOf returns -1,
		// the start becomes 0 and the name is unchanged; a name ending in a backslash becomes
		// empty. Forward slashes are not treated as separators.
		if (importFileName != null) {
			// keep only the part after the last Windows path separator
			importFileName = importFileName.substring(importFileName
					.lastIndexOf("\\") + 1, importFileName.length());
		}
		// Because the trimmed name is written back to the field, repeated reads return the same
		// value and the full path is gone after the first call.
		return importFileName;
	}

	public void setImportFileName(String importFileName) {
		this.importFileName = importFileName;
	}

	public String getPreviousOperation() {
		return previousOperation;
	}

	public void setPreviousOperation(String previousOperation) {
		this.previousOperation = previousOperation;
	}

	/**
	 * Struts invokes reset before filling the form from the request. Only id and dbConfigurationId
	 * are reset here; other fields, including the uploaded files and attribute lists, are left as
	 * they were.
	 */
	public void reset(final ActionMapping mapping,
			final ServletRequest request) {

		// Using 0 instead of null means getId never returns null straight after reset.
		setId(Long.valueOf(0L));
		setDbConfigurationId(null);
	}

	/**
	 * Overload matching the HttpServletRequest signature of ActionForm.reset, so both reset entry
	 * points behave alike.
	 */
	public void reset(final ActionMapping mapping,
			final HttpServletRequest request) {
		// The cast picks the ServletRequest overload; without it, overload resolution would choose
		// this same method and recurse without end.
		reset(mapping, (ServletRequest) request);
	}

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getDatasourceTypeId() {
		return datasourceTypeId;
	}

	public void setDatasourceTypeId(Long datasourceTypeId) {
		this.datasourceTypeId = datasourceTypeId;
	}

	public String getDataRenderTypeId() {
		return dataRenderTypeId;
	}

	public void setDataRenderTypeId(String dataRenderTypeId) {
		this.dataRenderTypeId = dataRenderTypeId;
	}

	public String getSrcPrjDefinition() {
		return srcPrjDefinition;
	}

	public void setSrcPrjDefinition(String srcPrjDefinition) {
		this.srcPrjDefinition = srcPrjDefinition;
	}

	public String getSrcPrjUnits() {
		return srcPrjUnits;
	}

	public void setSrcPrjUnits(String srcPrjUnits) {
		this.srcPrjUnits = srcPrjUnits;
	}

	public String getShapeFile() {
		return shapeFile;
	}

	public void setShapeFile(String shapeFile) {
		this.shapeFile = shapeFile;
	}

	public String getShapeFileDtls() {
		return shapeFileDtls;
	}

	public void setShapeFileDtls(String shapeFileDtls) {
		this.shapeFileDtls = shapeFileDtls;
	}

	public String getDatasourceDesc() {
		return datasourceDesc;
	}

	public void setDatasourceDesc(String datasourceDesc) {
		this.datasourceDesc = datasourceDesc;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public void setHibernateCoordinates(String hibernateCoordinates) {
		this.hibernateCoordinates = hibernateCoordinates;
	}

	public String getHibernateCoordinates() {
		return hibernateCoordinates;
	}

	public void setHibernateOrder(String hibernateOrder) {
		this.hibernateOrder = hibernateOrder;
	}

	public String getHibernateOrder() {
		return hibernateOrder;
	}

	public void setHibernateColOrder(String hibernateColOrder) {
		this.hibernateColOrder = hibernateColOrder;
	}

	public String getHibernateColOrder() {
		return hibernateColOrder;
	}

	public void setHibernateQuery(String hibernateQuery) {
		this.hibernateQuery = hibernateQuery;
	}

	public String getHibernateQuery() {
		return hibernateQuery;
	}

	public String getMapFirstDSN() {
		return mapFirstDSN;
	}

	public void setMapFirstDSN(String mapFirstDSN) {
		this.mapFirstDSN = mapFirstDSN;
	}

	public String getMapWithSecondDSN() {
		return mapWithSecondDSN;
	}

	public void setMapWithSecondDSN(String mapWithSecondDSN) {
		this.mapWithSecondDSN = mapWithSecondDSN;
	}

	public String getMapFirstDSNAttr1() {
		return mapFirstDSNAttr1;
	}

	public void setMapFirstDSNAttr1(String mapFirstDSNAttr1) {
		this.mapFirstDSNAttr1 = mapFirstDSNAttr1;
	}

	public String getMapWithSecondDSNAttr1() {
		return mapWithSecondDSNAttr1;
	}

	public void setMapWithSecondDSNAttr1(String mapWithSecondDSNAttr1) {
		this.mapWithSecondDSNAttr1 = mapWithSecondDSNAttr1;
	}

	public String getMapFirstDSNAttr2() {
		return mapFirstDSNAttr2;
	}

	public void setMapFirstDSNAttr2(String mapFirstDSNAttr2) {
		this.mapFirstDSNAttr2 = mapFirstDSNAttr2;
	}

	public String getMapWithSecondDSNAttr2() {
		return mapWithSecondDSNAttr2;
	}

	public void setMapWithSecondDSNAttr2(String mapWithSecondDSNAttr2) {
		this.mapWithSecondDSNAttr2 = mapWithSecondDSNAttr2;
	}

	public String getMapFirstDSNAttr3() {
		return mapFirstDSNAttr3;
	}
	
	public String getPrimaryDatasourceName() {
		return primaryDatasourceName;
	}

	public void setPrimaryDatasourceName(String primaryDatasourceName) {
		this.primaryDatasourceName = primaryDatasourceName;
	}

	public String getSecondaryDatasourceName() {
		return secondaryDatasourceName;
	}

	public void setSecondaryDatasourceName(String secondaryDatasourceName) {
		this.secondaryDatasourceName = secondaryDatasourceName;
	}

	public void setMapFirstDSNAttr3(String mapFirstDSNAttr3) {
		this.mapFirstDSNAttr3 = mapFirstDSNAttr3;
	}

	public String getMapWithSecondDSNAttr3() {
		return mapWithSecondDSNAttr3;
	}

	public void setMapWithSecondDSNAttr3(String mapWithSecondDSNAttr3) {
		this.mapWithSecondDSNAttr3 = mapWithSecondDSNAttr3;
	}

	public String getProjectionData() {
		return projectionData;
	}

	public void setProjectionData(String projectionData) {
		this.projectionData = projectionData;
	}

	public String getDatabaseConnectionTypeId() {
		return databaseConnectionTypeId;
	}

	public void setDatabaseConnectionTypeId(String databaseConnectionTypeId) {
		this.databaseConnectionTypeId = databaseConnectionTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDatabaseTypeId() {
		return databaseTypeId;
	}

	public void setDatabaseTypeId(String databaseTypeId) {
		this.databaseTypeId = databaseTypeId;
	}

	public String getConnectionProperties() {
		return connectionProperties;
	}

	public void setConnectionProperties(String connectionProperties) {
		this.connectionProperties = connectionProperties;
	}

	/**
	 * Returns null when nothing was set, so unboxing the result to boolean would throw a
	 * NullPointerException.
	 */
	public Boolean getDefaultAutoCommit() {
		return defaultAutoCommit;
	}

	public void setDefaultAutoCommit(Boolean defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	public String getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(String initialSize) {
		this.initialSize = initialSize;
	}

	public String getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(String maxActive) {
		this.maxActive = maxActive;
	}

	public String getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(String maxIdle) {
		this.maxIdle = maxIdle;
	}

	public String getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(String minIdle) {
		this.minIdle = minIdle;
	}

	public String getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(String maxWait) {
		this.maxWait = maxWait;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	public String getTestOnBorrow() {
		return testOnBorrow;
	}

	public void setTestOnBorrow(String testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public String getVirtualPassword() {
		return virtualPassword;
	}

	public void setVirtualPassword(String virtualPassword) {
		this.virtualPassword = virtualPassword;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public String getDbConfigurationId() {
		return dbConfigurationId;
	}

	/**
	 * Also called by reset with null, so any value set before a reset is discarded.
	 */
	public void setDbConfigurationId(String dbConfigurationId) {
		this.dbConfigurationId = dbConfigurationId;
	}

	public String getTestWhileIdle() {
		return testWhileIdle;
	}

	public void setTestWhileIdle(String testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	/**
	 * Kept apart from databaseTypeId; the two are separate fields with no link between them here.
	 */
	public String getDatasourceDatabaseTypeId() {
		return datasourceDatabaseTypeId;
	}

	public void setDatasourceDatabaseTypeId(String datasourceDatabaseTypeId) {
		this.datasourceDatabaseTypeId = datasourceDatabaseTypeId;
	}

}
