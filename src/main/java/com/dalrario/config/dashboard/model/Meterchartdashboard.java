package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of meters, one per meter chart definition, laid out in columns.
 */
public class Meterchartdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 7506330450346532780L;

	private List<Meterchartdef> meterchartdefList = new ArrayList<Meterchartdef>();
	private int noofcolumns;

	public Meterchartdef[] getMeterchartdef() {
		return meterchartdefList.toArray(new Meterchartdef[meterchartdefList.size()]);
	}

	/**
	 * Replaces all meterchartdef entries by the given ones.
	 */
	public void setMeterchartdef(Meterchartdef[] meterchartdef) {
		meterchartdefList.clear();
		if (meterchartdef != null) {
			for (int i = 0; i < meterchartdef.length; i++) {
				meterchartdefList.add(meterchartdef[i]);
			}
		}
	}

	public void addMeterchartdef(Meterchartdef meterchartdef) {
		meterchartdefList.add(meterchartdef);
	}

	public int getNoofcolumns() {
		return noofcolumns;
	}

	public void setNoofcolumns(int noofcolumns) {
		this.noofcolumns = noofcolumns;
	}
}
