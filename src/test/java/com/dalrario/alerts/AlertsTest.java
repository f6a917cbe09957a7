package com.dalrario.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.WebAppServer;
import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.platform.alerts.model.AlertAckTransaction;
import com.dalrario.db.platform.alerts.model.AlertTransaction;
import com.dalrario.magma.job.AlertAutoAcknowledgementJob;

import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alerts of system events: without a licence the welcome action raises the system event
 * LICENSE_ERROR, whose alert (SystemEventsAlert, priority LICENSE_ERROR) is stored and published;
 * acknowledgments go over the acknowledge topic to the consumer that stores them.
 */
public class AlertsTest {

	@BeforeClass
	public static void startApplication() {
		WebAppServer.start();
	}

	@Test
	public void storesTheAlertOfASystemEventAndAcknowledgesItOnce() throws Exception {
		AlertTransaction alert = raiseAlert();
		assertEquals(query("select p.id from " + AlertPriority.class.getName() + " p where p.name = 'LICENSE_ERROR'").get(0),
				alert.getPriorityId());
		assertTrue(alert.getModes(), alert.getModes().contains("::Dashboard::"));

		assertTrue(acknowledge(alert.getId()));
		AlertAckTransaction ack = waitForAcknowledgment(alert.getId());
		assertEquals("seen", ack.getComments());
		assertEquals("60", ack.getSnoozeInterval());
		// a second acknowledgment is refused
		assertFalse(acknowledge(alert.getId()));
	}

	@Test
	public void autoAcknowledgesAlertsWhoseIntervalHasPassed() throws Exception {
		AlertTransaction alert = raiseAlert();
		// the interval of the system event priorities is 0 s
		assertTrue(WebAppServer.callInContext(() -> new AlertAutoAcknowledgementJob().executeCustomTask(null)));
		assertEquals("Auto acknowledged", waitForAcknowledgment(alert.getId()).getComments());
	}

	private static AlertTransaction raiseAlert() throws Exception {
		List ids = query("select max(t.id) from " + AlertTransaction.class.getName() + " t");
		long before = ids.get(0) == null ? 0 : (Long) ids.get(0);
		// the first page of the application runs the welcome action and its licence check
		assertEquals(200, WebAppServer.get("", null).status);
		List alerts = query("from " + AlertTransaction.class.getName() + " t where t.id > " + before
				+ " and t.message like 'STAS license has expired%' order by t.id desc");
		assertFalse("no alert stored", alerts.isEmpty());
		return (AlertTransaction) alerts.get(0);
	}

	private static boolean acknowledge(final Long alertTranId) throws Exception {
		return WebAppServer.callInContext(
				() -> AlertUtils.acknowledgeAlertMessage(alertTranId, "seen", 1L, "01/02/2026 10:00:00", "60", "dashboard"));
	}

	private static AlertAckTransaction waitForAcknowledgment(Long alertTranId) throws Exception {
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
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			return session.createQuery(hql).list();
		} finally {
			session.close();
		}
	}
}
