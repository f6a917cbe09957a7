package com.obrerex.magma.server.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This class represents the Common utility functions. </p>
 *
 */
public class CommonUtils
{
    /**
     * This method gets the corresponding to DB property list. </p>
     * 
     * @param ipDbModelPropList - {@link String}[].
     * @return {@link String}[].
     */
	public static String[] getDBPropertyArray(final String[] ipDbModelPropList)
	{
		String[] aDbPropList = null;

		// A null or empty input returns null rather than an empty array.
		if(!StringUtils.isNull(ipDbModelPropList) && ipDbModelPropList.length > 0)
		{
			// Removes the reserved DB model field names, taken from the admin configuration and
			// split by StringUtils.split, from the given list.
			aDbPropList = ArrayUtils.filter(ipDbModelPropList, StringUtils.split(AdminConfigUtils.getDbModelReservedFields()));			
		}
		return aDbPropList;
	}
	
    /**
     * This method gets the corresponding to customer logo object. </p>
     * 
     * @param ipRequest - {@link HttpServletRequest}.
     * @return {@link String}.
     */
	public static String getCustomerLogoPath(final HttpServletRequest ipRequest)
	{
		// The configured logo value is appended directly to the context base URL, so it must be a
		// path relative to that URL.
		String customerLogoPath = ServerUtils.getServerContextBaseUrl(ipRequest) + AdminConfigUtils.getCustomerLogo();
		return customerLogoPath;
	}
}
