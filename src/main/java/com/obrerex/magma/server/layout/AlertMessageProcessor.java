/*
 * Builds and publishes an alert transaction message from the routes and modes configured for an
 * alert. sendMessage crosses every route with every mode. It collects group ids, module ids, mode
 * names and acknowledgment triples into "::value::" delimited strings, skipping duplicates, and
 * stores them on the message. It then passes the message fields to
 * AlertUtils.insertAlertTransactionToDB and sends the marshalled message to a JMS topic, with
 * those strings as header properties. updateProperties does the deduplicating append, and
 * createHeaderMessage builds the header map.
 */
package com.obrerex.magma.server.layout;

import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.dalrario.alerts.Acknowledgment;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.alerts.config.beans.AlertModeBean;
import com.dalrario.alerts.config.beans.AlertRouteBean;
import com.dalrario.alerts.util.IAlertConstants;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.db.model.util.DataModelsCacheHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlertMessageProcessor implements IAlertConstants{
	
	/**
	 * Resolves modes and routes for the alert's id and priority, builds the routing properties,
	 * saves the transaction and publishes it. Nothing is saved or sent when the route list is
	 * null or empty, or the mode list is empty.
	 */
	public static void sendMessage(AlertTransactionMessage alertTranMsg) {
		List alertModeList = null;
		List alertRouteList = null;
		alertModeList = AlertUtils.getAlertModeDtls(alertTranMsg.getAlertId(), alertTranMsg.getPriority().getId());
		alertRouteList = AlertUtils.getAlertRouteDtls(alertTranMsg.getAlertId(), alertTranMsg.getPriority().getId());
		
		// StringBuffer for group in AlertTransactionMessage table
		StringBuffer groupList = null;
		
		// StringBuffer for module in AlertTransactionMessage table
		StringBuffer moduleList = null;
		
		// StringBuffer for mode in AlertTransactionMessage table
		StringBuffer modeBuffer = null;
		
		// StringBuffer for acknowledgment properties
		StringBuffer alertAckText = null;
		Long groupId = 0l;
		Long moduleId = 0l;
		Boolean groupCanForeEveryOneProcessed = false;
		// The mode list must not be null, because only the route list is checked for null.
		if(alertRouteList != null && ! alertRouteList.isEmpty() && ! alertModeList.isEmpty()) {
			Iterator routeIter = alertRouteList.iterator();
			while(routeIter.hasNext()) {
				AlertRouteBean alertRouteBean = (AlertRouteBean) routeIter.next();
				for(Iterator modeIter = alertModeList.iterator(); modeIter.hasNext();){
					AlertModeBean modeBean = (AlertModeBean) modeIter.next();
					// The buffers are created inside the loop on the first route and mode pair;
					// the outer condition guarantees at least one pair, so they are non-null after
					// the loop.
					if (modeBuffer == null) {
						modeBuffer = new StringBuffer();
					}
					if (groupList == null) {
						groupList = new StringBuffer();
					}
					if (moduleList == null) {
						moduleList = new StringBuffer();
					}
					if (alertAckText == null) {
						alertAckText = new StringBuffer();
					}
					
					// The flag spans all routes, so group 0 and module 0 are added at most once
					// even when several routes are for everyone, and they come before that route's
					// own ids.
					if (alertRouteBean.isForEveryone() && ! groupCanForeEveryOneProcessed) {
						// For a route for everyone, add group 0 and module 0 once
						groupCanForeEveryOneProcessed = true;
						groupList = updateProperties(groupList, 0l);
						moduleList = updateProperties(moduleList, 0l);
					}
					
					groupId = alertRouteBean.getGroupId();
					moduleId = alertRouteBean.getModuleId();
					
					// Create properties string for headers
					groupList = updateProperties(groupList, groupId);
					// Mode names are deduplicated by searching for the whole "::name::" token. For
					// example, routes (group 5, module 2) and (group 7, module 2) with one mode
					// Email give groups "::5::::7::", modules "::2::" and mode "::Email::".
					if (modeBuffer.indexOf("::" +
							DataModelsCacheHelper.getModeName(Long.valueOf(modeBean.getModeId()))
							+ "::" ) < 0) {
						modeBuffer = modeBuffer
								.append("::" +
										DataModelsCacheHelper
												.getModeName(Long.valueOf(modeBean.getModeId()))
										+ "::" );
					}
					moduleList = updateProperties(moduleList, moduleId);
					// Each distinct combination of acknowledge value, module and group is recorded
					// once, as "::F && 2 && 5::", where F is the route's acknowledge value.
					if (alertAckText.indexOf("::" +
							alertRouteBean.getCanAcknowledge() + " && "
							+ moduleId + " && " + groupId + "::" ) < 0) {
						alertAckText = alertAckText
								.append("::" 
										+ alertRouteBean.getCanAcknowledge() + " && "
										+ moduleId + " && "
										+ groupId
										+ "::" );
					}
					Acknowledgment acknowledgment = new Acknowledgment();
					acknowledgment.setGroupId(groupId);
					acknowledgment.setModuleId(moduleId);
					acknowledgment.setCanAck(alertRouteBean.getCanAcknowledge());
					acknowledgment.setIsAckd(false);

							// Each pass replaces the acknowledgment, so the message ends with the
							// one built for the last route and mode pair.
							alertTranMsg.setAcknowledgment(acknowledgment);

							alertTranMsg.setMode(modeBuffer.toString()
									.toLowerCase());
							alertTranMsg.setAckProp(alertAckText.toString());
				}
			}
			
			// These replace the values set inside the loop. The mode is stored here as built,
			// without lowercasing, while the header copy is lowercased in createHeaderMessage.
			alertTranMsg.setGroupProp(groupList.toString());
			alertTranMsg.setModuleProp(moduleList.toString());
			alertTranMsg.setMode(modeBuffer.toString());
			alertTranMsg.setAckProp(alertAckText.toString());
			
			// header properties, with empty strings in place of null values
			Map properties = createHeaderMessage(
					alertTranMsg.getAlertSourceType(),
					alertTranMsg.getGroupProp() == null ? ""
							: alertTranMsg.getGroupProp(),
					alertTranMsg.getModuleProp() == null ? ""
							: alertTranMsg.getModuleProp(), alertTranMsg.getMode() == null ? ""
							: alertTranMsg.getMode().toString(), alertTranMsg.getAckProp() == null ? ""
							: alertTranMsg.getAckProp());
			// The wait time comes from the navigation style when one is present; otherwise null is
			// passed on.
			Long waitTime=null;
			if(alertTranMsg.getNavigationStyle()!=null){
				waitTime=alertTranMsg.getNavigationStyle().getWait();
			}
			// The id returned by the insert is set before marshalling, so the published message
			// carries its transaction id.
			alertTranMsg.setAlertTranId(AlertUtils.insertAlertTransactionToDB(
					alertTranMsg.getMessage(), alertTranMsg
							.getAlertTime(), alertTranMsg.getAlertId(),
					alertTranMsg.getPriority().getId(), alertTranMsg.getDescription(),
					alertTranMsg.getLocation(), alertTranMsg
							.getAlertSourceUID(), alertTranMsg
							.getAlertSourceType(), alertTranMsg
							.getJsFunction(), alertTranMsg.getTourFunction(),
					waitTime, alertTranMsg
							.getGroupProp(), alertTranMsg.getMode(),
					alertTranMsg.getModuleProp(), alertTranMsg
							.getAckProp()).toString());
			MessagingUtils.sendTextMessage(
					"java:comp/env/jms/AlertMessagingTopic",
					CastorUtils.marshal(alertTranMsg),
					properties);
		}
		else { 
			Logger.warn("Unable to search valid route for alertId :" + alertTranMsg.getAlertId()
					+"and PriorityId : " +alertTranMsg.getPriority().getId(),AlertMessageProcessor.class);
		}
	}
	/**
	 * Appends "::id::" only when that exact token is absent, and returns the same buffer; a null
	 * id appends "::null::".
	 */
	private static StringBuffer updateProperties(StringBuffer buf, Long entityId){
		if (buf.indexOf("::" + entityId + "::" ) < 0) {
			buf = buf.append("::" + entityId + "::" );
		}
		return buf;
	}
	/**
	 * modeId must be non-null because it is lowercased; sendMessage passes an empty string in
	 * place of null.
	 */
	public static Map createHeaderMessage(String alertSourceType,String groupId,String moduleId,String modeId,String alertAck){
		Map properties = new HashMap();
		properties.put("GROUP_ID", groupId);
		properties.put("MODE_ID", modeId.toLowerCase());
		properties.put("MODULE_ID", moduleId);
		properties.put("ALERT_SOURCE", alertSourceType);
		properties.put("ALERT_ACK", alertAck);
		return properties;
	}
}
