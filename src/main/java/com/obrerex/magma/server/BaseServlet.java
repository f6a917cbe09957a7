package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.ArtifactDataBean;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base servlet to provide common functionality to all the servlets.
 */
public class BaseServlet extends HttpServlet
{
    private static final String HEADER_CACHE_CONTROL = "Cache-Control";
    private static final String HEADER_PRAGMA = "Pragma";
    private static final String HEADER_DATE = "Date";
    private static final String HEADER_EXPIRES = "Expires";

    private static final String HEADER_VALUE_NO_CACHE = "no-cache";
    private static final String HEADER_VALUE_NO_STORE = "no-store";

    protected static final String MESSAGE_ECOSYSTEM_SESSION_TIMEOUT =
                "The ecosystem session has become invalid, please refresh the link";
    protected static final String MESSAGE_USER_SESSION_TIMEOUT =
                "The user session has become invalid or the user has not logged in with valid credentials";

    private static final long serialVersionUID = -2158379957612656229L;

    /**
     * Default do get method supported by all servlets.
     *
     * @param request The HTTP servlet request.
     * @param response The HTTP servlet response.
     * @throws ServletException if there is any servlet exception.
     * @throws IOException if there is any IO error occurs.
     */
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException
    {
        doPost(request, response);
    }

    /**
     * Default do post method supported by all servlets.
     *
     * @param request The HTTP servlet request.
     * @param response The HTTP servlet response.
     * @throws ServletException if there is any servlet exception.
     * @throws IOException if there is any IO error occurs.
     */
    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException
    {
        ServerUtils.initializeBaseUrls(request, getServletContext());
    }

    /**
     * Method to get the user bean from session or does a server side login.
     *
     * This method would do a server side login only if the user bean is not
     * available in the session.
     *
     * @param request The HTTP servlet request.
     * @return The user bean.
     */
    protected UserBean getUserBean(final HttpServletRequest request)
    {
        final HttpSession session = request.getSession(false);
        UserBean userBean = null;

        if (session != null)
        {
            userBean = (UserBean)session.getAttribute("stiUser");
        }

        if (userBean == null)
        {
            try
            {
                final String loginId = request.getParameter("login");
                final String encryptedPassword = request.getParameter("encryptedPassword");
                String password = null;

                if (!StringUtils.isNull(encryptedPassword))
                {
                    password = SecurityDBUtils.getDecreptedPassword(encryptedPassword);
                }
                else
                {
                    password = request.getParameter("password");
                }

                if (!StringUtils.isNull(loginId) && !StringUtils.isNull(password))
                {
                    final int languageId = StringUtils.getInt(request.getParameter("languageId"));
                    JAASUser user = null;

                    if ("KRB_LDAP".equals(
                          JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType())
                          && loginId.equals(request.getRemoteUser()))
                    {
                        user = STISecurityManager.getInstance().getSSOSignedUserDetails(loginId, languageId);
                    }
                    else
                    {
                        user = STISecurityManager.getInstance().getUserDetails(loginId, password, languageId);

                    }

                    if (user != null)
                    {
                        userBean = user.getUserBean();
                    }

                    if (session != null && userBean != null)
                    {
                        session.setAttribute("stiUser", userBean);
                    }
                }
            }

            catch (Throwable exception)
            {
                Logger.error("Error [" + exception.getLocalizedMessage()
                        + "] occurred while fetching the user bean", BaseServlet.class, exception);
            }
        }

        return userBean;
    }

    /**
     * Method to get the artifact data bean from the user bean.
     *
     * @param request The http servlet request.
     * @return The artifact data bean.
     */
    protected ArtifactDataBean getArtifactDataBean(final HttpServletRequest request)
    {
        final UserBean userBean = getUserBean(request);

        return userBean != null ? userBean.getArtifactDataBean() : null;
    }

    /**
     * Method to set the response headers.
     *
     * @param response The http servlet response.
     */
    protected void setResponseHeaders(final HttpServletResponse response)
    {
        setResponseHeaders(response, true);
    }

    /**
     * Method to set the response headers.
     *
     * @param response The http servlet response.
     * @param noCache if true and HTTPS is not enabled, the Cache-Control header is set as no-cache, else it is omitted.
     */
    protected void setResponseHeaders(final HttpServletResponse response, final boolean noCache)
    {
        if (noCache && !ServerUtils.isHttpsEnabled())
        {
            response.setHeader(HEADER_CACHE_CONTROL, HEADER_VALUE_NO_CACHE);
        }

        response.setHeader(HEADER_PRAGMA, HEADER_VALUE_NO_STORE);
        response.setDateHeader(HEADER_DATE, System.currentTimeMillis());
        response.setDateHeader(HEADER_EXPIRES, -1);
    }


    /**
     * Method to get the artifact layer.
     *
     * @param canvasName The canvas name.
     * @param layerName The layer name.
     * @return The artifact layer.
     */
    protected IArtifactLayer getArtifactLayer(final String canvasName, final String layerName)
    {
        if (!StringUtils.isNull(layerName))
        {
            final ArtifactCanvas canvas = getCanvas(canvasName);

            if (canvas != null)
            {
                return canvas.getLayer(layerName);
            }
        }

        return null;
    }

    /**
     * Method to get an artifact canvas.
     *
     * @param canvasName The canvas name.
     * @return The canvas.
     */
    protected ArtifactCanvas getCanvas(final String canvasName)
    {
        if (!StringUtils.isNull(canvasName))
        {
            return ArtifactUtils.getCanvas(canvasName);
        }

        return null;
    }



    /**
     * Method to get the ecosystem session.
     *
     * @param ecosid The ecosid.
     * @return The session.
     */
    protected Session getSession(final String ecosid)
    {
        if (ecosid != null)
        {
            return SessionManager.getInstance().getSession(ecosid);
        }

        return null;
    }

    /**
     * Method to get the language char set.
     *
     * @param request The HTTP servlet request.
     * @return the language char set.
     */
    protected String getLanguageCharSet(final HttpServletRequest request)
    {
        final UserBean userBean = getUserBean(request);

        return userBean == null ? null : userBean.getLanguageCharSet();
    }
}
