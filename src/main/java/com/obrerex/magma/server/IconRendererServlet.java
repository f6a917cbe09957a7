/*
 * Renders generated icons as images. GET is forwarded to doPost, which dispatches on the icontype
 * parameter. Only textcircle is handled: it draws the text parameter into a circle through
 * ImageUtils.drawCircle, straight onto the response stream.
 */
package com.obrerex.magma.server;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.ImageUtils;
import com.obrerex.util.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is dedicated to render custom icons. this set of icons can be rendered
 * by passing various request parameters to the method doPost 
 * 
 */

public class IconRendererServlet extends HttpServlet{

    public static final String PARAM_ICON_TYPE = "icontype";
    public static final String ICON_TYPE_TEXT_CIRCLE = "textcircle";
    public static final String PARAM_TEXT = "text";

    private static final long	serialVersionUID	= 3957020518784248363L;

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req, resp);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String iconType = req.getParameter(PARAM_ICON_TYPE);
        try {
            // The match ignores case, so TextCircle is accepted too.
            if(ICON_TYPE_TEXT_CIRCLE.equalsIgnoreCase(iconType))
                ImageUtils.drawCircle(req.getParameter(PARAM_TEXT), resp.getOutputStream());
            else
                throw new EHRuntimeException("paramter = [" + PARAM_ICON_TYPE + "] not defined");
        }
        catch(Exception e) {
            Logger.error("Error occurred while fetching the image for the icon type = [" + iconType + "]", IconRendererServlet.class, e);
            // A failed textcircle draw yields 500, while any other or missing icon type yields
            // 400. Nothing is sent if the image has already started streaming.
            if(!resp.isCommitted())
                resp.sendError(ICON_TYPE_TEXT_CIRCLE.equalsIgnoreCase(iconType) ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR : HttpServletResponse.SC_BAD_REQUEST);
        }
    }
}
