package com.dalrario.license;

import java.io.Serializable;
import java.util.Date;

/**
 * What a verified licence grants: holder, validity and the licensed modules. The licence content
 * carries it as its extra data; the verifier completes it from the licence content itself.
 */
public class LicenseData implements Serializable {

	private static final long serialVersionUID = 2356040139772520461L;

	private String holder;

	private String issuer;

	private String subject;

	private Date issued;

	private Date notBefore;

	private Date notAfter;

	private String consumerType;

	private int consumerAmount;

	private String info;

	private Modules modules;

	public LicenseData() {
	}

	public String getHolder() {
		return holder;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getIssued() {
		return issued;
	}

	public void setIssued(Date issued) {
		this.issued = issued;
	}

	public Date getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(Date notBefore) {
		this.notBefore = notBefore;
	}

	/**
	 * @return the end of the licence, null when it does not expire
	 */
	public Date getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(Date notAfter) {
		this.notAfter = notAfter;
	}

	public String getConsumerType() {
		return consumerType;
	}

	public void setConsumerType(String consumerType) {
		this.consumerType = consumerType;
	}

	public int getConsumerAmount() {
		return consumerAmount;
	}

	public void setConsumerAmount(int consumerAmount) {
		this.consumerAmount = consumerAmount;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * @return the licensed modules, null when the licence names none
	 */
	public Modules getModules() {
		return modules;
	}

	public void setModules(Modules modules) {
		this.modules = modules;
	}
}
