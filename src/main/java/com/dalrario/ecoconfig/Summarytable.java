/*
 * Bean for a summary table: a name plus two separate ordered lists, summary fields and group-by
 * entries. Each list offers the same JavaBean array-property methods: add, get by index, get as
 * array, count and replace all. The two lists share no state, and nothing here ties a group-by
 * entry to a summary field.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A summary dashboard table: its name, summary fields and group-by columns.
 */
public class Summarytable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Both lists start empty rather than null, so the getters and counts work before any add or
	 * set call.
	 */
	private List<Summaryfield> summaryfield = new ArrayList<Summaryfield>();
	private List<Groupby> groupby = new ArrayList<Groupby>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addSummaryfield(Summaryfield summaryfield) {
		this.summaryfield.add(summaryfield);
	}

	public Summaryfield getSummaryfield(int index) {
		return this.summaryfield.get(index);
	}

	/**
	 * toArray gives a fresh array on each call, so the internal list is never handed out.
	 */
	public Summaryfield[] getSummaryfield() {
		return this.summaryfield.toArray(new Summaryfield[this.summaryfield.size()]);
	}

	public int getSummaryfieldCount() {
		return this.summaryfield.size();
	}

	public void setSummaryfield(Summaryfield[] summaryfieldArray) {
		this.summaryfield.clear();
		if (summaryfieldArray != null) {
			for (int i = 0; i < summaryfieldArray.length; i++) {
				this.summaryfield.add(summaryfieldArray[i]);
			}
		}
	}

	public void addGroupby(Groupby groupby) {
		this.groupby.add(groupby);
	}

	public Groupby getGroupby(int index) {
		return this.groupby.get(index);
	}

	public Groupby[] getGroupby() {
		return this.groupby.toArray(new Groupby[this.groupby.size()]);
	}

	public int getGroupbyCount() {
		return this.groupby.size();
	}

	/**
	 * Clearing first means a null array empties the group-by list instead of keeping the old
	 * entries.
	 */
	public void setGroupby(Groupby[] groupbyArray) {
		this.groupby.clear();
		if (groupbyArray != null) {
			for (int i = 0; i < groupbyArray.length; i++) {
				this.groupby.add(groupbyArray[i]);
			}
		}
	}
}
