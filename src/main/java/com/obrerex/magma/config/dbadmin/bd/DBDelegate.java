/*
 * Provides generic create, update and read operations for Hibernate-mapped model classes named by
 * string, along with drop-down data, per-field metadata, language lookups and compliance
 * configuration rows. Most work goes to EntityManager or to BaseModel instances built by
 * reflection, and nearly every failure is logged and rethrown as an EHRuntimeException that
 * carries a message key. Composite keys travel as '#'-joined strings: getClassModelMetadata emits
 * a synthetic joined field name, getRecordBasisModelId returns the joined key value, and
 * buildCriteriaCollection and buildWhereCondition split such strings back into name/value pairs by
 * position. The class keeps no mutable state, so calls can come in any order.
 */
package com.obrerex.magma.config.dbadmin.bd;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.dbadmin.DbConfigPropertyUtil;
import com.obrerex.magma.config.dbadmin.LanguageTO;
import com.obrerex.magma.config.dbadmin.ModelBean;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.db.compliance.model.ComplianceConfiguration;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.model.IDomainModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.EmbeddedComponentType;
import org.hibernate.type.Type;

public class DBDelegate {
    private static String MODEL_USER     = "com.dalrario.db.security.model.User";
    private static String MODEL_ATTRIBUTE_PASSWORD = "password";
    private static String QUERY_DOMAIN_ID = " where domain_id = ";

    /**
     * Builds an EntityManager with an empty criteria collection and lets it create and persist the
     * object from the field map. A ConstraintViolationException, whether thrown directly or as the
     * immediate cause, becomes the duplicate message key, and any other failure becomes the create
     * key. Only one level of cause is checked, and the original exception is logged but not
     * attached to the thrown one.
     */
    public void insertRecord(String modelClassName, Map<String, Object> fieldValueMap) throws Exception{
        try{
            Collection collection = new ArrayList();
            EntityManager entityManager = new EntityManager(modelClassName,collection,15);
            entityManager.createNewObject(fieldValueMap);
        } catch(Exception ex){
            Logger.error("Error While Creating Record insertRecord() ",DBDelegate.class,ex);
            if(ex instanceof ConstraintViolationException || ex.getCause() instanceof ConstraintViolationException){
                throw new EHRuntimeException("dbconfig.duplicate.error");
            } else {
                throw new EHRuntimeException("dbconfig.create.error");
            }
        }
    }

    /**
     * Same error mapping as insertRecord, but EntityManager.updateObject applies the map to an
     * existing record. The duplicate key is chosen only when the constraint violation is the
     * exception or its direct cause.
     */
    public static void updateRecord(String modelClassName, Map<String, Object> fieldValueMap) throws Exception{
        try{
            Collection collection = new ArrayList();
            EntityManager entityManager = new EntityManager(modelClassName,collection,15);
            entityManager.updateObject(fieldValueMap);
        } catch(Exception ex){
            Logger.error("Error While Updating Record updateRecord()",DBDelegate.class,ex);
            if(ex instanceof ConstraintViolationException || ex.getCause() instanceof ConstraintViolationException){
                throw new EHRuntimeException("dbconfig.duplicate.error");
            } else {
                throw new EHRuntimeException("dbconfig.update.error");
            }
        }
    }
    
    
    /**
     * Replaces rows rather than editing them in place. Every row matching the criteria is deleted,
     * and a new object is then created from the map in the same session, so both steps commit
     * together through endTransaction(true). The model instance built by reflection owns the
     * session, which is why deleteData and the commit go through it while EntityManager only
     * inserts.
     */
    public static void updateRecord(String modelClassName, Map<String, Object> fieldValueMap, Collection<Criterion> collection) throws Exception{
        try{
        	BaseModel model = (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(modelClassName);
            
            EntityManager entityManager = new EntityManager(modelClassName,collection,15);
            Session session = model.beginTransaction();
            model.deleteData(collection);
            entityManager.createNewObject(session, fieldValueMap);
            model.endTransaction(true);
        } catch(Exception ex){
            Logger.error("Error While Updating Record updateRecord()",DBDelegate.class,ex);
            if(ex instanceof ConstraintViolationException || ex.getCause() instanceof ConstraintViolationException){
                throw new EHRuntimeException("dbconfig.duplicate.error");
            } else {
                throw new EHRuntimeException("dbconfig.update.error");
            }
        }
    }
    
    /**
     * Pairs names and values by position after splitting both on '#'. For example "hotelId#roomId"
     * with "3#7" puts hotelId=3 and roomId=7. A value string with fewer parts than names throws
     * ArrayIndexOutOfBoundsException, and the passed map is changed in place and returned.
     */
    private static Map getUpdatedMap(Map<String, Object> fieldValueMap, String nameField, String  strValue){
    	
    	String strName[] = nameField.split("#");
    	String strVal[] = strValue.split("#");
    	
    	for(int i=0 ; i < strName.length;i++)
    		fieldValueMap.put(strName[i], strVal[i]);
    	
    	return fieldValueMap;
    }

    /**
     * Loads at most one record by id or composite key and returns its fields keyed by name, each
     * value passed through the model's UI configuration in "View" mode. The result is null when no
     * row matches. Loader errors occur before the try block and so propagate unwrapped, while
     * fetch errors become dbconfig.fetch.error.
     */
    public static Map<String,Object> getRecordBasisModelId(String modelClassName,String modelId,String primaryKeyName, String compositKeyName) throws Exception{
        Uimodel uimodel = null;
        Map<String,Object> map = null;
        ModelConfigFileLoader loader;
        loader = ModelConfigFileLoader.getInstance();
        uimodel = loader.getModel(modelClassName);
        // Criteria come from the '#' format. A plain "42" becomes id = 42, and "3#7" with
        // compositKeyName "hotelId#roomId" becomes hotelId = 3 and roomId = 7.
        Collection colCriterias = buildCriteriaCollection(modelClassName,modelId,compositKeyName);
        try{
            EntityManager entityManager = new EntityManager(modelClassName,colCriterias,1);
            GenericTable table = entityManager.getPage(1);
            
            if(table.getSize()>0){
            	
            for(int i=0;i<table.getFieldNames().length;i++){
                String fieldName = table.getFieldNames()[i];
                // The map is created lazily, so it stays null when the table returns no field
                // names.
                if(map == null){
                    map = new HashMap<String, Object>();
                }
                map.put(fieldName, loader.getValueOrCustomeValue(fieldName, uimodel, table.getFieldValue(0,fieldName), "View"));
            }
            // Adds the key's name and its rejoined value, e.g. "3#7", so a caller can send the
            // same modelId back for an update.
            if(compositKeyName != null && compositKeyName.length() >0 ){
            	map.put("compsitKeyName", compositKeyName);
            	map.put("compsitKeyValue", getStringByMap(compositKeyName, '#', map));
            }
           }
        } catch(Exception ex){
            Logger.error("Error While Retriving Record getRecordBasisModelId()",DBDelegate.class,ex);
            throw new EHRuntimeException("dbconfig.fetch.error");
        }
        return map;
    }

    /**
     * Joins the map's values for each '#'-separated name using sep, with no trailing separator. A
     * name missing from the map appends the text "null", as StringBuffer.append(Object) does for
     * null.
     */
    private static String getStringByMap(String strField, char sep, Map map){
    	
    	StringBuffer sf = new StringBuffer("");
    	
    	String arrCom[] = strField.split("#");
    	
    	int len = arrCom == null ? 0 : arrCom.length;
    	
    	for(int i=0; i < len;i++){
    		
    		sf.append(map.get(arrCom[i]));
    	
    		if (i != len - 1) 
    			sf.append(sep);
    	}
    	
    	return sf.toString();
    }

    /**
     * Picks the HQL path whenever strSelectSql is non-empty according to StringUtils.isNull;
     * otherwise rows are read through criteria with an optional domain filter.
     */
    public static Map<String, String> getDropDownMap(String modelClassName, String key, String value,String criteriaClass, String strSelectSql, String bmName, long hotelId) throws Exception{

    	if(!StringUtils.isNull(strSelectSql))
    		return getDropDownMapForHqlQuery(modelClassName, key, value, strSelectSql, bmName);
    	else 
    		return getDropDownMapForCriteria(modelClassName, key, value, criteriaClass, bmName, hotelId);
    }
    
    /**
     * Each row of the query result must be an Object[] whose first element is the key and second
     * the label, both Strings; other types throw ClassCastException. If the reflected instance is
     * not a BaseModel, the result is an empty map. A later row with a repeated key overwrites the
     * earlier one, and the HashMap keeps no row order.
     */
    public static Map<String, String> getDropDownMapForHqlQuery(String modelClassName, String key, String value,String strSql, String bmName) throws Exception{

    	List objectList = null;
    	int size = 0;
    	Map<String, String> map = new HashMap<String, String>();
    	BaseModel dataModel = null;
    	Object obj = null;
    	obj = ReflectionUtilsWrapper.getInstance().getInstance(modelClassName);

    	if(obj instanceof BaseModel) {
    		dataModel = (BaseModel)obj;
    		objectList = dataModel.retrieve(strSql);
    	}
    	size = objectList == null ? 0 :objectList.size();

    	for(int i = 0; i < size; i++){
    		Object[] keyValue = (Object[]) objectList.get(i);
    		map.put((String)keyValue[0],(String) keyValue[1]);
    	}
    	return map;
    }

    /**
     * The domainId restriction is added only when no criteriaClass is given and the model
     * implements IDomainModel; otherwise every row is read. A null key value throws
     * NullPointerException on toString and is reported as a fetch error, while a null label is
     * stored as null.
     */
    public static Map<String, String> getDropDownMapForCriteria(String modelClassName, String key, String value,String criteriaClass, String bmName, long hotelId) throws Exception{
        EntityManager entityManager = null;
        Map<String, String> map = null;
        try{
            Collection collection = new ArrayList();
            if(StringUtils.isNull(criteriaClass)){
            	if(ReflectionUtils.implementsInterface(modelClassName, IDomainModel.class)){

            		// restrict domain models to the given domain
            		collection.add(Restrictions.eq( "domainId", hotelId));
            	}
            }
            entityManager = new EntityManager(modelClassName,collection,1);
            map = new HashMap<String, String>();
            // Pages are read from index 0 up to getNoOfPages() minus one, and every row on each
            // page goes into the map, later keys overwriting earlier ones.
            for(int i=0;i<entityManager.getNoOfPages();i++){
                GenericTable table = entityManager.getPage(i);
                Object fieldValue = null;
                String strValue = null;
                for(int j=0;j<table.getSize();j++){
                	String strKey = table.getFieldValue(j,key).toString();
                	fieldValue = table.getFieldValue(j,value);
                	strValue = fieldValue == null ? null : fieldValue.toString();
                    map.put(strKey,strValue);
                }
            }
        } catch(Exception ex){
            Logger.error("Error While Retriving Record getDropDownMap()",DBDelegate.class,ex);
            throw new EHRuntimeException("dbconfig.fetch.error");
        }
        return map;
    }

    /**
     * Describes the model's fields as ModelDTOs for building a form. In "Update" mode the key
     * fields come first, followed in every mode by each mapped property, which is mandatory
     * exactly when Hibernate marks it non-nullable.
     */
    public static List<Object> getClassModelMetadata(String modelClassName, String modelMode) {
      ClassMetadata metadata = null;
      List<Object> list = null;

        try {
          metadata = HibernateUtils.getClassMetaData(modelClassName);
          boolean [] nullable = metadata.getPropertyNullability();
          String[] propertyName = metadata.getPropertyNames();
          Type[] propTypes= metadata.getPropertyTypes();
          String idPropertyName=metadata.getIdentifierPropertyName();
          list= new ArrayList();

          if("Update".equalsIgnoreCase(modelMode)){
            // With a single identifier, one primary, non-mandatory DTO is added, using Hibernate's
            // type name as the field type.
            if(!(StringUtils.isNull(idPropertyName))){

                String  idType = metadata.getIdentifierType().getName();
                ModelDTO modelDTO=new ModelDTO();
                modelDTO.setFieldName(idPropertyName);
                modelDTO.setFieldType(idType);
                modelDTO.setMandatory(false);
                modelDTO.setPrimary(true);
                list.add(modelDTO);

            }else{
                /*creating dto for the composite key id*/
                String[] compositKeyFields = ((EmbeddedComponentType)metadata.getIdentifierType()).getPropertyNames();
                for(int i=0;i<compositKeyFields.length;i++){
                    ModelDTO modelDTO=new ModelDTO();
                    modelDTO.setFieldName(compositKeyFields[i]);
                    modelDTO.setFieldType(metadata.getPropertyType(compositKeyFields[i]).getName());
                    modelDTO.setMandatory(true);
                    modelDTO.setPrimary(false);
                    list.add(modelDTO);
                }
                /*creating dto for imitating  the composite key id*/
                ModelDTO modelDTO=new ModelDTO();
                // The synthetic primary field is named by joining the component names, e.g.
                // "hotelId#roomId", matching the '#' format that buildCriteriaCollection later
                // splits.
                modelDTO.setFieldName(getStringByStr(compositKeyFields, '#'));
                modelDTO.setFieldType("string");
                modelDTO.setMandatory(false);
                modelDTO.setPrimary(true);
                list.add(modelDTO);

            }
          }else if(StringUtils.isNull(idPropertyName)){

                String[] compositKeyFields = ((EmbeddedComponentType)metadata.getIdentifierType()).getPropertyNames();
                for(int i=0;i<compositKeyFields.length;i++){
                    ModelDTO modelDTO=new ModelDTO();
                    modelDTO.setFieldName(compositKeyFields[i]);
                    modelDTO.setFieldType(metadata.getPropertyType(compositKeyFields[i]).getName());
                    modelDTO.setMandatory(true);
                    modelDTO.setPrimary(false);
                    list.add(modelDTO);
             }
          }
          
          for(int i=0;i<propertyName.length;i++){
            ModelDTO modelDTO=new ModelDTO();
            modelDTO.setFieldName(propertyName[i]);
            modelDTO.setFieldType(propTypes[i].getName());
            modelDTO.setMandatory(!nullable[i]);
            modelDTO.setPrimary(false);
            list.add(modelDTO);
          }  // end of for loop
        }catch (Exception ex) {
              Logger.error("Error While Retriving Record getClassModelMetadata()",DBDelegate.class,ex);
              throw new EHRuntimeException("dbconfig.fetch.error");
        }
        return list;
    }

     /**
      * Maps each mapped property name to whether it is mandatory. A field counts as mandatory if
      * the UI configuration marks it required or Hibernate marks it non-nullable, so the UI can
      * tighten the database rule but never loosen it.
      */
     public static Map getClassModelMetadata(String modelClassName) {
      ClassMetadata metadata = null;
      Map<String,Object> map = null;
      Uimodel uimodel 		 = null;

        try {
          metadata = HibernateUtils.getClassMetaData(modelClassName);
          uimodel  = ModelConfigFileLoader.getInstance().getModel(modelClassName);
          boolean [] nullable = metadata.getPropertyNullability();
          String[] propertyName = metadata.getPropertyNames();
          map = new HashMap();

          //checking the mendatoryField
          for(int i=0;i<propertyName.length;i++){
                boolean mandatory = checkFieldMandatory(uimodel, propertyName[i]);
                if(!nullable[i]){
                    mandatory = true;
                }
                map.put(propertyName[i], mandatory);
          }

        }catch (Exception ex) {
              Logger.error("Error While Retriving Record getClassModelMetadata()",DBDelegate.class,ex);
              throw new EHRuntimeException("dbconfig.fetch.error");
        }
        return map;
    }

     /**
      * Scans the UI field entries for one whose name equals fieldName and whose required value
      * reads "true" in any case. A matching entry with another value does not end the scan, and a
      * null uimodel or an empty list gives false.
      */
     public static boolean checkFieldMandatory(Uimodel uimodel, String fieldName){

       boolean isMandatory = false;
       
       if(uimodel != null && uimodel.getUifieldnameCount() > 0){
         for(int j = 0; j < uimodel.getUifieldnameCount(); j++){

           if(uimodel.getUifieldname() != null && uimodel.getUifieldname(j).getName().equals(fieldName)){
             String mandatory = uimodel.getUifieldname(j).getRequired().toString();

             if (mandatory != null && (mandatory.equalsIgnoreCase("true"))){
               isMandatory = true;
               break;
             }
           }
         }
       }
       return isMandatory;
     }

     public static List <LanguageMaster> getLanguageList(){
       return new LanguageMaster().retrieve();
     }

     /**
      * languageCd must have at least five characters; characters 0–1 are the language code and 3–4
      * the country code, with the character in between ignored. For "en_US" this queries language
      * "en" and country "US". Only the first match is returned, or null when nothing matches.
      */
     public static LanguageMaster getLanguageByCntryCdLngCd(String languageCd) {
       LanguageMaster languageMaster = null;
       languageMaster = new LanguageMaster();
       languageMaster.setLanguageCd(languageCd.substring(0, 2));
       languageMaster.setCountryCd(languageCd.substring(3,5));

       List<LanguageMaster> lst = languageMaster.retrieve();

       if (lst.size() > 0) {
         return lst.get(0);
       }
       else {
         return null;
       }
     }

     /**
      * Returns null when no language matches, so callers must handle a missing id.
      */
     public static Long getLanguageId(String languageCd) {
       LanguageMaster languageMaster = null;

       languageMaster = getLanguageByCntryCdLngCd(languageCd);

       if (!StringUtils.isNull(languageMaster)){
         return languageMaster.getLanguageId();
       }
       else {
         return null;
       }
     }

     /**
      * Index 0 is always a blank placeholder. Each model whose category equals configType follows,
      * with its display name resolved for the request, so a null or empty configType yields only
      * the placeholder.
      */
     public static List<ModelBean> getModelListDropDown(String configType, HttpServletRequest request) {
       List<ModelBean> modelList = null;
       ModelBean modelBean = null;
       Uimodel[] uifileArray = null;
       Uimodel uimodel = null;

       try {
         modelList = new ArrayList<ModelBean>();
         uifileArray = ModelConfigFileLoader.getInstance().getAllModel();
         modelBean = new ModelBean();
         modelBean.setModelName("");
         modelBean.setModelClassName("");
         modelList.add(modelBean);

         for (int i = 0; i < uifileArray.length; i++) {
           uimodel = uifileArray[i];

           if (!StringUtils.isNull(configType) && configType.equals(uimodel.getCategory())) {
             modelBean = new ModelBean();
             modelBean.setModelName(DbConfigPropertyUtil.getDisplayModel(request, uimodel.getClassName(), uimodel.getName()));
             modelBean.setModelClassName(uimodel.getClassName());
             modelList.add(modelBean);
           }
         }
       } catch (Exception ex) {
         Logger.error("Error While Retriving Record getModelListDropDown()", DBDelegate.class, ex);
         throw new EHRuntimeException("dbconfig.fetch.error");
       }
       return modelList;
     }

     /**
      * As with the model list, a blank entry comes first, and each language id is turned into text
      * by string concatenation.
      */
     public static List<LanguageTO> getLanguageListDropDown() {
       List<LanguageTO> languageList = null;
       List<LanguageMaster> languageMasterList = null;
       LanguageMaster languageMaster = null;
       LanguageTO languageTO = null;

       try {
         languageList = new ArrayList<LanguageTO>();
         languageTO = new LanguageTO();
         languageTO.setLanguageId("");
         languageTO.setDescription("");
         languageList.add(languageTO);
         languageMasterList = getLanguageList();

         for (int i = 0; i < languageMasterList.size(); i++) {
           languageMaster = languageMasterList.get(i);
           languageTO = new LanguageTO();
           languageTO.setLanguageId(languageMaster.getLanguageId() + "");
           languageTO.setDescription(languageMaster.getDescription());
           languageList.add(languageTO);
         }
       } catch (Exception ex) {
         Logger.error("Error While Retriving Record getLanguageListDropDown()", DBDelegate.class, ex);
         throw new EHRuntimeException("dbconfig.fetch.error");
       }
       return languageList;
     }

     /**
      * Filters on type, language and domain and orders by id. A null languageId or domainId throws
      * NullPointerException in longValue, which is wrapped with the cause kept.
      */
     public static List<ComplianceConfiguration> getConfigurationProperties(String configType, Long languageId, Long domainId) {
       List<ComplianceConfiguration> complianceConfiguration = null;
       ComplianceConfiguration configObject = null;
       try {
         configObject = new ComplianceConfiguration();
         configObject.setConfigType(configType);
         configObject.setLanguageId(languageId.longValue());
         configObject.setDomainId(domainId.longValue());
         complianceConfiguration = configObject.retrieveOrderBy(" order by id ");
       }catch (Exception ex) {
         Logger.error("Error While Retriving Compliance Configuration Records in getConfigurationProperties(String configType)",
                      DBDelegate.class, ex);
         throw new EHRuntimeException("dbconfig.fetch.error", ex);
       }
       return complianceConfiguration;
     }

     /**
      * Collects the distinct config types from searchData in first-seen order. The result is null,
      * not empty, when no rows exist, and the contains check makes the loop quadratic in the row
      * count.
      */
     public static List<String> getConfigurationTypes(Long languageId, Long domainId) {
       ComplianceConfiguration configObject=null;
       List<ComplianceConfiguration> complianceConfiguration = null;
       List<String> complianceConfigTypes = null;

       try{
         configObject = new ComplianceConfiguration();
         complianceConfiguration = configObject.searchData();
         configObject = null;

         if (complianceConfiguration != null && complianceConfiguration.size() > 0 ){
           complianceConfigTypes = new ArrayList<String>();
           for (int i = 0; i < complianceConfiguration.size(); i++) {
             configObject = complianceConfiguration.get(i);
             if (!complianceConfigTypes.contains(configObject.getConfigType())){
               complianceConfigTypes.add(configObject.getConfigType());
             }
           }
         }
       }catch (Exception ex) {
         Logger.error("Error While Retriving Compliance Configuration Types getConfigurationTypes()",
                      DBDelegate.class, ex);
         throw new EHRuntimeException("dbconfig.fetch.error", ex);
       }
       return complianceConfigTypes;
     }

     /**
      * Every row of this config type for the given language and domain is deleted, and then one row
      * per name is inserted in the same session. propValues must be at least as long as propNames.
      * A failed insert is logged and rethrown, so the transaction is not committed.
      */
     public static void saveConfigProperties(String configType,String[] propNames,String[] propValues, Long languageId, Long domainId){
       ComplianceConfiguration configObject = null;
       ComplianceConfiguration configObject1 = null;
       Session session = null;

       try{
         configObject = new ComplianceConfiguration();
         // A second instance is kept because configObject is replaced on every loop pass, while
         // the delete statement's model name and the rollback need a fixed object.
         configObject1 = new ComplianceConfiguration();
         session = configObject.beginTransaction();
         // quotes are doubled so the value cannot break out of the SQL literal
         String safeConfigType = configType == null ? null : configType.replace("'", "''");
         // Language and domain are bound as named parameters, while config_type is built into the
         // string after the quote doubling above.
         session.createQuery("delete from "+configObject1.getModelName()+" where config_type = '"+safeConfigType+"' and languageId = :languageId and domainId = :domainId")
                .setParameter("languageId", languageId).setParameter("domainId", domainId).executeUpdate();

         for(int i=0;i<propNames.length;i++){
           try{
             configObject = new ComplianceConfiguration();
             configObject.setPropName(propNames[i]);
             configObject.setPropValue(propValues[i]);
             configObject.setConfigType(configType);
             configObject.setLanguageId(languageId);
             configObject.setDomainId(domainId);
             configObject.insertData(session);
           } catch (Exception ex) {
             Logger.error("Error While Saving Property saveConfigProperties()",DBDelegate.class, ex);
             // Rethrowing sends control to the outer catch, which rolls back the session, so the
             // earlier delete is undone too.
             throw ex;
           }
         }
         // The commit goes through the last inserted instance, or the first instance when
         // propNames is empty, which then commits the delete alone.
         configObject.endTransaction(session, true);
       }catch (Exception ex) {
         Logger.error("Error While Saving Compliance Configuration Types getConfigurationTypes()",DBDelegate.class,ex);
         if (session != null)
           configObject1.endTransaction(session, false);
         System.out.println(ex);
         throw new EHRuntimeException("dbconfig.fetch.error", ex);
       }
     }

    /**
     * Joins the array with sep and no trailing separator; {"hotelId","roomId"} with '#' gives
     * "hotelId#roomId", and a null array gives "".
     */
    private static String getStringByStr(String[] strField, char sep) {
    	
    	StringBuffer sf = new StringBuffer("");
    	
    	int len = strField == null ? 0 : strField.length;
    	
    	for(int i=0; i < len;i++){
    		
    		sf.append(strField[i]);
    	
    		if (i != len - 1) 
    			sf.append(sep);
    	}
    	
    	return sf.toString();
    }
    /**
     * Builds an SQL WHERE clause from the same '#' format. "42" gives "WHERE id = 42", and "3#7"
     * with "hotelId#roomId" gives "WHERE hotelId = 3 AND roomId = 7". Every value must parse as a
     * long and every key name must pass toIdentifier, or an exception is thrown.
     */
    public static String buildWhereCondition(String modelId, String primaryKeyName) {

	 	StringBuffer sB = new StringBuffer("WHERE ");
    	
    	if(StringUtils.isNull(modelId) || !(modelId.contains("#")))
    		sB.append("id = ").append(toNumericLiteral(modelId));
    	else{
    	 	String[] arrValue = modelId.split("#");
    	 	String[] arrCom = primaryKeyName.split("#");
    	 	
    	 	// The loop follows the number of key names, so values beyond that count are ignored,
    	 	// and fewer values throw ArrayIndexOutOfBoundsException.
    	 	int len = arrCom == null ? 0 : arrCom.length;
    	 	
    	 	for(int i =0; i < len;i++){
    	 		
    	 		sB.append(toIdentifier(arrCom[i])).append(" = ").append(toNumericLiteral(arrValue[i]));
    		
    			if (i != len - 1) 
    				sB.append(" AND ");
    		}
    	}
    	return sB.toString();
    }

    /**
     * Parsing and re-printing the value means only a plain long reaches the clause, e.g. "007"
     * becomes "7". Non-numeric text throws NumberFormatException, and a value that
     * StringUtils.isNull reports is returned unchanged.
     */
    private static String toNumericLiteral(String value) {
    	if (StringUtils.isNull(value)) {
    		return value;
    	}
    	return String.valueOf(Long.parseLong(value));
    }

    /**
     * Accepts only names made of Java identifier characters, so "hotel_id" passes while "a b" or
     * "id=1" throws IllegalArgumentException.
     */
    private static String toIdentifier(String name) {
    	if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
    		throw new IllegalArgumentException("Invalid key name: " + name);
    	}
    	for (int i = 1; i < name.length(); i++) {
    		if (!Character.isJavaIdentifierPart(name.charAt(i))) {
    			throw new IllegalArgumentException("Invalid key name: " + name);
    		}
    	}
    	return name;
    }
    
    
    /**
     * Uses the same '#' pairing as buildWhereCondition, but produces Hibernate criteria with Long
     * values. A parse failure, including a null modelId, is logged and thrown as an
     * EHRuntimeException.
     */
    public static Collection<Criterion> buildCriteriaCollection(String modelClassName, String modelId, String compositkeyname) {
	   Collection<Criterion> coll = new ArrayList<Criterion>();
	   
	   try{
		     if(StringUtils.isNull(modelId) || !(modelId.contains("#")))
		     coll.add(Restrictions.eq("id", new Long(modelId)));
		    else {
		     String[] arrValue = modelId.split("#");
		     String[] arrCom = compositkeyname.split("#");
		     
		     int len = arrCom == null ? 0 : arrCom.length;
		     // Key names and values are paired by position, so a modelId with fewer parts than
		     // compositkeyname throws, and that error is wrapped as a fetch error.
		     for(int i =0; i < len;i++){
		    	 coll.add(Restrictions.eq( arrCom[i], new Long(arrValue[i])));
		     }
		 }
	   }catch(Exception e){
		   Logger.error(e.getMessage(), modelClassName);
		   throw new EHRuntimeException("dbconfig.fetch.error", e);
	   }
    	return coll;
    }
    
    /**
     * Passes the map to EntityManager.createPoJo with an empty criteria collection; ispoJo is
     * forwarded unchanged.
     */
    public Object createPoJo(String modelClassName, Map fieldValueMap,boolean ispoJo) {
        EntityManager entityManager = null;
        Collection collection = new ArrayList();
        entityManager = new EntityManager(modelClassName,collection,15);
    	return entityManager.createPoJo(fieldValueMap, ispoJo);
    }
    
    /**
     * Same as the overload above, except the caller's criteria configure the EntityManager.
     */
    public Object createPoJo(String modelClassName, Map fieldValueMap,boolean ispoJo, Collection<Criterion> colCriterion) {
        EntityManager entityManager = null;
        entityManager = new EntityManager(modelClassName,colCriterion,15);
    	return entityManager.createPoJo(fieldValueMap, ispoJo);
    }

}
