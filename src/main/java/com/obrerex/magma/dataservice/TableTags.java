/*
 * Holds a single enum constant named Class.
 */
package com.obrerex.magma.dataservice;

enum TableTags {
	Class,
}
