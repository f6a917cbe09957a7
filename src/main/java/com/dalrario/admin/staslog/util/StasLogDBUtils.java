/*
 * Queries StasLog records. getStaslogResult filters by an inclusive creation-date range and an
 * exact severity through Hibernate criteria. getStaslogSeverity returns the distinct severity
 * values through a query string.
 */
package com.dalrario.admin.staslog.util;

import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.log4j.model.StasLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Restrictions;

public class StasLogDBUtils {
	
	private static String DATE = "CREATED_DATE";
	private static String SEVERITY = "severity";

	public static List getStaslogResult(String startDate, String endDate, String severity) throws ParseException {
		StasLog stlLog = new StasLog();
		List result = null;
		// Returns null without querying when both dates are empty or when the severity is empty.
		if ((StringUtils.isNull(startDate) && StringUtils.isNull(endDate)) || StringUtils.isNull(severity)) {
			Logger.info("No Records Found",StasLogDBUtils.class);
		} else {
			Date sDate = JobsUtils.converString2Date(startDate);
			// The end bound is then moved forward in three steps by 23 hours, 59 minutes and 59
			// seconds (86,399,000 ms), so an end date parsed as midnight covers that whole day up
			// to 23:59:59.
			Date eDate = JobsUtils.converString2Date(endDate);
			//Added 23 hours to date to get the logs generated on that date.
			// As end date will begin of that date
			Date tempDate = new Date(eDate.getTime() + (1000 * 60 * 60 * 23));
			// Then 59 minutes and 59 seconds, up to the end of that day
			Date tempDate1 = new Date(tempDate.getTime() + (1000 * 60 * 59));
			Date tempDate2 = new Date(tempDate1.getTime() + (1000 * 59));
			eDate = tempDate2;
			Collection criterias = null;
			criterias = new ArrayList();
			// Both date bounds are inclusive and the severity must match exactly.
			criterias.add(Restrictions.ge(DATE, sDate));
			criterias.add(Restrictions.le(DATE, eDate));
			criterias.add(Restrictions.eq(SEVERITY, severity));
			result = stlLog.retrieve(criterias);
		}
	
		return result;
	}
	
	/**
	 * @return
	 */
	public static List getStaslogSeverity() {
		StasLog stlLog = new StasLog();
		// The query selects only the severity column, so the list holds severity values rather
		// than whole StasLog records.
		List result = stlLog.retrieve("select distinct severity from StasLog ");
		return result;
	}
	
	
}
