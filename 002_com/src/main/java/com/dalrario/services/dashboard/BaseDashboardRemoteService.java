/*
 * Renders a dashboard model through a renderer picked per request by class name. execute loads the
 * parameters through the superclass, resolves the xmldatatype parameter to an IXMLModelRenderer,
 * attaches the session user when possible, and returns renderModel's result, or null on any
 * failure.
 */
package com.dalrario.services.dashboard;

import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.renderer.IXMLModelRenderer;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;

import java.util.Map;

import javax.servlet.http.HttpSession;

public abstract class BaseDashboardRemoteService extends BaseRemoteService implements IDashboardRemoteService {

	public static final String PARAM_XML_DATA_TYPE = "xmldatatype";

	public Object execute(Map params) {
		
		super.initializeParam(params);
		
		Object object = null;
		IXMLModelRenderer xmlModelRenderer = null;

		// The parameter holds a fully qualified class name; when StringUtils.isNull reports it
		// empty, nothing is rendered and null is returned.
		String xmlRendererClass = (String) getParameter(PARAM_XML_DATA_TYPE);
		if (!StringUtils.isNull(xmlRendererClass)) {
			try {
				// The class is loaded without static initialization and instantiated only if it
				// implements IXMLModelRenderer; lookup or instantiation errors are just logged.
				Class<?> rendererClass = Class.forName(xmlRendererClass, false,
						Thread.currentThread().getContextClassLoader());
				Object rendererObj = IXMLModelRenderer.class.isAssignableFrom(rendererClass)
						? ReflectionUtils.getInstance(xmlRendererClass) : null;
				if (rendererObj instanceof IXMLModelRenderer) {
					xmlModelRenderer = (IXMLModelRenderer) rendererObj;
				}
			} catch (Exception e) {
				Logger.error("Could not find the renderer of for [" + xmlRendererClass
						+ "]", BaseDashboardRemoteService.class, e);
			}
		}

		// getSession(false) never creates a session, so callers without one render with no user
		// attached.
		HttpSession session = FlexContext.getHttpRequest().getSession(false);

		if (xmlModelRenderer != null) {
			try {
				if (xmlModelRenderer instanceof BaseXMLRenderImpl
						&& session != null) {
					UserBean userBean = (UserBean) session
							.getAttribute("stiUser");
					((BaseXMLRenderImpl) xmlModelRenderer)
							.setUserbean(userBean);
				}
				object = xmlModelRenderer.renderModel(getParameters());
			} catch (Throwable e) {
				// Failures are reported through sendFailedMessage and yield null; stop() runs only
				// when a renderer was found.
				sendFailedMessage();
			} finally {
				stop();
			}
		}

		return object;
	}

}
