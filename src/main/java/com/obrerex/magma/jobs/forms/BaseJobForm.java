/*
 * Base Struts form holding the request fields shared by job screens: id, name, description, start
 * time and date, interval, job type, an operation string, and the pattern fields for
 * after-server-start, cron, and daily, weekly, monthly and yearly absolute timers. Every property
 * is a private field behind a getter and setter pair, which is the shape Struts needs to copy
 * request parameters into the form by property name. The three ArrayList fields start empty
 * instead of null. No method here checks, converts or links fields to each other; subclasses add
 * their own properties on top.
 */
package com.obrerex.magma.jobs.forms;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * Declared abstract, so only subclasses such as ClearCacheJobForm are instantiated; it also
 * implements IBaseJobForm.
 */
public abstract class BaseJobForm extends ActionForm implements IBaseJobForm, Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding or removing members does not by itself make earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -4717760426145907768L;

    /**
     * Kept as a String, so an empty or non-numeric value is stored as it arrives; no conversion or
     * check happens here.
     */
    private String id;
    private String jobName;
    private String description;
    /**
     * Raw text with no format check; startTimeType below is a separate integer code.
     */
    private String startTime;
    /**
     * The explicit 0 equals Java's default for int, so 0 is what the form holds until
     * setStartTimeType is called.
     */
    private int startTimeType=0;
    /**
     * Raw ArrayList with no element type, created empty for each instance, so
     * getStartTimeStateList returns a non-null list unless setStartTimeStateList was given null;
     * instances never share a list through this initializer.
     */
    private ArrayList startTimeStateList=new ArrayList();
    /**
     * Plain int with no range check, so zero or negative values pass through; intervalType is kept
     * separately.
     */
    private int interval;
    private int intervalType=0;
    /**
     * Follows the same per-instance empty-list rule as startTimeStateList.
     */
    private ArrayList timeIntervalList=new ArrayList();
    private int jobType=0;
    /**
     * Also starts as its own empty list.
     */
    private ArrayList jobTypeList=new ArrayList();
    
    /**
     * A text date with no parsing; its format is whatever the caller supplies.
     */
    private String startDate;
    /**
     * A free-form string; nothing in this class branches on its value.
     */
    private String operation;
    /*Job Scheduling fields*/
    /*After Server Starts*/
    private String afterServerStartsPattern;
    
    /*Cron*/
    private int cronTypeId;
    /*Absolute Timer*/
    private int absoluteInterval;
    /**
     * Stored unparsed next to the absolute timer fields, so an invalid expression is only noticed
     * by the code that reads it.
     */
    private String expression;
    
    /*Absolute Timer Daily Recurrence*/
    private String absoluteDailyPattern;
    /**
     * Held as a String, while absoluteInterval above is an int, so unlike that field it can be
     * null or non-numeric.
     */
    private String absoluteDailyInterval;
    
    
   
    
    /*Timer Weekly*/
    private String absoluteWeeklyInterval;
    /**
     * One String per weekday rather than a single set, so each day is written and read through its
     * own accessor pair, and a day left unset stays null.
     */
    private String absoluteWeeklyPatternSunday;
    private String absoluteWeeklyPatternMonday;
    private String absoluteWeeklyPatternTuesday;
    private String absoluteWeeklyPatternWednesday;
    private String absoluteWeeklyPatternThursday;
    private String absoluteWeeklyPatternFriday;
    private String absoluteWeeklyPatternSaturday;
    /*Absolute Time Montly Recurrence*/
    private String absoluteMonthlyPattern;
    /**
     * All monthly recurrence values, including the day and month intervals, are Strings, so their
     * numeric meaning and ranges are left to whoever reads the form.
     */
    private String absoluteMonthlyDayInterval;
    private String absoluteMonthlyMonthInterval;
    private String absoluteMonthlyWeekType;
    private String absoluteMonthlyDayType;
    private String absoluteMonthlyEveryMonthInterval;
    /*Absolute Yearly Recurrence*/
    private String absoluteYearlyPattern;
    /**
     * The yearly fields mirror the monthly ones with an extra month selector; they are also
     * Strings, and none is cross-checked against the pattern field.
     */
    private String absoluteYearlyMonthType;
    private String absoluteYearlyDayInterval;
    private String absoluteYearlyMonthlyWeekType;
    private String absoluteYearlyMonthlyDayType;
    private String absoluteYearlyMonthlyMonthType;
    
    
    
    
    /**
     * @return the id
     */
    public String getId() {
        // From here on, the accessors are plain field reads and writes with no defaulting,
        // trimming or validation; Struts matches them to request parameters by the property name
        // derived from each method name.
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return the jobName
     */
    public String getJobName() {
        return jobName;
    }
    /**
     * @param jobName the jobName to set
     */
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }
    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    /**
     * @return the startTimeType
     */
    public int getStartTimeType() {
        return startTimeType;
    }
    /**
     * @param startTimeType the startTimeType to set
     */
    public void setStartTimeType(int startTimeType) {
        this.startTimeType = startTimeType;
    }
    
    
    
    /**
     * @return the startTimeStateList
     */
    public ArrayList getStartTimeStateList() {
        // Returns the list itself, not a copy, so items the caller adds stay in this form.
        return startTimeStateList;
    }
    /**
     * @param startTimeStateList the startTimeStateList to set
     */
    public void setStartTimeStateList(ArrayList startTimeStateList) {
        // Replaces the reference; after passing null, getStartTimeStateList returns null.
        this.startTimeStateList = startTimeStateList;
    }
    /**
     * @return the interval
     */
    public int getInterval() {
        return interval;
    }
    /**
     * @param interval the interval to set
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }
    /**
     * @return the intervalType
     */
    public int getIntervalType() {
        return intervalType;
    }
    /**
     * @param intervalType the intervalType to set
     */
    public void setIntervalType(int intervalType) {
        this.intervalType = intervalType;
    }
    /**
     * @return the timeIntervalList
     */
    public ArrayList getTimeIntervalList() {
        // The list is returned live, as with getStartTimeStateList.
        return timeIntervalList;
    }
    /**
     * @param timeIntervalList the timeIntervalList to set
     */
    public void setTimeIntervalList(ArrayList timeIntervalList) {
        this.timeIntervalList = timeIntervalList;
    }
    /**
     * @return the jobType
     */
    public int getJobType() {
        return jobType;
    }
    /**
     * @param jobType the jobType to set
     */
    public void setJobType(int jobType) {
        this.jobType = jobType;
    }
    /**
     * @return the jobTypeList
     */
    public ArrayList getJobTypeList() {
        return jobTypeList;
    }
    /**
     * @param jobTypeList the jobTypeList to set
     */
    public void setJobTypeList(ArrayList jobTypeList) {
        // Stores the given reference as is, with no copy.
        this.jobTypeList = jobTypeList;
    }
    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public String getOperation() {
        return operation;
    }
    public void setOperation(String operation) {
        this.operation = operation;
    }
    public String getAfterServerStartsPattern() {
        return afterServerStartsPattern;
    }
    public void setAfterServerStartsPattern(String afterServerStartsPattern) {
        this.afterServerStartsPattern = afterServerStartsPattern;
    }
    public int getCronTypeId() {
        return cronTypeId;
    }
    public void setCronTypeId(int cronTypeId) {
        // Because this is an int code, an unset value and an explicit 0 look the same here.
        this.cronTypeId = cronTypeId;
    }
    public int getAbsoluteInterval() {
        return absoluteInterval;
    }
    public void setAbsoluteInterval(int absoluteInterval) {
        this.absoluteInterval = absoluteInterval;
    }
    public String getExpression() {
        return expression;
    }
    public void setExpression(String expression) {
        this.expression = expression;
    }
    public String getAbsoluteDailyPattern() {
        return absoluteDailyPattern;
    }
    public void setAbsoluteDailyPattern(String absoluteDailyPattern) {
        this.absoluteDailyPattern = absoluteDailyPattern;
    }
    public String getAbsoluteDailyInterval() {
        return absoluteDailyInterval;
    }
    public void setAbsoluteDailyInterval(String absoluteDailyInterval) {
        this.absoluteDailyInterval = absoluteDailyInterval;
    }
    public String getAbsoluteWeeklyInterval() {
        return absoluteWeeklyInterval;
    }
    public void setAbsoluteWeeklyInterval(String absoluteWeeklyInterval) {
        this.absoluteWeeklyInterval = absoluteWeeklyInterval;
    }
    public String getAbsoluteWeeklyPatternSunday() {
        return absoluteWeeklyPatternSunday;
    }
    public void setAbsoluteWeeklyPatternSunday(String absoluteWeeklyPatternSunday) {
        this.absoluteWeeklyPatternSunday = absoluteWeeklyPatternSunday;
    }
    public String getAbsoluteWeeklyPatternMonday() {
        return absoluteWeeklyPatternMonday;
    }
    public void setAbsoluteWeeklyPatternMonday(String absoluteWeeklyPatternMonday) {
        this.absoluteWeeklyPatternMonday = absoluteWeeklyPatternMonday;
    }
    public String getAbsoluteWeeklyPatternTuesday() {
        return absoluteWeeklyPatternTuesday;
    }
    public void setAbsoluteWeeklyPatternTuesday(String absoluteWeeklyPatternTuesday) {
        this.absoluteWeeklyPatternTuesday = absoluteWeeklyPatternTuesday;
    }
    public String getAbsoluteWeeklyPatternWednesday() {
        return absoluteWeeklyPatternWednesday;
    }
    public void setAbsoluteWeeklyPatternWednesday(String absoluteWeeklyPatternWednesday) {
        this.absoluteWeeklyPatternWednesday = absoluteWeeklyPatternWednesday;
    }
    public String getAbsoluteWeeklyPatternThursday() {
        return absoluteWeeklyPatternThursday;
    }
    public void setAbsoluteWeeklyPatternThursday(String absoluteWeeklyPatternThursday) {
        this.absoluteWeeklyPatternThursday = absoluteWeeklyPatternThursday;
    }
    public String getAbsoluteWeeklyPatternFriday() {
        return absoluteWeeklyPatternFriday;
    }
    public void setAbsoluteWeeklyPatternFriday(String absoluteWeeklyPatternFriday) {
        this.absoluteWeeklyPatternFriday = absoluteWeeklyPatternFriday;
    }
    public String getAbsoluteWeeklyPatternSaturday() {
        return absoluteWeeklyPatternSaturday;
    }
    public void setAbsoluteWeeklyPatternSaturday(String absoluteWeeklyPatternSaturday) {
        this.absoluteWeeklyPatternSaturday = absoluteWeeklyPatternSaturday;
    }
    public String getAbsoluteMonthlyPattern() {
        return absoluteMonthlyPattern;
    }
    public void setAbsoluteMonthlyPattern(String absoluteMonthlyPattern) {
        // Setting the pattern clears nothing: the monthly day, week and month fields keep their
        // values when the pattern changes.
        this.absoluteMonthlyPattern = absoluteMonthlyPattern;
    }
    public String getAbsoluteMonthlyDayInterval() {
        return absoluteMonthlyDayInterval;
    }
    public void setAbsoluteMonthlyDayInterval(String absoluteMonthlyDayInterval) {
        this.absoluteMonthlyDayInterval = absoluteMonthlyDayInterval;
    }
    public String getAbsoluteMonthlyMonthInterval() {
        return absoluteMonthlyMonthInterval;
    }
    public void setAbsoluteMonthlyMonthInterval(String absoluteMonthlyMonthInterval) {
        this.absoluteMonthlyMonthInterval = absoluteMonthlyMonthInterval;
    }
    public String getAbsoluteMonthlyWeekType() {
        return absoluteMonthlyWeekType;
    }
    public void setAbsoluteMonthlyWeekType(String absoluteMonthlyWeekType) {
        this.absoluteMonthlyWeekType = absoluteMonthlyWeekType;
    }
    public String getAbsoluteMonthlyDayType() {
        return absoluteMonthlyDayType;
    }
    public void setAbsoluteMonthlyDayType(String absoluteMonthlyDayType) {
        this.absoluteMonthlyDayType = absoluteMonthlyDayType;
    }
    public String getAbsoluteMonthlyEveryMonthInterval() {
        return absoluteMonthlyEveryMonthInterval;
    }
    public void setAbsoluteMonthlyEveryMonthInterval(String absoluteMonthlyEveryMonthInterval) {
        this.absoluteMonthlyEveryMonthInterval = absoluteMonthlyEveryMonthInterval;
    }
    public String getAbsoluteYearlyPattern() {
        return absoluteYearlyPattern;
    }
    public void setAbsoluteYearlyPattern(String absoluteYearlyPattern) {
        // As with the monthly pattern, switching the pattern leaves the yearly detail fields
        // untouched.
        this.absoluteYearlyPattern = absoluteYearlyPattern;
    }
    public String getAbsoluteYearlyMonthType() {
        return absoluteYearlyMonthType;
    }
    public void setAbsoluteYearlyMonthType(String absoluteYearlyMonthType) {
        this.absoluteYearlyMonthType = absoluteYearlyMonthType;
    }
    public String getAbsoluteYearlyDayInterval() {
        return absoluteYearlyDayInterval;
    }
    public void setAbsoluteYearlyDayInterval(String absoluteYearlyDayInterval) {
        this.absoluteYearlyDayInterval = absoluteYearlyDayInterval;
    }
    public String getAbsoluteYearlyMonthlyWeekType() {
        return absoluteYearlyMonthlyWeekType;
    }
    public void setAbsoluteYearlyMonthlyWeekType(String absoluteYearlyMonthlyWeekType) {
        this.absoluteYearlyMonthlyWeekType = absoluteYearlyMonthlyWeekType;
    }
    public String getAbsoluteYearlyMonthlyDayType() {
        return absoluteYearlyMonthlyDayType;
    }
    public void setAbsoluteYearlyMonthlyDayType(String absoluteYearlyMonthlyDayType) {
        this.absoluteYearlyMonthlyDayType = absoluteYearlyMonthlyDayType;
    }
    public String getAbsoluteYearlyMonthlyMonthType() {
        return absoluteYearlyMonthlyMonthType;
    }
    public void setAbsoluteYearlyMonthlyMonthType(String absoluteYearlyMonthlyMonthType) {
        // This is the last accessor pair; the class declares no validate or reset, so the ones
        // from ActionForm apply.
        this.absoluteYearlyMonthlyMonthType = absoluteYearlyMonthlyMonthType;
    }
    
    
}
