package com.obrerex.magma.server;

import com.obrerex.magma.server.util.DashboardUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * This servlet receives dashboard data requests and passes the request parameters on to
 * {@link DashboardUtils}.
 * </p>
 * 
 */
public class DashboardDataServlet extends BaseServlet {

	private static final long serialVersionUID = -4905989587070270857L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			super.doPost(request, response);
			DashboardUtils.setDashboardHelper(ServerUtils.getRequestParameters(request,
					getLanguageCharSet(request)));
		} catch (Exception e) {
			// If some unhandled exception occurs then log this.
			Logger.error("Error occurred while processing the url = ["
					+ ServerUtils.getRequestUrl(request) + "]", DashboardDataServlet.class, e);
		}
	}
}
