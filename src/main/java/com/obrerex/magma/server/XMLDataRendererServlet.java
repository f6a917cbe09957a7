/*
 * Handles POST requests that render an XML model for a logged-in user. The xmldatatype parameter
 * selects the renderer, either as an IXMLModelRenderer class name or, failing that, as a data
 * model key mapped to one. The renderer receives the user bean and all request parameters, and its
 * model is either written as text or marshalled with Castor as application/xml. A missing user, a
 * missing renderer and any thrown error all produce an error XML body instead.
 */
package com.obrerex.magma.server;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.renderer.IXMLModelRenderer;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.security.bean.UserBean;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XMLDataRendererServlet extends BaseServlet {
    public static final String PARAM_XML_DATA_TYPE = "xmldatatype";
    private static final long serialVersionUID = 8871372688095798162L;

    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.doPost(request, response);
        ServerUtils.setContentEncodingType(request, response);
        IXMLModelRenderer renderer = null;
        String xmlDataType = request.getParameter(PARAM_XML_DATA_TYPE);
        try {
            UserBean userBean = getUserBean(request);
            if (userBean == null) {
                throw new EHRuntimeException("The user session has become invalid or the user has not logged in with valid credentials");
            }
            if (!StringUtils.isNull(xmlDataType)) {
                Object instance = null;
                try {
                    // Loads the class without initializing it, through the context class loader,
                    // so only a class that implements IXMLModelRenderer gets instantiated. A class
                    // that loads but does not implement it leaves renderer null and never reaches
                    // the key fallback.
                    Class rendererClass = Class.forName(xmlDataType.trim(), false,
                            Thread.currentThread().getContextClassLoader());
                    if (IXMLModelRenderer.class.isAssignableFrom(rendererClass)) {
                        instance = ReflectionUtilsWrapper.getInstance().getInstance(xmlDataType);
                    }
                    if (instance instanceof IXMLModelRenderer) {
                        renderer = (IXMLModelRenderer)instance;
                    }
                } catch (Exception ignore) {
                    // the parameter may be a data model key instead of a renderer class name
                    String rendererClassName = DataModelsCacheHelper.getXMLDataRendererType(xmlDataType);
                    // Reached when the text does not load as a class, so the same text is looked
                    // up as a data model key; a null or blank mapping leaves renderer null.
                    if (!StringUtils.isNull(rendererClassName)) {
                        instance = ReflectionUtilsWrapper.getInstance().getInstance(rendererClassName);
                        if (instance instanceof IXMLModelRenderer) {
                            renderer = (IXMLModelRenderer)instance;
                        }
                    }
                }
            }
            Object model = null;
            if (renderer != null) {
                if (renderer instanceof IXMLModelRenderer) {
                    renderer.setUserbean(userBean);
                }
                // renderModel is called only for BaseXMLRenderImpl subclasses; for any other
                // renderer the model stays null and the response is closed with an empty body.
                if (renderer instanceof BaseXMLRenderImpl) {
                    model = renderer.renderModel(ServerUtils.getAllRequestParameters(request, getLanguageCharSet(request)));
                }
                if (model != null) {
                    response.setContentType("application/xml");
                    setResponseHeaders(response);
                    // A StringBuffer is turned into a String so it is written as it is; any other
                    // model type is marshalled to XML by Castor.
                    if (model instanceof StringBuffer) {
                        model = model.toString();
                    }
                    if (model instanceof String) {
                        response.getWriter().write((String)model);
                        response.getWriter().flush();
                    } else {
                        CastorUtils.marshal(response.getWriter(), model, true);
                    }
                }
                response.getWriter().close();
            } else {
                response.getWriter().write(BaseXMLRenderImpl.buildErrorXml("Renderer not found for the key [" + xmlDataType + "]"));
            }
        } catch (Throwable e) {
            Logger.error("Exception occurred while rendering the model = [" + renderer + "] for [" + xmlDataType + "]", XMLDataRendererServlet.class, e);
            String errorMessage = null;
            // Prefers the root-cause message and falls back to the root cause's toString when that
            // message is null; the text is escaped before it goes into the error XML.
            if ((errorMessage = ExceptionUtils.getEHStackRootCauseMessage(e)) == null) {
                errorMessage = ExceptionUtils.getEHStackRootCause(e).toString();
            }
            response.getWriter().write(BaseXMLRenderImpl.buildErrorXml(XmlTag.escape(errorMessage)));
        } finally {
            response.getWriter().flush();
        }
    }
}
