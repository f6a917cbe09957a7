package com.dalrario.db.cep;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * An event type alias of the CEP engine: events of the class are known to the engine under the
 * name.
 */
public class CorrelationAlias extends BaseAuditDomainModel {
	private static final long serialVersionUID = -533810082241397313L;

	private String name = null;

	private String className = null;

	private Integer orderNo = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return this.className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Integer getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}
}
