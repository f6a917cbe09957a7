/*
 * Holds the log search filter and paging state: a date range as Date values, a severity, the page
 * total as text, the current page number, and the page number as typed. The accessors only read
 * and write these fields.
 */
package com.dalrario.admin.staslog.bean;

import com.dalrario.web.common.form.BaseObject;

import java.util.Date;

public class StasLogBean extends BaseObject {

	private static final long serialVersionUID = 5202938691017375725L;


	/**
	 * Both dates stay null until a setter assigns them.
	 */
	private Date startDate = null;
	private Date endDate = null;
	private String severity;
	private String totalNoOfPages;
	/**
	 * pageNo is the numeric current page, while enteredPageNo keeps the raw typed text; they are
	 * separate fields, and no accessor here copies one into the other.
	 */
	private int pageNo;
	private String enteredPageNo;

	public StasLogBean() {
		super();
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getSeverity() {
		return severity;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}


	/**
	 * @return Returns the totalNoOfPages.
	 */
	public String getTotalNoOfPages() {
		return totalNoOfPages;
	}

	/**
	 * @return Returns the pageNo.
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * @return Returns the enteredPageNo.
	 */
	public String getEnteredPageNo() {
		return enteredPageNo;
	}

	/**
	 * @param totalNoOfPages Sets the totalNoOfPages.
	 */
	public void setTotalNoOfPages(String totalNoOfPages) {
		this.totalNoOfPages = totalNoOfPages;
	}

	/**
	 * @param pageNo Sets the pageNo.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * @param enteredPageNo Sets the enteredPageNo.
	 */
	public void setEnteredPageNo(String enteredPageNo) {
		this.enteredPageNo = enteredPageNo;
	}	
}
