package com.dalrario.module.services.crudimpl;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.dashboard.model.DashboardFavorites;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * This class performs the delete dependency of a module. This class
 * implements IModelMaintenance. afterDelete removes the data depending on the
 * deleted module.
 */
public class ModuleCrudImpl implements IModelMaintenance {

    /** Constant for ModuleId. */
    public static final String PARAM_MODULE_ID = "moduleId";

    /** Constant for ecoModuleId.*/
	public static final String PARAM_ECO_MODULE_ID = "ecoModuleId";

    /**
     * This is before create method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean beforeCreate(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is before read method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean beforeRead(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is before update method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean beforeUpdate(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is before delete method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean beforeDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is after create method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterCreate(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is after read method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterRead(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is after update method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterUpdate(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is after delete method. It deletes the category entries, module
     * maps with their group access, module group mappings and dashboard
     * favorites of the deleted module.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        // Dependent data is removed in a fixed order: category entries, then each module map with
        // its group access, then module group mappings, and dashboard favorites last.
        BaseModel baseModel = modelConfigValueObject.getBaseModel();
        EcoexpmlCategoryModule categoryModule = new EcoexpmlCategoryModule();

        Collection<Criterion> categoryModuleConstraints = new java.util.ArrayList<Criterion>();
        // Every delete in this method matches moduleId against the deleted module's id. The id
        // must be a Long or the cast throws.
        categoryModuleConstraints.add(org.hibernate.criterion.Restrictions
                .eq(PARAM_MODULE_ID, baseModel.getId()));
        categoryModule.deleteData(categoryModuleConstraints);
        EcoexpmlModuleMap moduleMap = new EcoexpmlModuleMap();

        Collection<Criterion> moduleMapConstraints = new java.util.ArrayList<Criterion>();
        moduleMapConstraints.add(org.hibernate.criterion.Restrictions
                .eq(PARAM_MODULE_ID, baseModel.getId()));
        // The maps are loaded rather than deleted by criteria, because each map's own id is needed
        // to find its group access rows.
        List<EcoexpmlModuleMap> moduleMaps = (List<EcoexpmlModuleMap>)moduleMap.retrieve(moduleMapConstraints);
        // A null or empty result means there are no maps and no group access to remove.
        if (moduleMaps != null && moduleMaps.size() > 0) {
            for (EcoexpmlModuleMap child:moduleMaps){
                // deleting the group access of the module map
                EcoexpmlGroupAccess groupAccess = new EcoexpmlGroupAccess();

                Collection<Criterion> accessConstraints = new java.util.ArrayList<Criterion>();
                accessConstraints.add(org.hibernate.criterion.Restrictions
                        .eq(PARAM_ECO_MODULE_ID, child.getId()));
                groupAccess.deleteData(accessConstraints);
                // The map row is deleted only after its group access rows are gone.
                child.deleteData();
            }
        }
        // deleting the module group mappings
        ModuleGroupMap moduleGrAccess = new ModuleGroupMap();
        Collection<Criterion> groupConstraints = new java.util.ArrayList<Criterion>();
        groupConstraints.add(org.hibernate.criterion.Restrictions.eq(
                                        PARAM_MODULE_ID, baseModel.getId()));
        moduleGrAccess.deleteData(groupConstraints);
        // Favorites are matched on moduleId alone, so this removes them for every user.
        deleteModuleLevelDashboardFav(baseModel.getId());
        return modelConfigValueObject;
    }

    /**
     * This method is to Delete module level DashBoardFav.
     * @param modelId
     */
    public void deleteModuleLevelDashboardFav(Long modelId) {
        DashboardFavorites dashboardFav = new DashboardFavorites();
        dashboardFav.setUserId(modelId);
        Collection<Criterion> constraints = new ArrayList<Criterion>();
        // Only moduleId is used to pick the rows to delete.
        constraints.add(org.hibernate.criterion.Restrictions.eq(
        		PARAM_MODULE_ID, modelId));
        dashboardFav.deleteData(constraints);
    }
}
