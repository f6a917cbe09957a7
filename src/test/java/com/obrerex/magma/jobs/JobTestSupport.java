package com.obrerex.magma.jobs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Waiting for the scheduler of the running application, its settings, and an SMTP server on this
 * machine that keeps the mails it receives.
 */
final class JobTestSupport {

	private static final long TIMEOUT = 30000;

	private JobTestSupport() {
	}

	/**
	 * Waits until the licence job, which the start triggers once, has run: the jobs of the tests
	 * begin behind it.
	 */
	static void awaitLicenceCheck() throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (JobScheduleController.getInstance().getSchedulerInstance().getTriggersOfJob("License_Expiration_Job",
				JobConstants.JOB_GROUP).length > 1) {
			pause(end, "the licence job did not run");
		}
	}

	static void await(File file, boolean exists) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (file.exists() != exists) {
			pause(end, file + (exists ? " was not made" : " was not deleted"));
		}
	}

	/**
	 * Waits until the job monitor lists the job as run (not misfired).
	 */
	static void awaitRun(String jobName) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			Vector running = JobScheduleMonitor.getAllRunningJobNames();
			if (running != null && running.contains(jobName)) {
				return;
			}
			assertTrue(JobScheduleMonitor.getAllMisFiredJobs() + "",
					JobScheduleMonitor.getAllMisFiredJobs() == null || !JobScheduleMonitor.getAllMisFiredJobs().containsKey(jobName));
			pause(end, jobName + " did not run");
		}
	}

	static void pause(long end, String message) throws InterruptedException {
		if (System.currentTimeMillis() > end) {
			fail(message);
		}
		Thread.sleep(100);
	}

	/**
	 * Changes an administration setting as the settings page stores it, then reloads the settings.
	 *
	 * @return the value it had
	 */
	static String setSetting(String name, String value) {
		String previous = AdminConfigUtils.getProperty(name);
		Session session = HibernateUtils.getSessionFactory().openSession();
		Transaction transaction = session.beginTransaction();
		try {
			session.createQuery("update " + ConfigurationDetails.class.getName()
					+ " set propertyValue = :value where propertyName = :name").setParameter("value", value)
					.setParameter("name", name).executeUpdate();
			transaction.commit();
		} finally {
			session.close();
		}
		GenericConfigurationManager.getInstance().refresh(AdminConfigUtils.CONFIG_TYPE_ADMIN);
		return previous;
	}

	/**
	 * An SMTP server on this machine that takes the mails of one connection.
	 */
	static final class MailServer extends Thread {

		private final ServerSocket socket;

		private final StringBuffer received = new StringBuffer();

		MailServer() throws Exception {
			socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			setDaemon(true);
			start();
		}

		int getPort() {
			return socket.getLocalPort();
		}

		public void run() {
			try {
				Socket client = socket.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
				reply(out, "220 localhost");
				boolean data = false;
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (data) {
						if (line.equals(".")) {
							data = false;
							reply(out, "250 accepted");
						} else {
							received.append(line).append('\n');
						}
					} else if (line.toUpperCase().startsWith("DATA")) {
						data = true;
						reply(out, "354 go on");
					} else if (line.toUpperCase().startsWith("QUIT")) {
						reply(out, "221 bye");
						break;
					} else {
						received.append(line).append('\n');
						reply(out, "250 OK");
					}
				}
				client.close();
				socket.close();
			} catch (Exception e) {
				received.append(e);
			}
		}

		private static void reply(Writer out, String line) throws Exception {
			out.write(line + "\r\n");
			out.flush();
		}

		/**
		 * What was received (commands and mails), once the connection ended.
		 */
		String received() throws Exception {
			join(TIMEOUT);
			return received.toString();
		}
	}
}
