package com.obrerex.magma.timer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

import java.util.Timer;

import org.jdom.Element;

/**
 * Schedules the configured timer tasks.
 */
public class TimerInitializer {
	
	//default timer refresh rate is 1 hour.
	private static final long DEFAULT_REFRESH_RATE_IN_SECS = 1 * 60 * 60; //1 hr.
	private static final String CONFIG_TIMER_TASK = "timerTask";
	private static final String CONFIG_TIMER_REFRESH_RATE = "timerRefreshRate";
	private static final String CONFIG_TIMER_DELAY_TIME = "timerDelayTime";
	private static final String CONFIG_TIMER_TASK_DETAILS = "timerTaskDetails";
	
	//timers for the scheduled timer tasks.
	private Timer[] timers = null;
	private static TimerInitializer instance = new TimerInitializer();
	
	private TimerInitializer(){
	}
	
	public static TimerInitializer getInstance(){		
		return instance;
	}
	
	/**
	 * Gets the timer tasks from the server xml for
	 * the given timers.
	 * Maps it to a timer and schedules the task for run at every refresh rate.
	 * 
	 * @param timerFiles
	 */
	public void schedule(String[] timerFiles){
		// Scheduling may happen only once. An empty or null list still sets a zero-length array,
		// so a second call also throws.
		if(this.timers != null){
			throw new EHRuntimeException("Timer are arleady scheduled ");
		}		
		int len = timerFiles == null ? 0 : timerFiles.length;
		
		if(len == 0){
			Logger.warn("No timers to schedule ", TimerInitializer.class);
		}
		
		//initialize an array of timers.
		this.timers = new Timer[len];
		BaseTimerTask timerTask = null;
		Class timerClass = null;
		long refreshRate = 0;
		long delayTime = 0;
		Element timerTaskDetailsNode = null;
		
		for(int i = 0; i < len; i++){
			try{
				//get the time task detail from the configuration.
				Element timerNode = ConfigurationHelper.getConfigurationRoot(ConfigurationHelper.getConfigurationRoot(), timerFiles[i]);
				
				// The configured class must extend BaseTimerTask. Otherwise the cast fails and
				// only this entry is logged and skipped.
				timerTask = (BaseTimerTask)ReflectionUtilsWrapper.getInstance().getInstance(ConfigurationHelper.getFirstConfigurationValue(timerNode, CONFIG_TIMER_TASK));
				refreshRate = StringUtils.getLong(ConfigurationHelper.getFirstConfigurationValue(timerNode, CONFIG_TIMER_REFRESH_RATE));
				delayTime = StringUtils.getLong(ConfigurationHelper.getFirstConfigurationValue(timerNode, CONFIG_TIMER_DELAY_TIME));
				timerTaskDetailsNode = ConfigurationHelper.getFirstConfigurationNode(timerNode, CONFIG_TIMER_TASK_DETAILS);
				
				//if refresh rate is not defined set it to default.
				if(refreshRate <= 0){
					// A rate that is missing, zero or negative falls back to 3600 seconds.
					refreshRate = DEFAULT_REFRESH_RATE_IN_SECS;
				}
				
				//associate the timertask with configuration information.
				timerTask.setConfigFile(timerFiles[i]);
				timerTask.setTimerTaskDetailsNode(timerTaskDetailsNode);
				
				//Set the timer for the given time task.
				this.timers[i] = new Timer(true);
				// The configured delay and rate are in seconds. For example, delay 30 and rate 600
				// become 30,000 ms and 600,000 ms. Fixed-rate runs that fall behind are fired back
				// to back to catch up.
				this.timers[i].scheduleAtFixedRate(timerTask, delayTime * 1000, refreshRate * 1000);
			}catch(Exception e){
				// A failed entry leaves timers[i] null while the other entries are still
				// scheduled.
				Logger.error("Could not schedule the time for [" + timerFiles[i] + "] ", TimerInitializer.class, e);
			}
		}
	}
}
