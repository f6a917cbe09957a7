package com.obrerex.util;

import java.io.Serializable;
import java.util.Date;

/**
 * A range of dates (both ends included).
 */
public class DateRange implements Serializable {

	private static final long serialVersionUID = 2412734108262611563L;

	private final Date minDate;

	private final Date maxDate;

	public DateRange(Date minDate, Date maxDate) {
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public Date getMinDate() {
		return minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	/**
	 * True when the date lies in the range (an open end accepts any date).
	 */
	public boolean contains(Date date) {
		return date != null && (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
	}

	public String toString() {
		return "[" + DateUtils.format(minDate) + " - " + DateUtils.format(maxDate) + "]";
	}
}
