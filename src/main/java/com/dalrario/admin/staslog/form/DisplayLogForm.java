/*
 * Struts form bean for a log search: the date range and severity as entered text, the page asked
 * for, and the page total. Nothing here parses or checks these fields.
 */
package com.dalrario.admin.staslog.form;

import org.apache.struts.action.ActionForm;

/**
 * The log search: start and end date, severity, and the page shown.
 */
public class DisplayLogForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Both dates are held as submitted text, and their format is not checked in this form.
	 */
	private String startDate;
	private String endDate;
	private String severity;
	/**
	 * Pages count from 1.
	 */
	private int pageNo = 1;
	/**
	 * Text, unlike pageNo, and nothing here checks pageNo against it.
	 */
	private String totalNoOfPages;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getTotalNoOfPages() {
		return totalNoOfPages;
	}

	public void setTotalNoOfPages(String totalNoOfPages) {
		this.totalNoOfPages = totalNoOfPages;
	}
}
