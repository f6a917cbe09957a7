/*
 * Items are collected with add and clustered with getClusterResults, which recomputes from every
 * item added so far on each call. It seeds the centres farthest-first, then alternates an
 * assignment pass and a mean pass for at most MAX_ITERATIONS rounds, and builds one result per
 * centre that has members.
 */
package com.obrerex.magma.spatial.cluster;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IClusterResult;
import com.obrerex.magma.spatial.IClusterable;
import com.obrerex.magma.spatial.IClusterer;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the items into at most the requested number of clusters by distance (k-means on the
 * great circle distance): the first centre is the first item, each further centre the item
 * farthest from the centres chosen so far; then every item joins its nearest centre and each
 * centre moves to the mean position of its members, until nothing changes. Items without a
 * cluster coordinate are left out.
 */
public class DistanceClusterer implements IClusterer {

	private static final int MAX_ITERATIONS = 50;

	private int noOfClusters;
	private String weightAttribute;
	private List<IClusterable> items = new ArrayList<IClusterable>();
	private List<Coordinate> points = new ArrayList<Coordinate>();

	public DistanceClusterer(int noOfClusters, String weightAttribute) {
		// A count of zero or less becomes one, so there is always at least one centre once any
		// point exists.
		this.noOfClusters = noOfClusters > 0 ? noOfClusters : 1;
		this.weightAttribute = weightAttribute;
	}

	public void add(IClusterable clusterable) {
		// Items and points grow together or not at all, so index i of both lists refers to the
		// same item.
		Coordinate point = (clusterable == null) ? null : clusterable.getClusterCoordinate();
		if (point != null) {
			items.add(clusterable);
			points.add(point);
		}
	}

	public List<IClusterResult> getClusterResults() {
		int n = points.size();
		List<IClusterResult> results = new ArrayList<IClusterResult>();
		if (n == 0) {
			return results;
		}
		// With 3 points and 5 requested clusters, 3 centres are seeded. Coinciding points can be
		// picked twice; the copy gets no members, so fewer results than k can come back.
		Coordinate[] centres = initialCentres(Math.min(noOfClusters, n));
		int k = centres.length;
		int[] assignment = new int[n];
		for (int i = 0; i < n; i++) {
			// Because -1 matches no centre index, the first pass always counts as a change and the
			// mean step runs at least once.
			assignment[i] = -1;
		}
		for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
			boolean changed = false;
			for (int i = 0; i < n; i++) {
				int nearest = nearest(centres, points.get(i));
				if (nearest != assignment[i]) {
					assignment[i] = nearest;
					changed = true;
				}
			}
			if (!changed) {
				break;
			}
			double[] sumX = new double[k];
			double[] sumY = new double[k];
			double[] sumZ = new double[k];
			int[] counts = new int[k];
			for (int i = 0; i < n; i++) {
				Coordinate p = points.get(i);
				int c = assignment[i];
				sumX[c] += p.x;
				sumY[c] += p.y;
				// A NaN height adds 0 but is still counted, so heights 10 and NaN give a mean
				// height of 5.
				sumZ[c] += Double.isNaN(p.z) ? 0 : p.z;
				counts[c]++;
			}
			for (int c = 0; c < k; c++) {
				// A centre with no members keeps its previous position instead of dividing by
				// zero.
				if (counts[c] > 0) {
					centres[c] = new Coordinate(sumX[c] / counts[c], sumY[c] / counts[c], sumZ[c] / counts[c]);
				}
			}
		}
		ClusterResult[] clusters = new ClusterResult[k];
		double[] weights = new double[k];
		for (int i = 0; i < n; i++) {
			int c = assignment[i];
			if (clusters[c] == null) {
				clusters[c] = new ClusterResult(centres[c]);
			}
			IClusterable item = items.get(i);
			clusters[c].getClusteredElements().add(item);
			clusters[c].setNoOfElements(clusters[c].getNoOfElements() + 1);
			weights[c] += item.getClusterWeight(weightAttribute);
		}
		for (int c = 0; c < k; c++) {
			if (clusters[c] != null) {
				// The cluster weight is the mean of its members' weights, e.g. 2 and 4 give 3.
				clusters[c].setWeight(weights[c] / clusters[c].getNoOfElements());
				results.add(clusters[c]);
			}
		}
		return results;
	}

	private Coordinate[] initialCentres(int k) {
		Coordinate[] centres = new Coordinate[k];
		int n = points.size();
		double[] nearestDistance = new double[n];
		centres[0] = points.get(0);
		for (int i = 0; i < n; i++) {
			nearestDistance[i] = points.get(i).getDistanceIn2D(centres[0]);
		}
		for (int c = 1; c < k; c++) {
			int farthest = 0;
			// Point 0, the first centre, has distance 0, so it is chosen again only when every
			// remaining distance is 0. The strict comparison keeps the lowest index on ties.
			for (int i = 1; i < n; i++) {
				if (nearestDistance[i] > nearestDistance[farthest]) {
					farthest = i;
				}
			}
			centres[c] = points.get(farthest);
			for (int i = 0; i < n; i++) {
				nearestDistance[i] = Math.min(nearestDistance[i], points.get(i).getDistanceIn2D(centres[c]));
			}
		}
		return centres;
	}

	private static int nearest(Coordinate[] centres, Coordinate point) {
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int c = 0; c < centres.length; c++) {
			double d = point.getDistanceIn2D(centres[c]);
			// The strict comparison sends a point lying equally far from two centres to the
			// lower-numbered one.
			if (d < best) {
				best = d;
				nearest = c;
			}
		}
		return nearest;
	}
}
