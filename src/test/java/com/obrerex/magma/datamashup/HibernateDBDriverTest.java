/*
 * Checks that the first initialize of a HibernateDBDriver fills the data source's unset latitude,
 * longitude, coordinates and order elements with the property names of its model class,
 * ShapeFeature. The web application server is started once before the test runs.
 */
package com.obrerex.magma.datamashup;

import static org.junit.Assert.assertEquals;

import com.obrerex.magma.server.WebAppServer;
import com.dalrario.db.config.model.ShapeFeature;

import org.junit.BeforeClass;
import org.junit.Test;

public class HibernateDBDriverTest {

	@BeforeClass
	public static void startTheServer() {
		WebAppServer.start();
	}

	@Test
	public void theFirstInitializeDefaultsTheUnsetElementsToTheModelsProperties() {
		HibernateDataSource dataSource = new HibernateDataSource();
		dataSource.setModelName(ShapeFeature.class.getName());
		dataSource.setHasOrder(true);
		new HibernateDBDriver(dataSource).initialize(null);
		assertEquals("latitude", dataSource.getLatitudeDataElement());
		assertEquals("longitude", dataSource.getLongitudeDataElement());
		assertEquals("coordinates", dataSource.getCoordinatesDataElement());
		assertEquals("order", dataSource.getOrderDataElement());
	}
}
