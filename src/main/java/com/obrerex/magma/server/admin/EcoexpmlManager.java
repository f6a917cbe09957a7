/*
 * Parses each deployed model configuration file into a per-model map of settings kept in a shared
 * cache object under "/pojo/ecoexpmlConfigMap", and answers lookups against that map. refresh()
 * empties the cache and then re-reads every deployed file through refresh(String). refresh(String)
 * resolves the file, reuses or creates that model's map, and fills it with the package name,
 * artifact data, feature nodes and runtime features, in that order. Two instance collections sit
 * beside the cache: the cache keys of artifacts flagged for caching, and their global search
 * settings. refresh() does not clear them; they change per artifact as files are read, and
 * delete() removes entries from them. Getters return null when the model or key is absent.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.FormatHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XMLUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.renderer.artifact.Feature;
import com.dalrario.renderer.artifact.Property;
import com.dalrario.renderer.artifact.Value;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Implements the two constant interfaces so the SECTION_* path arrays can be used unqualified
 * throughout the parsing code.
 */
public final class EcoexpmlManager implements IConfigurationConstants,ICacheConstants{ 

	
	/**
	 * Keys of the per-model map that the initialize* methods fill and the getters read.
	 */
	public static final String PACKAGE_NAME="PACKAGE_NAME";
	public static final String FEATURE_NODES="FEATURE_NODES";
	public static final String RUNTIME_ACCESSIBLE_FEATURES="RUNTIME_ACCESSIBLE_FEATURES";	
	public static final String ARTIFACT_NODES="ARTIFACT_NODES";
	public static final String ARTIFACT_PROPERTIES="ARTIFACT_PROPERTIES";
	public static final String ATTRIBUTE_DEFINITIONS="ATTRIBUTE_DEFINITIONS";
	
	/**
	 * Expression handed to XMLUtils.evaluate on each feature element; it selects the section
	 * children whose nested section named isruntimeaccessible has the value 'true'.
	 */
	public static final String EXPRESSION_RUNTIME_FEATURE_PROPERTIES = "(section)[(section[@name='isruntimeaccessible']/value='true')] ";
		
	/**
	 * Single shared instance, created lazily by initialize().
	 */
	private static EcoexpmlManager instance=null;
		
	/**
	 * Created on the first artifact flagged as cached, as a synchronized set, so it stays null
	 * until then.
	 */
	private Set<String> cacheKeysSet=null;
	
	/**
	 * Keyed by the same cache key as cacheKeysSet; holds only cached artifacts that declare at
	 * least one globally searchable field.
	 */
	private Map<String,GlobalSearchConfig> globalSearchFieldsMap=null;
	
		
	/**
	 * Registers an empty map in the cache; every later access goes through
	 * getEcoexpmlConfigCache(), which looks it up again by the same key.
	 */
	private EcoexpmlManager(){
		Map map=new HashMap();
		CacheController.getInstance().storeObject("/pojo/ecoexpmlConfigMap",map );
	}
	
	
	/**
	 * Synchronized so that two threads racing past the unsynchronized null check in getInstance()
	 * still produce one instance.
	 */
	private static synchronized void initialize(){
		if(instance==null){
			instance=new EcoexpmlManager();
			
		}
	}
	
	public static EcoexpmlManager getInstance(){
		if(instance==null){
			initialize();
		}
		return instance;
	}
	
	
	/**
	 * This should be called only during initialization.
	 *
	 */
	public void refresh(){
		
		if(Logger.isInfoEnabled(EcoexpmlManager.class))
			Logger.info("[Start] Building the ecoexpml cache ",EcoexpmlManager.class);		
		// Only the per-model maps are dropped here; cacheKeysSet and globalSearchFieldsMap keep
		// their entries until the artifacts are re-read.
		getEcoexpmlConfigCache().clear();
		
		String [] deployedModelFiles=ConfigurationUtils.getDeployedModelFiles();
		// A null file list gives zero iterations and leaves the cache empty.
		int noOfDeployedModel=deployedModelFiles==null?0:deployedModelFiles.length;					
		for(int i=0;i<noOfDeployedModel;i++){
			// The per-file progress messages are logged only in a clustered setup.
			if(AdminConfigUtils.isClustered())
				Logger.warn("Parsing ecoexpml : "+deployedModelFiles[i]
										,EcoexpmlManager.class);
			// refresh(String) catches its own exceptions, so a failing file is logged and the loop
			// moves on to the next one.
			refresh(deployedModelFiles[i]);
			if(AdminConfigUtils.isClustered())
				Logger.warn("Parsing completed : "
							,EcoexpmlManager.class);
		}
		
		if(Logger.isInfoEnabled(EcoexpmlManager.class))
			Logger.info("[End] Building the ecoexpml cache ",EcoexpmlManager.class);
	}
	
	/**
	 * True only when the cache object exists and holds at least one model.
	 */
	public boolean isCached(){
		if(getEcoexpmlConfigCache()!=null && getEcoexpmlConfigCache().size()>0){
			return true;
		}
		return false;
	}
	
	
	public void delete(String ecoexpml){
		if(!StringUtils.isNull(ecoexpml)){
			// Artifact names are read from the model's map, so this must run before that map is
			// removed at the end of the method.
			String [] names=getArtifactNames(ecoexpml);
			for(int i=0;names!=null && i<names.length;i++){
				String cacheKey=ArtifactUtils.getCacheKey(ecoexpml,names[i]);
				if(cacheKeysSet!=null){
					cacheKeysSet.remove(cacheKey);
				}
				if(globalSearchFieldsMap!=null){
					globalSearchFieldsMap.remove(cacheKey);
				}
			}
			getEcoexpmlConfigCache().remove(ecoexpml);
		}
	}
	
	/**
	 * This can be called when updating the  ecoexpml. 
	 * 
	 * @param filename
	 * 
	 */
	public void refresh(String filename){
		//a temp var 
		String theFile=filename;
		try{
			if(theFile!=null){
				// Adds the extension when it is missing, e.g. "sales" becomes "sales.ecoexpml".
				if(!theFile.endsWith(".ecoexpml")){
					theFile=theFile+".ecoexpml";
				}
				if(!FileUtils.exists(theFile)){
					// Falls back to the configuration root; if the file is still missing, only a
					// warning is logged and processing continues.
					theFile=AdminConfigUtils.getConfigRoot() + theFile;
					if(!FileUtils.exists(theFile)){
						Logger.warn("Unable to refresh the cache as ["+theFile+"] does not exist",EcoexpmlManager.class);
					}
				}
				File f=new File(theFile);
				// The model key is the bare file name with extension, e.g. "/cfg/sales.ecoexpml"
				// gives "sales.ecoexpml"; the getters and delete() must be called with this same
				// form.
				String model=f.getName();
				//reuse the map stored in the cache for this model, clearing its previous content
				Map configMap=(Map)getEcoexpmlConfigCache().get(model);
				
				// The existing map object is kept and cleared, so any reference obtained earlier
				// from getEcoexmpmlConfig sees the new content. Clearing also means
				// initializeRuntimeFeatures finds no earlier feature map and starts from an empty
				// one.
				if(configMap==null){
					configMap=new HashMap();
					getEcoexpmlConfigCache().put(model,configMap);
				}else{
					configMap.clear();
				}
				
				
				//get the root node for parsing
				Element root = ConfigurationHelper.getConfigurationRoot(AdminConfigUtils.getConfigRoot(),model);
												
				// The order matters: initializeRuntimeFeatures reads the FEATURE_NODES list that
				// initializeFeatures stores just before it.
				initializePackage(root,model);
				
				initializeArtifact(root,model);
				
				initializeFeatures(root,model);
				
				initializeRuntimeFeatures(model);
					
			}
		}catch(Exception e){
			// A failure part way leaves the model's map registered but only partly filled.
			Logger.error("Error occurred while initializing the ecosystem = ["+theFile+"]",EcoexpmlManager.class, e);
		}
	}
	
	private void initializePackage(Element root,String model){
		// Takes the first value found under the namespace section; when it is null or empty, the
		// default package name is used instead.
		String packageName=ConfigurationHelper.getFirstConfigurationValue(root,SECTION_NAME_SPACE);
		if(StringUtils.isNull(packageName)){
			//fall back to the default package name
			packageName=AdminConfigUtils.getEcoJavaModelPackageName();
		}
		this.getEcoexmpmlConfig(model).put(PACKAGE_NAME, packageName);
	}
	
	public String getPacakageName(String model){
		return (String)this.get(model,PACKAGE_NAME);
	}
	
	
	/**
	 * The nodes come back in the depth-first order built by addToList, with each folder placed
	 * before its nested folders.
	 */
	public Element [] getFeatureNodes(String model){
		List featuresNodes=(List)this.get(model,FEATURE_NODES);
		return featuresNodes==null?null:(Element[])featuresNodes.toArray(new Element[featuresNodes.size()]);
	}	
	
	public Feature [] getRuntimeFeatures(String model){
		Map features=(Map)this.get(model,RUNTIME_ACCESSIBLE_FEATURES);
		// The order follows HashMap iteration and is not the order of the file.
		return features==null?null:(Feature[])features.values().toArray(new Feature[features.size()]);
	}
	public int getNofRuntimeFeatures(String model){
		Feature [] f=this.getRuntimeFeatures(model);
		return f==null?0:f.length;
	}	
	public Object get(String model,String key){
		// Checking contains first means an unknown model yields null rather than a null pointer
		// when getEcoexmpmlConfig returns nothing.
		return this.contains(model)?(this.getEcoexmpmlConfig(model).get(key)):null;
	}
	
	public boolean contains(String model){
		return this.getEcoexpmlConfigCache().containsKey(model);
	}
	
	
	/**
	 * Returns the map stored in the cache itself, so puts on it change the cached configuration.
	 */
	public Map<String,Object> getEcoexmpmlConfig(String model){		
		return this.getEcoexpmlConfigCache().get(model);
	}
	
    
	/**
	 * Retrieves all the artifact information for the given model.
	 * 
	 * @param root - the root element of the parsed config file
	 * @param model - the ecosystem (eco expml) file name
	 */
	private void initializeArtifact(Element root, String model){
		
		
		List artifactKeysInfo = ConfigurationHelper.getConfigurationNodes(root,SECTION_ARTEFACT);
		int noOfnodes=artifactKeysInfo==null?0:artifactKeysInfo.size();
		
		String name_=null,type_=null,cache_=null,cameraSensitive_=null,timeSensitive_=null;
		Element node=null;

		HashMap artifacts=null;
		HashMap properties=null;
		HashMap attributeDefinitions=null;
		
		artifacts=new HashMap();//store the artifact element itself
		properties=new HashMap();//store its immediate properties
		attributeDefinitions=new HashMap();//store attribute definitions
		
		
		// Each artifact section yields three entries under its name: the raw element (only when
		// the name is non-empty), a small property map, and the combined attribute definitions.
		for(int i=0;i<noOfnodes;i++){
			node = (Element) artifactKeysInfo.get(i);
			//the attributes of the artifact element are not validated here
			name_=ConfigurationHelper.getFirstConfigurationValue(node,SECTION_NAME);
			type_=ConfigurationHelper.getFirstConfigurationValue(node,SECTION_TYPE);
			if(!StringUtils.isNull(name_)){
				artifacts.put(name_,node);//cache the artifact without any transform
			}
						
			HashMap map=new HashMap();
			cache_=ConfigurationHelper.getFirstConfigurationValue(node,SECTION_CACHE);
			// Each map key is the first element of the SECTION_* path array, while the value is
			// read through the matching *_FOLDER path for the two sensitivity flags.
			map.put(SECTION_TYPE[0],type_);
			map.put(SECTION_CACHE[0],cache_);		
			map.put(SECTION_CAMERA_SENSITIVE[0],ConfigurationHelper.getFirstConfigurationValue(node,SECTION_CAMERA_SENSITIVE_FOLDER));
			map.put(SECTION_TIME_SENSITIVE[0],ConfigurationHelper.getFirstConfigurationValue(node,SECTION_TIME_SENSITIVE_FOLDER));
			properties.put(name_,map);
			
			// Private fields found by reflection on the artifact's type come first, followed by
			// the DisplayFields built from the attributes table rows.
			ClassField[] f=ArrayUtils.add(
					ReflectionUtilities.getPrivateFields(type_,false,true)
					,this.getAttributeDefinitions(getTableRowData(node, SECTION_ATTRIBTUES)));
			
			attributeDefinitions.put(name_, f);
			
			String cacheKey=ArtifactUtils.getCacheKey(model,name_);
			// An artifact flagged as cached gets its key recorded and its global search settings
			// refreshed; otherwise both collections lose the key.
			if (StringUtils.getBoolean(cache_)) {
				if (cacheKeysSet == null) {
					cacheKeysSet = Collections.synchronizedSet(new HashSet());
				}
				cacheKeysSet.add(cacheKey);

				//now i am going to see if the ecosystem has globalsearch defined
				
				String[] fields = getTableRowDataColumnData(node,SECTION_GLOBAL_SEARCHABLE_FIELDS);
				String[] resultFields = getTableRowDataColumnData(node,SECTION_GLOBAL_SEARCH_RESULT_FIELDS);
				String searchTitle = ConfigurationHelper.getFirstConfigurationValue(node,SECTION_GLOBAL_SEARCH_RESULT_TITLE);
				
				// getTableRowDataColumnData always returns an array, so fields is never null here.
				// An artifact with no searchable-fields table gives length 0, and any earlier
				// search entry for its key is removed.
				if (fields != null) {
					if (fields.length > 0){
						//cache globally searchable fields.
						if (globalSearchFieldsMap == null) {
							globalSearchFieldsMap = Collections.synchronizedMap(new HashMap());
						}
						// An existing config is reused and overwritten, so the last refresh of an
						// artifact decides its title and field lists.
						GlobalSearchConfig config = globalSearchFieldsMap.get(cacheKey);
						if (config == null) {
							config = new GlobalSearchConfig();
							globalSearchFieldsMap.put(cacheKey, config);
						}
						config.setTitle(searchTitle);
						config.setSearchFields(fields);
						config.setSearchResultFields(resultFields);
					} else {
						if (globalSearchFieldsMap != null) {
							globalSearchFieldsMap.remove(cacheKey);
						}
					}
				}
				
			}  else {
				//not cached
				if(cacheKeysSet!=null){
					// Removes the key when an artifact that used to be cached is no longer
					// flagged, so later lookups stop listing it.
					cacheKeysSet.remove(cacheKey);
				}
				if(globalSearchFieldsMap!=null){
					globalSearchFieldsMap.remove(cacheKey);
				}
			}
		}
	
		// Three new maps replace the ones from the previous parse of this model.
		this.getEcoexmpmlConfig(model).put(ARTIFACT_PROPERTIES, properties);
		this.getEcoexmpmlConfig(model).put(ARTIFACT_NODES, artifacts);
		this.getEcoexmpmlConfig(model).put(ATTRIBUTE_DEFINITIONS, attributeDefinitions);
		
	}
	
	
	
	/**
	 * Get all the attribute definitions for the given artifact  in the given ecosystems
	 * 
	 * @param model -the ecosystem (eco expml) file name
	 * @param artifactName - the name of the artifact
	 * @return
	 */
	public ClassField [] getAttributeDefinitions(String model,String artifactName){
		// Null when the model is unknown or the artifact has no entry.
		Object tmp=this.get(model,ATTRIBUTE_DEFINITIONS);
		return tmp==null?null:((ClassField[])((HashMap)tmp).get(artifactName));
	}
	
	public String [] getCachedEcosystemKeys(){
		// Returns a snapshot array; null when no artifact has ever been flagged as cached.
		return cacheKeysSet!=null?cacheKeysSet.toArray(new String[cacheKeysSet.size()]):null;
	}
	public String [] getGloballySearchableEcosystemKeys(){
		// Null until some cached artifact declares searchable fields.
		return globalSearchFieldsMap!=null?globalSearchFieldsMap.keySet().toArray(new String[globalSearchFieldsMap.size()]):null;
	}
	
	public String [] getGloballySearchableFields(String ecosystemKey){
		if(globalSearchFieldsMap!=null && ecosystemKey!=null){
			GlobalSearchConfig config = globalSearchFieldsMap.get(ecosystemKey);
			return config != null ? config.getSearchFields() : null;
		}
		return null;
	}
	
	public String [] getGlobalSearchResultFields(String ecosystemKey){
		if(globalSearchFieldsMap!=null && ecosystemKey!=null){
			GlobalSearchConfig config = globalSearchFieldsMap.get(ecosystemKey);
			return config != null ? config.getSearchResultFields() : null;
		}
		return null;
	}
	
	public String getGlobalSearchResultTitle(String ecosystemKey){
		if(globalSearchFieldsMap!=null && ecosystemKey!=null){
			GlobalSearchConfig config = globalSearchFieldsMap.get(ecosystemKey);
			return config != null ? config.getTitle() : null;
		}
		return null;
	}

	public GlobalSearchConfig getGlobalSearchConfig(String ecosystemKey){
		if(globalSearchFieldsMap!=null && ecosystemKey!=null){
			return globalSearchFieldsMap.get(ecosystemKey);
		}
		return null;
	}

	
	/**
	 * Slots that hold no ClassField, such as those left by empty attribute rows, give null names;
	 * a missing or empty definition array gives null rather than an empty array.
	 */
	public String[] getAttributeNames(String model,String artifactName){
		String [] names=null;
		ClassField [] f=this.getAttributeDefinitions(model, artifactName);
		int tmp=f==null?0:f.length;
		if(tmp>0){
			names=new String[tmp];
			for(int i=0;i<tmp;i++){				
				names[i]=f[i]==null?null:f[i].getName();
			}
		}		
		return names;
	}
	
	public String getArtifactPropertyValue(String model,String artifactName,String property){
		HashMap artifactInfoHashMap=(HashMap)get(model,ARTIFACT_PROPERTIES);
		
		HashMap artifactProperties=null;
		
		if(artifactInfoHashMap!=null && artifactInfoHashMap.size()>0){
			// With a null artifact name, the first map in HashMap iteration order is used, so the
			// choice among several artifacts is arbitrary.
			if(artifactName==null){	
				Iterator it=artifactInfoHashMap.values().iterator();
				boolean hasValue=it.hasNext();
				artifactProperties=hasValue?(HashMap)it.next():null;					
			}else{
				artifactProperties=(HashMap)artifactInfoHashMap.get(artifactName);
			}
			if(artifactProperties!=null){
				return (String)artifactProperties.get(property);
			}
		}
			
		return null;
	}
	
	/**
	 * Column 0 is the name, 1 the type class name (String when absent), 2 the display name, 3 the
	 * hide flag and 4 the display format. For example, the row
	 * ["price","java.lang.Double","Price"] gives name price, type Double and display name Price,
	 * with hide and format left unset. An empty row leaves a null slot in the result.
	 */
	private DisplayField [] getAttributeDefinitions(String[][] artifactKeyReferenceInfo){
		DisplayField [] artifactKeyReferenceInfos = null;
		int noOfArtifacts = artifactKeyReferenceInfo == null ? 0 : artifactKeyReferenceInfo.length;
				
		if(noOfArtifacts>0){
			int noOfKeys=0;
			artifactKeyReferenceInfos = new DisplayField[noOfArtifacts];
		for (int i = 0; i < noOfArtifacts; i++) {//rows in table
			noOfKeys=artifactKeyReferenceInfo[i]==null?0:artifactKeyReferenceInfo[i].length;
			if(noOfKeys>0){
				artifactKeyReferenceInfos[i]=new DisplayField();
				artifactKeyReferenceInfos[i].setName(artifactKeyReferenceInfo[i][0]);
				if(noOfKeys>1){
					artifactKeyReferenceInfos[i].setType(ReflectionUtilsWrapper.getInstance().getClass(artifactKeyReferenceInfo[i][1]));
				}else{
					artifactKeyReferenceInfos[i].setType(String.class);
				}
				
				if(noOfKeys>2){
					artifactKeyReferenceInfos[i].setDisplayName(artifactKeyReferenceInfo[i][2]);
				}
				if(noOfKeys>3){
					artifactKeyReferenceInfos[i].setHide(
								StringUtils.getBoolean(artifactKeyReferenceInfo[i][3]));
				}
				if(noOfKeys>4){
					artifactKeyReferenceInfos[i].setDisplayFormat(FormatHelper.getFormatSring(artifactKeyReferenceInfo[i][4]));
				}
				

			}
		}
		}
		
		return artifactKeyReferenceInfos;
	}
	
	private String [] getTableRowDataColumnData(Element node, String[] option){
		return getTableRowDataColumnData(node,option,0);
	}
	/**
	 * Rows shorter than columnIndex+1 give a null entry. When there is no table, the result is an
	 * empty array, never null.
	 */
	private String [] getTableRowDataColumnData(Element node, String[] option,int columnIndex){
		String [] fields=null;
		String [][] artifactKeyReferenceInfos = getTableRowData(node,option);
		int noOfArtifacts = artifactKeyReferenceInfos == null ? 0 : artifactKeyReferenceInfos.length;
		fields=new String[noOfArtifacts];
		for(int k=0;k<noOfArtifacts;k++){
			fields[k]=artifactKeyReferenceInfos[k].length>columnIndex?artifactKeyReferenceInfos[k][columnIndex]:null;
		}
		return fields;
	}
	
	/**
	 * Appends the row path to the given section path, so the lookup lands on the individual table
	 * rows.
	 */
	private String [][] getTableRowData(Element node, String[] option){
		return getTableRowDataValues(node,
				ArrayUtils.add(option
				        ,SECTION_TABLE_ROW_DATA_ROW)
			);
	}	
	
	/**
	 * Returns null when the node lookup yields no list. Otherwise there is one array per row,
	 * holding the first value of each column element in document order.
	 */
	private String [][] getTableRowDataValues(Element cacheElement,String [] path){
		List tableInfo = ConfigurationHelper.getConfigurationNodes(cacheElement,path);
		String artifactInfo [][]=null;
		int noOfRows=0,noOfColumns=0;
		Element tableRow=null;
		List values = null;
		if(tableInfo!=null){
			noOfRows=tableInfo.size();
			artifactInfo=new String[noOfRows][];
			for(int i=0;i<noOfRows;i++){//rows in table
				tableRow=(Element)tableInfo.get(i);
				values=null;
				values= ConfigurationHelper.getConfigurationNodes(tableRow,SECTION_TABLE_ROW_DATA_COLUMN);
				noOfColumns=values==null?0:values.size();
				artifactInfo[i]=new String[noOfColumns];
				for(int j=0;j<noOfColumns;j++){
					artifactInfo[i][j]=ConfigurationHelper.getFirstConfigurationValue((Element)values.get(j));
				}
			}
			values=null;
		}
		tableInfo=null;
		return artifactInfo;
	}
	
	
	
	/**
	 * Retrieves all features information of the Ecom as specided in the configuration file.
	 * 
	 * @param root - the root element of the parsed config file
	 * @param model - the ecosystem (eco expml) file name
	 */
    private void initializeFeatures(Element root, String model){
    	// get the list of child element nodes
    	ArrayList folders = new ArrayList();
    	//this is section specifies all features and group of features
		List configElements = ConfigurationHelper.getConfigurationNodes(root,SECTION_FOLDERS);
		// Each top-level folder, together with all of its nested folders, is flattened into one
		// list.
		int noOfNodes = configElements==null?0:configElements.size();
		//now iterate and add a node to folder
		for(int i = 0; i < noOfNodes; i++){
			addToList(folders,(Element) configElements.get(i), SECTION_FOLDER[0]);
		}
        this.getEcoexmpmlConfig(model).put(FEATURE_NODES, folders);
	}
    
	/**
	 * Retrieves all run time accessible features information in the config and stores them in a map.
	 * 
	 */
    private void initializeRuntimeFeatures(String model){

		// Feature elements are read back from the map that initializeFeatures has just filled.
		List xmlFeatures =  (List)this.get(model,FEATURE_NODES);
		int noOfxmlFeatures=xmlFeatures==null?0:xmlFeatures.size();
		
		Element xmlFeature = null;
		String label = null;
		Feature mFeature = null;
		List mFeatureProperties = null;
		int noOfmFeatureProperties=0;
		Element mFeatureProperty = null;
		Property mProperty = null;
		Value mValue = null;
		Element property = null;
		// After refresh(String) has cleared the model map, this is null and a new map is created.
		Map features = (Map)this.get(model,RUNTIME_ACCESSIBLE_FEATURES);//features already added in some previous iterations
		if(features==null){
			features=new HashMap();
		}
		
		for (int i=0; i<noOfxmlFeatures; i++){
			xmlFeature = (Element)xmlFeatures.get(i);
			// Only features whose runtime flag parses as true are kept; the rest are skipped.
			if (StringUtils.getBoolean(ConfigurationHelper.getFirstConfigurationValue(xmlFeature,SECTION_IS_RUNTIME_ACCESSIBLE))){

				//get the label
				label = ConfigurationHelper.getFirstConfigurationValue(xmlFeature,SECTION_LABEL); 
				// Features without a label are ignored. Two features with the same label share one
				// Feature object, whose properties are reset, so the later one's properties
				// replace the earlier ones.
				if (label != null){
					//check for this feature in the map
					mFeature = (Feature)features.get(label);
					if (mFeature == null){
						//not in the map, add it
						mFeature = new Feature();
						features.put(label, mFeature);
					}else{
						mFeature.setProperty(new Property[0]);//reset properties list before adding them
					}
					mFeature.setLabel(label);
					//check properties
					mFeatureProperties = XMLUtils.evaluate(xmlFeature,EXPRESSION_RUNTIME_FEATURE_PROPERTIES);
					
					noOfmFeatureProperties=(mFeatureProperties==null?0:mFeatureProperties.size());
					if(noOfmFeatureProperties>0){
						
						for (int k=0;k<noOfmFeatureProperties; k++){
							mFeatureProperty = (Element)mFeatureProperties.get(k);
							mProperty = new Property();
							mProperty.setLabel(ConfigurationHelper.getFirstConfigurationValue(mFeatureProperty,SECTION_LABEL));
							mProperty.setType(ConfigurationHelper.getFirstConfigurationValue(mFeatureProperty,SECTION_TYPE));
							// The script node is optional; without it the property gets no Value.
							property = ConfigurationHelper.getFirstConfigurationNode(mFeatureProperty,SECTION_SCRIPT);
							if (property != null){
								mValue = new Value();				
								mValue.setContent(ConfigurationHelper.getFirstConfigurationValue(property));
								mValue.setType(ConfigurationHelper.getFirstConfigurationValue(property,SECTION_TYPE));
								mProperty.setValue(mValue);
							}
							mFeature.addProperty(mProperty);
						}
						
					}
					
				}
			}
		}
		
		// Stores the map even when it is empty, so getRuntimeFeatures then returns an empty array
		// rather than null.
		this.getEcoexmpmlConfig(model).put(RUNTIME_ACCESSIBLE_FEATURES, features);
    }
	
	
	/**
	 * Helper method to add child elements of a group. This allows for any level of nesting.
	 * 
	 * @param featureList - the list to which to add the elements
	 * @param parent - the parent element
	 * @param folderSection - the folder section name, passed on to the nested calls
	 * 
	 */
	private void addToList(ArrayList<Element> featureList, final Element parent, final String folderSection){
		// first add the parent itself
		if(parent!=null){
			// The parent is added before the recursion, giving pre-order; nesting depth is limited
			// only by the call stack.
			featureList.add(parent);
			
			// no add its children
			List children = ConfigurationHelper.getConfigurationNodes(parent,SECTION_FOLDER);
			int noOfChildren=children==null?0:children.size();
			for(int i = 0; i < noOfChildren; i++) {
				addToList(featureList,(Element) children.get(i), folderSection);
			}
		}
	}
	
	
	
	public String [] getAllEcoexpmls(){
		String [] models=null;
		Map map=this.getEcoexpmlConfigCache();
		// Null when the cache object is missing; otherwise one entry per model key, in HashMap
		// order.
		if(map!=null){
			models=(String[])map.keySet().toArray(new String[map.size()]);
		}
		return models;
	}
	
	public String [] getArtifactNames(String model){
		// The artifact names are the keys of the ARTIFACT_PROPERTIES map that initializeArtifact
		// filled.
		Map artifactInfo = (Map)this.get(model,ARTIFACT_PROPERTIES);
		if (artifactInfo != null){
			return (String[])artifactInfo.keySet().toArray(new String[artifactInfo.size()]);//all available artifacts
		}

		return null;	
	}
	
	
	public Map<String,String> getArtifactProperties(String model,String artifactName){
		Map allArtifactInfo = (Map)this.get(model,ARTIFACT_PROPERTIES);
		if (allArtifactInfo != null){
			// The returned map holds the type, cache and sensitivity values stored by
			// initializeArtifact.
			return (Map)allArtifactInfo.get(artifactName);//return a artifact as specified by the artifactName
		}
		return null;	
	}
	
	private Map<String,Map<String,Object>> getEcoexpmlConfigCache(){
		// Looks up the map again on each call, so every method works on whatever object is
		// currently stored under this key.
		return (Map<String,Map<String,Object>>)CacheController.getInstance().findObject("/pojo/ecoexpmlConfigMap");
	}
	
	/**
	 * Per-artifact holder for the global search title, the searchable field names and the result
	 * field names; the setters keep the arrays they are given.
	 */
	static class GlobalSearchConfig implements Serializable{
		private static final long serialVersionUID = -8617243166058344645L;
		private String title;
		private String [] searchFields;
		private String [] searchResultFields;
		public GlobalSearchConfig(){
			
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String[] getSearchFields() {
			return searchFields;
		}
		public void setSearchFields(String[] searchFields) {
			this.searchFields = searchFields;
		}
		public String[] getSearchResultFields() {
			return searchResultFields;
		}
		public void setSearchResultFields(String[] searchResultFields) {
			this.searchResultFields = searchResultFields;
		}
		
	}
	
}
