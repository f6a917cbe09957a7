package com.dalrario.alerts;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * An alert mode implementation that keeps the texts of the alert messages it receives.
 */
public class RecordingAlertListener implements MessageListener {

	static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

	public void onMessage(Message message) {
		try {
			messages.add(((TextMessage) message).getText());
		} catch (JMSException e) {
			messages.add(e.toString());
		}
	}
}
