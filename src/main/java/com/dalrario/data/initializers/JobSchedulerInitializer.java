package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.dalrario.magma.job.JobInitializer;

/**
 *Class to load scheduled jobs while starting deployment (*.war)
 * 
 */

public class JobSchedulerInitializer implements IDataInitializer {
    @Override
    public void initialize(String[] strings) {
        // Jobs are scheduled on every call; exceptions are not caught here and reach the caller.
        JobInitializer.getInstance().scheduleJobs();
    }

    @Override
    public boolean isDataExists() {
        return false;
    }
}
