/*
 * Contract for keeping a CEP engine in step with stored correlation data: aliases map event type
 * names to classes, and configurations hold named queries. Each operation reports success as a
 * boolean or throws CEPException.
 */
package com.dalrario.server.cep;

import com.dalrario.cep.CEPException;
import com.dalrario.db.cep.CorrelationAlias;
import com.dalrario.db.cep.CorrelationConfiguration;

public interface ICEPConfigurationHelper {
	/**
	 * Returns an engine-specific configuration object, so callers must cast it to the engine's own
	 * type.
	 */
	public Object getEngineConfiguraiton() throws CEPException;

	public boolean registerAllConfigurations() throws CEPException;

	public boolean registerConfiguration(CorrelationConfiguration configuration)
			throws CEPException;

	public boolean unRegisterConfiguration(
			CorrelationConfiguration configuration) throws CEPException;

	public boolean unRegisterAllConfigurations() throws CEPException;

	public boolean registerAllAliases() throws CEPException;

	public boolean registerAlias(CorrelationAlias alias) throws CEPException;

	public boolean unRegisterAlias(CorrelationAlias alias) throws CEPException;

	public boolean unRegisterAllAliases() throws CEPException;
	
	public boolean existsConfiguration(CorrelationConfiguration configuration) throws CEPException;
}
