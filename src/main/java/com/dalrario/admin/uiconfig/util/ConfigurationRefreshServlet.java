package com.dalrario.admin.uiconfig.util;

import com.obrerex.util.Logger;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is used refresh the XmlArtifact configuration
 */
public class ConfigurationRefreshServlet extends HttpServlet {
    /**
     * This method is used to refresh the specific xml configuration
     *
     * @param request  Servlet request instance
     * @param response Servlet response instance
     * @throws javax.servlet.ServletException
     * @throws java.io.IOException
     */
    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,
            IOException {
        // Declared outside the try so the error log can still name the requested file.
        String xmlName = null;

        // Any failure is logged and the client gets an error status instead of the "success" line.
        try {
            xmlName = request.getParameter("xmlName");
            GenericConfigurationManager.getInstance().refresh(xmlName);
            response.getWriter().println("success");
        } catch (Exception e) {
            Logger.error(" Failed to  Refresh Configuration for " + xmlName + ": " + e,
                    ConfigurationRefreshServlet.class);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
}
