/*
 * Holds the settings for a request to an SAP system: the bapiName value, direct connection
 * properties and load-balancing properties, each kept in a field with a getter and setter. Nothing
 * here checks or connects, so values are stored as given and strings left unset stay null.
 */
package com.obrerex.magma.datamashup;

public class SAPRequestDataSource extends BaseGeoDataSource
{
	private String bapiName				= null; 
	// all connection properties
	private String hostName				= null;
	/**
	 * Zero until set, and the setter accepts any int without a range check.
	 */
	private int client					= 0;
	private String language				= null;
	private String userName				= null;
	/**
	 * Stored and returned as plain text, like the other string properties.
	 */
	private String password				= null;
	// load balancing properties
	private String messageServer		= null;
	/**
	 * Like messageServer and gatewayService, this stays null unless load-balancing settings are
	 * supplied.
	 */
	private String gatewayHostName		= null;
	private String gatewayService		= null;
	/**
	 * Read through isUnicode() and written through setUnicode(boolean), following bean naming for
	 * booleans; false until set.
	 */
	private boolean isUnicode			= false;

	// ------------------------------------------------------------------------
	// IMPLEMENTATION METHODS
	// ------------------------------------------------------------------------

	public String getBapiName() {
		return bapiName;
	}

	public void setBapiName(String name) {
		bapiName = name;
	}
	
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String name) {
		hostName = name;
	}
	
	public int getClient() {
		return client;
	}

	public void setClient(int prop) {
		client = prop;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String prop) {
		language = prop;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String prop) {
		userName = prop;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String prop) {
		password = prop;
	}
	
	public String getMessageServer() {
		return messageServer;
	}

	public void setMessageServer(String prop) {
		messageServer = prop;
	}

	public String getGatewayHostName() {
		return gatewayHostName;
	}

	public void setGatewayHostName(String prop) {
		gatewayHostName = prop;
	}
	
	public String getGatewayService() {
		return gatewayService;
	}

	public void setGatewayService(String prop) {
		gatewayService = prop;
	}
	
	public boolean isUnicode() {
		return isUnicode;
	}

	public void setUnicode(boolean prop) {
		isUnicode = prop;
	}
}
