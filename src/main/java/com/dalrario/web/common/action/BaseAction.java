package com.dalrario.web.common.action;

import com.obrerex.constants.CommonConstants;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.security.bean.UserBean;
import com.dalrario.web.common.constants.WebConstants;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

/**
 * 
 * This is a base action class which contains common methods for all action classes
 * 
 */
public class BaseAction extends DispatchAction {
	/**
	 * This method sets the Locale information for every action
	 * 
	 * @param httpRequest
	 *            HttpServletRequest object
	 */
	public void setLocaleInformation(HttpServletRequest httpRequest) throws Exception {
		// The lookup sits outside the try block, so a failure while reading or looking up the
		// languageId parameter reaches the caller and is not logged here.
		LanguageMaster languageMaster = DataModelsCacheHelper.getLocaleInformation(StringUtils
		        .getLongObject(httpRequest
		                .getParameter(WebConstants.LANGUAGE_CODE_PARAM)));
		try {
			Locale locale = null;
			// A missing or unknown language id falls back to CommonConstants.DEFAULT_LOCALE.
			if (languageMaster != null) {
				if (Logger.isDebugEnabled(BaseAction.class)) {
					Logger.debug("Country Code : " + languageMaster.getCountryCd() + " AND Language Code:"
					        + languageMaster.getLanguageCd(), BaseAction.class);
				}
				// The locale is built from the language code, then the country code. For example,
				// "en" and "US" give en_US.
				locale = new Locale(languageMaster.getLanguageCd(), languageMaster.getCountryCd());
			} else {
				locale = CommonConstants.DEFAULT_LOCALE;
			}
			// getSession(false) never creates a session. When none exists it returns null, and the
			// exception is caught and logged below, so no locale is stored.
			httpRequest.getSession(false).setAttribute(WebConstants.LOCALE_SESSION_CLASS_NAME, locale);
		} catch (Exception exception) {
			Logger.error("Exception in setting the locale information. " + exception.getLocalizedMessage(),
			        BaseAction.class, exception);
		}
	}

	/**
	 * This method gets the user bean object from session.
	 *
	 * @param request
	 *            The HttpServletRequest object
	 *
	 * @return the UserBean object
	 */
	protected UserBean getUserBean(HttpServletRequest request) {
		// getSession() creates a session if none exists. The result is null when no "stiUser"
		// attribute is set.
		return (UserBean) request.getSession().getAttribute("stiUser");
	}

	/**
	 * This method returns the domain id from user bean object
	 * 
	 * @param request
	 *            The HttpServletRequest object
	 * @return Long domainId
	 */
	protected Long getDomainId(HttpServletRequest request) {
		UserBean userBean = getUserBean(request);
		// Returns null when no user bean is in the session.
		return userBean == null ? null : userBean.getDomainId();
	}

	/**
	 * This method returns the language id from user bean object
	 * 
	 * @param request
	 *            The HttpServletRequest object
	 * @return Long languageId
	 */
	protected Long getLanguageId(HttpServletRequest request) {
		UserBean userBean = getUserBean(request);
		return userBean == null ? null : userBean.getLanguageId();
	}

	/**
	 * This method adds a single message to the request
	 * 
	 * @param message
	 * @param request
	 */
	protected void addBusinessMessage(String message, HttpServletRequest request) {
		ActionMessages messages = new ActionMessages();
		// The message key is also used as the property name it is stored under.
		messages.add(message, new ActionMessage(message));
		// saveMessages replaces any messages already saved on this request.
		saveMessages(request, messages);
	}

	/**
	 * this method adds a single error to the request
	 * 
	 * @param error
	 * @param request
	 */
	protected void addBusinessError(String error, HttpServletRequest request) {
		ActionMessages errors = new ActionMessages();
		errors.add(error, new ActionMessage(error));
		saveErrors(request, errors);
	}

	/**
	 * this method adds an existing ActionMessages object with a new param(error/message) and saves it
	 * 
	 * @param error
	 * @param request
	 * @param errors
	 */
	protected void addMultipleErrors(String error, HttpServletRequest request, ActionMessages errors) {
		// Appends to the caller's collection so errors added earlier are kept.
		errors.add(error, new ActionMessage(error));
		saveErrors(request, errors);
	}

	/**
	 * this method adds a new param(error/message) to an existing ActionMessages object and saves it
	 * 
	 * @param message
	 * @param request
	 */
	protected void addMultipleMessages(String message, HttpServletRequest request) {
		// Starts from the messages already on the request, so earlier messages are kept.
		ActionMessages messages = super.getMessages(request);
		messages.add(message, new ActionMessage(message));
		saveMessages(request, messages);
	}

	/**
	 * This method returns the locale object of the user which was stored in HTTP session.
	 * 
	 * @param request HttpServletRequest object
	 * @return returns the user locale as a String object. For example: en_EN
	 */
	protected String getUserLocale(HttpServletRequest request) {
		Locale userLocale = (Locale) request.getSession().getAttribute(
		        WebConstants.LOCALE_SESSION_CLASS_NAME);
		// A Locale must already be stored in the session under the Struts locale key, for example
		// by setLocaleInformation. The result looks like en_US.
		return userLocale.toString();
	}

	/**
	 * this method handles the case where message resource has dynamic properties and takes 1 dynamic property.message
	 * adds it to a new ActionMessages object and saves it
	 * 
	 * @param message
	 * @param failureReason
	 * @param request
	 */
	protected void addBusinessMessage(String message, Object failureReason, HttpServletRequest request) {
		ActionMessages messages = new ActionMessages();
		// failureReason fills placeholder {0} in the resource message.
		messages.add(message, new ActionMessage(message, failureReason));
		saveMessages(request, messages);
	}

	/**
	 * this method handles the case where message resource has dynamic properties and takes 1 dynamic property.error
	 * adds it to a new ActionMessages object and saves it
	 * 
	 * @param error
	 * @param failureReason
	 * @param request
	 */
	protected void addBusinessError(String error, Object failureReason, HttpServletRequest request) {
		ActionMessages messages = new ActionMessages();
		messages.add(error, new ActionMessage(error, failureReason));
		saveErrors(request, messages);
	}

	/**
	 * this method handles the case where message resource has dynamic properties and takes 2 dynamic property.message
	 * adds it to a new ActionMessages object and saves it
	 * 
	 * @param message
	 * @param part1
	 * @param part2
	 * @param request
	 */
	protected void addBusinessMessage(String message, Object part1, Object part2, HttpServletRequest request) {
		ActionMessages messages = new ActionMessages();
		// part1 and part2 fill placeholders {0} and {1} in the resource message.
		messages.add(message, new ActionMessage(message, part1, part2));
		saveMessages(request, messages);
	}

	/**
	 * this method handles the case where message resource has dynamic properties and takes 2 dynamic property.error
	 * adds it to a new ActionMessages object and saves it
	 * 
	 * @param error
	 * @param part1
	 * @param part2
	 * @param request
	 */
	protected void addBusinessError(String error, Object part1, Object part2, HttpServletRequest request) {
		ActionMessages messages = new ActionMessages();
		messages.add(error, new ActionMessage(error, part1, part2));
		saveErrors(request, messages);
	}
}
