package com.dalrario.module.services.crudimpl;

import com.obrerex.util.SearchCriteria;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.List;

/**
 * This class performs the delete dependency of a module group mapping. This
 * class implements IModelMaintenance. This class is used to delete
 * GroupModuleAccess.
 */
public class ModuleGroupCrudImpl implements IModelMaintenance {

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
     * This is after delete method. It deletes the group access entries of the
     * group of the deleted mapping that belong to the mapping's module.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        // The base model must be a ModuleGroupMap, or this cast throws a ClassCastException. The
        // deleted row's values can still be read from the bean.
        ModuleGroupMap moduleGroupMap = (ModuleGroupMap) modelConfigValueObject
                .getBaseModel();
        EcoexpmlGroupAccess ecoGroupAccess = new EcoexpmlGroupAccess();
        // Only the group access rows of the group that belong to the module maps of this
        // mapping's module are deleted; those of the group's other modules stay.
        EcoexpmlModuleMap moduleMap = new EcoexpmlModuleMap();
        moduleMap.setModuleId(moduleGroupMap.getModuleId());
        List moduleMaps = moduleMap.retrieve();
        for (int i = 0; moduleMaps != null && i < moduleMaps.size(); i++) {
            SearchCriteria sc = new SearchCriteria();
            sc.addCritirea("groupId", 0,
                    moduleGroupMap.getGroupId());
            sc.addCritirea("ecoModuleId", 0,
                    ((EcoexpmlModuleMap) moduleMaps.get(i)).getId());
            ecoGroupAccess.deleteData(sc);
        }
        // The bean is returned unchanged after the delete.
        return modelConfigValueObject;
    }

}
