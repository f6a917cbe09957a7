/*
 * Carries out scheduler operations for a common job requested by another server, and answers with
 * a one-line status word. It reads the jobId and action parameters and loads the job. For addJob
 * it registers the job with its first trigger; for update it removes the job from the scheduler
 * monitor and registers it again. For delete it removes the job named by the jobName parameter.
 * Each branch prints "success" or one of the unable* codes, and an exception while loading the job
 * prints an empty line.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.server.BaseServlet;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JobRegisterServlet extends BaseServlet {

	private static final long serialVersionUID = -2037122718150621375L;

	/**
	 * Status words printed to the response, one line for each handled action.
	 */
	private static final String UNABLE_TO_INSERT = "unabletoinsert";

	private static final String UNABLE_TO_REGISTER = "unabletoregister";

	private static final String SUCCESS = "success";
	
	private static final String UNABLE_TO_REMOVE = "unabletoremove";
	
	private static final String UNABLE_TO_UPDATE = "unabletoupdate";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// Both values come from request parameters; an action other than addJob, update or delete
		// only loads the job and sets the response headers.
		String jobId= req.getParameter("jobId");
                        String action= req.getParameter("action");
                        StiJobBean stiJobBean      = null;
                        PrintWriter pw=resp.getWriter();
		// Proceed only when a job id is given or the action is delete
		if ((!StringUtils.isNull(jobId)) || "delete".equals(action)) {
			try {
				stiJobBean = JobScheduleDelegator.getJobDetails(StringUtils
						.getInt(jobId));
				if (stiJobBean != null) {
					String jobName = stiJobBean.getName();
                                                                                        String description = stiJobBean.getDescription();
					int jobTypeId = stiJobBean.getJobTypeMasterId();
					String jobPropertyContent = stiJobBean
							.getJobPropertyContent();
					// Only the first trigger is used, and its runtime type selects simple-trigger
					// registration or cron registration.
					Object triggerObject = stiJobBean.getJobTriggers().get(0);
					int cronTypeId = 0;
					String cornExpression = null;
					int startTypeMasterId = stiJobBean.getStartTypeId();
					int interval = stiJobBean.getIntervalTypeId();
                                                                                        String commonJobFlag= stiJobBean.getCommonJobFlag();

					// response headers
					this.setResponseHeaders(resp, false);
					Logger.info(
							"This job is a common job and request is coming from different server ",
							JobRegisterServlet.class);
					if(Logger.isDebugEnabled(JobRegisterServlet.class))
					{
					
							Logger.debug("job name:" +jobName+ 
									"jobId:" +jobId+ 						
									"job type:" +jobTypeId+	
									"commonJobFlag:"+commonJobFlag+
									"action:"+action,
							JobRegisterServlet.class);
					
					}
					Logger.info("The  request action for  job "+jobName+"is "+action,JobRegisterServlet.class);
					
					if("addJob".equals(action)){
						boolean addJobInsertStatus = false;
						boolean registerStatus=false;
						try {
							
							// Any trigger that is not a StiTriggerBean is cast to
							// StiTriggerCronBean; a different type throws ClassCastException,
							// which the catch below reports as UNABLE_TO_REGISTER.
							if (triggerObject instanceof StiTriggerBean) {

								StiTriggerBean triggerBean = (StiTriggerBean) triggerObject;
							
								 registerStatus = JobScheduleDelegator.registerNewJob(jobName, description,
										jobTypeId, jobPropertyContent,
										interval, startTypeMasterId,
									triggerBean)	;
							} else {
								StiTriggerCronBean cronBean = (StiTriggerCronBean) triggerObject;
			
								 registerStatus = JobScheduleDelegator.registerCronNewJob(jobName,
										description, jobTypeId,
										jobPropertyContent, cronBean);
							}
							if(registerStatus){
								Logger.info("Successfully created new Job,"
									+"job name: " + jobName,
							JobRegisterServlet.class);
								pw.println(SUCCESS);
							}else{
								pw.println(UNABLE_TO_REGISTER);
								Logger.error("Failed to register new Job for Job Name "
										+ jobName, JobRegisterServlet.class);
								
							}
							Logger.info("Successfully register new Job,"
									+"job name: " + jobName,
									JobRegisterServlet.class);
						} catch (Exception e) {
							if (Logger.isDebugEnabled(JobRegisterServlet.class))
							Logger.debug("Job insert status "
									+ addJobInsertStatus + "Job register status"
									+ registerStatus, JobRegisterServlet.class);
							pw.println(UNABLE_TO_REGISTER);
							Logger.error(
									" Exception occur while inserting Job,Job Name is"
											+ jobName + "Error Message is "
											+ e.getMessage(),
									JobRegisterServlet.class);
						}
					}
					if ("update".equals(action)) {
						int noOfCountries = 0;
						boolean updateJobAfterRemove = false;	
						try {	
							// An update means remove and then register. If removal fails, nothing
							// is registered and UNABLE_TO_UPDATE is printed. If removal succeeds
							// but registration fails, the job stays removed.
							boolean removeJobFromSchedulerMonitor = JobScheduleDelegator.removeJobFromSchedulerMonitor(jobName);
							if(removeJobFromSchedulerMonitor){
								if (triggerObject instanceof StiTriggerBean) {

									StiTriggerBean triggerBean = (StiTriggerBean) triggerObject;
									updateJobAfterRemove = JobScheduleDelegator.registerNewJob(jobName, description,
											jobTypeId, jobPropertyContent,
											interval, startTypeMasterId,
											triggerBean);
								} else {
									StiTriggerCronBean cronBean = (StiTriggerCronBean) triggerObject;
									updateJobAfterRemove = JobScheduleDelegator
											.registerCronNewJob(jobName,
													description, jobTypeId,
													jobPropertyContent, cronBean);
								}
								pw.println(updateJobAfterRemove ? SUCCESS : UNABLE_TO_UPDATE);
							}else{
								pw.println(UNABLE_TO_UPDATE);
							}
			
				
								Logger.info("Successfully updated  Job,"
										+"job name: " + jobName,
										JobRegisterServlet.class);
						} catch (Exception e) {
							if (Logger.isDebugEnabled(JobRegisterServlet.class))
								Logger.debug(
										"Job update status " + updateJobAfterRemove,
										JobRegisterServlet.class);
							pw.println(UNABLE_TO_UPDATE);
							Logger
									.error(" Exception occur while updatingJob ,Job Name "
											+ jobName
											+ "Error Message"
											+ e.getMessage(),
											JobRegisterServlet.class);
						}
					
					}
				}
				// Runs whether or not a job bean was found, because it sits outside the null
				// check; it removes the job named by the jobName request parameter, not the bean's
				// name.
				if ("delete".equals(action)) {
					String jobName = req.getParameter("jobName");
					boolean jobDeleteStatus = false;
					try {
									
						 jobDeleteStatus =	JobScheduleDelegator	
												.removeJobFromSchedulerMonitor(jobName);
						if(jobDeleteStatus){
						pw.println(SUCCESS);
						}else{
							pw.println(UNABLE_TO_REMOVE);
						}
						Logger.info("Successfully delete  Job,"
								+"job name: " + jobName,
								JobRegisterServlet.class);
					} catch (Exception e) {
						if (Logger.isDebugEnabled(JobRegisterServlet.class))
						Logger.debug("Job Delete status "
								+ jobDeleteStatus, JobRegisterServlet.class);
						pw.println(UNABLE_TO_REMOVE);
						Logger
						.error(" Exception occur while deletingJob ,Job Name "
								+ jobName
								+ "Error Message"
								+ e.getMessage(),
								JobRegisterServlet.class);
					}
											                
				}
							} catch (Exception e) {
				// Any exception while loading the job or reading its trigger, such as an empty
				// trigger list, is answered with an empty line instead of a status word.
				pw.println("");
				Logger.error(" Exception occur retrieve job detail ,"
						+ jobId
						+ "Error Message" + e.getMessage(),
						JobRegisterServlet.class);
			}
		}

		

	}
}
