package com.dalrario.staple;

import com.obrerex.util.Logger;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Base of the listeners of the PI AF events that the PI AF event service publishes on its topic.
 * The message names its event group in the property PIEVENTGROUP_ID and carries the event as text
 * in the response type configured for the group (e.g. XML). Each event is handed to
 * {@link #onAFEvent(String, String)}.
 * <p>
 * A listener is created by reflection from its class name, so it needs a public constructor
 * without arguments.
 */
public abstract class BasePIAFListener implements MessageListener {

	public static final String PROPERTY_EVENT_GROUP_ID = "PIEVENTGROUP_ID";

	private static final String ENCODING = "UTF-8";

	public void onMessage(Message message) {
		try {
			onAFEvent(message.getStringProperty(PROPERTY_EVENT_GROUP_ID), getText(message));
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while handling a PI AF event", getClass(), e);
		}
	}

	/**
	 * Handles an event of the event group.
	 * 
	 * @param event the event text, null for a message without body
	 */
	protected abstract void onAFEvent(String eventGroupId, String event);

	/**
	 * @return the body of the message as text
	 */
	protected String getText(Message message) throws JMSException {
		if (message instanceof TextMessage) {
			return ((TextMessage) message).getText();
		}
		if (message instanceof BytesMessage) {
			BytesMessage bytesMessage = (BytesMessage) message;
			byte[] bytes = new byte[(int) bytesMessage.getBodyLength()];
			bytesMessage.readBytes(bytes);
			try {
				return new String(bytes, ENCODING);
			} catch (java.io.UnsupportedEncodingException e) {
				return new String(bytes);
			}
		}
		if (message instanceof ObjectMessage) {
			Object object = ((ObjectMessage) message).getObject();
			return object == null ? null : object.toString();
		}
		return null;
	}
}
