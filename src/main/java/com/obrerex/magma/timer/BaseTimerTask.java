/*
 * Runs a configured job on each timer tick. run wraps the subclass's runTimer in start and end log
 * lines and profiling calls, skips a tick while an earlier one is still marked running, and
 * catches any Exception so that a failed run is logged instead of thrown out of run. Subclasses
 * read their settings through the getConfig helpers, which pass each lookup to
 * ConfigurationHelper. configFile serves only as a label in messages. getTime turns a configured
 * time and units pair into milliseconds.
 */
package com.obrerex.magma.timer;

import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.jdom.Element;

/**
 * Timer task base class.
 */
public abstract class BaseTimerTask extends TimerTask {
	
	/**
	 * Holds the settings for this task. The getConfig overloads without a node argument read from
	 * it, so it has to be set before runTimer calls them.
	 */
	protected Element timerTaskDetailsNode = null;
	/**
	 * Guards against overlapping runs. It is set on entry and cleared after the try block, so an
	 * exception from runTimer doesn't leave it set.
	 */
	private boolean isRunning = false;
	protected String configFile = null;
	
	//configuration for time units.
    public static final String TIME_MILLI_SECONDS = "mi"; //milli seconds.
    public static final String TIME_SECONDS = "s"; //seconds
    public static final String TIME_MINUTES = "m"; //mins
    public static final String TIME_HOURS = "hr"; //hours
    public static final String TIME_DAYS = "d"; //days
    public static final String TIME_MONTHS = "mo"; //months
    public static final String TIME_YEARS = "yr"; //years.
    
    protected static final String CONFIG_TIME = "time";
    /**
     * Name pair handed to ConfigurationHelper to look up the units value for the time setting.
     */
    protected static final String CONFIG_TIME_UNITS[] = new String []{CONFIG_TIME, "units"};
    /**
     * Used only to stamp the error message when a run fails.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	public void run(){
		
		try{
			if(!this.isRunning){
				this.isRunning = true;
				
				if(Logger.isInfoEnabled(BaseTimerTask.class)){
					Logger.info("Timer Task [" + this.configFile + "] start time = [" + new Date() + "]", BaseTimerTask.class);
				}
				
				//set the profiling tag.
				ServerUtils.profile("Timer Task [" + this.configFile + "]", true);
				// If runTimer throws, the closing profile call and the end-time log are skipped
				// and control goes straight to the catch.
				runTimer();
				ServerUtils.profile("Timer Task [" + this.configFile + "]", false);
				
				if(Logger.isInfoEnabled(BaseTimerTask.class)){
					Logger.info("Timer Task [" + this.configFile + "] end time = [" + new Date() + "]", BaseTimerTask.class);
				}
			}else{
				if(Logger.isInfoEnabled(BaseTimerTask.class)){
					Logger.info("Earlier task not finished..", BaseTimerTask.class);
				}
			}
		}
		catch(Exception e){
			Logger.error("Error[" + e.getMessage() + "] occurred while running the timer [" + getConfigFile() + "] at [" + SDF.format(new Date(System.currentTimeMillis())) + "] ", BaseTimerTask.class, e);
		}
		
		this.isRunning = false;
	}
	
	/**
	 * Override to implement the specific timer functionality.
	 *
	 */
	protected abstract void runTimer();
	
	/**
	 * Gets the time.
	 * 
	 * @return the time in milli seconds.
	 */
	protected long getTime(){
		
		// The units string is matched exactly and case-sensitively. Anything unmatched, including
		// TIME_MILLI_SECONDS or a missing value, returns time unchanged as milliseconds. Each
		// branch multiplies by long literals, so the product is computed in long: time 30 with
		// units d gives 30 × 86,400,000 = 2,592,000,000, which is beyond int range but returned
		// intact.
		int time = StringUtils.getInt(getConfigValue(CONFIG_TIME));
		String units = getConfigValue(CONFIG_TIME_UNITS);
		
		if(TIME_SECONDS.equals(units)){
			return (time * 1000L);
		}else if(TIME_MINUTES.equals(units)){
			return (time * 60L * 1000L);
		}else if(TIME_HOURS.equals(units)){
			return (time * 60L * 60L *1000L);
		}else if(TIME_DAYS.equals(units)){
			return (time * 24L * 60L * 60L * 1000L);
		}else if(TIME_MONTHS.equals(units)){
			// A month counts as 30 days, and a year below counts as 12 such months, or 360 days.
			return (time * 30L * 24L * 60L * 60L * 1000L);
		}else if(TIME_YEARS.equals(units)){
			return (time * 12L * 30L * 24L * 60L * 60L * 1000L);
		}
		
		return time;
	}
	
	/**
	 * @return the timerTaskDetailsNode
	 */
	public Element getTimerTaskDetailsNode() {
		return timerTaskDetailsNode;
	}
	
	/**
	 * @param timerTaskDetailsNode the timerTaskDetailsNode to set
	 */
	public void setTimerTaskDetailsNode(Element timerTaskDetailsNode) {
		this.timerTaskDetailsNode = timerTaskDetailsNode;
	}
	
	/**
	 * @return the configFile
	 */
	public String getConfigFile() {
		return configFile;
	}
	
	/**
	 * @param configFile the configFile to set
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
	
	/**
	 * The node-taking overloads look up under the given element, and the ones further down use
	 * timerTaskDetailsNode. getConfigValue returns the first match and getConfigValues returns
	 * every match. The single-name forms wrap the name in a one-element array.
	 */
	protected List getConfigNodes(Element node, String[] configNames){
		return ConfigurationHelper.getConfigurationNodes(node, configNames);
	}
	
	protected String getConfigValue(Element node, String configName){
		return ConfigurationHelper.getFirstConfigurationValue(node, new String[]{configName});
	}
	
	protected String getConfigValue(Element node, String[] configNames){
		return ConfigurationHelper.getFirstConfigurationValue(node, configNames);
	}
	
	protected String[] getConfigValues(Element node, String configName){
		return ConfigurationHelper.getConfigurationValues(node, new String[]{configName});
	}
	
	protected String[] getConfigValues(Element node, String[] configNames){
		return ConfigurationHelper.getConfigurationValues(node, configNames);
	}
	
	protected List getConfigNodes(String[] configNames){
		return ConfigurationHelper.getConfigurationNodes(this.timerTaskDetailsNode, configNames);
	}
	
	protected String getConfigValue(String configName){
		return ConfigurationHelper.getFirstConfigurationValue(this.timerTaskDetailsNode, new String[]{configName});
	}
	
	protected String getConfigValue(String[] configNames){
		return ConfigurationHelper.getFirstConfigurationValue(this.timerTaskDetailsNode, configNames);
	}
	
	protected String[] getConfigValues(String configName){
		return ConfigurationHelper.getConfigurationValues(this.timerTaskDetailsNode, new String[]{configName});
	}
	
	protected String[] getConfigValues(String[] configNames){
		return ConfigurationHelper.getConfigurationValues(this.timerTaskDetailsNode, configNames);
	}
}
