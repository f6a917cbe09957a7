package com.dalrario.stas.rubberband.services;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.security.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

public final class RBHelper {
	public static final String DELETE = "delete";
	public static final String ADD = "add";
	public static final String UPDATE = "update";
	/**
	 * These values are written straight into listType query filters, so they must equal the stored
	 * listType text.
	 */
	public static final String MODULE_LIST = "moduleList";
	public static final String USER_LIST = "userList";
	public static final String SYSTEM_LIST = "systemList";

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * The method is used to get the List of Rubberband objects that are created in single module<br/>
	 * Steps performed: <br/>
	 * <li>Create a new instance of Rubberband</li> <li>Along with moduleId, listTye create a set of
	 * Criterion's that are required to fetch the records from Rubberband table.</li> <li>Fetch the
	 * records from Rubberband table as list of objects</li> <li>Return List back</li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param domainId
	 * @param languageId
	 * @param moduleId
	 * @return List
	 * 
	 */
	public static final List getAllRubberbandsbyModule(Long domainId, Long languageId, Long moduleId) {
		Rubberband rbData = null;
		RubberbandCategory rbParentData = null;
		List retdata = null;
		List parentDat = null;
		// Prepare list of criterion's
		// Along with moduleId, listTye create a set of criterion's that are required to fetch
		// the top-level records from RubberbandCategory table.
		rbParentData = new RubberbandCategory();
		SimpleExpression criterion = Restrictions.eq("moduleId", moduleId);
		SimpleExpression criterionDomain = Restrictions.eq("domainId", domainId);
		SimpleExpression criterionLanguage = Restrictions.eq("languageId", languageId);
		// Only categories without a parent are returned, so nested categories are left out of this
		// list.
		Criterion criterionExpressionIsNull = Restrictions.isNull("parentCategoryId");
		SimpleExpression criterionListType = Restrictions.eq("listType", MODULE_LIST);
		List dataList = new ArrayList();
		dataList.add(criterion);
		dataList.add(criterionDomain);
		dataList.add(criterionLanguage);
		dataList.add(criterionListType);
		dataList.add(criterionExpressionIsNull);
		// Fetch the records without category from Rubberband table as list of objects
		// Return List back
		rbData = new Rubberband();
		// Only regions without a category are fetched, so regions that sit inside a category are
		// not listed here.
		Criterion rbexpressionIsNull = Restrictions.isNull("rubberbandCategory");
		List<Criterion> parentDataList = new ArrayList<Criterion>();
		parentDataList.add(criterion);
		parentDataList.add(criterionDomain);
		parentDataList.add(criterionLanguage);
		parentDataList.add(rbexpressionIsNull);
		parentDataList.add(criterionListType);
		retdata = rbData.retrieve(parentDataList);
		// The result lists categories first, then uncategorised regions; addAll extends the list
		// returned by retrieve, so that list must be modifiable.
		parentDat = rbParentData.retrieve(dataList);
		// merge two list
		parentDat.addAll(retdata);

		return parentDat;

	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method is used to create two lists of List Type User List, one with the top-level
	 * categories and other with the Rubberbands without category.<br/>
	 * Steps performed: <br/>
	 * <li>Along with userId, listTye create a set of criterion's that are required to fetch the
	 * records.</li> <li>Fetch the top-level records from RubberbandCategory table ----- This is the
	 * first list.</li> <li>Fetch the records without category from Rubberband table ----- This is
	 * Second List</li> Merge both list and return back</dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param userId
	 * @param domainId
	 * @param languageId
	 * @param moduleId
	 * @param uniqueUserId
	 * @return List
	 */
	public static final List getAllRubberbandsByUser(Long userId, Long domainId, Long languageId, Long moduleId, String uniqueUserId) {
		Rubberband rbData = null;
		// Prepare list of criterion's
		// Along with userId, listTye create a set of criterion's are required to fetch
		// the records from RubberbandCategory and Rubberband tables.
		RubberbandCategory rbParentData = new RubberbandCategory();
		SimpleExpression criterionDomain = Restrictions.eq("domainId", domainId);
		SimpleExpression criterionModuleId = Restrictions.eq("moduleId", moduleId);
		SimpleExpression criterionLanguage = Restrictions.eq("languageId", languageId);
		Criterion criterionExpressionIsNull = Restrictions.isNull("parentCategoryId");
		// Both lists share the same domain, language, module, user and listType filters; only the
		// category list tests parentCategoryId, and only the region list tests rubberbandCategory.
		SimpleExpression criterionListType = Restrictions.eq("listType", USER_LIST);
		List dataList = new ArrayList();
		List dataList1 = new ArrayList();
		dataList.add(criterionDomain);
		dataList.add(criterionLanguage);
		dataList.add(criterionListType);
		dataList.add(criterionExpressionIsNull);
		dataList1.add(criterionDomain);
		dataList1.add(criterionLanguage);
		SimpleExpression crterionUserId;
		
		//If unique userId is present then build the Category filter based on unique user Id
		if(uniqueUserId != null && !"null".equalsIgnoreCase(uniqueUserId)) {
			crterionUserId = Restrictions.eq("userId", -1l);
			SimpleExpression criterionUserUniqueId = Restrictions.eq("userUniqueId", uniqueUserId);
			dataList.add(criterionModuleId);
			dataList.add(crterionUserId);
			dataList.add(criterionUserUniqueId);
			
			dataList1.add(criterionModuleId);
			dataList1.add(crterionUserId);
			dataList1.add(criterionUserUniqueId);
		}else {
			crterionUserId = Restrictions.eq("userId", userId);
			dataList1.add(crterionUserId);
			dataList.add(crterionUserId);
			dataList.add(criterionModuleId);
			dataList1.add(criterionModuleId);
		}
		// Fetch the records from Rubberband table as list of objects ----- This is the second list.
		// Fetch the records from RubberbandCategory table ----- This is the first list
		// Merge both list and render back
		rbData = new Rubberband();
		Criterion rbexpressionIsNull = Restrictions.isNull("rubberbandCategory");

		dataList1.add(rbexpressionIsNull);
		dataList1.add(criterionListType);

		List retdata = rbData.retrieve(dataList1);
		List parentDat = rbParentData.retrieve(dataList);
		// Categories come first, then uncategorised regions, just as in getAllRubberbandsbyModule.
		parentDat.addAll(retdata);
		return parentDat;
	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method is used to Get all Rubberband objects from DB of the given list type<br/>
	 * Steps Performed: <br/>
	 * <li>Instantiate Rubberband</li> <li>Create 'domainId' and 'languageId' Restrictions</li> <li>
	 * Put the restrictions in a list</li> <li>If list type is of UserList--- <ul>
	 * <li>Instantiate Restriction and set it with the userId</li> <li>add to the list created</li>
	 * </ul> </li> <li>If it is of ModuleList---- <ul>
	 * <li>Instantiate Restriction and set</li> <li>Loop each moduleId and get it and add to list</li>
	 * </ul> </li> <li>Add 'listType' restriction to list</li>
	 * <li>Get Rubberband Objects from DB with the above restricitons</li> <li>Return the
	 * list retrieved.</li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param userId
	 * @param domainId
	 * @param languageId
	 * @param listType
	 * @param userModulesList
	 * @param userUniqueId 
	 * @return Rubberbands
	 */
	public static final List getAllRubberbands(Long userId, Long domainId, Long languageId, String listType, List userModulesList, String userUniqueId) {
		// Instantiate Rubberband
		Rubberband rbData = new Rubberband();
		// Create 'domainId' and 'listName' Criterion's
		Criterion criterionDomain = Restrictions.eq("domainId", domainId.longValue());
		// longValue() unboxes here, so a null domainId or languageId throws NullPointerException
		// before any query runs.
		Criterion criterionLanguage = Restrictions.eq("languageId", languageId.longValue());
		// The listType filter uses the value as given, while the branches below compare it
		// ignoring case; "UserList" adds the user filter but still queries for "UserList".
		Criterion criterionListType = Restrictions.eq("listType", listType);
		List dataList = new ArrayList();

		// Put the restrictions in a list
		dataList.add(criterionDomain);
		dataList.add(criterionLanguage);
		//If userUniqueId is present then dynamically we need to filter based on user 
		boolean isUserUniqueId = false;
		// When this flag is set, the numeric userId is never unboxed, so it may be null.
		if(userUniqueId != null && !"null".equalsIgnoreCase(userUniqueId)) {
			isUserUniqueId = true;
		}
		// If list type is of UserList--- 
		if (USER_LIST.equalsIgnoreCase(listType)) {
			// Instantiate Restriction and set it with the userId
			Criterion criterionUserId = Restrictions.eq("userId", isUserUniqueId ? -1l : userId.longValue());
			// add to the list created
			dataList.add(criterionUserId);
			
			if(isUserUniqueId) {
				Criterion criterionUniqueUser = Restrictions.eq("userUniqueId", userUniqueId);
				dataList.add(criterionUniqueUser);
			}
		}
		// If it is of ModuleList---- 
		if (MODULE_LIST.equalsIgnoreCase(listType)) {
			// Instantiate Restriction and set
			// Loop each moduleId and get it and add to list			
			Criterion criterionModuleIds = Restrictions.in("moduleId", getModuleIds(userModulesList));
			// Any list type other than user or module lists is filtered only by domain, language
			// and listType.
			dataList.add(criterionModuleIds);
		}
		// Add 'listType' restriction to list		
		dataList.add(criterionListType);

		// Get Rubberband Objects from DB with the above restricitons	
		List rubberbandList = rbData.retrieve(dataList);

		// Return the list retrieved.
		return rubberbandList;
	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method accumulates module id from each moduleBean objects passed<br/>
	 * Steps: <br/>
	 * <li>Loop through the moduleId list passed</li> <li>get each moduleBeanobject</li> <li>Get
	 * id's from them and accumulate into a list and return back</li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param moduleList
	 * @return List
	 */
	private static List<Long> getModuleIds(List moduleList) {
		List retList = new ArrayList();
		// moduleList must not be null, and every element must be a ModuleBean, or the cast throws
		// ClassCastException.
		for (int ix = 0; ix < moduleList.size(); ix++) {
			// Loop through the moduleId list passed
			// Get each moduleBeanobject
			// Get id's from them and accumulate into a list
			ModuleBean modBean = (ModuleBean)moduleList.get(ix);
			retList.add(Long.valueOf(modBean.getId()));
		}
		return retList;
	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method check for data and then deletes the rubberband using BaseDAO<br/>
	 * Steps: <br/>
	 * <li>if Data is not null and has values then <ul>
	 * <li>create an instance of objType delete the data using it</li>
	 * <li>Use BaseDAO to delete the list</li> <li>return the retured value</li> </ul></li> <li>Or
	 * else return true</li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param data
	 * @return boolean
	 */
	public static boolean deleteRBRegion(List data) {
		boolean isSucess = false;
		// Null or empty input counts as success and never touches the database.
		if (data != null && data.size() > 0) {
			// create an instance of objType delete the data using it
			RubberbandCategory mComplexRecord = new RubberbandCategory();
			BaseDAO dao = new BaseDAO(mComplexRecord);
			// Use BaseDAO to delete the list
			isSucess = dao.delete(data);
			// return the retured value
		} else {
			// Or else return true
			isSucess = true;
		}
		return isSucess;
	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method deletes a category on its turn if it is not null<br/>
	 * Steps: <br/>
	 * <li>IF RubberbandCategory is not null then <ul>
	 * <li>call its delete method</li> <li>returns the status</li> </ul></li> <li>Else returns false</li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param rubberbandData
	 * @return boolean
	 */
	public static boolean deleteRBCategory(RubberbandCategory rubberbandData) {
		boolean isSuccess = false;

		// A null category returns false, unlike deleteRBRegion, where empty input returns true.
		if (rubberbandData != null) {
			isSuccess = rubberbandData.deleteData();
		}
		return isSuccess;
	}

	/**
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>
	 * This method detects what type of object and calls its respective DB operation method<br/>
	 * Process: <br/>
	 * <li>if did have data to process <ul>
	 * <li>Create variable for holding each category and Rubberbands</li> <li>Loop over the data
	 * objects submited</li> <li>Detect the instances ----- if they are RubberbandCategory</li>
	 * <li>Cast them in to type</li> <li>else do the same for Rubberbands</li> <li>If category is
	 * not null, evaluate its id first</li> <ul>
	 * <li>If no Id, then do insert(add) operation of data</li> <li>else do update operation</li> </ul>
	 * <li>else if ,If Rubberband is not null, Then validate its id</li> <ul>
	 * <li>If no id, add data back</li> <li>Else update the existing data back</li></ul>
	 * <li>return the data back</li> <ul> <li>Return back null if any problem occurs</li> </ul></li></dd>
	 * </dl>
	 * </dd>
	 * 
	 * @param data
	 * @return List
	 */
	public static List addorUpdateRBRegions(List data) {
		RubberbandCategory rbCategory = null;
		Rubberband rubberbandObj = null;
		if (data != null && data.size() > 0) {
			try {
				// Loop over the data objects submited
				// Detect the instances ----- if they are RubberbandCategory
				for (Object object : data) {
					// Both references are reset on each pass, so an earlier element is never saved
					// twice; elements of other types are skipped.
					rbCategory = null;
					rubberbandObj = null;
					// Cast them in to type
					if (object instanceof RubberbandCategory) {
						rbCategory = (RubberbandCategory) object;
					}
					// else do the same for Rubberbands
					else if (object instanceof Rubberband) {
						rubberbandObj = (Rubberband) object;
					}
					// If category is not null, evaluate its id first
					if (rbCategory != null) {
						// A null or zero id means the row is not yet stored, so it is inserted;
						// any other id is updated.
						if (rbCategory.getId() == null || rbCategory.getId().longValue() == 0) {
							// If no Id, then do insert(add) operation of data
							rbCategory.insertData();
						} else {
							// else do update operation
							rbCategory.updateData();
						}
					}
					// else if ,If Rubberband is not null, Then validate its id
					else if (rubberbandObj != null) {
						if (rubberbandObj.getId() == null || rubberbandObj.getId().longValue() == 0) {
							// If no id, add data back
							rubberbandObj.insertData();
						} else {
							// Else update the existing data back
							rubberbandObj.updateData();
						}
					}
				}
				// return the data back
			} catch (Exception ex) {
				// A failure stops the loop and returns null, but earlier elements have already
				// gone through insertData or updateData.
				Logger.error("Error occurred while updating the RBRegions ", UserPreferenecsHelper.class,ex);
				// Return back null if any problem occurs
				data = null;
			}
		} else {
			// Null or empty input also returns null, so callers cannot tell empty input from a
			// failure.
			data = null;
		}
		// On success, the same list instance is returned, holding the objects that were just
		// inserted or updated.
		return data;
	}

}
