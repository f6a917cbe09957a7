package com.dalrario.cep;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.EnumMap;
import java.util.Map;

/**
 * Gives the CEP managers, one per engine type, created on first use.
 */
public class CEPManagerFactory {

	/**
	 * The supported CEP engines.
	 */
	public enum ECEPManagerType {
		ESPER("com.dalrario.cep.esper.EsperCEPManager");

		private final String managerClassName;

		private ECEPManagerType(String managerClassName) {
			this.managerClassName = managerClassName;
		}

		/**
		 * @return the class implementing the manager of this engine
		 */
		public String getManagerClassName() {
			return managerClassName;
		}
	}

	private static final Map<ECEPManagerType, ICEPManager> managers = new EnumMap<ECEPManagerType, ICEPManager>(
			ECEPManagerType.class);

	private CEPManagerFactory() {
	}

	/**
	 * @return the manager of the default engine (Esper)
	 */
	public static ICEPManager getDefaultCEPManager() {
		return getCEPManager(ECEPManagerType.ESPER);
	}

	/**
	 * @return the manager of the given engine, the same instance on every call
	 */
	public static ICEPManager getCEPManager(ECEPManagerType type) {
		if (type == null) {
			throw new EHRuntimeException("No CEP manager type given");
		}
		synchronized (managers) {
			ICEPManager manager = managers.get(type);
			if (manager == null) {
				manager = createManager(type);
				managers.put(type, manager);
			}
			return manager;
		}
	}

	private static ICEPManager createManager(ECEPManagerType type) {
		try {
			Class<?> managerClass = Class.forName(type.getManagerClassName(), true,
					CEPManagerFactory.class.getClassLoader());
			// a manager kept as a singleton is taken from its getInstance(), any other is created
			Method getInstance = null;
			try {
				getInstance = managerClass.getMethod("getInstance");
			} catch (NoSuchMethodException e) {
				getInstance = null;
			}
			if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
				return (ICEPManager) getInstance.invoke(null);
			}
			return (ICEPManager) managerClass.newInstance();
		} catch (Exception e) {
			Logger.error("The CEP manager [" + type.getManagerClassName() + "] can not be created",
					CEPManagerFactory.class, e);
			throw new EHRuntimeException("The CEP manager [" + type + "] can not be created", e);
		}
	}
}
