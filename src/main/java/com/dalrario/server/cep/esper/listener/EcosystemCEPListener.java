/*
 * Esper listener declaring a single ecosystemName parameter through its annotation; parameter
 * handling is left to the base class.
 */
package com.dalrario.server.cep.esper.listener;

import com.espertech.esper.client.EventBean;
import com.dalrario.cep.ACEPListenerParameters;
import com.dalrario.cep.esper.BaseEsperCEPListener;

@ACEPListenerParameters(paramNames={"ecosystemName"})
public class EcosystemCEPListener extends BaseEsperCEPListener {

	public EcosystemCEPListener() {
		
	}
	
	protected void onNewEvent(EventBean eventBean) {
	}
}
