package com.obrerex.pi;

import java.io.Serializable;
import java.util.Date;

/**
 * One value of a PI tag: the tag, the time stamp, the value and its status.
 */
public class PIData implements Serializable {

	private static final long serialVersionUID = -3290384513370817467L;

	/** status of a good value */
	public static final int STATUS_GOOD = 0;

	public static final String STATUS_DESCRIPTION_GOOD = "Good";

	public static final String STATUS_DESCRIPTION_BAD = "Bad";

	private String tag = null;

	private Date time = null;

	private double value = Double.NaN;

	/** the value as the server gave it, e.g. the state name of a digital tag */
	private Object rawValue = null;

	private int status = STATUS_GOOD;

	private String statusDescription = null;

	public PIData() {
	}

	public PIData(String tag, Date time, double value) {
		this.tag = tag;
		this.time = time;
		this.value = value;
		this.rawValue = Double.valueOf(value);
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * @return the numeric value, NaN when the value is not a number (a digital state)
	 */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public Object getRawValue() {
		return rawValue;
	}

	public void setRawValue(Object rawValue) {
		this.rawValue = rawValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the status as text: the one set, else "Good" for status 0, the state name of a
	 *         digital value, or "Bad"
	 */
	public String getStatusDescription() {
		if (statusDescription != null) {
			return statusDescription;
		}
		if (status == STATUS_GOOD) {
			return STATUS_DESCRIPTION_GOOD;
		}
		if (rawValue instanceof String && Double.isNaN(value)) {
			return (String) rawValue;
		}
		return STATUS_DESCRIPTION_BAD;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String toString() {
		return tag + " [" + time + "] = " + (rawValue != null ? rawValue : String.valueOf(value)) + " ("
				+ getStatusDescription() + ")";
	}
}
