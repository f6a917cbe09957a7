/*
 * Stand-in for org.jboss.cache.transaction.TransactionManagerLookup of JBoss Cache
 * (not served by Maven Central): gives the cache its transaction manager.
 */
package org.jboss.cache.transaction;

import javax.transaction.TransactionManager;

public interface TransactionManagerLookup {

	TransactionManager getTransactionManager() throws Exception;
}
