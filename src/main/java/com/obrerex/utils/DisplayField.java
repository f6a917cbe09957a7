/*
 * Mutable holder that adds display settings to ClassField. No setter validates or parses its
 * value, and hide stays false until it is set.
 */
package com.obrerex.utils;

/**
 * A field with its display settings: display name, display format, options
 * (comma-separated name=value pairs) and whether it is hidden.
 */
public class DisplayField extends ClassField {

	private static final long serialVersionUID = 2745236316287540154L;

	private String displayName;

	private String displayFormat;

	/**
	 * Stored verbatim, so splitting the name=value pairs is left to whoever reads it.
	 */
	private String options;

	private boolean hide;

	public DisplayField() {
		super();
	}

	public DisplayField(String name, Class type) {
		super(name, type);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(String displayFormat) {
		this.displayFormat = displayFormat;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}
}
