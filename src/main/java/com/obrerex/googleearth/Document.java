package com.obrerex.googleearth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The KML Document element and its network links.
 */
public class Document implements Serializable {

	private static final long serialVersionUID = -5164277131693685748L;

	private List<NetworkLink> networkLinkList = new ArrayList<NetworkLink>();

	public Document() {
	}

	/**
	 * Appends a networkLink entry.
	 */
	public void addNetworkLink(NetworkLink vNetworkLink) {
		networkLinkList.add(vNetworkLink);
	}

	/**
	 * Returns the networkLink entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getNetworkLinkCount()-1.
	 */
	public NetworkLink getNetworkLink(int index) {
		return networkLinkList.get(index);
	}

	/**
	 * Returns the networkLink entries as a new array (never null).
	 */
	public NetworkLink[] getNetworkLink() {
		return networkLinkList.toArray(new NetworkLink[networkLinkList.size()]);
	}

	public int getNetworkLinkCount() {
		return networkLinkList.size();
	}

	/**
	 * Replaces all networkLink entries with the given ones; null clears them.
	 */
	public void setNetworkLink(NetworkLink[] vNetworkLinkArray) {
		networkLinkList.clear();
		if (vNetworkLinkArray != null) {
			for (int i = 0; i < vNetworkLinkArray.length; i++) {
				networkLinkList.add(vNetworkLinkArray[i]);
			}
		}
	}
}
