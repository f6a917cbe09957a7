/*
 * Static helpers that read and write the configuration tables behind the admin screens: security
 * groups, domains, modules, group-to-module links, eco model mappings, eco categories, stored
 * datasource configurations and database connection settings. Most methods follow one pattern:
 * fill a fresh model object with search values, then call retrieve, retrieveOrderBy or deleteData
 * on it, and copy the rows into form beans. Datasource configurations go through a cycle.
 * generateConfiguration renders XML from a template, insert or update stores it, and the show
 * methods parse it back with createSAXBuilder and fill beans through populateBean, keyed by the
 * datasource type id and a Properties map of element paths. Each successful datasource or database
 * configuration write is followed by a refresh or removal in GenericDatasourceManager or
 * DataModelsCache, so the cached copies track the table.
 */
package com.obrerex.magma.config.utils;

import com.obrerex.db.util.GenericTable;
import com.obrerex.dbutils.PooledConnection;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.beans.DomainBean;
import com.obrerex.magma.config.beans.EcoModelRoleMapBean;
import com.obrerex.magma.config.beans.ModuleBean;
import com.obrerex.magma.config.beans.SecurityRoleBean;
import com.obrerex.magma.ecoweb.action.WizardHomeAction;
import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;
import com.obrerex.magma.ecoweb.utils.EcoWebUtils;
import com.obrerex.template.TemplateGenerator;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.server.util.PropertyFileUtils;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.Group;
import com.dalrario.magma.config.templatebuilder.DatabaseTemplateBuilder;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds no mutable state; every field is a constant, and each call builds its own search objects,
 * so methods can be called in any order.
 */
public class MagmaDBUtils
    implements ICacheConstants
{
	private static final String CONFIG_FILE = "database.xml";

    private static final String APPEND_DB_CONFIGURATION = "_DB";

    /**
     * Property name on EcoexpmlModuleMap used to sort mappings; insertSecurityGroupMapDB writes it
     * as the position of each model in the submitted arrays, so reads return models in the order
     * the user saved them.
     */
    private static final String ECOEXPML_ORDER="ecoexpmlOrder";
    
    /**
     * Property name on EcoexpmlCategoryModule that every category query in this class sorts by.
     */
    private static final String CATEGORY_ORDER="categoryOrder";
    
    /**
     * Sort key for getCategoryList; sorting on the category id puts equal ids next to each other,
     * which is what lets that method drop repeats with a single "last id" check.
     */
    private static final String ECOCATEGORY = "ecoCategory";
	
    /**
     * Copies every Group row into a SecurityRoleBean carrying the id and name. Never returns null:
     * a null or empty result from retrieveAll gives an empty list. Ids are narrowed with intValue,
     * so a value above Integer.MAX_VALUE would wrap to a negative role id.
     */
    public static ArrayList getAllDefinedSecurityGroups(){
    	Group group = null;
    	List groupL = new Group().retrieveAll();
    	int size = groupL == null ? 0 : groupL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		SecurityRoleBean bean	=	null;
    		for(int i=0; i<size;i++){
    			group = (Group) groupL.get(i);
    			bean = new SecurityRoleBean();
    			bean.setRoleId(group.getId().intValue());
    			bean.setRoleDesc(group.getName());
    			array.add(bean);
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    
    /**
     * Same conversion as getAllDefinedSecurityGroups, applied to Domain rows and DomainBean; an
     * empty or null table gives an empty list, never null.
     */
    public static ArrayList getAllDefinedDomains(){
    	Domain dom	=	null;
    	List domL = new Domain().retrieveAll();
    	int size = domL == null ? 0 : domL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		DomainBean bean	=	null;
    		for(int i=0; i<size;i++){
    			dom = (Domain) domL.get(i);
    			bean = new DomainBean();
    			bean.setDomainId(dom.getId().intValue());
    			bean.setDomainDesc(dom.getName());
    			array.add(bean);
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    
    /**
     * Lists every Module row as a ModuleBean with no filtering; the boolean overload below is the
     * one that drops modules that cannot be mapped.
     */
    public static ArrayList getAllDefinedModules(){
    	Module module = null;
    	List moduleL = new Module().retrieveAll();
    	int size = moduleL == null ? 0 : moduleL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		ModuleBean bean	=	null;
    		for(int i=0; i<size;i++){
    			module = (Module) moduleL.get(i);
    			bean = new ModuleBean();
    			bean.setModuleId(module.getId().intValue());
    			bean.setModuleName(module.getName());
    			array.add(bean);
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    
    /**
     * Keeps only modules whose url id DataModelsCacheHelper.isModuleMappable accepts. The list is
     * pre-sized to the full module count, so its capacity can exceed the number of beans it ends
     * up holding.
     */
    public static ArrayList getAllDefinedModules(boolean mappingAllowed){
    	Module module = null;
    	List moduleL = new Module().retrieveAll();
    	int size = moduleL == null ? 0 : moduleL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		ModuleBean bean	=	null;
    		for(int i=0; i<size;i++){
    			module = (Module) moduleL.get(i);
    			bean = new ModuleBean();
    			bean.setModuleId(module.getId().intValue());
    			bean.setModuleName(module.getName());
    			if(DataModelsCacheHelper.isModuleMappable(module.getUrlId())){
    				array.add(bean);
    			}
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    
    /**
     * True when at least one ModuleGroupMap row links the group and module. Any exception during
     * the lookup is logged and turned into false, so a caller cannot tell a database failure from
     * an absent link.
     */
    public static boolean isMappingExists(long groupId, long moduleId,long languageId){
	    List mappings = null;
	    try{
		    ModuleGroupMap mgm = new ModuleGroupMap();
		    mgm.setGroupId(groupId);
		    mgm.setModuleId(moduleId);
	      
		    mappings = mgm.retrieve();
	    }catch(Exception e){
	    	Logger.error("Unable to search basis group id and module id",MagmaDBUtils.class);
	        return false;
	    }
	    if(mappings != null){
	    	 return mappings.size() > 0;
	    }
	    return false;
    }  
   
    
    /**
     * Runs the same group-and-module search as the three-argument form, with the same rule that a
     * failed lookup reads as "no mapping".
     */
    public static boolean isMappingExists(long groupId, long moduleId){
    	List mappings = null;
    	try{
    		ModuleGroupMap mgm = new ModuleGroupMap();
    		mgm.setGroupId(groupId);
    		mgm.setModuleId(moduleId);
      
    		mappings = mgm.retrieve();
    	}catch(Exception e){
    		Logger.error("Unable to search basis group id and module id",MagmaDBUtils.class);
    		return false;
    	}
    	if(mappings != null){
    		return mappings.size() > 0;
    	}
    	return false;
    }  
    
    /**
     * Returns the mappable modules that already have a link to groupId. It issues one
     * isMappingExists query per mappable module, so the cost grows with the module count. With no
     * modules it returns an empty list, not null.
     */
    public static ArrayList getModulesForEcoGroupMapping(long groupId,long languageId){
    	Module module = null;
    	List moduleL = new Module().retrieve();
    	int size = moduleL == null ? 0 : moduleL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		ModuleBean bean	=	null;
    		for(int i=0; i<size;i++){
    			module = (Module) moduleL.get(i);
    			if(DataModelsCacheHelper.isModuleMappable(module.getUrlId())){
    				if(isMappingExists(groupId,module.getId().longValue(),languageId)){
	    				bean = new ModuleBean();
	    				bean.setModuleId(module.getId().intValue());
	    				bean.setModuleName(module.getName());
	    				array.add(bean);
    				}
	    		}
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    /**
     * Unlike the overload above, this one does not check group links at all: every module from
     * searchData that isModuleMappable accepts is returned, whatever groupId is.
     */
    public static ArrayList getModulesForEcoGroupMapping(long groupId){
    	Module module = null;
    	List moduleL = new Module().searchData();
    	int size = moduleL == null ? 0 : moduleL.size();
    	ArrayList array = null;
    	if(size > 0){
    		array = new ArrayList(size);
    		ModuleBean bean	=	null;
    		for(int i=0; i<size;i++){
    			module = (Module) moduleL.get(i);
    			if(DataModelsCacheHelper.isModuleMappable(module.getUrlId())){
    				bean = new ModuleBean();
    				bean.setModuleId(module.getId().intValue());
    				bean.setModuleName(module.getName());
    				array.add(bean);
    			}
    		}
    	}else{
    		array = new ArrayList();
    	}
    	return array;
    }
    
    /**
     * Returns the groups linked to moduleId by joining the ModuleGroupMap rows with all Group rows
     * in memory. Returns null, not an empty list, when there are no link rows or no groups. With
     * moduleId of zero or less, getModuleGroupDtlsById returns every link, so every linked group
     * comes back.
     */
    public static List getGroups(long moduleId){
    	SecurityRoleBean bean	= null;
    	List array				= null;
    	Group group 			= null;
    	List modGroupDtls		= getModuleGroupDtlsById(moduleId,"moduleId");
    	if(modGroupDtls != null && modGroupDtls.size() > 0){
    		List groupL 			= new Group().retrieveAll();
    		int size 				= groupL == null ? 0 : groupL.size();
    		if(size > 0){
    			array		= new ArrayList(modGroupDtls.size());
    			bean		= null;
    			ModuleGroupMap mgmO = null;
    			for(int i=0; i<size;i++){
    				group = (Group) groupL.get(i);
    				for(int j=0;j<modGroupDtls.size();j++){
    					mgmO = (ModuleGroupMap)modGroupDtls.get(j);
    					// A group is added once for each link row that names it. If moduleId is 0
    					// and group 4 is linked to three modules, group 4 appears three times.
    					if(mgmO.getGroupId().intValue() == group.getId().intValue()){
    						bean = new SecurityRoleBean();
    						bean.setRoleId(group.getId().intValue());
    						bean.setRoleDesc(group.getName());
    						array.add(bean);
    					}
    				}
    			}
    		}
    	}
    	return array;
    }
   
    /**
     * Mirror of getGroups for the other side of the link: modules linked to groupId, null when
     * nothing matches, and one bean per matching link row, so a module linked twice is listed
     * twice.
     */
    public static List<ModuleBean> getModules(long groupId){
    	ModuleBean bean	= null;
    	List array				= null;
    	Module module 			= null;
    	List modGroupDtls		= getModuleGroupDtlsById(groupId,"groupId");
    	if(modGroupDtls != null && modGroupDtls.size() > 0){
    		List moduleL 			= new Module().retrieveAll();
    		int size 				= moduleL == null ? 0 : moduleL.size();
    		if(size > 0){
    			array		= new ArrayList(modGroupDtls.size());
    			bean		= null;
    			ModuleGroupMap mgmO = null;
    			for(int i=0; i<size;i++){
    				module 	= (Module) moduleL.get(i);
    				for(int j=0;j<modGroupDtls.size();j++){
    					mgmO = (ModuleGroupMap)modGroupDtls.get(j);
    					if(mgmO.getModuleId().intValue() == module.getId().intValue()){
    						bean = new ModuleBean();
    						bean.setModuleId(module.getId().intValue());
    						bean.setModuleName(module.getName());
    						array.add(bean);
    					}
    				}
    			}
    		}
    	}
    	return array;
    }
    /**
     * Same join as getModules(long), keeping only modules whose url id DataModelsCacheHelper
     * reports as mappable. A module that matches a link row but is not mappable is built and then
     * discarded.
     */
    public static List<ModuleBean> getModules(long groupId,boolean isReportRequired){
    	ModuleBean bean		= null;
    	List array			= null;
    	Module module 		= null;
    	List modGroupDtls  = getModuleGroupDtlsById(groupId,"groupId");
    	if(modGroupDtls != null && modGroupDtls.size() > 0){
    		List moduleL 			= new Module().retrieveAll();
    		int size 				= moduleL == null ? 0 : moduleL.size();
    		if(size > 0){
    			array		= new ArrayList(modGroupDtls.size());
    			bean		= null;
    			ModuleGroupMap mgmO = null;
    			for(int i=0; i<size;i++){
    				module 	= (Module) moduleL.get(i);
    				for(int j=0;j<modGroupDtls.size();j++){
    					mgmO = (ModuleGroupMap)modGroupDtls.get(j);
    					if(mgmO.getModuleId().intValue() == module.getId().intValue()){
    						bean = new ModuleBean();
    						bean.setModuleId(module.getId().intValue());
    						bean.setModuleName(module.getName());
    						if(DataModelsCacheHelper.isModuleMappable(module.getUrlId())){
    							array.add(bean);
    						}
    					}
    				}
    			}
    		}
    	}
    	return array;
    }
    
   
    /**
     * type is the ModuleGroupMap property name used in the equality restriction, so it must be
     * "groupId" or "moduleId" as the callers pass. For example, (5, "groupId") returns the rows
     * whose groupId is 5. An inputVal of zero or less skips the restriction and returns every row.
     */
    public static List getModuleGroupDtlsById(long inputVal,String type){
    	List moduleGroups 			  = null;
    	ModuleGroupMap moduleGroupMap = new ModuleGroupMap();
    	if(inputVal > 0){
    		Collection searchClause	= new ArrayList();
    		searchClause.add(Restrictions.eq(type,inputVal));
    		moduleGroups 					= moduleGroupMap.retrieve(searchClause);
    	}else{
    		moduleGroups 					= moduleGroupMap.retrieveAll();
    	}
    	return moduleGroups;
    }
    
    /**
     * Passes -1 for both module and domain. A module id of -1 is never set on the search object,
     * while the domain id of -1 is.
     */
    public static ArrayList getAllEcoModelsForGroup(int roleId, Long languageId){
    	return getAllEcoModelsForGroup(roleId,-1,-1,languageId);
    }
    
    /**
     * Reads the eco model mappings for the domain and language, ordered by ecoexpmlOrder, and
     * copies each one into an EcoModelRoleMapBean stamped with roleId. Returns null rather than an
     * empty list when nothing matches, so callers must check for null.
     */
    public static ArrayList getAllEcoModelsForGroup(int roleId, int moduleId, int domainId, Long languageId){
    	EcoexpmlModuleMap egm = new EcoexpmlModuleMap();
    	EcoexpmlModuleMap typeO = null;
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	// A module filter is applied only for a positive moduleId; zero or a negative value leaves
    	// the module field of the search object unset.
    	if(moduleId>0)
    		egm.setModuleId(moduleId);
    	List typeL = egm.retrieveOrderBy(ECOEXPML_ORDER);
    	int size = typeL == null ? 0 : typeL.size();
    	ArrayList array;
    	EcoModelRoleMapBean modelDtls	= null;
    	Long ecoCategory;
    	String ecoCatName;
    	if(size > 0){
    		array = new ArrayList(size);
    		for(int i=0; i<size;i++){
    			typeO 							= (EcoexpmlModuleMap) typeL.get(i);
    			modelDtls 						= new EcoModelRoleMapBean();
    			modelDtls.setRoleId(roleId);
    			modelDtls.setEcoModelName(typeO.getEcoexpml());
    			modelDtls.setDisplayName(typeO.getEcoDisplayName());
    			modelDtls.setParameterDetail(typeO.getEcoParameters());
    			// A null selected flag in the row is read as false, so the bean never holds null
    			// there.
    			modelDtls.setSelected(typeO.getSelected() == null ? false: typeO.getSelected());
    			modelDtls.setServerUrl(typeO.getServerUrl());
    			ecoCategory 					= typeO.getEcoCategory();
    			if(ecoCategory!=null){
    				modelDtls.setEcoCategory(ecoCategory);
    				// The category name costs one extra query per mapped model that has a
    				// category, and comes back as "" when getEcoCategoryName cannot find exactly
    				// one category row.
    				ecoCatName = getEcoCategoryName(ecoCategory,languageId,Long.valueOf(domainId));
    				modelDtls.setEcoCategoryName(ecoCatName);;
    			}
    			array.add(modelDtls);
    		}
    	}else{
    		array = null;
    	}
    	return array;
    }
    
    /**
     * Builds the same beans as getAllEcoModelsForGroup without a role id on them, and also returns
     * null instead of an empty list when no mapping matches.
     */
    public static ArrayList getAllEcoModelsForModule(int moduleId, int domainId, Long languageId){
    	EcoexpmlModuleMap egm = new EcoexpmlModuleMap();
    	EcoexpmlModuleMap typeO = null;
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	if(moduleId>0)
    		egm.setModuleId(moduleId);
    	List typeL = egm.retrieveOrderBy(ECOEXPML_ORDER);
    	int size = typeL == null ? 0 : typeL.size();
    	ArrayList array;
    	EcoModelRoleMapBean modelDtls	= null;
    	Long ecoCategory;
    	String ecoCatName;
    	if(size > 0){
    		array = new ArrayList(size);
    		for(int i=0; i<size;i++){
    			typeO 							= (EcoexpmlModuleMap) typeL.get(i);
    			modelDtls 						= new EcoModelRoleMapBean();
    			modelDtls.setEcoModelName(typeO.getEcoexpml());
    			modelDtls.setDisplayName(typeO.getEcoDisplayName());
    			modelDtls.setParameterDetail(typeO.getEcoParameters());
    			modelDtls.setSelected(typeO.getSelected() == null ? false: typeO.getSelected());
    			modelDtls.setServerUrl(typeO.getServerUrl());
    			ecoCategory 					= typeO.getEcoCategory();
    			if(ecoCategory!=null){
    				modelDtls.setEcoCategory(ecoCategory);
    				ecoCatName = getEcoCategoryName(ecoCategory,languageId,Long.valueOf(domainId));
    				modelDtls.setEcoCategoryName(ecoCatName);;
    			}
    			array.add(modelDtls);
    		}
    	}else{
    		array = null;
    	}
    	return array;
    }
    
    
    /**
     * This method gets the mapping information from DB for the given module, domain and language.
     * @param roleId
     * @param moduleId
     * @param domainId
     * @param languageId
     * @return
     */
    public static List getEcoGroupMaps(int roleId, int moduleId,int domainId,Long languageId){
    	// Sets the module id without checking its sign, unlike getAllEcoModelsForGroup. Rows come
    	// back in the ecoexpmlOrder positions that insertSecurityGroupMapDB assigned.
    	EcoexpmlModuleMap egm = new EcoexpmlModuleMap();
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	egm.setModuleId(moduleId);
    	return egm.retrieveOrderBy(ECOEXPML_ORDER);
    }
    /**
     * This method gets the mapping information from DB for the given module, domain and language.
     */
    public static List getEcoModuleMaps(int moduleId,int domainId,Long languageId){
    	// Same query as getEcoGroupMaps; it carries no role argument at all.
    	EcoexpmlModuleMap egm = new EcoexpmlModuleMap();
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	egm.setModuleId(moduleId);
    	return egm.retrieveOrderBy(ECOEXPML_ORDER);
    }
     
    /**
     * Looks up the category by id, language and domain. Returns "" both when the category is
     * missing and when more than one row matches, since only a single match is accepted.
     */
    public static String getEcoCategoryName(Long ecoCategoryId,Long languageId,Long domainId){
    	EcoexpmlCategoryModule appEcoCategory = new EcoexpmlCategoryModule();
    	appEcoCategory.setId(ecoCategoryId);
    	appEcoCategory.setLanguageId(languageId);
    	appEcoCategory.setDomainId(domainId);
    	List ecoCategories = appEcoCategory.retrieve();
    	String ecoCategoryName = "";
    	// A result of two or more rows is treated like no match, giving "".
    	if(ecoCategories!=null && ecoCategories.size()==1 ){
    		appEcoCategory = (EcoexpmlCategoryModule)ecoCategories.get(0);
    		ecoCategoryName = appEcoCategory.getName();
    	}
    	return ecoCategoryName;
    }
    
    /**
     * Collects the ecoexpml name of each mapping row in the domain and language, so a model mapped
     * under several modules appears once per row. Returns null, not an empty Vector, when no rows
     * match.
     */
    public static Vector getAllEcoModelNamesForGroup(int roleId, Long languageId,Long domainId ){
    	EcoexpmlModuleMap egm 		= new EcoexpmlModuleMap();
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	List typeL 							= egm.retrieve();
    	int size 							= typeL == null ? 0 : typeL.size();
    	Vector array;
    	if(size > 0){
    		array = new Vector(size);
    		for(int i=0; i<size;i++){
    			array.add(((EcoexpmlModuleMap) typeL.get(i)).getEcoexpml());
    		}
    	}else{
    		array = null;
    	}
    	return array;
    }
    
    /**
     * This method is similar to getAllEcoModelNamesForGroup(..) except that it doesn't take the role as 
     * the input.
     * It returns the eco models within the given domain and language.
     * @param languageId
     * @param domainId
     * @return
     */
    public static Vector getAllEcoModelNames(Long languageId,Long domainId){
    	// Builds the same Vector of names as getAllEcoModelNamesForGroup, with one entry per
    	// mapping row and null when there are none.
    	EcoexpmlModuleMap egm 		= new EcoexpmlModuleMap();
    	egm.setDomainId(domainId);
    	egm.setLanguageId(languageId);
    	List typeL 							= egm.retrieve();
    	int size 							= typeL == null ? 0 : typeL.size();
    	Vector array;
    	if(size > 0){
    		array = new Vector(size);
    		for(int i=0; i<size;i++){
    			array.add(((EcoexpmlModuleMap) typeL.get(i)).getEcoexpml());
    		}
    	}else{
    		array = null;
    	}
    	return array;
    }
    
    /**
     * True only when ecoUrl appears at least twice in the array. Removing one occurrence and then
     * testing for another does this: ["a","b","a"] with "a" leaves ["b","a"] and gives true, while
     * ["a","b"] with "a" leaves ["b"] and gives false.
     */
    public static boolean checkCurrentEcoSystem(String[] ecoExplrModelUrls,String ecoUrl){
    	// Arrays.asList returns a fixed-size list that rejects remove, so it is copied into an
    	// ArrayList first.
    	List list = new ArrayList(Arrays.asList(ecoExplrModelUrls));
    	list.remove(ecoUrl);
        return list.contains(ecoUrl);
    }
    
    /**
     * Searches by model name only and returns the first matching mapping, or null when there is
     * none.
     */
    public static EcoexpmlModuleMap getEcoGroupMap(String ecoexpml,long groupId,long moduleId,long domainId){
    	EcoexpmlModuleMap ecoGroupMap			= null;
    	EcoexpmlModuleMap ecogroupMapSearch		= new EcoexpmlModuleMap();
    	ecogroupMapSearch.setEcoexpml(ecoexpml);
    	List ecoMapList					= ecogroupMapSearch.retrieve();
    	if(ecoMapList != null && ecoMapList.size() > 0){
    		ecoGroupMap = (EcoexpmlModuleMap)ecoMapList.get(0);
    	}
    	return ecoGroupMap;
    }
    
    /**
     * Replaces the saved model list for one group, module, domain and language inside a single
     * transaction. The old rows are deleted, then one row is inserted per entry of explrModelIds.
     * The arrays are parallel: entry i of each belongs to model i. ecoModelsToBeOpen and
     * ecoCategoryVals are indexed without a null check, so they must hold at least as many entries
     * as explrModelIds. Returns false when anything in the transaction throws.
     */
    public static boolean insertSecurityGroupMapDB(int roleId, String[] explrModelIds,int moduleId,int domainId,String[] explrModelDisplayNames,String[] explrModelDtls,String[] ecoCategoryVals,Long languageId,
    		String[] ecoModelsToBeOpen,String[] ecoModelsUrls){
        EcoexpmlModuleMap groupSecurity 				= new EcoexpmlModuleMap();
        int ecoArrSize 							= (explrModelIds==null?0:explrModelIds.length);
        boolean isError							= false;
        EcoexpmlModuleMap[] groupSecurity2			= null;
        String searchClause						= null;
        
        // The delete and all inserts share this session, so the table either gets the whole new
        // list or keeps the old one.
        Session session							= groupSecurity.beginTransaction();
        try{
            if(ecoArrSize>0){
            	// The filter is built by concatenating numeric ids, so the group, module, domain
            	// and language values must all be set. A null languageId would be written as the
            	// word null into the clause.
            	searchClause					= "where groupId = "+roleId+" and\tmoduleId = "+moduleId+" and domainId = "+domainId+" and languageId="+languageId;
	        	groupSecurity.deleteData(session,searchClause);
            	groupSecurity2				= new EcoexpmlModuleMap[ecoArrSize];
	            for(int i=0;i<ecoArrSize;i++){
	            		groupSecurity2[i]		= new EcoexpmlModuleMap();
	            		if(explrModelIds!=null)
	            			groupSecurity2[i].setEcoexpml(explrModelIds[i]);
	            		groupSecurity2[i].setGroupId(Long.valueOf(roleId));
	            		groupSecurity2[i].setModuleId(moduleId);
	            		groupSecurity2[i].setDomainId(domainId);
	            		groupSecurity2[i].setCreatedDate(new Date(System.currentTimeMillis()));
	            		if(explrModelDisplayNames!=null)
	            			groupSecurity2[i].setEcoDisplayName(explrModelDisplayNames[i]);
	            		if(explrModelDtls!=null)
	            			groupSecurity2[i].setEcoParameters(explrModelDtls[i]);
	            		groupSecurity2[i].setLanguageId(languageId);
	            		if(ecoModelsUrls!=null)
	            			groupSecurity2[i].setServerUrl(ecoModelsUrls[i]);
	            		// Only the text "true", in any letter case, marks a model to be opened;
	            		// null or any other value stores false.
	            		if(ecoModelsToBeOpen[i]!= null && ecoModelsToBeOpen[i].equalsIgnoreCase("true")){
	            			groupSecurity2[i].setSelected(true);
	            		}else{
	            			groupSecurity2[i].setSelected(false);
	            		}
	            		if(!StringUtils.isNull(ecoCategoryVals[i])){
	            			groupSecurity2[i].setEcoCategory(StringUtils.getLongObject(ecoCategoryVals[i]));
	            		}
	            		// The array index becomes ecoexpmlOrder, so a model submitted third gets
	            		// order 2, and later reads sorted by ECOEXPML_ORDER return the models in
	            		// submitted order.
	            		groupSecurity2[i].setEcoexpmlOrder(i);
	            		groupSecurity2[i].insertOrUpdateData(session);
	            }
            }else{
            	EcoexpmlModuleMap groupSecurityTmp	= new EcoexpmlModuleMap();
            	// With no models submitted, every mapping for the module, domain and language is
            	// deleted, for all groups, because this clause has no groupId condition.
            	searchClause					= "where moduleId = "+moduleId+" and domainId = "+domainId+" and languageId="+languageId;
            	groupSecurityTmp.deleteData(session,searchClause);
            }
            groupSecurity.endTransaction(session,true);
            if(Logger.isDebugEnabled(MagmaDBUtils.class) ){
           		Logger.debug("Eco Group Mapping Done Successfully",MagmaDBUtils.class);
            }
        }catch(Exception e){
            // Rolls back the delete and any inserts already made. The exception is logged only at
            // debug level and reported to the caller as false.
            groupSecurity.endTransaction(session,false);
            Logger.debug("Error occured in Eco Group Mapping "+e,MagmaDBUtils.class);
        	isError = true;
        }
        return !isError;
    }
    
    /**
     * Deletes every mapping in the language and domain whose ecoexpml is not in ecoModelNames. For
     * example, names {a, b} remove the rows for c and d and keep those for a and b.
     */
    public static void deleteEcoModelGroupMappingsNotFor(String[] ecoModelNames,Long languageId,Long domainId){
    	EcoexpmlModuleMap egmm = new EcoexpmlModuleMap();
    	Collection searchCollection = new ArrayList();
    	searchCollection.add(Restrictions.not(Restrictions.in("ecoexpml", ecoModelNames)));
    	searchCollection.add(Restrictions.eq("languageId", languageId));
    	searchCollection.add(Restrictions.eq("domainId", domainId));
    	egmm.deleteData(searchCollection);
    }

    /**
     * Creates a non-validating builder that resolves external entities and DTDs to empty content.
     */
    private static SAXBuilder createSAXBuilder(){
    	// The false argument turns DTD validation off, so stored configuration XML is parsed for
    	// structure only.
    	SAXBuilder sb = new SAXBuilder(false);
    	sb.setEntityResolver(new EntityResolver(){
    		// Every DTD or external entity reference resolves to empty text, so parsing never
    		// opens a file or network resource and does not fail when a referenced DTD cannot be
    		// found.
    		public InputSource resolveEntity(String publicId,String systemId){
    			return new InputSource(new StringReader(""));
    		}
    	});
    	return sb;
    }

/** 
  * This method is responsible for inserting the user configured Eco Datasource Configuration into the Database. 
  * The processed template is inserted in to the Database using the hibernate generated class Datasource.  
  * 
  * @param datasourceTypeId takes a String object that describes the type of the Datasource.
  * For ex: 1 for Database, 3 for Shapefile, 4 for Rssfeed and 6 for Excel Sheet.
  * @param database takes the form object NewEcoDataSourceForm. 
  * This object has all information regarding the Datasource Configuration that the user has specified.
  * @param xmlStr Takes a String object that has the xml configuration.
  * @param domainId Takes a Long object that describes the domainId which the user selects.
  * @param languageId Takes a Long object that describes the languageId that the user selects. 
  * @return status Returns a boolean object that represents the status of the Insertion of the Datasource <br>
  * 		 true -> if the Datasource is inserted into the Database successfully <br>
  *          false -> if the Datasource is not inserted into the Database.
  * @throws EHRuntimeException is thrown when Internal Errors occur.
  */
    public static boolean insertConfiguredDatasources(String datasourceTypeId,NewEcoDataSourceForm database,String xmlStr,Long domainId,Long languageId){
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Entered into MagmaDBUtils: boolean insertConfiguredDatasources()",MagmaDBUtils.class);

        Datasource datasource = new Datasource();
        
        try{
                // Trims the description on the form itself, so the caller's form is changed too,
                // and the trimmed value is what gets stored.
                if(!StringUtils.isNull(database.getDatasourceDesc())){
                	database.setDatasourceDesc(database.getDatasourceDesc().trim());
                }
                datasource.setConfiguration(xmlStr);
                // A null datasource name makes trim throw, which the outer catch turns into an
                // EHRuntimeException.
                datasource.setDatasourceName(database.getDatasourceName().trim());
                datasource.setDatasourceTypeId(database.getDatasourceTypeId());
                datasource.setDescription(database.getDatasourceDesc());
                datasource.setCreatedDate(new Date(System.currentTimeMillis()));
                datasource.setDomainId(domainId);
                datasource.setLanguageId(languageId);

                //Store the Datasource Information in the DB
                boolean result = datasource.insertData();
                
                // If insertion succeeds, then refresh the Cache
                try
                {
                	// The cache is refreshed only after a successful insert. A refresh failure is
                	// logged and swallowed, so the method still returns true when the row was
                	// written.
                	if(result)
                		GenericDatasourceManager.getInstance().refresh(datasource.getDatasourceName());
                }catch(Exception e)
                {
                	if(Logger.isInfoEnabled(MagmaDBUtils.class))
                    	Logger.info("Refreshing the Datasource Map Using GenericDatasourceManager Failed ",MagmaDBUtils.class);
                }
                 
                if(Logger.isInfoEnabled(MagmaDBUtils.class))
                	Logger.info("Exit from MagmaDBUtils: boolean insertConfiguredDatasources()",MagmaDBUtils.class);

                return result;
        }catch(Exception e){
        	if(Logger.isInfoEnabled(MagmaDBUtils.class))
            	Logger.info("Exception in  MagmaDBUtils: boolean insertConfiguredDatasources()",MagmaDBUtils.class);

           // Every other failure, including the insert itself, is wrapped in an EHRuntimeException
           // and never reported as false.
           throw new EHRuntimeException("Errror While Inserting Datasource ["+e.getLocalizedMessage()+"]",e);
        }
        
    }

/** 
 * This method is responsible for checking the uniqueness of the user given datasource name 
 * against the datasource names present in the Database. 
 * 
 * @param datasourceName takes a String object that represent the Datsource Name used by the user.
 * @return result Returns an int that represents whether the Datasource Name is unique or not.<br>
 * 		 0 -> if the Datasource is unique. <br>
 *          1 -> if the Datasource name is not unique.
 */
	public static int checkforUniqueDatasourceNames(String datasourceName){
		// Returns 1 when another datasource already has this name and 0 otherwise. The comparison
		// is made after trimming and ignores letter case.
		if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Entered into MagmaDBUtils: ActionForward checkforUniqueDatasourceNames()",MagmaDBUtils.class);

		// Trimming the input first means "Sales " collides with a stored "sales"; the stored names
		// are compared as they are.
		if(datasourceName != null)
			datasourceName = datasourceName.trim();
		
		//Search for Distinct Datasource Names
		List datasourceList = new Datasource().retrieveAll();
		
		// If the Datasource Name is not unique, return 1.
		if(datasourceList!=null){
			for(int i=0;i<datasourceList.size();i++){
	            // A null or blank name never collides, so it is reported as unique (0). The scan
	            // loads every Datasource row.
	            if(datasourceName!=null && !"".equals(datasourceName) && datasourceName.equalsIgnoreCase(((Datasource)datasourceList.get(i)).getDatasourceName())){
	            	return 1;
	            }
	        }
		}
		
		//Logger
		if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Exit from MagmaDBUtils: ActionForward checkforUniqueDatasourceNames(): Datsource Size: "+datasourceList.size(),MagmaDBUtils.class);

		return 0;
	}//checkforUniqueDatasourceNames()

	/**
	 * Checks whether the given name is not used by any database configuration.
	 * @param datasourceName
	 * @return true if no database configuration has the given name
	 */
public static boolean isDatabaseConfigurationUnique(String datasourceName){
	if(Logger.isInfoEnabled(MagmaDBUtils.class))
    	Logger.info("Entered into MagmaDBUtils:  isDatabaseConfigurationUnique()",MagmaDBUtils.class);

	// Uses the same matching rules as checkforUniqueDatasourceNames: input trimmed, case ignored,
	// and a null or empty name counted as unique. It checks the DatabaseConfigurations table
	// instead.
	if(datasourceName != null)
		datasourceName = datasourceName.trim();
	
	//Search for Distinct Datasource Names
	List list = new DatabaseConfigurations().retrieveAll();
	
	// If the Datasource Name is not unique, return false.
	if(list!=null){
		for(int i=0;i<list.size();i++){
            if(datasourceName!=null && !"".equals(datasourceName) && datasourceName.equalsIgnoreCase(((DatabaseConfigurations)list.get(i)).getDatasourceName())){
            	return false;
            }
        }
	}
	
	//Logger
	if(Logger.isInfoEnabled(MagmaDBUtils.class))
    	Logger.info("Exit from MagmaDBUtils: ActionForward isDatabaseConfigurationUnique(): Datsource Size: "+list.size(),MagmaDBUtils.class);

	return true;
}//isDatabaseConfigurationUnique()

	/* This method reads the population values from the database and puts the details into NewEcoDataSourceBean(s). 
  * 
  * @return Map Returns the populated beans keyed by the datasource id.
  *  
  * @throws Exception is thrown when Internal Error to be throwed out of this api, Ex: Hibernate Specific Error, Logic Issue etc.. 
  */
  public static Map showConfiguredDatasources(Properties showDatasourceProperties)throws Exception{	
 	if(Logger.isInfoEnabled(MagmaDBUtils.class))
     	Logger.info("Entered into MagmaDBUtils: Map showConfiguredDatasources()",MagmaDBUtils.class);

 	// Loads every stored datasource; the returned map holds one bean per row.
 	Datasource[] dArr = (Datasource[])new Datasource().retrieveAll().toArray(new Datasource[]{});
 		
     Map map = new HashMap();
     NewEcoDataSourceBean formBean = null;
     Document root = null;
     
     // Each row's configuration string is parsed into a Document. An IOException is logged and the
     // loop goes on, while any other parse exception escapes through the throws clause.
     for(int i=0;i<dArr.length;i++){
    	 formBean = new NewEcoDataSourceBean();
    	 Datasource data = dArr[i];
    	 formBean.setId(data.getId()+"");
    	 formBean.setDatasourceTypeId((data.getDatasourceTypeId()) + "");
    	 formBean.setDatasourceName(data.getDatasourceName()!=null?data.getDatasourceName().trim():data.getDatasourceName());
    	 formBean.setDatasourceDesc(data.getDescription());
    	 
    	 //Convert the xml String Stored in the DB into an org.jdom.Document object.
    	 try{
    			 //To DO : sAX Builder Should be replaced  by a generic xml parser instead of having coupling in the code base. 
    		 root = createSAXBuilder().build(new InputSource(new StringReader(data.getConfiguration())));
    	} catch (IOException e) {
    		Logger.error("Converting xml configuration from string to org.jdom.Documnet:",MagmaDBUtils.class,e);
    	}
    	
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
           	Logger.info("Populating the bean for "+data.getDatasourceName(),MagmaDBUtils.class);
    	// The type id is turned into its decimal text, for example 6 becomes "6", because
    	// populateBean picks its branch by comparing strings.
    	populateBean((data.getDatasourceTypeId()) + "", root, formBean,showDatasourceProperties);
    	
    	// Keys are the id objects as getId returns them, not the string form put on the bean.
    	// getConfiguredDatasources(GenericTable, Map) must look them up with values equal to these
    	// keys.
    	map.put(data.getId(), formBean);
     }//for  
    	  
    if(Logger.isInfoEnabled(MagmaDBUtils.class))
    	Logger.info("Exit from MagmaDBUtils: Map showConfiguredDatasources()",MagmaDBUtils.class);
    
    return map;
    
 }//showConfiguredDatasources()
  
  /**
   * Copies type-specific values from the parsed configuration into formBean. Each
   * showDatasourceProperties key maps a bean field to the element path that
   * EcoWebUtils.getConfigurationValue reads. Every key used by the chosen branch must be present,
   * because a missing key makes get return null and toString throw. Type ids without a branch
   * leave the bean as it came in.
   */
  private static NewEcoDataSourceBean populateBean(String refName,Document root,NewEcoDataSourceBean formBean,Properties showDatasourceProperties) 
  				throws Exception{
  	
  	//Logger Starts
	 if(Logger.isInfoEnabled(MagmaDBUtils.class))
     	Logger.info("Entered into MagmaDBUtils: populateBean() with Database Type Id: "+refName,MagmaDBUtils.class);
  	//Database
	 String configuration;
  	// Branch for type "1", which reads the primary and secondary datasource ids, query, table,
  	// coordinate fields, projection, render type and the db-prefixed address elements.
  	if(refName.equalsIgnoreCase("1")){
  		formBean.setPrimaryDatasourceId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("primaryDatasourceId").toString()));
  		formBean.setSecondaryDatasourceId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("secondaryDatasourceId").toString()));
  		String query = "";
  		if(query != null)
  			query 		= EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("query").toString()).trim().replaceAll("\"", "\\\"").replaceAll("'", "\\'");
  		formBean.setQuery(query);
  		formBean.setTableName(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("tableName").toString()));
  		formBean.setLatitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("latitude").toString()));
  		formBean.setLongitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("longitude").toString()));
  		formBean.setOrder(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("order").toString()));
  		// This type has no file, so the file name is set to the "--" placeholder text for display.
  		formBean.setFileName("--");
		formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("projection").toString()));
		formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("projectionUnits").toString()));
		formBean.setDataRenderTypeId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("datarendertypeDB").toString()).trim());
		formBean.setCoordinates(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("coordinates").toString()));
		formBean.setAddCity(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("dbcityDataElement").toString()));
		formBean.setAddCountry(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("dbcountryDataElement").toString()));
		formBean.setAddCounty(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("dbcountyDataElement").toString()));
		formBean.setAddress(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("dbaddressDataElement").toString()));
		formBean.setAddState(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("dbstateDataElement").toString()));
		formBean.setAddZipcode(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("dbzipcodeDataElement").toString()));
	  }
		
	  /**
	   * ShapePoint / Shape File 
	   */
	  else if(refName.equalsIgnoreCase("3")){
			//Set the uploaded shapefile name into the bean				
			formBean.setFileName(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("shapefilename").toString()).trim());		
			// Type "3" reads the shape file name, render type and source projection, trimming each
			// value.
			formBean.setDataRenderTypeId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("datarendertype").toString()).trim());
			formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("sourceProjectionDefinition").toString().trim()).trim());
			formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("sourceProjectionUnits").toString()).trim());
		}
		  
		/**
		   * RSSFEED
		   */
		else if(refName.equalsIgnoreCase("4")){
			
			// Type "4" reads the source projection definition and units and the feed URL from the
			// rss-prefixed keys.
			formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("rsssourceProjectionDefinition").toString()).trim());
			formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("rsssourceProjectionUnits").toString()).trim());
			formBean.setRssfeedUrl(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("rssfeedUrl").toString()).trim());
		}
		else if(refName.equalsIgnoreCase("5")){
			//Set the uploaded shapefile name into the bean
			
			formBean.setFileName(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("shapefilename").toString()).trim());		
			// Type "5" fills exactly the same four fields from the same keys as type "3".
			formBean.setDataRenderTypeId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("datarendertype").toString()).trim());
			formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("sourceProjectionDefinition").toString().trim()).trim());
			formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("sourceProjectionUnits").toString()).trim());
		}
		/**
		 * Excel file
		 */
		else if(refName.equalsIgnoreCase("6")){	
			// Backslashes become forward slashes, so "C:\data\sites.xls" is shown as
			// "C:/data/sites.xls"; the regex "\\\\" matches one backslash.
			formBean.setExcelName(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("fileName").toString()).replaceAll("\\\\", "/"));
			formBean.setExcelLatitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("latitudeDataElement").toString()).trim());
			formBean.setExcelLongitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("longitudeDataElement").toString().trim()).trim());
			formBean.setExcelCoordinates(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("coordinatesDataElement").toString()).trim());
			formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("projectionDataElement").toString()));
			formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("projectionUnitsDataElement").toString()));
			formBean.setAddCity(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("cityDataElement").toString()));
			formBean.setAddCountry(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("countryDataElement").toString()));
			formBean.setAddCounty(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("countyDataElement").toString()));
			formBean.setAddress(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("addressDataElement").toString()));
			formBean.setAddState(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("stateDataElement").toString()));
			formBean.setAddZipcode(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("zipcodeDataElement").toString()));
			formBean.setDataRenderTypeId(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("datarendertype").toString()).trim());
		}/**
		 * hibernate file
		 */
		else if(refName.equalsIgnoreCase("7")){	
			// Type "7" reads the model name, HQL query, coordinate, order, projection and address
			// elements into the hibernate-specific and shared bean fields.
			formBean.setHibernateName(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("modelName").toString()).trim());
			formBean.setHibernateLatitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("latitudeDataElement").toString()).trim());
			formBean.setHibernateQuery(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("hqlQuery").toString()).trim());
			formBean.setHibernateLongitude(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("longitudeDataElement").toString().trim()).trim());
			formBean.setHibernateCoordinates(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("coordinatesDataElement").toString()).trim());
			formBean.setHibernateOrder(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("orderDataElement").toString()).trim());
			formBean.setSrcPrjDefinition(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("projectionDataElement").toString()));
			formBean.setSrcPrjUnits(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("projectionUnitsDataElement").toString()));
			formBean.setAddCity(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("cityDataElement").toString()));
			formBean.setAddCountry(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("countryDataElement").toString()));
			formBean.setAddCounty(EcoWebUtils.getConfigurationValue(root,showDatasourceProperties.get("countyDataElement").toString()));
			formBean.setAddress(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("addressDataElement").toString()));
			formBean.setAddState(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("stateDataElement").toString()));
			formBean.setAddZipcode(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("zipcodeDataElement").toString()));
		}
		/**
		   * Table Joins and Mashup
		   */
		else if(refName.equalsIgnoreCase("8")){
			// Type "8" reads the two datasource names and a comma-separated list of colon pairs,
			// each linking an attribute of the first source to one of the second.
			String mappingVal[] = null;
			String valArr[] = null;
			formBean.setMapFirstDSN(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("mapFirstDSN").toString()).trim());
			formBean.setMapWithSecondDSN(EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("mapWithSecondDSN").toString()).trim());
			 configuration = EcoWebUtils.getConfigurationValue(root, showDatasourceProperties.get("mapping").toString()).trim();
	 		// For example, "id:custId,name:custName" gives mapFirstList [id, name] and
	 		// mapSecondList [custId, custName].
	 		mappingVal = configuration.split(",");
	 		List mapFirstList = new LinkedList();
	 		List mapSecondList = new LinkedList();
	 		
	 		for(int i=0; i<mappingVal.length; i++) {
	 			
	 			valArr = mappingVal[i].split(":");
	 			// An entry without a colon is skipped, so both lists stay the same length and pair
	 			// up by position.
	 			if(valArr!=null && valArr.length>1){
		 			mapFirstList.add(valArr[0]);
			    	mapSecondList.add(valArr[1]);
		 		}//if
	 			
	 			// Only the first three pairs are also copied into the Attr1 to Attr3 fields, while
	 			// the lists keep every pair. An entry without a colon at one of these positions
	 			// leaves the matching Attr fields unset.
	 			if(i==0) {
	 				if(valArr.length>1)formBean.setMapFirstDSNAttr1(valArr[0]);
	 				if(valArr.length>1)formBean.setMapWithSecondDSNAttr1(valArr[1]);
	 			}else if(i==1){
	 				if(valArr.length>1)formBean.setMapFirstDSNAttr2(valArr[0]);
	 				if(valArr.length>1)formBean.setMapWithSecondDSNAttr2(valArr[1]);
	 			}else if(i==2){
	 				if(valArr.length>1)formBean.setMapFirstDSNAttr3(valArr[0]);
	 				if(valArr.length>1)formBean.setMapWithSecondDSNAttr3(valArr[1]);
	 			}
			}
			formBean.setMapFirstList(mapFirstList);
			formBean.setMapSecondList(mapSecondList);
		}
  	//Logger Ends
	 if(Logger.isInfoEnabled(MagmaDBUtils.class))
     	Logger.info("Exiting from MagmaDBUtils: populateBean() with Database Type Id: "+refName,MagmaDBUtils.class);

  	return formBean;
  } 
     

    	/** 
    	 * This method is responsible for updating the Datasource Configuration information whenever the user tries to edit 
    	 * the existing configuration.  
    	 *  
    	 * @param datasourceTypeId takes a String object that describes the type of the Datasource.
    	 * For ex: 1 for Database, 3 for Shapefile, 4 for Rssfeed and 6 for Excel Sheet.
    	 * @param actionform takes the form object NewEcoDataSourceForm. 
    	 * This object has all information regarding the Datasource Configuration that the user has specified.
    	 * @param xmlStr Takes a String object that has the xml configuration.
    	 * @param domainId Takes a Long object that describes the domainId which the user selects.
    	 * @param languageId Takes a Long object that describes the languageId that the user selects. 
    	 * @return true if the Datasource is updated successfully.
    	 * @throws EHRuntimeException is thrown when Internal Errors occur.
    	 * 
    	 * @see Datasource
    	 */
    public static boolean updateConfiguredDatasources(String datasourceTypeId,NewEcoDataSourceForm actionform,String xmlStr,Long domainId,Long languageId){
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Entered into MagmaDBUtils:  updateConfiguredDatasources()",MagmaDBUtils.class);
    	
    	// updateData takes an array of records, so the single updated record is wrapped in a
    	// one-element array.
    	Datasource[] datasource = new Datasource[1];
    	
    	try{
	    	datasource[0] = new Datasource();
	    	
	    	datasource[0].setConfiguration(xmlStr);
	    	//Trim the Datasource Name
	        datasource[0].setDatasourceName(actionform.getDatasourceName().trim());
	        datasource[0].setDatasourceTypeId(actionform.getDatasourceTypeId());
	        
	        try{
	        	datasource[0].setDescription(actionform.getDatasourceDesc());
	        }catch(NullPointerException e){
	        	datasource[0].setDescription(actionform.getDatasourceDesc());
	        }
	        // The created date is reset to the update time, so after an edit it holds the moment
	        // of the last save.
	        datasource[0].setCreatedDate(new Date(System.currentTimeMillis()));
	        // The id from the form selects which stored row is overwritten; every other column is
	        // replaced with the form's values.
	        datasource[0].setId(actionform.getId());
	        datasource[0].setDomainId(domainId);
	        datasource[0].setLanguageId(languageId);
	    	    
	        //Save the updated Datasource Info into the DB
	        boolean result = new Datasource().updateData(datasource);
	        
	        try {
            	//If Update Succeeds, Refresh the Cache
				if(result){
					// The cache entry is refreshed under the new trimmed name only when the update
					// succeeded. A failure here is logged at debug level and the method still
					// returns the update result.
					GenericDatasourceManager.getInstance().refresh(datasource[0].getDatasourceName());
				}
			} catch (Exception e) {

				Logger.debug("Failed to execute method updateConfiguredDatasources(..) "+e,MagmaDBUtils.class);
			}
	        
	        if(Logger.isInfoEnabled(MagmaDBUtils.class))
	        	Logger.info("Exit from  MagmaDBUtils:  updateConfiguredDatasources()",MagmaDBUtils.class);
	        
	        return result;
    	}catch(Exception e){
    		// Any failure before or during the update is rethrown as EHRuntimeException naming the
    		// form's datasource.
    		throw new EHRuntimeException("Error occurred while updating the datasource ["+ actionform.getDatasourceName()+"]", e);
    	}
    	
    }//updateConfiguredDatasources()

    
    
    /** 
     * This method is responsible for generating the xml configuration out of the user given information about the Datasource.
     *  
     * @param type takes a String object that describes the type of the Datasource.
     * For ex: database, shapefile, excelfile, rssFeed, cache, hibernate or joinMashup.
     * @param actionform takes the form object NewEcoDataSourceForm. 
     * This object has all information regarding the Datasource Configuration that the user has specified.
     * @return xmlString Returns a String object that contains the xml configuration without the enclosing configuration tag.
     * @throws EHRuntimeException is thrown when Internal Errors occur.
     * 
     * @see TemplateGenerator
     */
   public static String generateConfiguration(String type,NewEcoDataSourceForm actionform,Properties showDatasourceProperties ){
	   if(Logger.isInfoEnabled(MagmaDBUtils.class))
       	Logger.info("Entered into MagmaDBUtils: ActionForward generateConfiguration()",MagmaDBUtils.class);

	   	String xmlString = "";
	  	String templateFileName = "";
	  	try{
	      	// The type match ignores letter case; for example "ExcelFile" selects
	      	// templates/excel.tpl.
	      	if(type.equalsIgnoreCase("database"))
	        	templateFileName = "templates/database.tpl";
	      	else if(type.equalsIgnoreCase("shapefile"))
			 	templateFileName = "templates/shapefile.tpl";
	      	else if("excelfile".equalsIgnoreCase(type))
	      		templateFileName="templates/excel.tpl";
			else if(type.equalsIgnoreCase("rssFeed"))
			 	templateFileName = "templates/rss.tpl";
			else if("cache".equalsIgnoreCase(type))
				templateFileName="templates/cache.tpl";
			else if("hibernate".equalsIgnoreCase(type))
				templateFileName="templates/hibernate.tpl";
			else if("joinMashup".equalsIgnoreCase(type))
				templateFileName="templates/joinMashup.tpl";
	      	
	  		if(Logger.isInfoEnabled(MagmaDBUtils.class))
	           	Logger.info("Invoking the Template Builder inorder Generate the xml configuration",MagmaDBUtils.class);
	
	  		//Invoke the Template Builder Inorder Generate the xml configuration
	  	  TemplateGenerator templateGen = new TemplateGenerator(templateFileName);
	  	  // DatabaseTemplateBuilder supplies the values from the form and properties that
	  	  // TemplateGenerator merges into the chosen template.
	  	  templateGen.setTemplateBuilder(new DatabaseTemplateBuilder(actionform,showDatasourceProperties));
	  	  xmlString = templateGen.generate();
	  	  
	  	if(Logger.isInfoEnabled(MagmaDBUtils.class))
          	Logger.info("Exit from MagmaDBUtils: ActionForward generateConfiguration()",MagmaDBUtils.class);
	    
	  	// A null result is returned when StringUtils.isNull treats the generated text as empty, so
	  	// callers must check for null before storing it.
	  	if(StringUtils.isNull(xmlString)){
	  		return null;
	  	}else{
		  	// Removes the opening common configuration tag and every closing configuration tag,
		  	// then trims. For example "<configuration name=\"common\"><a/></configuration>"
		  	// becomes "<a/>".
		  	return 
		  	xmlString.replaceAll("<configuration name=\"common\">", "")
		  													.replaceAll("</configuration>", "").
		  													trim();
	  		}
	    
	  	}catch(Exception e){
	  		// Any failure, including a null type reaching equalsIgnoreCase, is rethrown as
	  		// EHRuntimeException naming the form's datasource.
	  		throw new EHRuntimeException("Error occurred while generating the configuration for the datasource ["+ actionform.getDatasourceName() +"]",e);
	  	}
	  }//generateConfiguration()

   /**
    * Ths Method is responsible for getting the contents of the Datasource Table based on the Datasource Id. 
    * @param showDatasourceProperties Properties that map the bean fields to the configuration elements
    * @param id the Id of the Datasource
    * @return List of populated NewEcoDataSourceBean(s). 
    */
   public static List showDatasourcesById(Properties showDatasourceProperties,Long id)throws Exception{	
	   	// Looks up datasources by id and parses each configuration into a bean through
	   	// populateBean.
	   	if(Logger.isInfoEnabled(MagmaDBUtils.class))
	    	Logger.info("Entered into MagmaDBUtils: showDatasourcesById()",MagmaDBUtils.class);
	   	
	   	Datasource datasource = new Datasource();
	   	datasource.setId(id);
    	List dataList = datasource.retrieve();
    	
    	// Stays null when no row matches the id, so callers receive null rather than an empty
    	// list.
    	List list = null;
    	
        NewEcoDataSourceBean formBean = null;
        Document root = null;
        
        for(int i=0;i<dataList.size();i++){
       	 
       	 // The list is created anew for each row, so the returned list holds only the bean built
       	 // from the last row retrieved.
       	 list = new ArrayList();
       	 formBean = new NewEcoDataSourceBean();
       	 Datasource datasource1=(Datasource)dataList.get(i);
       	 formBean.setId(datasource1.getId() +"");
       	 formBean.setDatasourceTypeId((datasource1.getDatasourceTypeId()) + "");
       	 formBean.setDatasourceName(datasource1.getDatasourceName());
       	 if(!StringUtils.isNull(datasource1.getDescription()))
       		 formBean.setDatasourceDesc(datasource1.getDescription()!=null?datasource1.getDescription().trim(): datasource1.getDescription());
       	 else
       		 formBean.setDatasourceDesc(datasource1.getDescription());
       	 
       	 
       	 //Convert the xml String Stored in the DB into an org.jdom.Document object.
       	 try{
       		 // Unlike showConfiguredDatasources, a read failure here stops the method with an
       		 // EHRuntimeException naming the datasource.
       		 root = createSAXBuilder().build(new InputSource(new StringReader(datasource1.getConfiguration())));
       	} catch (IOException e) {
       		Logger.error("Converting xml configuration from string to document.",MagmaDBUtils.class,e);
       		throw new EHRuntimeException("Error occurred while Converting xml configuration from string to document for the datasource ["+ formBean.getDatasourceName() +"]", e);
       	}
       	
       	if(Logger.isInfoEnabled(MagmaDBUtils.class))
          	Logger.info("Populating the bean for "+datasource1.getDatasourceName(),MagmaDBUtils.class);
       	list.add(populateBean((datasource1.getDatasourceTypeId()) + "", root, formBean,showDatasourceProperties));
       	
        }
        
        if(Logger.isInfoEnabled(MagmaDBUtils.class))
           	Logger.info("Exit from MagmaDBUtils: showDatasourcesById()",MagmaDBUtils.class);
       
       	return list;
       
    }//showDatasourcesById()
   
   /**
    * Builds the page list in the table's row order, looking up each row's "id" value in the map
    * from showConfiguredDatasources. An id with no entry in the map adds null to the list.
    */
   public static List getConfiguredDatasources(GenericTable table,Map datasources){
       if(Logger.isInfoEnabled(MagmaDBUtils.class))
       		Logger.info("Entered into MagmaDBUtils: MagmaDBUtils.getConfiguredDatasources()",WizardHomeAction.class);

       List bean = new ArrayList();
       for(int i=0;i<table.getSize();i++){
    	   bean.add((NewEcoDataSourceBean)datasources.get(table.getFieldValue(i,"id")));
       }

       
       if(Logger.isInfoEnabled(MagmaDBUtils.class))
       		Logger.info("Exiting from MagmaDBUtils: MagmaDBUtils.getConfiguredDatasources()",WizardHomeAction.class);

       return bean;
      }//getConfiguredDatasources()
   
   
   /**
    * Same as getConfiguredDatasources(GenericTable,Map) but returns only the given page.
    * @param twoGDs
    * @param paginationMaxRecords
    * @param totPages
    * @param pageNum
    * @return
    * @throws Exception
    */
   public static List getConfiguredDatasources(Datasource twoGDs[],int paginationMaxRecords,int totPages,int pageNum) throws Exception{
       // Returns the beans for one page of the array. pageNum counts from 1: with 10 records per
       // page, page 2 covers indices 10 to 19. totPages does not affect the result.
       List NewEcoDataSourceBeanList = new ArrayList();
       if(twoGDs.length>0){
    	   NewEcoDataSourceBean newEcoDsBean = null;
    	   Datasource ds = null;
    	   int endIndex = paginationMaxRecords*pageNum;
    	   int startIndex = endIndex-paginationMaxRecords;
    	   for(int i=startIndex;i<endIndex;i++){
    		   // Indices past the end of the array are skipped, so the last page can be short. For
    		   // example, 25 datasources on page 3 give indices 20 to 24.
    		   if(twoGDs.length>i){
    			   ds = twoGDs[i];
		    	   newEcoDsBean = showDatasourcesPagination(PropertyFileUtils.getDatasourceProperties(),ds);
		    	   // Excel-type beans ("6") get their file name slashes normalized again. A null
		    	   // excel name here would throw, since the bean is not null-checked for that
		    	   // field.
		    	   if(newEcoDsBean != null && newEcoDsBean.getDatasourceTypeId().equalsIgnoreCase("6")){
		    		   newEcoDsBean.setExcelName(newEcoDsBean.getExcelName().replaceAll("\\\\", "/"));
		    	   }
		    	   if(newEcoDsBean != null)
		    		   NewEcoDataSourceBeanList.add(newEcoDsBean);
    		   }
    	   }
       }
       
       return NewEcoDataSourceBeanList;
      }//getConfiguredDatasources()
   
   
   /**
    * Cuts one page out of completelist. Despite their names, fromIndex is the end and toIndex is
    * the start: with 10 per page, page 3 of a 25-item list gives end 30, clamped to 25, and start
    * 20, so items 20 to 24 are returned.
    */
   public static List getConfiguredSubListDtls(List completelist,int paginationMaxRecords,int totPages,int pageNum) throws Exception {
	   List NewEcoDataSourceBeanList = new ArrayList();
	   if(completelist!=null && completelist.size()>0) {
		   int fromIndex = paginationMaxRecords * pageNum;
		   int toIndex = fromIndex - paginationMaxRecords;
		   if(fromIndex > completelist.size())
			   fromIndex = completelist.size();
		   if(toIndex > completelist.size())
			   toIndex = completelist.size();
		    // subList returns a view backed by completelist, so changes through either show in the
		    // other, and changing the size of completelist afterwards makes the view unusable.
		    NewEcoDataSourceBeanList = completelist.subList(toIndex, fromIndex);
	   }
	   return NewEcoDataSourceBeanList;
   }
   
   /**
    * Builds a bean for a single datasource. Returns null when the datasource is null, and returns
    * only the common fields when no configuration is stored.
    */
   public static NewEcoDataSourceBean  showDatasourcesPagination(Properties showDatasourceProperties,Datasource dataList) throws Exception{	
	   if(Logger.isInfoEnabled(MagmaDBUtils.class))
	    	Logger.info("Entered into MagmaDBUtils: showDatasourcesPagination()",MagmaDBUtils.class);

    	NewEcoDataSourceBean formBean = null;
    	Document root = null;
        
       if(dataList!=null){	 
	       	 formBean = new NewEcoDataSourceBean();
	       	 formBean.setId(dataList.getId() +"");
	       	 formBean.setDatasourceTypeId((dataList.getDatasourceTypeId()) + "");
	       	 formBean.setDatasourceName(dataList.getDatasourceName());
	       	 // A non-blank description is trimmed, and its newlines, carriage returns and single
	       	 // quotes become spaces, so "a\n'b'" becomes "a  b ". This keeps the text on one line
	       	 // and free of quotes for the page that shows it. A blank or null description becomes
	       	 // "".
	       	 if(!StringUtils.isNull(dataList.getDescription()))
	       		 formBean.setDatasourceDesc(dataList.getDescription().trim()!=null ? dataList.getDescription().trim().replaceAll( "[\n\r']", " " ) : "");
	       	 else
	       		 formBean.setDatasourceDesc("");
	       	 
	       	 
	       	 //Convert the xml String Stored in the DB into an org.jdom.Document object.
	       	 try{
	       		 SAXBuilder sb = createSAXBuilder();
	       		 // A null configuration leaves root null, which makes the step below skip
	       		 // populateBean.
	       		 if(dataList.getConfiguration() != null)
	       		 	root = sb.build(new InputSource(new StringReader(dataList.getConfiguration())));
	       	} catch (IOException e) {
	       		Logger.error("Converting xml configuration from string to document.",MagmaDBUtils.class,e);
	       		throw new EHRuntimeException("Error occurred while Converting xml configuration from string to document for the datasource ["+ formBean.getDatasourceName() +"]", e);
	       	}
	       	
	       	if(Logger.isInfoEnabled(MagmaDBUtils.class))
	          	Logger.info("Populating the bean for "+dataList.getDatasourceName(),MagmaDBUtils.class);
	       	// populateBean is called only when a document was parsed, so rows without a
	       	// configuration keep just the id, type, name and description.
	       	if(root != null)
	       		formBean = populateBean((dataList.getDatasourceTypeId()) + "", root, formBean,showDatasourceProperties);
	        
	        if(Logger.isInfoEnabled(MagmaDBUtils.class))
	           	Logger.info("Exit from MagmaDBUtils: showDatasourcesById()",MagmaDBUtils.class);
       }
       
       	return formBean;
       
    }//showDatasourcesPagination()

   
/** 
 * This method is responsible for deleting the datsource from the Database and 
 * removing the datasources information from the cache for the Datasources.
 * @param actionform takes the form object NewEcoDataSourceForm
 * @return true if the Datasource is deleted.
 * @throws EHRuntimeException is thrown when Internal Errors occurs.
 */
    public static boolean deleteConfiguredDatasources(NewEcoDataSourceForm actionform){
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Enter into MagmaDBUtils: deleteConfiguredDatasources();",MagmaDBUtils.class);

    	Datasource datasource = new Datasource();
    	
    	try{
	        // The search id is taken from the form's getDatasourceTypeId value, and the first row
	        // found under that id is the one deleted.
	        datasource.setId(actionform.getDatasourceTypeId());
	        
	        boolean result = false;
	    	
	        //Get the DatasourceName that has to be deleted
	        List dataList = datasource.retrieve();
	        
	        // When nothing is found, the method returns false and touches neither the table nor
	        // the cache.
	        if (dataList.size() == 0) {
	        	//No such Datasource found
	        }else{
	            // The cache entry is removed only after the row is deleted successfully, under the
	            // stored name of that row.
	            Datasource ds = (Datasource)dataList.get(0);
	                
	            //Perform deletion of the Configuration from the DB.	
	            result = ds.deleteData();
	            
	            //Remove the Deleted Datasource from the Chache.
	            if(result)
	            	GenericDatasourceManager.getInstance().remove(ds.getDatasourceName());
	            
	            if(Logger.isInfoEnabled(MagmaDBUtils.class))
	            	Logger.info("Exit from MagmaDBUtils: deleteConfiguredDatasources();",MagmaDBUtils.class);
	            return result;
	        }
	        return result;
    	}catch(Exception e){
    		// Any failure, including a null result from retrieve, is rethrown as
    		// EHRuntimeException.
    		throw new EHRuntimeException("Errror While Deleting Datasource ["+e.getLocalizedMessage()+"]",e);
    	}
    }

    /**
     * Returns the distinct eco categories used by the eco model mappings.
     * @return
     */
    public static List getCategoryList()
    {
        // Returns one category object for each distinct non-null ecoCategory used by any mapping,
        // in ascending id order.
        EcoexpmlModuleMap expmlModuleMap = new EcoexpmlModuleMap();
        List lst = expmlModuleMap.retrieveOrderBy(MagmaDBUtils.ECOCATEGORY);
        List uniqueList = new ArrayList();
        Long lastEcoCategoryId = null;
        
        for(Iterator iter=lst.iterator();iter.hasNext();){
        	expmlModuleMap = (EcoexpmlModuleMap)iter.next();
        	Long currentId = expmlModuleMap.getEcoCategory();
        	EcoexpmlCategoryModule ecoCategoryModule = null;
        	List catLst = null;
        	// Rows come sorted by category, so comparing with the previous id drops repeats: ids
        	// 2, 2, 5, null, 5, 7 trigger lookups for 2, 5 and 7 only. Null ids are skipped. An id
        	// with no category row adds nothing but still counts as seen.
        	if(currentId != null && !currentId.equals(lastEcoCategoryId)){
        		ecoCategoryModule = new EcoexpmlCategoryModule();
        		ecoCategoryModule.setId(expmlModuleMap.getEcoCategory());
        		catLst = ecoCategoryModule.retrieve();
        		if(catLst!=null && catLst.size() > 0)
        			uniqueList.add(catLst.get(0));
        		lastEcoCategoryId = currentId;
        	}
        }
        return uniqueList;
    }
    
    /**
     * This method returns the attributes of the configuration of the named Datasource
     * @param datasourceName
     * @return
     */
    public static List getDatasourceDtls(String datasourceName){
    	// Returns an attribute list for the named datasource, or an empty list when the name is
    	// blank or no row matches.
    	List datasourceDtls = new ArrayList();
    	Datasource datasource = null;
    	if(!StringUtils.isNull(datasourceName)){
    		datasource = new Datasource();
    		datasource.setDatasourceName(datasourceName);
        	List ecoDataSources = datasource.retrieve();
        	// When several rows share the name, this loop leaves the last one in datasource, and
        	// that row's configuration is the one used.
        	for(int i=0;i<ecoDataSources.size();i++){
	       		datasource = (Datasource)ecoDataSources.get(i);
	        }
        	
        	if(ecoDataSources.size() == 0)
        		return datasourceDtls;
        	String xmlStr = datasource.getConfiguration();
        	//Convert the xml String Stored in the DB into an org.jdom.Document object.
        	try{
        		SAXBuilder sb = createSAXBuilder();
        		Document root = null;
        		try {
        			root = sb.build(new InputSource(new StringReader(xmlStr)));
					// A malformed configuration raises JDOMException, which becomes an
					// EHRuntimeException naming the datasource.
					datasourceDtls = getDatasourceAttributes(root, datasource.getDatasourceTypeId()+"");
				} catch (JDOMException e) {
		       		throw new EHRuntimeException("Error occurred while Converting xml configuration from string to document for the datasource ["+ datasource.getDatasourceName() +"]", e);
				}
        	} catch (IOException e) {
        		// A read failure is only printed, and the method returns whatever datasourceDtls
        		// held, normally the empty list.
        		e.printStackTrace();
        	}
        }
    	return datasourceDtls;
    }
    
    /**
     * Returns an empty list for a null document. Failures while reading values are logged, not
     * thrown, so the caller may get a partly filled list.
     */
    public static List getDatasourceAttributes(Document rootElement,String datasourceTypeId){
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Entered into MagmaDBUtils: ActionForward getDatasourceAttributes()",MagmaDBUtils.class);
    	 List list = new ArrayList();   
    	 if(rootElement!=null){
	    	 try {
	    		 // populateAttributes adds to the same list object it returns, so values read
	    		 // before an exception stay in list.
	    		 list = populateAttributes(rootElement, datasourceTypeId,list,PropertyFileUtils.getDatasourceProperties());
	    	  }
	    	 catch (Exception e) {
	  	    	Logger.error("Loading the Bean with Attributes of Datasources",MagmaDBUtils.class,e);
	         }
    	 }
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Exit from MagmaDBUtils: ActionForward getDatasourceAttributes()",MagmaDBUtils.class);
    	return list;
    }
    
    /**
     * Appends values in a fixed order that callers read by position. Type "1" adds query, table
     * name, order, latitude, longitude and coordinates; type "6" adds name, latitude, longitude
     * and coordinates. Type "3" and any other type add nothing.
     */
    private static List populateAttributes(Document root,String datasourceTypeId,List list,Properties datasourceProperties)throws Exception{
       	
    	//Database
   	 if(datasourceTypeId.equalsIgnoreCase("1")){
   		list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrQuery").toString()));
   	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrTableName").toString()));
   	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrOrder").toString()));
   	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrLatitude").toString()));
   	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrLongitude").toString()));
   	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("dbAttrCoordinates").toString()));
   	 }else if(datasourceTypeId.equalsIgnoreCase("3")){
   		 
   	}else if(datasourceTypeId.equalsIgnoreCase("6")){
   		list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("excelAttrName").toString()));
	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("excelAttrLatitude").toString()));
	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("excelAttrLongitude").toString()));
	    list.add(EcoWebUtils.getConfigurationValue(root, datasourceProperties.get("excelAttrCoordinates").toString()));
   	}
   	return list;

    }//populateAttributes
    
    /**
     * Reads the names from GenericDatasourceManager's cache rather than the table, trimming each
     * one. Returns null when the manager returns no array.
     */
    public static List getAllDatasources(){
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Entered into MagmaDBUtils: ActionForward getAllDatasources()",MagmaDBUtils.class);
    	
        Datasource datasourceArr[] = null;
        List listDatasource = null;

        datasourceArr = GenericDatasourceManager.getInstance().getAllDatasource();
        if(datasourceArr!=null){
			listDatasource = new ArrayList();
			for(int i=0;i<datasourceArr.length;i++){
	        	listDatasource.add(datasourceArr[i].getDatasourceName().trim());
	        }
        }
    	if(Logger.isInfoEnabled(MagmaDBUtils.class))
        	Logger.info("Exit from MagmaDBUtils: ActionForward getAllDatasources()",MagmaDBUtils.class);
        return listDatasource;
    }
    
    
    /**
     * Categories for the language and domain, ordered by categoryOrder. getEcoCatogeries below
     * runs the identical query.
     */
    public static List getAllEcoCategoriesBasisPCategoryOrder(Long languageId,Long domainId){
    	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
    	ecoCategoryModuleS.setLanguageId(languageId);
    	ecoCategoryModuleS.setDomainId(domainId);
    	return ecoCategoryModuleS.retrieveOrderBy(CATEGORY_ORDER);
    }
    
  public static List getEcoCatogeries(Long languageId,Long domainId){
  	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
	    ecoCategoryModuleS.setLanguageId(languageId);
	    ecoCategoryModuleS.setDomainId(domainId);
	    return ecoCategoryModuleS.retrieveOrderBy(CATEGORY_ORDER);
	}
  /**
   * Adds a module filter to the language and domain query. The four-argument overload below runs
   * the same query; appRole is not set on the search object.
   */
  public static List getEcoCategories(Long languageId,Long domainId,Long moduleId){
	  	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
	  	ecoCategoryModuleS.setLanguageId(languageId);
	  	ecoCategoryModuleS.setModuleId(moduleId);
	  	ecoCategoryModuleS.setDomainId(domainId);
		return ecoCategoryModuleS.retrieveOrderBy(CATEGORY_ORDER);
  }
  
  public static List getEcoCategories(Long languageId,Long domainId,Long moduleId,Long appRole){
  	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
  	ecoCategoryModuleS.setLanguageId(languageId);
  	ecoCategoryModuleS.setModuleId(moduleId);
  	ecoCategoryModuleS.setDomainId(domainId);
	return ecoCategoryModuleS.retrieveOrderBy(CATEGORY_ORDER);
}
  
  
  /**
   * Lists the child categories of parentCategoryId within the language and domain, in
   * categoryOrder.
   */
  public static List getAllEcoCategoriesBasisParentId(Long parentCategoryId,Long languageId,Long domainId){
  	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
  	ecoCategoryModuleS.setLanguageId(languageId);
  	ecoCategoryModuleS.setParentCategoryId(parentCategoryId);
  	ecoCategoryModuleS.setDomainId(domainId);
	return ecoCategoryModuleS.retrieveOrderBy(CATEGORY_ORDER);
}
    
    /**
     * Deletes every child of parentCategoryId in the language and domain and returns whatever
     * deleteData reports. The parent row itself is kept.
     */
    public static boolean removeEcoCategories(Long parentCategoryId,Long languageId,Long domainId){
    	EcoexpmlCategoryModule ecoCategoryModuleS = new EcoexpmlCategoryModule();
    	Collection searchCollection = new ArrayList();
    	searchCollection.add(Restrictions.eq("parentCategoryId", parentCategoryId));
    	searchCollection.add(Restrictions.eq("languageId", languageId));
    	searchCollection.add(Restrictions.eq("domainId", domainId));
    	return ecoCategoryModuleS.deleteData(searchCollection);
    }
    
    /**
     * Inserts or updates one database configuration from the form. Pool sizes are clamped to
     * non-negative values, and the password passes through getCorrectPasswordToInsert. The cached
     * DatabaseConfigurations models are refreshed only when the write succeeds.
     */
    public static boolean manageJ2EEDatasources(NewEcoDataSourceForm newEcoDSForm,Long domainId,Long languageId){
    	DatabaseConfigurations databaseConfigurations = new DatabaseConfigurations();
    	String datasourceName = newEcoDSForm.getDatasourceName();
    	String databaseConnectionType = newEcoDSForm.getDatabaseConnectionTypeId();
    	String description = newEcoDSForm.getDescription();
    	String userName = newEcoDSForm.getUserName();
    	String password = newEcoDSForm.getPassword();
    	String url = newEcoDSForm.getUrl();
    	String databaseType = newEcoDSForm.getDatabaseTypeId();
    	String connectionProperties = newEcoDSForm.getConnectionProperties();
    	Boolean defaultAutoCommit = newEcoDSForm.getDefaultAutoCommit();
    	String initialSize = newEcoDSForm.getInitialSize();
    	String maxActive = newEcoDSForm.getMaxActive();
    	String maxIdle = newEcoDSForm.getMaxIdle();
    	String minIdle = newEcoDSForm.getMinIdle();
    	String maxWait = newEcoDSForm.getMaxWait();
    	String validationQuery = newEcoDSForm.getValidationQuery();
    	Boolean testOnBorrow = StringUtils.getBoolean(newEcoDSForm.getTestOnBorrow());
    	Boolean testWhileIdle = StringUtils.getBoolean(newEcoDSForm.getTestWhileIdle());
    	// A positive id makes this an update of that row. Otherwise no id is set and a new row
    	// gets a created date; the modified date is set in both cases.
    	if(!StringUtils.isNull(newEcoDSForm.getId()) && newEcoDSForm.getId() > 0){
    		databaseConfigurations.setId(newEcoDSForm.getId());
    	}else{
    		databaseConfigurations.setCreatedDate(new Date());
    	}
    	databaseConfigurations.setDatasourceName(datasourceName);
    	databaseConfigurations.setDescription(description);
    	databaseConfigurations.setDatabaseConnectionTypeId(StringUtils.getLong(databaseConnectionType));
    	databaseConfigurations.setUserName(userName);
    	// The form supplies the typed password, the virtual password and the stored encrypted
    	// password, and the helper decides which one, if any, is stored.
    	databaseConfigurations.setPassword(getCorrectPasswordToInsert(password,newEcoDSForm.getVirtualPassword(),newEcoDSForm.getEncryptedPassword()));
    	databaseConfigurations.setUrl(url);
    	databaseConfigurations.setDatabaseTypeId(StringUtils.getLong(databaseType));
    	databaseConfigurations.setConnectionProperties(connectionProperties);
    	databaseConfigurations.setDefaultAutoCommit(defaultAutoCommit);
    	// Values of zero or less are stored as 0; for example, an initial size of "-3" is stored
    	// as 0. The same rule is applied to maxActive, maxIdle and minIdle.
    	long iSize = StringUtils.getLong(initialSize);
    	if(iSize <= 0){
    		iSize = 0;
    	}
    	databaseConfigurations.setInitialSize(iSize);
    	iSize = 0;
    	iSize = StringUtils.getLong(maxActive);
    	if(iSize <= 0){
    		iSize = 0;
    	}
    	databaseConfigurations.setMaxActive(iSize);
    	iSize = 0;
    	iSize = StringUtils.getLong(maxIdle);
    	if(iSize <= 0){
    		iSize = 0;
    	}
    	databaseConfigurations.setMaxIdle(iSize);
    	iSize = 0;
    	iSize = StringUtils.getLong(minIdle);
    	if(iSize <= 0){
    		iSize = 0;
    	}
    	databaseConfigurations.setMinIdle(iSize);
    	// maxWait is clamped only when negative. Zero passes through unchanged, which gives the
    	// same stored value as the pool-size rule.
    	iSize =StringUtils.getLong(maxWait);
    	if(iSize < 0){
    		iSize = 0;
    	}
    	databaseConfigurations.setMaxWait(iSize);
    	databaseConfigurations.setValidationQuery(validationQuery);
    	databaseConfigurations.setTestOnBorrow(testOnBorrow);
    	databaseConfigurations.setTestWhileIdle(testWhileIdle); 
    	databaseConfigurations.setDomainId(domainId);
    	databaseConfigurations.setLanguageId(languageId);
    	databaseConfigurations.setModifiedDate(new Date());
    	boolean isInsertedSuccess = databaseConfigurations.insertOrUpdateData();
    	if(isInsertedSuccess){
    		// The refresh uses the fully qualified model class name, so cached reads of database
    		// configurations see the new row.
    		DataModelsCache.getInstance().refresh("com.dalrario.db.config.model.DatabaseConfigurations");
    	}
    	return isInsertedSuccess;
    }
    
    /**
     * For example, with virtual password "****", a typed "s3cret" is encrypted and stored, a typed
     * "****" keeps the encrypted value from the form, and an empty field stores null.
     */
    public static String getCorrectPasswordToInsert(String password,String virtualPassword,String enryptedPassword){
		String correctPassword = null;
		// A non-empty password that differs from virtualPassword is encrypted before storing.
		// An empty password stores null. A password equal to virtualPassword keeps
		// enryptedPassword as given.
		if((!StringUtils.isNull(password) && StringUtils.isNull(virtualPassword))
				 ||
			(!StringUtils.isNull(password) && !StringUtils.isNull(virtualPassword) && !password.equals(virtualPassword))){
			correctPassword = SecurityDBUtils.getEncryptedPassword(password);
		}else if(StringUtils.isNull(password)){
			correctPassword = null;
		}else if(!StringUtils.isNull(password) && password.equals(virtualPassword)){
			correctPassword = enryptedPassword;
		}
		return correctPassword;
	}
    
    /** 
     * This method is responsible for deleting the database configuration from the Database, 
     * shutting down its connection pool and refreshing the cached configurations.
     * @param deleteDatasourceId the Id of the database configuration
     * @return true if the configuration is deleted.
     * @throws EHRuntimeException is thrown when Internal Errors occurs.
     */
        public static boolean deleteConfiguredJ2EEDatasources(String deleteDatasourceId){
        	if(Logger.isInfoEnabled(MagmaDBUtils.class))
            	Logger.info("Enter into MagmaDBUtils: deleteConfiguredDatasources();",MagmaDBUtils.class);

        	DatabaseConfigurations databaseConfigurations = new DatabaseConfigurations();
        	
        	try{
        		// The id text is converted with StringUtils.getLong before it is set on the search
        		// object.
        		Long id = StringUtils.getLong(deleteDatasourceId);
        		databaseConfigurations.setId(id);
    	        
    	        boolean result = false;
    	       
    	        //Get the DatasourceName that has to be deleted
    	        List dataList = databaseConfigurations.retrieve();
    	        
    	        // When no row has this id, the method returns false and leaves both the pool and
    	        // the cache alone.
    	        if (dataList.size() == 0) {
    	        	//No such configuration found
    	        }else{
    	        	DatabaseConfigurations dbCon = (DatabaseConfigurations)dataList.get(0);
    	                
    	            String password = dbCon.getPassword();
    	            if(!StringUtils.isNull(password)){
    	            	password = SecurityDBUtils.getDecreptedPassword(password);
    	            }
    	            if(dbCon!=null) {
    	              // The pool registered under this datasource name is shut down before the row
    	              // is deleted, using the name read from the retrieved record.
    	              PooledConnection.shutDownPool(dbCon.getDatasourceName());
    	            }
    	            //Perform deletion of the Configuration from the DB.
    	            result = dbCon.deleteData();
    	            
    	            // The cached configuration models are refreshed only after a successful
    	            // delete; the pool stays shut down even if the delete fails.
    	            if(result)
    	            	DataModelsCache.getInstance().refresh("com.dalrario.db.config.model.DatabaseConfigurations");
    	            
    	            if(Logger.isInfoEnabled(MagmaDBUtils.class))
    	            	Logger.info("Exit from MagmaDBUtils: deleteConfiguredDatasources();",MagmaDBUtils.class);
    	            return result;
    	        }
    	        return result;
        	}catch(Exception e){
        		throw new EHRuntimeException("Errror While Deleting Datasource ["+e.getLocalizedMessage()+"]",e);
        	}
        }

}
