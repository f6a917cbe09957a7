/*
 * Gives JBoss Cache a transaction manager lookup that answers with a batch-mode transaction
 * manager.
 */
package com.dalrario.security;

import javax.transaction.TransactionManager;

import org.jboss.cache.transaction.BatchModeTransactionManager;
import org.jboss.cache.transaction.TransactionManagerLookup;

public class STASTransactionManagerLookup implements TransactionManagerLookup {
	/**
	 * Get transaction manager
	 *
	 * @return transaction manager
	 */
	public TransactionManager getTransactionManager() throws Exception {
		// Builds a new manager on each call rather than reusing one.
		return new BatchModeTransactionManager();
	}
}
