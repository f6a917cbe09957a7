package com.obrerex.magma.interaction;

import java.io.Serializable;

/**
 * The level of detail of a KML region: the projected size in pixels of the
 * region between which the feature is shown, and the fading extents.
 */
public class LevelOfDetail implements Serializable {

	private static final long serialVersionUID = -2260519431760591128L;

	private int minPixelLevel = 0;

	/** -1 means visible however large the region is shown */
	private int maxPixelLevel = -1;

	private int minFadeExtent = 0;

	private int maxFadeExtent = 0;

	public LevelOfDetail() {
	}

	public LevelOfDetail(int minPixelLevel, int maxPixelLevel) {
		this.minPixelLevel = minPixelLevel;
		this.maxPixelLevel = maxPixelLevel;
	}

	public int getMinPixelLevel() {
		return minPixelLevel;
	}

	public void setMinPixelLevel(int minPixelLevel) {
		this.minPixelLevel = minPixelLevel;
	}

	public int getMaxPixelLevel() {
		return maxPixelLevel;
	}

	public void setMaxPixelLevel(int maxPixelLevel) {
		this.maxPixelLevel = maxPixelLevel;
	}

	public int getMinFadeExtent() {
		return minFadeExtent;
	}

	public void setMinFadeExtent(int minFadeExtent) {
		this.minFadeExtent = minFadeExtent;
	}

	public int getMaxFadeExtent() {
		return maxFadeExtent;
	}

	public void setMaxFadeExtent(int maxFadeExtent) {
		this.maxFadeExtent = maxFadeExtent;
	}

	public String toString() {
		return "LevelOfDetail[" + minPixelLevel + ", " + maxPixelLevel + ", fade " + minFadeExtent + ", "
				+ maxFadeExtent + "]";
	}
}
