/*
 * Holds the selections and paging state of the wizard home page: the chosen ecosystem and its file
 * name, the ecosystem, datasource, ecofeature and ecoartifact type values, and the current and
 * previous operation. Every accessor reads or writes one field directly, and the class overrides
 * no reset, so it adds no clearing or validation of its own.
 */
package com.obrerex.magma.ecoweb.form;

import org.apache.struts.action.ActionForm;

/**
 * <p>
 * The <code>WizardHomeForm</code> class is a Struts action form for the
 * Wizard Home page. It holds the ecosystem, datasource, ecofeature and
 * ecoartifact types, and also the get/set methods for pagination.
 * </p>
 */
public class WizardHomeForm extends ActionForm {

	/**
	 * Fixed serialization version; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -786890544053379821L;

	private String previousOperation;

	private String ecosystemFileName;

	private String ecosystem;

	private String pageId;

	private String operation;

	private String fileName;

	private String ecosystemType;

	private String datasourceType;

	private String ecofeatureType;

	private String ecoartifactType;

	/**
	 * Pagination
	 */
	private String totalNoOfPages; // total no of pages

	/**
	 * A primitive int, so it defaults to 0 and can never be null, unlike the two string paging
	 * fields around it.
	 */
	private int pageNo; // current page no

	/**
	 * Kept as text exactly as entered, so a value such as abc or 0 is stored without any check
	 * against totalNoOfPages.
	 */
	private String enteredPageNo; // entered page no

	public String getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(String datasourceType) {
		this.datasourceType = datasourceType;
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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getEcosystem() {
		return ecosystem;
	}

	public void setEcosystem(String ecosystem) {
		this.ecosystem = ecosystem;
	}

	public String getEcosystemFileName() {
		return ecosystemFileName;
	}

	public void setEcosystemFileName(String ecosystemFileName) {
		this.ecosystemFileName = ecosystemFileName;
	}

	public String getPreviousOperation() {
		return previousOperation;
	}

	public void setPreviousOperation(String previousOperation) {
		this.previousOperation = previousOperation;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTotalNoOfPages() {
		return totalNoOfPages;
	}

	public void setTotalNoOfPages(String totalNoOfPages) {
		this.totalNoOfPages = totalNoOfPages;
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Accepts any int, including 0 or negatives; no bound against totalNoOfPages is applied here.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getEnteredPageNo() {
		return enteredPageNo;
	}

	public void setEnteredPageNo(String enteredPageNo) {
		this.enteredPageNo = enteredPageNo;
	}


}
