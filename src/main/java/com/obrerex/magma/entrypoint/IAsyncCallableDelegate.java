package com.obrerex.magma.entrypoint;

import java.util.Map;

/**
 * This class Represents the Asynchronous Model in which Live Actions can be processed.
 */
public interface IAsyncCallableDelegate extends ICallableDelegate{
	/**
	 *  Hands the calling asynchronous delegate and its parameters to this delegate. 
	 * @param hashtable a map of value objects/parmeters supplied by the services when live process was invoked.
	 * @throws ReceipeExecutionException thrown when any error has occurred during the processing.
	 */
	public void callBack(IAsyncCallableDelegate everything,
			Map hashtable) throws ReceipeExecutionException;
	/**
	 * The Actual process using which asynchronous action is started/invoked. This method should not be explicitly invoked
	 * on the objects which extend from this class.
	 * @param hashTable - a map of value objects/parmeters supplied by the services.
	 * @throws ReceipeExecutionException when there is an error in the guide canvas.
	 * @throws InstantiationException when there is an instantiating class by .newInstance()
	 * @throws IllegalAccessException when there is an access error occurs.
	 */
	@SuppressWarnings("unchecked")
	public void executeAsync(Map hashTable) throws ReceipeExecutionException, InstantiationException, IllegalAccessException;

}
