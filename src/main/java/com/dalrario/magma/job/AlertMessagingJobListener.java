package com.dalrario.magma.job;

import com.obrerex.magma.server.util.Cache;
import com.obrerex.util.Logger;

/**
 * Listener for the alert messaging job
 * 
 */
public class AlertMessagingJobListener extends BaseJobListener {
    private static final long serialVersionUID = -5611808783850816443L;

    public AlertMessagingJobListener() {
    }

    /**
     * On the job pause the AlertMessaging cache object will be cleaned up
     */
    public void jobPause() {
        if (Logger.isDebugEnabled(AlertMessagingJobListener.class)) {
            Logger.debug(" jobPause -- cache Value:" + Cache.retrieve(AlertMessagingJob.CACHE_KEY), AlertMessagingJobListener.class);
        }

        // After a pause, clients stop seeing alerts built before it. The next run with results
        // stores the entry again.
        Cache.delete(AlertMessagingJob.CACHE_KEY);
    }
}
