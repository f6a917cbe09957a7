/*
 * Streams one media feature, held in an ecosystem session, back to the client and then drops it
 * from that session. GET and POST both run doPost. It needs the ecosid and featureid parameters,
 * finds the Session through SessionManager, reads the Feature stored under the featureid key and
 * hands it to ImageUtils.write. Missing parameters, an unknown session or an absent feature end
 * the request with at most a warning.
 */
package com.obrerex.magma.server;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.server.util.ImageUtils;
import com.obrerex.util.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class that effectively sends the media content back to the client
 */

public class MediaStreamerServlet extends HttpServlet {
	private static final long serialVersionUID = -6357652002746724453L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req,resp);
	}
	
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException {	
	    	// Stays 0 unless performance logging is on, so the clock is read only when the timing
	    	// will be reported.
	    	long stime = 0L;
	    	if(Logger.isPerfEnabled(MediaStreamerServlet.class)) {
	    		stime = System.currentTimeMillis();
	    	}
	    	
	    	String fid = req.getParameter("featureid");
	    	Session session = null;
	    	Feature feature = null;
	    	String ecosId = null;
	    	
	    	try{	    	
				ecosId = req.getParameter("ecosid");
				if(ecosId == null || fid == null)
					return;
				session  = SessionManager.getInstance().getSession(ecosId);
				if(session == null) {
					Logger.warn("The user session has become invalid, please refresh the link", MediaStreamerServlet.class);
					return;					
				}
				// The feature is keyed by featureid in the session's own table, so it must have
				// been put there before this request.
				feature = (Feature)session.get(fid);
				if(feature != null) {
					ImageUtils.write(resp, feature);
					
					if(Logger.isPerfEnabled(MediaStreamerServlet.class)) {
			    		long etime = System.currentTimeMillis();
						long time = etime - stime;
						// Integer division truncates: 2500 ms gives secs 2 and millisecs 2500.
						long secs = time/(1000L);
						StringBuffer buff = new StringBuffer();
						buff.append("Time taken to render image for feature = [").append(feature.getName()).append("], session = [").
						append(ecosId).append("] = secs [").append(secs).append("], millisecs = [").append(time).append("]");		
						Logger.perf(buff.toString(), MediaStreamerServlet.class);
			    	}
				}
				else{
					Logger.warn("The session has expired or feature [" + fid + "]is not available in session", 
										  MediaStreamerServlet.class);
				}
	    	}
			catch(Exception e){
				String excepMessage = ExceptionUtils.getStackTrace(e);
				// A client that disconnects mid-stream shows up as a ClientAbortException
				// somewhere in the trace, and it is dropped without an error log.
				if(excepMessage.indexOf("ClientAbortException:") >= 0){
					return;
				}
				Logger.error("Error occurred while fetching the image for the feature = [" + fid + "]", MediaStreamerServlet.class, e);
			}
			finally{			
				// Runs after success and failure alike, so each stored feature can be streamed
				// once. Session does not override remove, so no property-change event fires.
				if(session != null){
					session.remove(fid);
				}
			}
    }
}
