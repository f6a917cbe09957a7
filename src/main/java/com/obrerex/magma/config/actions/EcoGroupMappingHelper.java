/*
 * Deletes the eco group mapping rows whose ecoexpml value equals the name after the last file
 * separator of each given path, using one committed transaction per path.
 */
package com.obrerex.magma.config.actions;

import com.obrerex.util.Logger;
import com.obrerex.util.SearchCriteria;
import com.dalrario.db.config.model.EcoexpmlModuleMap;

import java.io.File;

import org.hibernate.Session;

public class EcoGroupMappingHelper {

	/**
	 * Method to delete the deleted Eco Group details
	 * 
	 * @param deletedECoGroups
	 */
	public static void deleteEcogroupMapping(String[] deletedECoGroups) {
		SearchCriteria searchCriteria = null;
		EcoexpmlModuleMap ecoExpmlModuleMap = null;
		Session dbSession = null;
		String ecoGroupName = null;
		try {
			for (int i = 0; i < deletedECoGroups.length; i++) {
				searchCriteria = new SearchCriteria();
				// With no separator, lastIndexOf gives -1, so substring starts at 0 and keeps the
				// whole string.
				ecoGroupName = deletedECoGroups[i].substring(deletedECoGroups[i].lastIndexOf(File.separator) + 1);
				searchCriteria.addCritirea("ecoexpml", 0, ecoGroupName);
				ecoExpmlModuleMap = new EcoexpmlModuleMap();
				dbSession = ecoExpmlModuleMap.beginTransaction();
				ecoExpmlModuleMap.deleteData(searchCriteria);
				ecoExpmlModuleMap.endTransaction(dbSession, true);
				// Cleared after commit so that the catch block only ends a transaction that is
				// still open, passing false.
				dbSession = null;
			}
		} catch (Exception e) {
			// A failure stops the loop; paths handled earlier stay deleted.
			Logger.error("Error in deleting mapping : " + e, EcoGroupMappingHelper.class);
			if (dbSession != null) {
				try {
					ecoExpmlModuleMap.endTransaction(dbSession, false);
				} catch (Exception ex) {
					Logger.error("Error in ending transaction : " + ex, EcoGroupMappingHelper.class);
				}
			}
		}
	}
}
