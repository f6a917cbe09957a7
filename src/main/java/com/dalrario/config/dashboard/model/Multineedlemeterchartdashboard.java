/*
 * Holds one dial's scale, track, colour and legend settings as strings, plus two ordered lists of
 * value definitions and name-colour definitions. Scalar fields are replaced through setters. Each
 * list only grows by add and is emptied by its removeAll method, so replacing a list's contents
 * means clearing it first and then adding each entry again.
 */
package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One dial with a needle per value; the values and the needle colours are given by name.
 */
public class Multineedlemeterchartdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 6571602684997296451L;

	/**
	 * Scale and track bounds are kept as strings, not numbers, so a bound such as 100 is stored as
	 * the text "100" and is never parsed or range-checked here.
	 */
	private String minvalue;
	private String maxvalue;
	private String mintrackvalue;
	private String maxtrackvalue;
	private String mintrackcolor;
	private String maxtrackcolor;
	private String trackorientation;
	private String dialcolor;
	private String dialbordercolor;
	private String dialtextcolor;
	/**
	 * A Boolean object rather than a primitive, so it has three states: true, false, or null when
	 * never set.
	 */
	private Boolean showLegends;
	private String legendfontsize;
	private String legenddirection;
	private String legendtype;
	/**
	 * The two lists are independent: adding a value definition adds no colour entry, so nothing
	 * keeps their lengths or orders in step.
	 */
	private List<Valuestypedef> valuestypedefList = new ArrayList<Valuestypedef>();
	private List<Nametypecolorsdef> nametypecolorsdefList = new ArrayList<Nametypecolorsdef>();

	public String getMinvalue() {
		return minvalue;
	}

	public void setMinvalue(String minvalue) {
		this.minvalue = minvalue;
	}

	public String getMaxvalue() {
		return maxvalue;
	}

	public void setMaxvalue(String maxvalue) {
		this.maxvalue = maxvalue;
	}

	public String getMintrackvalue() {
		return mintrackvalue;
	}

	public void setMintrackvalue(String mintrackvalue) {
		this.mintrackvalue = mintrackvalue;
	}

	public String getMaxtrackvalue() {
		return maxtrackvalue;
	}

	public void setMaxtrackvalue(String maxtrackvalue) {
		this.maxtrackvalue = maxtrackvalue;
	}

	public String getMintrackcolor() {
		return mintrackcolor;
	}

	public void setMintrackcolor(String mintrackcolor) {
		this.mintrackcolor = mintrackcolor;
	}

	public String getMaxtrackcolor() {
		return maxtrackcolor;
	}

	public void setMaxtrackcolor(String maxtrackcolor) {
		this.maxtrackcolor = maxtrackcolor;
	}

	public String getTrackorientation() {
		return trackorientation;
	}

	public void setTrackorientation(String trackorientation) {
		this.trackorientation = trackorientation;
	}

	public String getDialcolor() {
		return dialcolor;
	}

	public void setDialcolor(String dialcolor) {
		this.dialcolor = dialcolor;
	}

	public String getDialbordercolor() {
		return dialbordercolor;
	}

	public void setDialbordercolor(String dialbordercolor) {
		this.dialbordercolor = dialbordercolor;
	}

	public String getDialtextcolor() {
		return dialtextcolor;
	}

	public void setDialtextcolor(String dialtextcolor) {
		this.dialtextcolor = dialtextcolor;
	}

	public Boolean getShowLegends() {
		return showLegends;
	}

	public void setShowLegends(Boolean showLegends) {
		this.showLegends = showLegends;
	}

	public String getLegendfontsize() {
		return legendfontsize;
	}

	public void setLegendfontsize(String legendfontsize) {
		this.legendfontsize = legendfontsize;
	}

	public String getLegenddirection() {
		return legenddirection;
	}

	public void setLegenddirection(String legenddirection) {
		this.legenddirection = legenddirection;
	}

	public String getLegendtype() {
		return legendtype;
	}

	public void setLegendtype(String legendtype) {
		this.legendtype = legendtype;
	}

	/**
	 * Returns a new array in add order on each call; changing that array does not touch the list.
	 */
	public Valuestypedef[] getValuestypedef() {
		return valuestypedefList.toArray(new Valuestypedef[valuestypedefList.size()]);
	}

	public void addValuestypedef(Valuestypedef valuestypedef) {
		valuestypedefList.add(valuestypedef);
	}

	/**
	 * Clears only the value definitions and leaves the name-colour list as it was; on an empty
	 * list it does nothing.
	 */
	public void removeAllValuestypedef() {
		valuestypedefList.clear();
	}

	public void removeAllNametypecolorsdef() {
		nametypecolorsdefList.clear();
	}

	public Nametypecolorsdef[] getNametypecolorsdef() {
		return nametypecolorsdefList.toArray(new Nametypecolorsdef[nametypecolorsdefList.size()]);
	}

	public void addNametypecolorsdef(Nametypecolorsdef nametypecolorsdef) {
		nametypecolorsdefList.add(nametypecolorsdef);
	}
}
