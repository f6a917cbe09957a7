/*
 * Builds GeoCanvas objects that carry log output back to the client. getErrorLogCanvas returns a
 * canvas holding one screen feature named "Log" with a logger description renderer. The
 * getErrorMessageCanvas overloads return canvases flagged for update whose logs are all severity
 * 'E'. Those logs come from a throwable's root-cause stack trace, or from a session's execution
 * logs plus an optional message, or from a session-invalid notice.
 */
package com.obrerex.magma.server.util;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.ScreenCanvasFeature;
import com.obrerex.magma.models.util.ApplicationLog;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.util.StringUtils;

public class LoggerDashboardUtils {

    private static final String NAME = "Log";
    public static final String MESSAGE_SESSION_INVALID = "The user session has become invalid, please refresh the link";

    public static GeoCanvas getErrorLogCanvas(String caller, double angle, String geographicTile) {
        GeoCanvas canvas = new GeoCanvas();
        ScreenCanvasFeature feature = new ScreenCanvasFeature(canvas);
        feature.setName(NAME);
        feature.setDescriptionRenderer(DescriptionUtils.getLoggerDescriptionRenderer(NAME, null, -1, null,
        		caller, angle, false, geographicTile, null));
        return canvas;
    }
    
    public static GeoCanvas getErrorMessageCanvas(Throwable th) {
    	GeoCanvas canvas = new GeoCanvas();
    	canvas.setUpdate(true);
    	ApplicationLog log = new ApplicationLog();
    	log.severity = 'E';
    	log.message = ExceptionUtils.getRootCauseStackTrace(th);
    	canvas.addLog(log);
    	return canvas;
    }
    
    public static GeoCanvas getErrorMessageCanvas(String sessionId, String lockID, String lockIconId, String errorMessage) {
    	GeoCanvas canvas = new GeoCanvas();
		canvas.setUpdate(true);
		
		// Whether the session is found decides the path: a known session yields its logs, and an
		// unknown one yields only the session-invalid message naming the lock ids.
		Session session = SessionManager.getInstance().getSession(sessionId);
		MessageLog[] executionLogs = null;
		if (session != null) {
			executionLogs = session.getLog();
			
			// A null log array is treated as empty, so a valid session with no logs and no
			// errorMessage produces a canvas with no entries.
			int length = (executionLogs == null) ? 0 : executionLogs.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					ApplicationLog log = new ApplicationLog();
					log.severity = 'E';
					log.message = executionLogs[i].getDetailedMessage();
					canvas.addLog(log);
				}
			}
			
			// The caller's message is added after the session's logs, and only when
			// StringUtils.isNull reports it as not empty.
			if (!StringUtils.isNull(errorMessage)) {
				ApplicationLog log = new ApplicationLog();
				log.severity = 'E';
				log.message = errorMessage;
				canvas.addLog(log);
			}
		} else {
			ApplicationLog log = new ApplicationLog();
			log.severity = 'E';
			// For lockID "L1" and lockIconId "I2", the message ends with "for [ L1-> I2]".
			log.message = MESSAGE_SESSION_INVALID + " for [ " + lockID + "-> " + lockIconId +"]";
			canvas.addLog(log);
		}
		
		return canvas;
    }
}
