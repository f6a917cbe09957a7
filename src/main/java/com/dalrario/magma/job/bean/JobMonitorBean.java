package com.dalrario.magma.job.bean;

import java.io.Serializable;

/**
 * 
 * This bean created with respect to job monitor
 * 
 */

public class JobMonitorBean implements Serializable {
	
    /**
     * Fixed so that serialized instances stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 762991653024850795L;
    
    /**The name of the job*/
    private String jobName = null;

    /**The previous execution time of the job*/
    private String prevExecutionTime  = null;

    /**The current execution time of the job*/
    private String currentExecutionTime  = null;
    
    /**the the next execution time of the job*/
    private String nextExecutionTime = null;
    
    /**the failed reason of the job*/
    private String failedReason = null;
    
    /**
     * This is a constructor of the JobMonitorBean class
     */
    public JobMonitorBean(){
        
    }
    
    /**
	 * This method to get the job name
	 * @return The jobName.
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * This method to set the job name
	 * 
	 * @param jobName
	 *            The jobName to set.
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * This method to get the prevExecutionTime
	 * @return Returns the prevExecutionTime.
	 */
	public String getPrevExecutionTime() {
		// All fields start null and every setter accepts null.
		return prevExecutionTime;
	}
	
	/**
	 * This method to set prevExecutionTime
	 * @param prevExecutionTime The prevExecutionTime to set.
	 */
	public void setPrevExecutionTime(String prevExecutionTime) {
		this.prevExecutionTime = prevExecutionTime;
	}
	
	/**
	 * This method to get the next execution time
	 * @return The nextExecutionTime.
	 */
	public String getNextExecutionTime() {
		// The execution times are plain strings. Their format is decided by whoever fills the
		// bean, and nothing here parses or validates them.
		return nextExecutionTime;
	}
	
	/**
	 * This method to set the nextExecutionTime
	 * @param nextExecutionTime The nextExecutionTime to set.
	 */
	public void setNextExecutionTime(String nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}
	
	/**
	 * This method to get the currentExecutionTime
	 * @return The currentExecutionTime.
	 */
	public String getCurrentExecutionTime() {
		return currentExecutionTime;
	}
	
	/**
	 * This method to set the currentExecutionTime
	 * @param currentExecutionTime The currentExecutionTime to set.
	 */
	public void setCurrentExecutionTime(String currentExecutionTime) {
		this.currentExecutionTime = currentExecutionTime;
	}
	
	/**
	 * This method to get the failedReason of the job
	 * @return Returns the failedReason.
	 */
	public String getFailedReason() {
		// Holds whatever text the caller supplies. This bean does not check it against the
		// execution times.
		return failedReason;
	}
	
	/**
	 * This method to set the failedReason of the job
	 * @param failedReason The failedReason to set.
	 */
	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}
}
