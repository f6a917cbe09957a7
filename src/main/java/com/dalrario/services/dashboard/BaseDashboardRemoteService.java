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

/**
 * Base dashboard service object to handle incoming request messages.
 * 
 * 
 */
public abstract class BaseDashboardRemoteService extends BaseRemoteService implements IDashboardRemoteService {

    /**
     * This property contains the fully qualified class name of the renderer
     * used by the dataservice.
     */
    public static final String PARAM_XML_DATA_TYPE = "xmldatatype";

    /**
     * Execute the send command.
     * 
     * @param initParams the init parameters.
     * 
     * @return the return parameters.
     */
    public Object execute(Map initParams) {

        // The incoming map replaces any earlier one rather than being merged, and it must be in
        // place before the renderer class name is read from it.
        super.initializeParam(initParams);

        Object returnValue = null;
        IXMLModelRenderer xmlGenerator = null;

        // This is the fully qualified name of an IXMLModelRenderer. If it is absent or empty,
        // nothing is rendered and execute returns null.
        String generatorClsName = (String) this.getParameter(PARAM_XML_DATA_TYPE);

        /* load the generator class */
        if (!StringUtils.isNull(generatorClsName)) {
            try {
                // The type is checked before instantiation so that a class which is not a renderer
                // is never constructed or statically initialised.
                if (isRendererClass(generatorClsName)) {
                    xmlGenerator = (IXMLModelRenderer) ReflectionUtils.getInstance(generatorClsName);
                } else {
                    Logger.error("Could not find the renderer [" + generatorClsName + "]",
                            BaseDashboardRemoteService.class);
                }
            } catch (Exception exp) {
                // Instantiation failures are only logged. The renderer stays null, so execute
                // returns null without calling stop.
                Logger.error("Could not find the renderer [" + generatorClsName + "]", BaseDashboardRemoteService.class,
                        exp);
            }
        }

        // getSession(false) never creates a session. Without one, the renderer gets no user bean.
        HttpSession httpSession = FlexContext.getHttpRequest().getSession(false);
      
        if (xmlGenerator != null) {
            try {
                if (xmlGenerator instanceof BaseXMLRenderImpl && httpSession != null) {
                    UserBean userBean = (UserBean) httpSession.getAttribute("stiUser");
                    ((BaseXMLRenderImpl) xmlGenerator).setUserbean(userBean);
                }
                // The renderer receives the whole parameter map, including the renderer class name
                // entry.
                returnValue = xmlGenerator.renderModel(this.getParameters());
            } catch (Throwable throwable) {
                // Any Throwable from rendering yields a null return value. stop runs in either
                // case, but only once a renderer was created.
                this.sendFailedMessage();
            } finally {
                this.stop();
            }
        }
        return returnValue;
    }

    /**
     * Check, without initializing it, that the named class is a model renderer.
     * 
     * @param clsName the fully qualified class name.
     * 
     * @return true if the class exists and implements IXMLModelRenderer.
     */
    private static boolean isRendererClass(String clsName) {
        try {
            // The context class loader is tried first so that classes visible to the calling
            // thread are found. The class's own loader is the fallback when the thread has none.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = BaseDashboardRemoteService.class.getClassLoader();
            }
            // Passing false loads the class without running its static initializers.
            Class cls = Class.forName(clsName, false, loader);
            return IXMLModelRenderer.class.isAssignableFrom(cls);
        } catch (ClassNotFoundException exp) {
            // A missing class, or one that cannot be linked, counts as not a renderer instead of
            // propagating.
            return false;
        } catch (LinkageError err) {
            return false;
        }
    }
}
