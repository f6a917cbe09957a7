package com.obrerex.magma.ecoweb.bean;

import com.obrerex.util.StringUtils;
import com.dalrario.web.common.form.BaseObject;

import java.util.List;

import org.apache.struts.upload.FormFile;

/**
 * Form bean shared by every data source type: database, Excel, Hibernate model, Pi, RSS feed,
 * shapefile and web service. Fields are grouped by type, and a form for one type leaves the other
 * groups at their defaults. Every value is kept as a String.
 */
public class NewEcoDataSourceBean extends BaseObject {

	/**
	 * Keep this value fixed while the serialized field set stays compatible. Changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8423235354758903934L;
	private String id;
	private String datasources;
	private String datasourceTypeId;
	private String datasourceType;
	private String fileName;
	private String pageId;
	private String resultStatus;
	private String datasourceName;
	private String datasourceDesc;
	private String coordinates;
	private String ecosystemType;
	private String ecofeatureType;
	private String ecoartifactType;
	private String paramName;
	private String paramValue;
	
	//DB connection page related
	private String dbDriverName;
	/**
	 * Connection settings for the database page. The Pi group below has its own parallel driver,
	 * URL, user, password and query fields, so setting one group leaves the other unchanged.
	 */
	private String dbUrl;
	private String dbuserId;
	private String dbPwd;
	private String query;
	private String tableName;
	private String longitude;
	private String latitude;
	private String order;
	
	//for primay and secondary data sources
	private String primaryDatasourceId;
	private String secondaryDatasourceId;
	
	//attribute mapping between the first and second data sources
	private String mapFirstDSN;
	/**
	 * Three fixed slots. Attribute n of the first source is held next to attribute n of the
	 * second, and a fourth pair has no field.
	 */
	private String mapWithSecondDSN;
	private String mapFirstDSNAttr1;
	private String mapWithSecondDSNAttr1;
	private String mapFirstDSNAttr2;
	private String mapWithSecondDSNAttr2;
	private String mapFirstDSNAttr3;
	private String mapWithSecondDSNAttr3;
	
	//Excel related
	private transient FormFile excelFile;
	private String excelName;
	private String excelLatitude;
	private String excelLongitude;
	private String excelCoordinates;
	/**
	 * Starts as an empty array, not null, so getAttributes can be iterated before any attributes
	 * are bound. This holds only until setAttributes(null) is called.
	 */
	private String[] attributes = new String[0]; 
	
	//Hibernate model related
	private transient FormFile hibernateModel;
	private transient FormFile hibernateArtifact;
	private String hibernateName;
	/**
	 * Hibernate coordinates are held apart from the database and Excel
	 * latitude/longitude/coordinates fields. Each type reads only its own copy.
	 */
	private String hibernateLatitude;
	private String hibernateLongitude;
	private String hibernateCoordinates;
	private String hibernateOrder;
	private String hibernateColOrder;
	private String hibernateQuery;
	
	//Pi related
	private String piDbDriverName;
	private String piDbUrl;
	private String piDbuserId;
	private String piDbPwd;
	private String piQuery;
	
	//RSS feed related
	private String rssfeedUrl;
	private String rssfeedName;
	
	//shapefile related	Fields
	private String dataRenderTypeId;
	private String srcPrjDefinition;
	private String srcPrjUnits;
	private String shapeFile;
	/**
	 * Transient upload. The separate shapeFile and shapeFileName strings are serialized, so they
	 * survive deserialization while this file does not.
	 */
	private transient FormFile shapeFileUrl;
	private String shapeFileName;
	
	//Webservice related fields
	private String webservicestyle;
	private String endPoint;
	private String methodName;
	private String namespace;
	private String namespacePrefix;
	private String parameters;
	private String operation;
	//Address related fields for Webservice
	private String address;
	private String addCity;
	private String addCounty;
	private String addCountry;
	private String addState;
	private String addZipCode;
	
	/**
	 * Both lists start as null rather than empty, so callers must null-check them before
	 * setMapFirstList or setMapSecondList has been called. The lists are raw, and the bean does
	 * not check element types.
	 */
	private List mapFirstList = null;
	private List mapSecondList = null;
	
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
	public void setAddZipcode(String addZipCode) {
		this.addZipCode = addZipCode;
	}
	public void setAddZipCode(String addZipCode) {
		this.addZipCode = addZipCode;
	}
	/**
	 * Returns the stored reference itself, or null if none was set.
	 */
	public List getMapFirstList() {
		return mapFirstList;
	}
	public void setMapFirstList(List mapFirstList) {
		this.mapFirstList = mapFirstList;
	}
	public List getMapSecondList() {
		return mapSecondList;
	}
	public void setMapSecondList(List mapSecondList) {
		this.mapSecondList = mapSecondList;
	}
	/**
	 * @return Returns the pageId.
	 */
	public String getPageId() {
		return pageId;
	}
	/**
	 * @param pageId The pageId to set.
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return Returns the datasources.
	 */
	public String getDatasources() {
		return datasources;
	}
	/**
	 * @param datasources The datasources to set.
	 */
	public void setDatasources(String datasources) {
		this.datasources = datasources;
	}
	
	/**
	 * @return Returns the dbDriverName.
	 */
	public String getDbDriverName() {
		return dbDriverName;
	}
	/**
	 * @param dbDriverName The dbDriverName to set.
	 */
	public void setDbDriverName(String dbDriverName) {
		this.dbDriverName = dbDriverName;
	}
	/**
	 * @return Returns the dbPwd.
	 */
	public String getDbPwd() {
		return dbPwd;
	}
	/**
	 * @param dbPwd The dbPwd to set.
	 */
	public void setDbPwd(String dbPwd) {
		this.dbPwd = dbPwd;
	}
	/**
	 * @return Returns the dbUrl.
	 */
	public String getDbUrl() {
		return dbUrl;
	}
	/**
	 * @param dbUrl The dbUrl to set.
	 */
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
	/**
	 * @return Returns the dbuserId.
	 */
	public String getDbuserId() {
		return dbuserId;
	}
	/**
	 * @param dbuserId The dbuserId to set.
	 */
	public void setDbuserId(String dbuserId) {
		this.dbuserId = dbuserId;
	}
	/**
	 * @return Returns the endPoint.
	 */
	public String getEndPoint() {
		return endPoint;
	}
	/**
	 * @param endPoint The endPoint to set.
	 */
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	/**
	 * @return Returns the excelCoordinates.
	 */
	public String getExcelCoordinates() {
		return excelCoordinates;
	}
	/**
	 * @param excelCoordinates The excelCoordinates to set.
	 */
	public void setExcelCoordinates(String excelCoordinates) {
		this.excelCoordinates = excelCoordinates;
	}
	/**
	 * @return Returns the excelFile.
	 */
	public FormFile getExcelFile() {
		return excelFile;
	}
	/**
	 * @param excelFile The excelFile to set.
	 */
	public void setExcelFile(FormFile excelFile) {
		this.excelFile = excelFile;
	}
	/**
	 * @return Returns the excelLatitude.
	 */
	public String getExcelLatitude() {
		return excelLatitude;
	}
	/**
	 * @param excelLatitude The excelLatitude to set.
	 */
	public void setExcelLatitude(String excelLatitude) {
		this.excelLatitude = excelLatitude;
	}
	/**
	 * @return Returns the excelLongitude.
	 */
	public String getExcelLongitude() {
		return excelLongitude;
	}
	/**
	 * @param excelLongitude The excelLongitude to set.
	 */
	public void setExcelLongitude(String excelLongitude) {
		this.excelLongitude = excelLongitude;
	}
	/**
	 * @return Returns the excelName.
	 */
	public String getExcelName() {
		return excelName;
	}
	/**
	 * @param excelName The excelName to set.
	 */
	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}
	/**
	 * @return Returns the hibernateArtifact.
	 */
	public FormFile getHibernateArtifact() {
		return hibernateArtifact;
	}
	/**
	 * @param hibernateArtifact The hibernateArtifact to set.
	 */
	public void setHibernateArtifact(FormFile hibernateArtifact) {
		this.hibernateArtifact = hibernateArtifact;
	}
	/**
	 * @return Returns the hibernateModel.
	 */
	public FormFile getHibernateModel() {
		return hibernateModel;
	}
	/**
	 * @param hibernateModel The hibernateModel to set.
	 */
	public void setHibernateModel(FormFile hibernateModel) {
		this.hibernateModel = hibernateModel;
	}
	/**
	 * @return Returns the hibernateName.
	 */
	public String getHibernateName() {
		return hibernateName;
	}
	/**
	 * @param hibernateName The hibernateName to set.
	 */
	public void setHibernateName(String hibernateName) {
		this.hibernateName = hibernateName;
	}
	/**
	 * @param hibernateLatitude The hibernateLatitude to set.
	 */
	public void setHibernateLatitude(String hibernateLatitude) {
		this.hibernateLatitude = hibernateLatitude;
	}
	/**
	 * @return Returns the hibernateLatitude.
	 */
	public String getHibernateLatitude() {
		return hibernateLatitude;
	}
	/**
	 * @return Returns the latitude.
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude The latitude to set.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return Returns the longitude.
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude The longitude to set.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return Returns the methodName.
	 */
	public String getMethodName() {
		return methodName;
	}
	/**
	 * @param methodName The methodName to set.
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	/**
	 * @return Returns the namespace.
	 */
	public String getNamespace() {
		return namespace;
	}
	/**
	 * @param namespace The namespace to set.
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	/**
	 * @return Returns the namespacePrefix.
	 */
	public String getNamespacePrefix() {
		return namespacePrefix;
	}
	/**
	 * @param namespacePrefix The namespacePrefix to set.
	 */
	public void setNamespacePrefix(String namespacePrefix) {
		this.namespacePrefix = namespacePrefix;
	}
	/**
	 * @return Returns the operation.
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * @param operation The operation to set.
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @return Returns the order.
	 */
	public String getOrder() {
		return order;
	}
	/**
	 * @param order The order to set.
	 */
	public void setOrder(String order) {
		this.order = order;
	}
	/**
	 * @return Returns the parameters.
	 */
	public String getParameters() {
		return parameters;
	}
	/**
	 * @param parameters The parameters to set.
	 */
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	/**
	 * @return Returns the piDbDriverName.
	 */
	public String getPiDbDriverName() {
		return piDbDriverName;
	}
	/**
	 * @param piDbDriverName The piDbDriverName to set.
	 */
	public void setPiDbDriverName(String piDbDriverName) {
		this.piDbDriverName = piDbDriverName;
	}
	/**
	 * @return Returns the piDbPwd.
	 */
	public String getPiDbPwd() {
		return piDbPwd;
	}
	/**
	 * @param piDbPwd The piDbPwd to set.
	 */
	public void setPiDbPwd(String piDbPwd) {
		this.piDbPwd = piDbPwd;
	}
	/**
	 * @return Returns the piDbUrl.
	 */
	public String getPiDbUrl() {
		return piDbUrl;
	}
	/**
	 * @param piDbUrl The piDbUrl to set.
	 */
	public void setPiDbUrl(String piDbUrl) {
		this.piDbUrl = piDbUrl;
	}
	/**
	 * @return Returns the piDbuserId.
	 */
	public String getPiDbuserId() {
		return piDbuserId;
	}
	/**
	 * @param piDbuserId The piDbuserId to set.
	 */
	public void setPiDbuserId(String piDbuserId) {
		this.piDbuserId = piDbuserId;
	}
	/**
	 * @return Returns the piQuery.
	 */
	public String getPiQuery() {
		return piQuery;
	}
	/**
	 * @param piQuery The piQuery to set.
	 */
	public void setPiQuery(String piQuery) {
		this.piQuery = piQuery;
	}
	/**
	 * @return Returns the query.
	 */
	public String getQuery() {
		return query;
	}
	/**
	 * @param query The query to set.
	 */
	public void setQuery(String query) {
		this.query = query;
	}
	/**
	 * @return Returns the rssfeedName.
	 */
	public String getRssfeedName() {
		return rssfeedName;
	}
	/**
	 * @param rssfeedName The rssfeedName to set.
	 */
	public void setRssfeedName(String rssfeedName) {
		this.rssfeedName = rssfeedName;
	}
	/**
	 * @return Returns the rssfeedUrl.
	 */
	public String getRssfeedUrl() {
		return rssfeedUrl;
	}
	/**
	 * @param rssfeedUrl The rssfeedUrl to set.
	 */
	public void setRssfeedUrl(String rssfeedUrl) {
		this.rssfeedUrl = rssfeedUrl;
	}
	/**
	 * @return Returns the shapeFileName.
	 */
	public String getShapeFileName() {
		return shapeFileName;
	}
	/**
	 * @param shapeFileName The shapeFileName to set.
	 */
	public void setShapeFileName(String shapeFileName) {
		this.shapeFileName = shapeFileName;
	}
	/**
	 * @return Returns the shapeFileUrl.
	 */
	public FormFile getShapeFileUrl() {
		return shapeFileUrl;
	}
	/**
	 * @param shapeFileUrl The shapeFileUrl to set.
	 */
	public void setShapeFileUrl(FormFile shapeFileUrl) {
		this.shapeFileUrl = shapeFileUrl;
	}
	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return Returns the webservicestyle.
	 */
	public String getWebservicestyle() {
		return webservicestyle;
	}
	/**
	 * @param webservicestyle The webservicestyle to set.
	 */
	public void setWebservicestyle(String webservicestyle) {
		this.webservicestyle = webservicestyle;
	}
	/**
	 * @return Returns the attributes.
	 */
	public String[] getAttributes() {
		// Returns the bean's own array, not a copy, so changes a caller makes to its elements
		// change the bean's state.
		return attributes;
	}
	/**
	 * @param attributes The attributes to set.
	 */
	public void setAttributes(String[] attributes) {
		// Stores the given array reference as is, without copying it. Null is accepted and
		// replaces the empty default.
		this.attributes = attributes;
	}
	/**
	 * @return Returns the ecoartifactType.
	 */
	public String getEcoartifactType() {
		return ecoartifactType;
	}
	/**
	 * @param ecoartifactType The ecoartifactType to set.
	 */
	public void setEcoartifactType(String ecoartifactType) {
		this.ecoartifactType = ecoartifactType;
	}
	/**
	 * @return Returns the ecofeatureType.
	 */
	public String getEcofeatureType() {
		return ecofeatureType;
	}
	/**
	 * @param ecofeatureType The ecofeatureType to set.
	 */
	public void setEcofeatureType(String ecofeatureType) {
		this.ecofeatureType = ecofeatureType;
	}
	/**
	 * @return Returns the ecosystemType.
	 */
	public String getEcosystemType() {
		return ecosystemType;
	}
	/**
	 * @param ecosystemType The ecosystemType to set.
	 */
	public void setEcosystemType(String ecosystemType) {
		this.ecosystemType = ecosystemType;
	}
	/**
	 * @return Returns the paramName.
	 */
	public String getParamName() {
		return paramName;
	}
	/**
	 * @param paramName The paramName to set.
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	/**
	 * @return Returns the paramValue.
	 */
	public String getParamValue() {
		return paramValue;
	}
	/**
	 * @param paramValue The paramValue to set.
	 */
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	/**
	 * @return Returns the resultStatus.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
	/**
	 * @param resultStatus The resultStatus to set.
	 */
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	/**
	 * @return Returns the datasourceTypeId.
	 */
	public String getDatasourceTypeId() {
		return datasourceTypeId;
	}
	/**
	 * @param datasourceTypeId The datasourceTypeId to set.
	 */
	public void setDatasourceTypeId(String datasourceTypeId) {
		this.datasourceTypeId = datasourceTypeId;
	}
	/**
	 * @return Returns the datasourceName.
	 */
	public String getDatasourceName() {
		return datasourceName;
	}
	/**
	 * @param datasourceName The datasourceName to set.
	 */
	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
	/**
	 * @return Returns the datasourceType.
	 */
	public String getDatasourceType() {
		return datasourceType;
	}
	/**
	 * @param datasourceType The datasourceType to set.
	 */
	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return Returns the dataRenderTypeId.
	 */
	public String getDataRenderTypeId() {
		return dataRenderTypeId;
	}
	/**
	 * @param dataRenderTypeId The dataRenderTypeId to set.
	 */
	public void setDataRenderTypeId(String dataRenderTypeId) {
		this.dataRenderTypeId = dataRenderTypeId;
	}
	/**
	 * @return Returns the srcPrjDefinition.
	 */
	public String getSrcPrjDefinition() {
		return srcPrjDefinition;
	}
	/**
	 * @param srcPrjDefinition The srcPrjDefinition to set.
	 */
	public void setSrcPrjDefinition(String srcPrjDefinition) {
		this.srcPrjDefinition = srcPrjDefinition;
	}
	/**
	 * @return Returns the srcPrjUnits.
	 */
	public String getSrcPrjUnits() {
		return srcPrjUnits;
	}
	/**
	 * @param srcPrjUnits The srcPrjUnits to set.
	 */
	public void setSrcPrjUnits(String srcPrjUnits) {
		this.srcPrjUnits = srcPrjUnits;
	}
	/**
	 * @return Returns the shapeFile.
	 */
	public String getShapeFile() {
		return shapeFile;
	}
	/**
	 * @param shapeFile The shapeFile to set.
	 */
	public void setShapeFile(String shapeFile) {
		this.shapeFile = shapeFile;
	}
	/**
	 * @return Returns the datasourceDesc.
	 */
	public String getDatasourceDesc() {
		// Trims again on the way out, so any non-null description comes back without leading or
		// trailing whitespace, whatever the setter stored. A null stays null.
		return datasourceDesc!=null?datasourceDesc.trim():datasourceDesc;
	}
	/**
	 * @param datasourceDesc The datasourceDesc to set.
	 */
	public void setDatasourceDesc(String datasourceDesc) {
		// Only values that StringUtils.isNull does not reject are trimmed. Rejected values,
		// including null, are stored exactly as passed, so the guard keeps trim() from being
		// called on null.
		if(!StringUtils.isNull(datasourceDesc)){
			this.datasourceDesc = datasourceDesc.trim();
		}else{
			this.datasourceDesc = datasourceDesc;
		}
	}
	/**
	 * @return Returns the coordinates.
	 */
	public String getCoordinates() {
		return coordinates;
	}
	/**
	 * @param coordinates The coordinates to set.
	 */
	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}
	/**
	 * @param hibernateLongitude The hibernateLongitude to set.
	 */
	public void setHibernateLongitude(String hibernateLongitude) {
		this.hibernateLongitude = hibernateLongitude;
	}
	/**
	 * @return Returns the hibernateLongitude.
	 */
	public String getHibernateLongitude() {
		return hibernateLongitude;
	}
	/**
	 * @param hibernateCoordinates The hibernateCoordinates to set.
	 */
	public void setHibernateCoordinates(String hibernateCoordinates) {
		this.hibernateCoordinates = hibernateCoordinates;
	}
	/**
	 * @return Returns the hibernateCoordinates.
	 */
	public String getHibernateCoordinates() {
		return hibernateCoordinates;
	}
	/**
	 * @param hibernateOrder The hibernateOrder to set.
	 */
	public void setHibernateOrder(String hibernateOrder) {
		this.hibernateOrder = hibernateOrder;
	}
	/**
	 * @return Returns the hibernateOrder.
	 */
	public String getHibernateOrder() {
		return hibernateOrder;
	}
	/**
	 * @param hibernateColOrder The hibernateColOrder to set.
	 */
	public void setHibernateColOrder(String hibernateColOrder) {
		this.hibernateColOrder = hibernateColOrder;
	}
	/**
	 * @return Returns the hibernateColOrder.
	 */
	public String getHibernateColOrder() {
		return hibernateColOrder;
	}
	/**
	 * @param hibernateQuery The hibernateQuery to set.
	 */
	public void setHibernateQuery(String hibernateQuery) {
		this.hibernateQuery = hibernateQuery;
	}
	/**
	 * @return Returns the hibernateQuery.
	 */
	public String getHibernateQuery() {
		return hibernateQuery;
	}
	
	/**
	 * @return Returns the mapFirstDSN.
	 */
	public String getMapFirstDSN() {
		return mapFirstDSN;
	}
	/**
	 * @param mapFirstDSN The mapFirstDSN to set.
	 */
	public void setMapFirstDSN(String mapFirstDSN) {
		this.mapFirstDSN = mapFirstDSN;
	}
	/**
	 * @return Returns the mapWithSecondDSN.
	 */
	public String getMapWithSecondDSN() {
		return mapWithSecondDSN;
	}
	/**
	 * @param mapWithSecondDSN The mapWithSecondDSN to set.
	 */
	public void setMapWithSecondDSN(String mapWithSecondDSN) {
		this.mapWithSecondDSN = mapWithSecondDSN;
	}
	/**
	 * @return Returns the mapFirstDSNAttr1.
	 */
	public String getMapFirstDSNAttr1() {
		return mapFirstDSNAttr1;
	}
	/**
	 * @param mapFirstDSNAttr1 The mapFirstDSNAttr1 to set.
	 */
	public void setMapFirstDSNAttr1(String mapFirstDSNAttr1) {
		this.mapFirstDSNAttr1 = mapFirstDSNAttr1;
	}
	/**
	 * @return Returns the mapWithSecondDSNAttr1.
	 */
	public String getMapWithSecondDSNAttr1() {
		return mapWithSecondDSNAttr1;
	}
	/**
	 * @param mapWithSecondDSNAttr1 The mapWithSecondDSNAttr1 to set.
	 */
	public void setMapWithSecondDSNAttr1(String mapWithSecondDSNAttr1) {
		this.mapWithSecondDSNAttr1 = mapWithSecondDSNAttr1;
	}
	/**
	 * @return Returns the mapFirstDSNAttr2.
	 */
	public String getMapFirstDSNAttr2() {
		return mapFirstDSNAttr2;
	}
	/**
	 * @param mapFirstDSNAttr2 The mapFirstDSNAttr2 to set.
	 */
	public void setMapFirstDSNAttr2(String mapFirstDSNAttr2) {
		this.mapFirstDSNAttr2 = mapFirstDSNAttr2;
	}
	/**
	 * @return Returns the mapWithSecondDSNAttr2.
	 */
	public String getMapWithSecondDSNAttr2() {
		return mapWithSecondDSNAttr2;
	}
	/**
	 * @param mapWithSecondDSNAttr2 The mapWithSecondDSNAttr2 to set.
	 */
	public void setMapWithSecondDSNAttr2(String mapWithSecondDSNAttr2) {
		this.mapWithSecondDSNAttr2 = mapWithSecondDSNAttr2;
	}
	/**
	 * @return Returns the mapFirstDSNAttr3.
	 */
	public String getMapFirstDSNAttr3() {
		return mapFirstDSNAttr3;
	}
	/**
	 * @param mapFirstDSNAttr3 The mapFirstDSNAttr3 to set.
	 */
	public void setMapFirstDSNAttr3(String mapFirstDSNAttr3) {
		this.mapFirstDSNAttr3 = mapFirstDSNAttr3;
	}
	/**
	 * @return Returns the mapWithSecondDSNAttr3.
	 */
	public String getMapWithSecondDSNAttr3() {
		return mapWithSecondDSNAttr3;
	}
	/**
	 * @param mapWithSecondDSNAttr3 The mapWithSecondDSNAttr3 to set.
	 */
	public void setMapWithSecondDSNAttr3(String mapWithSecondDSNAttr3) {
		this.mapWithSecondDSNAttr3 = mapWithSecondDSNAttr3;
	}
	/**
	 * @return Returns the primaryDatasourceId.
	 */
	public String getPrimaryDatasourceId() {
		return primaryDatasourceId;
	}
	/**
	 * @param primaryDatasourceId The primaryDatasourceId to set.
	 */
	public void setPrimaryDatasourceId(String primaryDatasourceId) {
		this.primaryDatasourceId = primaryDatasourceId;
	}
	/**
	 * @return Returns the secondaryDatasourceId.
	 */
	public String getSecondaryDatasourceId() {
		return secondaryDatasourceId;
	}
	/**
	 * @param secondaryDatasourceId The secondaryDatasourceId to set.
	 */
	public void setSecondaryDatasourceId(String secondaryDatasourceId) {
		this.secondaryDatasourceId = secondaryDatasourceId;
	}
	
}
