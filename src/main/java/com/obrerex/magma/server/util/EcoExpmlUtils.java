package com.obrerex.magma.server.util;

/**
 * This class represents the eco ex pml utility functions.</p> 
 */
public final class EcoExpmlUtils
{

	/**
	 * Returns null for every module and session id.
	 */
	public String[] getRuntimeFeatures(String ipModuleName, String ipSessionId)
	{
		return null;
	}
}
