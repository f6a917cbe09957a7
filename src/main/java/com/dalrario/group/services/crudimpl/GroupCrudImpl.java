package com.dalrario.group.services.crudimpl;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.SearchCriteria;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

/**
 * This class performs the delete dependency of a group. This class implements
 * IModelMaintenance. afterDelete removes the user and module mappings of the
 * deleted group.
 */
public class GroupCrudImpl implements IModelMaintenance {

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
    public ModelMaintenanceBean afterUpdate(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }

    /**
     * This is after delete method. It deletes the user group and module group
     * mappings of the deleted group.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    public ModelMaintenanceBean afterDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        // The group row is already deleted here, so only its id is read, to find the rows that
        // still refer to it.
        BaseModel baseModel = modelConfigValueObject.getBaseModel();
        UserGroup userGroup = new UserGroup();
        userGroup.setId(baseModel.getId());
        SearchCriteria criteria = new SearchCriteria();
        // The id must be a Long; any other type fails this cast with a ClassCastException before
        // anything is deleted.
        criteria.addCritirea("groupId", 0, baseModel.getId());
        // Removes every user mapping of the group, whatever the user.
        userGroup.deleteData(criteria);
        ModuleGroupMap moduleGroupMap = new ModuleGroupMap();
        moduleGroupMap.setId(baseModel.getId());
        SearchCriteria searchCriteria = new SearchCriteria();
        // A separate SearchCriteria is built for the module mappings, so the two deletes do not
        // share criteria state.
        searchCriteria.addCritirea("groupId",
                0, baseModel.getId());
        // Both deletes match only on groupId, so the group's mappings go no matter which module or
        // user they point to.
        moduleGroupMap.deleteData(searchCriteria);
        // The same bean is handed back so the caller can carry on with it.
        return modelConfigValueObject;
    }
}
