package com.dalrario.alerts.util;

import com.obrerex.util.Logger;

import java.util.Iterator;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Sends and receives JMS messages on destinations and connection factories looked up by their
 * JNDI names. Failures are logged, not thrown.
 */
public class MessagingUtils {

	/**
	 * JNDI name of the connection factory used when the caller names none.
	 */
	public static final String DEFAULT_CONNECTION_FACTORY = "java:comp/env/jms/ConnectionFactory";

	private MessagingUtils() {
	}

	/**
	 * Sends a text message to a destination, with the given message properties.
	 * 
	 * @param destinationName JNDI name of the topic or queue
	 * @param text the message text
	 * @param properties message property names to values; may be null
	 */
	public static void sendTextMessage(String destinationName, String text, Map properties) {
		Connection connection = null;
		try {
			InitialContext context = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) context.lookup(DEFAULT_CONNECTION_FACTORY);
			Destination destination = (Destination) context.lookup(destinationName);
			connection = factory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(destination);
			TextMessage message = session.createTextMessage(text);
			if (properties != null) {
				for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					Object value = entry.getValue();
					if (entry.getKey() == null || value == null) {
						continue;
					}
					String name = entry.getKey().toString();
					if (value instanceof String || value instanceof Boolean || value instanceof Byte || value instanceof Short
							|| value instanceof Integer || value instanceof Long || value instanceof Float
							|| value instanceof Double) {
						message.setObjectProperty(name, value);
					} else {
						message.setStringProperty(name, value.toString());
					}
				}
			}
			producer.send(message);
		} catch (NamingException e) {
			Logger.error("Unable to look up [" + destinationName + "] or its connection factory", MessagingUtils.class, e);
		} catch (JMSException e) {
			Logger.error("Unable to send the message to [" + destinationName + "]", MessagingUtils.class, e);
		} finally {
			close(connection);
		}
	}

	/**
	 * Registers a listener on a destination through the default connection factory.
	 * 
	 * @param destinationName JNDI name of the topic or queue
	 * @param listener receives the messages
	 * @param messageSelector JMS message selector; null or empty for all messages
	 * @return the started connection, which the caller closes to unregister; null on failure
	 */
	public static Connection registerMessageConsumer(String destinationName, MessageListener listener, String messageSelector) {
		return registerConsumer(destinationName, DEFAULT_CONNECTION_FACTORY, messageSelector, listener);
	}

	/**
	 * Registers a listener on a destination through the named connection factory.
	 * 
	 * @param destinationName JNDI name of the topic or queue
	 * @param connectionFactoryName JNDI name of the connection factory; the default one when
	 *            null or empty
	 * @param messageSelector JMS message selector; null or empty for all messages
	 * @param listener receives the messages
	 * @return the started connection, which the caller closes to unregister; null on failure
	 */
	public static Connection registerConsumer(String destinationName, String connectionFactoryName, String messageSelector,
			MessageListener listener) {
		if (listener == null) {
			Logger.warn("No listener given for [" + destinationName + "]", MessagingUtils.class);
			return null;
		}
		String factoryName = (connectionFactoryName == null || connectionFactoryName.trim().length() == 0)
				? DEFAULT_CONNECTION_FACTORY : connectionFactoryName.trim();
		String selector = (messageSelector == null || messageSelector.trim().length() == 0) ? null : messageSelector;
		Connection connection = null;
		try {
			InitialContext context = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) context.lookup(factoryName);
			Destination destination = (Destination) context.lookup(destinationName);
			connection = factory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(destination, selector);
			consumer.setMessageListener(listener);
			connection.start();
			if (Logger.isDebugEnabled(MessagingUtils.class)) {
				Logger.debug("Registered [" + listener.getClass().getName() + "] on [" + destinationName + "] with selector ["
						+ selector + "]", MessagingUtils.class);
			}
			return connection;
		} catch (NamingException e) {
			Logger.error("Unable to look up [" + destinationName + "] or [" + factoryName + "]", MessagingUtils.class, e);
		} catch (JMSException e) {
			Logger.error("Unable to register the consumer on [" + destinationName + "]", MessagingUtils.class, e);
		}
		close(connection);
		return null;
	}

	private static void close(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException e) {
				Logger.warn("Unable to close the JMS connection: " + e.getMessage(), MessagingUtils.class);
			}
		}
	}
}
