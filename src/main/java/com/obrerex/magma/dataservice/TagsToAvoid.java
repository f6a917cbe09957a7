/*
 * Lists four tag names, centroid, boundingBox, southWest and northEast, as constants.
 */
package com.obrerex.magma.dataservice;

enum TagsToAvoid {
	centroid,
	boundingBox,
	southWest,
	northEast,
}
