/*
 * Describes one correlation statement for persistence. Every field is a wrapper type or reference
 * that starts null, so an unset value stays distinguishable from false or 0. The listener
 * parameters hang off it as a raw Set, and each ListenerParameter points back through its own
 * configuration field; neither setter updates the other side.
 */
package com.dalrario.db.cep;

import com.dalrario.db.model.BaseAuditDomainModel;

import java.util.Set;

/**
 * A correlation statement of the CEP engine: the query, its optional window and the listener
 * notified of its results.
 */
public class CorrelationConfiguration extends BaseAuditDomainModel {
	private static final long serialVersionUID = -1098004213555717785L;

	private String name = null;

	private String query = null;

	private String queryText = null;

	private String listenerClass = null;

	private Integer orderNo = null;

	/**
	 * Unboxing a null Boolean here or in winDefined, for example in an if condition, throws
	 * NullPointerException, so callers need a null check before treating either as a flag.
	 */
	private Boolean registered = null;

	private Boolean winDefined = null;

	private Integer winType = null;

	/**
	 * A Long rather than a long; its unit is held separately in winTimeUnit as text.
	 */
	private Long winTime = null;

	private String winTimeUnit = null;

	private Integer winLength = null;

	private String winExp = null;

	/**
	 * A raw Set with no element type, so the compiler does not stop other kinds of objects being
	 * added. The getter returns this same reference, so changes made through it change this
	 * object's set.
	 */
	private Set listenerParameter = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuery() {
		return this.query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getQueryText() {
		return this.queryText;
	}

	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}

	public String getListenerClass() {
		return this.listenerClass;
	}

	public void setListenerClass(String listenerClass) {
		this.listenerClass = listenerClass;
	}

	public Integer getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Boolean getRegistered() {
		return this.registered;
	}

	public void setRegistered(Boolean registered) {
		this.registered = registered;
	}

	public Boolean getWinDefined() {
		return this.winDefined;
	}

	public void setWinDefined(Boolean winDefined) {
		this.winDefined = winDefined;
	}

	public Integer getWinType() {
		return this.winType;
	}

	public void setWinType(Integer winType) {
		this.winType = winType;
	}

	public Long getWinTime() {
		return this.winTime;
	}

	public void setWinTime(Long winTime) {
		this.winTime = winTime;
	}

	public String getWinTimeUnit() {
		return this.winTimeUnit;
	}

	public void setWinTimeUnit(String winTimeUnit) {
		this.winTimeUnit = winTimeUnit;
	}

	public Integer getWinLength() {
		return this.winLength;
	}

	public void setWinLength(Integer winLength) {
		this.winLength = winLength;
	}

	public String getWinExp() {
		return this.winExp;
	}

	public void setWinExp(String winExp) {
		this.winExp = winExp;
	}

	/**
	 * The ListenerParameter rows of this CorrelationConfiguration.
	 */
	public Set getListenerParameter() {
		return this.listenerParameter;
	}

	public void setListenerParameter(Set listenerParameter) {
		this.listenerParameter = listenerParameter;
	}
}
