package com.obrerex.magma.artifact.event;

import java.io.Serializable;

/**
 * An event of an artifact: its type (the listener type it goes to, e.g. "CameraEvent") and the old
 * and new values of what changed. The artifact firing it sets itself as the source.
 */
public class ArtifactEvent implements IArtifactEvent, Serializable {

	private static final long serialVersionUID = -1374622084061599617L;

	private String type;

	private Object oldValue;

	private Object newValue;

	private transient Object source;

	public ArtifactEvent(String type, Object oldValue, Object newValue) {
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getType() {
		return type;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	/**
	 * @see IArtifactEvent#getSource()
	 */
	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public String toString() {
		return "ArtifactEvent[" + type + ", " + oldValue + " -> " + newValue + "]";
	}
}
