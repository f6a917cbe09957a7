/*
 * Serializable holder for one server group: an id, a name, a serverDtls string and two nullable
 * flags, exposed only through getters and setters, with no logic of its own.
 */
package com.dalrario.pi.bean;

import java.io.Serializable;

public class PIServerGroupBean implements Serializable {
	
	
	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 5768569855221008775L;
	private long id;
	private String name;
	private String serverDtls;
	/**
	 * Both Boolean flags default to null, so getters can return null as well as true or false.
	 */
	private Boolean isDelete;
	private Boolean isRegistered = null;
	
	public PIServerGroupBean() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerDtls() {
		return serverDtls;
	}

	public void setServerDtls(String serverDtls) {
		this.serverDtls = serverDtls;
	}

	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

	public Boolean getIsRegistered() {
		return isRegistered;
	}

	public void setIsRegistered(Boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

}
