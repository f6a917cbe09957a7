package com.obrerex.magma.jobs.utils;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.beans.ClearCacheBean;
import com.obrerex.magma.jobs.beans.JobBean;
import com.obrerex.magma.server.admin.CacheConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.bean.StiTriggerBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Description: Jobs screen supporting utility methods
 * 
 */
public class JobsUtils {

	private static int URL_CONNECTION_TIMEOUT = 0; // default as 0
	public static final String STR_ON = "on";

	public static Map splitTime(String time) {
		Map map = null;
		int hour = 0;
		int minutes = 0;
		int seconds = 0;
		if (time != null && time.trim().length() > 0) {
			time = time.trim();
			try {
				map = new Hashtable();

				if (time.indexOf(":") > 0) {
					int colon1 = time.indexOf(":");
					hour = Integer.parseInt(time.substring(0, colon1));
					int colon2 = time.indexOf(":", colon1 + 1);
					if (colon2 > 0 && colon2 > colon1) {
						minutes = Integer.parseInt(time.substring(colon1 + 1,
								colon2));
						if (time.length() > colon2 + 1) {
							seconds = Integer.parseInt(time.substring(
									colon2 + 1, time.length()));
						}
					} else if (time.length() > colon1 + 1) {
						minutes = Integer.parseInt(time.substring(colon1 + 1,
								time.length()));
					}
				} else {
					hour = Integer.parseInt(time.trim());
				}
			} catch (Exception e) {
				map = null;
			}
		}
		if (map != null) {
			if (hour > 0) {
				map.put("HOURS", hour);
			}
			if (minutes > 0) {
				map.put("MINUTES", minutes);
			}
			if (seconds > 0) {
				map.put("SECONDS", seconds);
			}
		}
		return map;
	}

	public static String convertTimeFormat(StiTriggerBean stiTriggerBean) {

		String strTime = "";
		int t1 = stiTriggerBean.getStartTime().getHours();
		int t2 = stiTriggerBean.getStartTime().getMinutes();
		int t3 = stiTriggerBean.getStartTime().getSeconds();
		strTime += t1 < 10 ? "0" + t1 : t1 + "";
		strTime += t2 < 10 ? ":0" + t2 : ":" + t2;
		strTime += t3 < 10 ? ":0" + t3 : ":" + t3;
		return strTime;
	}

	public static String convertTimeFormat(int t1, int t2, int t3) {

		String strTime = "";
		strTime += t1 < 10 ? "0" + t1 : t1 + "";
		strTime += t2 < 10 ? ":0" + t2 : ":" + t2;
		strTime += t3 < 10 ? ":0" + t3 : ":" + t3;
		return strTime;
	}

	public static java.util.Date converString2Date(String strDate)
			throws ParseException {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
		if (strDate == null || "".equals(strDate)) {
			date = new java.util.Date();
		} else {
			date = formatter.parse(strDate);
		}
		return date;
	}

	public static String convertDate2String(java.util.Date date) {
		if (date == null) {
			return null;
		}

		DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		String startDate = formatter.format(date);
		return new StringBuilder(startDate).toString();
	}

	public static java.util.Date getDate(Map map, int startType, Date startDate,
			String startDateString, String time) throws ParseException {
		int t1, t2, t3;
		t1 = t2 = t3 = 0;

		if (map != null && startType == JobConstants.START_JOB_AFTER_SERVER_START) {
			if (map.containsKey("HOURS")) {
				t1 = ((Integer) map.get("HOURS")).intValue();
			}
			if (map.containsKey("MINUTES")) {
				t2 = ((Integer) map.get("MINUTES")).intValue();
			}
			if (map.containsKey("SECONDS")) {
				t3 = ((Integer) map.get("SECONDS")).intValue();
			}
			startDate.setTime(JobsUtils.converString2Date(startDateString)
					.getTime());
			startDate.setHours(t1);
			startDate.setMinutes(t2);
			startDate.setSeconds(t3);
			return startDate;
		} else if (startType == JobConstants.START_JOB_ABSOLUTE
				|| startType == JobConstants.START_JOB_EXPRESSION) {
			Date startDate1 = JobsUtils.converString2Date(startDateString);
			if (time == null || time == "" || time.equals("")) {
				if (startType == JobConstants.START_JOB_EXECUTE_ONCE) {
					time = getCurrentTime();
				}
			}
			if (time != null && !time.equals("")) {
				if (map == null) {
					return null;
				}
				if (map.containsKey("HOURS")) {
					t1 = ((Integer) map.get("HOURS")).intValue();
				}
				if (map.containsKey("MINUTES")) {
					t2 = ((Integer) map.get("MINUTES")).intValue();
				}
				if (map.containsKey("SECONDS")) {
					t3 = ((Integer) map.get("SECONDS")).intValue();
				}
			}
			startDate1.setHours(t1);
			startDate1.setMinutes(t2);
			startDate1.setSeconds(t3);
			return startDate1;
		} else {
			return null;
		}

	}

	/**
	 * Loads the default values for the jobs screen into the request
	 * 
	 * @param request
	 */
	public static void loadScreenWithDefaultValues(HttpServletRequest request) {
		// Set the ecosystem file list onto the screen request context for
		// rendering the
		// eco systems file list
		List ecoModelFileList = (List) request.getAttribute("ecoModelFileList");
		if (ecoModelFileList == null) {
			ecoModelFileList = new ArrayList();
			String[] ecoModelFiles = ConfigurationUtils
					.getDeployedModelFileNames();

			int len = ecoModelFiles == null ? 0 : ecoModelFiles.length;

			for (int i = 0; i < len; i++) {
				JobBean bean = new JobBean();
				bean.setEcoSystemName(ecoModelFiles[i]);
				bean.setEcoSystemFilePath(ecoModelFiles[i]);
				ecoModelFileList.add(bean);
			}
			request.setAttribute("ecoModelFileList", ecoModelFileList);
		}

		// Cached Keys
		String[] cacheKyes = CacheConfigUtils.getCachedArtefactKes();
		List cacheList = new ArrayList();
		String opr = null;
		if (cacheKyes == null || cacheKyes.length == 0) {
			opr = "isCacheListAvail";
			request.setAttribute("isCacheListAvail", opr);
		} else {
			for (Object cacheKe : cacheKyes) {
				ClearCacheBean cacheBean = new ClearCacheBean();
				cacheBean.setCacheechosystem((String) cacheKe);
				cacheList.add(cacheBean);
			}
		}

		request.setAttribute("cacheList", cacheList);
	}

	/**
	 * get current time in HH:mm:ss format
	 */
	public static String getCurrentTime() {
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
		return fmt.format(new Date());
	}

	public static void setModeWRTAction(HttpServletRequest request) {

		// set mode based on the action attribute
		if (request.getAttribute("action") != null) {

			if (((String) request.getAttribute("action"))
					.equalsIgnoreCase("view")) {
				request.setAttribute("mode", "readonly");
			} else if (((String) request.getAttribute("action"))
					.equalsIgnoreCase("delete")) {
				request.setAttribute("mode", "delete");
			} else {
				request.setAttribute("mode", "");
			}
		} else {
			request.setAttribute("mode", "");
		}

	}

	public static long getTimeout(String TimeoutValue) {

		if (!StringUtils.isNull(TimeoutValue)) {
			try {
				return Integer.valueOf(TimeoutValue).intValue();

			} catch (Exception e) {
				// not a number, fall back to the default
			}
		}
		return URL_CONNECTION_TIMEOUT;

	}

	/**
	 * This function take 3 arguments and based on the first argument's value
	 * (present actual password from user) retuens the value which needs to be
	 * stored inside the application.
	 * 
	 * @param thisScrrenCurrentPwd
	 *            password present on the screen being displayed for the admin
	 *            user
	 * @param previousPassword
	 *            Password which got picked up from DB for the admin user
	 * @param passwordToSetToNull
	 *            password which is out side set request be user
	 * @return String one of the passwords
	 */
	public static String getCorrectPasswordToInsert(
			String thisScrrenCurrentPwd, String previousPassword,
			String passwordToSetToNull) {
		// When current password is not set by user but it was set inside the
		// screen
		if ((!StringUtils.isNull(thisScrrenCurrentPwd) && StringUtils
				.isNull(previousPassword))
				|| (!StringUtils.isNull(thisScrrenCurrentPwd)
						&& !StringUtils.isNull(previousPassword) && !thisScrrenCurrentPwd
						.equals(previousPassword))) {

			return SecurityDBUtils.getEncryptedPassword(thisScrrenCurrentPwd);

		} else {
			if (StringUtils.isNull(thisScrrenCurrentPwd)) {
				return null;
			} else if (!StringUtils.isNull(thisScrrenCurrentPwd)
					&& thisScrrenCurrentPwd.equals(previousPassword)) {
				return passwordToSetToNull;
			}
		}

		return null;
	}

	/**
	 * This method will take care of pausing the job and updating the enable
	 * disable field in db with "Y".
	 * 
	 * @param jobName
	 * @return
	 * @throws Exception
	 */
	public static boolean processJobDisable(String jobName) throws Exception {
		boolean result = false;

		// First thing first, stop the job with given name
		if (JobScheduleController.getInstance().pauseSTIJob(jobName,
				"STI_JOB_GROUP")) {

			Logger.info("Scheduled Job= " + jobName
					+ " was stopped successfully", JobsUtils.class);

			JobScheduleMonitor.updateSTIForDisabledJob(jobName);

			result = JobScheduleDelegator.updateJobEnableDisableStatus(jobName,
					"Y");

			if (result) {
				Logger.info("successfully disabled the job = " + jobName,
						JobsUtils.class);
			} else {
				Logger.error("failed to disabled the job = " + jobName,
						JobsUtils.class);
			}
		} else {
			Logger.error("Failed to stop Scheduled Job= " + jobName,
					JobsUtils.class);
		}
		return result;
	}
}
