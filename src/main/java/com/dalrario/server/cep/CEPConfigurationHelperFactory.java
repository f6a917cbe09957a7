/*
 * Hands out the configuration helper for a CEP engine type; every type, including the default
 * ESPER, resolves to the Esper helper singleton.
 */
package com.dalrario.server.cep;

import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.server.cep.esper.EsperCEPConfigurationHelper;

public class CEPConfigurationHelperFactory {
	public static ICEPConfigurationHelper getDefaultCEPConfigurationHelper() {
		return getCEPConfigurationHelper(CEPManagerFactory.ECEPManagerType.ESPER);
	}

	public static ICEPConfigurationHelper getCEPConfigurationHelper(
			CEPManagerFactory.ECEPManagerType type) {
		// Esper is the only supported engine
		switch (type) {
		default:
			return EsperCEPConfigurationHelper.getInstance();
		}
	}
}
