/*
 * Bean for one coloring rule by value: a title to match against item values and a color string for
 * the matches. Neither value is checked or parsed here.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * Colors the items whose value equals the title.
 */
public class Value implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String color;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
