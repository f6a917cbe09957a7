/*
 * Shared string keys for the job actions. They cover the request parameter names for the absolute
 * daily, weekly, monthly and yearly schedule patterns, the parameter-count key, and the tag, query
 * and custom parameter names. They also cover the monthly and yearly literals and the
 * "True"/"False" flag values.
 */
package com.obrerex.magma.jobs.actions;

public interface IJobBaseConstants {

    public static final String PARAM_PARAM_COUNT = "paramCount";

    public static final String ABSOLUTE_DAILY_EVERYDAY_PATTERN = "selectedAbsoluteDailyPatternEveryDay";

    public static final String ABSOLUTE_DAILY_EVERY_WEEKDAY_PATTERN = "selectedAbsoluteDailyPatternEveryWeekDay";

    public static final String ABSOLUTE_WEEKLY_PATTERN_SUNDAY = "absoluteWeeklyPatternSunday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_MONDAY = "absoluteWeeklyPatternMonday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_TUESDAY = "absoluteWeeklyPatternTuesday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_WEDNESDAY = "absoluteWeeklyPatternWednesday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_THURASDAY = "absoluteWeeklyPatternThursday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_FRIDAY = "absoluteWeeklyPatternFriday";

    public static final String ABSOLUTE_WEEKLY_PATTERN_SATURDAY = "absoluteWeeklyPatternSaturday";

    public static final String ABSOLUTE_MONTHLY_PATTERN_EVERYDAY = "selectedAbsoluteMonthlyPatternEveryDay";

    public static final String ABSOLUTE_MONTHLY_PATTERN_EVERYMONTH = "selectedAbsoluteMonthlyPatternEveryMonth";

    public static final String ABSOLUTE_YEARLY_PATTERN = "selectedAbsoluteYearlyPattern";

    public static final String ABSOLUTE_YEARLY_PATTERN_EVERY_MONTH = "selectedAbsoluteYearlyPatternEveryMonthDay";

    public static final String MONTHLY = "monthly";

    public static final String YEARLY = "yearly";

    /**
     * These are the same literals FileCleanUpTimerAction writes for includeSubdirectories, where
     * it spells the strings out instead of using these constants.
     */
    public static final String PARAM_TRUE = "True";

    public static final String PARAM_FALSE = "False";

    public static final String PARAM_TAGS = "tags";

    public static final String PARAM_TAG = "tag";

    public static final String PARAM_QRY = "query";

    public static final String PARAM_CUSTOM = "custom";

}
