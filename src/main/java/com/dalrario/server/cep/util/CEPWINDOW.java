package com.dalrario.server.cep.util;

/**
 * Enum of CEP time windows
 */
public enum CEPWINDOW {
	/**
	 * Each id matches the code accepted by CEPContants.getCEPWinDef. Id 0 marks an invalid window.
	 */
	WIN_INVALID(0), WIN_TIME(1), WIN_LENGTH(2), WIN_EXP(3);

	private int value = -1;

	CEPWINDOW(int id) {
		this.value = id;
	}
}
