/*
 * Drives the PI event group service end to end. Each test saves a server and a value group through
 * the shared RemoteServices connection, then publishes map messages on the event topic from inside
 * the web application's naming context. It then polls the static cache of CachePIEventListener for
 * the tags that should arrive. The connection is opened in connect and closed in close, so the
 * helpers only work between the two. Each test uses its own server, group and tag names, so values
 * one test leaves in the static cache cannot satisfy another test's lookups.
 */
package com.dalrario.pi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;
import com.obrerex.pi.PIData;
import com.obrerex.util.CastorUtils;
import com.dalrario.dashboard.search.Filterbean;
import com.dalrario.dashboard.search.Filtercriteria;
import com.dalrario.pi.bean.PIEventGroupBean;
import com.dalrario.pi.bean.PIServerGroupBean;
import com.dalrario.services.RemoteServices;
import com.dalrario.staple.CachePIEventListener;

import flex.messaging.io.ArrayCollection;

import java.util.Collection;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PI event groups through the BlazeDS destination piServerService: a group saved with a value
 * filter has its consumers registered on the PI event topic (the topic of the setting
 * STAPLE_TOPIC_NAME), and the values the PI bridge publishes there reach the group's cache
 * consumer only when they pass the filter.
 */
public class PIEventGroupTest {

	/**
	 * Shared by every test and helper; it stays null until connect has run.
	 */
	private static RemoteServices services;

	@BeforeClass
	public static void connect() throws Exception {
		services = new RemoteServices();
	}

	@AfterClass
	public static void close() {
		services.close();
	}

	@Test
	public void passesTheValuesOfTheGroupsTagsThatTheFilterAccepts() throws Exception {
		// The filter Value GREATER_THAN 50 covers tags P-1 and P-2: the value 30 sent for P-2
		// fails it, and 70 sent for P-1 passes it.
		PIEventGroupBean group = saveGroup("Plant", "piserver1", "Pressures", filterbean("Value", "GREATER_THAN", "50"),
				"P-1", "P-2");

		// P-2 is published first, so once P-1 has reached the cache, a missing P-2 is read as
		// dropped by the filter rather than still on its way.
		publish(group.getId(), "P-2", 30);
		publish(group.getId(), "P-1", 70);
		// Null here means P-1 never appeared within the roughly ten seconds that waitFor polls.
		PIData value = waitFor("P-1");
		assertNotNull("the value 70 of P-1 did not pass", value);
		assertEquals(70.0, value.getValue(), 0);
		// delivered before P-1, and dropped by the filter
		assertNull(CachePIEventListener.getPIData("P-2"));
	}

	@Test
	public void passesTheValuesWhoseChangeIsInTheDeltaRange() throws Exception {
		// The Delta filter takes two bounds, 10 in comparatorvalue and 0 in comparatorvalue2; the
		// test expects a change of 5 to pass and a change of 59 not to.
		Filterbean delta = filterbean("Delta", "BETWEEN", "10");
		delta.setComparatorvalue2("0");
		PIEventGroupBean group = saveGroup("Delta plant", "piserver2", "Deltas", delta, "D-1", "D-2");

		// D-2 changes by 59, D-1 by 5
		publish(group.getId(), "D-2", 1);
		publish(group.getId(), "D-2", 60);
		publish(group.getId(), "D-1", 100);
		publish(group.getId(), "D-1", 105);
		// The cache is expected to hold 105, the second D-1 value, whose change of 5 from 100 lies
		// between the bounds.
		PIData value = waitFor("D-1");
		assertNotNull("the change of D-1 by 5 did not pass", value);
		assertEquals(105.0, value.getValue(), 0);
		assertNull(CachePIEventListener.getPIData("D-2"));
	}

	@Test
	public void savesAValueGroupWhoseChangeFilterStillHoldsAStatus() throws Exception {
		// a change filter of the values with a status condition left in it
		Filtercriteria change = new Filtercriteria();
		change.addFilterbean(filterbean("Old Value", "LESSER_THAN", "50"));
		change.addFilterbean(filterbean("Value", "GREATER_THAN", "50"));
		// Only the Old Value and Value conditions are checked after saving, so the saved XML may
		// keep or drop this Status condition.
		change.addFilterbean(filterbean("Status", "EQUALS", "Good"));
		ArrayCollection changes = new ArrayCollection();
		// Each entry of the change collection is one marshalled Filtercriteria XML string.
		changes.add(CastorUtils.marshal(change));
		PIEventGroupBean group = saveGroup("Change plant", "piserver3", "Crossings", filterbean("Value", "GREATER_THAN", "0"),
				changes, "C-1");
		// The collection's toString joins all entries, so a single contains check searches every
		// saved change filter.
		String saved = group.getFilterValueChangeConfigXml().toString();
		assertTrue(saved, saved.contains("<propertyname>Old Value</propertyname>") && saved.contains("<propertyname>Value</propertyname>"));
	}

	/**
	 * Builds a single-condition bean; for BETWEEN the caller sets the second bound afterwards.
	 */
	private static Filterbean filterbean(String propertyName, String operator, String value) {
		Filterbean bean = new Filterbean();
		bean.setPropertyname(propertyName);
		bean.setOperator(operator);
		bean.setComparatorvalue(value);
		return bean;
	}

	private static PIEventGroupBean saveGroup(String serverName, String serverDtls, String groupName, Filterbean filterbean,
			String... tagNames) throws Exception {
		// A null change collection saves the group without a change filter.
		return saveGroup(serverName, serverDtls, groupName, filterbean, null, tagNames);
	}

	/**
	 * Saves a server and a value group of the given tags with the filter and the change filter (or
	 * none), as the admin screen does.
	 */
	private static PIEventGroupBean saveGroup(String serverName, String serverDtls, String groupName, Filterbean filterbean,
			ArrayCollection changes, String... tagNames) throws Exception {
		PIServerGroupBean server = new PIServerGroupBean();
		server.setName(serverName);
		server.setServerDtls(serverDtls);
		// The server save answers Boolean.TRUE but no id, so the server is read back by name to
		// learn the id the group refers to.
		assertEquals(Boolean.TRUE, services.call("piServerService.saveOrUpdatePIServerGroupDetails", server));
		server = (PIServerGroupBean) find((Collection) services.call("piServerService.retrieveServerGroupDetails"), serverName);

		PIEventGroupBean group = new PIEventGroupBean();
		group.setName(groupName);
		group.setPiServerId(server.getId());
		group.setIsValue(Boolean.TRUE);
		group.setonAnyValueChange(Boolean.FALSE);
		// The default consumer is switched on so values reach the cache consumer that waitFor
		// polls.
		group.setIsDefaultConsumer(Boolean.TRUE);
		ArrayCollection tags = new ArrayCollection();
		for (String tag : tagNames) {
			tags.add(tag);
		}
		group.setPiTagsXml(tags);
		Filtercriteria filter = new Filtercriteria();
		filter.addFilterbean(filterbean);
		group.setFilterConfigXml(CastorUtils.marshal(filter));
		group.setFilterValueChangeConfigXml(changes);
		// This save answers the string "true", not the Boolean that the server save answers.
		assertEquals("true", services.call("piServerService.savePiEventGroupDetails", group));
		// The stored group is found by name to get the id that publish sends; with duplicate
		// names, find returns the first match.
		return (PIEventGroupBean) find((Collection) services.call("piServerService.retrieveAllPIEventGroups"), groupName);
	}

	private static PIData waitFor(String tag) throws Exception {
		PIData value = null;
		// At most 100 tries, 100 ms apart, about ten seconds; the loop stops at the first non-null
		// value.
		for (int i = 0; i < 100 && value == null; i++) {
			Thread.sleep(100);
			value = CachePIEventListener.getPIData(tag);
		}
		return value;
	}

	private static Object find(Collection beans, String name) throws Exception {
		for (Object bean : beans) {
			// Beans of any type are matched through a reflective getName call; a bean without that
			// method makes getMethod throw NoSuchMethodException.
			if (name.equals(bean.getClass().getMethod("getName").invoke(bean))) {
				return bean;
			}
		}
		// An empty or non-matching collection fails the test here instead of returning null.
		throw new AssertionError(name + " not found in " + beans);
	}

	/**
	 * Publishes a value as the PI bridge does.
	 */
	private static void publish(final long eventGroupId, final String tag, final double value) throws Exception {
		// The java:comp/env names resolve only inside the web application's context, so the
		// lookups run through callInContext.
		WebAppServer.callInContext(() -> {
			InitialContext context = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) context.lookup("java:comp/env/jms/ConnectionFactory");
			Connection connection = factory.createConnection();
			try {
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				MapMessage message = session.createMapMessage();
				// The group id travels as a string message property; the tag and value travel as
				// entries of the map body.
				message.setStringProperty("PIEVENTGROUP_ID", String.valueOf(eventGroupId));
				message.setString("TAG", tag);
				message.setDouble("VALUE", value);
				session.createProducer((Topic) context.lookup("java:comp/env/jms/StapleTopic")).send(message);
			} finally {
				// Closing the connection in finally also closes its session and producer, even
				// when the send fails.
				connection.close();
			}
			return null;
		});
	}
}
