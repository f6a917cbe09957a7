package com.obrerex.magma.dataservice;

import com.obrerex.magma.datamashup.BaseDataSource;

/**
 * The mail settings EmailDataDriver sends with: the SMTP server and port, the sender and its password,
 * the recipients and the default mime type, subject and body. Values of the mail sent win over these.
 * Without a server the mail goes through EMailUtils.
 */
public class EmailDataSource extends BaseDataSource {

	private static final long serialVersionUID = -4057858621189029123L;

	private String emailServer;

	/** the SMTP port; 0 or less for the default port */
	private int emailServerPort;

	private String emailFrom;

	private String emailFromPassword;

	private String emailTo;

	private String emailCC;

	private String emailBCC;

	/** text/plain unless set, e.g. text/html */
	private String messageMimeType = "text/plain";

	private String emailSubject;

	private String emailBody;

	public EmailDataSource() {
	}

	public String getEmailServer() {
		return emailServer;
	}

	public void setEmailServer(String emailServer) {
		this.emailServer = emailServer;
	}

	public int getEmailServerPort() {
		return emailServerPort;
	}

	public void setEmailServerPort(int emailServerPort) {
		this.emailServerPort = emailServerPort;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailFromPassword() {
		return emailFromPassword;
	}

	public void setEmailFromPassword(String emailFromPassword) {
		this.emailFromPassword = emailFromPassword;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailCC() {
		return emailCC;
	}

	public void setEmailCC(String emailCC) {
		this.emailCC = emailCC;
	}

	public String getEmailBCC() {
		return emailBCC;
	}

	public void setEmailBCC(String emailBCC) {
		this.emailBCC = emailBCC;
	}

	public String getMessageMimeType() {
		return messageMimeType;
	}

	public void setMessageMimeType(String messageMimeType) {
		this.messageMimeType = messageMimeType;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}
}
