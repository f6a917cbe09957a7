/*
 * Guards each request to the web application. Logout and welcome URLs are routed directly, and
 * configured exclude patterns pass through. Any other request passes only when a user bean can be
 * found or created through a server-side login. init reads the exclude patterns once, and doFilter
 * relies on it having run because it reads filterConfig and those patterns. A rejected request
 * loses its session and gets either a forward to a login page or an immediate error body whose
 * format depends on the servlet prefix.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.utils.AuditUtils;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filter to intercept the user requests.<br>
 * <p>
 * Reason for this: We need to be sure that all <br>
 * 'fresh' requests are authenticated. Only on
 * the successful authentication of a 'fresh' user request: <br>
 * 1. A user bean is set into the session <br>
 * <p>
 * However, once a user is logged in, there are number of scenarios to be handled.<br>
 * All requests from a user should be 'Authenticated requests'<br>
 * The session has become invalid for some reason.
 *
 */
public class AuthenticationFilter implements Filter
{
    private static final String PARAM_EXCLUDE_URL_PATTERNS = "excludeURLPatterns";

    private FilterConfig filterConfig = null;

    /**
     * Patterns that bypass authentication; it stays null when the init parameter is absent or
     * empty, and then no URL is excluded.
     */
    private String[] excludeURLPatterns = null;

    /**
     * API to initialize the filter.
     *
     * @param filterConfig
     *            The filter config object.
     * @throws ServletException
     *             if any error occurs.
     */
    public void init(final FilterConfig filterConfig) throws ServletException
    {
        this.filterConfig = filterConfig;

        final String excludePatterns = filterConfig.getInitParameter(PARAM_EXCLUDE_URL_PATTERNS);

        if (!StringUtils.isNull(excludePatterns))
        {
            // Dots are escaped before splitting, so a dot in a configured pattern reaches
            // StringUtils.matchPattern as an escaped dot; for example, .css becomes \.css.
            excludeURLPatterns = StringUtils.split(excludePatterns.replace(".", "\\."));
        }
    }

    /**
     * Filter method that supports the filter chain.
     *
     * @param req
     *            The servlet request.
     * @param res
     *            The servlet response.
     * @param filterChain
     *            The filter chain.
     * @exception IOException
     *                if any error occurs.
     * @exception ServletException
     *                if any error occurs.
     */
    public void doFilter(final ServletRequest req
                        ,final ServletResponse res,
            final FilterChain filterChain) throws IOException, ServletException
    {
        boolean valid = false;

        if (req instanceof HttpServletRequest)
        {
            final HttpServletRequest request = (HttpServletRequest)req;
            final HttpServletResponse response = (HttpServletResponse)res;

            // Base URLs are set up on every request, before any routing decision, in the same way
            // BaseServlet.doPost does.
            ServerUtils.initializeBaseUrls(request, filterConfig.getServletContext());

            // Looks up the session without creating one, so null here means the caller has no
            // session yet.
            final HttpSession session = request.getSession(false);

            String url = request.getRequestURI();
            String queryString = request.getQueryString();
            queryString = queryString == null ? "" : "?" + queryString;

            String urllog = url + queryString;

            request.getParameter("requestFrom");

            if (url != null)
            {
                final String contextPath = request.getContextPath() + "/";

                // A request for the bare context root, such as /app/ with context path /app, goes
                // straight to /sti.jsp without any authentication check.
                if (url.equals("") || url.equals(contextPath))
                {
                    dispatchRequest("/sti.jsp", request, response);

                    return;
                }
                else
                {
                    // From here on, url is relative to the context path; for example,
                    // /app/mobile/logout.do becomes /mobile/logout.do, which is what the suffix,
                    // prefix and pattern checks below compare against.
                    url = url.substring(request.getContextPath().length());
                }
            }

            if (urllog != null)
            {
                urllog = urllog.replace(request.getContextPath(),"");
            }

            // Mobile logout is tested before the generic /logout.do suffix because it also ends
            // with /logout.do. Both branches end the session and forward to their own login page,
            // adding isSessionExpired=yes when the request carries it.
            if (url.endsWith("/mobile/logout.do"))
            {
                if (session != null)
                {
                    invalidateSession(request);
                }
                final String isSessionExpired = request.getParameter("isSessionExpired");

                if (isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
                {
                    dispatchRequest("/mobile/loginAction.do?isSessionExpired=yes", request, response);
                }
                else
                {
                    dispatchRequest("/mobile/loginAction.do", request, response);
                }

                return;
            }
            else if(!url.endsWith("/mobile/logout.do") && url.endsWith("/logout.do"))
            {
                if (session != null)
                {
                    invalidateSession(request);
                }

                final String isSessionExpired = request.getParameter("isSessionExpired");

                if (isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
                {
                    dispatchRequest("/welcome.do?isSessionExpired=yes", request, response);
                }
                else
                {
                    dispatchRequest("/welcome.do", request, response);
                }

                return;
            }
            else
            {
                // Welcome requests are always answered here. A session holding a user goes to the
                // login action, a request with no session and isSessionExpired=yes goes there with
                // the flag, and every other request is forwarded to the welcome page.
                if (url.endsWith("/welcome.do"))
                {
                    final String isSessionExpired = request.getParameter("isSessionExpired");

                    if (session != null && session.getAttribute("stiUser") != null)
                    {
                        dispatchRequest(getLoginURI(), request, response);
                    }
                    else if (session == null && isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
                    {
                        dispatchRequest(getLoginURI() + "?isSessionExpired=yes", request, response);
                    }
                    else
                    {
                        dispatchRequest("/welcome.do", request, response);
                    }

                    return;
                }
            }

            // The first matching pattern marks the request valid and skips the user bean lookup.
            final int patternCount = excludeURLPatterns == null ? 0 : excludeURLPatterns.length;

            for (int index = 0; index < patternCount; index++)
            {
                if (StringUtils.matchPattern(url, excludeURLPatterns[index]))
                {
                    valid = true;

                    break;
                }
            }

            if (!valid)
            {
                // Otherwise validity depends on getUserBean, which may log in from request
                // parameters and store the result in the session.
                valid = getUserBean(request) != null;
            }

            // Rejected /amf requests are not logged at debug level.
            if (Logger.isDebugEnabled(AuthenticationFilter.class) && !url.endsWith("/amf") && !valid)
            {
                String queryString1 = request.getQueryString();

                queryString1 = queryString1 == null ? "" : "?" + queryString1;
                Logger.debug("Invalid Request = [" + url + queryString1 + "]", AuthenticationFilter.class);
            }

            if (valid)
            {
                filterChain.doFilter(request, response);
            }
            else
            {
                // A rejected request always loses its session, and the user is logged out if one
                // was stored.
                invalidateSession(request);

                final String userAgent = request.getHeader("user-agent");
                String path = null;

                // Requests with no user-agent or one containing Windows get a forward or an
                // endpoint-specific reply; any other client receives the trans-status 3001 XML
                // below.
                if(!url.endsWith("/mobile/logout.do")&&(userAgent == null || userAgent.contains("Windows")))
                {
                    // With KRB_LDAP authentication, every rejected request here goes to the SSO
                    // login action, ahead of the servlet-prefix checks.
                    if ("KRB_LDAP".equals(JAASAuthenticationTypeInitializer.getInstance().
                            getJAASAuthenticationType()))
                    {
                        path = "/ssoLoginAction.do";
                    }
                    else
                    {
                        // Servlet endpoints get an Invalid request body instead of a forward, each
                        // with that endpoint's content type, and the method returns as soon as the
                        // body is written.
                        if(url.startsWith("/xmlServlet"))
                        {
                          response.setContentType("application/xml");
                          final XmlTag xmlTag = new XmlTag("data");
                          xmlTag.addAttribute("message", "Invalid request");
                          xmlTag.addAttribute("type", "error");
                          response.getWriter().print(xmlTag);
                          response.getWriter().flush();
                          return;
                        }
                        else if(url.startsWith("/stringServlet"))
                        {
                          response.setContentType("text/html; charset=UTF-8");
                          response.getWriter().write("Invalid request");
                          response.getWriter().flush();
                          return;
                        } else if(url.startsWith("/byteServlet"))
                        {
                          response.setContentType("text/xml");
                          final ServletOutputStream servletOutputStream = response.getOutputStream();
                          servletOutputStream.write("Invalid request".getBytes());
                          servletOutputStream.flush();
                          return;
                        } else if(url.startsWith("/objectServlet"))
                        {
                          final String responseString = new String("Invalid request");
                          // The objectServlet reply is a serialized Java String, so a client must
                          // read it with an ObjectInputStream.
                          final ObjectOutputStream objectOutputStream = new ObjectOutputStream(response.getOutputStream());
                          objectOutputStream.writeObject(responseString);
                          objectOutputStream.flush();
                          objectOutputStream.close();
                          return;
                        } else if(url.startsWith("/noContentServlet"))
                        {
                          // The noContentServlet prefix gets an empty response with no body.
                          return;
                        }
                        else if (url.equals("/"))
                        {
                            path = "/welcome.do";
                        }
                        else
                        {
                            path = "/loginAction.do";
                        }
                    }
                    // The expired-session flag is carried over to whichever path was chosen; for
                    // example, /loginAction.do becomes /loginAction.do?isSessionExpired=yes.
                    final String isSessionExpired = request.getParameter("isSessionExpired");

                    if (isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
                    {
                        path += "?isSessionExpired=yes";
                    }
                }
                else
                {
                    final XmlTag xmlTag = new XmlTag("trans-status");

                    xmlTag.setValue("3001");

                    response.setContentType("application/xml");
                    response.getWriter().print(xmlTag);
                    response.getWriter().flush();

                    return;
                }

                String queryString1 = request.getQueryString();

                queryString1 = queryString1 == null ? "" : "?" + queryString1;

                final String requestedURL = url + queryString1;
                // The original context-relative URL and its query string are kept as a request
                // attribute for the page that handles the forward.
                request.setAttribute("requestedURL", requestedURL);

                Logger.debug("Invalid URL = [" + requestedURL + "]", AuthenticationFilter.class);
                // Uses the servlet context's dispatcher, so the path is resolved from the context
                // root.
                filterConfig.getServletContext().getRequestDispatcher(path).forward(request, response);
            }
        }
    }

    /**
     * Method to get the user bean from session or does a server side login.
     * <p>
     * This method would do a server side login only if the user bean is not
     * available in the session.
     *
     * @param req The HTTP servlet request.
     * @return The user bean.
     */
    protected UserBean getUserBean(final HttpServletRequest req)
    {
        // Checks three sources in order and stops at the first bean found: the stiUser attribute
        // of the HTTP session, the ecosystem session named by the ecosid parameter, and a login
        // built from request parameters.
        HttpSession session = req.getSession(false);
        UserBean userBean = null;

        if (session != null)
        {
            userBean = (UserBean)session.getAttribute("stiUser");
        }

        if (userBean == null)
        {
            try
            {
                final String ecosId = req.getParameter("ecosid");

                if (ecosId != null)
                {
                    Session ecosSession = SessionManager.getInstance().getSession(ecosId);

                    if (ecosSession != null)
                    {
                        // A bean found in the ecosystem session is returned without being copied
                        // into the HTTP session.
                        userBean = (UserBean)ecosSession.get("stiUser");

                        if (userBean != null)
                        {
                            return userBean;
                        }
                    }                    
                }

                final String loginId = req.getParameter("login");
                final String encryptedPassword = req.getParameter("encryptedPassword");
               String password = null;

                // A non-empty encryptedPassword takes precedence and is decoded through
                // SecurityDBUtils; the plain password parameter is used only when it is absent.
                if (!StringUtils.isNull(encryptedPassword))
                {
                    password = SecurityDBUtils.getDecreptedPassword(encryptedPassword);
                }
                else
                {
                    password = req.getParameter("password");
                }

                if (!StringUtils.isNull(loginId) && !StringUtils.isNull(password))
                {
                    final int languageId = StringUtils.getInt(req.getParameter("languageId"));
                    JAASUser user = null;
                    
                    // With KRB_LDAP authentication and a container remote user equal to the login
                    // id, user details are fetched without the password; otherwise the password is
                    // passed for checking.
                    if ("KRB_LDAP".equals(
                          JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType())
                          && loginId.equals(req.getRemoteUser()))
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

                    // Unlike BaseServlet.getUserBean, this version creates a session when none
                    // exists, so a successful login here is kept in the session for later
                    // requests.
                    if (session == null)
                    {
                        session = req.getSession(true);
                    }

                    if (session != null && userBean != null)
                    {
                        session.setAttribute("stiUser", userBean);
                    }
                }
            }

            catch (Throwable exception)
            {
                // Any failure, including an Error, is logged and the method returns null (or a
                // bean already set), so doFilter then treats the request as unauthenticated unless
                // a bean was obtained.
                Logger.error("Error [" + exception.getLocalizedMessage()
                        + "] occurred while fetching the user bean", AuthenticationFilter.class, exception);
            }
        }
        
        return userBean;
    }

    /**
     * Method to invalidate the existing session.
     *
     * @param request The http servlet request object.
     */
    private void invalidateSession(final HttpServletRequest request)
    {
        if (request != null)
        {
            // getSession() without an argument returns the existing session or creates one, so
            // this invalidates whatever session the request ends up with.
            final HttpSession session = request.getSession();

            if (session != null)
            {
                final UserBean userBean = (UserBean)session.getAttribute("stiUser");

                if (userBean != null)
                {
                    // Audit and logout logging run only when a user bean is stored, and before
                    // invalidate, because session attributes can no longer be read afterwards.
                    AuditUtils.updateUserAuditInfo(session.getId());
                    Logger.warn("[SECURITY_ EVENT_LOGOUT] User["
                            + (StringUtils.isNull(userBean.getLoginId()) ? userBean.getUserUniqueId()
                                    : userBean.getLoginId()) + "] has logged out from the application",
                            AuthenticationFilter.class);
                }

                session.invalidate();
            }
        }
    }

    /**
     * Method to dispatch the request to the original request URI passed.
     *
     * @param requestURI
     *            The request URI to which the request needs to be dispatched.
     * @param request
     *            The request object.
     * @param response
     *            The response object.
     * @throws ServletException
     *             if there are any errors.
     * @throws IOException
     *             if there are any IOErrors.
     */
    private void dispatchRequest(final String requestURI, final HttpServletRequest request,
            final HttpServletResponse response) throws ServletException, IOException
    {
        // Forwards with the request's own dispatcher, so a relative path resolves against the
        // current request. A forward on a response that is already committed throws
        // IllegalStateException.
        request.getRequestDispatcher(requestURI).forward(request, response);
    }

    /**
     * Destroy method of the filter.
     */
    public void destroy()
    {
        filterConfig = null;
    }

    private String getLoginURI()
    {
        // Chooses the SSO login action for KRB_LDAP authentication and the regular login action
        // otherwise; the welcome.do branch depends on this choice.
        if ("KRB_LDAP".equals(
                JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType()))
        {
            return "/ssoLoginAction.do";
        }

        return "/loginAction.do";
    }
}
