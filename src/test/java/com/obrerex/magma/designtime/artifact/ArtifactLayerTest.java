/*
 * Checks the running aggregates ArtifactLayer keeps for a numeric attribute as artifacts are added
 * one at a time. It also checks that a dashboard that was added and then removed can no longer be
 * found by its id.
 */
package com.obrerex.magma.designtime.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrario.config.dashboard.model.Artifactselectiondashboard;
import com.obrerex.data.AggregateType;

import org.junit.Test;

public class ArtifactLayerTest {

	/**
	 * Builds a layer whose level attribute tracks average, minimum and maximum, then adds one
	 * artifact per given value, in order.
	 */
	private static ArtifactLayer layerWithLevels(double... levels) {
		ArtifactLayer layer = new ArtifactLayer(null, "wells");
		layer.addAggregationType("level", AggregateType.Average);
		layer.addAggregationType("level", AggregateType.Minimum);
		layer.addAggregationType("level", AggregateType.Maximum);
		for (double level : levels) {
			Artifact artifact = new Artifact();
			artifact.addAttribute("level", level);
			layer.add(artifact);
		}
		return layer;
	}

	@Test
	public void addingOneByOneKeepsTheMeanOfTheValues() {
		// The mean of 2, 4 and 6 is 12 / 3 = 4.
		assertEquals(4.0, layerWithLevels(2, 4, 6).getAggregatedValue("level", AggregateType.Average), 0.0);
	}

	@Test
	public void addingOneByOneSeedsMinimumAndMaximumWithTheFirstValue() {
		assertEquals(5.0, layerWithLevels(5, 8).getAggregatedValue("level", AggregateType.Minimum), 0.0);
		// With only negative values, a maximum that started at 0 would stay 0. Starting from the
		// first value, -5, and raising it to -3 gives the expected -3.
		assertEquals(-3.0, layerWithLevels(-5, -3).getAggregatedValue("level", AggregateType.Maximum), 0.0);
	}

	@Test
	public void removingADashboardTakesOutTheOneStoredUnderItsId() {
		ArtifactLayer layer = new ArtifactLayer(null, "wells");
		Artifactselectiondashboard dashboard = new Artifactselectiondashboard();
		dashboard.setId("d1");
		dashboard.setName("Levels");
		layer.addDashboard(dashboard);
		layer.removeDashboard(dashboard);
		assertNull(layer.getDashboard("d1"));
	}
}
