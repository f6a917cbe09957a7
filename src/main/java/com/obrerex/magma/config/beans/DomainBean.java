package com.obrerex.magma.config.beans;

import com.dalrario.web.common.form.BaseObject;

import java.sql.Date;

/**
 * Carries one domain row between layers. domainId stays -1 until it is set.
 */
public class DomainBean extends BaseObject {
	private static final long serialVersionUID = 5202938691017375725L;
	private int domainId;
	private String domainDesc;
	private Date createdDate;

	public DomainBean() {
		super();
		// -1 means no domain id has been assigned yet.
		domainId = -1;
		domainDesc = null;
		createdDate = null;
	}

	/**
	 * @return the domainId
	 */
	public int getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId
	 *            the domainId to set
	 */
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	/**
	 * @return the domainDesc
	 */
	public String getDomainDesc() {
		return domainDesc;
	}

	/**
	 * @param domainDesc
	 *            the domainDesc to set
	 */
	public void setDomainDesc(String domainDesc) {
		this.domainDesc = domainDesc;
	}

	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

}
