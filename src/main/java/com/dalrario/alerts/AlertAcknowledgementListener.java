package com.dalrario.alerts;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.platform.alerts.model.AlertAckTransaction;
import com.dalrario.db.platform.alerts.model.AlertTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Consumer of the alert acknowledge topic (a JMSConsumer row names it): each message is an alert
 * transaction message, marshalled by AlertUtils, whose acknowledgment (by a user or by the auto
 * acknowledgement job) is stored once for its alert transaction.
 */
public class AlertAcknowledgementListener implements MessageListener {

	/**
	 * Pattern of the ack time carried by the message.
	 */
	private static final String ACK_TIME_PATTERN = "MM/dd/yyyy HH:mm:ss";

	public AlertAcknowledgementListener() {
	}

	public void onMessage(Message message) {
		try {
			if (!(message instanceof TextMessage)) {
				Logger.warn("Alert acknowledgment [" + message + "] is not a text message, it is skipped",
						AlertAcknowledgementListener.class);
				return;
			}
			String xml = ((TextMessage) message).getText();
			if (StringUtils.isNull(xml)) {
				return;
			}
			store(CastorUtils.unmarshalString(xml, AlertTransactionMessage.class));
		} catch (JMSException e) {
			Logger.error("Unable to read an alert acknowledgment", AlertAcknowledgementListener.class, e);
		} catch (RuntimeException e) {
			Logger.error("Unable to store an alert acknowledgment", AlertAcknowledgementListener.class, e);
		}
	}

	/**
	 * Stores the acknowledgment of the message's alert transaction. Nothing is stored when the
	 * transaction does not exist or is acknowledged already.
	 * 
	 * @return true when the acknowledgment was stored
	 */
	public static synchronized boolean store(AlertTransactionMessage alertMessage) {
		if (alertMessage == null || StringUtils.isNull(alertMessage.getAlertTranId())) {
			return false;
		}
		Long alertTranId = null;
		try {
			alertTranId = Long.valueOf(alertMessage.getAlertTranId().trim());
		} catch (NumberFormatException e) {
			Logger.warn("Alert acknowledgment for the transaction [" + alertMessage.getAlertTranId() + "] skipped",
					AlertAcknowledgementListener.class);
			return false;
		}
		if (!exists(new AlertTransaction(), "id", alertTranId)) {
			Logger.warn("Alert acknowledgment for the unknown transaction [" + alertTranId + "] skipped",
					AlertAcknowledgementListener.class);
			return false;
		}
		if (exists(new AlertAckTransaction(), "alertTransId", alertTranId)) {
			Logger.warn("The alert transaction [" + alertTranId + "] is acknowledged already",
					AlertAcknowledgementListener.class);
			return false;
		}
		Acknowledgment ack = alertMessage.getAcknowledgment() == null ? new Acknowledgment() : alertMessage.getAcknowledgment();
		AlertAckTransaction ackTransaction = new AlertAckTransaction();
		ackTransaction.setAlertTransId(alertTranId);
		ackTransaction.setComments(ack.getAckComments());
		ackTransaction.setAckTime(getAckTime(ack.getAckTime()));
		ackTransaction.setSnoozeInterval(String.valueOf(ack.getSnoozeInterval()));
		if (ack.getUserId() > 0) {
			ackTransaction.setUserId(Long.valueOf(ack.getUserId()));
		}
		boolean stored = ackTransaction.insertData();
		if (Logger.isInfoEnabled(AlertAcknowledgementListener.class)) {
			Logger.info("Acknowledgment of the alert transaction [" + alertTranId + "] stored? [" + stored + "]",
					AlertAcknowledgementListener.class);
		}
		return stored;
	}

	/**
	 * @return true when a row of the model has the value
	 */
	private static boolean exists(BaseModel model, String property, Long value) {
		Collection<Criterion> criteria = new ArrayList<Criterion>();
		criteria.add(Restrictions.eq(property, value));
		List list = model.retrieve(criteria);
		return list != null && list.size() > 0;
	}

	/**
	 * @return the time of the text, now when there is none or it can not be read
	 */
	private static Date getAckTime(String ackTime) {
		Date date = null;
		if (!StringUtils.isNull(ackTime)) {
			date = DateUtils.getDate(ackTime.trim(), new SimpleDateFormat(ACK_TIME_PATTERN));
		}
		return date == null ? new Date() : date;
	}
}
