package com.dalrario.magma.job.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A cron trigger of a job. It holds either the single cron fields (seconds to year) built from the
 * schedule form, or a complete cron expression typed by the user. returnExpression() gives the
 * expression Quartz runs.
 */
public class StiTriggerCronBean implements Serializable {

	private static final long serialVersionUID = -2950532707591062611L;

	private static final String ANY = "*";

	private static final String NO_SPECIFIC_VALUE = "?";

	private int id;

	private String name;

	private Date startTime;

	private Date endTime;

	private boolean considerDate;

	private int cronTypeId;

	private String seconds;

	private String minutes;

	private String hours;

	private String dayOfMonth;

	private String month;

	private String dayOfWeek;

	private String year;

	/** A complete cron expression, used when no single fields are set */
	private String expression;

	public StiTriggerCronBean() {
	}

	/**
	 * Builds the cron expression "seconds minutes hours dayOfMonth month dayOfWeek [year]" from
	 * the single fields. A missing field stands for every value ("*") and empty entries in a list
	 * (",MON,,FRI") are dropped. Quartz needs "?" in one of the two day fields: if neither has it,
	 * an unrestricted day of week gets it, otherwise the day of month does. When none of the fields is set, the explicit
	 * expression is returned instead (null if there is none).
	 * 
	 * @return the cron expression, or null
	 */
	public String returnExpression() {
		if (isBlank(seconds) && isBlank(minutes) && isBlank(hours) && isBlank(dayOfMonth)
				&& isBlank(month) && isBlank(dayOfWeek)) {
			return isBlank(expression) ? expression : expression.trim();
		}
		String dom = field(dayOfMonth);
		String dow = field(dayOfWeek);
		if (!NO_SPECIFIC_VALUE.equals(dom) && !NO_SPECIFIC_VALUE.equals(dow)) {
			// Quartz supports only one of the two day fields at a time.
			if (ANY.equals(dow)) {
				dow = NO_SPECIFIC_VALUE;
			} else {
				dom = NO_SPECIFIC_VALUE;
			}
		}
		StringBuffer cron = new StringBuffer();
		cron.append(field(seconds)).append(' ');
		cron.append(field(minutes)).append(' ');
		cron.append(field(hours)).append(' ');
		cron.append(dom).append(' ');
		cron.append(field(month)).append(' ');
		cron.append(dow);
		if (!isBlank(year)) {
			cron.append(' ').append(field(year));
		}
		return cron.toString();
	}

	/**
	 * Returns the trimmed field with empty list entries removed, or "*" when it is blank.
	 */
	private static String field(String value) {
		if (isBlank(value)) {
			return ANY;
		}
		StringBuffer result = new StringBuffer();
		String[] parts = value.trim().split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.length() > 0) {
				if (result.length() > 0) {
					result.append(',');
				}
				result.append(part);
			}
		}
		return result.length() == 0 ? ANY : result.toString();
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public boolean getConsiderDate() {
		return considerDate;
	}

	public void setConsiderDate(boolean considerDate) {
		this.considerDate = considerDate;
	}

	public int getCronTypeId() {
		return cronTypeId;
	}

	public void setCronTypeId(int cronTypeId) {
		this.cronTypeId = cronTypeId;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
