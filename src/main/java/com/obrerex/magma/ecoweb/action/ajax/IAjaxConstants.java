/*
 * Holds string constants for ajax code: an update mode, availability labels, a JNDI name suffix, a
 * user-name key and a system key.
 */
package com.obrerex.magma.ecoweb.action.ajax;

public interface IAjaxConstants {

	// types of modes for ajax
	public final static String MODE_UPDATE = "update";

	public final static String AVAILABLE = "Available";
	public final static String NOT_AVAILABLE = "Not Available";
	
	public final static String SUFFIX_JNDI = "_JNDI";
	public final static String KEY_USER_NAME = "user_name";	
	
	public final static String KEY_SYS = "SYS";
}
