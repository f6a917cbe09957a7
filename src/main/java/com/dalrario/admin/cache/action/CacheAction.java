/*
 * Handles the cache admin form by branching on the btnRadioCache parameter. cachePage only routes
 * to the cache home page, clearKey clears the single cache named by cmbCacheKey, and clearAll
 * empties every cache through CacheUtils. Every path ends by storing a boolean success flag and an
 * error message in the request and forwarding by name.
 */
package com.dalrario.admin.cache.action;

import com.obrerex.magma.server.admin.CacheUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CacheAction extends BaseAction {
    private static final String ERROR_WHILE_CLEARING_CACHE = "Error while clearing cache ";
    private static final String FAILURE = "failure";
    private static final String BTN_RADIO_CACHE = "btnRadioCache";
    private static final String CACHE_PAGE = "cachePage";
    private static final String TO_CACHE_HOME = "toCacheHome";
    private static final String CLEAR_KEY = "clearKey";
    private static final String CMB_CACHE_KEY = "cmbCacheKey";
    private static final String SUCCESS = "success";
    private static final String CLEAR_ALL = "clearAll";
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String CLEARED = "Cleared";
    private static final String CACHE = "cache";
    private static final String CLEARED_ALL_CACHE = "Cleared all cache";
    private static final String DISPLAY_CACHE_MAIN_PAGE = "Display cache main page";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Starts as failure, and stays that way for an unknown button value, a blank key, or any
        // exception thrown before a branch sets another forward.
        String forward = FAILURE;
        boolean result = false;
        String error = null;
        String btnNumber = null;

        try {
            btnNumber = request.getParameter(BTN_RADIO_CACHE);

            // A missing btnRadioCache parameter makes this call throw a NullPointerException,
            // which the catch below turns into the failure forward with its message.
            if (btnNumber.equals(CACHE_PAGE)) { //Display main page
                forward = TO_CACHE_HOME;

                // Checking the level first avoids building the log text when debug is off.
                if (Logger.isDebugEnabled(CacheAction.class)) {
                    Logger.debug(DISPLAY_CACHE_MAIN_PAGE, CacheAction.class);
                }

            } else if (btnNumber.equals(CLEAR_KEY)) { //Clear selected key from dropdown
                String key = request.getParameter(CMB_CACHE_KEY);
                if (!StringUtils.isNull(key)) {
                    // forward and result are set only after clearing, so a failing clear leaves
                    // them at failure and false.
                    CacheUtils.clear(key);
                    result = true;
                    forward = SUCCESS;
                    if (Logger.isDebugEnabled(CacheAction.class)) {
                        Logger.debug(CLEARED + " " + key + " " + CACHE + " ", CacheAction.class);
                    }
                }
            } else if (btnNumber.equals(CLEAR_ALL)) { //Clear all cache
                CacheUtils.clearAll();
                forward = SUCCESS;
                result = true;
                if (Logger.isDebugEnabled(CacheAction.class)) {
                    Logger.debug(CLEARED_ALL_CACHE + " ", CacheAction.class);
                }
            }
        } catch (Exception e) {
            Logger.error(ERROR_WHILE_CLEARING_CACHE, CacheAction.class, e);
            error = e.getLocalizedMessage();
        }

        // success is also false on the cachePage path, since only the clearing branches set it;
        // errorMessage stays null unless an exception was caught.
        request.setAttribute(SUCCESS, result);
        request.setAttribute(ERROR_MESSAGE, error);

        return mapping.findForward(forward);
    }
}
