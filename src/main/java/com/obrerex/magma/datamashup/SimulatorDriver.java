/*
 * Loads a simulator definition from a file during initialize and publishes its attributes as meta
 * data, then produces rows on each getData call by running the simulation. initialize must succeed
 * first, because getData uses the simulator field it sets. The file name is tried as a path first
 * and, failing that, as a resource.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.FileUtils;
import com.dalrario.magma.simulator.data.def.Simulator;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SimulatorDriver extends BaseGeoDataDriver
{
	private Simulator simulator = null;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	public SimulatorDriver(SimulatorDataSource dataSource) {
		super(dataSource);
	}	
	
	// ------------------------------------------------------------------------
	// IMPLEMENTED INTERFACE METHODS
	// ------------------------------------------------------------------------

	public void initialize(IDataSource source)
	{
		if (source == null) {
			source = getDataSource();
		}
		
		if (source != null)
		{
			SimulatorDataSource simSrcDef = (SimulatorDataSource) source;
			
			String fileName = simSrcDef.getFileName();
			// If no file exists at the given name, it is resolved as a resource; a null result
			// skips loading and leads to the exception below.
			if (!FileUtils.exists(fileName)) {
				fileName = FileUtils.getResource(fileName);
			}
			
			if (fileName != null) 
			{
				simulator = SimulatorUtils.getSimulator(fileName);
				
				setDataMetaData(SimulatorUtils.getAttributes(simulator), false);
			}
			
			// Also thrown when the loader returns null for an existing file; the message shows the
			// name as configured, not the resolved one.
			if (simulator == null) {
				throw new EHRuntimeException("File = [" + simSrcDef.getFileName() +"] does not exist.");
			}
		}
		
		super.initialize(source);
	}
	
	public List getData() 
	{
		// now execute the simulator within the SIMULATOR package
		Hashtable simDataDefn = SimulatorUtils.generateSimulationData(simulator);
		
        Object[][] contents = null;
        
        if (simDataDefn != null)
        {
        		// Each data set overwrites contents, so the one visited last in the hashtable's
        		// key order is returned; its "sampleFeedData" entry must be an Object[][].
        		for (Enumeration en = simDataDefn.keys(); en.hasMoreElements();)
        		{
        			String name = (String) en.nextElement();
        			Hashtable simDataSet = (Hashtable) simDataDefn.get(name);
        			contents = (Object[][]) simDataSet.get("sampleFeedData");
        		}
        }

        // Rows come back as a fixed-size list backed by the array.
        return contents != null ? Arrays.asList(contents) : null;
	}	
}
