/*
 * Turns request parameters into chart content and then into the string a subclass writes back.
 * handleFusionChartRendering gathers every request parameter into a map and passes it to a new
 * FCRendererController, keeping the result only when it is a String or StringBuffer.
 * validateAndFilterResponse then escapes ampersands, or substitutes a fixed error XML when the
 * content is null or blank, so a caller that chains the two always gets a body.
 */
package com.dalrario.renderer.action;

import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.dalrario.magma.renderer.controller.FCRendererController;
import com.dalrario.web.common.action.BaseAction;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;

public class DashboardDataRendererBaseAction extends BaseAction {

    protected String handleFusionChartRendering(ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String response1 = null;

        Map params = ServerUtils.getAllRequestParameters(request, null);
        if(params != null) {
            FCRendererController rendererController = new FCRendererController();
            // Any other result type, null included, leaves response1 null.
            Object returnObj = rendererController.generateChartContent(params);
            if(returnObj instanceof String){
                response1 = (String)returnObj;
            } else if(returnObj instanceof StringBuffer) {
                response1 = returnObj.toString();
            }
            // A null here covers both an unexpected return type and a null result, and the whole
            // parameter map is logged to show what was asked for.
            if(response1 == null){
                Logger.error("Failed to build content for RenderType: " + params, DashboardDataRendererBaseAction.class);
            }
        } else {
            Logger.error( "Insufficient input parameters to generate data: ", DashboardDataRendererBaseAction.class);
        }

        return response1;
    }

    private String getDefaultResponseForFailedRenderering() {
        StringBuffer response = new StringBuffer("<xml><error>Failed to render the required content</error></xml>");
        return response.toString();
    }

    /**
     * Every '&' is escaped, so "a&b" becomes "a&amp;b". Null or whitespace-only input returns the
     * fixed error XML instead.
     */
    protected String validateAndFilterResponse(String xml) {
        String responseString = null;
        if(xml != null && xml.trim().length() > 0) {
            // Every '&' is replaced, so input that already holds an entity such as "&lt;" comes
            // out as "&amp;lt;".
            responseString = xml.replaceAll("&","&amp;");
        } else {
            responseString = getDefaultResponseForFailedRenderering();
        }
        return responseString;
    }
}
