package com.obrerex.magma.data;

import com.obrerex.magma.server.InitializerServlet;
import com.obrerex.util.Logger;

public class XML2HDBInitializer implements IDataInitializer {
	/**
	 * Default Constructor
	 */
	public XML2HDBInitializer() {
	}

	/**
	 * Files are handed to HDBValuesPopulator in order, and null counts as no files. An exception
	 * escaping one file stops the remaining ones and is only logged.
	 */
	public void initialize(String[] dataFiles) {
		int count = dataFiles == null ? 0 : dataFiles.length;
		if (Logger.isInfoEnabled(XML2HDBInitializer.class) && (count == 0))
			Logger.info("No data to initialize", InitializerServlet.class);
		
		try {
			HDBValuesPopulator populator = new HDBValuesPopulator();
			for (int i = 0; i < count; i++) {
				if (Logger.isInfoEnabled(XML2HDBInitializer.class))
					Logger.info("Before populating the data from = [" + dataFiles[i] + "]", XML2HDBInitializer.class);

				populator.populate(dataFiles[i]);
				
				if (Logger.isInfoEnabled(XML2HDBInitializer.class))
					Logger.info("After populating the data from = [" + dataFiles[i] + "]", XML2HDBInitializer.class);
			}
		} 
		catch (Exception e) {
			Logger.error("Error occurred while initializing the data ", XML2HDBInitializer.class, e);
		} 
	}

	/**
	 * Always false, so this initializer never reports that data is already present.
	 */
	public boolean isDataExists() { 
		return false;
	}
}
