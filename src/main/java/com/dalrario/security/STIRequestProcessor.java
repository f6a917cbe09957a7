/*
 * Gates each request handled by this Struts Tiles processor on a user stored in the session
 * attribute stiUser before passing it on to super.process. Ajax requests with no such user get the
 * plain text sessionInvalidate, and other protected pages are forwarded to the login action picked
 * by getLoginURI. Logout paths invalidate the session, with an audit entry when a user was
 * present, and forward to the matching login or welcome page, carrying an isSessionExpired=yes
 * flag along.
 */
package com.dalrario.security;

import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.utils.AuditUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.TilesRequestProcessor;

public class STIRequestProcessor extends TilesRequestProcessor implements IRequestProcessorConstants  {

    @Override
    public void process(final HttpServletRequest request, final HttpServletResponse response)
                        throws IOException,ServletException {
        ServerUtils.setContentEncodingType(request,response);
        Object attr=null;
        String servletPath = request.getServletPath();
        final String queryStr = request.getQueryString();
        // Path plus query, used for matching and for returning after login: /ruleAction.do with
        // query id=5 gives /ruleAction.do?id=5, and with no query just the path.
        final String queryStr1 = (queryStr == null) ? "" : ("?" + queryStr);
        final String sourcePath = servletPath + queryStr1;
        // getSession(false) never creates a session, so null means the client has none.
        final HttpSession session =request.getSession(false);
        String requestFrom = request.getParameter("requestFrom");   // marks ajax requests

        if("/multiUploadAction.do?flag=frmTestAjax".equals(sourcePath) || "ajaxRequest".equalsIgnoreCase(requestFrom))  // ajax calls get a plain marker instead of a redirect when the session is gone
        {
            // With a valid user this branch does nothing and the request falls through to
            // super.process; otherwise the early return skips it, so the caller gets only the
            // marker text.
            if (session == null || session.getAttribute("stiUser") == null ) {

                PrintWriter out=null;
                try{
                    out = response.getWriter();
                }catch(IOException e)
                {
                    Logger.error("Error :", STIRequestProcessor.class, e);
                }
                out.print("sessionInvalidate");
                out.flush();
                out.close();

                return;

            }
        }
        else if (!servletPath.endsWith("/loginAction.do") && !servletPath.endsWith("/logout.do") 
        		&& !servletPath.endsWith("/ssoLoginAction.do") && !servletPath.endsWith("/welcome.do")) {
            // Other pages also need the context name from ServerUtils; on failure the original URL
            // is kept as requestedURL and the request is forwarded, not redirected, to login.
            if (session == null || session.getAttribute("stiUser") == null 
            		|| ServerUtils.getContextName(request) == null) {
            	if(session !=null)
            		invalidateSession(session,request);
                request.setAttribute("requestedURL", sourcePath);
                this.dispatchRequest(getLoginURI(), request, response);
                return;
            }    
        }else if(servletPath.endsWith("/mobile/logout.do")){
        	if(session !=null)
        		invalidateSession(session,request);
        	String isSessionExpired = request.getParameter("isSessionExpired");
        	if(isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
        		this.dispatchRequest("/mobile/loginAction.do?isSessionExpired=yes", request, response);
        	else
        		this.dispatchRequest("/mobile/loginAction.do", request, response);
        	return;
        }else if(!servletPath.endsWith("/mobile/logout.do") && servletPath.endsWith("/logout.do")){
        	if(session !=null)
        		invalidateSession(session,request);
        	String isSessionExpired = request.getParameter("isSessionExpired");
        	if(isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))
        		this.dispatchRequest("/welcome.do?isSessionExpired=yes", request, response);
        	else
        		this.dispatchRequest("/welcome.do", request, response);
        	return;
        }else if(servletPath.endsWith("/welcome.do")){
        	String isSessionExpired = request.getParameter("isSessionExpired");
        	if(session !=null && session.getAttribute("stiUser") != null ){
        		 this.dispatchRequest(getLoginURI(), request, response);
        		 return;
        	}else if(session == null && (isSessionExpired != null && "yes".equalsIgnoreCase(isSessionExpired))){
        		 this.dispatchRequest(getLoginURI()+"?isSessionExpired=yes", request, response);
        		 return;
        	}
        }
        attr = request.getAttribute("requestedURL");
        if (attr != null) {
            request.setAttribute("requestedURL", attr.toString());
        }

        super.process(request, response);
    }

    /**
     * A server-side forward, so the browser URL stays the same and no redirect is sent.
     */
    private void dispatchRequest(final String url, final HttpServletRequest request, final HttpServletResponse response)
                          throws ServletException, IOException {
        RequestDispatcher dispatcher = request.getRequestDispatcher(url);
        dispatcher.forward(request, response);
    }
    /**
     * Records an audit update by session id and a security warning naming the login id, or the
     * unique id when StringUtils.isNull holds for it; a session with no stiUser is invalidated
     * without either.
     */
    private void invalidateSession(final HttpSession session, final HttpServletRequest request){
    	if(session !=null){
			UserBean user =(UserBean)request.getSession(false).getAttribute("stiUser");
			if(user!=null){
				AuditUtils.updateUserAuditInfo(session.getId());
				Logger.warn("[SECURITY_ EVENT_LOGOUT] User["+(StringUtils.isNull(user.getLoginId())?user.getUserUniqueId():user.getLoginId())+
        				"] has logged out from the application", STIRequestProcessor.class);
			}
		    session.invalidate();
    	}
    }
    /**
     * Any type other than KRB_LDAP, null included, gets /loginAction.do; this choice drives both
     * the protected-page and welcome-page forwards.
     */
    private String getLoginURI(){
    	if("KRB_LDAP".equals(JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType()))
    		return "/ssoLoginAction.do";
    	else
    		return "/loginAction.do";
    		
    }
}
