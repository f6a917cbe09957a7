/*
 * Feeds each given file name, in array order, to one shared Excel2HDBPopulator and logs before and
 * after each file. A null or empty array only logs that there is nothing to initialize.
 */
package com.obrerex.magma.data;

import com.obrerex.magma.server.InitializerServlet;
import com.obrerex.util.Logger;

public class Excel2HDBInitializer implements IDataInitializer {
	/**
	 * Default Constructor
	 */
	public Excel2HDBInitializer() {
	}

	public void initialize(String[] dataFiles) {
		int count = dataFiles == null ? 0 : dataFiles.length;
		if (Logger.isInfoEnabled(Excel2HDBInitializer.class) && (count == 0))
			Logger.info("No data to initialize", InitializerServlet.class);
		
		// The try wraps the whole loop, so an exception from one file stops every later file as
		// well; it is logged, not rethrown.
		try {
			Excel2HDBPopulator populator = new Excel2HDBPopulator();
			for (int i = 0; i < count; i++) {
				if (Logger.isInfoEnabled(Excel2HDBInitializer.class))
					Logger.info("Before populating the data from = [" + dataFiles[i] + "]", Excel2HDBInitializer.class);

				populator.populate(dataFiles[i]);
				
				if (Logger.isInfoEnabled(Excel2HDBInitializer.class))
					Logger.info("After populating the data from = [" + dataFiles[i] + "]", Excel2HDBInitializer.class);
			}
		} 
		catch (Exception e) {
			Logger.error("Error occurred while initializing the data ", Excel2HDBInitializer.class, e);
		} 
	}

	public boolean isDataExists() { 
		return false;
	}
	
}
