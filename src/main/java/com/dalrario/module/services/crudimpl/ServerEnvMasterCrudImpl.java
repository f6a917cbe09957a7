package com.dalrario.module.services.crudimpl;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.JobTriggerMap;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.db.scheduler.model.StiTrigger;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import java.util.Date;
import java.util.List;

/**
 * <P>
 * This class performs the actions like beforeCreate,afterCreate,afterUpdate
 * etc.A ServerEnvMaster bean is used as paramater to fetch required values.
 * Finally Customized modelMaintenanceBean is returned.
 */
public class ServerEnvMasterCrudImpl implements IModelMaintenance {

    /**
     * Default Server id.
     */
    private static final long DEFAULT_SERVER_ID = 0;

    /**
     * Field denoting 'Y'.
     */
    private static final String YES = "Y";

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
     * 
     * This is after create method. In a clustered environment it assigns the
     * common jobs to the newly created server or copies them from the master
     * server.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterCreate(
            ModelMaintenanceBean modelConfigValueObject) {

        // Outside a cluster nothing is done and the bean is returned unchanged.
        if (AdminConfigUtils.isClustered()) {
            try {
                // The new server's id is looked up again by IP, name and port. When nothing
                // matches it is null, and then no job is moved or copied.
                Long serverIpid = getServerId(modelConfigValueObject);
                // get the master server id
                ServerEnvMaster serverEnvMaster = null;
		
                // In the copy branch below, the first cached server is the source, so the cache
                // order decides which server's jobs are copied.
                List<ServerEnvMaster> retrieved = DataModelsCache.getInstance()
                        .retrieve(ServerEnvMaster.class.getName());
                StiJob job = new StiJob();
                job.setServerIPID(DEFAULT_SERVER_ID);
                // Gets jobs of current server with IP id as 0 i.e parent jobs.
                List<StiJob> jobs = job.searchData();
                // Jobs still on server id 0 are reassigned to the new server and marked common.
                // The existing rows are updated rather than copied.
                if (jobs != null && jobs.size() > 0 && serverIpid != null) {
                    for (int i = 0; i < jobs.size(); i++) {
                        StiJob clusterJob = jobs.get(i);
                        clusterJob.setServerIPID(serverIpid);
                        clusterJob.setCommonJobFlag(YES);
                        clusterJob.setModifiedDate(new Date());
                        clusterJob.insertOrUpdateData();

                    }
                } else {
                    // When no jobs are left on server id 0, the common jobs of the first cached
                    // server are copied instead. With an empty cache the search stays on server id
                    // 0.
                    job.setCommonJobFlag(YES);
                    if (retrieved != null && retrieved.size() > 0) {
                        serverEnvMaster = retrieved.get(0);
                        job.setServerIPID(serverEnvMaster.getId());
                    }
                    List<StiJob> sourceJob = job.searchData();
                    if (sourceJob != null && sourceJob.size() > 0
                            && serverIpid != null) {
                        for (int i = 0; i < sourceJob.size(); i++) {
                            StiJob copiedJob = sourceJob.get(i);
                            // Clearing the id makes insertData create a new row instead of
                            // overwriting the source job.
                            copiedJob.setId(null);
                            copiedJob.setServerIPID(serverIpid);
                            copiedJob.setModifiedDate(new Date());
                            copiedJob.insertData();
                            // inserting trigger
                            StiTrigger trigger = new StiTrigger();
                            // A job's trigger is found by name, the job name plus "_TRIGGER". For
                            // job "X" that is "X_TRIGGER".
                            trigger.setName(copiedJob.getName() + "_TRIGGER");
                            List<StiTrigger> sourceTrigger = trigger
                                    .searchData();
                            // With no matching trigger, the job is copied without a trigger or
                            // map, and the remaining jobs are still copied.
                            if (sourceTrigger == null || sourceTrigger.isEmpty()) {
                                continue;
                            }
                            sourceTrigger.get(0).setId(null);
                            sourceTrigger.get(0).insertData();
                            // inserting triggered job map.
                            JobTriggerMap jobTriggerMap = new JobTriggerMap();
                            // The copied job's id is read after insertData, and the trigger's id
                            // after its own insert, to link the two new rows.
                            jobTriggerMap.setJobId(copiedJob.getId());
                            jobTriggerMap
                                    .setTriggerId(sourceTrigger.get(0).getId());
                            jobTriggerMap.insertData();

                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the bean is still returned. Rows
                // written before the failure are not undone.
                Logger.error("Unable to update the Master Jobs in cluster"
                        + " environemt", ServerEnvMasterCrudImpl.class);
            }
        }
        return modelConfigValueObject;
    }

    /**
     * Return the server Id.
     * 
     * @param modelConfigValueObject
     * @return serverId, or null if no matching server is found
     */
    private Long getServerId(ModelMaintenanceBean modelConfigValueObject) {
        // The probe is built only from IP, name and port of the saved bean. When several rows
        // match, the first one is used.
        ServerEnvMaster serverEnvMaster = new ServerEnvMaster();
        serverEnvMaster.setServerIP(((ServerEnvMaster) modelConfigValueObject.
                getBaseModel()).getServerIP());
        serverEnvMaster.setServerName(((ServerEnvMaster) modelConfigValueObject.
                getBaseModel()).getServerName());
        serverEnvMaster.setServerPort(((ServerEnvMaster) modelConfigValueObject.
                getBaseModel()).getServerPort());
        List<ServerEnvMaster> retrieved = serverEnvMaster.searchData();
        if (retrieved != null && retrieved.size() > 0) {
            return retrieved.get(0).getId();
        } else {
            return null;
        }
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
     * This is after delete method. It returns the given bean unchanged.
     * 
     * @param modelConfigValueObject
     * @return customized modelMaintenanceBean
     */
    @Override
    public ModelMaintenanceBean afterDelete(
            ModelMaintenanceBean modelConfigValueObject) {
        return modelConfigValueObject;
    }
}
