/*
 * Fetches PI data on each run through a PIDataFetcher built from the configured properties file,
 * selected columns and where clause, and keeps the result for getData. The task registers itself
 * as the fetcher's listener, so the subclass's IPIDataListener methods receive the data as it is
 * fetched. Errors are logged here rather than reaching BaseTimerTask.run.
 */
package com.obrerex.magma.timer;

import com.obrerex.pi.IPIDataListener;
import com.obrerex.pi.PIData;
import com.obrerex.pi.PIDataFetcher;
import com.obrerex.pi.PIDataSearchCriteria;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

/**
 * To extract the PI data.
 */
public abstract class PIDataExtractorTimerTask extends BaseTimerTask implements IPIDataListener {
	
	private static final String CONFIG_PROPERTIES_FILE = "PROPERTIES_FILE";
	private static final String CONFIG_LOAD_METADATA = "LOAD_METADATA";
	private static final String CONFIG_SELECT_COLUMNS = "SELECT_COLUMNS";
	private static final String CONFIG_WHERE_CLUASE = "WHERE_CLUASE";
	private static final String CONFIG_METADATA_QUERY = "METADATA_QUERY";
	
	private PIData[] data = null;
	private boolean metaDataLoaded = false;
	
	public PIDataExtractorTimerTask(){
	}
	
	/* (non-Javadoc)
	 * @see com.obrerex.magma.timer.BaseTimerTask#runTimer()
	 */
	public void runTimer(){

		PIDataFetcher piDataFetcher = null;
		String propertiesFile = getConfigValue(CONFIG_PROPERTIES_FILE);
		String [] selectColumns = getConfigValues(CONFIG_SELECT_COLUMNS);
		String metaDataQuery = getConfigValue(CONFIG_METADATA_QUERY);
		
		try{
			// Cleared first, so after a failed fetch getData returns null instead of the previous
			// run's result.
			this.data = null;
			piDataFetcher = null;
			
			//for cases where the PI Data table contains dynamic columns, specify the query that will be 
			//only execute once to load metadata.
			if(!this.metaDataLoaded && !StringUtils.isNull(metaDataQuery)){
				piDataFetcher = new PIDataFetcher(propertiesFile, metaDataQuery);
				this.metaDataLoaded = true;
			}else{
				piDataFetcher = new PIDataFetcher(propertiesFile, StringUtils.getBoolean(getConfigValue(CONFIG_LOAD_METADATA)));
			}
			
			piDataFetcher.setColumnsToFetch(selectColumns);
			piDataFetcher.addDataListener(this);
			PIDataSearchCriteria searchCriteria = new PIDataSearchCriteria();
			searchCriteria.setWhereClause(getConfigValue(CONFIG_WHERE_CLUASE));
			
			//fetch the data and notifies the listeners.
			this.data = piDataFetcher.fetchData(searchCriteria);
		}catch(Exception e){
			// Catching here means a failed fetch never reaches the catch in BaseTimerTask.run.
			Logger.error("Error occurred while fetching PI data", PIDataExtractorTimerTask.class, e);
		}
	}
	
	/**
	 * @return the data
	 */
	public PIData[] getData(){
		return this.data;
	}
}
