/*
 * Pairs one screen operation with the view mode a field gets in it, both held as enums from the
 * types package.
 */
package com.obrerex.magma.config.dbadmin;

import com.obrerex.magma.config.dbadmin.types.UioperationNameType;
import com.obrerex.magma.config.dbadmin.types.UioperationViewmodeType;

import java.io.Serializable;

/**
 * How a field shows in one operation.
 */
public class Uioperation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both enum fields start null, so getName and getViewmode return null until set.
	 */
	private UioperationNameType name;
	private UioperationViewmodeType viewmode;

	public UioperationNameType getName() {
		return name;
	}

	public void setName(UioperationNameType name) {
		this.name = name;
	}

	public UioperationViewmodeType getViewmode() {
		return viewmode;
	}

	public void setViewmode(UioperationViewmodeType viewmode) {
		this.viewmode = viewmode;
	}
}
