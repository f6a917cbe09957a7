/*
 * Lists the ecosystem lifecycle stages; constant names label events and key scripts.
 */
package com.obrerex.magma.artifact.event;

public enum EEcosystemEventType {
	
	onLoadStart,
	onLoadComplete,
	onDataBindingStart,
	onDataBindingComplete,
	onLayoutStart,
	onLayoutComplete,
	onRenderingStart,
	onRenderingComplete,
	onLoadError

}
