/*
 * Stand-in for org.jboss.cache.transaction.BatchModeTransactionManager of JBoss
 * Cache (not served by Maven Central): a simple local JTA transaction manager
 * whose transactions are bound to the current thread (no recovery, no two-phase
 * commit: enlisted resources are committed in one phase).
 */
package org.jboss.cache.transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class BatchModeTransactionManager implements TransactionManager {

	private static final AtomicLong COUNTER = new AtomicLong();

	private final ThreadLocal<LocalTransaction> current = new ThreadLocal<LocalTransaction>();

	private int timeout;

	public BatchModeTransactionManager() {
	}

	public void begin() throws NotSupportedException, SystemException {
		LocalTransaction transaction = current.get();
		if (transaction != null && transaction.getStatus() != Status.STATUS_NO_TRANSACTION
				&& transaction.getStatus() != Status.STATUS_COMMITTED
				&& transaction.getStatus() != Status.STATUS_ROLLEDBACK) {
			throw new NotSupportedException("Nested transactions are not supported");
		}
		current.set(new LocalTransaction(timeout));
	}

	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
			SecurityException, IllegalStateException, SystemException {
		LocalTransaction transaction = requireTransaction();
		try {
			transaction.commit();
		} finally {
			current.remove();
		}
	}

	public void rollback() throws IllegalStateException, SecurityException, SystemException {
		LocalTransaction transaction = requireTransaction();
		try {
			transaction.rollback();
		} finally {
			current.remove();
		}
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		requireTransaction().setRollbackOnly();
	}

	public int getStatus() throws SystemException {
		LocalTransaction transaction = current.get();
		return transaction == null ? Status.STATUS_NO_TRANSACTION : transaction.getStatus();
	}

	public Transaction getTransaction() throws SystemException {
		return current.get();
	}

	public void setTransactionTimeout(int seconds) throws SystemException {
		this.timeout = Math.max(seconds, 0);
	}

	public Transaction suspend() throws SystemException {
		LocalTransaction transaction = current.get();
		current.remove();
		return transaction;
	}

	public void resume(Transaction transaction) throws InvalidTransactionException, IllegalStateException,
			SystemException {
		if (current.get() != null) {
			throw new IllegalStateException("A transaction is already associated with the thread");
		}
		if (transaction == null) {
			return;
		}
		if (!(transaction instanceof LocalTransaction)) {
			throw new InvalidTransactionException("Not a transaction of this manager");
		}
		current.set((LocalTransaction) transaction);
	}

	private LocalTransaction requireTransaction() {
		LocalTransaction transaction = current.get();
		if (transaction == null) {
			throw new IllegalStateException("No transaction is associated with the thread");
		}
		return transaction;
	}

	/**
	 * A local transaction: synchronizations and enlisted resources, committed in one phase.
	 */
	private static final class LocalTransaction implements Transaction {

		private final TransactionXid xid = new TransactionXid(COUNTER.incrementAndGet());

		private final List<Synchronization> synchronizations = new ArrayList<Synchronization>();

		private final List<XAResource> resources = new ArrayList<XAResource>();

		private final long deadline;

		private int status = Status.STATUS_ACTIVE;

		LocalTransaction(int timeoutSeconds) {
			this.deadline = timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : 0L;
		}

		public synchronized void commit() throws RollbackException, HeuristicMixedException,
				HeuristicRollbackException, SecurityException, IllegalStateException, SystemException {
			if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
				throw new IllegalStateException("Transaction is not active");
			}
			if (deadline > 0 && System.currentTimeMillis() > deadline) {
				status = Status.STATUS_MARKED_ROLLBACK;
			}
			if (status == Status.STATUS_ACTIVE) {
				try {
					for (Synchronization synchronization : new ArrayList<Synchronization>(synchronizations)) {
						synchronization.beforeCompletion();
					}
				} catch (RuntimeException e) {
					status = Status.STATUS_MARKED_ROLLBACK;
				}
			}
			if (status == Status.STATUS_MARKED_ROLLBACK) {
				doRollback();
				throw new RollbackException("Transaction was marked for rollback");
			}
			status = Status.STATUS_COMMITTING;
			boolean committed = false;
			boolean rolledBack = false;
			for (XAResource resource : resources) {
				try {
					resource.end(xid, XAResource.TMSUCCESS);
				} catch (XAException e) {
					// already ended by a delist
				}
				try {
					resource.commit(xid, true);
					committed = true;
				} catch (XAException e) {
					rolledBack = true;
				}
			}
			status = Status.STATUS_COMMITTED;
			afterCompletion(Status.STATUS_COMMITTED);
			if (rolledBack) {
				if (committed) {
					throw new HeuristicMixedException("Some resources did not commit");
				}
				throw new HeuristicRollbackException("The resources did not commit");
			}
		}

		public synchronized void rollback() throws IllegalStateException, SystemException {
			if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
				throw new IllegalStateException("Transaction is not active");
			}
			doRollback();
		}

		private void doRollback() {
			status = Status.STATUS_ROLLING_BACK;
			for (XAResource resource : resources) {
				try {
					resource.end(xid, XAResource.TMFAIL);
				} catch (XAException e) {
					// already ended by a delist
				}
				try {
					resource.rollback(xid);
				} catch (XAException e) {
					// nothing more can be done for this resource
				}
			}
			status = Status.STATUS_ROLLEDBACK;
			afterCompletion(Status.STATUS_ROLLEDBACK);
		}

		private void afterCompletion(int completionStatus) {
			for (Synchronization synchronization : new ArrayList<Synchronization>(synchronizations)) {
				try {
					synchronization.afterCompletion(completionStatus);
				} catch (RuntimeException e) {
					// afterCompletion failures do not change the outcome
				}
			}
		}

		public synchronized boolean delistResource(XAResource resource, int flag) throws IllegalStateException,
				SystemException {
			if (!resources.contains(resource)) {
				return false;
			}
			try {
				resource.end(xid, flag);
				return true;
			} catch (XAException e) {
				throw new SystemException("Unable to delist the resource: " + e.getMessage());
			}
		}

		public synchronized boolean enlistResource(XAResource resource) throws RollbackException,
				IllegalStateException, SystemException {
			if (status == Status.STATUS_MARKED_ROLLBACK) {
				throw new RollbackException("Transaction was marked for rollback");
			}
			if (status != Status.STATUS_ACTIVE) {
				throw new IllegalStateException("Transaction is not active");
			}
			if (resources.contains(resource)) {
				return true;
			}
			try {
				resource.start(xid, XAResource.TMNOFLAGS);
			} catch (XAException e) {
				throw new SystemException("Unable to enlist the resource: " + e.getMessage());
			}
			resources.add(resource);
			return true;
		}

		public synchronized int getStatus() throws SystemException {
			return status;
		}

		public synchronized void registerSynchronization(Synchronization synchronization) throws RollbackException,
				IllegalStateException, SystemException {
			if (status == Status.STATUS_MARKED_ROLLBACK) {
				throw new RollbackException("Transaction was marked for rollback");
			}
			if (status != Status.STATUS_ACTIVE) {
				throw new IllegalStateException("Transaction is not active");
			}
			synchronizations.add(synchronization);
		}

		public synchronized void setRollbackOnly() throws IllegalStateException, SystemException {
			if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
				throw new IllegalStateException("Transaction is not active");
			}
			status = Status.STATUS_MARKED_ROLLBACK;
		}

		public String toString() {
			return "LocalTransaction[" + xid + "]";
		}
	}

	/**
	 * The identifier of a local transaction.
	 */
	private static final class TransactionXid implements Xid {

		private static final int FORMAT_ID = 0x4254;

		private final byte[] globalId;

		TransactionXid(long id) {
			globalId = Long.toString(id).getBytes();
		}

		public int getFormatId() {
			return FORMAT_ID;
		}

		public byte[] getGlobalTransactionId() {
			return globalId.clone();
		}

		public byte[] getBranchQualifier() {
			return new byte[0];
		}

		public boolean equals(Object other) {
			return other instanceof TransactionXid && Arrays.equals(globalId, ((TransactionXid) other).globalId);
		}

		public int hashCode() {
			return Arrays.hashCode(globalId);
		}

		public String toString() {
			return new String(globalId);
		}
	}
}
