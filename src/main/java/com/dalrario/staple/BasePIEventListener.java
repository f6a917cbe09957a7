package com.dalrario.staple;

import com.obrerex.constants.CommonConstants;
import com.obrerex.pi.PIData;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.pi.PIEventGroupFilter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Base of the consumers of the PI events that the PI event service publishes on its topic, one
 * message per changed value of a tag of a registered event group. The message names its group in
 * the property PIEVENTGROUP_ID and carries the value as the fields TAG, TIME, VALUE and STATUS of a
 * map message, or as message properties of these names. Each value that passes the event filters
 * of its group ({@link PIEventGroupFilter}) is handed to {@link #onPIEvent(String, PIData)}.
 * <p>
 * A consumer is created by reflection from its class name, so it needs a public constructor
 * without arguments.
 */
public abstract class BasePIEventListener implements MessageListener {

	public static final String PROPERTY_EVENT_GROUP_ID = "PIEVENTGROUP_ID";

	public static final String FIELD_TAG = "TAG";

	public static final String FIELD_TIME = "TIME";

	public static final String FIELD_VALUE = "VALUE";

	public static final String FIELD_STATUS = "STATUS";

	private static final String[] TIME_FORMATS = {"dd-MMM-yy HH:mm:ss.SSS", "dd-MMM-yy HH:mm:ss",
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm:ss"};

	public void onMessage(Message message) {
		try {
			String eventGroupId = message.getStringProperty(PROPERTY_EVENT_GROUP_ID);
			PIData data = toPIData(message);
			if (data == null || StringUtils.isNull(data.getTag())) {
				Logger.warn("PI event without a tag received for the event group [" + eventGroupId + "]", getClass());
				return;
			}
			// the event filters of the group decide whether the value is handed on
			if (!PIEventGroupFilter.accept(eventGroupId, data)) {
				return;
			}
			onPIEvent(eventGroupId, data);
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while handling a PI event", getClass(), e);
		}
	}

	/**
	 * Handles a value of a tag of the event group.
	 */
	protected abstract void onPIEvent(String eventGroupId, PIData data);

	/**
	 * Reads the value of the message.
	 */
	protected PIData toPIData(Message message) throws JMSException {
		PIData data = new PIData();
		data.setTag(trim(getField(message, FIELD_TAG)));
		Object time = getField(message, FIELD_TIME);
		data.setTime(time == null ? new Date() : toDate(time));
		Object value = getField(message, FIELD_VALUE);
		data.setRawValue(value);
		if (value instanceof Number) {
			data.setValue(((Number) value).doubleValue());
		} else if (value != null) {
			try {
				data.setValue(Double.parseDouble(value.toString().trim()));
			} catch (NumberFormatException e) {
				// a digital state
				data.setValue(Double.NaN);
			}
		}
		Object status = getField(message, FIELD_STATUS);
		if (status instanceof Number) {
			data.setStatus(((Number) status).intValue());
		} else if (status != null) {
			String text = status.toString().trim();
			try {
				data.setStatus(Integer.parseInt(text));
			} catch (NumberFormatException e) {
				data.setStatus(PIData.STATUS_DESCRIPTION_GOOD.equalsIgnoreCase(text) ? PIData.STATUS_GOOD : -1);
				data.setStatusDescription(text);
			}
		}
		return data;
	}

	private static Object getField(Message message, String name) throws JMSException {
		Object value = null;
		if (message instanceof MapMessage && ((MapMessage) message).itemExists(name)) {
			value = ((MapMessage) message).getObject(name);
		}
		if (value == null && message.propertyExists(name)) {
			value = message.getObjectProperty(name);
		}
		return value;
	}

	private static String trim(Object value) {
		return value == null ? null : value.toString().trim();
	}

	private static Date toDate(Object time) {
		if (time instanceof Date) {
			return (Date) time;
		}
		if (time instanceof Number) {
			return new Date(((Number) time).longValue());
		}
		String text = time.toString().trim();
		for (int i = 0; i < TIME_FORMATS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMATS[i], CommonConstants.DEFAULT_LOCALE);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		try {
			return new Date(Long.parseLong(text));
		} catch (NumberFormatException e) {
			Logger.warn("The time [" + text + "] of a PI event can not be read, the time of receipt is taken",
					BasePIEventListener.class);
			return new Date();
		}
	}
}
