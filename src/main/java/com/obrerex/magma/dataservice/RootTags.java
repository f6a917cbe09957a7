/*
 * Names two root tags, table and div, as enum constants.
 */
package com.obrerex.magma.dataservice;

enum RootTags {
	table,
	div,
}
