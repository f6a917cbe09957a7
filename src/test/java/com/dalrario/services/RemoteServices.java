package com.dalrario.services;

import com.obrerex.magma.server.WebAppServer;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * A Flex client of the BlazeDS destinations of the running application: one AMF connection
 * (and so one HTTP session) on the channel my-amf, logged in as the administrator by the
 * authentication filter with the login parameters.
 */
public final class RemoteServices {

	private final AMFConnection connection = new AMFConnection();

	public RemoteServices() throws Exception {
		// the answers may hold the application's own classes, as the Flex client knows them
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.dalrario\\..*");
		validator.addAllowClassPattern("com\\.obrerex\\..*");
		SerializationContext context = SerializationContext.getSerializationContext();
		context.setDeserializationValidator(validator);
		connection.connect(WebAppServer.start() + "messagebroker/amf?login=" + WebAppServer.ADMIN_LOGIN + "&password="
				+ WebAppServer.ADMIN_PASSWORD, context);
	}

	/**
	 * Calls a method of a destination.
	 *
	 * @param destinationMethod "destination.method"
	 */
	public Object call(String destinationMethod, Object... arguments) throws Exception {
		return connection.call(destinationMethod, arguments);
	}

	/**
	 * Whether typed answers become objects of the application's classes or, as the Flex client
	 * has them, maps of the properties that were sent.
	 */
	public void setInstantiateTypes(boolean instantiateTypes) {
		connection.setInstantiateTypes(instantiateTypes);
	}

	public void close() {
		connection.close();
	}
}
