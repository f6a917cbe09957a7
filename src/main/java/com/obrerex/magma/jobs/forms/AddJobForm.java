/*
 * Holds the values posted by the add job page as bean properties, which Struts fills by matching
 * request parameter names to the setters; the action then reads them through the getters. Every
 * field is an independent value with no validation, default or link to another field, so fields of
 * job types other than the chosen one stay as posted or null. The ecosystem fields match those of
 * EcoSystemForm and the URL extractor fields those of URLExtractorForm, but without the virtual
 * and encrypted password pair those forms add.
 */
package com.obrerex.magma.jobs.forms;

/**
 * Struts form of the "add job" page. Besides the schedule fields of BaseJobForm it carries the
 * fields of every job type (ecosystem, URL extractor, file clean-up, PI data extractor, custom
 * timer); the action reads the ones of the chosen type.
 */
public class AddJobForm extends BaseJobForm {

	/**
	 * Fixes the serialization version, so compatible changes to the fields do not make earlier
	 * written instances unreadable.
	 */
	private static final long serialVersionUID = 1778656142171153027L;

	private String commonJobFlag;

	private String ecoSystemName;

	private String ecoUserId;

	private String ecoPassword;

	/**
	 * Held as text rather than a boolean, so absent input leaves it null instead of false.
	 */
	private String generateKML;

	/**
	 * This form stores the value as one string and does not parse it.
	 */
	private String parameterValueMap;

	private String destination;

	private String directory;

	private String userId;

	/**
	 * Kept exactly as entered; this form has no virtual or encrypted companion field for it.
	 */
	private String password;

	private String overwrite;

	private String extract;

	private String extractChildDirectory;

	private String deleteSourceFile;

	/**
	 * Text, so a non-numeric timeout reaches the action unchanged instead of failing a conversion
	 * here.
	 */
	private String urlTimeOut;

	/**
	 * The only numeric field: it is 0 until set, so an unset value cannot be told apart from an
	 * explicit zero.
	 */
	private int noOfDaysOld;

	private String includeSubdirectories;

	private String dataSource;

	private String tags;

	private String tagQuery;

	private String loadMetaData;

	private String cacheKey;

	private String piListener;

	private String timerTask;

	/**
	 * Held apart from parameterValueMap, so timer parameters and ecosystem parameters in one
	 * submission do not overwrite each other.
	 */
	private String timerParameterValueMap;

	/**
	 * Public no-argument constructor, which Struts needs to create the form by reflection.
	 */
	public AddJobForm() {
	}

	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

	public String getEcoSystemName() {
		return ecoSystemName;
	}

	public void setEcoSystemName(String ecoSystemName) {
		this.ecoSystemName = ecoSystemName;
	}

	public String getEcoUserId() {
		return ecoUserId;
	}

	public void setEcoUserId(String ecoUserId) {
		this.ecoUserId = ecoUserId;
	}

	public String getEcoPassword() {
		return ecoPassword;
	}

	public void setEcoPassword(String ecoPassword) {
		this.ecoPassword = ecoPassword;
	}

	public String getGenerateKML() {
		return generateKML;
	}

	public void setGenerateKML(String generateKML) {
		this.generateKML = generateKML;
	}

	public String getParameterValueMap() {
		return parameterValueMap;
	}

	public void setParameterValueMap(String parameterValueMap) {
		this.parameterValueMap = parameterValueMap;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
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

	public String getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

	public String getExtractChildDirectory() {
		return extractChildDirectory;
	}

	public void setExtractChildDirectory(String extractChildDirectory) {
		this.extractChildDirectory = extractChildDirectory;
	}

	public String getDeleteSourceFile() {
		return deleteSourceFile;
	}

	public void setDeleteSourceFile(String deleteSourceFile) {
		this.deleteSourceFile = deleteSourceFile;
	}

	public String getUrlTimeOut() {
		return urlTimeOut;
	}

	public void setUrlTimeOut(String urlTimeOut) {
		this.urlTimeOut = urlTimeOut;
	}

	public int getNoOfDaysOld() {
		return noOfDaysOld;
	}

	public void setNoOfDaysOld(int noOfDaysOld) {
		this.noOfDaysOld = noOfDaysOld;
	}

	public String getIncludeSubdirectories() {
		return includeSubdirectories;
	}

	public void setIncludeSubdirectories(String includeSubdirectories) {
		this.includeSubdirectories = includeSubdirectories;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTagQuery() {
		return tagQuery;
	}

	public void setTagQuery(String tagQuery) {
		this.tagQuery = tagQuery;
	}

	public String getLoadMetaData() {
		return loadMetaData;
	}

	public void setLoadMetaData(String loadMetaData) {
		this.loadMetaData = loadMetaData;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getPiListener() {
		return piListener;
	}

	public void setPiListener(String piListener) {
		this.piListener = piListener;
	}

	public String getTimerTask() {
		return timerTask;
	}

	public void setTimerTask(String timerTask) {
		this.timerTask = timerTask;
	}

	public String getTimerParameterValueMap() {
		return timerParameterValueMap;
	}

	public void setTimerParameterValueMap(String timerParameterValueMap) {
		this.timerParameterValueMap = timerParameterValueMap;
	}
}
