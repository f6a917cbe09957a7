/*
 * Closes an ecosystem session on request. With operation=removesession and an ecosid listed in the
 * caller's HTTP session, it destroys the session's canvas and then closes the session through
 * SessionManager. Any other operation, an unlisted id or a missing HTTP session does nothing, and
 * no response body is written in any case.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet implementation class SessionHandlerServlet
 */
public class SessionHandlerServlet extends BaseServlet {

	public static final String PARAM_OPERATION = "operation";
	public static final String OPERATION_REMOVE_SESSION = "removesession";
	
	private static final long serialVersionUID = -6788479005380813717L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		String operation = req.getParameter(PARAM_OPERATION);
		
		try{
			
			if(OPERATION_REMOVE_SESSION.equals(operation)){
				String ecosId = req.getParameter("ecosid");
				// only a session opened under the caller's own HTTP session is removed
				HttpSession httpSession = req.getSession(false);
				List ecosystemSessions = httpSession == null ? null : (List) httpSession.getAttribute(Session.ECOSYSTEM_SESSIONS);
				if(!StringUtils.isNull(ecosId) && ecosystemSessions != null && ecosystemSessions.contains(ecosId)){
					// The canvas is destroyed before the session itself is closed.
					ArtifactCanvas canvas = this.getCanvas(ecosId);
					if(canvas != null){
						canvas.destroy();
					}
					SessionManager.getInstance().closeSession(ecosId);
				}
			}		
	
		}
		catch(Exception ex){
			
			// Errors are only logged, and the client gets no body telling it that the removal
			// failed.
			Logger.error("Error occurred while performing the operation ["+ operation +"]", 
					SessionHandlerServlet.class, ex);
		}

	}
}
