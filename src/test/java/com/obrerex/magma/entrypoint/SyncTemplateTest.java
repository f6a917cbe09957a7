/*
 * Runs a template through a new SessionManager session and checks that the template ends up
 * holding the caller's own parameter map.
 */
package com.obrerex.magma.entrypoint;

import static org.junit.Assert.assertSame;

import com.obrerex.magma.server.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SyncTemplateTest {

	@Test
	public void theParametersOfARunAreTheOnesTheSessionManagerPassed() throws Exception {
		SessionManager manager = SessionManager.getInstance();
		SyncTemplate template = new SyncTemplate();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("layer", "Wells");
		manager.execute(manager.createSession().getGuid(), template, parameters);
		// assertSame compares identity, so a copied map with equal entries would fail the test.
		assertSame(parameters, template.getParameters());
	}
}
