/*
 * Exercises the alerts of the application against the embedded server: several tests load the
 * first page so that its licence check stores a fresh alert, then check its stored row, its
 * acknowledgment, the automatic acknowledgment job and the routing rules; others call the remote
 * alert services. Stored rows are read by the query helper in a session of its own, and server
 * code runs through WebAppServer.callInContext. Acknowledgments are stored asynchronously, so they
 * are polled for, and the routes that a test inserts are deleted in finally blocks.
 */
package com.dalrario.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.WebAppServer;
import com.dalrario.alerts.config.beans.AlertBean;
import com.dalrario.alerts.config.beans.AlertRouteBean;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.db.config.alerts.model.AlertMaster;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.config.alerts.model.AlertRouting;
import com.dalrario.db.platform.alerts.model.AlertAckTransaction;
import com.dalrario.db.platform.alerts.model.AlertTransaction;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.Group;
import com.dalrario.magma.job.AlertAutoAcknowledgementJob;
import com.dalrario.services.RemoteServices;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alerts of system events: without a licence the welcome action raises the system event
 * LICENSE_ERROR, whose alert (SystemEventsAlert, priority LICENSE_ERROR) is stored and published;
 * acknowledgments go over the acknowledge topic to the consumer that stores them. The listeners
 * of the alert modes get the alerts of their modes; the BlazeDS destination alertMessagingService
 * serves the configuration of the alerts.
 */
public class AlertsTest {

	/**
	 * Only starts the server; tests that need a login do it themselves.
	 */
	@BeforeClass
	public static void startApplication() {
		WebAppServer.start();
	}

	@Test
	public void storesTheAlertOfASystemEventAndAcknowledgesItOnce() throws Exception {
		AlertTransaction alert = raiseAlert();
		// The alert carries the id of the LICENSE_ERROR priority, which is looked up by name
		// rather than fixed.
		assertEquals(query("select p.id from " + AlertPriority.class.getName() + " p where p.name = 'LICENSE_ERROR'").get(0),
				alert.getPriorityId());
		// Modes are stored as one string of names between double colons, as in ::Dashboard::.
		assertTrue(alert.getModes(), alert.getModes().contains("::Dashboard::"));

		// The call returns before the row is stored, so the row is polled for.
		assertTrue(acknowledge(alert.getId()));
		AlertAckTransaction ack = waitForAcknowledgment(alert.getId());
		assertEquals("seen", ack.getComments());
		assertEquals("60", ack.getSnoozeInterval());
		// a second acknowledgment, and one of an unknown alert, are refused
		assertFalse(acknowledge(alert.getId()));
		assertFalse(acknowledge(-1L));
		// A single acknowledgment row shows that the refused calls stored nothing.
		assertEquals(1, query("from " + AlertAckTransaction.class.getName() + " a where a.alertTransId = " + alert.getId()).size());
	}

	@Test
	public void autoAcknowledgesAlertsWhoseIntervalHasPassed() throws Exception {
		AlertTransaction alert = raiseAlert();
		// the interval of the system event priorities is 0 s
		assertTrue(WebAppServer.callInContext(() -> new AlertAutoAcknowledgementJob().executeCustomTask(null)));
		assertEquals("Auto acknowledged", waitForAcknowledgment(alert.getId()).getComments());
	}

	@Test
	public void listsTheAlertsThatCannotBeAcknowledgedOfTheDatesOnly() throws Exception {
		raiseAlert();
		// The id of the group is looked up by name.
		final long group = (Long) query("select id from " + Group.class.getName() + " where name = 'Administrators'").get(0);
		AlertRouting route = new AlertRouting();
		route.setAlertId((Long) query("select id from " + AlertMaster.class.getName() + " where name = 'SystemEventsAlert'").get(0));
		route.setGroupId(group);
		// A route of the Administrators group that may not acknowledge makes the alerts of
		// SystemEventsAlert unacknowledgeable for that group.
		route.setCanAck(false);
		route.setForEveryone(false);
		assertTrue(route.insertData());
		try {
			// The groups go as a two-dimensional array, here one row holding the single group.
			final long[][] groups = { { group } };
			final Date now = new Date();
			// A range from the epoch to a minute after now holds the alert just raised.
			assertTrue(WebAppServer.callInContext(() -> AlertUtils.getUnAcknowledableAlerts(groups, null, new Date(0),
					new Date(now.getTime() + 60000))).size() > 0);
			// A range that ends one day after the epoch holds no alert, which shows that the dates
			// do filter the list.
			assertTrue(WebAppServer.callInContext(() -> AlertUtils.getUnAcknowledableAlerts(groups, null, new Date(0),
					new Date(86400000))).isEmpty());
		} finally {
			// The route is removed even on failure, so it does not change the routing that other
			// tests see.
			route.deleteData();
		}
	}

	@Test
	public void anAlertWithARouteForEveryoneGoesToGroupZero() throws Exception {
		AlertRouting route = new AlertRouting();
		route.setAlertId((Long) query("select id from " + AlertMaster.class.getName() + " where name = 'SystemEventsAlert'").get(0));
		route.setPriorityId((Long) query("select p.id from " + AlertPriority.class.getName() + " p where p.name = 'LICENSE_ERROR'").get(0));
		route.setGroupId((Long) query("select id from " + Group.class.getName() + " where name = 'Administrators'").get(0));
		route.setModuleId((Long) query("select id from " + Module.class.getName() + " where name = 'Administration'").get(0));
		route.setCanAck(true);
		route.setForEveryone(true);
		// With forEveryone set, the raised alert lists group 0 and module 0.
		assertTrue(route.insertData());
		try {
			AlertTransaction alert = raiseAlert();
			assertTrue(alert.getGroupProp(), alert.getGroupProp().contains("::0::"));
			assertTrue(alert.getModuleProp(), alert.getModuleProp().contains("::0::"));
		} finally {
			route.deleteData();
		}
	}

	@Test
	public void servesTheConfigurationOfAnAlertToTheFlexClient() throws Exception {
		// Each call goes through a client of the remote destination, which is closed in finally.
		RemoteServices services = new RemoteServices();
		try {
			Long id = (Long) query("select id from " + AlertMaster.class.getName() + " where name = 'SystemEventsAlert'").get(0);
			AlertBean alert = (AlertBean) services.call("alertMessagingService.getSelectedAlertDtls", id);
			assertEquals("SystemEventsAlert", alert.getName());
			// The alert has four priorities, and its first route belongs to the Administrators
			// group and the Administration module and may acknowledge.
			assertEquals(4, alert.getPriorities().size());
			AlertRouteBean route = alert.getRoutes().get(0);
			assertEquals("Administrators", route.getGroupName());
			assertEquals("Administration", route.getModuleName());
			assertTrue(route.getCanAcknowledge());
		} finally {
			services.close();
		}
	}

	@Test
	public void mapsThePriorityNamesOfAnAlertToTheirIds() throws Exception {
		Object alertId = query("select id from " + AlertMaster.class.getName() + " where name = 'SystemEventsAlert'").get(0);
		// The priority map is keyed by name; the lookup takes the alert id as a string and runs in
		// the context of the server.
		Long id = WebAppServer.callInContext(
				() -> AlertManager.getInstance().getPriorityByAlertId(alertId.toString()).get("LICENSE_ERROR"));
		assertEquals(query("select p.id from " + AlertPriority.class.getName() + " p where p.name = 'LICENSE_ERROR'").get(0), id);
	}

	@Test
	public void servesNoModesOfAnAlertForAnIdOfZero() throws Exception {
		RemoteServices services = new RemoteServices();
		try {
			// Id 0 still answers the SystemEventsAlert configuration, but its mode tree ends with
			// an unchecked node.
			AlertBean alert = (AlertBean) services.call("alertMessagingService.getSelectedAlertDtls", 0L);
			assertEquals("SystemEventsAlert", alert.getName());
			assertTrue(alert.getModes(), alert.getModes().endsWith("<node checked=\"0\"/>"));
		} finally {
			services.close();
		}
	}

	@Test
	public void anAlertModeAddedOnTheAdminScreenGetsTheAlertsOfItsMode() throws Exception {
		// The language change post opens a session without logging in; the next request logs in
		// through its login parameters and keeps that session.
		String cookie = WebAppServer.post("loginAction.do", null, "languagechange", "changeEvent").cookie;
		WebAppServer.get("masterMaintenanceHome.do?screenCategory=alerts&login=" + WebAppServer.ADMIN_LOGIN + "&password="
				+ WebAppServer.ADMIN_PASSWORD, cookie);
		String model = AlertMode.class.getName();
		WebAppServer.post("masterMaintenanceHome.do", cookie, "selectedModelId", model, "submitName", "btnCreate");
		// The implementation class of the new mode is the test listener, and its filter selects
		// the messages whose MODE_ID contains ::recorder::.
		WebAppServer.post("masterTableRecordCreate.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", model, "name", "Recorder",
				"implementationClass", RecordingAlertListener.class.getName(), "messageFilters", "MODE_ID LIKE '%::recorder::%'");
		// Only the second message matches the filter; the 10-second poll gets it, and the 1-second
		// poll then finds nothing, which shows that the first one was filtered out.
		publishAlert("::dashboard::", "to the dashboard");
		publishAlert("::dashboard::::recorder::", "to the recorder");
		assertEquals("to the recorder", RecordingAlertListener.messages.poll(10, TimeUnit.SECONDS));
		assertNull(RecordingAlertListener.messages.poll(1, TimeUnit.SECONDS));
	}

	/**
	 * Publishes an alert message of the modes, as AlertMessageProcessor does.
	 */
	private static void publishAlert(final String modes, final String text) throws Exception {
		// The send runs in the context of the server so that the java:comp/env name of the topic
		// can be looked up; MODE_ID goes as a string property for the filters to match.
		WebAppServer.callInContext(() -> {
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("MODE_ID", modes);
			MessagingUtils.sendTextMessage("java:comp/env/jms/AlertMessagingTopic", text, properties);
			return null;
		});
	}

	private static AlertTransaction raiseAlert() throws Exception {
		// The highest alert id before the request; max is null on an empty table, so the search
		// then starts from 0.
		List ids = query("select max(t.id) from " + AlertTransaction.class.getName() + " t");
		long before = ids.get(0) == null ? 0 : (Long) ids.get(0);
		// the first page of the application runs the welcome action and its licence check
		assertEquals(200, WebAppServer.get("", null).status);
		// Only newer alerts with the licence-expired message count, newest first, so older alerts
		// cannot satisfy the test.
		List alerts = query("from " + AlertTransaction.class.getName() + " t where t.id > " + before
				+ " and t.message like 'STAS license has expired%' order by t.id desc");
		assertFalse("no alert stored", alerts.isEmpty());
		return (AlertTransaction) alerts.get(0);
	}

	/** Acknowledges an alert as the Flex client does, through the destination alertUtils. */
	private static boolean acknowledge(Long alertTranId) throws Exception {
		RemoteServices services = new RemoteServices();
		try {
			// The Boolean tells whether the acknowledgment was accepted; the comment seen and the
			// snooze interval 60 are what the stored row is checked against.
			return (Boolean) services.call("alertUtils.acknowledgeAlertMessage", alertTranId, "seen", 1L,
					"01/02/2026 10:00:00", "60", "dashboard");
		} finally {
			services.close();
		}
	}

	private static AlertAckTransaction waitForAcknowledgment(Long alertTranId) throws Exception {
		// Up to 100 polls, 100 ms apart, about ten seconds; once rows appear, exactly one is
		// allowed.
		for (int i = 0; i < 100; i++) {
			List acks = query("from " + AlertAckTransaction.class.getName() + " a where a.alertTransId = " + alertTranId);
			if (!acks.isEmpty()) {
				assertEquals(1, acks.size());
				return (AlertAckTransaction) acks.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the acknowledgment of the alert " + alertTranId + " was not stored");
	}

	private static List query(String hql) {
		// Each query opens its own session and closes it in finally, so the returned entities are
		// detached from it.
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			return session.createQuery(hql).list();
		} finally {
			session.close();
		}
	}
}
