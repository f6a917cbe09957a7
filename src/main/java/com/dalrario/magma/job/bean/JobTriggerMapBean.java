package com.dalrario.magma.job.bean;

import java.io.Serializable;

/**
 * Maps a job id to a trigger id, with id as this mapping's own key. The ints default to 0, so an
 * unset value reads as 0.
 */
public class JobTriggerMapBean implements Serializable {
    private static final long serialVersionUID = 6389641387203532236L;
    
    private int jobId;
    
    private int triggerId;
    
    private int id;
    
    public JobTriggerMapBean() {
        
    }

    /**
     * @return Returns the jobId.
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * @param jobId The jobId to set.
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     * @return Returns the triggerId.
     */
    public int getTriggerId() {
        return triggerId;
    }

    /**
     * @param triggerId The triggerId to set.
     */
    public void setTriggerId(int triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
}
