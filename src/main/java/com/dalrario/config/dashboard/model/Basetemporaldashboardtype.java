package com.dalrario.config.dashboard.model;

/**
 * A dashboard whose data is bounded by a time span: the date field of the data, its format, and the
 * default start and end time.
 */
public abstract class Basetemporaldashboardtype extends Basedashboardtype {

	private static final long serialVersionUID = 544106123759949103L;

	private String datefield;
	/**
	 * Format of the values held in the date field.
	 */
	private String datefieldformat;
	private String starttime;
	private String endtime;
	/**
	 * Format of the start and end time.
	 */
	private String dateformat;
	private boolean istimesensitive;
	private boolean isresetapplicationtimespan;
	private boolean isallowtimeselection;

	public String getDatefield() {
		return datefield;
	}

	public void setDatefield(String datefield) {
		this.datefield = datefield;
	}

	public String getDatefieldformat() {
		return datefieldformat;
	}

	public void setDatefieldformat(String datefieldformat) {
		this.datefieldformat = datefieldformat;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDateformat() {
		return dateformat;
	}

	public void setDateformat(String dateformat) {
		this.dateformat = dateformat;
	}

	public boolean getIstimesensitive() {
		return istimesensitive;
	}

	public void setIstimesensitive(boolean istimesensitive) {
		this.istimesensitive = istimesensitive;
	}

	public boolean getIsresetapplicationtimespan() {
		return isresetapplicationtimespan;
	}

	public void setIsresetapplicationtimespan(boolean isresetapplicationtimespan) {
		this.isresetapplicationtimespan = isresetapplicationtimespan;
	}

	public boolean getIsallowtimeselection() {
		return isallowtimeselection;
	}

	public void setIsallowtimeselection(boolean isallowtimeselection) {
		this.isallowtimeselection = isallowtimeselection;
	}
}
