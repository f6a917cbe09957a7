package com.obrerex.magma.artifact.event;

import java.io.Serializable;

/**
 * An event sent from a renderer
 */
public class ScriptedEvent implements Serializable {
	/**
	 * The fixed serial version keeps serialized events readable across builds. Change it only when
	 * the field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 970853280008634268L;
	/**
	 * The unique code for the event.
	 */
	private String eventCode;

	/**
	 * If known the script that generated the event
	 */
	private String script;
	
	/**
	 * The session id.
	 */
	private String sessionId;

	/**
	 * Constructor.
	 */
	public ScriptedEvent() {
	}

	/**
	 * Constructor.
	 * @param eventCode the unique code for the event
	 * @param script if known the name of the script that generated the event
	 * @param sessionId the session id that sent the event
	 */
	public ScriptedEvent(String eventCode, String script, String sessionId) {
		// No argument is checked; any of the three may be null.
		this.eventCode = eventCode;
		this.script = script;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the unique code for the event.
	 * @return the unique code for the event
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * Sets the unique code for the event.
	 * @param eventCode the unique code for the event
	 */
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * Returns the script that generated the event. This is typically a function
	 * name of a widget.
	 */
	public String getScript() {
		return script;
	}

	/**
	 * Sets the script that generated the event. This is typically a function
	 * name of a widget.
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * Returns the session id that fired the event.
	 * @return the session id that fired the event
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Sets the session id that fired the event.
	 * @param sessionId the session id that fired the event
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	
}
