package com.dalrario.masterdata.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

public class MasterDataHelperUtils {
	
	/**
	 * Read once when the class loads; every export in this class is written to this directory.
	 */
	private static final String destinationDirectory = AdminConfigUtils.getUploadDirectory();
	private static final String DEFAULT_ECOGROUP_MAPPING_FILE = "ecogroupmapping"; 

	/**
	 * single model.
	 * export will be generated with model name
	 */
	public static void exportModel(BaseModel model) {
	    // A null name makes the two-argument overload fall back to the model name.
	    exportModel(model, null);
	}
	
	/**
     * List of model.
     * export will be generated with random name
     * @param model
     */
    public static void exportModel(BaseModel[] model) {
        exportModel(model, null);
    } 
    
    /**
     * List of model.
     * export will be generated with provided name, or a random one if none is given
     * @param model
     */
    public static void exportModel(BaseModel[] model, String name) {
        if(StringUtils.isNull(name)){
            // Math.random() yields a value in [0, 1), so the file name is its decimal text, e.g.
            // "0.5381...".
            name = String.valueOf(Math.random());    
        }
        new MasterDataHelper(model, destinationDirectory, name).generate();
    }
    
    /**
     * single model.
     * export will be generated with provided name, or the model name if none is given
     * @param model
     */
    public static void exportModel(BaseModel model, String name) {
        if (StringUtils.isNull(name)) {
            name = model.getModelName();
        }
        new MasterDataHelper(new BaseModel[] { model }, destinationDirectory, name).generate();
    }
    
    public static void exportEcogroupMapping (final String name, int domainId, int languageId, final int ecomoduleId, final int ecogroupId) {
	    EcoexpmlModuleMap ecoexpMap = new EcoexpmlModuleMap();
	    setDomainId(ecoexpMap, domainId);
	    setLanguageId(ecoexpMap, languageId);
	    // Ids of zero or below count as "not given" and leave the field unset on the mapping
	    // model.
	    if (ecomoduleId > 0) {
	        ecoexpMap.setModuleId((long) ecomoduleId);
	    }
	    if (ecogroupId > 0) {
	        ecoexpMap.setGroupId((long) ecogroupId);
	    }
	    String fileName = name;
	    if (StringUtils.isNull(fileName)) {
	        // Ids are joined with no separator. For example, domain 1, language 12, module 3 and
	        // group 4 give "ecogroupmapping_11234".
	        fileName = DEFAULT_ECOGROUP_MAPPING_FILE + "_" + domainId + languageId + ecomoduleId + ecogroupId;
	    }
	    new MasterDataHelper(new BaseModel[] {ecoexpMap}, destinationDirectory, fileName).generate();	    
	}
    
    /**
     * Only positive ids are applied. Zero or negative leaves the model untouched.
     */
    private static void setDomainId(final IDomainModel model, final int domainId) {
        if (domainId > 0) {            
            model.setDomainId((long) domainId);    
        }
    }
    
    private static void setLanguageId(final ILocaleModel model, final int languageId) {
        if (languageId > 0) {            
            model.setLanguageId((long) languageId);    
        }
    }
}
