/*
 * Updates the stored search criteria from the request parameters and answers with a small XML
 * document whose result element tells whether that update finished without an exception.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchDataServlet extends BaseServlet{

	private static final long serialVersionUID = -4905989587070270857L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)	throws ServletException, IOException { 
		// Set to true only after updateSearchCriteria returns, so an exception from the base
		// doPost, parameter decoding or the update leaves it false.
		boolean result = false;

		try{
			super.doPost(req, resp);

			SearchUtils.updateSearchCriteria(ServerUtils.getRequestParameters(req, getLanguageCharSet(req)));
			result = true;
		}catch(Exception e){
			Logger.error("Error occurred while processing the url = ["+ ServerUtils.getRequestUrl(req) +"]", SearchDataServlet.class, e);
		}

		resp.setContentType("application/xml");
		setResponseHeaders(resp);
		
		// The reply is written even after a failure, e.g. <result>false</result>.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + result + "</result>";

		resp.getWriter().write(xml);
		resp.getWriter().flush();
	}
}
