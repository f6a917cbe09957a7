/*
 * Static persistence helpers for correlation configurations and aliases: saving, deleting, lookup
 * by id, name uniqueness checks, reordering and paged listing. Every write ends in
 * saveOrUpdate(BaseAuditDomainModel), which stamps audit dates before calling insertOrUpdateData.
 * Every generic read first builds an empty instance of the model class through ReflectionUtils and
 * queries through it or through a BaseDAO wrapped around it. New configurations get the next
 * orderNo after the current maximum, and a move swaps orderNo with the nearest neighbour in the
 * chosen direction. Paged listings are packed into a map under the CEPContants keys, with each
 * item's registered flag refreshed from the default CEP configuration helper rather than taken
 * from storage.
 */
package com.dalrario.server.cep.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.dalrario.cep.ACEPListenerParameters;
import com.dalrario.db.cep.CorrelationAlias;
import com.dalrario.db.cep.CorrelationConfiguration;
import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.server.cep.CEPConfigurationHelperFactory;
import com.dalrario.server.cep.ICEPConfigurationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

/**
 * Data Access Object class for Correlation configuration
 * 
 */
public class CorrelationConfigDAO {

	/**
	 * Loads the configuration by id and marks it registered; returns false when no row has that id
	 * or when saving fails.
	 */
	public static boolean register(Long modelId){
 		CorrelationConfiguration model = CorrelationConfigDAO.getCorrelationConfig(modelId);
 		if(model != null){
 			return CorrelationConfigDAO.register(model);
 		}
		return false;
		
	}

	/**
	 * Same lookup as register(Long), but clears the registered flag instead of setting it.
	 */
	public static boolean unRegister(Long modelId){
 		CorrelationConfiguration model = CorrelationConfigDAO.getCorrelationConfig(modelId);
 		if(model != null){
 			return CorrelationConfigDAO.unRegister(model);
 		}
		return false;
		
	}

	public static boolean register(CorrelationConfiguration model){
		return setCorrelationConfigurationRegisterationState(model,true);
	}
	
	public static boolean unRegister(CorrelationConfiguration model){
		return setCorrelationConfigurationRegisterationState(model,false);
	}
	
 	/**
 	 * Sets the flag on the given model and persists it. Any exception, including one from a null
 	 * model, is swallowed and reported as false. The cast selects the BaseAuditDomainModel
 	 * overload, so orderNo is never reassigned on this path.
 	 */
 	public static boolean setCorrelationConfigurationRegisterationState(CorrelationConfiguration model,boolean isRegistered){
 		boolean state = false;
		try {
			model.setRegistered(isRegistered);
			state = saveOrUpdate((BaseAuditDomainModel) model);
 		} catch (Exception e) {
		}
		return state;
		
	}
	private static int getCorrelationConfigOrderMax(){
		return getBaseAuditModelPropertyMax( CorrelationConfiguration.class,"orderNo");
	}
	
	/**
	 * A null or zero id marks a new configuration, which is placed after all existing ones: with a
	 * current maximum orderNo of 7 it gets 8. When the maximum lookup returns -1, the orderNo is
	 * left as the caller set it.
	 */
	public static boolean saveOrUpdate(CorrelationConfiguration model) {
    	if (model.getId() ==null|| model.getId() == 0) {
    		int max = getCorrelationConfigOrderMax();
    		if(max != -1){
    			model.setOrderNo(max+1);
    		} 
		}	
		return saveOrUpdate((BaseAuditDomainModel) model);
	}

	
	/**
	 * Swaps the two orderNo values and saves each model through the configuration overload. If
	 * either model has a null or zero id, that overload replaces its swapped orderNo with the
	 * maximum plus one. The returned status reflects only whether an exception was thrown, not the
	 * results of the two saves.
	 */
	public static boolean updateCorrelationConfigOrderNo(CorrelationConfiguration model, CorrelationConfiguration model2) {
		boolean status = false;
		try {
			int tempOrderNo = model.getOrderNo();
			model.setOrderNo(model2.getOrderNo().intValue());
			model2.setOrderNo(tempOrderNo);
			saveOrUpdate(model);
			saveOrUpdate(model2);
			status = true;
			
		} catch (Exception e) {
			Logger.error("Error in setting correlation configuration:" + e.getMessage(),CorrelationConfigDAO.class,e);
		}
		return status;
	}

	/**
	 * All writes pass through here. A new model (null or non-positive id) gets identical created
	 * and modified timestamps; an existing one only has its modified date refreshed. Exceptions
	 * are logged and turned into false, so callers cannot tell a thrown failure from
	 * insertOrUpdateData returning false.
	 */
	public static boolean saveOrUpdate(BaseAuditDomainModel model) {
		boolean status = false;
		try {
			Date creationDate = new Date();
			if (model.getId() == null || model.getId() <= 0) {
				model.setCreatedDate(creationDate);
				model.setModifiedDate(creationDate);
			} else {
				model.setModifiedDate(creationDate);
			}
			status = model.insertOrUpdateData();
		} catch (Exception e) {
			Logger.error("Error in Saving or Updating :" + e.getMessage(),CorrelationConfigDAO.class,e);
		}
		return status;
	}
	
	/**
	 * Saves each alias in turn through the single-alias overload and returns true once the loop
	 * ends, whatever each save returned. A null list throws inside the try and yields false.
	 */
	public static boolean saveOrUpdate(List<CorrelationAlias> object) {
		boolean status = false;

		try {
			for (CorrelationAlias obj : object) {
				saveOrUpdate(obj);
			}
			status = true;

		} catch (Exception e) {
			Logger.error("Error in Saving or Updating Correlation Alias List:" + e.getMessage(),CorrelationConfigDAO.class,e);
		}
		return status;

	}
	
	/**
	 * Returns whatever deleteData reports; unlike the save paths, this method catches no
	 * exceptions.
	 */
	public static boolean deleteModel(BaseAuditDomainModel model) {

		return model.deleteData();
	}

	public static boolean saveOrUpdate(CorrelationAlias model) {
		return saveOrUpdate((BaseAuditDomainModel) model);
	}

	/**
	 * Returns null when the reflectively built instance is not a BaseAuditDomainModel.
	 */
	public static List<CorrelationConfiguration> getCorrelationConfigList() {
		return (List<CorrelationConfiguration>) getBaseAuditModels(CorrelationConfiguration.class);
	}

	// Generic DAO Method
	public static BaseAuditDomainModel getBaseAuditModel(Long id, Class instance) {
		// The empty instance is used only to learn the primary key field name and to run the
		// query. The first matching row is returned; the result is null when nothing matches or
		// the class is not a BaseAuditDomainModel. A null id throws when unboxed for the
		// restriction.
		BaseAuditDomainModel model = null;
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			BaseAuditDomainModel object = (BaseAuditDomainModel) instanceOfClass;
			SimpleExpression criterion = Restrictions.eq(object
					.getPrimaryKeyFieldName(), id.longValue());
			List criterions = new ArrayList();
			criterions.add(criterion);
			List list = object.retrieve(criterions);
			if (list != null && list.size() > 0) {
				model = (BaseAuditDomainModel) list.get(0);
			}
		}
		return model;
	}

	public static List getBaseAuditModels(Class instance) {
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			return ((BaseAuditDomainModel) instanceOfClass).retrieve();
		}
		return null;
	}

	/**
	 * Returns -1 when the class is not a BaseAuditDomainModel, which
	 * saveOrUpdate(CorrelationConfiguration) treats as a signal to leave orderNo unchanged.
	 */
	public static int getBaseAuditModelPropertyMax(Class instance,
			String property) {
		int count = -1;
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			BaseDAO dao = new BaseDAO((BaseAuditDomainModel) instanceOfClass);
			count = dao.getPropertyValueMax(property);
		}
		return count;
	}

	/**
	 * Returns 0 for a class that is not a BaseAuditDomainModel, which makes the paged listings
	 * report zero pages.
	 */
	public static int getBaseAuditModelCount(Class instance) {
		int count = 0;
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			BaseDAO dao = new BaseDAO((BaseAuditDomainModel) instanceOfClass);
			count = dao.getRowCount();
		}
		return count;
	}

	public static CorrelationConfiguration getCorrelationConfig(Long id) {

		return (CorrelationConfiguration)  getBaseAuditModel(id,
				CorrelationConfiguration.class);
	}

	public static CorrelationAlias getCorrelationAlias(Long id) {

		return (CorrelationAlias) getBaseAuditModel(id,
				CorrelationAlias.class);
	}

	public static List<CorrelationAlias> getCorrelationAliasList() {
		return (List<CorrelationAlias>) getBaseAuditModels(CorrelationAlias.class);
	}

	public static boolean deleteCorrelationConfig(CorrelationConfiguration obj) {
		return deleteModel(obj);
	}
	
	/**
	 * Finds the neighbour to swap with. For "down" it takes rows with a larger orderNo sorted
	 * ascending, and for "up" rows with a smaller orderNo sorted descending, so the first result
	 * is always the adjacent row. With orderNos 3, 5 and 9 and obj at 5, "down" picks 9 and "up"
	 * picks 3. At either end of the order nothing matches and false is returned.
	 */
	public static boolean moveCorrelationConfig(CorrelationConfiguration obj,String direction) {
		SimpleExpression criterion = null;
		Order order = null;
		if (CEPContants.CEP_CONFIG_ORDER_DIRECTION_DOWN.equals(direction)) {
			criterion = Restrictions.gt("orderNo",obj.getOrderNo());
			order = Order.asc("orderNo");
		} else if (CEPContants.CEP_CONFIG_ORDER_DIRECTION_UP.equals(direction)) {
			criterion = Restrictions.lt("orderNo", obj.getOrderNo());
			order = Order.desc("orderNo");
		}
		
 		List criterionList = new ArrayList();
		criterionList.add(criterion);
		List<Order> orderList =  new ArrayList<Order>();
		orderList.add(order);
		
 		List list = obj.retrieve(criterionList, null, orderList);
		if(list != null && list.size() >0){
			return updateCorrelationConfigOrderNo(obj, (CorrelationConfiguration)list.get(0));
		}
		return false;
		
	}

	public static boolean deleteCorrelationAlias(CorrelationAlias obj) {

		return deleteModel(obj);
	}

	public static boolean deleteCorrelationConfig(Long id) {
		CorrelationConfiguration obj = (CorrelationConfiguration) getBaseAuditModel(id,
				CorrelationConfiguration.class);
		return obj != null && deleteModel(obj);
	}

	public static boolean deleteCorrelationAlias(Long id) {
		CorrelationAlias obj = (CorrelationAlias) getBaseAuditModel(id,
				CorrelationAlias.class);
		return obj != null && deleteModel(obj);
	}

	/**
	 * A configuration is unique when no other row has the same name. For a new configuration (null
	 * id), every row with that name counts. Otherwise the row with its own id is excluded, so
	 * re-saving it unchanged still passes.
	 */
	public static boolean checkCorrelationConfigUnique(CorrelationConfiguration pCorrelationConfiguration) {
		SimpleExpression criterion1 = Restrictions.eq("name",
				pCorrelationConfiguration.getName());
		SimpleExpression criterion2 = Restrictions.ne("id",
				pCorrelationConfiguration.getId());

		List criterions = new ArrayList();
		CorrelationConfiguration obj = new CorrelationConfiguration();
		criterions.add(criterion1);
		if (pCorrelationConfiguration.getId() != null) { criterions.add(criterion2); }
		List list = obj.retrieve(criterions);
		if (list != null && list.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Applies the same rule as the configuration check, here to alias names.
	 */
	public static boolean checkCorrelationAliasUnique(CorrelationAlias pCorrelationAlias) {
		SimpleExpression criterion1 = Restrictions.eq("name",
				pCorrelationAlias.getName());
		SimpleExpression criterion2 = Restrictions.ne("id",
				pCorrelationAlias.getId());

		List criterions = new ArrayList();
		CorrelationAlias obj = new CorrelationAlias();
		criterions.add(criterion1);
		if (pCorrelationAlias.getId() != null) { criterions.add(criterion2); }
		List list = obj.retrieve(criterions);
		if (list != null && list.size() > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * pageNumber is 1-based. With 10 rows per page, page 3 starts at offset 10*(3-1) = 20 and
	 * reads up to 10 rows.
	 */
	public static List getBaseAuditModels(Class instance ,int rowsPerPage,int pageNumber) {
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			BaseDAO baseDAO = new BaseDAO((BaseAuditDomainModel)instanceOfClass);
			List models = baseDAO.retrieve((rowsPerPage*(pageNumber-1)),rowsPerPage);
			return models;
		}
		return null;
	}
	/**
	 * Sorts descending only when direction is exactly "desc"; any other value, including null,
	 * sorts ascending. A null property applies no ordering at all.
	 */
	public static List getBaseAuditModels(Class instance ,int rowsPerPage,int pageNumber,String property, String direction)
			 {
		Object instanceOfClass = ReflectionUtils.getInstance(instance);
		List models = null;
		if (instanceOfClass instanceof BaseAuditDomainModel) {
			BaseDAO baseDAO = new BaseDAO((BaseAuditDomainModel)instanceOfClass);
			List<Order> orderList = null;
			if(property != null){
				orderList = new ArrayList<Order>();
				Order order = null;
				if(direction != null && "desc".equals(direction)){
					  order = Order.desc(property);
				}else{
					  order = Order.asc(property);
				}
				orderList.add(order);
			}
			models = baseDAO.retrieve((BaseAuditDomainModel) instanceOfClass, null,null,(rowsPerPage*(pageNumber-1)),rowsPerPage,orderList);
			
		}
		return models;
	}
	
	public static List getCorrelationConfigPage(int rowsPerPage, int pageNumber)  {
		return getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, pageNumber);
	}
	
	
	public static List getCorrelationConfigPage(int rowsPerPage, int pageNumber,String property)  {
		return getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, pageNumber, property, null);
	}
	
	/**
	 * The page count rounds up: 25 rows at 10 per page gives 25/10 = 2, plus 1 for the remainder
	 * of 5, so 3 pages. A rowsPerPage of 0 throws ArithmeticException. The requested page number
	 * is echoed back without being clamped to the page count.
	 */
	public static Map getCorrelationConfigListPage(int rowsPerPage, int pageNumber) throws Exception  {
		Map map = new HashMap();
		
		List list = null;
		int rowCount = getBaseAuditModelCount(CorrelationConfiguration.class);
		int totPageCount = rowCount / rowsPerPage;
		if ((rowCount % rowsPerPage) > 0) {
			totPageCount = totPageCount + 1;
		}
		list = getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, pageNumber);
		
		setRegisterStatus(list);
		map.put(CEPContants.CEP_CONFIG_LIST, list);
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGENUMBER, Long.valueOf(pageNumber));
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGECOUNT, Long.valueOf(totPageCount));
		return map;
	}

	/**
	 * Same counting and map layout as the unsorted version, with property and direction passed on
	 * to the sorted query.
	 */
	public static Map getCorrelationConfigListPage(int rowsPerPage, int pageNumber,String property, String direction) throws Exception  {
		Map map = new HashMap();
		
		List list = null;
		int rowCount = getBaseAuditModelCount(CorrelationConfiguration.class);
		int totPageCount = rowCount / rowsPerPage;
		if ((rowCount % rowsPerPage) > 0) {
			totPageCount = totPageCount + 1;
		}
		list = getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, pageNumber,property,direction);
		
		setRegisterStatus(list);
		map.put(CEPContants.CEP_CONFIG_LIST, list);
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGENUMBER, Long.valueOf(pageNumber));
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGECOUNT, Long.valueOf(totPageCount));
		return map;
	}


	/**
	 * Uses the rounded-up page count as the page number to fetch the last page. For example, 25
	 * rows at 10 per page reads page 3 from offset 20 and returns the remaining 5 rows. With no
	 * rows, both the reported page number and the page count are 0.
	 */
	public static Map getCorrelationConfigLastPage(int rowsPerPage) throws Exception  {
		Map map = new HashMap();
		List list = null;
		int rowCount = getBaseAuditModelCount(CorrelationConfiguration.class);
		int totPageCount = rowCount / rowsPerPage;
		if ((rowCount % rowsPerPage) > 0) {
			totPageCount = totPageCount + 1;
		}
		list = getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, totPageCount);
		
		setRegisterStatus(list);
		map.put(CEPContants.CEP_CONFIG_LIST, list);
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGENUMBER, Long.valueOf(totPageCount));
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGECOUNT, Long.valueOf(totPageCount));
		return map;
	}
	
	/**
	 * Sorted counterpart of the last-page lookup; the ordering is applied before the final offset
	 * is taken.
	 */
	public static Map getCorrelationConfigLastPage(int rowsPerPage,String property, String direction) throws Exception {
		Map map = new HashMap();
		List list = null;
		int rowCount = getBaseAuditModelCount(CorrelationConfiguration.class);
		int totPageCount = rowCount / rowsPerPage;
		if ((rowCount % rowsPerPage) > 0) {
			totPageCount = totPageCount + 1;
		}
		list = getBaseAuditModels(CorrelationConfiguration.class, rowsPerPage, totPageCount,property,direction);
		
		setRegisterStatus(list);
		map.put(CEPContants.CEP_CONFIG_LIST, list);
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGENUMBER, Long.valueOf(totPageCount));
		map.put(CEPContants.CEP_CONFIG_PAGINATION_PAGECOUNT, Long.valueOf(totPageCount));
		return map;
	}
	
	
	/**
	 * Reads parameter names from the ACEPListenerParameters annotation on the named class. A class
	 * that cannot be loaded, or one without the annotation, ends in the catch block. There the
	 * error is logged and a new generic Exception is thrown without the original cause.
	 */
	public static String[] getCEPListenerParameters(String pListenerClass) throws Exception {
		try {
			ACEPListenerParameters cepParam = (ACEPListenerParameters) ReflectionUtils.getClass(pListenerClass).getAnnotation(ACEPListenerParameters.class);
			String[] params = cepParam.paramNames();
			return params;
		} catch (Exception e) {
			Logger.error("Error fetching parameter for listener [ "+pListenerClass+"]",CorrelationConfigDAO.class,e);
			throw new Exception("Not able to fetch parameter for invalid listener");
		} 
		
	}

	/**
	 * Overwrites each item's registered flag with whether the default helper currently holds that
	 * configuration, so listings show live state rather than the stored value. The list must not
	 * be null, because iterating it would throw.
	 */
	private static void setRegisterStatus(List<CorrelationConfiguration> pCorrelationConfiguration) throws Exception {
		ICEPConfigurationHelper cepConfigHelper = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper();
		for(CorrelationConfiguration corr :pCorrelationConfiguration){
			corr.setRegistered(cepConfigHelper.existsConfiguration(corr));
		}

	}

}
