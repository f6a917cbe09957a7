/*
 * Holds a single enum constant named width.
 */
package com.obrerex.magma.dataservice;

enum TdTags {
	width,
}
