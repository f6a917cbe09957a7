/*
 * Fetches a remote URL with caller-supplied credentials and relays its body to the client. doPost
 * reads the url, authentication type, user id and password parameters. When ispasswordencrypted is
 * true, the password is first decrypted through SecurityDBUtils. A GET is then run through
 * URLAuthenticationHelper. A KML reply with resetchildlinks set goes through KMLLinkReplacer,
 * which is given a request URL back to this servlet carrying the same parameters. Any other reply
 * is copied through unchanged.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.drivers.googleearth.KMLLinkReplacer;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLAuthenticationHelper;
import com.dalrario.db.model.util.SecurityDBUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.methods.GetMethod;

public class ExternalUrlAuthenticatorServlet extends BaseServlet implements IAuthServletConstants {

	private static final long serialVersionUID = -1056384330167998337L;
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		super.doPost(req, resp);
		String url = req.getParameter(PARAM_URL);
		String authType = req.getParameter(PARAM_AUTHENTICATION_TYPE);
		String userId = req.getParameter(PARAM_USER_ID);
		String password = req.getParameter(PARAM_PASSWORD);
		boolean isPasswordEncrypted = StringUtils.getBoolean(req.getParameter(PARAM_IS_PASSWORD_ENCRYPTED));
		boolean resetChildLinks = StringUtils.getBoolean(req.getParameter(PARAM_RESET_CHILD_LINKS));
		// When StringUtils.isNull reports the url as null, nothing more is written.
		if(!StringUtils.isNull(url)) {
			if(Logger.isDebugEnabled(ExternalUrlAuthenticatorServlet.class))
				Logger.debug("external url to be authenticated = [" + url + "]", ExternalUrlAuthenticatorServlet.class);
			if(!StringUtils.isNull(password) && isPasswordEncrypted)
				password = SecurityDBUtils.getDecreptedPassword(password);
			
			URLAuthenticationHelper urlAuthenticationHelper = new URLAuthenticationHelper(authType, userId, password);
			GetMethod getMethod = urlAuthenticationHelper.executeGetMethod(url);
			if(getMethod != null) {
				try {
					String contentType = URLAuthenticationHelper.getContentType(getMethod);
					// A substring match also accepts content types with parameters, such as a
					// charset suffix.
					boolean isKmlLinkResetRequired = ((contentType.indexOf("application/vnd.google-earth.kml+xml") >= 0) ? true : false);
					resp.setContentType(contentType);
					if(isKmlLinkResetRequired && resetChildLinks) {
						String [][] params = new String[6][];
						params[0] = new String[] { PARAM_AUTHENTICATION_TYPE, (authType == null ? "" : authType) };
						params[1] = new String[] { PARAM_USER_ID, userId };
						// The raw request value is used, not the decrypted one, so rebuilt links
						// carry the password in the form the client sent it, alongside the same
						// encrypted flag.
						params[2] = new String[] { PARAM_PASSWORD, req.getParameter(PARAM_PASSWORD) };
						params[3] = new String[] { PARAM_IS_PASSWORD_ENCRYPTED, String.valueOf(isPasswordEncrypted) };
						params[4] = new String[] { PARAM_RESET_CHILD_LINKS, String.valueOf(resetChildLinks) };
						params[5] = new String[] { PARAM_URL, "" };
						String languageCharSet = getLanguageCharSet(req);
						KMLLinkReplacer kmlLinkReplacer = new KMLLinkReplacer(getMethod.getResponseBodyAsString(), ServerUtils.getRequestUrl(req, params, true, languageCharSet), languageCharSet);
						kmlLinkReplacer.write(resp.getWriter());
					}
					else
						urlAuthenticationHelper.write(getMethod, resp.getOutputStream());
				} finally {
					// The connection is released whichever branch ran, and also when it threw.
					getMethod.releaseConnection();
				}
			}
		}
	}

}
