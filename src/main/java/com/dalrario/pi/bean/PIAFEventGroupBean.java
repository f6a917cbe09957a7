package com.dalrario.pi.bean;

import java.io.Serializable;

/**
 * Serializable holder for one PI AF event group: the AF server and database, the credentials, the
 * listener class with its response type, and whether the group is registered with the AF event
 * service.
 */
public class PIAFEventGroupBean implements Serializable {

	private static final long serialVersionUID = -2748260447703150693L;

	private Long id;
	private String name;
	private String description;
	private String server;
	private String dbase;
	private String username;
	private String password;
	private String listener;
	private String responceType;
	private boolean registeredService = false;

	public PIAFEventGroupBean() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the name of the AF server
	 */
	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @return the name of the AF database
	 */
	public String getDbase() {
		return dbase;
	}

	public void setDbase(String dbase) {
		this.dbase = dbase;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the class name of the listener of the group's events
	 */
	public String getListener() {
		return listener;
	}

	public void setListener(String listener) {
		this.listener = listener;
	}

	/**
	 * @return the form in which the listener receives the events
	 */
	public String getResponceType() {
		return responceType;
	}

	public void setResponceType(String responceType) {
		this.responceType = responceType;
	}

	public boolean isRegisteredService() {
		return registeredService;
	}

	public void setRegisteredService(boolean registeredService) {
		this.registeredService = registeredService;
	}
}
