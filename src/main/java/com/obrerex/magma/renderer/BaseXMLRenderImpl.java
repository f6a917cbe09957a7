package com.obrerex.magma.renderer;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.security.bean.UserBean;

import java.util.Date;
import java.util.Map;

/**
 * This is the base class for Linear modeling XML UI views.
 * 
 * These common methods are extended from the abstract class for implementing the XML Renderers.
 * 
 * The methods used in this abstract class will not provide any additional tag libraries and implementations can be managed from here.
 * 
 * Apart from normal implementation of this class one critical property that is enforced here is,
 * Usage of the static XML constants  for any parsing.
 * 
 *
 */
public abstract class BaseXMLRenderImpl implements IXMLModelRenderer {

	public static final String XML_START_TAG = "<";
	public static final String XML_END_TAG = ">";
	public static final String XML_END_TAG_START = "</";
	public static final String XML_END_TAG_END   = "/>";
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static final String XML_CDATA_START = "<![CDATA[";
	public static final String XML_CDATA_END = "]]>";
	/**
	 * The misspelled name is public and used by subclasses as the default root element.
	 */
	public static final String DEFUALT_ROOT_ELEMENT = "root";
	public static final String ELEMENT_ERROR_MESSAGE = "errormessage";
	
	private UserBean userbean;
	
	/**
	 * @return the userbean
	 */
	public UserBean getUserbean() {
		return userbean;
	}

	/**
	 * @param userbean the userbean to set
	 */
	public void setUserbean(UserBean userbean) {
		this.userbean = userbean;
	}

	/**
	 * The user bean takes precedence over the map's "userId" entry. The result is never null: an
	 * empty string is returned when neither has a value.
	 */
	protected String getUserId(Map map) {
		String userId = ServerUtils.getUserId(getUserbean());
		if (StringUtils.isNull(userId)) {
			userId = (String) map.get( "userId");
		}

		return userId == null ? "" : userId;
	}

	/**
	 * Returns the key unchanged; subclasses can override this to look up text.
	 */
	protected String getResourceString(String key) {
		return key;
	}
	
	public String getErrorXML(Throwable t) {
		String errorMessage = null;
		if (t != null) {
			errorMessage = escapeXml(ExceptionUtils.getEHStackRootCauseMessage(t));
		}

		return buildErrorXml(errorMessage);
	}

	/**
	 * Example: a null message gives the header followed by
	 * <root><errormessage></errormessage></root>. The message is inserted as-is, without escaping
	 * or CDATA, so it must already be valid XML text.
	 */
	public static String buildErrorXml(String errorMessage) {
		StringBuilder xml = new StringBuilder();
		xml.append(XML_HEADER);
		
		xml.append(XML_START_TAG).append(DEFUALT_ROOT_ELEMENT).append(XML_END_TAG);
		xml.append(XML_START_TAG).append(ELEMENT_ERROR_MESSAGE).append(XML_END_TAG);
		if(!StringUtils.isNull(errorMessage)){
			xml.append(errorMessage);
		}
		xml.append(XML_END_TAG_START).append(ELEMENT_ERROR_MESSAGE).append(XML_END_TAG);
		xml.append(XML_END_TAG_START).append(DEFUALT_ROOT_ELEMENT).append(XML_END_TAG);
		
		return xml.toString();
	}
	
	/**
	 * The root-cause message and errMsg are joined with " - " only when both are present. Example:
	 * "timeout" and "load failed" give "timeout - load failed".
	 */
	public String getErrorXML(Throwable t, String errMsg) {
		String errorMessage = null;
		StringBuilder buffer = new StringBuilder();
		if (t != null) {
			errorMessage = escapeXml(ExceptionUtils.getEHStackRootCauseMessage(t));
		}
		if(!StringUtils.isNull(errorMessage)){
			buffer.append(errorMessage);
		}
		if (errMsg != null) {
			if (buffer.length() > 0) {
				buffer.append(" - ");
			}

			buffer.append(errMsg);
		}
		return buildErrorXml(buffer.toString());
	}
	
	public String getErrorXML(String errMsg) {
		return buildErrorXml(errMsg);
	}

	private static String escapeXml(String s) {
		return s == null ? null : XmlTag.escape(s);
	}
	
	/**
	 * This method converts the UTC date to the client side timezone date
	 * 
	 * 
	 * @param String date
	 *            it gets the UTC date
	 * @return String
	 */
	protected String applyTimeZone(java.util.Date date) {
		// Uses the fixed format MM/dd/yyyy HH:mm:ss. Without a user bean it logs an error and
		// returns null.
		UserBean userbean = getUserbean();
		if (userbean != null) {
			return DateUtils.applyTimeZone(date, userbean.getTimeZone(), "MM/dd/yyyy HH:mm:ss");
		} else {
			Logger.error("Error occured while converting timeZone:UserBean/EcosystemSession/HttpSession is null",BaseXMLRenderImpl.class);
			return null;
		}
	}

	/**
	 * This method converts the UTC date to the client side timezone date with specified format
	 * @param String datetime
	 *            it gets the UTC datetime
	 * @param String dateFormat
	 *            it gets the UTC dateFormat
	 * @return String
	 */
	protected String applyTimeZone(java.util.Date date, String dateFormat) {
		// Without a user bean it logs an error and returns null.
		UserBean userbean = getUserbean();
		if (userbean != null) {
			return DateUtils.applyTimeZone(date, userbean.getTimeZone(), dateFormat);
		} else {
			Logger.error("Error occured while converting timeZone:UserBean/EcosystemSession/HttpSession is null",BaseXMLRenderImpl.class);
			return null;
		}
	}
	
	/**
	 * This method converts the input inputDateFormat to the server side date with specified serverDateFormat
	 * 
	 * @param dateTime
	 * @param inputDateFormat
	 * @param serverDateFormat
	 * @return
	 */
	protected String getServerDate(String dateTime,String inputDateFormat,String serverDateFormat) {
		
		// DateUtils takes serverDateFormat before inputDateFormat, the reverse of this method's
		// parameters. It defaults the client date format to MM/dd/yyyy and the server date-time
		// format to MM/dd/yyyy HH:mm:ss.
		return DateUtils.convertDate(dateTime,serverDateFormat,inputDateFormat, "MM/dd/yyyy", "MM/dd/yyyy HH:mm:ss");
		 
	}
	/**
	 * This method converts the input inputDateFormat to the server side date with specified serverDateFormat
	 * 
	 * @param dateTime
	 * @param inputDateFormat
	 * @param serverDateFormat
	 * @param clientDateFormat
	 * @param serverDateTimeFormat
	 * @return
	 */
	protected String getServerDate(String dateTime,String inputDateFormat,String serverDateFormat,String clientDateFormat,String serverDateTimeFormat ) {
		// Same argument reordering as the three-argument form, with both formats supplied by the
		// caller.
		return DateUtils.convertDate(dateTime,serverDateFormat,inputDateFormat,clientDateFormat,serverDateTimeFormat);
	}
	/**
	 * This method converts the timezone date based on local/client defined system
	 * 
	 * 
	 * @param String date
	 *            it gets the UTC date
	 * @return Date
	 */
	protected Date getDateInTimeZone(java.util.Date date) {
		// Without a user bean it logs an error and returns null.
		UserBean userbean = getUserbean();
		if (userbean != null) {
			return DateUtils.getDateinTimeZone(date,DateUtils.getTimeZone(userbean.getTimeZone()));
		} else {
			Logger.error("Error occured while converting timeZone:UserBean/Session is null",BaseXMLRenderImpl.class);
			return null;
		}
	}
	/**
	 * This method converts the timezone date based on local/client defined system with specified format
	 * 
	 * 
	 * @param String date
	 *            it gets the Client date
	 */
	protected Date getDateInTimeZone(String dateTime,String inputDateFormat,String outputFormat) {
		UserBean userbean = getUserbean();
		if (userbean != null) {
			// The converted string is parsed back with inputDateFormat, and null is returned when
			// no user bean is set.
			String date = DateUtils.convertDate(dateTime, userbean.getTimeZone(), outputFormat, inputDateFormat, inputDateFormat);
			return DateUtils.getDate(date, inputDateFormat);
		} else {
			Logger.error("Error occured while converting timeZone:UserBean/Session is null",BaseXMLRenderImpl.class);
			return null;
		}
	}

	/**
	 * Returns null when no user bean is set.
	 */
	protected String getUserTimeZone(){
		UserBean userbean = getUserbean();
		if (userbean != null) {
			return userbean.getTimeZone();
		}
		return null;
	}
}
