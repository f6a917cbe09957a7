/*
 * Turns search input into criteria objects and tests artifacts against them. One builder reads a
 * request parameter map and stores its result per session and artefact name. Two others build
 * criteria from filter beans. Every criterion is a field name, a numeric search type and a value.
 * The matcher reads these back as rows, fetches the artifact's value and compares it through
 * getIndex. The type codes are shared by all builders and the matcher: 0 equal, 2 like, 3 in, 4
 * and 5 exclusive lower and upper bounds, 6 and 7 inclusive lower and upper bounds, 8 not equal.
 */
package com.obrerex.magma.server.util;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.BaseArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.util.DateUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.SearchCriteriaHelper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.dashboard.search.Filtercriteria;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchUtils {
	
	/**
	 * Key prefixes in the map builder: "from_" gives type 6, "from:" gives 4, "to_" gives 7 and
	 * "to:" gives 5; the prefix is stripped to get the property name.
	 */
	private static final String FROM_STR = "from_" ;
	private static final String FROM_ = "from:" ;
	private static final String TO_ = "to:" ;
	private static final String TO_STR = "to_" ;

	/**
	 * A key with this prefix gives type 8 and is stripped; such keys are never treated as LIKE or
	 * IN, whatever their value holds.
	 */
	private static final String Not_Equals = "notequalto_" ;	
	private static final char WILD_CHAR = '*';
	/**
	 * Separates the values of an IN search in a map value, e.g. "a::b" gives two values.
	 */
	public static final String MULTI_VALUES_DELIMITER = "::";
	/**
	 * Compared with filter-bean property types and ClassField types to decide when text is parsed
	 * as a date.
	 */
	private static final String DATE_TYPE = Date.class.getName();

	/**
	 * Throws when the session id or artefact name is null. Otherwise whatever criteria were built
	 * are stored through ArtifactUtils.setSearchCriteria, and a null "fieldvalues" entry stores
	 * null.
	 */
	public static void updateSearchCriteria(Map param)
	{
		String artefactName = (String) param.get("artefactname");			//Artifact Name		
		String expModel = (String) param.get("ecoexpmodel");				// Model		
		String className = (String) param.get("classname");					// Class Name		
		String sessionId = (String) param.get("ecosid");					// Session Id		
		Map fieldValues = (Map) param.get("fieldvalues");						// Field values		
		
		
	   	if(StringUtils.isNull(sessionId) || StringUtils.isNull(artefactName)){
	   		throw new EHRuntimeException("Session id or Artefact name can not be null");
	   	}

	   	ArtefictSearchCriteria searchCriteria = null;
    	if(fieldValues != null && fieldValues.size() >= 0){
    		searchCriteria = buildSearchCriteria(artefactName, expModel, fieldValues, className);
    	}		
    	
    	if(searchCriteria != null){
    		// The class name is set on the result, so the stored criteria carry the class they
    		// were built for.
    		searchCriteria.setClassName(className);
    	}
    	ArtifactUtils.setSearchCriteria(sessionId, artefactName, searchCriteria);		
	}

	/*** builds artifact search criteria from the given filter beans
	 * @param filtercriteria
	 * @return
	 */
	public static ArtefictSearchCriteria buildSearchCriteria( String  artefactType, String ecographyType, Filtercriteria filtercriteria)
     {
    	// Each non-null filter bean adds at most one criterion; beans with a null operator or an
    	// operator not listed below add nothing.
    	ArtefictSearchCriteria searchCriteria = new ArtefictSearchCriteria();
    	
    	String propertyname=null;
    	String operator=null;
    	Object comparatorvalue=null;

        for(int i =0; i < filtercriteria.getFilterbeanCount(); i++)
        {
        	if(filtercriteria.getFilterbean(i) != null)
        	{
	        	propertyname= filtercriteria.getFilterbean(i).getPropertyname();
	        	operator=filtercriteria.getFilterbean(i).getOperator();
	        	
	        	if(filtercriteria.getFilterbean(i).getPropertytype() != null
	        			&& filtercriteria.getFilterbean(i).getPropertytype().equals(DATE_TYPE) )
	        	{
	        		// Date values containing a colon are parsed with time of day, others as date
	        		// only.
	        		if(filtercriteria.getFilterbean(i).getComparatorvalue() != null 
	        				&& filtercriteria.getFilterbean(i).getComparatorvalue().indexOf(':') != -1)
	        		{
	        			comparatorvalue= DateUtils.getDate(filtercriteria.getFilterbean(i).getComparatorvalue(),"MM/dd/yyyy HH:mm:ss");
	        		}
	        		else
	        		{
	        			comparatorvalue= DateUtils.getDate(filtercriteria.getFilterbean(i).getComparatorvalue(),"MM/dd/yyyy");
	        		}
	        		
	        	}
	        	else
	        	{
	        		comparatorvalue= filtercriteria.getFilterbean(i).getComparatorvalue();
	        	}	        	
	        	
	        	// search types: 0 equal, 2 like, 3 in range, 4 from (exclusive), 5 to (exclusive), 6 from, 7 to, 8 not equal
	        	if(operator == null)
	        	{
	        		// no operator, so no criterion
	        	}else if(operator.equals("EQUALS") )
	        	{
	        		searchCriteria.addCritirea(propertyname,0, comparatorvalue); 
	        	}else if(operator.equals("LIKE"))
	        	{
	        		if(comparatorvalue instanceof String && comparatorvalue != null){
	        			// LIKE text without '*' is wrapped, e.g. "con" becomes "*con*", so the
	        			// matcher treats it as a substring; text that already has '*' is kept as
	        			// given.
	        			if (((String)comparatorvalue).indexOf(WILD_CHAR)==-1) //if no wildchar then APPEND								
										comparatorvalue= WILD_CHAR+(String)comparatorvalue+WILD_CHAR;
	        		}	        		
	        		searchCriteria.addCritirea(propertyname,2, comparatorvalue);
	        	}else if(operator.equals("GREATER_THAN_EQUALS"))
	        	{
	        		searchCriteria.addCritirea(propertyname,6, comparatorvalue);
	        	}else if(operator.equals("GREATER_THAN"))
	        	{
	        		searchCriteria.addCritirea(propertyname,4, comparatorvalue);
	        	}
	        	else if(operator.equals("LESSER_THAN"))
	        	{
	        		searchCriteria.addCritirea(propertyname,5, comparatorvalue);
	        	}else if(operator.equals("LESSER_THAN_EQUALS"))
	        	{
	        		searchCriteria.addCritirea(propertyname,7, comparatorvalue);
	        	}else if(operator.equals("NOT_EQUALS"))
	        	{
	        		searchCriteria.addCritirea(propertyname,8, comparatorvalue);
	        	}else if(operator.equals("IN"))
	        	{
	        		// IN stores the array from StringUtils.split; the matcher compares its
	        		// elements one by one.
	        		searchCriteria.addCritirea(propertyname,3, StringUtils.split(comparatorvalue.toString()));
	        	}	        	
			}        	
        }
         return searchCriteria;
	}	

	/*** builds search criteria from the given filter beans
	 * @param filtercriteria
	 * @return
	 */
	public static SearchCriteria buildSearchCriteria(Filtercriteria filtercriteria)
	{
		// Returns null for null input and also as soon as any bean is null, dropping criteria
		// already built. Non-date values go through String.valueOf, so a null value becomes the
		// text "null" and is not skipped by the null check below.
		if(filtercriteria == null) return null;
    	SearchCriteria searchCriteria = new SearchCriteria();
    	
    	String propertyname=null;
    	String operator=null;
    	Object comparatorvalue=null;

        for(int i =0; i < filtercriteria.getFilterbeanCount(); i++)
        {
        	if(filtercriteria.getFilterbean(i) == null) return null;
        	
        	propertyname= filtercriteria.getFilterbean(i).getPropertyname();
	        operator=filtercriteria.getFilterbean(i).getOperator();

	        if(filtercriteria.getFilterbean(i).getPropertytype() != null
        			&& filtercriteria.getFilterbean(i).getPropertytype().equals(DATE_TYPE) )
        	{
	        	if(filtercriteria.getFilterbean(i).getComparatorvalue() != null 
        				&& filtercriteria.getFilterbean(i).getComparatorvalue().indexOf(':') != -1)
        		{
	        		comparatorvalue= DateUtils.getDate(filtercriteria.getFilterbean(i).getComparatorvalue(),"MM/dd/yyyy HH:mm:ss");
        		}
	        	else 
        		{
	        		comparatorvalue= DateUtils.getDate(filtercriteria.getFilterbean(i).getComparatorvalue(),"MM/dd/yyyy");
        		}        		
        	}
        	else
        	{
        		comparatorvalue= String.valueOf(filtercriteria.getFilterbean(i).getComparatorvalue());
        	}	        	

	        if(operator == null || comparatorvalue == null || propertyname == null)
	        {
	        	// skip the search criteria
	        }else if(operator.equals("EQUALS"))
	        {
	        	searchCriteria.addCritirea(propertyname,0, comparatorvalue); 
	        }else if(operator.equals("LIKE"))
	        {
	        	// Here '*' is replaced by '%', e.g. "con*" becomes "con%"; text without '*' is
	        	// passed unchanged, unlike the other filter-bean builder, which wraps it.
	        	if (comparatorvalue instanceof String &&  ((String)comparatorvalue).indexOf(WILD_CHAR) != -1)
	        	{
	        		comparatorvalue = ((String)comparatorvalue).replace(WILD_CHAR,'%');
	        	}
	        	searchCriteria.addCritirea(propertyname,2, comparatorvalue);
	        }else if(operator.equals("GREATER_THAN_EQUALS"))
	        {
	        	searchCriteria.addCritirea(propertyname,6, comparatorvalue);
	        }else if(operator.equals("GREATER_THAN"))
	        {
	        	searchCriteria.addCritirea(propertyname,4, comparatorvalue);
	        }
	        else if(operator.equals("LESSER_THAN"))
	        {
	        	searchCriteria.addCritirea(propertyname,5, comparatorvalue);
	        }else if(operator.equals("LESSER_THAN_EQUALS"))
	        {
	        	searchCriteria.addCritirea(propertyname,7, comparatorvalue);
	        }else if(operator.equals("NOT_EQUALS"))
	        {
	        	searchCriteria.addCritirea(propertyname,8, StringUtils.split(comparatorvalue.toString()));
	        
	        }else if(operator.equals("IN"))
	        {
	        	searchCriteria.addCritirea(propertyname,3, StringUtils.split(comparatorvalue.toString()));
	        }	        	
        	
        }
         return searchCriteria;
	}
	
	/**
	 * Linear search for the field's declared type; gives null when the array or name is null or no
	 * field matches.
	 */
	private static final Class getType(ClassField[] classFields, String name){
		int len = (classFields == null) ? 0 : classFields.length;
		for(int i=0; i< len; i++){
			if(name !=null 
					&& (name.equals(classFields[i].getName())))
				return classFields[i].getType();				
		}
		return null;
	}

	/**
	 * Map values are cast to String, so every value must be text. The property type comes from the
	 * attribute definitions of a new instance of className, falls back to String, and getValue
	 * converts each value to that type.
	 */
	private static ArtefictSearchCriteria buildSearchCriteria(String artefactName, String expModel, Map fields, String className)
	{
    	ArtefictSearchCriteria searchCriteria = new ArtefictSearchCriteria();
    	String propertyname=null;
    	Object comparatorvalue=null;
    	int searchType = -1; 

    	Object instance = ReflectionUtilsWrapper.getInstance().getInstance(className);
	   	ClassField fs[] = ArtifactUtils.getAttributeDefinitions((IArtifact)instance,expModel, artefactName);
    	
	   	Iterator it=  fields.entrySet().iterator();
	   	while(it.hasNext()){
	   		Map.Entry entry = (Map.Entry)it.next();
	   		String field = (String)entry.getKey();
        	propertyname= field;
        	comparatorvalue= (String) entry.getValue();
        	Object comparatorObjValue = entry.getValue();
        	// the key prefix or the value decides the search type
        	if(field.startsWith(FROM_STR)){
        		propertyname  = field.substring(FROM_STR.length());
        		searchType = 6;
        	} else if(field.startsWith(FROM_)){
        		propertyname  = field.substring(FROM_.length());
        		searchType = 4;
        	} else if(field.startsWith(TO_STR)){
        		propertyname  = field.substring(TO_STR.length());
        		searchType = 7;
        	} else if(field.startsWith(TO_)){
        		propertyname  = field.substring(TO_.length());
        		searchType = 5;
        	} else if(!field.startsWith(Not_Equals) && (((String)comparatorvalue)).indexOf(WILD_CHAR) >=0 ){
	        	searchType = 2;		        	
	        }else if(!field.startsWith(Not_Equals) && (((String)comparatorvalue)).indexOf(MULTI_VALUES_DELIMITER) > 0)
	        {
	        	searchType = 3;		        		
	        }else if(field.startsWith(Not_Equals))
	        {
	        	propertyname  = field.substring(Not_Equals.length());
	        	searchType = 8;
	        }else{
	      		searchType = 0;			      
	        }
			 	        
        	// Looked up by the stripped name, so "to_price" uses the type of "price".
        	Class comparatorType = getType(fs, propertyname);
			if(comparatorType == null){
				comparatorType = String.class;
			}
			Object objValue = null;
			if(searchType == 3){
				// splits the multiple values
				String[] compVals  = StringUtils.split(comparatorObjValue.toString(), MULTI_VALUES_DELIMITER);				
				int len = (compVals == null) ? 0 : compVals.length;

				// The array is created with the element type of the field, and each piece is
				// converted by getValue. For example, "1::2" yields two converted elements.
				Object objVals[] = ReflectionUtils.createArray(comparatorType, len);
				for(int i =0; i < len; i++){
					objVals[i] =   getValue(comparatorType, compVals[i]);						
				}
				objValue = objVals;
			}else {
				objValue = getValue(comparatorType, comparatorObjValue);			
			}
        	searchCriteria.addCritirea(propertyname,searchType, objValue);
	   	}
		return searchCriteria;
	}



	/**
	 * Dates containing a colon use the pattern with time, and other dates use DateUtils'
	 * single-argument parse. Other types are built from the text by
	 * ReflectionUtils.getPrimitiveObject, and a null value is converted from an empty string.
	 */
	private static Object getValue(Class comparatorType, Object comparatorObjValue) {
		Object objValue;
		if(comparatorObjValue != null){
			if(comparatorType != null ){
				if( DATE_TYPE.equalsIgnoreCase(comparatorType.getName())){
					if(comparatorObjValue.toString().indexOf(":") != -1){
						objValue = DateUtils.getDate(comparatorObjValue.toString().trim(), "MM/dd/yyyy HH:mm:ss");
					}else{
					objValue = DateUtils.getDate(comparatorObjValue.toString().trim());
					}
				}else{
					objValue = ReflectionUtils.getPrimitiveObject(comparatorType, comparatorObjValue.toString());
				}
			}
			else{
				objValue = ReflectionUtils.getPrimitiveObject(comparatorType, comparatorObjValue.toString());
			}				
		}else {
			objValue = ReflectionUtils.getPrimitiveObject(comparatorType, "".toString());
		}
		return objValue;
	}		
	
	public static boolean matchesSearchCriteria(ArtefictSearchCriteria searchCriteria, IArtifact artifact){
		// Uses all-must-match mode.
		return matchesSearchCriteria(searchCriteria, artifact, false);
	}


	/**
	 * When results is false, every criteria helper must match. When it is true, any single match
	 * is enough. A null artifact, null criteria or an empty list returns true in all-must-match
	 * mode and false in any-match mode.
	 */
	public static boolean matchesSearchCriteria(ArtefictSearchCriteria searchCriteria,	IArtifact artifact, boolean results) {
		if(artifact == null || searchCriteria == null)return !results;

		SearchCriteriaHelper sc[] = searchCriteria.getSearchCritera();
		int len = (sc == null) ? 0 : sc.length;
		boolean found  = false;

		for(int i =0; i < len; i++){
			found = matchesSearchCriteria(sc[i], artifact);
			if(!results && !found){
				return false; 
			}else if(results && found){
				return true; 
			}
		}
		return !results;
	}


	/**
	 * Returns filter.compareTo(actual), so a positive result means the actual value is below the
	 * filter value. If the classes differ, the filter value is rebuilt from its text in the actual
	 * value's class. Strings compare trimmed and case-insensitively. It returns -1 when either
	 * side is not Comparable, including null.
	 */
	private static int getIndex(Object val1, Object val2)
	{
		// val1 = filter value, val2 = actual value
		int compare =  -1;
		
		if ((val1 instanceof Comparable) && (val2 instanceof Comparable))
		{
			// Converting only the filter side keeps the artifact's value unchanged, so it decides
			// the class used for comparison.
			if(val2 != null && !val2.getClass().equals(val1.getClass()))
			{
				val1 = ReflectionUtils.getPrimitiveObject(val2.getClass(), val1.toString());
			}
			
			if (val1 instanceof String)
			{
				if (val1 != null && val2 != null)
				{
					compare = ((String)val1).trim().toLowerCase().compareTo(((String)val2).trim().toLowerCase());
				}
				else
				{
					compare = -1;
				}
			}
			else
			{
				compare = ((Comparable)val1).compareTo(val2);
			}		
		}
		return compare;
	}
	

	/**
	 * Every condition of one helper must pass, and any exception counts as no match. A field that
	 * is a private field of the artifact is read through its getter; other names are looked up as
	 * BaseArtifact attributes.
	 */
	private static boolean matchesSearchCriteria(SearchCriteriaHelper sc, IArtifact artifact) {
		Object data[][] = sc.getSearchConditions();
		int len = (data == null) ? 0 : data.length;
		
		int searchCriteriaType =  -1;
		Object comparatorValue = null;
		Object comparatorVal = null;
		Object actualValue = null;
		int compare =  -1;
		String field = null;
		
		List fieldNames = Arrays.asList(ReflectionUtilities.getPrivateFieldNames(artifact));
		
		for(int i =0; i < len; i++){
			compare =  -1;
			
			try{			
				searchCriteriaType = ((Integer)data[i][1]).intValue();
				field = (String)data[i][0];
				comparatorValue  = data[i][2];

				if(fieldNames.contains(field)){
					actualValue  = ReflectionUtils.executeGetterMethod(artifact, field);
				} else {
					actualValue  = ((BaseArtifact)artifact).getAttributeValue(field);
				}
				
				
				// For IN, the loop stops at the first element that compares equal, leaving compare
				// at 0.
				if(comparatorValue instanceof Object[] && searchCriteriaType == 3)
				{
					Object[] comparators = (Object[])comparatorValue;
					for (Object obj: comparators)
					{
						comparatorVal = obj;
						compare = getIndex(comparatorVal, actualValue);
						if(compare == 0)
						{
							// compare == 0 when a match is found
							break;
						}
					}
				}
				else
				{
					compare = getIndex(comparatorValue, actualValue);
				}
				
				// Example: filter 10 and actual 5 give compare > 0, so type 6 (at least 10) fails
				// and type 7 (at most 10) passes.
				switch(searchCriteriaType){
					case 6:
						if(compare > 0){
							return false;
						}
						break;
					case 4:
						// An exclusive lower bound also rejects equality: actual 10 against filter
						// 10 gives 0 and fails.
						if(compare >= 0){
							return false;
							}
						break;
					case 7:
						if(compare < 0){
							return false;
							}
						break;
					case 5:
						// An exclusive upper bound rejects compare 0 as well as a negative
						// compare.
						if(compare <= 0){
							return false;
							}
						break;
					case 8:
						if(compare == 0){
							return false;
						}
						break;
					case 0:
					case 3:
						if(compare != 0){
							return false;
							}
						break;
					case 2:
							// LIKE lowercases both sides before StringUtils.matchPattern, so the
							// match ignores case; a null actual value never matches.
							if(actualValue == null){
								return false;
							} else {
								String rxp = comparatorValue.toString().toLowerCase();
								String tmp = actualValue.toString().toLowerCase();
								if(!StringUtils.matchPattern(tmp, rxp)){
									return false;
								}
							}
							break;
						// Any other code, including the initial -1, counts as no match.
						default:
							return false;
				}
			}catch(Exception e){
				return false;		
			}
		}
		return true;
	}
	
	public static void main(String[] args)
	{
		System.out.println(StringUtils.matchPattern("concrente", "con*"));
	}
}
