package com.dalrario.magma.job;

import com.dalrario.alerts.utils.AlertUtils;
import com.dalrario.config.scheduler.Parameters;

/**
 * This job class is used to execute the alert auto-acknowledgement
 * 
 */
public class AlertAutoAcknowledgementJob implements CustomJobTask {
    /**
     * The scheduler receives whatever processAlertAutoAck reports as the task result.
     */
    public boolean executeCustomTask(Parameters aParamsObj) {
        return AlertUtils.processAlertAutoAck();
    }
}
