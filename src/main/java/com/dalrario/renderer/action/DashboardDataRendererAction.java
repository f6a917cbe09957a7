package com.dalrario.renderer.action;

import com.obrerex.util.Logger;
import com.dalrario.magma.renderer.IDashboardRendererConstants;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DashboardDataRendererAction extends DashboardDataRendererBaseAction {
    /**
     * This is the main action called from the Struts framework.
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request (if any).
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     */

    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {
        // The content type is set before getWriter, because a charset set after the writer is
        // obtained does not change its encoding.
        response.setContentType("application/xml");
        PrintWriter out = response.getWriter();
        // The filter never returns null: null or blank output becomes the error XML, so the client
        // always receives an XML body.
        String xml = validateAndFilterResponse(processForDataRenderer(form, request, response));
        if (xml != null) {
            out.write(xml);
        }
        // Returning null tells Struts not to forward, since the body has already been written to
        // the response.
        return null; // No destination - response already rendered
    }

    private String processForDataRenderer(ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String xml = null;
        String renderType= request.getParameter("datarenderertype");
        // A request with no datarenderertype is treated as a fusion chart request, not as an
        // error.
        if (renderType == null) {
            // If renderer type is missing, we will assume fusion charts for default type
            Logger.warn("Renderer type is missing, hence setting to default ", DashboardDataRendererAction.class);
            renderType = IDashboardRendererConstants.RENDERER_TYPE.FUSION_CHART.description();
        }
        // The type is compared case-insensitively. Any type other than fusion chart leaves xml
        // null, which later becomes the error XML.
        if (renderType.equalsIgnoreCase(IDashboardRendererConstants.RENDERER_TYPE.FUSION_CHART.description())) {
            xml = handleFusionChartRendering(form, request, response);
        }
        return xml;
    }
}
