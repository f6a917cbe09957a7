/*
 * Serves the entry page before login by always forwarding to the loginFailure mapping after
 * attaching any startup problems. An invalid license adds license.invalid and, when fatal
 * notification is configured, fires a LICENSE_ERROR system event. A failed database connection
 * adds db.connection.err.
 */
package com.dalrario.security.action;

import com.obrerex.magma.server.InitializerServlet;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.LicenseUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;
import com.dalrario.web.common.action.BaseAction;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WelcomeAction extends BaseAction implements ILoginConstants {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        // Unlike in LoginAction, the license and database checks are independent here, so both
        // messages can appear together.
        if (!LicenseUtils.isLicenseValid()) {
            if (AdminConfigUtils.isFatalNotificationRequired()) {
                SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.LICENSE_ERROR.toString(),
                        "STAS license has expired, Please update your license or contact support ", "SystemEventsAlert",
                        WelcomeAction.class, new Date()));
            }
            addBusinessError(SECURITRY_INVALID_LICENSE, request);
        } 
        // check the database connection
        if (! InitializerServlet.hasDatabaseConnectedSuccessfully()) {
            addBusinessError(DATABASE_CONNECTION_FAILED, request);
        }
        // The forward is the same whether or not errors were added; the target page shows whatever
        // messages were attached.
        return mapping.findForward(FORWARD_LOGIN_FAILURE);        
    }
}
