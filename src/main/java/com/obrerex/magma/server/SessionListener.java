/*
 * Reacts to HTTP session lifecycle events. When an HTTP session is destroyed, it updates audit
 * info if a user is stored in the session. It then closes every ecosystem session whose guid the
 * HTTP session listed under Session.ECOSYSTEM_SESSIONS, destroying each one's canvas first.
 * Creation, activation and passivation are only logged.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.Logger;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.utils.AuditUtils;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * The listener that will listen for the session created and session destroyed
 * activity
 * 
 * 
 */
public class SessionListener  implements HttpSessionListener, HttpSessionActivationListener{
	
	
	public void sessionCreated(HttpSessionEvent event) {
		if(Logger.isInfoEnabled(SessionListener.class)){
			Logger.info("Session [" + event.getSession().getId() + "] has been created", SessionListener.class);
		}
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		if(session != null){
			// The audit update runs only when the "stiUser" attribute is set, and it is keyed by
			// the HTTP session id.
			UserBean user = (UserBean)session.getAttribute("stiUser");
			if(user != null){
				AuditUtils.updateUserAuditInfo(session.getId());
			}
		}
		destroyEcosystemSessions(event.getSession());		
		if(Logger.isInfoEnabled(SessionListener.class)){
			Logger.info("Session [" + event.getSession().getId() + "] has been destroyed", SessionListener.class);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void destroyEcosystemSessions(HttpSession session) {
		if(session != null) {
			try {
				// Session fills this list when an ecosystem session or a child session is tied to
				// this HTTP session.
				List<String> ecosystemsessions = (List<String>)session.getAttribute(Session.ECOSYSTEM_SESSIONS);
				if(ecosystemsessions != null) {
					Iterator<String> iter = ecosystemsessions.iterator();
					ArtifactCanvas canvas = null;
					
					while(iter.hasNext()) {
						String sessionId = iter.next();						
						// Each canvas is destroyed before its session is closed through
						// SessionManager.
						canvas = ArtifactUtils.getCanvas(sessionId);
						if(canvas != null){
							canvas.destroy();
						}						
						SessionManager.getInstance().closeSession(sessionId);
						if(Logger.isInfoEnabled(SessionListener.class)){
							Logger.info("Ecosytstem session [" + sessionId + "] has been destroyed", SessionListener.class);
						}

					}
				}
			} finally {
				// Removed even when closing a session throws, so the list does not outlive this
				// pass; any such exception still propagates after the removal.
				session.removeAttribute(Session.ECOSYSTEM_SESSIONS);
			}
		}
	}

	public void sessionDidActivate(HttpSessionEvent event) {
		if(Logger.isInfoEnabled(SessionListener.class)){
			Logger.info("Session [" + event.getSession().getId() + "] has been activated", SessionListener.class);
		}
	}

	public void sessionWillPassivate(HttpSessionEvent event) {
		if(Logger.isInfoEnabled(SessionListener.class)){
			Logger.info("Session [" + event.getSession().getId() + "] will be passivated", SessionListener.class);
		}
		
	}

}
