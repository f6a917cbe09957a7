/*
 * Tests the correlation destination end to end over one AMF connection, opened before the tests
 * and closed after them. The first test saves an alias and a windowed statement and registers it.
 * It then sends PI values straight into the engine's runtime and waits on the recording listener's
 * static queue. It also queries the statement's window through the CEP data driver and reruns the
 * initializer in the application's context. The other two tests check that a bad statement is
 * refused and that the uniqueness check reports a stored alias name as taken.
 */
package com.dalrario.services.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.magma.datamashup.CEPDataDriver;
import com.obrerex.magma.datamashup.CEPDataRow;
import com.obrerex.magma.datamashup.CEPDataSource;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.pi.PIData;
import com.espertech.esper.client.EventBean;
import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.cep.esper.EsperCEPManager;
import com.dalrario.data.initializers.CEPInitializer;
import com.dalrario.db.cep.CorrelationAlias;
import com.dalrario.db.cep.CorrelationConfiguration;
import com.dalrario.services.RemoteServices;

import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Correlations through the BlazeDS destination correlationConfigService: an event type alias
 * and a statement are registered on the Esper engine the application started, the statement's
 * listener is told of the matching events and the CEP data driver reads the statement's window;
 * the CEP initializer of the start registers the stored ones again.
 */
public class CorrelationConfigServiceTest {

	/**
	 * One connection shared by all tests, so every call runs in the same HTTP session of the
	 * administrator.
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
	public void firesTheListenerOfARegisteredStatementOnAMatchingEvent() throws Exception {
		// The alias PIValue names the PIData class, so the statement below can select from
		// PIValue.
		assertEquals(Boolean.TRUE, services.call("correlationConfigService.saveOrUpdate", alias("PIValue")));
		CorrelationConfiguration config = correlation("HighPressure", "select tag, value from PIValue where value > 100");
		// the last 10 results are kept in a window
		config.setWinDefined(Boolean.TRUE);
		config.setWinType(2);
		config.setWinLength(10);
		// The statement is saved before it is registered, so it is among the stored ones the
		// initializer registers again at the end of the test.
		assertEquals(Boolean.TRUE, services.call("correlationConfigService.saveOrUpdate", config));
		assertEquals(Boolean.TRUE, services.call("correlationConfigService.register", config));

		// The cast and the direct sendEvent rely on the server's default CEP manager being an
		// Esper manager in this same JVM, the one the statement was registered on.
		EsperCEPManager engine = (EsperCEPManager) CEPManagerFactory.getDefaultCEPManager();
		// The value 80 fails "value > 100", so only the second event, 120, reaches the listener.
		engine.getEPRuntime().sendEvent(new PIData("P-7", new Date(), 80));
		engine.getEPRuntime().sendEvent(new PIData("P-7", new Date(), 120));
		// poll returns null if nothing arrives within 5 seconds, which makes the next line fail.
		EventBean match = RecordingCEPListener.events.poll(5, TimeUnit.SECONDS);
		assertEquals("P-7", match.get("tag"));
		assertEquals(120.0, match.get("value"));
		// The non-blocking poll finds the queue empty only if the event with 80 was filtered out.
		assertNull(RecordingCEPListener.events.poll());

		// The window is queried under the statement's name with the suffix _window; it holds the
		// one matching result, 120.
		CEPDataSource window = new CEPDataSource();
		window.setQuery("select * from HighPressure_window");
		List rows = new CEPDataDriver(window).getData();
		assertEquals(1, rows.size());
		assertEquals(120.0, ((CEPDataRow) rows.get(0)).getProperties().get("value"));

		// at the start of the application the stored alias and statement are registered again
		WebAppServer.callInContext(() -> {
			new CEPInitializer().initialize(null);
			return null;
		});
		engine.getEPRuntime().sendEvent(new PIData("P-9", new Date(), 150));
		// The new event of 150 must reach the listener after the initializer has run.
		assertEquals("P-9", RecordingCEPListener.events.poll(5, TimeUnit.SECONDS).get("tag"));
	}

	@Test
	public void refusesAStatementThatIsNotEPL() throws Exception {
		try {
			// "select from where" is not valid EPL, so the server fails the call, and the client
			// gets a ServerStatusException whose text carries the server's message.
			services.call("correlationConfigService.register", correlation("Broken", "select from where"));
			fail("an invalid statement was registered");
		} catch (ServerStatusException e) {
			assertTrue(e.toString(), e.toString().contains("Please provide a valid Query"));
		}
	}

	@Test
	public void findsTheNameOfANewAliasTaken() throws Exception {
		assertEquals(Boolean.TRUE, services.call("correlationConfigService.saveOrUpdate", alias("TankLevel")));
		// FALSE means the name is taken, since TankLevel was stored by the call just before.
		assertEquals(Boolean.FALSE, services.call("correlationConfigService.checkCorrelationAliasUnique", alias("TankLevel")));
	}

	/** An alias of the PI values under the name. */
	private static CorrelationAlias alias(String name) {
		// The alias maps the given name to the PIData class, the event type the tests send.
		CorrelationAlias alias = new CorrelationAlias();
		alias.setName(name);
		alias.setClassName(PIData.class.getName());
		return alias;
	}

	private static CorrelationConfiguration correlation(String name, String statement) {
		// Query and query text get the same statement, and the listener is the recording one, so
		// matches land in its static queue; no window is defined unless the caller sets one.
		CorrelationConfiguration config = new CorrelationConfiguration();
		config.setName(name);
		config.setQuery(statement);
		config.setQueryText(statement);
		config.setListenerClass(RecordingCEPListener.class.getName());
		config.setWinDefined(Boolean.FALSE);
		return config;
	}
}
