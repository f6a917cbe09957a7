/*
 * Esper listener that takes an alert name and message as parameters, declared in its annotation so
 * they can be supplied, and keeps them after the base class has initialized.
 */
package com.dalrario.server.cep.esper.listener;

import com.espertech.esper.client.EventBean;
import com.dalrario.cep.ACEPListenerParameters;
import com.dalrario.cep.esper.BaseEsperCEPListener;

import java.util.Map;

@ACEPListenerParameters(paramNames={
		"alertName",
		"alertMessage"			
})
public class AlertCEPListener extends BaseEsperCEPListener {
	private static final String PARAM_ALERT_NAME = "alertName";
	private static final String PARAM_ALERT_MESSAGE = "alertMessage";

	private String alertName = null;
	private String alertMessage = null;
	
	public AlertCEPListener() {
		
	}
	
	// Base initialization runs first; a null map or a missing key leaves the matching field null.
	public void initialize(Map<String, String> parameters) {
		super.initialize(parameters);
		if(null != parameters) {
			alertName = parameters.get(PARAM_ALERT_NAME);
			alertMessage = parameters.get(PARAM_ALERT_MESSAGE);
		}
	}

	protected void onNewEvent(EventBean eventBean) {
		
	}
}
