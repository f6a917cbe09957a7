/*
 * Turns the message log of the session named by the "ecosid" parameter into a Messageslog model,
 * with one Messagelog entry per logged message holding an icon URL, message, detailed message and
 * time. An unknown session yields a single type 4 entry telling the user the session is invalid.
 * Any exception while reading the log is logged, and the model built so far is returned, so
 * callers never see the failure.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.magma.log.model.Messagelog;
import com.obrerex.magma.log.model.Messageslog;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.MessageLog;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;

import java.util.Map;

public class LogMessagesXMLRenderer extends BaseXMLRenderImpl {

    private static final String IMAGE_PREFIX = "/images/portal/logimage";
    private static final String IMAGE_GIF_EXT = ".gif";
    private static final String INVALID_SESSION_MESSAGE =
            "The user session has become invalid, Please refresh the parent network link";

    public Object renderModel(Map params) {
        String sessionId = (String) params.get("ecosid");
        Messageslog logmessageslog = new Messageslog();
        try {
            Session session = SessionManager.getInstance().getSession(sessionId);
            MessageLog[] messages = null;
            if (session == null) {
                messages =
                        new MessageLog[] { new MessageLog(4, INVALID_SESSION_MESSAGE,
                                INVALID_SESSION_MESSAGE, null, null) };
            } else {
                messages = session.getLog();
            }
            // A null log from the session is treated as empty, giving a model with no entries.
            int count = messages == null ? 0 : messages.length;
            Messagelog logmessage = null;
            String baseURL = ServerUtils.getServerBaseUrl();
            for (int index = 0; index < count; index++) {
                logmessage = new Messagelog();
                // The icon URL is built from the message type; for a type 4 message it is the
                // server base URL followed by /images/portal/logimage4.gif.
                logmessage.setTypeicon(baseURL + IMAGE_PREFIX + messages[index].getType() + IMAGE_GIF_EXT);
                logmessage.setMessage(messages[index].getMessage());
                logmessage.setDetailedmessage(messages[index].getDetailedMessage());
                logmessage.setTime(messages[index].getTime());
                logmessageslog.addMessagelog(logmessage);
            }
        } catch (Exception e) {
            Logger.error("Error occurred while rendering logmessages for session = [" + sessionId + "]",
                    LogMessagesXMLRenderer.class, e);
        }
        return logmessageslog;
    }

    public Class getModelType() {
        return Messageslog.class;
    }
}
