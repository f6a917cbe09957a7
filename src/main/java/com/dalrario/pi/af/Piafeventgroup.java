/*
 * Serializable bean for one PI AF event group entry, gathered in a Piafeventgroups list; each
 * getter returns its field and each setter stores its argument unchanged, so the class keeps no
 * rule between fields.
 */
package com.dalrario.pi.af;

import java.io.Serializable;

/**
 * A PI AF event group as registered with the PI AF event service: the AF server and database,
 * the credentials and the listener with its response type.
 */
public class Piafeventgroup implements Serializable {

	private static final long serialVersionUID = 2475527274360376253L;

	/**
	 * A primitive long, so an entry never given an id reads 0, unlike the nullable Long id of
	 * PIAFEventGroupBean.
	 */
	private long _id = 0;

	/**
	 * This and the text fields below start null and stay null until set.
	 */
	private String _name = null;

	private String _description = null;

	private String _afservername = null;

	private String _afdatabase = null;

	private String _username = null;

	private String _password = null;

	/**
	 * Set and read as a plain string; this class does not load or check what it names.
	 */
	private String _listener = null;

	private String _listenerresponsetype = null;

	public Piafeventgroup() {
	}

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getAfservername() {
		return _afservername;
	}

	public void setAfservername(String afservername) {
		_afservername = afservername;
	}

	public String getAfdatabase() {
		return _afdatabase;
	}

	public void setAfdatabase(String afdatabase) {
		_afdatabase = afdatabase;
	}

	public String getUsername() {
		return _username;
	}

	public void setUsername(String username) {
		_username = username;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public String getListener() {
		return _listener;
	}

	public void setListener(String listener) {
		_listener = listener;
	}

	public String getListenerresponsetype() {
		return _listenerresponsetype;
	}

	public void setListenerresponsetype(String listenerresponsetype) {
		_listenerresponsetype = listenerresponsetype;
	}
}
