/*
 * Converts a custom field value according to the named operation.
 */
package com.obrerex.magma.config.dbadmin;

public interface ICustomeField {
	public Object getValue(Object customValue, String operation);
}
