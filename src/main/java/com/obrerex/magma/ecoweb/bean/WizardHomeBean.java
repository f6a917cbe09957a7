/*
 * Holds the values one wizard screen exchanges with its handlers: page identity and paging, the
 * chosen operation and the ecosystem, datasource, feature and artifact types, and settings for
 * each kind of source. The sources are two database connections, an Excel upload with its
 * coordinate columns, modelling uploads, an RSS feed, a shapefile and a web service call.
 * WizardHomeDAOImpl.setParams fills the paging, type, file-name and status fields from the form.
 * Its getAllParams builds one bean per request parameter using only paramName and paramValue. Each
 * field is private and read or written only through its plain getter and setter.
 */
package com.obrerex.magma.ecoweb.bean;

import com.dalrario.web.common.form.BaseObject;

import org.apache.struts.upload.FormFile;

public class WizardHomeBean extends BaseObject {

	/**
	 * Fixed so that serialized forms of this bean stay compatible while the field set is
	 * unchanged; the transient upload fields are never part of that form.
	 */
	private static final long serialVersionUID = -8495591135217024843L;
	
	
	
	
	/**
	 * Message describing the outcome of the last action; setParams sets it to the empty string so
	 * a freshly built bean carries no earlier result.
	 */
	private String resultStatus;
	
	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}


	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDatasources() {
		return datasources;
	}

	public void setDatasources(String datasources) {
		this.datasources = datasources;
	}

	public String getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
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
	 * Returns the upload held for this request only; because the field is transient, a
	 * deserialized copy of the bean returns null here.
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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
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

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by this
	 * bean; unless setAttributes was given null, the result is never null.
	 */
	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Keeps the given reference as is; passing null replaces the empty default, and getAttributes
	 * then returns null.
	 */
	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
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

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	/**
	 * Page count kept as text; setParams copies it unchanged from the form, so any numeric check
	 * has to parse it first.
	 */
	public String getTotalNoOfPages() {
		return totalNoOfPages;
	}

	public void setTotalNoOfPages(String totalNoOfPages) {
		this.totalNoOfPages = totalNoOfPages;
	}

	/**
	 * Zero until set; setParams copies the form's page number without checking it against the page
	 * count.
	 */
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * The page number as the user typed it, kept as text so input that is not a number can still
	 * be held and shown again.
	 */
	public String getEnteredPageNo() {
		return enteredPageNo;
	}

	public void setEnteredPageNo(String enteredPageNo) {
		this.enteredPageNo = enteredPageNo;
	}



	private String pageId;

	private String fileName;

	/**
	 * Free text naming data sources; nothing here parses or validates it.
	 */
	private String datasources;

	/**
	 * setParams writes the resolved operation into this field and into the ecosystem, feature and
	 * artifact type fields, so all four hold the same value after that call.
	 */
	private String datasourceType;
	
	private String ecosystemType;
	
	private String ecofeatureType;
	
	private String ecoartifactType;

	/**
	 * With paramValue, set only on the beans getAllParams builds, one bean per request parameter
	 * name.
	 */
	private String paramName;

	private String paramValue;

	private int pageNo;
	
	private String totalNoOfPages;
	
    private String enteredPageNo;
    
	/**
	 * Connection settings for the first database source; the pi-prefixed fields below hold a
	 * second, separate set with its own query.
	 */
	private String dbDriverName;
	
	private String dbUrl;
	
	private String dbuserId;
	
	private String dbPwd;
	
	private String query;
	
	/**
	 * Together with the longitude and latitude fields and order, this names where and how rows are
	 * read for the first database source.
	 */
	private String tableName;
	
	private String longitude;
	
	private String latitude;
	
	private String order;
	
	/**
	 * Transient so the uploaded file content is left out when the bean is serialized.
	 */
	private transient FormFile excelFile;
	
    /**
     * The sheet's latitude and longitude columns are given either separately or through
     * excelCoordinates; this class does not enforce either form.
     */
    private String excelName;
	
	private String excelLatitude;
	
	private String excelLongitude;
	
	private String excelCoordinates;
	
	 /**
	  * Starts as an empty array rather than null, so code reading the attributes can loop over
	  * them without a null check.
	  */
	 private String[] attributes = new String[0];
	
	/**
	 * Both modelling uploads are transient, like the other FormFile fields, and so exist only for
	 * the request that received them.
	 */
	private transient FormFile hibernateModel;
	
	private transient FormFile hibernateArtifact;
	
	private String hibernateName;
	
	/**
	 * Second database source, kept apart from the db-prefixed fields so both can be edited on the
	 * same form.
	 */
	private String piDbDriverName;
	
	private String piDbUrl;
	
	private String piDbuserId;
	
	private String piDbPwd;
	
	private String piQuery;
	
	/**
	 * RSS source: the feed address and the name it is stored under.
	 */
	private String rssfeedUrl;
	
	private String rssfeedName;
	
	/**
	 * Despite the name, this holds the uploaded shapefile itself, not an address; shapeFileName
	 * holds its name.
	 */
	private transient FormFile shapeFileUrl;
	
	private String shapeFileName;
	
	/**
	 * Web service source: the call style, the endpoint, the method with its XML namespace and
	 * prefix, and a single parameters string.
	 */
	private String webservicestyle;
	
	private String endPoint;
	
	private String methodName;
	
	private String namespace;

	private String namespacePrefix;

	private String parameters;
	
	private String operation;

}
