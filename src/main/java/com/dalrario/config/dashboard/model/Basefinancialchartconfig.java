/*
 * Names the four data fields a financial chart reads for each point (high, low, open and close),
 * on top of the x-y chart settings of its base class. Each name is a plain string that stays null
 * until set, and the class does not check that the field exists in the data.
 */
package com.dalrario.config.dashboard.model;

/**
 * Financial chart settings: the high, low, open and close fields.
 */
public abstract class Basefinancialchartconfig extends Basexychartconfig {

	private static final long serialVersionUID = -6658763833111564160L;

	private String highfield;
	private String lowfield;
	private String openfield;
	private String closefield;

	public String getHighfield() {
		return highfield;
	}

	public void setHighfield(String highfield) {
		this.highfield = highfield;
	}

	public String getLowfield() {
		return lowfield;
	}

	public void setLowfield(String lowfield) {
		this.lowfield = lowfield;
	}

	public String getOpenfield() {
		return openfield;
	}

	public void setOpenfield(String openfield) {
		this.openfield = openfield;
	}

	public String getClosefield() {
		return closefield;
	}

	public void setClosefield(String closefield) {
		this.closefield = closefield;
	}
}
