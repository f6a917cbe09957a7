package com.obrerex.magma.artifact.event;

import com.dalrario.events.EcosystemEvent;

/**
 * This interface should be used by clients to be informed about ecosystem state
 * events. The order of the events are
 * 
 * Client          -->  onLoadStart
 * Client          -->  onLoadComplete (optional, may never occur)
 * WireFormat      -->  onLoadError
 * ApfiVisualization --> onDataBindingStart
 * ApfiVisualization --> onDataBindingComplete
 * ApfiVisualization --> onLayoutStart
 * ApfiVisualization --> onLayoutComplete
 * Client          -->  onRenderingStart
 * QuerySetPresenter  --> onRenderingComplete
 * The order indicates precedence and any number of renderings may occur after databinding as client do not support rerendering yet.
 */
public interface IEcosystemListener {

	/**
	 * Indicates that the load has started.
	 * 
	 * @param ecosystemEvent
	 */
	void onLoadStart(EcosystemEvent ecosystemEvent);
	
	/**
	 * Indicates that the load has completed successfully.
	 * 
	 * @param ecosystemEvent
	 */	
	void onLoadComplete(EcosystemEvent ecosystemEvent);

	/**
	 * Indicates that Data Binding has started.
	 * 
	 * @param ecosystemEvent
	 */
	void onDataBindingStart(EcosystemEvent ecosystemEvent);
	
	/**
	 * Indicates that the Data Binding has completed.
	 * 
	 * @param ecosystemEvent
	 */	
	void onDataBindingComplete(EcosystemEvent ecosystemEvent);

	/**
	 * Indicates that layout has started.
	 * 
	 * @param ecosystemEvent
	 */
	void onLayoutStart(EcosystemEvent ecosystemEvent);
	
	/**
	 * Indicates that layout has completed.
	 * 
	 * @param ecosystemEvent
	 */	
	void onLayoutComplete(EcosystemEvent ecosystemEvent);

	/**
	 * Indicates that rendering has started.
	 * 
	 * @param ecosystemEvent
	 */

	void onRenderingStart(EcosystemEvent ecosystemEvent);
	/**
	 * Indicates that rendering has completed.
	 * 
	 * @param ecosystemEvent
	 */	
	void onRenderingComplete(EcosystemEvent ecosystemEvent);

	/**
	 * Indicates that a loading error has occurred.
	 * 
	 * @param ecosystemEvent
	 */	
	void onLoadError(EcosystemEvent ecosystemEvent);
}
