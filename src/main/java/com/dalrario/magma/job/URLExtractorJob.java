/*
 * Quartz job that reads a Urlextractor config from the job data map under JOB_PROPERTY and
 * downloads every configured URL in parallel, one URLExtractorHandler per URL. It then reports
 * success or a misfire to JobScheduleMonitor. The stored password is decrypted first when the
 * security setting is on. After submitting the handlers it waits up to a timeout taken from the
 * job config, else the admin config, else five seconds. Any handler not at status 2 by then fails
 * the run. Except when the URL list is empty, the run ends by setting IS_FIRST_TIME_EXECUTION to
 * false.
 */
package com.dalrario.magma.job;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Urlextractor;
import com.dalrario.config.scheduler.Urls;
import com.dalrario.db.model.util.SecurityDBUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * This job downloads the configured URLs and optionally extracts the downloaded archives
 */
public class URLExtractorJob extends BaseJob
{ 
	private static String FILE_TYPE_ZIP	= ".zip";
	/**
	 * Wait in seconds used when neither the job config nor the admin config gives a usable
	 * timeout.
	 */
	private static int URL_CONNECTION_TIMEOUT = 5;
	
	/**
	 * Quartz creates job instances through a public no-argument constructor.
	 */
	public URLExtractorJob(){
	    
    }
    
    /**
     * This method will extract data from URL and triggers the JobScheduleMonitor 
     * to write the execution details
     * in case of sucess or failure. 
     *  
     * @param context The job context stored in the job execution context. <br/>
     */
	public void execute(JobExecutionContext context) throws JobExecutionException 
	{
		String userid			= null;
    	String password 		= null;
    	String destination 		= null; 
    	boolean isExtract	 		= false;
    	boolean isExtractChildDirectory = false;
    	boolean isOverwrite 			= false;
    	boolean isDeleteSourceFile  	= false;
    	Urls urls 				= null;
    	Object objProperty		= null;
		Urlextractor urlextractor = null;
        JobDataMap dataMap 	= context.getJobDetail().getJobDataMap();
        
        // retrieving URLExtractor object from data-map
        objProperty = dataMap.get("JOB_PROPERTY");	
        
        if(objProperty!=null)
		{
        	// Any other object type under JOB_PROPERTY is reported as a misfire, and no download
        	// runs.
        	if(objProperty instanceof Urlextractor) 
			{
        		urlextractor = (Urlextractor) objProperty;
        		boolean isExtractionStatus =  true;
        		 
    			urls 		= urlextractor.getUrls();
    			
    			userid			= urlextractor.getUserid();
    			password 		= urlextractor.getPassword();
    			
    	        // Decryption happens only when passwords are marked secured and the stored value
    	        // is not null by StringUtils.isNull; otherwise the value is passed on as stored.
    	        if(SecurityDBUtils.isPasswordSecured ()) {
    	               if (!StringUtils.isNull(password)) {
    	            	   password = SecurityDBUtils.getDecreptedPassword(password);
    	               }
    	        }
    			
    			// The config object holds these flags as strings, and StringUtils.getBoolean
    			// converts them.
    			isOverwrite 	= com.obrerex.util.StringUtils.getBoolean(urlextractor.getOverwrite());
    			destination 		= urlextractor.getDestination();
    			isDeleteSourceFile  	= com.obrerex.util.StringUtils.getBoolean(urlextractor.getDeletesourcefile());
    			isExtract  			= com.obrerex.util.StringUtils.getBoolean(urlextractor.getExtract());
    			isExtractChildDirectory  	= com.obrerex.util.StringUtils.getBoolean(urlextractor.getExtractchilddirectory());
                
                // Create the destination paths if not generated already
                FileUtils.createDirectory (destination);
                
                // An empty list returns at once, so the monitor is not triggered and the
                // first-execution flag stays unchanged.
                if (urls.getUrlCount() == 0) 
				{
					Logger.warn("No urls to download for URLExtractorJob ",URLExtractorJob.class);
					return;
				}
                
                try{
                	ExecutorService 			executor 		= null;
                	List<URLExtractorHandler> 	urlExecList 	= null;
                	URLExtractorHandler 		urlExecThread;
                	urlExecList 	= new Vector<URLExtractorHandler>();
                    String urlStr;
                	// The pool size equals the URL count, so each handler gets its own thread and
                	// all downloads start together; three URLs give three threads.
                	executor = java.util.concurrent.Executors.newFixedThreadPool(urls.getUrlCount());
                	
                	for (int i = 0; i < urls.getUrlCount(); i++) {
 
                        urlStr = urls.getUrl(i);
                	    urlExecThread = new URLExtractorHandler (urlStr,userid,password,destination,isOverwrite,isExtract,isExtractChildDirectory,isDeleteSourceFile);
                		// Handlers are kept in submission order, so index i in the status loop
                		// below matches urls.getUrl(i).
                		urlExecList.add(urlExecThread);
                				
                		//invoke the thread, so that it can start extracting.
                		executor.submit(urlExecThread);
                	}
                	
                	// shutdown accepts no new tasks but lets submitted handlers finish, which lets
                	// awaitTermination return early once all are done.
                	executor.shutdown();
                	
                	//Wait for the handlers up to the time out
                	long timeOut = URL_CONNECTION_TIMEOUT;
                	
					// A non-zero job timeout wins; otherwise a parseable admin value is used. For
					// example, job timeout 0 with admin value "30" gives 30 seconds, and admin
					// value "abc" falls back to 5.
					if (urlextractor != null && urlextractor.getTimeout() != 0) {
						timeOut = urlextractor.getTimeout();
					} else {
						// Get the time out from the admin configuration
						String urlTimeOut = AdminConfigUtils.getURLTimeOut();
						if (!StringUtils.isNull(urlTimeOut)) {
							try {
								timeOut = Long.valueOf(urlTimeOut);
							} catch (Exception e) {
								// setting to default timeout of 5 seconds
								timeOut = URL_CONNECTION_TIMEOUT;
							}
						}
					}
                	
                	// The boolean result is ignored. A handler sets status 2 before its trailing
                	// three-second pause, so it counts as done even if the wait expires during
                	// that pause.
                	executor.awaitTermination(timeOut, java.util.concurrent.TimeUnit.SECONDS);

                    for (int i = 0; i < urls.getUrlCount(); i++) {
                        
                		//Any handler that did not complete marks the extraction as failed
                    	if(urlExecList.size() > 0) {
	                		// Status 0 (not started), 1 (running) and 3 (failed with an exception)
	                		// all mark the run as failed.
	                		if(urlExecList.get(i).getExecutionStatus() != 2 ) {
	                			isExtractionStatus  = false;
	                		}
                    	}
                	}
			} catch (Exception e) {
				// Exceptions while creating, submitting or waiting, including an interrupted wait,
				// also count as failure.
				Logger.error("Error while invoking URLExtractor  ",URLExtractorJob.class, e);
				isExtractionStatus = false;
			}
                
                // A normal execution is reported only when every handler reached status 2 and
                // nothing was thrown.
                if(isExtractionStatus) {
                    JobScheduleMonitor.triggerJobForMonitor(context);
                } else {
                    JobScheduleMonitor.triggerMissfiredJobForMonitor("Failed to extract URL extraction",context);
                }
			}
			else
			{
				Logger.error("In consistent URL extraction Object, cannot proceed further  ",URLExtractorJob.class);
	            JobScheduleMonitor.triggerMissfiredJobForMonitor("In consistent URL extraction Object, cannot proceed further",context);
			}
		}
		else
		{
			// A missing JOB_PROPERTY entry is reported as a misfire, and no download runs.
			Logger.error("URLExtractor Object received is null, cannot proceed further  ",CustomJob.class);
            JobScheduleMonitor.triggerMissfiredJobForMonitor("URLExtractor Object received is null, cannot proceed further",context);
		}
    	
		// This is reached after success, failure and both misfire branches, but not after the
		// empty-list return.
		dataMap.put("IS_FIRST_TIME_EXECUTION", Boolean.FALSE);
	}
}
