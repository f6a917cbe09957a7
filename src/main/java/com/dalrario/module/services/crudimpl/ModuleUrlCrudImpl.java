package com.dalrario.module.services.crudimpl;

import com.obrerex.util.SearchCriteria;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.platform.model.Module;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.List;

/**
 * This class performs the delete dependency of a module URL. This class
 * implements IModelMaintenance. This class is used to delete the modules
 * using the deleted URL together with their dependent data.
 */
public class ModuleUrlCrudImpl implements IModelMaintenance {

    /**
     * This is after create method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean afterCreate(
            ModelMaintenanceBean modelConfigValueObject) {
        // This hook returns null, as do every other hook in this class except beforeDelete and
        // afterDelete, which return the given bean.
        return null;
    }

    /**
     * This is after delete method. It deletes every module that uses the
     * deleted URL, together with the module's dependent data.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    public ModelMaintenanceBean afterDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        // The base model must be a ModuleUrlMaster, or this cast throws. Its id must be a Long for
        // the criteria below.
        ModuleUrlMaster childModuleUrl = (ModuleUrlMaster) modelConfigValueObject
                .getBaseModel();
        Module module = new Module();
        module.setUrlId(childModuleUrl.getId());
        SearchCriteria criteria = new SearchCriteria();
        criteria.addCritirea("urlId", 0,
        		childModuleUrl.getId());
        // This finds every module that refers to the deleted URL through urlId.
        List modules = module.searchData(criteria);
        // A null or empty result leaves nothing to cascade, and the bean is returned as it is.
        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                Module child = (Module) modules.get(i);
                // ModuleCrudImpl.afterDelete removes each module's dependent data first, and only
                // then is the module row itself deleted.
                ModuleCrudImpl moduleCrudImpl = new ModuleCrudImpl();
                // A fresh bean carrying only the module is used, because ModuleCrudImpl reads
                // nothing but the base model.
                ModelMaintenanceBean modelMaintenanceBean = new ModelMaintenanceBean();
                modelMaintenanceBean.setBaseModel(child);
                moduleCrudImpl.afterDelete(modelMaintenanceBean);
                child.deleteData();
            }
        }
        return modelConfigValueObject;
    }

    /**
     * This is before update method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean beforeUpdate(
            ModelMaintenanceBean modelConfigValueObject) {
        return null;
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
     * This is before read method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean beforeRead(
            ModelMaintenanceBean modelConfigValueObject) {
        return null;
    }

    /**
     * This is before create method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean beforeCreate(
            ModelMaintenanceBean modelConfigValueObject) {
        return null;
    }

    /**
     * This is after read method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean afterRead(
            ModelMaintenanceBean modelConfigValueObject) {
        return null;
    }

    /**
     * This is after update method.
     * 
     * @param modelConfigValueObject
     * @return null
     */
    public ModelMaintenanceBean afterUpdate(
            ModelMaintenanceBean modelConfigValueObject) {
        return null;
    }

}
