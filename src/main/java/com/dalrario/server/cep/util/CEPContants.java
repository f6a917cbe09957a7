/*
 * Holds the string keys and values used for paging, sorting and moving correlation configurations,
 * and maps a numeric window code to a CEPWINDOW constant.
 */
package com.dalrario.server.cep.util;

/**
 * Constants class. Holds CEP configuration values
 */
public class CEPContants {
	
	public static final String CEP_CONFIG_LIST = "list";
	public static final String CEP_CONFIG_PAGINATION_PAGENUMBER = "pageNumber";
	public static final String CEP_CONFIG_PAGINATION_PAGECOUNT = "pageCount";
	public static final String CEP_CONFIG_SORT_ORDER_DESC = "desc";
	public static final String CEP_CONFIG_SORT_ORDER_ASC = "asc";
	public static final String CEP_CONFIG_ORDER_DIRECTION_UP = "up";
	public static final String CEP_CONFIG_ORDER_DIRECTION_DOWN = "down";

	/**
	 * Codes 1, 2 and 3 map to the time, length and exp windows; any other code, including 0,
	 * yields WIN_INVALID.
	 */
	public static CEPWINDOW getCEPWinDef(int window) {
		CEPWINDOW win = CEPWINDOW.WIN_INVALID;

		switch (window) {
		case 1:
			win = CEPWINDOW.WIN_TIME;
			break;
		case 2:
			win = CEPWINDOW.WIN_LENGTH;
			break;
		case 3:
			win = CEPWINDOW.WIN_EXP;
			break;
		}
		return win;
	}
	
}
