/*
 * Property names used in Hibernate criteria for dashboard favorites, and status strings returned
 * when a favorite is saved.
 */
package com.dalrario.dashboard.constants;

public interface IDashboardFavoriteConstants {

	String ID = "id";
	String FAVORITE_NAME = "name";
	String LAYER_ID = "layerId";
	String DASHBOARD_ID = "dashboardId";
	String MODULE_ID = "moduleId";
	String USER_ID = "userId";
	String USER_UNIQUE_ID = "userUniqueId";
	String IS_DEFAULT = "isDefault";
	
	String SAVED = "saved";
	String ALREADY_EXIST = "alreadyExist"; 
	String ALREADY_DELETED = "alreadyDeleted"; 
	String NOT_EXIST = "notExist"; 

	
}
