package com.obrerex.magma.log.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The log messages sent to the client.
 */
public class Messageslog implements Serializable {

	private static final long serialVersionUID = -3677187002883766860L;

	private List<Messagelog> messagelogList = new ArrayList<Messagelog>();

	public Messageslog() {
	}

	/**
	 * Appends a messagelog entry.
	 */
	public void addMessagelog(Messagelog vMessagelog) {
		messagelogList.add(vMessagelog);
	}

	/**
	 * Returns the messagelog entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getMessagelogCount()-1.
	 */
	public Messagelog getMessagelog(int index) {
		return messagelogList.get(index);
	}

	/**
	 * Returns the messagelog entries as a new array (never null).
	 */
	public Messagelog[] getMessagelog() {
		return messagelogList.toArray(new Messagelog[messagelogList.size()]);
	}

	public int getMessagelogCount() {
		return messagelogList.size();
	}

	/**
	 * Replaces all messagelog entries with the given ones; null clears them.
	 */
	public void setMessagelog(Messagelog[] vMessagelogArray) {
		messagelogList.clear();
		if (vMessagelogArray != null) {
			for (int i = 0; i < vMessagelogArray.length; i++) {
				messagelogList.add(vMessagelogArray[i]);
			}
		}
	}
}
