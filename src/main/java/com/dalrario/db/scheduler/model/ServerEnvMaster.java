/*
 * Bean describing one server by IP, port and name, all kept as nullable strings with no validation
 * or parsing.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A server of the cluster that jobs can run on.
 */
public class ServerEnvMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = 642566936849529028L;

	private String serverIP = null;

	/**
	 * Kept as text, so a caller needing a number must parse it and handle a non-numeric value
	 * itself.
	 */
	private String serverPort = null;

	private String serverName = null;

	public String getServerIP() {
		return this.serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getServerPort() {
		return this.serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
