package com.obrerex.util;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * JNDI helpers: the JMS destinations of the application's naming context, and
 * the names that mark JNDI data sources.
 */
public final class JNDIUtils {

	/** The context under which the JMS resources are bound. */
	public static final String JMS_CONTEXT = "java:comp/env/jms";

	/** The suffix of the names of data sources that are looked up in JNDI. */
	public static final String SUFFIX_JNDI = "_JNDI";

	private JNDIUtils() {
	}

	/**
	 * The JNDI names ("java:comp/env/jms/...") of the JMS destinations (topics and
	 * queues) bound in the application's context; empty when there are none.
	 * 
	 * @param withSuffix whether the names are given with the JNDI suffix
	 */
	public static List getAllJMSJNDIResouceNames(boolean withSuffix) {
		List<String> names = new ArrayList<String>();
		Context context = null;
		try {
			context = new InitialContext();
			collect(context, JMS_CONTEXT, names, withSuffix);
		} catch (NamingException e) {
			Logger.warn("Unable to list the JMS resources of [" + JMS_CONTEXT + "]: " + e.getLocalizedMessage(),
					JNDIUtils.class);
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					Logger.debug("Unable to close the naming context", JNDIUtils.class);
				}
			}
		}
		return names;
	}

	/**
	 * True when the data source name carries the JNDI suffix.
	 */
	public static boolean hasSuffix(String name) {
		return name != null && name.trim().toUpperCase().endsWith(SUFFIX_JNDI);
	}

	private static void collect(Context context, String contextName, List<String> names, boolean withSuffix)
			throws NamingException {
		NamingEnumeration<NameClassPair> entries = context.list(contextName);
		try {
			while (entries.hasMore()) {
				NameClassPair entry = entries.next();
				String name = contextName + "/" + entry.getName();
				Object bound;
				try {
					bound = context.lookup(name);
				} catch (NamingException e) {
					Logger.debug("Unable to look up [" + name + "]", JNDIUtils.class);
					continue;
				}
				if (bound instanceof Context) {
					collect(context, name, names, withSuffix);
				} else if (bound instanceof Destination) {
					names.add(withSuffix ? name + SUFFIX_JNDI : name);
				}
			}
		} finally {
			entries.close();
		}
	}
}
