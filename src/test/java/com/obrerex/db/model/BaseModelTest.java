/*
 * Tests the insert, read, update and delete of a Group through the model's own methods, against
 * the database of the started application. retrieve on an example object that has only a name set
 * finds the rows with that name. The second test shows that updateData answers false for a deleted
 * row and does not insert it again.
 */
package com.obrerex.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalrario.db.security.model.Group;
import com.obrerex.magma.server.WebAppServer;

public class BaseModelTest {

	@BeforeClass
	public static void startApplication() {
		// Starts the application once before the tests; the base address it returns is not needed
		// here.
		WebAppServer.start();
	}

	@Test
	public void storesReadsUpdatesAndDeletesAnEntity() {
		Group group = new Group();
		group.setName("Surveyors");
		group.setDescription("field crews");
		assertTrue(group.insertData());

		Group example = new Group();
		example.setName("Surveyors");
		// One row is expected, so the names used in these tests must not be shared by other rows.
		List found = example.retrieve();
		assertEquals(1, found.size());
		Group stored = (Group) found.get(0);
		assertEquals("field crews", stored.getDescription());

		stored.setDescription("survey crews");
		assertTrue(stored.updateData());
		assertEquals("survey crews", ((Group) example.retrieve().get(0)).getDescription());

		assertTrue(stored.deleteData());
		assertEquals(0, example.retrieve().size());
	}

	@Test
	public void updatingARowThatWasDeletedFailsAndAddsNoRow() {
		Group group = new Group();
		group.setName("Drillers");
		assertTrue(group.insertData());
		Group example = new Group();
		example.setName("Drillers");
		Group stored = (Group) example.retrieve().get(0);
		assertTrue(stored.deleteData());

		stored.setDescription("drill crews");
		assertFalse(stored.updateData());
		assertEquals(0, example.retrieve().size());
	}
}
