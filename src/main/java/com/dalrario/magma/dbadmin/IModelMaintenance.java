package com.dalrario.magma.dbadmin;

/**
 * Hooks a model's CRUD implementation (named by crudImpl in the DB admin UI configuration) runs
 * around the create, read, update and delete of its rows. Each hook returns the bean it is
 * given, or another one; a hook stops the operation by setting the error object.
 */
public interface IModelMaintenance {

	public ModelMaintenanceBean beforeCreate(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean afterCreate(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean beforeRead(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean afterRead(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean afterUpdate(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean beforeDelete(ModelMaintenanceBean modelMaintenanceBean);

	public ModelMaintenanceBean afterDelete(ModelMaintenanceBean modelMaintenanceBean);
}
