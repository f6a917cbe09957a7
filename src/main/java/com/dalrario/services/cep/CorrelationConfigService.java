/*
 * Coordinates correlation configurations and aliases between the runtime CEP engine, reached
 * through the default helper from CEPConfigurationHelperFactory, and storage through
 * CorrelationConfigDAO. Register and unregister calls change only the engine. Alias saves and
 * deletes touch the engine first and touch the DAO only when the engine step returned true.
 * Overloads that take an id load the entity through the DAO and delegate to the entity version.
 * The class holds no state of its own, so every call fetches the helper from the factory again.
 */
package com.dalrario.services.cep;

import com.obrerex.util.Logger;
import com.espertech.esper.client.ConfigurationException;
import com.espertech.esper.client.EPStatementSyntaxException;
import com.dalrario.cep.CEPException;
import com.dalrario.db.cep.CorrelationAlias;
import com.dalrario.db.cep.CorrelationConfiguration;
import com.dalrario.db.cep.ListenerParameter;
import com.dalrario.server.cep.CEPConfigurationHelperFactory;
import com.dalrario.server.cep.esper.EsperCEPConfigurationHelper;
import com.dalrario.server.cep.util.CorrelationConfigDAO;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CorrelationConfigService {

    /**
     * Returns the helper's boolean unchanged, and turns query syntax errors into a CEPException
     * carrying a user-facing message.
     */
    public boolean register(CorrelationConfiguration config) throws CEPException {
        boolean registered = false;
        try {
            registered = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                    .registerConfiguration(config);
            // The log level is checked for EsperCEPConfigurationHelper, but the message is logged
            // under this class.
            if (Logger.isInfoEnabled(EsperCEPConfigurationHelper.class)) {
                Logger.info("Registered the configuration = [" + config.getName()
                        + "] successfully? = [" + registered + "]", CorrelationConfigService.class);
            }
        }
        catch (EPStatementSyntaxException e) {
            throw new CEPException("Please provide a valid Query");
        }
        catch (Throwable e) {
            // A syntax error wrapped one level deep inside another throwable is reported with the
            // same "valid Query" message. Deeper nesting falls through to the generic handling
            // below.
            if (e.getCause() != null
                    && (e.getCause() instanceof EPStatementSyntaxException)) {
                throw new CEPException("Please provide a valid Query");
            }
            Logger.error("Error [" + e.getLocalizedMessage()
                    + "] occurred while registering the cep configuration for name = ["
                    + config.getName() + "]", CorrelationConfigService.class, e);
            // A CEPException from the helper is logged and rethrown as is. Any other throwable,
            // including Errors, is wrapped in a new CEPException with the original set as its
            // cause.
            if (e instanceof CEPException) {
                throw (CEPException) e;
            }
            CEPException cepException = new CEPException("Unable to register the configuration");
            cepException.initCause(e);
            throw cepException;
        }
        return registered;
    }

    /**
     * Unlike register, this translates no exceptions, so anything the helper throws reaches the
     * caller.
     */
    public boolean unRegister(CorrelationConfiguration config) throws CEPException {
        int count = 0;
        boolean unRegisterConfiguration = CEPConfigurationHelperFactory
                .getDefaultCEPConfigurationHelper().unRegisterConfiguration(config);
        if (Logger.isInfoEnabled(EsperCEPConfigurationHelper.class)) {
            Logger.info("Un-registered the configuration = [" + config.getName()
                    + "] successfully? = [" + unRegisterConfiguration + "]",
                    CorrelationConfigService.class);
        }
        return unRegisterConfiguration;
    }

    public boolean register(Long configId) throws CEPException {
        return register(getCorrelationConfig(configId));
    }

    public boolean unRegister(Long configuratonId) throws CEPException {
        return unRegister(getCorrelationConfig(configuratonId));
    }

    public boolean saveOrUpdate(CorrelationConfiguration config) {
        return CorrelationConfigDAO.saveOrUpdate(setCorrelationConfig(config));
    }

    /**
     * Normalises a configuration before saving it: an id of 0 on the configuration becomes null.
     * Each listener parameter whose id is 0 also gets a null id, the current time as its created
     * date, and a back-reference to this configuration. Parameters with a null or non-zero id are
     * left alone. For example, parameters with ids 0 and 7 give one reset parameter and one
     * untouched one. A null config is returned as null.
     */
    public CorrelationConfiguration setCorrelationConfig(CorrelationConfiguration config) {
        if (config != null) {
            if (config.getId() != null && config.getId() == 0) {
                config.setId(null);
            }
            Set listenerParameter = config.getListenerParameter();
            if (listenerParameter != null && listenerParameter.size() > 0) {
                for (Iterator iter = listenerParameter.iterator(); iter.hasNext();) {
                    ListenerParameter para = (ListenerParameter) iter.next();
                    if (para.getId() != null && para.getId() == 0) {
                        para.setId(null);
                        para.setCreatedDate(new Date(System.currentTimeMillis()));
                        para.setConfiguration(config);
                    }
                }
            }
            config.setListenerParameter(listenerParameter);
        }
        return config;

    }

    /**
     * When the id is null, the alias is only registered. Otherwise the stored alias is
     * unregistered and the new one registered. The DAO save happens only if the last engine call
     * returned true, and false is returned otherwise. Unlike registerCorrelationAlias, a failed
     * re-registration here does not restore the old alias.
     */
    public boolean saveOrUpdate(CorrelationAlias alias) throws CEPException {
        int count = 0;
        boolean registerAlias = false;
        if (alias.getId() == null) {
            registerAlias = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                    .registerAlias(alias);

        }
        else {
            // The stored copy is loaded by id so that the engine unregisters what is currently
            // registered rather than the edited object.
            CorrelationAlias oldCorrelationAlias = getCorrelationAlias(alias.getId());
            registerAlias = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                    .unRegisterAlias(oldCorrelationAlias);
            if (registerAlias) {
                registerAlias = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                        .registerAlias(alias);
            }
        }

        if (registerAlias) {
            return CorrelationConfigDAO.saveOrUpdate(alias);
        }
        else {
            return registerAlias;
        }
    }

    /**
     * Always returns true for a null, empty or fully processed list. A CEPException from any alias
     * stops the loop, and aliases handled before it stay registered and saved.
     */
    public boolean saveOrUpdateAliasList(List<CorrelationAlias> aliasList) throws CEPException {
        if (aliasList != null && aliasList.size() > 0) {
            for (CorrelationAlias alias : aliasList) {
                this.registerCorrelationAlias(alias);
            }
        }
        return true;
    }

    /**
     * Follows the same order as saveOrUpdate(CorrelationAlias), adds recovery when re-registration
     * fails, and maps engine configuration errors to a "valid class" message.
     */
    public boolean registerCorrelationAlias(CorrelationAlias alias) throws CEPException {
        int count = 0;
        boolean registerAlias = false;
        try {
            if (alias.getId() == null) {
                registerAlias = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                        .registerAlias(alias);

            }
            else {
                CorrelationAlias oldCorrelationAlias = getCorrelationAlias(alias.getId());
                registerAlias = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                        .unRegisterAlias(oldCorrelationAlias);
                if (registerAlias) {
                    try {
                        registerAlias = CEPConfigurationHelperFactory
                                .getDefaultCEPConfigurationHelper().registerAlias(alias);
                    }
                    catch (CEPException e) {
                        // restore the previous alias before reporting the failure
                        CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper()
                                .registerAlias(oldCorrelationAlias);
                        // The log message is built from the alias class name and leaves its
                        // opening bracket unclosed.
                        Logger.error(
                                "Error [" + e.getLocalizedMessage()
                                        + "] occurred while registering the cep configuration  alias for name = ["
                                        + alias.getClassName(), CorrelationConfigService.class, e);
                        // This new exception has no cause, so the outer catch rethrows it
                        // unchanged. If the restoring registerAlias call itself throws, that
                        // exception reaches the outer catch instead and this line is not reached.
                        throw new CEPException("Please enter a valid class");
                    }
                }
            }

            if (registerAlias) {
                return CorrelationConfigDAO.saveOrUpdate(alias);
            }
            else {
                return registerAlias;
            }
        }
        catch (CEPException ex) {
            // A CEPException caused by the engine's ConfigurationException becomes the user
            // message. Any other CEPException, including one from the DAO save, is rethrown as is.
            if (ex.getCause() != null && ex.getCause() instanceof ConfigurationException) {
                throw new CEPException("Please enter a valid class");
            }
            throw ex;
        }
    }

    public List<CorrelationConfiguration> getCorrelationConfigList() {
        return CorrelationConfigDAO.getCorrelationConfigList();
    }

    public List<CorrelationAlias> getCorrelationAliasList() {
        return CorrelationConfigDAO.getCorrelationAliasList();
    }

    /**
     * Unregisters from the engine first and deletes the row only when that returned true, so the
     * result is true only if both steps succeed. The null check guards only the logging, after
     * config has already been passed to the helper.
     */
    public boolean deleteCorrelationConfig(CorrelationConfiguration config) throws CEPException {
        int count = 0;
        boolean unRegisterConfiguration = CEPConfigurationHelperFactory
                .getDefaultCEPConfigurationHelper().unRegisterConfiguration(config);
        if (unRegisterConfiguration) {
            unRegisterConfiguration = CorrelationConfigDAO.deleteCorrelationConfig(config);
        }
        if (config != null && Logger.isInfoEnabled(EsperCEPConfigurationHelper.class)) {
            Logger.info("Deleted the configuration = [" + config.getName() + "] successfully? = ["
                    + unRegisterConfiguration + "]", CorrelationConfigService.class);
        }
        return unRegisterConfiguration;
    }

    /**
     * Follows the same order as configuration deletion: the stored alias is removed only when the
     * engine reports it unregistered.
     */
    public boolean deleteCorrelationAlias(CorrelationAlias alias) throws CEPException {
        boolean unRegisterAlias = CEPConfigurationHelperFactory
                .getDefaultCEPConfigurationHelper().unRegisterAlias(alias);
        if (unRegisterAlias) {
            return CorrelationConfigDAO.deleteCorrelationAlias(alias);
        }
        else
            return false;
    }

    public boolean deleteCorrelationConfig(Long configId) throws CEPException {
        return deleteCorrelationConfig(getCorrelationConfig(configId));
    }

    public boolean deleteCorrelationAlias(Long aliasId) throws CEPException {
        return deleteCorrelationAlias(getCorrelationAlias(aliasId));
    }

    /**
     * These static lookups are used by the id-based overloads above, whose results then go
     * straight to the engine helper.
     */
    public static CorrelationConfiguration getCorrelationConfig(Long configId) {
        return CorrelationConfigDAO.getCorrelationConfig(configId);
    }

    public static CorrelationAlias getCorrelationAlias(Long aliasId) {
        return CorrelationConfigDAO.getCorrelationAlias(aliasId);
    }

    public boolean checkCorrelationAliasUnique(CorrelationAlias correlationAlias) {
        return CorrelationConfigDAO.checkCorrelationAliasUnique(correlationAlias);
    }

    public boolean checkCorrelationConfigUnique(CorrelationConfiguration correlationConfig) {
        return CorrelationConfigDAO.checkCorrelationConfigUnique(correlationConfig);
    }

    public List<CorrelationConfiguration> getCorrelationConfigPage(int pageStart, int rows) {
        return CorrelationConfigDAO.getCorrelationConfigPage(pageStart, rows);
    }

    public List<CorrelationConfiguration> getCorrelationConfigPage(int pageStart, int rows,
            String orderColumnName) {
        return CorrelationConfigDAO.getCorrelationConfigPage(pageStart, rows, orderColumnName);
    }

    /**
     * Returns the DAO's map as is, and this class reads none of its keys.
     */
    public Map getCorrelationConfigListPage(int startIndex, int rows) throws Exception {
        return CorrelationConfigDAO.getCorrelationConfigListPage(startIndex, rows);
    }

    public Map getCorrelationConfigListPage(int startIndex, int rows, String sortColumn,
            String sortOrder) throws Exception {
        return CorrelationConfigDAO.getCorrelationConfigListPage(startIndex, rows, sortColumn,
                sortOrder);
    }

    public Map getCorrelationConfigLastPage(int rows) throws Exception {
        return CorrelationConfigDAO.getCorrelationConfigLastPage(rows);
    }

    public Map getCorrelationConfigLastPage(int rows, String sortColumn, String sortOrder) throws Exception {
        return CorrelationConfigDAO.getCorrelationConfigLastPage(rows, sortColumn, sortOrder);
    }

    /**
     * Both counts use one generic DAO count and pass the entity class to pick what is counted.
     */
    public int getCorrelationConfigCount() {
        return CorrelationConfigDAO.getBaseAuditModelCount(CorrelationConfiguration.class);
    }

    public int getCorrelationAliasCount() {
        return CorrelationConfigDAO.getBaseAuditModelCount(CorrelationAlias.class);
    }

    /**
     * Both configurations are handed to the DAO together so it can update their order numbers in
     * one call.
     */
    public boolean updateCorrelationConfigOrderNo(CorrelationConfiguration config1,
            CorrelationConfiguration config2) {
        return CorrelationConfigDAO.updateCorrelationConfigOrderNo(config1, config2);
    }

    /**
     * The condition string is passed to the DAO unchanged and is not checked here.
     */
    public boolean moveCorrelationConfig(CorrelationConfiguration objectToSwap, String condition) {
        return CorrelationConfigDAO.moveCorrelationConfig(objectToSwap, condition);
    }
    
    public static String[] getCEPListenerParameters(String className) throws Exception {
        return CorrelationConfigDAO.getCEPListenerParameters(className);
    }

}
