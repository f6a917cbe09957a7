package com.obrerex.magma.server.util;

import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.Date;

/**
 * An e-mail raised by an artifact: addresses (separated by ';' or ','), subject, body and its mime
 * type, the files to attach and the location of the artifact it is about.
 */
public class GeoEmail implements Serializable {

	private static final long serialVersionUID = 3307596812342275117L;

	private String from;

	private String to;

	private String cc;

	private String bcc;

	private String subject;

	private String body;

	private String mimeType;

	private Date sentDate;

	private String[] attachments;

	private Coordinate[] location;

	public GeoEmail() {
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the mime type of the body, e.g. "text/plain"
	 */
	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	/**
	 * @return the paths or urls of the files to attach
	 */
	public String[] getAttachments() {
		return attachments;
	}

	public void setAttachments(String[] attachments) {
		this.attachments = attachments;
	}

	public Coordinate[] getLocation() {
		return location;
	}

	public void setLocation(Coordinate[] location) {
		this.location = location;
	}
}
