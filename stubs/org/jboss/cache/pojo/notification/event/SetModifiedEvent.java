/*
 * Stand-in for org.jboss.cache.pojo.notification.event.SetModifiedEvent of JBoss
 * PojoCache (not served by Maven Central): tells that a value was added to or
 * removed from a cached set.
 */
package org.jboss.cache.pojo.notification.event;

public class SetModifiedEvent {

	/**
	 * The change made to the set.
	 */
	public enum Operation {
		ADD, REMOVE
	}

	private final Object source;

	private final Operation operation;

	private final Object value;

	public SetModifiedEvent(Object source, Operation operation, Object value) {
		this.source = source;
		this.operation = operation;
		this.value = value;
	}

	/**
	 * The set that was changed.
	 */
	public Object getSource() {
		return source;
	}

	public Operation getOperation() {
		return operation;
	}

	/**
	 * The value added or removed.
	 */
	public Object getValue() {
		return value;
	}
}
