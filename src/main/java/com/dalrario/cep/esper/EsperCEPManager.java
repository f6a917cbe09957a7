package com.dalrario.cep.esper;

import com.espertech.esper.client.Configuration;
import com.espertech.esper.client.ConfigurationOperations;
import com.espertech.esper.client.EPAdministrator;
import com.espertech.esper.client.EPException;
import com.espertech.esper.client.EPOnDemandQueryResult;
import com.espertech.esper.client.EPRuntime;
import com.espertech.esper.client.EPServiceProvider;
import com.espertech.esper.client.EPServiceProviderManager;
import com.espertech.esper.client.EPStatement;
import com.espertech.esper.client.UpdateListener;
import com.espertech.esper.client.soda.EPStatementObjectModel;
import com.espertech.esper.client.soda.InsertIntoClause;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.cep.CEPException;
import com.dalrario.cep.ICEPEvent;
import com.dalrario.cep.ICEPListener;
import com.dalrario.cep.ICEPManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The CEP manager of an in-process Esper engine.
 * <p>
 * A statement registered with a window puts its results into a stream, and a named window of the
 * given kind (e.g. win:time(30 seconds)) keeps the results of that stream; the window is a
 * statement of its own, named by {@link #getWindowStatementName(String)}, and can be read by
 * on-demand queries (select ... from the window name).
 */
public class EsperCEPManager implements ICEPManager {

	private static final String ENGINE_URI = "com.dalrario.cep.esper";

	private static final String SUFFIX_WINDOW = "_window";

	private static final String SUFFIX_STREAM = "_stream";

	private static final String SUFFIX_FEED = "_feed";

	private volatile EPServiceProvider provider = null;

	/** the statements with a window, by statement name */
	private final Map<String, WindowedStatement> windowedStatements = new HashMap<String, WindowedStatement>();

	public EsperCEPManager() {
	}

	/**
	 * Starts the engine with the given Esper configuration (its event types), a default one when
	 * null. An engine already running is destroyed first, with its statements.
	 */
	public synchronized void initializeEngine(Object configuration) throws CEPException {
		if (configuration != null && !(configuration instanceof Configuration)) {
			throw new CEPException("[" + configuration.getClass().getName() + "] is not an Esper configuration");
		}
		try {
			destroyEngine();
			provider = EPServiceProviderManager.getProvider(ENGINE_URI,
					configuration == null ? new Configuration() : (Configuration) configuration);
			if (Logger.isInfoEnabled(EsperCEPManager.class)) {
				Logger.info("The Esper engine [" + ENGINE_URI + "] is started", EsperCEPManager.class);
			}
		} catch (EPException e) {
			provider = null;
			throw new CEPException("The Esper engine can not be started: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return the run time configuration (ConfigurationOperations) of the engine, null when it is
	 *         not running
	 */
	public Object getEngineConfiguration() {
		EPServiceProvider current = provider;
		return current == null ? null : current.getEPAdministrator().getConfiguration();
	}

	/**
	 * Registers the statement under the name, replacing a statement of the same name. With a
	 * window, the results of the statement are kept in a named window of that kind.
	 */
	public synchronized void registerStatement(String name, String statement, String windowDefinition, ICEPListener listener)
			throws CEPException {
		if (StringUtils.isNull(name) || StringUtils.isNull(statement)) {
			throw new CEPException("The name and the text of a CEP statement can not be null");
		}
		EPAdministrator administrator = getProvider().getEPAdministrator();
		if (existsStatement(name)) {
			unRegisterStatement(name);
		}
		if (existsStatement(getWindowStatementName(name))) {
			unRegisterStatement(getWindowStatementName(name));
		}
		EPStatement epStatement = null;
		try {
			if (StringUtils.isNull(windowDefinition)) {
				epStatement = administrator.createEPL(statement, name);
			} else {
				epStatement = createWindowedStatement(administrator, name, statement, windowDefinition.trim());
			}
			if (listener instanceof UpdateListener) {
				epStatement.addListener((UpdateListener) listener);
			} else if (listener != null) {
				Logger.warn("The listener [" + listener.getClass().getName() + "] of the CEP statement [" + name
						+ "] is not an Esper listener and is not told of the results", EsperCEPManager.class);
			}
			if (Logger.isInfoEnabled(EsperCEPManager.class)) {
				Logger.info("Registered the CEP statement [" + name + "]: " + epStatement.getText(), EsperCEPManager.class);
			}
		} catch (EPException e) {
			throw new CEPException(e);
		}
	}

	private EPStatement createWindowedStatement(EPAdministrator administrator, String name, String statement,
			String windowDefinition) {
		EPStatementObjectModel model = administrator.compileEPL(statement);
		String streamName = null;
		if (model.getInsertInto() != null) {
			streamName = model.getInsertInto().getStreamName();
		} else {
			streamName = toIdentifier(name) + SUFFIX_STREAM;
			removeEventTypeIfUnused(streamName);
			model.setInsertInto(InsertIntoClause.create(streamName));
		}
		String windowName = getWindowStatementName(name);
		if (windowDefinition.startsWith(".")) {
			windowDefinition = windowDefinition.substring(1);
		}
		EPStatement epStatement = administrator.create(model, name);
		try {
			removeEventTypeIfUnused(windowName);
			administrator.createEPL("create window " + windowName + '.' + windowDefinition + " as select * from " + streamName,
					windowName);
			administrator.createEPL("insert into " + windowName + " select * from " + streamName, windowName + SUFFIX_FEED);
		} catch (EPException e) {
			destroyStatement(windowName);
			epStatement.destroy();
			removeEventTypeIfUnused(streamName);
			throw e;
		}
		windowedStatements.put(name, new WindowedStatement(streamName, windowName));
		return epStatement;
	}

	/**
	 * Stops and removes the statement of the given name, or the window of a statement by its
	 * window statement name; an unknown name is ignored.
	 */
	public synchronized void unRegisterStatement(String name) throws CEPException {
		if (provider == null || name == null) {
			return;
		}
		try {
			destroyStatement(name);
			WindowedStatement windowed = windowedStatements.get(name);
			if (windowed != null) {
				windowed.mainRegistered = false;
				removeEventTypeIfUnused(windowed.streamName);
			}
			for (Iterator<Map.Entry<String, WindowedStatement>> i = windowedStatements.entrySet().iterator(); i.hasNext();) {
				Map.Entry<String, WindowedStatement> entry = i.next();
				WindowedStatement statement = entry.getValue();
				if (statement.windowName.equals(name)) {
					destroyStatement(name + SUFFIX_FEED);
					statement.windowRegistered = false;
					removeEventTypeIfUnused(name);
					removeEventTypeIfUnused(statement.streamName);
				}
				if (!statement.mainRegistered && !statement.windowRegistered) {
					i.remove();
				}
			}
		} catch (EPException e) {
			throw new CEPException(e);
		}
	}

	public boolean existsStatement(Object name) {
		EPServiceProvider current = provider;
		return name != null && current != null && current.getEPAdministrator().getStatement(name.toString()) != null;
	}

	/**
	 * Sends the event to the engine; nothing is done when the engine is not running.
	 */
	public void sendEvent(ICEPEvent event) {
		EPServiceProvider current = provider;
		if (event == null || current == null) {
			return;
		}
		try {
			current.getEPRuntime().sendEvent(event);
		} catch (EPException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while sending the event [" + event.getEventName()
					+ "] to the CEP engine", EsperCEPManager.class, e);
		}
	}

	/**
	 * @return the run time of the engine, started with a default configuration when it is not
	 *         running
	 */
	public EPRuntime getEPRuntime() {
		return getProvider().getEPRuntime();
	}

	/**
	 * Runs an on-demand query, e.g. on the named window of a statement.
	 */
	public EPOnDemandQueryResult executeQuery(String query) {
		return getEPRuntime().executeQuery(query);
	}

	/**
	 * @return the name of the window statement of the statement of the given name, which is also
	 *         the name of its window
	 */
	public String getWindowStatementName(String name) {
		return toIdentifier(name) + SUFFIX_WINDOW;
	}

	private synchronized EPServiceProvider getProvider() {
		if (provider == null) {
			provider = EPServiceProviderManager.getProvider(ENGINE_URI, new Configuration());
			Logger.warn("The Esper engine was not initialized, it is started without event types", EsperCEPManager.class);
		}
		return provider;
	}

	private void destroyEngine() {
		windowedStatements.clear();
		if (provider != null) {
			try {
				provider.destroy();
			} catch (EPException e) {
				Logger.warn("Error [" + e.getLocalizedMessage() + "] while stopping the Esper engine", EsperCEPManager.class);
			}
			provider = null;
		}
	}

	private void destroyStatement(String name) {
		EPStatement statement = provider.getEPAdministrator().getStatement(name);
		if (statement != null) {
			statement.destroy();
		}
	}

	/**
	 * Removes the event type of a stream or window that no statement uses any more, so that a
	 * statement of the same name can be registered again with other columns.
	 */
	private void removeEventTypeIfUnused(String typeName) {
		ConfigurationOperations configuration = provider.getEPAdministrator().getConfiguration();
		if (configuration.isEventTypeExists(typeName) && configuration.getEventTypeNameUsedBy(typeName).isEmpty()) {
			configuration.removeEventType(typeName, false);
		}
	}

	/**
	 * @return the name with each character that can not be in an EPL name replaced by _
	 */
	private static String toIdentifier(String name) {
		StringBuilder identifier = new StringBuilder();
		String text = name == null ? "" : name.trim();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			identifier.append((c < 128 && (Character.isLetterOrDigit(c) || c == '_')) ? c : '_');
		}
		if (identifier.length() == 0 || Character.isDigit(identifier.charAt(0))) {
			identifier.insert(0, '_');
		}
		return identifier.toString();
	}

	/**
	 * The stream and window of a statement registered with a window.
	 */
	private static final class WindowedStatement {

		private final String streamName;

		private final String windowName;

		private boolean mainRegistered = true;

		private boolean windowRegistered = true;

		private WindowedStatement(String streamName, String windowName) {
			this.streamName = streamName;
			this.windowName = windowName;
		}
	}
}
