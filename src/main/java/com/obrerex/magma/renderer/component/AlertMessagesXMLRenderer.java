/*
 * Builds an XML document of alert transaction messages for a recent time window. It reads the
 * window from configuration and fetches pending and acknowledged messages through AlertUtils. Each
 * pending message is swapped for the acknowledged copy that shares its transaction id, and each
 * message is marshalled with Castor inside one events element. With no pending messages the result
 * is an empty string.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.util.CastorUtils;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.List;
import java.util.Map;

public class AlertMessagesXMLRenderer extends BaseXMLRenderImpl {

	public Class getModelType() {
		return null;
	}

	public Object renderModel(Map params) {
		StringBuffer msg = null;

		String strGap = GenericConfigurationManager.getInstance().getProperty(
				"alert", "initGap");
		
		// A missing setting falls back to 300; a value that is not a whole number makes parseLong
		// throw.
		if (strGap == null) {
			strGap="300";
		}

		// The setting is scaled by 1000 before it is passed on, so the default 300 becomes 300000.
		long gap = Long.parseLong(strGap) * 1000;

		List msgList = AlertUtils.getMessages(gap);

		List ackdMessages = AlertUtils.getAckdMessages(gap);

		if (ackdMessages != null && ackdMessages.size() > 0) {

			// Pending messages drive the output: with acknowledged messages but no pending ones,
			// nothing is built.
			if (msgList != null && msgList.size() > 0) {
				msg = new StringBuffer();
				msg.append("<?xml version=\"1.0\"?>");
				msg.append("<events>");
				AlertTransactionMessage altTranMsg = null;

				String compValue1 = null;
				String compValue2 = null;

				Object fieldValue1 = null;
				Object fieldValue2 = null;

				int i = 0;
				int j = 0;
				AlertTransactionMessage alertTranMsg = null;
				String strTransId = null;
				// replace each pending message by its acknowledged counterpart
				for (i = 0; i < ackdMessages.size(); i++) {
					alertTranMsg = (AlertTransactionMessage) ackdMessages.get(i);
					compValue1 = alertTranMsg.getAlertTranId();
					// Only the first pending message with an equal id is replaced, and the
					// replacement writes into the list returned by getMessages. An acknowledged
					// message with no match, or with either id null, never reaches the output.
					for (j = 0; j < msgList.size(); j++) {
						altTranMsg = (AlertTransactionMessage) msgList.get(j);

						compValue2 = altTranMsg.getAlertTranId();

						if ((compValue1 != null) && (compValue2 != null)) {
							if (compValue1.compareTo(compValue2) == 0) {
								msgList.set(j, alertTranMsg);
								break;
							}
						}
					}
				}

				for (i = 0; i < msgList.size(); i++) {
					msg.append(removeXMLHeader(CastorUtils
							.marshal((AlertTransactionMessage) msgList.get(i))));
					j++;
				}
				msg.append("</events>");
			}
		} else {

			if (msgList != null && msgList.size() > 0) {
				msg = new StringBuffer();
				msg.append("<?xml version=\"1.0\"?>");
				msg.append("<events>");
				int i = 0;
				for (i = 0; i < msgList.size(); i++) {
					msg.append(removeXMLHeader(CastorUtils
							.marshal((AlertTransactionMessage) msgList.get(i))));
				}
				msg.append("</events>");
			}
		}

		return msg != null ? msg.toString() : "";
	}

	private String removeXMLHeader(String xml) {
		// Cuts everything before the first AlertTransactionMessage element, so each marshalled
		// message drops its own XML declaration and fits inside events.
		if ((xml != null) && xml.startsWith("<?xml")) {
			int index = xml.indexOf("<AlertTransactionMessage");

			xml = xml.substring(index);
		}

		return xml;
	}

}
