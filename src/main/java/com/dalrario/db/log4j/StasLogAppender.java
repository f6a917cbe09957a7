package com.dalrario.db.log4j;

import com.obrerex.magma.server.InitializerServlet;
import com.dalrario.db.log4j.model.StasLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * log4j appender keeping the log records in the StasLog table, where the log screen reads them.
 * The records are queued and written by a writer thread of their own, so logging never waits on
 * the database; what is logged while a record is written (Hibernate's own messages among them)
 * is not written again. Records wait in the queue until the start has connected the database;
 * when the queue is full, further records are dropped.
 */
public class StasLogAppender extends AppenderSkeleton {

	private static final int QUEUE_SIZE = 1000;

	private static final int CATEGORY_LENGTH = 512;

	private static final long WAIT_FOR_DATABASE = 1000;

	private final BlockingQueue<StasLog> queue = new LinkedBlockingQueue<StasLog>(QUEUE_SIZE);

	private volatile Thread writer = null;

	public boolean requiresLayout() {
		return false;
	}

	protected void append(LoggingEvent event) {
		if (Thread.currentThread() == writer) {
			return;
		}
		StasLog log = new StasLog();
		log.setCreatedDate(new Date(event.getTimeStamp()));
		log.setSeverity(event.getLevel().toString());
		String category = event.getLoggerName();
		if (category != null && category.length() > CATEGORY_LENGTH) {
			category = category.substring(0, CATEGORY_LENGTH);
		}
		log.setCategory(category);
		StringBuffer message = new StringBuffer(String.valueOf(event.getRenderedMessage()));
		String[] trace = event.getThrowableStrRep();
		for (int i = 0; trace != null && i < trace.length; i++) {
			message.append('\n').append(trace[i]);
		}
		log.setMessage(message.toString());
		if (queue.offer(log)) {
			startWriter();
		}
	}

	private synchronized void startWriter() {
		if (writer != null || closed) {
			return;
		}
		writer = new Thread(new Runnable() {
			public void run() {
				write();
			}
		}, "StasLogWriter");
		writer.setDaemon(true);
		writer.start();
	}

	/**
	 * Writes the queued records, those queued together in one transaction, until closed.
	 */
	private void write() {
		List<StasLog> logs = new ArrayList<StasLog>();
		while (!closed) {
			try {
				logs.add(queue.take());
				while (!InitializerServlet.hasDatabaseConnectedSuccessfully()) {
					Thread.sleep(WAIT_FOR_DATABASE);
				}
				queue.drainTo(logs);
				new StasLog().insertData(logs);
			} catch (InterruptedException e) {
				return;
			} catch (Throwable th) {
				// the records are lost; the writer goes on with the next ones
			} finally {
				logs.clear();
			}
		}
	}

	public synchronized void close() {
		closed = true;
		if (writer != null) {
			writer.interrupt();
		}
	}
}
