/*
 * Renders a KML output for each entry listed in one spreadsheet column. The header row is scanned
 * for the cell "ecoexpml", and each later row with a non-null value there is passed to the
 * ecosystem renderer under an output name derived from that value. Render errors are logged and
 * the task still returns true; errors reading the spreadsheet return false.
 */
package com.dalrario.custom.job;

import com.obrerex.excel.ExcelUtils;
import com.obrerex.magma.server.util.EcosystemUtils;
import com.obrerex.util.Logger;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.magma.job.CustomJobTask;

public class GenerateKmlforAutomation implements CustomJobTask{
	@Override
	public boolean executeCustomTask(Parameters args) {
		
		String ecoexpmlFileName = "";
		Object[][] data =null;
		int noOfRows = 0;
		// Stays 0 when no header matches, so the first column is used then.
		int ecoexpmlCol = 0;
		
		try{
			data = ExcelUtils.readContents("C:\\stas\\automation\\data\\DataFile.xls");// Read file name need to be passed
			Object[] o = data[0];
			noOfRows = ExcelUtils.getNoOfRows("C:\\stas\\automation\\data\\DataFile.xls");// Read file name need to be passed
			int i = 0;
			for( i = 0 ; i< o.length ; i++){
				if( ((String)o[i]).equals("ecoexpml")){ecoexpmlCol=i;break;}
				
			}
		try{
			// The try wraps the whole loop, so an error on one row stops the rows after it.
			for( i = 1 ; i < noOfRows ; i++){
				String fileName = data[i][ecoexpmlCol] == null ? null : (data[i][ecoexpmlCol]).toString();
				if( fileName == null){continue;}
			 // Keeps the text before the first dot, so "plant.main.xml" gives "plant" and the
			 // output name "plant_testGenerated".
			 ecoexpmlFileName = fileName.indexOf(".") < 0 ? fileName : fileName.substring( 0, fileName.indexOf("."));
			EcosystemUtils.renderEcosystem(data[i][ecoexpmlCol].toString(), null,null,"kml","&outputfilename="+ecoexpmlFileName+"_testGenerated");
			
			
			}	
		}
		
		catch (Exception e) {
			Logger.error("Error occurred while creating KML for automation ", GenerateKmlforAutomation.class, e);
			return true;
		}
		
		
	} catch(Exception e) {
		Logger.error("Error occurred while reading excel for KML generation", GenerateKmlforAutomation.class, e);
		return false;
	}
	return true;
}
}
