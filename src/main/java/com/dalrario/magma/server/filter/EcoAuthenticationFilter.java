package com.dalrario.magma.server.filter;

import com.obrerex.magma.security.util.SecurityHelper;
import com.obrerex.util.Logger;
import com.dalrario.magma.server.security.util.CryptoUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** EcoAuthenticationFilter acts as Magma Custom SSO Filter for both Liferay and Non-Liferay flow.
 *  
 */
public class EcoAuthenticationFilter implements Filter
{
  private static String USER = "uid";
  private static String PASSWORD = "pwd";
  private static String EMAIL = "email";
  private static String IS_PORTAL_USER = "is_prtl";
  private static String REMOTE_HOST = "remote_host";
  private static String redirectURL = null;
  private static String remoteHost = null;          //Host allowed to invoke this filter.
  private static String liferayDatabase = null; 
  private static String liferayDb_Connection_URL = null; 
  private static String liferayDb_User = null; 
  private static String liferayDb_Password = null; 
  
  private static String IS_USER_VALIDATED = "isUserVailaded";
  private static String DEFAULT_REDIRECT_URL = "http://localhost:8080/web/guest";
  private static String IS_REQUEST_ENCRYPTED = "encrypted_user";
  private static String LIFERAY_DB = "LiferayDB";
  private static String LIFERAY_DB_CONNECTION_URL = "LiferayDB_ConnectionURL";
  private static String LIFERAY_DB_USER = "LiferayDB_User";
  private static String LIFERAY_DB_PASSWORD = "LiferayDB_Password";
  private static boolean isUserEncrypted = false;

  //Requests to this servlet path bypass authentication.
  private static String MAGMA_ECOSYSTEM_INTERNAL_REQUEST = "/MAGMARequestHandler";

  private FilterConfig filterConfig = null;

  /**
   * Servlet filter container call providing chance to initialize filter parameters.
   * @param filterConfig - Filter configuration parameters for eco authentication filter.
   * @throws javax.servlet.ServletException - Thrown when servlet gets any issues.
   */
  public void init(FilterConfig filterConfig) throws ServletException
  {
    this.filterConfig = filterConfig;
    redirectURL = filterConfig.getInitParameter("redirect");
    remoteHost = filterConfig.getInitParameter(REMOTE_HOST);
    liferayDatabase = filterConfig.getInitParameter(LIFERAY_DB); 
    liferayDb_Connection_URL = filterConfig.getInitParameter(LIFERAY_DB_CONNECTION_URL);
    liferayDb_User = filterConfig.getInitParameter(LIFERAY_DB_USER);
    liferayDb_Password = filterConfig.getInitParameter(LIFERAY_DB_PASSWORD);

    String encryptedUser = filterConfig.getInitParameter(IS_REQUEST_ENCRYPTED);
    if( encryptedUser != null && encryptedUser.equalsIgnoreCase("true") )
      isUserEncrypted = true;     
  }

  /**
   * Do filter call provides user user authentications check for Liferay and Non-Liferay flows.
   * @param request - Instance of Servlet request object.
   * @param response - Instance of Servlet Response object.
   * @param chain - Collection of servlet filters defined for this url.
   * @throws java.io.IOException - raised when filter gets any IO related issues.
   * @throws javax.servlet.ServletException - raised when servlet gets any internal issues.
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException
  {
    boolean isAuthenticatedUser = false; 
    boolean isInternalCall = false;
    HttpServletRequest httpReq = (HttpServletRequest)request;
    HttpServletResponse httpResp = (HttpServletResponse) response;
    HttpSession session = httpReq.getSession(true);

    //If the container provides a valid authenticated user then nothing has  to be done.
    //But it depends on the container use for Magma if it provides auth type, remote user.
    isAuthenticatedUser = isContainerAuthenticatedUser(httpReq);
    
    //Any direct internal magma request need not to check for any container level filter.
    if( ! isAuthenticatedUser )
      isAuthenticatedUser = isInternalCall = isRequestFromInternalMagmaCall(httpReq);

    if( ! isAuthenticatedUser )
    {
	//A user already validated in this session need not log in again.
	isAuthenticatedUser = isLoggedInUser(session);
	if( !isAuthenticatedUser )
	{
	      if( isUserEncrypted )
	      {
		  isAuthenticatedUser = validateEncryptedUser(httpReq);
	      }else
	      {
		  isAuthenticatedUser = validateUser(httpReq);
	      }
	}
    }

    if(isAuthenticatedUser)
    {
      if( ! isInternalCall )
        session.setAttribute(IS_USER_VALIDATED, Boolean.TRUE);
      chain.doFilter(request, response);
    }
    else{
      Logger.error("Since user has not logged in, redirecting him to Liferay Login Page", EcoAuthenticationFilter.class);
      if( redirectURL == null ) 
        redirectURL = DEFAULT_REDIRECT_URL;
      httpResp.sendRedirect(redirectURL);
    }
  }

  /**
   * Check the user is authenticate user by its container or not.
   * @param httpReq - Instance of servlet request object.
   * @return boolean - True if it is authenticated user otherwise false
   */
  private boolean isContainerAuthenticatedUser(HttpServletRequest httpReq)
  {
    boolean authUser = false;
    String type = httpReq.getAuthType();
    if( type != null && httpReq.getRemoteUser() != null)
    {
      authUser = true;
    }

    return authUser;
  }

  /**
   * Provides check on valid authenticated user
   * @param session - Instance of HttpSesssion object
   * @return boolean - returns a valid authenticated user otherwise invalid.
   */
  private boolean isLoggedInUser( HttpSession session )
  {
     Boolean isValidState = (Boolean)session.getAttribute(IS_USER_VALIDATED);
    if( isValidState == null)
      isValidState = Boolean.FALSE;

    return isValidState.booleanValue(); 
  }

  /*
   * Get the request path to see it is an internal call by checking servlet path /MAGMARequestHandler
   * and that the call comes from this server itself
   * @param httpReq - Instance of servlet request
   * @return boolean - true if servlet path equals to MAGMARequestHandler and the caller's address is
   * the server's own, otherwise false.
   */
  private boolean isRequestFromInternalMagmaCall(HttpServletRequest httpReq)
  {
    //Internal calls use the servlet path MAGMARequestHandler and come from the server's own address.
    String path = httpReq.getServletPath();
    if(path.trim().equalsIgnoreCase(MAGMA_ECOSYSTEM_INTERNAL_REQUEST)
        && httpReq.getRemoteAddr().equals(httpReq.getLocalAddr()))
      return true;        //Bypass the request for checking any authentication.

    return false;
  }

  /**
   * User validation for requests without encrypted user data.
   * @param httpRequest - Instance of HttpServletRequest object.
   * @return boolean - Either true for valid user or invalid for false.
   */
  private boolean validateUser( HttpServletRequest httpRequest)
  {
      String uid = null; 
      String email = null;
      String remoteUserHost = null;
      int liferayDBType = 0;
      boolean portalUser = false;  
      
      uid = httpRequest.getParameter(USER);
      email = httpRequest.getParameter(EMAIL);
      String isPortalUserStr = httpRequest.getParameter(IS_PORTAL_USER);
      remoteUserHost = httpRequest.getRemoteHost();
      System.out.println("user="+uid+" : email"+email+" remoteHost "+remoteUserHost);
      if( isPortalUserStr != null )
        portalUser = true;

      //The calling host has to match the configured remote host.
      if( remoteUserHost != null && remoteUserHost.length() > 0 && ! (remoteUserHost.equalsIgnoreCase(EcoAuthenticationFilter.remoteHost)))
         return false;

      if( liferayDatabase != null ){
	  if( liferayDatabase.equalsIgnoreCase("MYSQL"))
	    liferayDBType = 1;
	  else if( liferayDatabase.equalsIgnoreCase("ORACLE"))
	    liferayDBType = 2;
      }else{
	  Logger.error("Configured Liferay Database is not currently supported..", EcoAuthenticationFilter.class);
	  System.out.println("Configured Liferay Database is not currently supported..");
      }

      return SecurityHelper.validateUser(uid, email, portalUser, liferayDBType, liferayDb_Connection_URL, liferayDb_User, liferayDb_Password);
  }

  /**
   * Validate Liferay user for assuming the role of Liferay master for single sign on
   * @param httpReq - Instance of HttpServletRequest object.
   * @return boolean - valid user or invalid user.
   * 
   */
  private boolean validateEncryptedUser(HttpServletRequest httpReq)
  {
      boolean isValid = false;
      String uid = null; 
      String email = null;
      String raw = null;

      String portalEncryptedUser = httpReq.getParameter(IS_PORTAL_USER);
      System.out.println("portalEncryptedUser="+portalEncryptedUser);
      String remoteUserHost = httpReq.getRemoteHost();
      if( portalEncryptedUser == null )  //No encrypted data from Liferay for Magma so simply return
	return false;

      //If a remote host is configured, the calling host has to match it.
      if( EcoAuthenticationFilter.remoteHost != null && remoteUserHost != null 
				&& ((remoteUserHost.length() > 0 && ! (remoteUserHost.equalsIgnoreCase(EcoAuthenticationFilter.remoteHost)))) )
         return false;
      
      raw = CryptoUtils.decrypt(null, portalEncryptedUser);
      if( raw.indexOf("&") > 0)
      {
        uid = raw.substring(0, raw.indexOf("&"));
        email = raw.substring(raw.indexOf("&") + 1,raw.length());
	int liferayDBType = 0;
	if( liferayDatabase == null ){
	    Logger.error("Configured Liferay Database is not currently supported..", EcoAuthenticationFilter.class);
	    System.out.println("Configured Liferay Database is not currently supported..");
	    return false;
	}

	if( liferayDatabase.equalsIgnoreCase("MYSQL"))
	    liferayDBType = 1;
	else if( liferayDatabase.equalsIgnoreCase("ORACLE"))
	    liferayDBType = 2;

        isValid = SecurityHelper.validateUser(uid, email, true, liferayDBType, liferayDb_Connection_URL, liferayDb_User, liferayDb_Password);
      }

      return isValid;
  }

  public void destroy()
  {
    filterConfig = null;
  }
}
