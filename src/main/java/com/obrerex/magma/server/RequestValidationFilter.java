/*
 * Servlet filter that throws ServletException for a request whose parameter values contain any of
 * the characters = ? ! % < > ' and passes the other requests down the chain. Parameters named url,
 * or matching password, are not checked. A lookatLat value must instead parse as a double once its
 * = signs are stripped.
 */
package com.obrerex.magma.server;

import com.obrerex.util.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestValidationFilter implements Filter {

	private FilterConfig filterConfig = null;
	
	/**
	 * Matches a whole value made only of characters outside the set = ? ! % < > '. The star lets
	 * an empty value pass; "abc" matches and "a=b" does not.
	 */
	private static final String punctChars = "[^\\=\\?\\!\\%\\<\\>\\']*";
	
	private static final String LOOK_AT_LAT = "lookatLat"; 
	
	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, 	FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest;
		String pageName = null;
		String contextPath = null;
		
		if(request instanceof HttpServletRequest) {
			httpRequest  = (HttpServletRequest)request;
			HttpServletResponse httpResponse = (HttpServletResponse)response;
			pageName = httpRequest.getRequestURI();
			
			if(pageName != null){
				contextPath = httpRequest.getContextPath();
				pageName = pageName.replace(contextPath, "");				
			}
			
			// validateRequest either returns true or throws, so a request reaches the chain only
			// after every parameter has passed.
			if(validateRequest(httpRequest)){
				chain.doFilter(httpRequest, httpResponse);
			}
		}		
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		this.filterConfig = null;

	}
	
	/**
	 * Method used to check request parameter value should not contain
	 * punctuation characters
	 * @param request HttpServletRequest used
	 * @return True, if all parameter values are valid
	 * @throws ServletException for punctuation characters and unable to validate request
	 */
    private boolean validateRequest(HttpServletRequest request) throws ServletException {
    	Enumeration parameterNames =  request.getParameterNames();
    	
    	while(parameterNames.hasMoreElements()) {
    		String parameterName = (String)parameterNames.nextElement();
    		// getParameter gives only the first value of a repeated parameter, so later values of
    		// the same name are not checked here.
    		String value = request.getParameter(parameterName);
    		
    		if(parameterName != null && parameterName.equals("url")) {
    			continue;
    		} else if(StringUtils.contains(parameterName, "password") || parameterName.equalsIgnoreCase("password")) {
    			continue;
    		}
    		//Added for handling lookat parameter 
    		 if(parameterName != null && parameterName.equals(LOOK_AT_LAT)){
    			 //Trying to convert parameter value to double for validating
    			try{ 
    				// For example "=45.2 " becomes "45.2" and parses, while "north" throws
    				// NumberFormatException, which becomes a ServletException.
    				Double.parseDouble(value.replace("=", "").trim());
    			}catch(Exception e){
    				throw new ServletException("Parameter " +  parameterName +"is having invalid value "); 		
    			}   
    		}else{
	    		if(!validateRegex(punctChars, value)) {
	    			throw new ServletException("Parameter " + parameterName + "is having invalid value ");
	    		}
    		}
    	}
		return true;
    }
    
    private boolean validateRegex(String regex, String input){
    	// The pattern is compiled again on each call, once per checked parameter. matches()
    	// requires the whole value to fit the pattern, not just a substring.
    	Pattern p = Pattern.compile(regex);
    	Matcher m = p.matcher(input);
    	return  m.matches();
    }

}
