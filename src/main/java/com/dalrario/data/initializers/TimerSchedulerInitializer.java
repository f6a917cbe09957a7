/*
 * Schedules timers from the config files returned by AdminConfigUtils, through the
 * TimerInitializer singleton; the args are ignored and isDataExists always returns false.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.timer.TimerInitializer;

public class TimerSchedulerInitializer implements IDataInitializer {

    public void initialize(String[] args) {
        TimerInitializer.getInstance().schedule(AdminConfigUtils
                .getTimerConfigFiles());
    }

    public boolean isDataExists() {
        return false;
    }
}
