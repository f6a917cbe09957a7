/*
 * Ordered holder of the layer's KML links, using the same add, indexed get, array copy-out and
 * array replace pattern as the other holders.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The features shown by the layer.
 */
public class Features implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<KmlLink> kmlLink = new ArrayList<KmlLink>();

	public void addKmlLink(KmlLink kmlLink) {
		this.kmlLink.add(kmlLink);
	}

	public KmlLink getKmlLink(int index) {
		return this.kmlLink.get(index);
	}

	public KmlLink[] getKmlLink() {
		return this.kmlLink.toArray(new KmlLink[this.kmlLink.size()]);
	}

	public int getKmlLinkCount() {
		return this.kmlLink.size();
	}

	/**
	 * Clears first, so null or an empty array leaves no links; the array itself is not kept.
	 */
	public void setKmlLink(KmlLink[] kmlLinkArray) {
		this.kmlLink.clear();
		if (kmlLinkArray != null) {
			for (int i = 0; i < kmlLinkArray.length; i++) {
				this.kmlLink.add(kmlLinkArray[i]);
			}
		}
	}
}
