package com.obrerex.pi;

import com.obrerex.constants.CommonConstants;
import com.obrerex.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The conditions of a PI data query: the tag(s), the time range, the value and status, the table
 * (PICOMP by default, PIINTERP for values at a time step) with its time step, and a further where
 * clause. Each condition has an operator, one of the constants of this class.
 */
public class PIDataSearchCriteria implements Serializable {

	private static final long serialVersionUID = 4420866180335658151L;

	/** = (a tag with the wild cards * or % is matched as with LIKE, a list of tags as with IN) */
	public static final int EQUAL = 0;

	public static final int NOT_EQUAL = 1;

	/** LIKE, with * or % as wild card */
	public static final int LIKE = 2;

	public static final int GREATER_OR_EQUAL = 3;

	/** the start of a time range: the times from the start on */
	public static final int FROM = 4;

	/** the end of a time range: the times up to the end */
	public static final int TO = 5;

	public static final int GREATER = 6;

	/** IN, the value is a comma separated list */
	public static final int IN = 7;

	public static final int LESS = 8;

	/** all values are read */
	public static final int RENDER_DATA_BY_ALL = 0;

	/** the values are read at the time step (from the interpolated values) */
	public static final int RENDER_DATA_BY_TIME_STEP = 1;

	private String tag = null;

	private int tagOperator = EQUAL;

	private String startTime = null;

	private int startTimeOperator = FROM;

	private String endTime = null;

	private int endTimeOperator = TO;

	private Object value = null;

	private int valueOperator = EQUAL;

	private Integer status = null;

	private int statusOperator = EQUAL;

	private String tableName = null;

	private String timeStep = null;

	private int renderDataBy = RENDER_DATA_BY_ALL;

	private String whereClause = null;

	private boolean checkForDigitalTags = false;

	public PIDataSearchCriteria() {
	}

	/**
	 * Sets the tag, or a comma separated list of tags.
	 */
	public void setTag(String tag) {
		setTag(tag, (tag != null && tag.indexOf(StringUtils.DEFAULT_DELIMITER) > 0) ? IN : EQUAL);
	}

	public void setTag(String tag, int operator) {
		this.tag = tag == null ? null : tag.trim();
		this.tagOperator = operator;
	}

	public String getTag() {
		return tag;
	}

	public int getTagOperator() {
		return tagOperator;
	}

	/**
	 * @return the tags of the condition (the items of a list)
	 */
	public String[] getTags() {
		if (StringUtils.isNull(tag)) {
			return new String[0];
		}
		if (tagOperator == IN || (tagOperator == EQUAL && tag.indexOf(StringUtils.DEFAULT_DELIMITER) > 0)) {
			String[] tags = StringUtils.split(tag);
			for (int i = 0; i < tags.length; i++) {
				tags[i] = tags[i].trim();
			}
			return tags;
		}
		return new String[] {tag};
	}

	/**
	 * @param startTime a time as the PI server reads it, e.g. 11-Jan-08 18:19:32 or *-1h
	 */
	public void setStartTime(String startTime, int operator) {
		this.startTime = startTime;
		this.startTimeOperator = operator;
	}

	public void setStartTime(Date startTime, int operator) {
		setStartTime(formatTime(startTime), operator);
	}

	public String getStartTime() {
		return startTime;
	}

	public int getStartTimeOperator() {
		return startTimeOperator;
	}

	public void setEndTime(String endTime, int operator) {
		this.endTime = endTime;
		this.endTimeOperator = operator;
	}

	public void setEndTime(Date endTime, int operator) {
		setEndTime(formatTime(endTime), operator);
	}

	public String getEndTime() {
		return endTime;
	}

	public int getEndTimeOperator() {
		return endTimeOperator;
	}

	public void setValue(Object value, int operator) {
		this.value = value;
		this.valueOperator = operator;
	}

	public Object getValue() {
		return value;
	}

	public int getValueOperator() {
		return valueOperator;
	}

	public void setStatus(int status, int operator) {
		this.status = Integer.valueOf(status);
		this.statusOperator = operator;
	}

	/**
	 * @return the status of the condition, null for none
	 */
	public Integer getStatus() {
		return status;
	}

	public int getStatusOperator() {
		return statusOperator;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the time step of the interpolated values.
	 * 
	 * @param unit s, m, h or d
	 * @param step the number of units, e.g. 1.5 with unit m gives 1.5m
	 */
	public void setTimeStep(char unit, double step) {
		String number = (step == Math.rint(step)) ? String.valueOf((long) step) : String.valueOf(step);
		this.timeStep = number + unit;
	}

	/**
	 * Sets the time step as the PI server reads it, e.g. 1h.
	 */
	public void setTimeStepStr(String timeStep) {
		this.timeStep = StringUtils.isNull(timeStep) ? null : timeStep.trim();
	}

	public String getTimeStep() {
		return timeStep;
	}

	/**
	 * @param renderDataBy {@link #RENDER_DATA_BY_ALL} or {@link #RENDER_DATA_BY_TIME_STEP}
	 */
	public void setRenderDataBy(int renderDataBy) {
		this.renderDataBy = renderDataBy;
	}

	public int getRenderDataBy() {
		return renderDataBy;
	}

	/**
	 * Sets a further condition, an SQL where clause (without WHERE) added as it is.
	 */
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public boolean isCheckForDigitalTags() {
		return checkForDigitalTags;
	}

	public void setCheckForDigitalTags(boolean checkForDigitalTags) {
		this.checkForDigitalTags = checkForDigitalTags;
	}

	private static String formatTime(Date time) {
		if (time == null) {
			return null;
		}
		return new SimpleDateFormat(IPIConstants.PI_DATE_FORMAT, CommonConstants.DEFAULT_LOCALE).format(time);
	}

	public String toString() {
		return "tag = [" + tag + "], start = [" + startTime + "], end = [" + endTime + "], value = [" + value
				+ "], status = [" + status + "], table = [" + tableName + "], time step = [" + timeStep
				+ "], where = [" + whereClause + "]";
	}
}
