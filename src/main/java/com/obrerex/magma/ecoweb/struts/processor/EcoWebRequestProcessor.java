package com.obrerex.magma.ecoweb.struts.processor;

import com.obrerex.util.Logger;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * Class to override the request processing. 
 * This will process only if the user is logged in. 
 *
 */
public class EcoWebRequestProcessor extends TilesRequestProcessor {
	
	/**
	 * Destination to home page.
	 */
	private static final String HOME_PAGE = "/Home.do";
	
	/**
	 * Process the requested URL only if the session is active,
	 * otherwise forward to the home page.
	 * @param httpservletrequest the request
	 * @param httpservletresponse the response
	 */
	@Override
	public void process(HttpServletRequest httpservletrequest,
			HttpServletResponse httpservletresponse) throws IOException, ServletException {
		
		if(Logger.isDebugEnabled(EcoWebRequestProcessor.class)){
			Logger.debug(
			"Entered - process() of  EcoWebRequestProcessor with request and response objects."
			, EcoWebRequestProcessor.class);
		}
		
		HttpSession httpSession = httpservletrequest.getSession(false);
		
		if(httpSession== null || httpSession.getAttribute("userid") == null){
			RequestDispatcher dispatcher = httpservletrequest.getRequestDispatcher(HOME_PAGE);
			dispatcher.forward(httpservletrequest, httpservletresponse);
		}else{
			if(Logger.isDebugEnabled(EcoWebRequestProcessor.class)){
				Logger.debug("Exiting - process() of EcoWebRequestProcessor.", EcoWebRequestProcessor.class);
			}
			super.process(httpservletrequest, httpservletresponse);
		}
	}
}
