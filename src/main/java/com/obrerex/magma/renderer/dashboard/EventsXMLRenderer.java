/*
 * Renders recent alert notifications under eventsxmldata as event elements with eventdate and
 * message attributes. All notifications are fetched newest first, formatted with the dateformat
 * parameter (or yyyy-MM-dd), and cut to the noofmessages parameter when it parses as a number.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.magma.renderer.BaseXMLTagRenderer;
import com.obrerex.util.StringUtils;
import com.dalrario.db.platform.alerts.model.AlertNotification;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class EventsXMLRenderer extends BaseXMLTagRenderer {
	private static final String ROOT_NODE = "eventsxmldata";
	private static final String PARAM_NO_OF_MESSAGES = "noofmessages";
	private static final String PARAM_DATE_FORMAT = "dateformat";
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	private static final String ELEMENT_EVENT = "event";
	private static final String[] ATTRIBUTE_NAMES = { "eventdate", "message" };

	protected String getRootNode() {
		return ROOT_NODE;
	}

	@SuppressWarnings("unchecked")
	protected StringBuffer render(Map paramMap) {
		String dateFormatString = (String) paramMap.get(PARAM_DATE_FORMAT);
		if (StringUtils.isNull(dateFormatString)) {
			dateFormatString = DEFAULT_DATE_FORMAT;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
		StringBuffer sb = new StringBuffer();
		AlertNotification alertNotification = new AlertNotification();
		// Newest first, so limiting the count keeps the latest alerts.
		List<AlertNotification> alerts = alertNotification.retrieveOrderBy(" order by createdDate desc");
		int count = alerts == null ? 0 : alerts.size();
		Object noOfMessages = paramMap.get(PARAM_NO_OF_MESSAGES);
		if (noOfMessages != null) {
			try {
				// The limit can only lower the count. With 30 alerts, noofmessages "10" renders 10
				// and "50" renders 30. A negative value renders none, because the loop never runs.
				count = Math.min(count, Integer.parseInt(noOfMessages.toString().trim()));
			} catch (NumberFormatException e) {
				// not a number: render all events
			}
		}
		AlertNotification alertInfo = null;
		for (int index = 0; index < count; index++) {
			alertInfo = alerts.get(index);
			addElement(sb, ELEMENT_EVENT, ATTRIBUTE_NAMES, new String[] {
					sdf.format(alertInfo.getEventDate()),
					alertInfo.getMessage() });
		}
		return sb;
	}
}
