/*
 * Holds the SMS and SMTP settings as string properties with getters and setters, all null until
 * set; SMSDataDriver reads them when sending.
 */
package com.obrerex.magma.dataservice;

import com.obrerex.magma.datamashup.BaseDataSource;

public class SMSDataSource extends BaseDataSource{

	/**
	 * Fixes the serialized form's version so saved instances stay readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 7541427179585007027L; 
	private String propertiesFile = null;
	/**
	 * Domain part of the recipient address; SMSDataDriver appends it after smsTo and an "@".
	 */
	private String smsGateway = null;
	/**
	 * Used by SMSDataDriver as both the From address and the subject.
	 */
	private String smsUser = null;
	private String smsTo = null;
	/**
	 * Plain-text body of each message sent.
	 */
	private String smsMessage = null;
	/**
	 * SMTP host, also the host passed to the transport connect call.
	 */
	private String emailHost = null;
	/**
	 * Account name for the SMTP login; if it is null, nothing is sent.
	 */
	private String emailUserAccount = null;
	private String emailPasswordAccount = null;
	private String recipients = null;
	
	public String getPropertiesFile() {
		return propertiesFile;
	}
	
	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}
	
	public String getSmsGateway() {
		return smsGateway;
	}
	
	public void setSmsGateway(String smsGateway) {
		this.smsGateway = smsGateway;
	}
	
	public String getSmsUser() {
		return smsUser;
	}
	
	public void setSmsUser(String smsUser) {
		this.smsUser = smsUser;
	}
	
	public String getSmsTo() {
		return smsTo;
	}
	
	public void setSmsTo(String smsTo) {
		this.smsTo = smsTo;
	}
	
	public String getSmsMessage() {
		return smsMessage;
	}
	
	public void setSmsMessage(String smsMessage) {
		this.smsMessage = smsMessage;
	}
	
	public String getEmailHost() {
		return emailHost;
	}
	
	public void setEmailHost(String emailHost) {
		this.emailHost = emailHost;
	}
	
	public String getEmailUserAccount() {
		return emailUserAccount;
	}
	
	public void setEmailUserAccount(String emailUserAccount) {
		this.emailUserAccount = emailUserAccount;
	}
	
	public String getEmailPasswordAccount() {
		return emailPasswordAccount;
	}
	
	public void setEmailPasswordAccount(String emailPasswordAccount) {
		this.emailPasswordAccount = emailPasswordAccount;
	}
	
	public String getRecipients() {
		return recipients;
	}
	
	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}
}
