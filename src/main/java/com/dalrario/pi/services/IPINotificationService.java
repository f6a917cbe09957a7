/*
 * Defines the operations for listing, saving and deleting PI notification types and for deleting
 * their listeners; PINotificationServiceImpl implements them with the model classes' own
 * persistence methods.
 */
package com.dalrario.pi.services;

import com.dalrario.db.pi.model.PINotificationListener;
import com.dalrario.db.pi.model.PINotificationTypes;

import java.util.List;

public interface IPINotificationService
{
  public abstract List<PINotificationTypes> getNotificationTypes();

  public abstract boolean saveOrUpdatePINotification(PINotificationTypes piNotificationTypes);

  public abstract boolean deletePINotificationTypes(List<PINotificationTypes> piNotificationTypesList);

  public abstract void deletePINotificationListeners(List<PINotificationListener> piNotificationListeners);
}
