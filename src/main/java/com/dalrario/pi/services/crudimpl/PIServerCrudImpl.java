/*
 * Supplies maintenance hooks for PI server records, and only the pre-delete hook does any work: it
 * looks for event groups that still point at the server and, if it finds any, sets an error key on
 * the bean it returns. Every other hook returns null.
 */
package com.dalrario.pi.services.crudimpl;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.pi.model.PiEventGroup;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.List;

/**
 * Model maintenance hooks for PI servers.
 */
public class PIServerCrudImpl implements IModelMaintenance {
  public PIServerCrudImpl() {
  }

  public ModelMaintenanceBean beforeCreate(ModelMaintenanceBean mmb){
    return null;
  }

  public ModelMaintenanceBean beforeRead(ModelMaintenanceBean mmb){
    return null;
  }

  public ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean mmb){
    return null;
  }

  /**
   * Flags an error when the PI server is still referenced by event groups.
   */
  public ModelMaintenanceBean beforeDelete(ModelMaintenanceBean mmb){
    BaseModel baseModel=mmb.getBaseModel();
    PiEventGroup piEventGroup=new PiEventGroup();
    // A fresh event group carrying only the server id is used for the lookup, which ties the
    // retrieve to the record being deleted.
    piEventGroup.setPiServerId(baseModel.getId());
    List piEventGroups=piEventGroup.retrieve();
    if(piEventGroups!=null && piEventGroups.size()>0){
      mmb.setErrorObject("dbconfig.delete.error.msg.piserver");
    }
    // The bean is returned whether or not an error was set, so only the error key tells a blocked
    // delete apart from an allowed one.
    return mmb;
  }

  public ModelMaintenanceBean afterCreate(ModelMaintenanceBean mmb){
    return null;
  }

  public ModelMaintenanceBean afterRead(ModelMaintenanceBean mmb){
    return null;
  }

  public ModelMaintenanceBean afterUpdate(ModelMaintenanceBean mmb){
    return null;
  }

  public ModelMaintenanceBean afterDelete(ModelMaintenanceBean mmb){
    return null;
  }
}
