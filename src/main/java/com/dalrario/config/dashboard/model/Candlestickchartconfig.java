/*
 * Concrete candlestick chart settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Candlestick chart configuration.
 */
public class Candlestickchartconfig extends Basefinancialchartconfig {

	private static final long serialVersionUID = -3130578803844564231L;
}
