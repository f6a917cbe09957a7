/*
 * Hooks run around the persistence of AlertMode rows. Each hook returns the bean it received.
 * beforeUpdate drops the AlertManager entry keyed by the mode name, and afterUpdate then builds
 * the listener again. The create and update paths load the mode's listener class by reflection and
 * subscribe it to a fixed JMS topic with the mode's message filters. Registration errors are only
 * logged, so afterCreate and afterUpdate return normally even when no consumer was set up.
 */
package com.dalrario.alerts.services.crudimpl;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.alerts.AlertManager;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;

import javax.jms.MessageListener;

/**
 * Maintenance hooks for AlertMode rows: create and update register a JMS consumer, while update
 * and delete drop the AlertManager entry by mode name.
 */
public class AlertModeCrudImpl implements IModelMaintenance {

	public ModelMaintenanceBean afterCreate(ModelMaintenanceBean modelMaintenanceBean) {

		try {
			AlertMode alertMode = (AlertMode) modelMaintenanceBean.getBaseModel();
			String implementationClass = alertMode.getImplementationClass();
			MessageListener messageListener = null;
			// A null or blank class name only logs a warning. No consumer is registered in that
			// case.
			if (implementationClass == null || implementationClass.trim().length() <= 0) {
				Logger.warn("ImplementationClass name for AlertMode is null or empty , it is a required field", AlertModeCrudImpl.class);
			} else {
				try {
					// The name is trimmed before loading. A class that loads but is not a
					// MessageListener fails the cast, and the catch below handles it, leaving
					// messageListener null.
					messageListener = (MessageListener) ReflectionUtilsWrapper.getInstance().getInstance(implementationClass.trim());
				} catch (Exception e) {
					Logger.error(" JMSConsumer class not loaded, skipping the consumer...:" + implementationClass, AlertModeCrudImpl.class, e);
				}
				if (messageListener != null) {
					// Every mode uses the same topic and connection factory names. Only the
					// message filters differ from one mode to the next.
					MessagingUtils.registerConsumer("java:comp/env/jms/AlertMessagingTopic", "java:comp/env/jms/ConnectionFactory", alertMode.getMessageFilters(), messageListener);
				} else {
					Logger.warn("ImplementationClass name for AlertMode is null or empty , it is a required field", AlertModeCrudImpl.class);
				}
			}
		} catch (Exception e) {
			// This outer catch also covers a base model that is not an AlertMode, and any
			// exception thrown inside registerConsumer.
			Logger.error("error while registering consumers", AlertModeCrudImpl.class, e);
		}
		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean afterDelete(ModelMaintenanceBean modelMaintenanceBean) {
		// There is no try block here, unlike in afterCreate and afterUpdate. A failed cast or a
		// null name lookup reaches the caller.
		AlertManager.getInstance().remove(((AlertMode) modelMaintenanceBean.getBaseModel()).getName());
		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean afterRead(ModelMaintenanceBean modelMaintenanceBean) {
		return modelMaintenanceBean;
	}

	/**
	 * Runs the same steps as afterCreate. The AlertManager entry for this name was already removed
	 * in beforeUpdate.
	 */
	public ModelMaintenanceBean afterUpdate(ModelMaintenanceBean modelMaintenanceBean) {

		try {
			AlertMode alertMode = (AlertMode) modelMaintenanceBean.getBaseModel();
			String implementationClass = alertMode.getImplementationClass();
			MessageListener messageListener = null;
			if (implementationClass == null || implementationClass.trim().length() <= 0) {
				Logger.warn("ImplementationClass name for AlertMode is null or empty , it is a required field", AlertModeCrudImpl.class);
			} else {
				try {
					messageListener = (MessageListener) ReflectionUtilsWrapper.getInstance().getInstance(implementationClass.trim());
				} catch (Exception e) {
					Logger.error(" JMSConsumer class not loaded, skipping the consumer...:" + implementationClass, AlertModeCrudImpl.class, e);
				}
				if (messageListener != null) {
					MessagingUtils.registerConsumer("java:comp/env/jms/AlertMessagingTopic", "java:comp/env/jms/ConnectionFactory", alertMode.getMessageFilters(), messageListener);
				} else {
					Logger.warn("ImplementationClass name for AlertMode is null or empty , it is a required field", AlertModeCrudImpl.class);
				}
			}
		} catch (Exception e) {
			Logger.error("error while registering consumers", AlertModeCrudImpl.class, e);
		}

		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean beforeCreate(ModelMaintenanceBean modelMaintenanceBean) {
		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean beforeDelete(ModelMaintenanceBean modelMaintenanceBean) {
		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean beforeRead(ModelMaintenanceBean modelMaintenanceBean) {
		return modelMaintenanceBean;
	}

	public ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean modelMaintenanceBean) {
		// clear the cached entry for this mode
		AlertMode alertMode = (AlertMode) modelMaintenanceBean.getBaseModel();
		AlertManager.getInstance().remove(alertMode.getName());
		return modelMaintenanceBean;
	}

}
