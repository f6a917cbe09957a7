package com.obrerex.magma.server.util;

/**
 * This enum type represents the e module types. </p> 
 *
 */
public enum EModuleTypes 
{
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	PLATFORM, SMIA;
}
