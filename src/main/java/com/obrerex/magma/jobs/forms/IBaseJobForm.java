package com.obrerex.magma.jobs.forms;

/**
 * Scheduling contract for job forms. Counters and type codes are ints: start time type, interval,
 * absolute interval, interval type, cron type id and job type. Start time, start date, expression,
 * the weekly flags (one per day, Sunday to Saturday) and the daily, monthly and yearly pattern
 * fields are all Strings, and this contract does not parse them. jobType is declared with a setter
 * only, so code holding just this interface can set the job type but cannot read it back.
 * commonJobFlag is part of this contract, and several concrete forms also declare their own field
 * and accessors for it.
 */
public interface IBaseJobForm {

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime);

	/**
	 * @param startTimeType the startTimeType to set
	 */
	public void setStartTimeType(int startTimeType);

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate);

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval);

	/**
	 * @param absoluteInterval the absoluteInterval to set
	 */
	public void setAbsoluteInterval(int absoluteInterval);

	/**
	 * @param cronTypeId the cronTypeId to set
	 */
	public void setCronTypeId(int cronTypeId);

	/**
	 * @param afterServerStartsPattern the afterServerStartsPattern to set
	 */
	public void setAfterServerStartsPattern(String afterServerStartsPattern);

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression);

	/**
	 * @param intervalType the intervalType to set
	 */
	public void setIntervalType(int intervalType);

	/**
	 * @param commonJobFlag the commonJobFlag to set
	 */
	public void setCommonJobFlag(String commonJobFlag);

	/**
	 * @param id the id to set
	 */
	public void setId(String id);

	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName);

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description);

	/**
	 * @param jobType the jobType to set
	 */
	public void setJobType(int jobType);


	/**
	 * @param absoluteWeeklyPatternSunday the absoluteWeeklyPatternSunday to set
	 */
	public void setAbsoluteWeeklyPatternSunday(String absoluteWeeklyPatternSunday);

	/**
	 * @param absoluteWeeklyPatternMonday the absoluteWeeklyPatternMonday to set
	 */
	public void setAbsoluteWeeklyPatternMonday(String absoluteWeeklyPatternMonday);

	/**
	 * @param absoluteWeeklyPatternTuesday the absoluteWeeklyPatternTuesday to set
	 */
	public void setAbsoluteWeeklyPatternTuesday(String absoluteWeeklyPatternTuesday);

	/**
	 * @param absoluteWeeklyPatternWednesday the absoluteWeeklyPatternWednesday to set
	 */
	public void setAbsoluteWeeklyPatternWednesday(
			String absoluteWeeklyPatternWednesday);

	/**
	 * @param absoluteWeeklyPatternThursday the absoluteWeeklyPatternThursday to set
	 */
	public void setAbsoluteWeeklyPatternThursday(
			String absoluteWeeklyPatternThursday);

	/**
	 * @param absoluteWeeklyPatternFriday the absoluteWeeklyPatternFriday to set
	 */
	public void setAbsoluteWeeklyPatternFriday(String absoluteWeeklyPatternFriday);

	/**
	 * @param absoluteWeeklyPatternSaturday the absoluteWeeklyPatternSaturday to set
	 */
	public void setAbsoluteWeeklyPatternSaturday(
			String absoluteWeeklyPatternSaturday);

	/**
	 * @param absoluteDailyPattern the absoluteDailyPattern to set
	 */
	public void setAbsoluteDailyPattern(String absoluteDailyPattern);

	/**
	 * @param absoluteDailyInterval the absoluteDailyInterval to set
	 */
	public void setAbsoluteDailyInterval(String absoluteDailyInterval) ;

	/**
	 * @param absoluteMonthlyPattern the absoluteMonthlyPattern to set
	 */
	public void setAbsoluteMonthlyPattern(String absoluteMonthlyPattern) ;

	/**
	 * @param absoluteMonthlyDayInterval the absoluteMonthlyDayInterval to set
	 */
	public void setAbsoluteMonthlyDayInterval(String absoluteMonthlyDayInterval);

	/**
	 * @param absoluteMonthlyWeekType the absoluteMonthlyWeekType to set
	 */
	public void setAbsoluteMonthlyWeekType(String absoluteMonthlyWeekType);

	/**
	 * @param absoluteMonthlyDayType the absoluteMonthlyDayType to set
	 */
	public void setAbsoluteMonthlyDayType(String absoluteMonthlyDayType);

	/**
	 * @param absoluteYearlyDayInterval the absoluteYearlyDayInterval to set
	 */
	public void setAbsoluteYearlyDayInterval(String absoluteYearlyDayInterval) ;

	/**
	 * @param absoluteYearlyMonthType the absoluteYearlyMonthType to set
	 */
	public void setAbsoluteYearlyMonthType(String absoluteYearlyMonthType);

	/**
	 * @param absoluteYearlyPattern the absoluteYearlyPattern to set
	 */
	public void setAbsoluteYearlyPattern(String absoluteYearlyPattern) ;

	/**
	 * @param absoluteYearlyMonthlyWeekType the absoluteYearlyMonthlyWeekType to set
	 */
	public void setAbsoluteYearlyMonthlyWeekType(
			String absoluteYearlyMonthlyWeekType);

	/**
	 * @param absoluteYearlyMonthlyDayType the absoluteYearlyMonthlyDayType to set
	 */
	public void setAbsoluteYearlyMonthlyDayType(String absoluteYearlyMonthlyDayType) ;

	/**
	 * @param absoluteYearlyMonthlyMonthType the absoluteYearlyMonthlyMonthType to set
	 */
	public void setAbsoluteYearlyMonthlyMonthType(
			String absoluteYearlyMonthlyMonthType) ;

	/**
	 * @return the id
	 */
	public String getId();

	/**
	 * @return the jobName
	 */
	public String getJobName();

	/**
	 * @return the description
	 */
	public String getDescription();

	/**
	 * @return the interval
	 */
	public int getInterval();

	/**
	 * @return the startTimeType
	 */
	public int getStartTimeType();

	/**
	 * @return the absoluteInterval
	 */
	public int getAbsoluteInterval();

	/**
	 * @return the intervalType
	 */
	public int getIntervalType();

	/**
	 * @return the cronTypeId
	 */
	public int getCronTypeId();

	/**
	 * @return the expression
	 */
	public String getExpression();

	/**
	 * @return the startTime
	 */
	public String getStartTime();

	/**
	 * @return the startDate
	 */
	public String getStartDate();

	/**
	 * @return the commonJobFlag
	 */
	public String getCommonJobFlag();

	/**
	 * @return the absoluteWeeklyPatternSunday
	 */
	public String getAbsoluteWeeklyPatternSunday();

	/**
	 * @return the absoluteWeeklyPatternMonday
	 */
	public String getAbsoluteWeeklyPatternMonday();

	/**
	 * @return the absoluteWeeklyPatternTuesday
	 */
	public String getAbsoluteWeeklyPatternTuesday();

	/**
	 * @return the absoluteWeeklyPatternWednesday
	 */
	public String getAbsoluteWeeklyPatternWednesday();

	/**
	 * @return the absoluteWeeklyPatternThursday
	 */
	public String getAbsoluteWeeklyPatternThursday();

	/**
	 * @return the absoluteWeeklyPatternFriday
	 */
	public String getAbsoluteWeeklyPatternFriday();

	/**
	 * @return the absoluteWeeklyPatternSaturday
	 */
	public String getAbsoluteWeeklyPatternSaturday();

	/**
	 * @return the absoluteMonthlyPattern
	 */
	public String getAbsoluteMonthlyPattern();

	/**
	 * @return the absoluteMonthlyDayInterval
	 */
	public String getAbsoluteMonthlyDayInterval();

	/**
	 * @return the absoluteMonthlyWeekType
	 */
	public String getAbsoluteMonthlyWeekType();

	/**
	 * @return the absoluteMonthlyDayType
	 */
	public String getAbsoluteMonthlyDayType();

	/**
	 * @return the absoluteYearlyPattern
	 */
	public String getAbsoluteYearlyPattern();

	/**
	 * @return the absoluteYearlyMonthType
	 */
	public String getAbsoluteYearlyMonthType();

	/**
	 * @return the absoluteYearlyDayInterval
	 */
	public String getAbsoluteYearlyDayInterval();

	/**
	 * @return the absoluteYearlyMonthlyMonthType
	 */
	public String getAbsoluteYearlyMonthlyMonthType();

	/**
	 * @return the absoluteYearlyMonthlyDayType
	 */
	public String getAbsoluteYearlyMonthlyDayType();

	/**
	 * @return the absoluteYearlyMonthlyWeekType
	 */
	public String getAbsoluteYearlyMonthlyWeekType();

	/**
	 * @return the absoluteDailyPattern
	 */
	public String getAbsoluteDailyPattern();

	/**
	 * @return the absoluteDailyInterval
	 */
	public String getAbsoluteDailyInterval();

}
