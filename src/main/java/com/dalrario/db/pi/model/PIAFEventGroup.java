/*
 * Holds one event group's settings as plain properties: a name and description, the server and
 * database to read from, a username and password, a listener and a response type. Every field
 * starts null and each setter stores its argument as given, with no check or conversion, so any
 * rule on these values lies with the code that fills or reads the row.
 */
package com.dalrario.db.pi.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A group of PI AF events: the AF server and database, the credentials and the listener of the
 * events.
 */
public class PIAFEventGroup extends BaseAuditDomainModel {
	private static final long serialVersionUID = 238968472690613706L;

	private String name = null;

	private String description = null;

	private String piServer = null;

	private String dbase = null;

	private String username = null;

	private String password = null;

	private String listener = null;

	private String responceType = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPiServer() {
		return this.piServer;
	}

	public void setPiServer(String piServer) {
		this.piServer = piServer;
	}

	public String getDbase() {
		return this.dbase;
	}

	public void setDbase(String dbase) {
		this.dbase = dbase;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	/**
	 * The value is kept exactly as passed; nothing in this class encrypts, masks or validates it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getListener() {
		return this.listener;
	}

	public void setListener(String listener) {
		this.listener = listener;
	}

	public String getResponceType() {
		return this.responceType;
	}

	public void setResponceType(String responceType) {
		this.responceType = responceType;
	}
}
