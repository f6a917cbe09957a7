/*
 * Root bean of the ground overlay model. It wraps a single GroundOverlay, which stays null until
 * setGroundOverlay is called, and adds nothing else.
 */
package com.dalrario.groundOverlay;

import java.io.Serializable;

/**
 * KML document holding a single ground overlay.
 */
public class Kml implements Serializable {

	private static final long serialVersionUID = -4179456453406863171L;

	private GroundOverlay groundOverlay;

	public Kml() {
	}

	public GroundOverlay getGroundOverlay() {
		return groundOverlay;
	}

	public void setGroundOverlay(GroundOverlay groundOverlay) {
		this.groundOverlay = groundOverlay;
	}
}
