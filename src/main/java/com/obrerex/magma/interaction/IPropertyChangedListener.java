package com.obrerex.magma.interaction;

/**
 * Listens for the change of a property value.
 */
public interface IPropertyChangedListener {

	/**
	 * @param property the name of the property
	 * @param from the old value
	 * @param to the new value
	 */
	public void propertyChanged(String property, Object from, Object to);
}
