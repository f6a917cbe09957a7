/*
 * Adds the session id to a URL only when AdminConfigUtils reports clustering; otherwise the URL is
 * returned unchanged. Both overloads delegate to ServerUtils.
 */
package com.obrerex.magma.server.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;

import javax.servlet.http.HttpServletRequest;

public final class  ServerURLUtils {
	
	public static String embedJSessionId(String url,  HttpServletRequest request){
	    return AdminConfigUtils.isClustered() ? ServerUtils.embedJSessionId(url, request) : url;
	}

	public static String embedJSessionId(String url, String sessionId){
		return AdminConfigUtils.isClustered() ? ServerUtils.embedJSessionId(url, sessionId) : url;
	}
}
