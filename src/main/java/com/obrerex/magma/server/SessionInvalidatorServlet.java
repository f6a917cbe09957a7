/*
 * Runs a daemon timer that closes every ecosystem session idle longer than the configured
 * invalidate time, destroying its canvas first. The timer fires at a fixed rate starting at init.
 * It is static and shared by all instances; destroy cancels it and sets it to null, and a later
 * init creates a new one.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.Logger;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Servlet that periodically closes idle ecosystem sessions
 */
public class SessionInvalidatorServlet extends BaseServlet {

	private static final int DEFAULT_INTERVAL_IN_MINUTES = 30;
	
	/**
	 * A daemon timer, so its thread alone does not keep the JVM running.
	 */
	private static Timer sessionHandlerTimer = new Timer(true);
	
	private static final long serialVersionUID = -6788479005380813717L;

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		long interval = AdminConfigUtils.getSessionHandlerTimeInterval();
		// A configured value of 0 or less falls back to 30 minutes.
		if(interval <= 0){
			interval = DEFAULT_INTERVAL_IN_MINUTES;
		}
		
		if(Logger.isInfoEnabled(SessionHandlerServlet.class)){
			Logger.info("Initializing the session Handler timer ", SessionInvalidatorServlet.class);
		}
		
		if(sessionHandlerTimer == null){
			sessionHandlerTimer = new Timer(true);
		}
		// The interval is in minutes: 30 becomes 30 * 60 * 1000 = 1,800,000 ms between runs, and
		// the first run starts at once.
		sessionHandlerTimer.scheduleAtFixedRate(new SessionInvalidator(), new Date(System.currentTimeMillis()), interval * 60 * 1000);
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy() {
		super.destroy();
		
		if(sessionHandlerTimer != null){
			sessionHandlerTimer.cancel();
			if(Logger.isInfoEnabled(SessionHandlerServlet.class)){
				Logger.info("Cancelled the Session Handler timer [" + new Date() + "]", SessionHandlerServlet.class);
			}
			sessionHandlerTimer = null;
		}
	}

	static class SessionInvalidator extends TimerTask {

		@Override
		public void run() {
			
			try{
				
				if(Logger.isInfoEnabled(SessionHandlerServlet.class)){
					Logger.info("SessionInvalidator - Start ["+ new Date() +"]" , SessionInvalidatorServlet.class);
				}
				// The invalidate time is configured in minutes, and the long literal keeps the
				// product in long arithmetic; e.g. 20 gives 1,200,000 ms.
				invalidateIdleSessions(AdminConfigUtils.getSessionInvalidateTime() * 60000L);
				if(Logger.isInfoEnabled(SessionHandlerServlet.class)){
					Logger.info("SessionInvalidator - End ["+ new Date() +"]", SessionInvalidatorServlet.class);
				}
			
			}catch(Exception e){
				Logger.error("Error occured while performing AutoDiscovery ", SessionInvalidatorServlet.class, e);
			}
		}
		
		private void invalidateIdleSessions(long invalidatetime){
			synchronized(sessionHandlerTimer){
				
				// The array of ids is taken once at the start, so sessions created during the
				// sweep wait for the next run.
				String[] sessions = SessionManager.getInstance().getSessionIds();
				int count = (sessions == null ? 0 : sessions.length);
				long ltime, ctime;
				ltime = ctime = 0;
				
				for(int index = 0; index < count; index++){
					
					// A new Session built from the id equals the stored one, because Session
					// equality is by guid, so it serves as the lookup key.
					Session session = SessionManager.getInstance().getSession(new Session(sessions[index]));
					
					ltime = session.getLastAccessedTime().getTime();
					long diff = ((System.currentTimeMillis() - ltime));
					// Idle time is now minus the last access. With a 1,200,000 ms limit, for
					// example, a session last touched 25 minutes ago (1,500,000 ms) is closed.
					if(diff > invalidatetime){
						ArtifactCanvas canvas = ArtifactUtils.getCanvas(session);
						if(canvas != null){
							canvas.destroy();
						}
						SessionManager.getInstance().closeSession(session);
					}
				}
			}
		}
	}
}
