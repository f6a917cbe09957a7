/*
 * Holds four plain strings, all null until set: a consumer class name, a destination name, a
 * connection name and message filters. Nothing here loads the class, looks up the destination or
 * parses the filters, and the values are returned exactly as stored.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

/**
 * A message listener registered on a JMS destination at startup.
 */
public class JMSConsumer extends BaseModel {
	private static final long serialVersionUID = 860462304002615272L;

	/**
	 * A class name as text, not a Class object; this bean does not check that the class exists.
	 */
	private String consumerClass = null;

	private String destinationName = null;

	private String connectionName = null;

	private String messageFilters = null;

	public String getConsumerClass() {
		return this.consumerClass;
	}

	public void setConsumerClass(String consumerClass) {
		this.consumerClass = consumerClass;
	}

	public String getDestinationName() {
		return this.destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getConnectionName() {
		return this.connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getMessageFilters() {
		return this.messageFilters;
	}

	public void setMessageFilters(String messageFilters) {
		this.messageFilters = messageFilters;
	}
}
