/*
 * Bean for the image of a ground overlay, holding only its href as an unchecked string.
 * GroundOverlay refers to it through its icon field.
 */
package com.dalrario.groundOverlay;

import java.io.Serializable;

/**
 * The image of a ground overlay.
 */
public class Icon implements Serializable {

	private static final long serialVersionUID = -7576908884220426544L;

	private String href;

	public Icon() {
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
