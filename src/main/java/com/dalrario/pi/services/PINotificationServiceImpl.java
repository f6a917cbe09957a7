/*
 * Manages PI notification types and their listeners through persistence methods on the model
 * classes themselves. Saving sets timestamps and ids on a type and its listener set before one
 * insertOrUpdateData call, and deletion goes through the model's deleteData. Listener class names
 * are checked by reflection against IPINotificationListener, the same way BasePIServiceImpl checks
 * event listeners.
 */
package com.dalrario.pi.services;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.pi.IPINotificationListener;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.dalrario.db.pi.model.PINotificationListener;
import com.dalrario.db.pi.model.PINotificationTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PINotificationServiceImpl
  implements IPINotificationService
{
  public List<PINotificationTypes> getNotificationTypes()
  {
    PINotificationTypes piNotificationTypes = new PINotificationTypes();
    return piNotificationTypes.retrieveAll();
  }

  /**
   * An id of 0 marks a new record: the id is set to null so insertOrUpdateData inserts it, and
   * only new records get a created date, while every save sets the modified date. A null argument
   * throws EHRuntimeException; a persistence exception is logged and reported as false.
   */
  public boolean saveOrUpdatePINotification(PINotificationTypes piNotificationTypes)
  {
    if (piNotificationTypes != null) {
      if ((piNotificationTypes.getId() != null) && (piNotificationTypes.getId().longValue() == 0L)) {
        piNotificationTypes.setId(null);
        piNotificationTypes.setCreatedDate(new Date(System.currentTimeMillis()));
      }
      piNotificationTypes.setModifiedDate(new Date(System.currentTimeMillis()));
      Set piNotificationListeners = piNotificationTypes.getPiNotificationListener();
      if ((piNotificationListeners != null) && (piNotificationListeners.size() > 0)) {
        Iterator iterator = piNotificationListeners.iterator();
        while (iterator.hasNext()) {
          PINotificationListener piNotificationListener = (PINotificationListener)iterator.next();
          // New listeners also get a back-reference to this type, so the saved set links to its
          // parent; existing listeners keep theirs.
          if ((piNotificationListener.getId() != null) && (piNotificationListener.getId().longValue() == 0L)) {
            piNotificationListener.setId(null);
            piNotificationListener.setCreatedDate(new Date(System.currentTimeMillis()));
            piNotificationListener.setPiNotificationTypes(piNotificationTypes);
          }
          piNotificationListener.setModifiedDate(new Date(System.currentTimeMillis()));
        }
      }
      try {
        return piNotificationTypes.insertOrUpdateData();
      } catch (Exception e) {
        Logger.error("Unable to save/update the PI Notification Type", PINotificationServiceImpl.class, e);
        return false;
      }
    }
    throw new EHRuntimeException("Unable to save/update as piNotificationTypes is null");
  }

  /**
   * Deletes the whole list in one deleteData call on a fresh PINotificationTypes. A null or empty
   * list throws EHRuntimeException instead of returning false.
   */
  public boolean deletePINotificationTypes(List<PINotificationTypes> piNotificationTypesList)
  {
    if ((piNotificationTypesList != null) && (piNotificationTypesList.size() > 0))
      try {
        PINotificationTypes piNotificationTypes = new PINotificationTypes();
        return piNotificationTypes.deleteData(piNotificationTypesList);
      } catch (Exception e) {
        Logger.error("Unable to delete the PI Notification Type", PINotificationServiceImpl.class, e);
        return false;
      }
    throw new EHRuntimeException("Unable to delete as piNotificationTypesList is null");
  }

  /**
   * Listeners with a null or 0 id have never been saved and are skipped; a null or empty list does
   * nothing.
   */
  public void deletePINotificationListeners(List<PINotificationListener> piNotificationListeners)
  {
    if ((piNotificationListeners != null) && (piNotificationListeners.size() > 0))
      for (PINotificationListener piNotificationListener : piNotificationListeners)
        if ((piNotificationListener.getId() != null) && (piNotificationListener.getId().longValue() != 0L))
          piNotificationListener.deleteData();
  }

  /**
   * Returns the names that fail isValidListener, in input order. The list is empty, never null,
   * when classNames is null or every name is valid.
   */
  public List<String> getInvalidPINotificationListener(List<String> classNames)
  {
    List invalidClassNames = new ArrayList();
    if (classNames != null) {
      for (String className : classNames) {
        if (!isValidListener(className)) {
          invalidClassNames.add(className);
        }
      }
    }
    return invalidClassNames;
  }

  /**
   * A name is valid only if the class loads as an IPINotificationListener subtype and
   * ReflectionUtils.getInstance constructs it. Any exception gives false, and the instance is
   * thrown away.
   */
  boolean isValidListener(String className) {
    IPINotificationListener pINotificationListener = null;
    try {
      if (!isSubtypeOf(className, IPINotificationListener.class)) {
        return false;
      }
      pINotificationListener = (IPINotificationListener)ReflectionUtils.getInstance(className);
      return true; } catch (Exception e) {
    }
    finally
    {
      if (pINotificationListener != null)
        pINotificationListener = null;
    }
    return false;
  }

  /**
   * Uses the same two-step loading as BasePIServiceImpl: the context class loader first, then the
   * type's own loader, without initializing the class.
   */
  private static boolean isSubtypeOf(String className, Class<?> type) {
    if (className == null) {
      return false;
    }
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    try {
      return type.isAssignableFrom(Class.forName(className, false, loader != null ? loader : type.getClassLoader()));
    } catch (ClassNotFoundException e) {
      try {
        return type.isAssignableFrom(Class.forName(className, false, type.getClassLoader()));
      } catch (ClassNotFoundException e2) {
        return false;
      }
    }
  }
}
