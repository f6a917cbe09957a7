/*
 * A servlet filter that prints details of each HTTP request to standard output and then passes it
 * on. It prints the URL with query string, the translated path, whether a session id was sent and
 * how, and every header, with credential headers masked.
 */
package com.obrerex.magma.server.util;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class RequestDetailsDumpFilter implements Filter {
	private FilterConfig config;
	
	public void destroy() {		
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		System.out.println("-------------------doFilter start-----------------Time:"+new Date());
		if (request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest)request;
			System.out.println("REQ URL "+req.getRequestURL()+"?"+req.getQueryString());
			System.out.println("REQ getPathTranslated()  "+req.getPathTranslated());
			// Only whether a session id is present is printed, never its value.
			System.out.println("REQ getRequestedSessionId()  ["+(req.getRequestedSessionId() != null ? "present" : "null")+"] :isfromcookie=["+req.isRequestedSessionIdFromCookie()+"] :isfromurl=["+req.isRequestedSessionIdFromURL()+"]: isvalid=["+req.isRequestedSessionIdValid()+"]");
			System.out.println("/* Headers start **");
			Enumeration headerNames = req.getHeaderNames();
			String header = null;
			while (headerNames.hasMoreElements()) {
				header = (String)headerNames.nextElement();
				// Headers go on one tab-separated line; the values of headers matched by
				// isCredentialHeader are replaced by asterisks.
				System.out.print(header+" = "+(isCredentialHeader(header) ? "****" : req.getHeader(header))+"\t");
			}
			System.out.println("\n**** Headers end */");
		}
		
		// The chain runs for every request, including non-HTTP ones, which get only the start line
		// printed.
		chain.doFilter(request, response);
	}

	public void init(FilterConfig config) throws ServletException {
		this.config = config;
	}

	/**
	 * Matches ignoring case, so "cookie" or "COOKIE" is masked as well.
	 */
	private static boolean isCredentialHeader(String header) {
		return header != null &&
			(header.equalsIgnoreCase("Authorization") ||
			 header.equalsIgnoreCase("Proxy-Authorization") ||
			 header.equalsIgnoreCase("Cookie"));
	}
}
