/*
 * Keeps the Esper engine in step with stored correlation aliases and configurations. Aliases
 * become event types mapping a name to a class, and configurations become named statements with an
 * optional window clause and a listener created by reflection. One eager instance serves all
 * callers. The bulk methods delegate to the single-item ones, which reach the engine through the
 * default CEP manager.
 */
package com.dalrario.server.cep.esper;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.espertech.esper.client.Configuration;
import com.espertech.esper.client.ConfigurationOperations;
import com.dalrario.cep.CEPException;
import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.cep.ICEPListener;
import com.dalrario.cep.ICEPManager;
import com.dalrario.cep.esper.EsperCEPManager;
import com.dalrario.db.cep.CorrelationAlias;
import com.dalrario.db.cep.CorrelationConfiguration;
import com.dalrario.server.cep.ICEPConfigurationHelper;
import com.dalrario.server.cep.util.CEPContants;
import com.dalrario.server.cep.util.CEPWINDOW;

import java.util.List;

public class EsperCEPConfigurationHelper implements ICEPConfigurationHelper {
	/**
	 * Created at class load; the private constructor keeps it the only instance.
	 */
	private static EsperCEPConfigurationHelper _instance = new EsperCEPConfigurationHelper();

	private EsperCEPConfigurationHelper() {
		
	}
	
	public static EsperCEPConfigurationHelper getInstance() {
		return _instance;
	}

	/**
	 * Builds a new Configuration from every stored alias without touching the running engine; an
	 * alias Esper rejects is logged and skipped so the rest still load.
	 */
	public Object getEngineConfiguraiton() throws CEPException {
		Configuration configuration = new Configuration();
		List correlationAliases = (new CorrelationAlias()).retrieveAll();
		CorrelationAlias correlationAlias = null;
		int n = (correlationAliases == null ? 0 : correlationAliases.size());
		for (int i = 0; i < n; i++) {
			correlationAlias = (CorrelationAlias) correlationAliases.get(i);
			try {
				configuration.addEventType(correlationAlias.getName(),
						correlationAlias.getClassName());
			} catch (Throwable th) {
				Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while adding the configuration alias for name = ["+correlationAlias.getName()+"], class = ["+correlationAlias.getClassName()+"]", EsperCEPConfigurationHelper.class);
			}// End of try-catch
		}// End of for loop
		return configuration;
	}

	/**
	 * Registers in ascending orderNo. The &= keeps the loop going while any failure makes the
	 * result false; three configurations where the second throws still register the first and
	 * third, then return false.
	 */
	public boolean registerAllConfigurations() throws CEPException {
		List configurations = (new CorrelationConfiguration())
				.retrieveAll("order by orderNo");
		CorrelationConfiguration configuration = null;
		int n = (configurations == null ? 0 : configurations.size());
		boolean status = true;
		for (int i = 0; i < n; i++) {
			configuration = (CorrelationConfiguration) configurations.get(i);
			try {
				status &= registerConfiguration(configuration);
			} catch (Throwable th) {
				Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while registering the cep configuration  for name = ["+configuration.getName()+"], query = ["+configuration.getQuery()+"]", EsperCEPConfigurationHelper.class);
				status = false;
			}// End of try-catch
		}// End of for n
		return status;
	}
	
	/**
	 * A null configuration returns false. A blank listener class registers without a listener;
	 * otherwise the class must implement ICEPListener or the cast fails. Name and query are
	 * trimmed, matching the trimmed name unRegisterConfiguration uses.
	 */
	public boolean registerConfiguration(CorrelationConfiguration configuration) throws CEPException {
		if(configuration != null) {
			ICEPListener cepListener = null;
			if(!StringUtils.isNull(configuration.getListenerClass())) {
				cepListener = (ICEPListener)ReflectionUtils.getInstance(configuration.getListenerClass());
			}
			String windowDefinition = getWindowDefinition(configuration);
			CEPManagerFactory.getDefaultCEPManager().registerStatement(configuration.getName().trim(), configuration.getQueryText().trim(), windowDefinition, cepListener);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the main statement, then, only for an Esper manager with a window defined, the
	 * window statement whose name the manager derives from the same trimmed name.
	 */
	public boolean unRegisterConfiguration(CorrelationConfiguration configuration) throws CEPException {
		if(configuration != null) {
			ICEPManager cepManager = CEPManagerFactory.getDefaultCEPManager();
			cepManager.unRegisterStatement(configuration.getName().trim());	
			if(cepManager instanceof EsperCEPManager) {
				if(configuration.getWinDefined()) {
					cepManager.unRegisterStatement(((EsperCEPManager)cepManager).getWindowStatementName(configuration.getName().trim()));
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Same ordering and status accumulation as registerAllConfigurations: one failure makes the
	 * result false while the rest are still removed.
	 */
	public boolean unRegisterAllConfigurations() throws CEPException {
		List configurations = (new CorrelationConfiguration())
				.retrieveAll("order by orderNo");
		CorrelationConfiguration configuration = null;
		int n = (configurations == null ? 0 : configurations.size());
		boolean status = true;
		for (int i = 0; i < n; i++) {
			configuration = (CorrelationConfiguration) configurations.get(i);
			try {
				status &= unRegisterConfiguration(configuration);
			} catch (Throwable th) {
				Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while un-registering the cep configuration  for name = ["+configuration.getName()+"], query = ["+configuration.getQuery()+"]", EsperCEPConfigurationHelper.class);
				status = false;
			}// End of try-catch
		}// End of for n
		return status;
	}
	
	/**
	 * Adds every stored alias to the running engine; unlike getEngineConfiguraiton, each failure
	 * here makes the returned status false.
	 */
	public boolean registerAllAliases() throws CEPException {
		List correlationAliases = (new CorrelationAlias()).retrieveAll();
		CorrelationAlias correlationAlias = null;
		int n = (correlationAliases == null ? 0 : correlationAliases.size());
		boolean status = true;
		for (int i = 0; i < n; i++) {
			correlationAlias = (CorrelationAlias) correlationAliases.get(i);
			try {
				status &= registerAlias(correlationAlias);
			} catch (Throwable th) {
				Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while registering the cep configuration  alias for name = ["+correlationAlias.getName()+"], class = ["+correlationAlias.getClassName()+"]", EsperCEPConfigurationHelper.class);
				status = false;
			}// End of try-catch
		}// End of for loop
		return status;
	}

	/**
	 * Any error, including a null from getEngineRuntimeConfigurations, is wrapped in CEPException;
	 * a null alias returns false.
	 */
	public boolean registerAlias(CorrelationAlias alias) throws CEPException {
		if(alias != null) {
			try {
				getEngineRuntimeConfigurations().addEventType(alias.getName(), alias.getClassName());
				return true;
			} catch (Throwable th) {
				throw new CEPException(th);
			}// End of try-catch
		}// End of if
		return false;
	}
	
	public boolean unRegisterAlias(CorrelationAlias alias) throws CEPException {
		if(alias != null) {
			try {
				// The false flag asks Esper not to force removal, so a type still used by
				// statements is refused and surfaces as CEPException.
				getEngineRuntimeConfigurations().removeEventType(alias.getName(), false);
				return true;
			} catch (Throwable th) {
				throw new CEPException(th);
			}// End of try-catch
		}// End of if
		return false;
	}
	
	public boolean unRegisterAllAliases() throws CEPException {
		List correlationAliases = (new CorrelationAlias()).retrieveAll();
		CorrelationAlias correlationAlias = null;
		int n = (correlationAliases == null ? 0 : correlationAliases.size());
		boolean status = true;
		for (int i = 0; i < n; i++) {
			correlationAlias = (CorrelationAlias) correlationAliases.get(i);
			try {
				status &= unRegisterAlias(correlationAlias);
			} catch (Throwable th) {
				Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while un-registering the cep configuration  alias for name = ["+correlationAlias.getName()+"], class = ["+correlationAlias.getClassName()+"]", EsperCEPConfigurationHelper.class);
				status = false;
			}// End of try-catch
		}// End of for loop
		return status;
	}
	
	/**
	 * Yields the default manager's engine configuration only when it is Esper's runtime
	 * ConfigurationOperations; otherwise null.
	 */
	public ConfigurationOperations getEngineRuntimeConfigurations() {
		Object o = CEPManagerFactory.getDefaultCEPManager().getEngineConfiguration();
		if(o instanceof ConfigurationOperations)
			return (ConfigurationOperations)o;
		return null;
	}

	/**
	 * Returns null for a null configuration, no window flag, or a type outside the three cases.
	 * For example winTime 30 with unit SECONDS gives win:time(30 seconds), winLength 100 gives
	 * win:length(100), and a custom expression comes back trimmed.
	 */
	public static String getWindowDefinition(CorrelationConfiguration configuration) {
		if(configuration != null && configuration.getWinDefined()) {
			CEPWINDOW cepWinDef = CEPContants.getCEPWinDef(configuration.getWinType().intValue());
			switch (cepWinDef) {
				case WIN_TIME:
					return "win:time(" + configuration.getWinTime() + ' ' +  configuration.getWinTimeUnit().toLowerCase() + ')';
				case WIN_LENGTH:
					return "win:length(" + configuration.getWinLength() + ')';
				case WIN_EXP:
					return configuration.getWinExp().trim();
			}
		}
		return null;
	}
	
	public boolean existsConfiguration(CorrelationConfiguration configuration) throws CEPException {
		return CEPManagerFactory.getDefaultCEPManager().existsStatement(configuration.getName());
	}
	
}
