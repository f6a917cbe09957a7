package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
				if(!StringUtils.isNull(ecosId)){
					ArtifactCanvas canvas = this.getCanvas(ecosId);
					if(canvas != null){
						canvas.destroy();
					}
					SessionManager.getInstance().closeSession(ecosId);
				}
			}		
	
		}
		catch(Exception ex){
			
			Logger.error("Error occurred while performing the operation ["+ operation +"]", 
					SessionHandlerServlet.class, ex);
		}

	}
}
