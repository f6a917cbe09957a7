/*
 * Scheduled job that mails an HTML report of user logins, and only when AdminConfigUtils reports
 * auditing as enabled. It reads job parameters, picks a time window, queries UserAudit rows
 * through a Hibernate Criteria, groups them per login id into total time and login count, and
 * builds the mail from text stored in jobs/userAudit.properties. The window is chosen in this
 * order: a named timeduration, then explicit start and end dates, then the current month if
 * nothing has matched or the window has no rows. Window bounds travel between methods as strings
 * in the sdf pattern and are parsed back before querying. Both shared static date formats are used
 * only inside blocks synchronized on them.
 */
package com.dalrario.report;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.EMailUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.PropertyFilesFactory;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Parameter;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.db.platform.model.UserAudit;
import com.dalrario.magma.job.CustomJobTask;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class UserAuditReportJob implements CustomJobTask{
	/**
	 * Selects every UserAudit row; used when no window bounds are given.
	 */
	public static final String HQL_QUERY="from UserAudit as userAudit";
	/**
	 * Pattern for window-bound strings: the helpers below produce them and getUserAllLoginDetails
	 * parses them back with it.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Parses the startdate and enddate job parameters, for example "01/31/2024" (month/day/year).
	 */
	private static final SimpleDateFormat formatter=new SimpleDateFormat("MM/dd/yyyy");
	
	/**
	 * These are keys into jobs/userAudit.properties, not the texts themselves.
	 */
	private static final String EMAIL_SUBJECT = "useraudit.emailSubject";
	private static final String FROM_EMAIL_ID = "useraudit.fromEmailId";
	private static final String HTML_TEXT_START = "useraudit.htmlText";
	private static final String HTML_TEXT_END = "useraudit.htmlTextEnd";
	private static final String ADDRESSEE = "useraudit.addressee";
	private static final String EMAIL_MESSAGE = "useraudit.messageStart";
	private static final String THANKS_MSG = "useraudit.thanksNote";
	private static final String FROM_STAS = "useraudit.stas";
	
	/**
	 * Job parameter names, compared case-insensitively.
	 */
	private static final String PARAM_EMAILID = "emailids";
	private static final String PARAM_STARTDATE="startdate";
	private static final String PARAM_ENDDATE="enddate";
	

	private static final String LOGIN_TIME = "loginTime";
	private static final String PARAM_TIMEDURATION="timeduration";
	private static final String PARAM_USERLOGINS = "userlogins";

	private static final String EMAIL_MISSING_MSG = "emailmissingmsg";
	

	/**
	 * Accepted values for timeduration, also compared case-insensitively.
	 */
	private static final String PARAM_VALUE_WEEKLY="weekly";
	private static final String PARAM_VALUE_MONTHLY="monthly";
	private static final String PARAM_VALUE_BIWEEKLY="biweekly";
	private static final String PARAM_VALUE_ALL="all";
	
	private static final String PROPS_USER_AUDIT = "jobs/userAudit.properties";

	/**
	 * Returns false only when no emailids parameter is given; it returns true when auditing is
	 * disabled, when nothing is mailed, and after any exception, which is logged and swallowed.
	 */
	public boolean executeCustomTask(Parameters params)  {
		
		String fromEmailId   = getPropertyValue(FROM_EMAIL_ID);
		String toEmailId = null;
		
		// The current month's bounds are computed up front for the fallback report.
		String firstDayOfMnth=getFirstDayOfMonth();
		String lastDayOfMnth=getLastDayOfMonth();
		String timeDuration=null;
		String startDate=null;
		String endDate=null;
		String showUsrLogDtls=null;
		if(AdminConfigUtils.isAuditEnabled()){
	        try {
				int paramCount = 0;
				Collection<UserAuditData> results=null;
	
				// A null params object gives a count of zero, so the loop does not run.
				paramCount = (params == null ? 0 : params.getParameterCount());
				Parameter param =null;
				for (int i = 0; i < paramCount; ++i) {
					param = params.getParameter(i);
					if(params!=null)
					{
						// If a name appears more than once, the later parameter's value wins.
						if(PARAM_EMAILID.equalsIgnoreCase(param.getName()))
						{
							toEmailId = param.getValue();
						}
						else if(PARAM_STARTDATE.equalsIgnoreCase(param.getName()))
						{
							startDate=param.getValue();
						}
						else if(PARAM_ENDDATE.equalsIgnoreCase(param.getName()))
						{
							endDate=param.getValue();
						}
						else if(PARAM_TIMEDURATION.equalsIgnoreCase(param.getName()))
						{
							timeDuration=param.getValue();
						}
						else if(PARAM_USERLOGINS.equalsIgnoreCase(param.getName()))
						{
							showUsrLogDtls=param.getValue();
						}
						
					}
				}
				if(toEmailId!=null){
							// A list given as "a,b" becomes "a;b" before it is passed to sendMail.
							toEmailId=toEmailId.replace(",", ";");
					
					// An unrecognised timeduration leaves results null. A matched window with no
					// rows also leaves results null, because getProcessedResults returns null for
					// an empty list.
					if(timeDuration!=null){
						if(timeDuration.equalsIgnoreCase(PARAM_VALUE_WEEKLY))
						{
							results=getUserAllLoginDetails(getWeekStart(),getWeekEnd());
						}
						else if(timeDuration.equalsIgnoreCase(PARAM_VALUE_BIWEEKLY)){
							results=getUserAllLoginDetails(getBiWeekStart(),getBiWeekEnd());
						}
						else if(timeDuration.equalsIgnoreCase(PARAM_VALUE_MONTHLY))
						{
							results=getUserAllLoginDetails(getFirstDayOfMonth(),getLastDayOfMonth());
						}
						else if(timeDuration.equalsIgnoreCase(PARAM_VALUE_ALL))
						{
							results=getUserAllLoginDetails(null,null);
						}
						
					}
					//no time duration matched: use the explicit start and end dates
					if(startDate!=null && endDate!=null && results==null){
						//the end date covers the whole day, up to 23:59:59
						String startDateStr=formatDate(parseDate(startDate));
						// The parsed end date is at midnight; the lines below move it to 23:59:59
						// of that day, and the start date stays at 00:00:00.
						Date endDt=parseDate(endDate);
						Calendar endDate_=Calendar.getInstance();
						endDate_.setTime(endDt);
						endDate_.set(Calendar.HOUR_OF_DAY, 23);
						endDate_.set(Calendar.MINUTE, 59);
						endDate_.set(Calendar.SECOND, 59);
						
						String endDateStr=formatDate(endDate_.getTime());
						
						results=getUserAllLoginDetails(startDateStr,endDateStr);
					}
					// This also applies when a timeduration or date range matched but found no
					// rows: for example, an empty weekly window falls back to the current month.
					if(results==null || results.size()==0){
						//swith to default report ..
						Logger.warn("parameters timeduration , start & ends data are not present ..swiching to default current month..", UserAuditReportJob.class);
						results=getUserAllLoginDetails(firstDayOfMnth,lastDayOfMnth);//by default show the current month report
					}
					// If the current month is empty as well, no mail is sent and the method still
					// returns true.
					if (results != null && results.size() > 0) {
						//Create html code and mail it to given list of people
						StringBuilder builder=new StringBuilder();
						builder.append(getPropertyValue(ADDRESSEE));
						builder.append(",");
						builder.append("<br/><br/>").append(getPropertyValue(EMAIL_MESSAGE));
						builder.append("<br/><br/>").append(getPropertyValue(HTML_TEXT_START));
						
						// Rows come from HashMap values, so their order is not defined.
						for (UserAuditData entry : results) {
							builder.append("<tr>");
							// Each row has three cells: login id, whole minutes and login count.
							// The integer division truncates, so 150000 ms shows as 2 minutes.
							builder.append("<td>").append(entry.getLoginId()).append("&nbsp;&nbsp;</td>");
							//time spent in minutes, 0 if no time was recorded
							builder.append("<td>").append((entry.getTimeSpentinMilliSecs()>0? entry.getTimeSpentinMilliSecs()/60000  : 0)).append("&nbsp;&nbsp;</td>");							
							builder.append("<td>").append(entry.getNoOfTimesLoggedIn()).append("&nbsp;&nbsp;</td>");							
							builder.append("</tr>");
							builder.append("\n");
						}
						builder.append(getPropertyValue(HTML_TEXT_END));
						builder.append("\n<br/><br/>").append(getPropertyValue(THANKS_MSG));
						builder.append("\n<br/>").append(getPropertyValue(FROM_STAS));
						
						// The body is sent as text/html, with the subject taken from the
						// useraudit.emailSubject property.
						if(toEmailId !=null)
							EMailUtils.getInstance().sendMail(fromEmailId, toEmailId, null, null, builder.toString(), getPropertyValue(EMAIL_SUBJECT), null, "text/html");
					}
				}//email id present
				else
				{
					// This is the only path that returns false; the logged text comes from the
					// properties file.
					Logger.error(getPropertyValue(EMAIL_MISSING_MSG), UserAuditReportJob.class);
					return false;
				}
			}catch(Exception e){
				// A ParseException from a malformed startdate or enddate lands here too, and the
				// method then returns true.
				Logger.error("Error occurred while executing the custom task ", UserAuditReportJob.class,	e);
			}
		}
		else
		{
			Logger.warn("Cannot audit user information. Enable audit property is not set to true", UserAuditReportJob.class);
		}
		return true;
	}
	
	/**
	 * Synchronized because SimpleDateFormat keeps mutable state and is shared by all callers.
	 */
	private static String formatDate(Date date) {
		synchronized (sdf) {
			return sdf.format(date);
		}
	}
	
	/**
	 * Expects the MM/dd/yyyy pattern; a malformed value throws ParseException to the caller.
	 */
	private static Date parseDate(String value) throws ParseException {
		synchronized (formatter) {
			return formatter.parse(value);
		}
	}
	
	private List getUserTotalLoginDetails()
	{
		UserAudit userAudit=new UserAudit();
		return userAudit.retrieve(HQL_QUERY);
	}
	
	/**
	 * Both bounds must be non-null to filter; if either is null, every row is read. The bounds are
	 * exclusive (gt and lt) and must match the sdf pattern. Returns null when no rows match.
	 */
	public Collection getUserAllLoginDetails(String startDate,String endDate)
	{
		UserAudit userAudit=new UserAudit();				
		Criteria cr = userAudit.beginTransaction().createCriteria(UserAudit.class);
		if(startDate!=null && endDate!=null)
		{					
			// DateUtils.getDate is given the shared sdf, so parsing happens under its lock.
			synchronized (sdf) {
				cr.add(Restrictions.gt(LOGIN_TIME,DateUtils.getDate(startDate, sdf)));
				cr.add(Restrictions.lt(LOGIN_TIME,DateUtils.getDate(endDate, sdf)));
			}
			return getProcessedResults(cr.list());
		
		}
		else 
		{
			
			return getProcessedResults(userAudit.retrieve(HQL_QUERY));	
		}
						
	}
	
	/**
	 * Builds one entry per login id. Each row adds 1 to the count, and adds logout minus login
	 * milliseconds to the time only when a logout time exists. Example: two rows for one id, one
	 * running 10:00 to 10:30 and one with no logout, give count 2 and 1800000 ms. A null or empty
	 * list returns null.
	 */
	private Collection<UserAuditData> getProcessedResults(List<UserAudit> results) {
		if(results!=null && results.size()>0){
			Map<String,UserAuditData> map = new HashMap<String,UserAuditData>();
			UserAuditData data=null;
			
			Long milliLoginTime=0l;
			Long milliLogoutTime=0l;
			for (UserAudit entry : results) {
				// Rows without a logout time still count as a login but add no time.
				milliLogoutTime=entry.getLogoutTime()!=null ? entry.getLogoutTime().getTime():null;
				data=map.get(entry.getLoginId());
				if(data == null)
				{
					data=new UserAuditData();
					data.setLoginId(entry.getLoginId());
					map.put(entry.getLoginId(), data);
				}
				
				if(milliLogoutTime!=null)
				{
					milliLoginTime=entry.getLoginTime().getTime();
					data.setTimeSpentinMilliSecs(data.getTimeSpentinMilliSecs()+(milliLogoutTime-milliLoginTime));
				}
				//calc No of times user logged in
				data.setNoOfTimesLoggedIn(data.getNoOfTimesLoggedIn()+1);
			}
			return map.values();
		}
		else
			return null;
	}
	/**
	 * Returns the first day of the current month at 00:00:00 in the default time zone; formatting
	 * drops the milliseconds.
	 */
	private String getFirstDayOfMonth(){
		Calendar cal=Calendar.getInstance();
		cal.setTime(cal.getTime());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		return formatDate(cal.getTime());
	}
	/**
	 * getActualMaximum gives 28 to 31 depending on the month and leap year.
	 */
	private String getLastDayOfMonth(){
		Calendar cal=Calendar.getInstance();
		cal.setTime(cal.getTime());		
		cal.set(Calendar.DAY_OF_MONTH,
		cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		return formatDate(cal.getTime());
	}
	/**
	 * Goes back six days, so the weekly window covers seven calendar days including today: run on
	 * the 10th, it spans the 4th 00:00:00 to the 10th 23:59:59.
	 */
	private String getWeekStart(){
		Calendar cal=Calendar.getInstance();
		cal.setTime(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -6);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		return formatDate(cal.getTime());
	}
	/**
	 * Today at 23:59:59, which also ends the weekly window.
	 */
	private String getWeekEnd(){
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		return formatDate(cal.getTime());
	}
	/**
	 * Goes back fourteen days, so with today included the window covers fifteen calendar days.
	 */
	private String getBiWeekStart(){
		Calendar cal=Calendar.getInstance();
		cal.setTime(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -14);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		return formatDate(cal.getTime());
	}
	private String getBiWeekEnd(){
		Calendar cal=Calendar.getInstance();		
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		return formatDate(cal.getTime());
	}
	/**
	 * Returns null without a lookup when StringUtils.isNull rejects the name; otherwise it reads
	 * the key from jobs/userAudit.properties.
	 */
	private String getPropertyValue(String propertyName){
    	 if(!StringUtils.isNull(propertyName)){
    		 return PropertyFilesFactory.getInstance().getProperty(PROPS_USER_AUDIT, propertyName);
    	 }
    	 return null;
     }
	/**
	 * Per-login totals built only by getProcessedResults; the time and count start at zero and are
	 * only ever increased.
	 */
	private class UserAuditData implements Serializable{

		private String loginId;
		private long timeSpentinMilliSecs;
		private long noOfTimesLoggedIn;

		public String getLoginId() {
			return loginId;
		}

		public void setLoginId(String loginId) {
			this.loginId = loginId;
		}

		public long getTimeSpentinMilliSecs() {
			return timeSpentinMilliSecs;
		}

		public void setTimeSpentinMilliSecs(long timeSpentinMilliSecs) {
			this.timeSpentinMilliSecs = timeSpentinMilliSecs;
		}

		public long getNoOfTimesLoggedIn() {
			return noOfTimesLoggedIn;
		}

		public void setNoOfTimesLoggedIn(long noOfTimesLoggedIn) {
			this.noOfTimesLoggedIn = noOfTimesLoggedIn;
		}
		
	}

}
