/*
 * Supplies the maintenance hooks that run before and after a model bean is created, read, updated
 * or deleted. Every hook except afterDelete hands the bean back unchanged. After a delete,
 * afterDelete takes the deleted record's id and removes the user group rows and the dashboard
 * favorite rows whose userId equals it.
 */
package com.dalrario.user.services.crudimpl;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.dashboard.model.DashboardFavorites;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.criterion.Restrictions;

public class UserCrudImpl implements IModelMaintenance {

	public ModelMaintenanceBean beforeCreate(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean beforeRead(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean beforeDelete(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean afterCreate(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean afterRead(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean afterUpdate(ModelMaintenanceBean mBean) {
		return mBean;
	}

	public ModelMaintenanceBean afterDelete(ModelMaintenanceBean mBean) {
		BaseModel baseModel = mBean.getBaseModel();
		// removing the related data
		UserGroup ugBean = new UserGroup();
		ugBean.setId(baseModel.getId());
		Collection wRestraList = new ArrayList();
		// The filter matches on userId equal to the deleted record's id, so all of that user's
		// group links are covered, not a single row.
		wRestraList.add(Restrictions.eq("userId", baseModel.getId()));
		ugBean.deleteData(wRestraList);
		deleteUserLevelDashboardFav(baseModel.getId());
		return mBean;
	}

	/**
	 * Builds the same userId restriction list as afterDelete, here with empId, and deletes the
	 * matching dashboard favorites.
	 */
	public void deleteUserLevelDashboardFav(Long empId) {
		DashboardFavorites upBean = new DashboardFavorites();
		upBean.setUserId(empId);
		Collection wRestraList = new ArrayList();
		wRestraList.add(Restrictions.eq("userId", empId));
		upBean.deleteData(wRestraList);
	}
}
