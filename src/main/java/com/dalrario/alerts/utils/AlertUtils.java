/*
 * Gathers the static helpers of the alert subsystem. Incoming alerts go through
 * processAlertMessage, which fills in a missing source id and location, drops a repeat whose
 * newest earlier copy is still snoozed, and fills an AlertTransactionMessage from the cached
 * alert, priority and navigation definitions before handing it to AlertMessageProcessor. Stored
 * transactions and acknowledgements are rebuilt into the same message type for history, and
 * acknowledgements, whether manual or automatic, are published as Castor XML on a JMS topic.
 * History queries filtered by routing groups are built as HQL strings and run through
 * executeBasicHqlQuery. Alert definitions (master, priorities, routing and mode mappings) are read
 * and saved here; the mode mappings travel as a marshalled Node tree of alert, priority and mode
 * levels, which getAlertModeMapDtls writes and insertAlertPriorityModeMapDtls reads back, after
 * which DataModelsCache and AlertManager are refreshed.
 */
package com.dalrario.alerts.utils;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.layout.AlertMessageProcessor;
import com.obrerex.magma.server.layout.ArtifactLayoutManager;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.Acknowledgment;
import com.dalrario.alerts.AlertManager;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.alerts.NavigationStyle;
import com.dalrario.alerts.Priority;
import com.dalrario.alerts.config.Node;
import com.dalrario.alerts.config.beans.AlertBean;
import com.dalrario.alerts.config.beans.AlertModeBean;
import com.dalrario.alerts.config.beans.AlertPriorityBean;
import com.dalrario.alerts.config.beans.AlertRouteBean;
import com.dalrario.alerts.config.beans.AlertTourBean;
import com.dalrario.alerts.config.beans.ModeBean;
import com.dalrario.alerts.config.beans.ModeParmsBean;
import com.dalrario.alerts.util.IAlertConstants;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.db.config.alerts.model.AlertMaster;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.db.config.alerts.model.AlertModeMap;
import com.dalrario.db.config.alerts.model.AlertNavigation;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.config.alerts.model.AlertRouting;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.platform.alerts.model.AlertAckTransaction;
import com.dalrario.db.platform.alerts.model.AlertTransaction;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.Group;
import com.dalrario.magma.job.AlertMessagingJob;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Holds only static helpers and keeps no per-instance state; implementing IAlertConstants lets
 * populateAlertTransactionMessage use DEFAULT_TOUR_WAIT_TIME unqualified.
 */
public class AlertUtils implements IAlertConstants {

    /**
     * Formats the date bounds that getAcknowledgeQuery, getUnAcknowlegeQuery and
     * getAcknowledgedQuery write as literals into their HQL. It is one instance shared by every
     * caller. The "MM/dd/yyyy HH:mm:ss" formats that parse or format user-facing alert times are
     * separate and are created inside each method that needs them.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //This method converts alert message object to alerttransactionmessage object
    public static AlertTransactionMessage convertAlertMsgToAlertTransactionMsg(AlertTransaction alertTransaction) {
        // The message starts with an acknowledgment reset by insertAcknowledgment (empty comments
        // and time, not acknowledged) before the stored fields are copied in. History entries
        // built here therefore read as unacknowledged until a caller replaces the acknowledgment,
        // as acknowledgeAlertMessage and processAlertAutoAck do.
        AlertTransactionMessage alertTransactionMessage = new AlertTransactionMessage();
        if (alertTransactionMessage.getAcknowledgment() != null) {
            alertTransactionMessage.setAcknowledgment(insertAcknowledgment(alertTransactionMessage.getAcknowledgment()));
        } else {
            alertTransactionMessage.setAcknowledgment(insertAcknowledgment(new Acknowledgment()));
        }
        // Unlike the inbound path, this passes the stored transaction id and the stored modes,
        // module, group and ack properties. The stored alert time must be non-null, because its
        // millisecond value is read directly.
        return populateAlertTransactionMessage(alertTransactionMessage, alertTransaction.getAlertId(), alertTransaction.getPriorityId(), alertTransaction.getMessage(), alertTransaction.getDescription(), alertTransaction.getAlertTime().getTime(), String.valueOf(alertTransaction.getSourceTypeId()),
                                               alertTransaction.getSourceId(), alertTransaction.getLocation(), alertTransaction.getJsFunction(), alertTransaction.getTourFunction(), alertTransaction.getTourWaitTime(), alertTransaction.getId(), alertTransaction.getModes(), alertTransaction.getModuleProp(), alertTransaction.getGroupProp(),
                                               alertTransaction.getAckProperty());
    }

    /**
     * Sends an incoming alert on unless it repeats the newest matching transaction and that
     * transaction's acknowledgement is still snoozing. Example: a match with transaction 42,
     * acknowledged 60 seconds ago with a 300 second snooze, returns null and sends nothing. With
     * no match, an unacknowledged match or an expired snooze, the message is populated and handed
     * on.
     */
    public static AlertTransactionMessage processAlertMessage(AlertTransactionMessage alertTransactionMessage, long alertId, long priorityId, String message, String description, String alertTime, String sourceTypeId, String sourceId, String location, String jsFunction, String tourFunction, String tourWaitTime, String modes, Double latitude,
                                                              Double longitude) {

        AlertAckTransaction alertAckTransaction = null;
        List<AlertAckTransaction> listAlertAckTransaction = null;

        // Both substitutions run before the duplicate check, so the check and the message that is
        // sent use the same source id and location.
        sourceId = getAlertSourceGUID(sourceId, modes);
        location = getAlertLocation(location, latitude, longitude);
        // Holds the highest id of a transaction with the same alert, priority and message (plus
        // source id and location when these are non-empty), or null when none matches.
        Long maxAlertId = isMessageDuplicate(alertId, priorityId, message, sourceId, location);
        if (maxAlertId != null) {
            // Only the first acknowledgement row returned is checked. A duplicate that was never
            // acknowledged has no rows, so it does not block the new alert.
            listAlertAckTransaction = getMessageAckId(maxAlertId);
            if (listAlertAckTransaction != null && listAlertAckTransaction.size() > 0) {
                alertAckTransaction = listAlertAckTransaction.get(0);
                if (isAlertSnoozed(alertAckTransaction)) {
                    return null;
                }
            }
        }
        //Populate the message and send it on
        return pushMessageToDBAndJMS(alertTransactionMessage, alertId, priorityId, message, description, alertTime, sourceTypeId, sourceId, location, jsFunction, tourFunction, tourWaitTime, modes);

    }

    /**
     * Loads every acknowledgement recorded against the transaction id; processAlertMessage looks
     * only at the first.
     */
    private static List<AlertAckTransaction> getMessageAckId(Long alertTranId) {
        AlertAckTransaction alertAckTransaction = new AlertAckTransaction();
        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        criteriaCollection.add(Restrictions.eq("alertTransId", alertTranId));

        return alertAckTransaction.retrieve(criteriaCollection);
    }

    /**
     * Returns a transaction id rather than a flag: the max("id") projection yields the newest
     * matching row, and null comes back when the result list is null or empty.
     */
    private static Long isMessageDuplicate(Long alertId, Long priorityId, String message, String sourceId, String location) {
        AlertTransaction alertTransaction = new AlertTransaction();

        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        Collection<Projection> projectionsCollection = new ArrayList<Projection>();

        criteriaCollection.add(Restrictions.eq("alertId", alertId));
        criteriaCollection.add(Restrictions.eq("priorityId", priorityId));
        criteriaCollection.add(Restrictions.eq("message", message));
        // An empty source id or location drops that criterion, so the match then ignores the field
        // entirely instead of requiring an empty value.
        if (!"".equals(sourceId))
            criteriaCollection.add(Restrictions.eq("sourceId", sourceId));
        if (!"".equals(location))
            criteriaCollection.add(Restrictions.eq("location", location));

        projectionsCollection.add(Projections.max("id"));

        List list = alertTransaction.retrieve(criteriaCollection, projectionsCollection);
        if (list != null && list.size() > 0) {
            return (Long) list.get(0);
        }
        return null;
    }

    /**
     * Builds the outbound message from the raw fields and turns the alertTime text into epoch
     * milliseconds. It uses transaction id -1 and empty modes, module, group and ack properties.
     * The message passed in is reused when given; a new one is created when it is null.
     */
    private static AlertTransactionMessage pushMessageToDBAndJMS(AlertTransactionMessage alertTransactionMessage, long alertId, long priorityId, String message, String description, String alertTime, String sourceTypeId, String sourceId, String location, String jsFunction, String tourFunction, String tourWaitTime, String modes) {
        AlertTransactionMessage alertTransactionMessageClone = null;

        alertTransactionMessageClone = populateAlertTransactionMessage(alertTransactionMessage, alertId, priorityId, message, description, getAlertTime(alertTime), sourceTypeId, sourceId, location, jsFunction, tourFunction, tourWaitTime, -1, "", "", "", "");

        //push this to local JMS queue
        AlertMessageProcessor.sendMessage(alertTransactionMessageClone);

        return alertTransactionMessageClone;
    }

    /**
     * Example: a null location with longitude 12.5 and latitude 45.0 becomes "12.5,45.0,0",
     * longitude first and a zero third value. A location that is already set, or a missing
     * coordinate, leaves the location unchanged.
     */
    private static String getAlertLocation(String location, Double latitude, Double longitude) {
        if (StringUtils.isNull(location) && latitude != null && longitude != null) {
            location = longitude + "," + latitude + "," + 0;
        }
        return location;
    }

    /**
     * When StringUtils.isNull reports no source id, the modes string is used as the source
     * identifier, so the duplicate check and the message carry it in that field.
     */
    private static String getAlertSourceGUID(String sourceId, String modes) {
        if (StringUtils.isNull(sourceId)) {
            sourceId = modes;
        }
        return sourceId;
    }

    /**
     * Parses the text as month/day/year hour:minute:second. When DateUtils.getDate yields null for
     * the input, a warning is logged and the current system time is used instead, so the message
     * always gets a time.
     */
    private static Long getAlertTime(String alertTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date alertDate = DateUtils.getDate(alertTime, dateFormat);

        if (alertDate == null) {
            Logger.warn("Unable to use alert time specified by user. Using current system time.", ArtifactLayoutManager.class);
            return (Long) DateUtils.getTime();
        } else {
            return (Long) alertDate.getTime();
        }
    }

    /**
     * Writes one transaction row and returns the id read from the entity after insertData. A
     * non-positive alertTime leaves the alert time unset, and a null tourWaitTime leaves the wait
     * unset. sourceType must parse as a long, since new Long throws NumberFormatException
     * otherwise. Domain and language come from DataModelsCacheHelper lookups, and the created date
     * is the moment of the insert.
     */
    public static Long insertAlertTransactionToDB(String alertTransactionMsg, long alertTime, long alertId, long priorityId, String description, String location, String sourceUId,
                                                  String sourceType, String jsFunction, String tourFunction, Long tourWaitTime, String groupProp, String modesProp, String moduleProp, String ackProp) {
        AlertTransaction alertTransaction = new AlertTransaction();
        alertTransaction.setGroupProp(groupProp);
        alertTransaction.setModes(modesProp);
        alertTransaction.setModuleProp(moduleProp);
        alertTransaction.setAckProperty(ackProp);
        alertTransaction.setAlertId(alertId);
        alertTransaction.setPriorityId(priorityId);
        alertTransaction.setMessage(alertTransactionMsg);
        if (alertTime > 0) {
            alertTransaction.setAlertTime(new Date(alertTime));
        }
        alertTransaction.setDescription(description);
        alertTransaction.setLocation(location);
        alertTransaction.setSourceId(sourceUId);
        alertTransaction.setSourceTypeId(new Long(sourceType));
        alertTransaction.setJsFunction(jsFunction);
        alertTransaction.setTourFunction(tourFunction);
        if (tourWaitTime != null) {
            alertTransaction.setTourWaitTime(tourWaitTime.toString());
        }
        alertTransaction.setDomainId(DataModelsCacheHelper.getDomainId("$SELF$"));
        alertTransaction.setLanguageId(DataModelsCacheHelper.getLanguageId("en", "US"));
        alertTransaction.setCreatedDate(new Date());

        alertTransaction.insertData();
        return alertTransaction.getId();
    }


    /**
     * Fills a message from raw fields plus cached definitions: the alert name and navigation id
     * come from the alert master, and a Priority copies colour, id, name and auto-ack interval
     * from the cached priority model. When a lookup yields null, those fields keep whatever the
     * message already had. The passed message is reused and returned, so an acknowledgment set
     * earlier by the caller survives.
     */
    private static AlertTransactionMessage populateAlertTransactionMessage(AlertTransactionMessage alertTransactionMessage, long alertId, long priorityId, String message, String description, long alertTime, String sourceType,
                                                                           String sourceId, String location, String jsFunction, String tourFunction, String tourWaitTime, long id, String modes, String moduleProp, String groupProp, String ackProp) {
        AlertMaster alertMaster = null;
        AlertPriority alertPriority = null;
        AlertNavigation alertNavigation = null;
        AlertTransactionMessage alertTransactionMessageClone = null;
        Long navgStylId = null;


        if (alertTransactionMessage == null) {
            alertTransactionMessageClone = new AlertTransactionMessage();
        } else {
            alertTransactionMessageClone = alertTransactionMessage;
        }

        alertTransactionMessageClone.setAlertTranId(String.valueOf(id));
        alertTransactionMessageClone.setAlertId(alertId);

        alertMaster = DataModelsCacheHelper.getAlertsModel(alertId);
        if (alertMaster != null) {
            alertTransactionMessageClone.setAlertName(alertMaster.getName());
            navgStylId = alertMaster.getTourNavigationId();
        }

        alertPriority = DataModelsCacheHelper.getPriorityModel(priorityId);
        if (alertPriority != null) {
            Priority priority = new Priority();
            priority.setColor(alertPriority.getColor());
            priority.setId(alertPriority.getId());
            priority.setName(alertPriority.getName());
            priority.setAutoAckInterval(alertPriority.getAutoAckInterval());
            alertTransactionMessageClone.setPriority(priority);
        }

        alertTransactionMessageClone.setMessage(message);

        alertTransactionMessageClone.setDescription(description);
        alertTransactionMessageClone.setAlertTime(alertTime);
        alertTransactionMessageClone.setAlertSourceType(sourceType);
        alertTransactionMessageClone.setAlertSourceUID(sourceId);
        alertTransactionMessageClone.setLocation(location);
        alertTransactionMessageClone.setJsFunction(jsFunction);

        // A null tour function is stored as an empty string, so this field is not null in the
        // returned message.
        if (tourFunction == null) {
            alertTransactionMessageClone.setTourFunction("");
        } else {
            alertTransactionMessageClone.setTourFunction(tourFunction);
        }

        // A navigation style is attached only when the alert master names one and the cache
        // resolves it. Each optional style attribute is copied only when StringUtils.isNull
        // reports it present.
        if (navgStylId != null) {
            alertNavigation = DataModelsCacheHelper.getNavigationStyleModel(navgStylId);
            if (alertNavigation != null) {
                NavigationStyle navigationStyle = new NavigationStyle();
                if (!StringUtils.isNull(alertNavigation.getAltitude())) {
                    navigationStyle.setAltitude(alertNavigation.getAltitude());
                }
                if (!StringUtils.isNull(alertNavigation.getAltitudeMode())) {
                    navigationStyle.setAltitudeMode(alertNavigation.getAltitudeMode());
                }
                if (!StringUtils.isNull(alertNavigation.getZoomLevel())) {
                    navigationStyle.setZoomLevel(alertNavigation.getZoomLevel());
                }
                if (!StringUtils.isNull(alertNavigation.getHeading())) {
                    navigationStyle.setHeading(alertNavigation.getHeading());
                }
                if (!StringUtils.isNull(alertNavigation.getTilt())) {
                    navigationStyle.setTilt(alertNavigation.getTilt());
                }
                // The wait is chosen in this order: the per-message tourWaitTime, then the style's
                // own wait, then DEFAULT_TOUR_WAIT_TIME. Example: tourWaitTime "15" gives 15 even
                // when the style defines a wait. A non-numeric tourWaitTime throws
                // NumberFormatException from Long.valueOf.
                if (!StringUtils.isNull(tourWaitTime)) {
                    navigationStyle.setWait(Long.valueOf(tourWaitTime));
                } else if (!StringUtils.isNull(alertNavigation.getWait())) {
                    navigationStyle.setWait(alertNavigation.getWait());
                } else {
                    navigationStyle.setWait(DEFAULT_TOUR_WAIT_TIME);
                }

                navigationStyle.setId(alertNavigation.getId());

                alertTransactionMessageClone.setNavigationStyle(navigationStyle);
            }
        }
        alertTransactionMessageClone.setMode(modes);
        alertTransactionMessageClone.setModuleProp(moduleProp);
        alertTransactionMessageClone.setGroupProp(groupProp);
        alertTransactionMessageClone.setAckProp(ackProp);

        // Every message populated here starts its tour repeat count at zero, including messages
        // rebuilt from stored transactions.
        alertTransactionMessageClone.setTourRepeatCounter(0);

        return alertTransactionMessageClone;
    }

    /**
     * Rebuilds a notification for an acknowledged transaction. It finds the transaction by the
     * acknowledgement's alertTransId, marks the message acknowledged and not acknowledgeable,
     * copies the comments, time, snooze and user, then fills the rest from the stored row. It
     * returns null when no transaction matches. A null argument is replaced by an empty
     * AlertAckTransaction, so the lookup still runs.
     */
    public static AlertTransactionMessage convertAckdAlertMsgToNotification(AlertAckTransaction alertAckTransaction) {
        AlertTransaction alertTransaction = new AlertTransaction();
        AlertTransactionMessage alertTransactionMessage = null;
        List listAlertTran = null;

        alertAckTransaction = alertAckTransaction == null ? new AlertAckTransaction() : alertAckTransaction;

        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        criteriaCollection.add(Restrictions.eq("id", alertAckTransaction.getAlertTransId()));
        listAlertTran = alertTransaction.retrieve(criteriaCollection);
        alertTransactionMessage = new AlertTransactionMessage();

        if (listAlertTran.size() > 0) {
            alertTransaction = (AlertTransaction) listAlertTran.get(0);
            if (alertTransaction != null) {
                alertTransactionMessage.setAlertTranId(String.valueOf(alertTransaction.getId()));

                Acknowledgment ack = null;
                ack = new Acknowledgment();
                if (ack != null) {
                    ack.setAckComments(alertAckTransaction.getComments());
                    // The ack time is written with String.valueOf on the Date, so its text is
                    // Date.toString output rather than the MM/dd/yyyy form used elsewhere in this
                    // class.
                    ack.setAckTime(String.valueOf(alertAckTransaction.getAckTime()));
                    ack.setCanAck(false);
                    ack.setIsAckd(true);
                    // The stored snooze interval is text, and Long.valueOf needs it to be numeric:
                    // a null or non-numeric value throws NumberFormatException here.
                    ack.setSnoozeInterval(Long.valueOf(alertAckTransaction.getSnoozeInterval()));
                    ack.setUserId(alertAckTransaction.getUserId());

                    alertTransactionMessage.setAcknowledgment(ack);
                }

                return populateAlertTransactionMessage(alertTransactionMessage, alertTransaction.getAlertId(), alertTransaction.getPriorityId(), alertTransaction.getMessage(), alertTransaction.getDescription(), alertTransaction.getAlertTime().getTime(), String.valueOf(alertTransaction.getSourceTypeId()), alertTransaction.getSourceId(), alertTransaction.getLocation(),
                                                       alertTransaction.getJsFunction(), alertTransaction.getTourFunction(), alertTransaction.getTourWaitTime(), alertTransaction.getId(), alertTransaction.getModes(), alertTransaction.getModuleProp(), alertTransaction.getGroupProp(), alertTransaction.getAckProperty());
            }
        }
        return null;
    }

    /**
     * Finds routing rows with up to three widening lookups and stops at the first that returns
     * rows: alert and priority with group 0 and module 0, then alert and priority alone, then the
     * alert with priority 0. Example: alert 5, priority 2, with only a priority-0 row on file,
     * falls through to the third step. A non-positive alertId, or no rows at any step, logs an
     * error and returns null.
     */
    public static List<AlertRouteBean> getAlertRouteDtls(long alertId, long priorityId) {
        List<AlertRouteBean> alertRoutingDtls = null;
        AlertRouting alertRouting = null;
        List routing = null;
        AlertRouteBean alertRouteBean = null;

        if (alertId > 0) {
            alertRouting = new AlertRouting();
            alertRouting.setAlertId(alertId);
            alertRouting.setPriorityId(priorityId);
            alertRouting.setGroupId(0L);
            alertRouting.setModuleId(0L);
            routing = alertRouting.retrieve();
            if (routing == null || routing.size() <= 0) {
                alertRouting = new AlertRouting();
                alertRouting.setAlertId(alertId);
                alertRouting.setPriorityId(priorityId);
                routing = alertRouting.retrieve();
                if (routing == null || routing.size() <= 0) {
                    alertRouting = new AlertRouting();
                    alertRouting.setAlertId(alertId);
                    alertRouting.setPriorityId(0L);
                    routing = alertRouting.retrieve();
                }
            }
        }

        if (routing != null && routing.size() > 0) {
            alertRoutingDtls = new ArrayList<AlertRouteBean>();
            for (int i = 0; i < routing.size(); i++) {
                alertRouteBean = new AlertRouteBean();
                alertRouting = (AlertRouting) routing.get(i);

                // The priority id is copied only when StringUtils.isNull reports it present;
                // otherwise the bean keeps its own default.
                if (!StringUtils.isNull(alertRouting.getPriorityId())) {
                    alertRouteBean.setPriorityId(alertRouting.getPriorityId());
                }
                alertRouteBean.setAlertId(alertRouting.getAlertId());
                alertRouteBean.setGroupId(alertRouting.getGroupId());
                alertRouteBean.setModuleId(alertRouting.getModuleId());
                alertRouteBean.setCanAcknowledge(alertRouting.getCanAck());

                // The for-everyone flag is copied the same way, only when present on the routing
                // row.
                if (!StringUtils.isNull(alertRouting.getForEveryone())) {
                    alertRouteBean.setForEveryone(alertRouting.getForEveryone());
                }

                alertRoutingDtls.add(alertRouteBean);
            }
        } else {
            Logger.error("Unable to search routing details for alert id: " + alertId, AlertUtils.class);
        }
        return alertRoutingDtls;
    }

    /**
     * Returns the mode mappings of one alert and priority as beans. A non-positive alertId or a
     * null retrieve result gives null, while an empty result gives an empty list.
     */
    public static List<AlertModeBean> getAlertModeDtls(long alertId, long priorityId) {
        List<AlertModeBean> alertModeBeansList = null;
        AlertModeMap alertModeMap = new AlertModeMap();
        List alertModeMapList = null;
        AlertModeBean alertModeBean = null;
        if (alertId > 0) {
            alertModeMap.setAlertId(alertId);
            alertModeMap.setPriorityId(priorityId);
            alertModeMapList = alertModeMap.retrieve();
        }
        if (alertModeMapList != null) {
            alertModeBeansList = new ArrayList<AlertModeBean>();
            for (int i = 0; i < alertModeMapList.size(); i++) {
                alertModeBean = new AlertModeBean();
                alertModeMap = (AlertModeMap) alertModeMapList.get(i);
                alertModeBean.setAlertId(alertModeMap.getAlertId());
                alertModeBean.setModeId(alertModeMap.getModeId());
                alertModeBean.setPriorityId(alertModeMap.getPriorityId());
                alertModeBeansList.add(alertModeBean);
            }
        }
        return alertModeBeansList;
    }

    /**
     * An acknowledgement snoozes its alert until ackTime plus snoozeInterval seconds. Example:
     * acknowledged at time T with snooze "300", the alert stays snoozed while the current time is
     * before T + 300000 ms. A null argument, ack time or interval means not snoozed, and a
     * non-numeric interval throws NumberFormatException.
     */
    public static boolean isAlertSnoozed(AlertAckTransaction alertAckTran) {
        boolean isAlertSnoozed = false;
        long currentTimeMillis = System.currentTimeMillis();
        String snoozeInterval = null;
        Date ackTime = null;
        if (alertAckTran != null) {
            snoozeInterval = alertAckTran.getSnoozeInterval();
            ackTime = alertAckTran.getAckTime();
            if (ackTime != null && snoozeInterval != null) {
                long checkTime = Long.valueOf(Long.valueOf(snoozeInterval) * 1000L);
                if (currentTimeMillis < checkTime + ackTime.getTime()) {
                    isAlertSnoozed = true;
                    return isAlertSnoozed;
                } else {
                    isAlertSnoozed = false;
                    return isAlertSnoozed;
                }
            }
            return isAlertSnoozed;
        }
        return isAlertSnoozed;
    }

    //returns the alert messages created within the given age (alert history)
    public static List getMessages(long messageAge) {
        AlertTransaction alertTransaction = null;
        AlertTransactionMessage alertTransactionMessage = null;
        List resultSet = null;
        List<AlertTransactionMessage> alertTranMessageList = null;
        alertTransaction = new AlertTransaction();
        long currentTime = System.currentTimeMillis();
        // messageAge is in milliseconds. Example: 3600000 selects transactions created in the last
        // hour, including one created exactly at the boundary, because Restrictions.ge is used.
        Date startTime = new Date(currentTime - messageAge);

        int totalTranCount = 0;
        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();

        criteriaCollection.add(Restrictions.ge("createdDate", startTime));
        resultSet = alertTransaction.retrieve(criteriaCollection);
        // A null query result returns null rather than an empty list. Each row is converted with a
        // reset acknowledgment, so every entry reads as unacknowledged.
        if (resultSet != null) {
            Iterator iterator = resultSet.iterator();
            alertTranMessageList = new ArrayList<AlertTransactionMessage>();

            while (iterator.hasNext()) {
                alertTransactionMessage = convertAlertMsgToAlertTransactionMsg((AlertTransaction) iterator.next());

                alertTranMessageList.add(alertTransactionMessage);
                totalTranCount++;
            }
        }
        return alertTranMessageList;
    }

    //method for acknowledge alert messages list (alert history)
    public static List getAckdMessages(long messageAge) {
        AlertAckTransaction alertAckTransaction = null;
        AlertTransactionMessage alertTransactionMessage = null;
        List resultSet = null;
        List<AlertTransactionMessage> alertTranMessageList = null;
        alertAckTransaction = new AlertAckTransaction();
        long currentTime = System.currentTimeMillis();
        Date startTime = new Date(currentTime - messageAge);

        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();

        // Uses the same age window as getMessages but measures it on the acknowledgement time, so
        // a transaction created long ago appears if it was acknowledged recently.
        criteriaCollection.add(Restrictions.ge("ackTime", startTime));
        resultSet = alertAckTransaction.retrieve(criteriaCollection);

        if (resultSet != null) {
            Iterator iterator = resultSet.iterator();
            alertTranMessageList = new ArrayList<AlertTransactionMessage>();
            while (iterator.hasNext()) {
                AlertAckTransaction alertTran = (AlertAckTransaction) iterator.next();
                // convertAckdAlertMsgToNotification returns null when the referenced transaction
                // is missing, and that null is added to the list as it is.
                alertTransactionMessage = convertAckdAlertMsgToNotification(alertTran);
                alertTranMessageList.add(alertTransactionMessage);
            }
        }
        return alertTranMessageList;
    }

    //this method acknowledges an alert message
    public static Boolean acknowledgeAlertMessage(Long alertTranId, String comments, Long userId, String ackTime, String snoozeInterval, String mode) {
        AlertTransactionMessage alertTransactionMessage = null;
        AlertTransaction alertTran = new AlertTransaction();
        List listAlertTran = null;
        Acknowledgment ack = null;

        // Publishes an acknowledgement only for an existing transaction that has no
        // acknowledgement row yet. It returns true once the message goes to the acknowledge topic
        // and false otherwise. No acknowledgement row is written in this method.
        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        criteriaCollection.add(Restrictions.eq("id", alertTranId));
        listAlertTran = alertTran.retrieve(criteriaCollection);
        if (listAlertTran != null && listAlertTran.size() > 0 && !isAcknolwedged(alertTranId)) {
            alertTransactionMessage = convertAlertMsgToAlertTransactionMsg((AlertTransaction) listAlertTran.get(0));
            ack = new Acknowledgment();
            ack.setAckComments(comments);
            ack.setUserId(userId);
            ack.setAckTime(ackTime);
            // A null snoozeInterval leaves the Acknowledgment's own snooze value unchanged; a
            // non-numeric one throws NumberFormatException.
            if (snoozeInterval != null) {
                ack.setSnoozeInterval(Long.valueOf(snoozeInterval));
            }
            alertTransactionMessage.setAcknowledgment(ack);
            // The caller's mode replaces the stored modes in the outbound message.
            alertTransactionMessage.setMode(mode);
            sendAutoAcknowledgeMsg(alertTransactionMessage);
            return true;
        } else {
            return false;
        }
    }

    //This method processes alert message
    public static void processAlertMessage(String message, String alertName, String priorityType, String sourceUId) {
        // Delegates with a null location, which the full overload may turn into coordinates.
        processAlertMessage(message, alertName, priorityType, sourceUId, null);
    }

    //This method processes alert message
    public static void processAlertMessage(String message, String alertName, String priorityType, String sourceUId, String location) {
        // Raises the named alert once for each priority defined for it, using the alert name to
        // find the priorities.
        Query query = null;
        SessionFactory factory = HibernateUtils.getSessionFactory();
        Session session = factory.getCurrentSession();
        session.beginTransaction();
        query = factory.getCurrentSession().createQuery("from AlertPriority ap,AlertMaster am where am.id = ap.alertId and am.name=:alertName");
        query.setParameter("alertName", alertName);
        List result = query.list();
        // The lookup only reads, so the transaction opened on the current session is rolled back
        // right after list() instead of being committed.
        session.getTransaction().rollback();

        AlertPriority ap;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                // Each row of this two-entity HQL query is an Object[] holding AlertPriority and
                // AlertMaster in from-clause order; only the priority is used.
                Object[] resultItr = (Object[]) result.get(i);
                if (resultItr != null && resultItr.length > 0) {
                    if (resultItr[0] instanceof AlertPriority) {
                        ap = (AlertPriority) resultItr[0];
                        Long priorityId = ap.getId();
                        // The alert time is the current moment formatted in the MM/dd/yyyy pattern
                        // that getAlertTime parses. The zero coordinates are not null, so a
                        // location that StringUtils.isNull treats as missing becomes "0.0,0.0,0".
                        processAlertMessage(null, ap.getAlertId(), priorityId, message,
                                            priorityType, dateFormat.format(new Date()), sourceUId, null, location, null, null, null, null, 0.0D, 0.0D);
                    }
                }
            }
        }

    }

    // returns number of all trans
    public static int getAllAlertsCount(long[][] bws, String alert, Date fromDate, Date toDate, Boolean showAcks) {
        List total = null;
        // Counts unacknowledged transactions that these groups may acknowledge plus transactions
        // they cannot acknowledge. Both queries are built with null dates, so fromDate, toDate and
        // showAcks do not change the count, and the query builders do not read alert.
        String alertsQS = getAcknowledgeQuery(bws, alert, null, null);
        total = executeBasicHqlQuery(alertsQS);
        // executeBasicHqlQuery returns null when its query fails, so the first list collects the
        // second's rows only when the first is non-null; otherwise the second list alone is
        // counted.
        if (total != null) {
            total.addAll(executeBasicHqlQuery(getUnAcknowlegeQuery(bws, alert, null, null)));
        } else {
            total = executeBasicHqlQuery(getUnAcknowlegeQuery(bws, alert, null, null));
        }
        return total == null ? 0 : total.size();
    }

    // returns list of all trans
    public static List getAllAlertsByDates(long[][] bws, String alert, Date fromDate, Date toDate, Boolean showAcks) {
        List total = null;

        // showAcks is unboxed here, so it must not be null. When set, only acknowledged
        // transactions in the date range are returned. Otherwise the unacknowledged
        // acknowledgeable rows come first, newest first, followed by the rows that cannot be
        // acknowledged; both lists are date-filtered only when both dates are given.
        if (showAcks) {
            String acQuery = getAcknowledgedQuery(bws, alert, fromDate, toDate);
            total = executeBasicHqlQuery(acQuery);
        } else {
            String alertsQS = getAcknowledgeQuery(bws, alert, fromDate, toDate);
            total = executeBasicHqlQuery(alertsQS);
            if (total != null) {
                total.addAll(executeBasicHqlQuery(getUnAcknowlegeQuery(bws, alert, fromDate, toDate)));
            } else {
                total = executeBasicHqlQuery(getUnAcknowlegeQuery(bws, alert, fromDate, toDate));
            }
        }
        return total;
    }


    public static List<AlertTransaction> getAcknowledableAlerts(long[][] bws, String alert, Date fromDate, Date toDate) {
        // Returns transactions that these groups may still acknowledge, newest first.
        String alertsQS = getAcknowledgeQuery(bws, alert, fromDate, toDate);
        return (List<AlertTransaction>) executeBasicHqlQuery(alertsQS);
    }

    public static List<AlertTransaction> getUnAcknowledableAlerts(long[][] bws, String alert, Date fromDate, Date toDate) {
        // Returns transactions routed without acknowledgement rights to these groups, or routed
        // for everyone to other groups. Acknowledged rows are not excluded by this query.
        String alertsQS = getUnAcknowlegeQuery(bws, alert, fromDate, toDate);
        return (List<AlertTransaction>) executeBasicHqlQuery(alertsQS);
    }

    //returns the query for acknowledgeable messages not yet acknowledged
    private static String getAcknowledgeQuery(long[][] bws, String alert, Date fromDate, Date toDate) {
        // Selects transactions whose alert is routed with canAck true to group 0 or to any group
        // in bws, and that have no acknowledgement row yet. Example: bws rows starting with 3 and
        // 7 give "groupId IN (0,3,7)". The date range applies only when both dates are set; its
        // bounds are exclusive and written through dateFormat. The alert argument is not used.
        StringBuffer sb = new StringBuffer("from  AlertTransaction as alertTransaction ");
        sb.append("where alertTransaction.alertId IN( select alertId from  AlertRouting as alertRouting ");
        sb.append("where alertRouting.canAck = true and alertRouting.groupId IN (0,");
        appendGroups(bws, sb);
        sb.append(")) ");

        sb.append("and alertTransaction.id not in (SELECT alertTransId FROM AlertAckTransaction)");
        if (fromDate != null && toDate != null) {
            sb.append(" and alertTransaction.createdDate > '").append(DateUtils.format(fromDate, dateFormat)).append("' and alertTransaction.createdDate < '");
            sb.append(DateUtils.format(toDate, dateFormat)).append("'");
        }
        sb.append(" order by alertTransaction.createdDate desc");
        return sb.toString();
    }

    private static void appendGroups(long bws[][], StringBuffer sb) {
        // Only the first column of each bws row is read, as a group id. Ids are comma-separated
        // with no trailing comma and follow the literal 0 that the callers have already written.
        for (int i = 0; i < bws.length; i++) {
            sb.append(bws[i][0]);
            if (i + 1 != bws.length) {
                sb.append(",");
            }
        }
    }


    //returns the query for messages that cannot be acknowledged
    private static String getUnAcknowlegeQuery(long bws[][], String alert, Date fromDate, Date toDate) {
        // A transaction counts as unacknowledgeable for these groups in either of two ways. Its
        // alert may be routed with canAck false to group 0 or one of the groups. Or its alert may
        // have a route with canAck and forEveryone both true whose group is neither 0 nor one of
        // these groups. The closing parenthesis wraps both alternatives, so the optional date
        // range applies to both.
        StringBuffer sb = new StringBuffer("from  AlertTransaction as alertTransaction ");
        sb.append("where (alertTransaction.alertId IN (select ");
        sb.append("alertId from  AlertRouting  as alertRouting where alertRouting.canAck = false and alertRouting.groupId IN(0,");
        appendGroups(bws, sb);
        sb.append(")) or ");
        sb.append("alertTransaction.alertId IN (select alertId from AlertRouting  as alertRouting where alertRouting.canAck = true and ");
        sb.append("alertRouting.forEveryone = true and  alertRouting.groupId NOT IN(0,");
        appendGroups(bws, sb);
        sb.append(")))");
        if (fromDate != null && toDate != null) {
            sb.append(" and alertTransaction.createdDate > '").append(DateUtils.format(fromDate, dateFormat)).append("' and alertTransaction.createdDate < '");
            sb.append(DateUtils.format(toDate, dateFormat)).append("'");
        }
        sb.append(" order by alertTransaction.createdDate desc");
        return sb.toString();
    }

    private static String getAcknowledgedQuery(long bws[][], String alert, Date fromDate, Date endDate) {
        // Selects transactions of alerts that group 0 or the given groups may acknowledge and that
        // already have an acknowledgement row, created strictly between the two dates. The date
        // range is added without a null check, and no ordering is applied.
        StringBuffer sb = new StringBuffer("from  AlertTransaction as alertTransaction ");
        sb.append("where alertTransaction.alertId IN  (");
        sb.append(" select alertId from  AlertRouting  as alertRouting where alertRouting.canAck = true and alertRouting.groupId IN(0,");
        appendGroups(bws, sb);
        sb.append(")");
        sb.append(" ) and ID  IN (SELECT alertTransId FROM AlertAckTransaction)");
        sb.append(" and alertTransaction.createdDate > '").append(DateUtils.format(fromDate, dateFormat)).append("' and alertTransaction.createdDate < '");
        sb.append(DateUtils.format(endDate, dateFormat)).append("'");
        return sb.toString();
    }

    public static boolean isAcknolwedged(long messageId) {
        List list = null;
        // Returns true when at least one acknowledgement row exists for the transaction id;
        // several rows still count as one acknowledgement.
        AlertAckTransaction alertAckTransaction = new AlertAckTransaction();

        alertAckTransaction.setAlertTransId(messageId);
        list = alertAckTransaction.retrieve();
        if (list != null) {
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static List<AlertBean> getAllDefinedAlerts() {
        List<AlertBean> alertBeans = null;
        List alertsList = null;
        int listSize;
        // Reads alert definitions from DataModelsCache, not the database, so the result reflects
        // the last cache refresh. An empty or missing list returns null rather than an empty list.
        alertsList = DataModelsCache.getInstance().retrieve(com.dalrario.db.config.alerts.model.AlertMaster.class.getName());
        listSize = alertsList == null ? 0 : alertsList.size();
        if (listSize > 0) {
            alertBeans = new ArrayList<AlertBean>(listSize);
            AlertBean alertBean = null;
            for (int i = 0; i < listSize; i++) {
                com.dalrario.db.config.alerts.model.AlertMaster alertMaster = (com.dalrario.db.config.alerts.model.AlertMaster) alertsList.get(i);
                alertBean = new AlertBean();
                alertBean.setId(alertMaster.getId());
                alertBean.setName(alertMaster.getName());
                alertBean.setDescription(alertMaster.getDescription());
                alertBean.setTourNavigation(alertMaster.getTourNavigationId());
                alertBean.setDomainId(alertMaster.getDomainId());
                alertBean.setCreatedDate(alertMaster.getCreatedDate());
                alertBean.setModifiedDate(alertMaster.getModifiedDate());
                alertBeans.add(alertBean);
            }
        }
        return alertBeans;
    }

    public static List<AlertTourBean> getAllDefinedAlertTours() {
        List<AlertTourBean> alertBeans = null;
        List alertsList = null;
        int listSize;
        // Follows the same pattern as getAllDefinedAlerts over cached AlertNavigation rows,
        // copying the tour attributes; it returns null when none are cached.
        alertsList = DataModelsCache.getInstance().retrieve(com.dalrario.db.config.alerts.model.AlertNavigation.class.getName());
        listSize = alertsList == null ? 0 : alertsList.size();
        if (listSize > 0) {
            alertBeans = new ArrayList<AlertTourBean>(listSize);
            AlertTourBean alertBean = null;
            for (int i = 0; i < listSize; i++) {
                AlertNavigation alertTour = (AlertNavigation) alertsList.get(i);
                alertBean = new AlertTourBean();
                alertBean.setId(alertTour.getId());
                alertBean.setName(alertTour.getName());
                alertBean.setDescription(alertTour.getDescription());
                alertBean.setAltitude(alertTour.getAltitude());
                alertBean.setAltitudeMode(alertTour.getAltitudeMode());
                alertBean.setHeading(alertTour.getHeading());
                alertBean.setTilt(alertTour.getTilt());
                alertBean.setWait(alertTour.getWait());
                alertBean.setZoomLevel(alertTour.getZoomLevel());
                alertBeans.add(alertBean);
            }
        }
        return alertBeans;
    }

    public static String getPriorityName(long priorityId) {
        // Returns the name of the first priority row with this id, or null when none matches. The
        // loop body returns on its first pass, so only one row is read.
        AlertPriority alertPriority = new AlertPriority();
        String priorityName = null;
        List alertPriorities = null;
        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        criteriaCollection.add(Restrictions.eq("id", priorityId));
        alertPriorities = alertPriority.retrieve(criteriaCollection);
        if (alertPriorities != null && alertPriorities.size() > 0) {
            while (alertPriorities != null) {
                for (int i = 0; i < alertPriorities.size(); i++) {
                    alertPriority = (AlertPriority) alertPriorities.get(i);
                    priorityName = alertPriority.getName();
                    return priorityName;
                }
            }
        }
        return null;
    }

    public static String getModeName(long modeId) {
        // Uses the same lookup as getPriorityName, but for modes; it returns null when no mode has
        // the id.
        AlertMode alertMode = new AlertMode();
        String modeName = null;
        List alertModes = null;
        Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
        criteriaCollection.add(Restrictions.eq("id", modeId));
        alertModes = alertMode.retrieve(criteriaCollection);
        if (alertModes != null && alertModes.size() > 0) {
            while (alertModes != null) {
                for (int i = 0; i < alertModes.size(); i++) {
                    alertMode = (AlertMode) alertModes.get(i);
                    modeName = alertMode.getName();
                    return modeName;
                }
            }
        }
        return null;
    }

    public static Long getPriorityId(String alertName, long alertId) {
        // Resolves a priority by name within one alert and returns the first match's id. A null
        // name or no match returns 0L, the same priority id that getAlertRouteDtls uses in its
        // last fallback lookup.
        AlertPriority alertPriority = new AlertPriority();
        Long priorityId = null;
        List alertPriorities = null;
        if (alertName != null) {
            alertPriority.setName(alertName);
            alertPriority.setAlertId(alertId);
            alertPriorities = alertPriority.retrieve();
        }
        if (alertPriorities != null && alertPriorities.size() > 0) {
            while (alertPriorities != null) {
                for (int i = 0; i < alertPriorities.size(); i++) {
                    alertPriority = (AlertPriority) alertPriorities.get(i);
                    priorityId = alertPriority.getId();
                    return priorityId;
                }
            }
        }
        return 0L;
    }

    public static Long getModeId(String modeName) {
        // With a name, returns the id of the first mode of that name; with null, returns the first
        // cached mode's id. It returns null when nothing is found.
        AlertMode alertMode = new AlertMode();
        Long modeId = null;
        List alertModes = null;
        if (modeName != null) {
            alertMode.setName(modeName);
            alertModes = alertMode.retrieve();
        } else {
            alertModes = DataModelsCache.getInstance().retrieve(AlertMode.class.getName());
        }
        if (alertModes != null && alertModes.size() > 0) {
            while (alertModes != null) {
                for (int i = 0; i < alertModes.size(); i++) {
                    alertMode = (AlertMode) alertModes.get(i);
                    modeId = alertMode.getId();
                    return modeId;
                }
            }
        }
        return null;
    }

    public static boolean deleteAllDefinedAlerts(List<AlertBean> selectedAlerts) {
        // For each selected alert, deletes the master row, then its priorities, routing and mode
        // mappings. AlertManager and the cache are refreshed only when that master delete
        // succeeded. The returned flag reflects only the last alert's master, priority and routing
        // deletes, so a null or empty list returns false and an earlier alert's outcome is not
        // reported.
        boolean alertMasterDel = false;
        boolean alertPriorityDel = false;
        boolean alertRouteDel = false;
        AlertBean alertBean = null;
        AlertMaster alertMaster = null;
        AlertPriority alertPriority = null;
        AlertRouting alertRoute = null;
        if (selectedAlerts != null && selectedAlerts.size() > 0) {
            for (int i = 0; i < selectedAlerts.size(); i++) {
                alertMaster = new AlertMaster();
                alertBean = selectedAlerts.get(i);
                Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
                criteriaCollection.add(Restrictions.eq("id", alertBean.getId()));
                alertMasterDel = alertMaster.deleteData(criteriaCollection);
                if (alertMasterDel) {
                    AlertManager.getInstance().remove(alertBean.getId());
                    DataModelsCache.getInstance().refresh(com.dalrario.db.config.alerts.model.AlertMaster.class.getName());
                }
                alertPriority = new AlertPriority();
                alertPriority.setAlertId(alertBean.getId());
                alertPriorityDel = alertPriority.deleteData();
                alertRoute = new AlertRouting();
                alertRoute.setAlertId(alertBean.getId());
                alertRouteDel = alertRoute.deleteData();
                // The result of the mode-mapping delete does not affect the returned flag.
                deleteAlertModeMappings(alertBean.getId());
            }
        }
        if (alertMasterDel && alertPriorityDel && alertRouteDel) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteAlertModeMappings(Long alertId) {
        // Removes every mode mapping of the alert. alertId is unboxed, so null throws, and a
        // non-positive id deletes nothing and returns false.
        boolean isAlertModeMapDel = false;
        AlertModeMap alertModeMap = null;
        if (alertId > 0) {
            alertModeMap = new AlertModeMap();
            alertModeMap.setAlertId(alertId);
            isAlertModeMapDel = alertModeMap.deleteData();
        }
        return isAlertModeMapDel;
    }

    public static void insertAlertPriorityModeMapDtls(Node alertNode, AlertMaster alertMaster, AlertBean alertBean) {
        // Reads the mode tree produced by getAlertModeMapDtls. The given node's children are
        // iterated as priorityNodes; their children's labels are resolved as priority names, and
        // the next level's labels as mode names. Only mode nodes checked "1" are stored, each with
        // its marshalled parameters. Priorities must already be saved, because getPriorityId looks
        // them up by name in the database.
        Node alertParamDetails = null;
        alertParamDetails = alertNode;
        Node[] priorityNodes = alertParamDetails.getNode();
        AlertModeMap alertModeMap = null;
        Node[] modeNodes = null;
        Node[] paramNodes = null;
        for (int i = 0; i < priorityNodes.length; i++) {
            modeNodes = priorityNodes[i].getNode();
            alertModeMap = new AlertModeMap();
            // Existing mappings of the alert are deleted once per first-level node before any
            // inserts for it. saveOrUpdateAlertBean has already cleared them as well.
            if (alertMaster.getId() != null) {
                alertModeMap.setAlertId(alertMaster.getId());
                alertModeMap.deleteData();
            }
            for (int j = 0; j < modeNodes.length; j++) {
                Node modeNode = modeNodes[j];
                paramNodes = modeNode.getNode();

                for (int k = 0; k < paramNodes.length; k++) {
                    alertModeMap = new AlertModeMap();
                    Node paramNode = paramNodes[k];
                    alertModeMap.setAlertId(alertMaster.getId());
                    alertModeMap.setPriorityId(getPriorityId(modeNode.getLabel(), alertMaster.getId()));
                    alertModeMap.setModeId(getModeId(paramNode.getLabel()));
                    String modeParms = getParamModeMapDtls(alertModeMap, alertBean);
                    alertModeMap.setModeParameters(modeParms);
                    // Parameters are computed for every mode node, but a row is written only when
                    // the node is checked "1"; nodes marked "2" (partly checked) or "0" add
                    // nothing.
                    if ("1".equalsIgnoreCase(paramNode.getChecked())) {
                        alertModeMap.insertOrUpdateData();
                    }
                }
            }
        }
    }

    public static String getParamModeMapDtls(AlertModeMap alertModeMap, AlertBean alertBean) {
        // Collects the bean's mode parameters for this mapping's priority and mode names and
        // marshals them with Castor as one Node labelled priority_mode. Example: priority "High"
        // and mode "Email" give the label "High_Email", with one child per matching parameter
        // carrying its name, id and value. Each of the two name lookups is a database query.
        String priorityName = null;
        String modeName = null;
        String paramModeMapDtls = null;
        List<ModeParmsBean> alertModeParams = null;
        ModeParmsBean alertmodeParameter = null;
        Node priorityMode = null;
        priorityName = getPriorityName(alertModeMap.getPriorityId());
        modeName = getModeName(alertModeMap.getModeId());
        alertModeParams = alertBean.getModeParms();
        priorityMode = new Node();
        priorityMode.setLabel(priorityName + "_" + modeName);
        for (int i = 0; i < alertModeParams.size(); i++) {
            alertmodeParameter = alertModeParams.get(i);
            if (alertmodeParameter.getPriorityName().equals(priorityName) && alertmodeParameter.getModeName().equals(modeName)) {
                Node alertMode = new Node();
                alertMode.setLabel(alertmodeParameter.getModeParmsName());
                alertMode.setId(alertmodeParameter.getModeParmsId());
                alertMode.setChecked(alertmodeParameter.getModeParmsValue());
                priorityMode.addNode(alertMode);
            }
        }
        paramModeMapDtls = CastorUtils.marshal(priorityMode);
        return paramModeMapDtls;
    }

    public static boolean insertOrUpdatePriorityDtls(AlertPriorityBean alertPriorityBean, Long alertId) {
        AlertPriority alertPriorities = new AlertPriority();
        UserBean userBean = null;
        // A positive bean id is copied so the stored row is addressed; otherwise the id stays
        // unset on the new entity.
        if (alertPriorityBean.getId() > 0) {
            alertPriorities.setId(alertPriorityBean.getId());
        }
        alertPriorities.setName(alertPriorityBean.getName());
        alertPriorities.setAlertId(alertId);
        alertPriorities.setColor(alertPriorityBean.getColor());
        alertPriorities.setAutoAckInterval(alertPriorityBean.getAutoAckInterval());
        alertPriorities.setPriorityOrder(alertPriorityBean.getPriorityOrder());

        // Domain, language and both dates are set only inside a Flex request that has a session.
        // In that case the session's user attribute must be present, because its domain and
        // language are read without a null check.
        HttpFlexSession httpFlexSession = (HttpFlexSession) FlexContext.getFlexSession();
        if (httpFlexSession != null) {
            userBean = (UserBean) httpFlexSession.getAttribute("stiUser");
            alertPriorities.setDomainId(userBean.getDomainId());
            alertPriorities.setLanguageId(userBean.getLanguageId());
            alertPriorities.setCreatedDate(new Date());
            alertPriorities.setModifiedDate(new Date());
        }

        return alertPriorities.insertOrUpdateData();
    }

    public static boolean deleteAlertPriorities(Long alertId) {
        // Deletes every priority of one alert; a non-positive id deletes nothing and returns
        // false.
        boolean isalertPriorityDel = false;
        AlertPriority alertPriority = null;
        if (alertId > 0) {
            alertPriority = new AlertPriority();
            alertPriority.setAlertId(alertId);
            isalertPriorityDel = alertPriority.deleteData();
        }
        return isalertPriorityDel;
    }

    public static boolean deleteAlertPriority(Long priorityId) {
        // Deletes a single priority by its id. saveOrUpdateAlertBean uses it to prune priorities
        // that were removed from an alert.
        boolean isalertPriorityDel = false;
        AlertPriority alertPriority = null;
        if (priorityId > 0) {
            alertPriority = new AlertPriority();
            Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
            criteriaCollection.add(Restrictions.eq("id", priorityId));
            isalertPriorityDel = alertPriority.deleteData(criteriaCollection);
        }
        return isalertPriorityDel;
    }

    public static boolean deleteAlertRouting(Long alertId) {
        // Deletes all routing rows of one alert and returns the result of that delete; a
        // non-positive id deletes nothing.
        boolean isalertPriorityDel = false;
        AlertRouting alertRoute = null;
        if (alertId > 0) {
            alertRoute = new AlertRouting();
            alertRoute.setAlertId(alertId);
            isalertPriorityDel = alertRoute.deleteData();
        }
        return isalertPriorityDel;
    }

    public static boolean insertOrUpdateRoutesDtls(AlertRouteBean alertRouteBean, AlertMaster alertMaster) {
        // The priority is resolved by name within this alert, so an unknown or null name stores
        // priority 0. The created date is set, but domain and language are not.
        AlertRouting alertRoute = new AlertRouting();
        alertRoute.setPriorityId(getPriorityId(alertRouteBean.getPriorityName(), alertMaster.getId()));
        alertRoute.setAlertId(alertMaster.getId());
        alertRoute.setGroupId(alertRouteBean.getGroupId());
        alertRoute.setModuleId(alertRouteBean.getModuleId());
        alertRoute.setCanAck(alertRouteBean.getCanAcknowledge());
        alertRoute.setForEveryone(alertRouteBean.isForEveryone());
        alertRoute.setCreatedDate(new Date());
        boolean isalertPriorityDel = alertRoute.insertOrUpdateData();
        return isalertPriorityDel;
    }

    public static List<AlertPriorityBean> getAllDefinedPriorities(Long alertId) {
        // A positive alertId reads that alert's priorities from the database; otherwise every
        // cached priority is returned. In both cases each bean's alertId is the argument itself,
        // so cached rows carry the non-positive value that was passed.
        List<AlertPriorityBean> alertPriorityBeansList = null;
        AlertPriority alertPriority = new AlertPriority();
        List alertPriorities = null;
        if (alertId > 0) {
            alertPriority.setAlertId(alertId);
            alertPriorities = alertPriority.retrieve();
        } else {
            alertPriorities = DataModelsCache.getInstance().retrieve(AlertPriority.class.getName());
        }
        AlertPriorityBean alertPriorityBean = null;
        if (alertPriorities != null) {
            alertPriorityBeansList = new ArrayList<AlertPriorityBean>();
            for (int i = 0; i < alertPriorities.size(); i++) {
                alertPriorityBean = new AlertPriorityBean();
                alertPriority = (AlertPriority) alertPriorities.get(i);
                alertPriorityBean.setId(alertPriority.getId());
                alertPriorityBean.setName(alertPriority.getName());
                alertPriorityBean.setAlertId(alertId);
                alertPriorityBean.setColor(alertPriority.getColor());
                alertPriorityBean.setAutoAckInterval(alertPriority.getAutoAckInterval());
                alertPriorityBean.setPriorityOrder(alertPriority.getPriorityOrder());
                alertPriorityBeansList.add(alertPriorityBean);
            }
        }
        return alertPriorityBeansList;
    }

    public static List<ModeBean> getAllDefinedModes() {
        List<ModeBean> modeBeanList = null;
        // Lists the cached modes except those named DataBase or Event Log (ignoring case). The
        // mode tree built from this list therefore does not offer those two.
        List alertModes = DataModelsCache.getInstance().retrieve(AlertMode.class.getName());
        ModeBean modeBean = null;
        if (alertModes != null) {
            modeBeanList = new ArrayList<ModeBean>();
            for (int i = 0; i < alertModes.size(); i++) {
                modeBean = new ModeBean();
                AlertMode alertMode = (AlertMode) alertModes.get(i);
                modeBean.setId(alertMode.getId());
                modeBean.setName(alertMode.getName());
                if (!(alertMode.getName().equalsIgnoreCase("DataBase") || alertMode.getName().equalsIgnoreCase("Event Log"))) {
                    modeBeanList.add(modeBean);
                }
            }
        }
        return modeBeanList;
    }

    private static boolean isAlertModeMapped(String alertId, Long priorityId, Long modeId) {
        // The alert id arrives as the node id text and is converted with StringUtils.getLong. The
        // method returns true when a mapping for that alert, priority and mode exists.
        AlertModeMap alertModeMap = new AlertModeMap();
        List modeMap = null;
        boolean isAlertPriorityModeMapped = false;
        alertModeMap.setAlertId(StringUtils.getLong(alertId));
        alertModeMap.setPriorityId(priorityId);
        alertModeMap.setModeId(modeId);
        modeMap = alertModeMap.retrieve();
        if (modeMap != null && modeMap.size() > 0) {
            isAlertPriorityModeMapped = true;
        }
        return isAlertPriorityModeMapped;
    }

    public static boolean saveOrUpdateAlertBean(AlertBean alertBean) {
        // Saves a whole alert definition in dependency order. The master comes first so a new
        // alert has an id. Priorities come next, because routes and mode mappings resolve priority
        // names against stored rows. Routing and mode mappings are then replaced wholesale. Caches
        // are refreshed only when the master save, the last priority save and the last route save
        // all return true, so an alert with no priorities or no routes returns false.
        AlertMaster alertMaster = null;
        List<AlertPriority> alertControlsList = null;
        List<AlertPriorityBean> alertPriorityBeansList = null;
        boolean isSaved = false;
        boolean isPrioritySaved = false;
        boolean isAlertRoute = false;
        long priorityId = 0l;

        alertMaster = new AlertMaster();
        long alertId = alertBean.getId();
        // A positive bean id updates that alert. Otherwise the id is left unset for a new row, and
        // later steps read it from alertMaster.getId().
        if (alertId > 0) {
            alertMaster.setId(alertId);
        }
        alertMaster.setName(alertBean.getName());
        alertMaster.setDescription(alertBean.getDescription());
        alertMaster.setTourNavigationId(alertBean.getTourNavigation());

        HttpFlexSession httpFlexSession = (HttpFlexSession) FlexContext.getFlexSession();
        if (httpFlexSession != null) {
            UserBean userBean = (UserBean) httpFlexSession.getAttribute("stiUser");
            alertMaster.setDomainId(userBean.getDomainId());
            alertMaster.setLanguageId(userBean.getLanguageId());
            alertMaster.setCreatedDate(new Date());
        }
        isSaved = alertMaster.insertOrUpdateData();

        // delete the stored priorities of this alert that are no longer in the bean
        alertPriorityBeansList = alertBean.getPriorities();
        // Pruning needs an existing alert and uses AlertManager's priorities map, keyed by the
        // alert id as text. Example: stored priorities 11 and 12, with beans for 11 and a new one
        // of id 0, delete 12 only; beans of id 0 never match a stored row.
        if (alertPriorityBeansList != null && alertId > 0) {
            Map<String, List<AlertPriority>> alertControlsMap = AlertManager.getInstance().getAlertPrioritiesMap();
            if (alertControlsMap != null) {
                alertControlsList = alertControlsMap.get(String.valueOf(alertId));
                if (alertControlsList != null) {
                    boolean repeatFlag = false;
                    for (AlertPriority alertPriority : alertControlsList) {
                        for (AlertPriorityBean alertPriorityBean : alertPriorityBeansList) {
                            priorityId = alertPriorityBean.getId();
                            if (priorityId > 0 && Long.valueOf(priorityId).equals(alertPriority.getId())) {
                                repeatFlag = true;
                                break;
                            }
                        }
                        if (!repeatFlag) {
                            deleteAlertPriority(alertPriority.getId());
                        }
                        // The flag is reset before the next stored priority is compared.
                        repeatFlag = false;
                    }
                }
            }
        }

        if (alertPriorityBeansList != null) {
            for (int i = 0; i < alertPriorityBeansList.size(); i++) {
                AlertPriorityBean alertPriorityBean = alertPriorityBeansList.get(i);
                isPrioritySaved = insertOrUpdatePriorityDtls(alertPriorityBean, alertMaster.getId());
            }
        }
        List<AlertRouteBean> alertRouteBeansList = alertBean.getRoutes();
        // All routing rows are deleted before the bean's routes are inserted, so the saved routing
        // ends up holding only the bean's routes.
        deleteAlertRouting(alertMaster.getId());
        if (alertRouteBeansList != null) {
            for (int i = 0; i < alertRouteBeansList.size(); i++) {
                AlertRouteBean alertRouteBean = alertRouteBeansList.get(i);
                isAlertRoute = insertOrUpdateRoutesDtls(alertRouteBean, alertMaster);
            }
        }
        String modeDtls = alertBean.getModes();
        // Mode mappings are rebuilt from the bean's modes XML, which has the shape that
        // getAlertModeMapDtls produces.
        deleteAlertModeMappings(alertMaster.getId());
        Node alertMode = CastorUtils.unmarshalString(modeDtls, Node.class);
        insertAlertPriorityModeMapDtls(alertMode, alertMaster, alertBean);

        if (isSaved && isPrioritySaved && isAlertRoute) {
            AlertManager.getInstance().refresh(alertMaster.getId());
            DataModelsCache.getInstance().refresh(com.dalrario.db.config.alerts.model.AlertMaster.class.getName());
            DataModelsCache.getInstance().refresh(AlertPriority.class.getName());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one priority node per priority under the alert node, each with one child per mode,
     * using three check states: "1" for all, "2" for some and "0" for none. Example: 3 modes with
     * 2 mapped mark the priority "2". The alert node counts only fully checked priorities, so if
     * every priority is "2" the alert stays "0". When the modes list is null, no priority node is
     * attached.
     */
    private static void populateAlertModeMapBean(List<AlertPriorityBean> defAlerts, Node parentAlertNode, List<ModeBean> modesList) {
        Node priorityNode = null;
        Node modeNode = null;
        if (defAlerts != null) {
            int checkedCount = 0;
            for (int i = 0; i < defAlerts.size(); i++) {
                priorityNode = new Node();
                AlertPriorityBean apb = defAlerts.get(i);
                int modesSelected = 0;
                priorityNode.setChecked("0");
                priorityNode.setId(String.valueOf(apb.getId()));
                priorityNode.setLabel(apb.getName());
                if (modesList != null) {
                    for (int k = 0; k < modesList.size(); k++) {
                        modeNode = new Node();
                        ModeBean modeBean = modesList.get(k);
                        // Each mode check is its own database lookup. Example: 4 priorities and 5
                        // modes cost 20 queries.
                        boolean check = isAlertModeMapped(parentAlertNode.getId(), apb.getId(), modeBean.getId());
                        modeNode.setChecked("0");
                        if (check) {
                            modeNode.setChecked("1");
                            modesSelected++;
                        }
                        modeNode.setLabel(modeBean.getName());
                        modeNode.setId(String.valueOf(modeBean.getId()));
                        priorityNode.addNode(modeNode);
                    }
                    // modesSelected equals the size only when every mode is mapped. With an empty
                    // modes list, 0 == 0 marks the priority "1".
                    if (modesSelected == modesList.size()) {
                        priorityNode.setChecked("1"); //checked
                    } else if (modesSelected > 0) {
                        priorityNode.setChecked("2"); //indeterminate
                    }
                    parentAlertNode.addNode(priorityNode);
                }
                if ("1".equalsIgnoreCase(priorityNode.getChecked())) {
                    checkedCount++;
                }
            }
            // With an empty priority list, 0 == 0 marks the alert node "1" as well.
            if (checkedCount == defAlerts.size()) {
                parentAlertNode.setChecked("1"); //checked
            } else if (checkedCount > 0) {
                parentAlertNode.setChecked("2"); //indeterminate
            }
        }
    }


    /**
     * With no alerts defined, or when the selected alert is not in the cached alert list (an id of
     * 0, for one), only the bare root node, checked "0", is marshalled.
     */
    public static String getAlertModeMapDtls(long selectedAlertId) {
        List<AlertBean> definedAlerts = null;
        List<AlertPriorityBean> defaultPriorities = null;
        List<ModeBean> modesList = null;
        Node rootNode = new Node();
        rootNode.setChecked("0"); //unchecked
        Node alertNode = null;
        definedAlerts = getAllDefinedAlerts();
        // Modes come from getAllDefinedModes, so the DataBase and Event Log modes are left out of
        // the tree; the alert node's label is the cached alert name.
        modesList = getAllDefinedModes();
        AlertBean bean = getAlertBean(selectedAlertId, definedAlerts);
        if (bean != null) {
            alertNode = new Node();
            alertNode.setId(String.valueOf(selectedAlertId));
            alertNode.setChecked("0");
            String alertName = bean.getName();
            alertNode.setLabel(alertName);
            defaultPriorities = getAllDefinedPriorities(selectedAlertId);
            populateAlertModeMapBean(defaultPriorities, alertNode, modesList);
            rootNode.addNode(alertNode);
        }
        String alertModeRoute = CastorUtils.marshal(rootNode);
        return alertModeRoute;
    }

    public static AlertBean getAlertBean(long alertId, List<AlertBean> definedAlerts) {
        // Searches the list by id in order and returns the first match; it returns null for a null
        // or empty list or when no bean matches.
        AlertBean alertBean = null;
        if (definedAlerts != null && definedAlerts.size() > 0) {
            for (int i = 0; i < definedAlerts.size(); i++) {
                alertBean = definedAlerts.get(i);
                if (alertId == alertBean.getId()) {
                    return alertBean;
                }
            }
        }
        return null;
    }

    public static List<ModeParmsBean> getModeParams(long selectedAlertId) {
        // Flattens the stored parameter XML of every mode mapping of the alert back into
        // ModeParmsBean entries, reversing getParamModeMapDtls. Each child node id is split at its
        // first underscore: an id "High_Email" gives priority "High" and mode "Email". A
        // non-positive alert id returns null.
        List<ModeParmsBean> modeParmsBeans = null;
        Node priorityNode = null;
        AlertModeMap alertModeMap = new AlertModeMap();
        List alertModeMaps = null;
        ModeParmsBean modeParameter = null;
        if (selectedAlertId > 0) {
            alertModeMap.setAlertId(selectedAlertId);
            alertModeMaps = alertModeMap.retrieve();
        }
        if (alertModeMaps != null) {
            modeParmsBeans = new ArrayList<ModeParmsBean>();
            for (int i = 0; i < alertModeMaps.size(); i++) {
                AlertModeMap alertModeParam = (AlertModeMap) alertModeMaps.get(i);
                String modeParameters = alertModeParam.getModeParameters();
                priorityNode = CastorUtils.unmarshalString(modeParameters, Node.class);
                Node[] modes = priorityNode.getNode();
                for (int j = 0; j < modes.length; j++) {
                    modeParameter = new ModeParmsBean();
                    Node modeNode1 = modes[j];
                    // An id without an underscore makes indexOf return -1, so the priority
                    // substring below throws StringIndexOutOfBoundsException.
                    modeParameter.setModeName(modeNode1.getId().substring(modeNode1.getId().indexOf("_") + 1, modeNode1.getId().length()));
                    modeParameter.setModeParmsId(modeNode1.getId());
                    modeParameter.setModeParmsName(modeNode1.getLabel());
                    modeParameter.setModeParmsValue(modeNode1.getChecked());
                    modeParameter.setPriorityName(modeNode1.getId().substring(0, modeNode1.getId().indexOf("_")));
                    modeParmsBeans.add(modeParameter);
                }
            }
        }
        return modeParmsBeans;
    }

    public static AlertBean getSelectedAlertDtls(Long selectedAlertId) {
        // A positive id loads that alert from the database; otherwise every cached alert is walked
        // and the last one wins. Either way, the priorities, mode tree, routes and mode parameters
        // are loaded with the argument id, not the row's id. The method returns null when nothing
        // is found.
        AlertMaster alertMaster = new AlertMaster();
        List alertsList = null;
        AlertBean alertBean = null;
        if (selectedAlertId > 0) {
            Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();
            criteriaCollection.add(Restrictions.eq("id", selectedAlertId));
            alertsList = alertMaster.retrieve(criteriaCollection);
        } else {
            alertsList = DataModelsCache.getInstance().retrieve(com.dalrario.db.config.alerts.model.AlertMaster.class.getName());
        }
        if (alertsList != null) {
            for (int i = 0; i < alertsList.size(); i++) {
                alertBean = new AlertBean();
                alertBean.setId(((com.dalrario.db.config.alerts.model.AlertMaster) alertsList.get(i)).getId());
                alertBean.setName(((com.dalrario.db.config.alerts.model.AlertMaster) alertsList.get(i)).getName());
                alertBean.setDescription(((com.dalrario.db.config.alerts.model.AlertMaster) alertsList.get(i)).getDescription());
                alertBean.setTourNavigation(((com.dalrario.db.config.alerts.model.AlertMaster) alertsList.get(i)).getTourNavigationId());
                alertBean.setPriorities(getAllDefinedPriorities(selectedAlertId));
                alertBean.setModes(getAlertModeMapDtls(selectedAlertId));
                alertBean.setRoutes(getAllAlertRouteMappingDtls(selectedAlertId));
                alertBean.setModeParms(getModeParams(selectedAlertId));
            }
        }
        return alertBean;
    }

    public static List<AlertRouteBean> getAllAlertRouteMappingDtls(Long selectedAlertId) {
        // Loads the alert's routing rows and resolves their display names. Groups, modules and
        // alert definitions are fetched once before the loop, while each priority name costs one
        // query. The method returns null when the alert has no routes.
        AlertRouting alertRouting = new AlertRouting();
        List<AlertRouteBean> alertRoutingDtls = null;
        AlertRouteBean alertRouteBean = null;
        ArrayList securityGroupList = null;
        ArrayList modulesList = null;
        List alertsList = null;
        alertRouting.setAlertId(selectedAlertId);
        List alertRoutingList = alertRouting.retrieve();
        if (alertRoutingList != null && alertRoutingList.size() > 0) {
            AlertRouting alertRoutingBean = null;
            securityGroupList = getAllDefinedSecurityGroups();
            modulesList = getAllDefinedModules();
            alertsList = getAllDefinedAlerts();
            String priorityName = null;
            String alertName = null;
            String securityGroupName = null;
            String moduleName = null;

            alertRoutingDtls = new ArrayList<AlertRouteBean>();
            for (int i = 0; i < alertRoutingList.size(); i++) {
                alertRoutingBean = (AlertRouting) alertRoutingList.get(i);
                alertRouteBean = new AlertRouteBean();

                AlertBean bean = getAlertBean(alertRoutingBean.getAlertId(), alertsList);
                alertName = null;
                if (bean != null) {
                    alertName = bean.getName();
                }
                securityGroupName = getGroupName(alertRoutingBean.getGroupId(), securityGroupList);
                moduleName = getModuleName(alertRoutingBean.getModuleId(), modulesList);
                priorityName = getPriorityName(alertRoutingBean.getPriorityId());

                alertRouteBean.setPriorityId(alertRoutingBean.getPriorityId());
                alertRouteBean.setPriorityName(priorityName);
                alertRouteBean.setAlertId(alertRoutingBean.getAlertId());
                alertRouteBean.setAlertName(alertName);
                alertRouteBean.setGroupId(alertRoutingBean.getGroupId());
                alertRouteBean.setGroupName(securityGroupName);
                alertRouteBean.setModuleId(alertRoutingBean.getModuleId());
                alertRouteBean.setModuleName(moduleName);
                alertRouteBean.setCanAcknowledge(alertRoutingBean.getCanAck());
                alertRouteBean.setForEveryone(alertRoutingBean.getForEveryone());
                alertRoutingDtls.add(alertRouteBean);
            }
        }
        return alertRoutingDtls;
    }

    public static String getModuleName(long moduleId, List<ModeBean> modulesList) {
        // Reuses ModeBean as an id and name pair for modules, searching in order and returning
        // null when no id matches.
        ModeBean modeBean = null;
        if (modulesList != null && modulesList.size() > 0) {
            for (int i = 0; i < modulesList.size(); i++) {
                modeBean = modulesList.get(i);
                if (moduleId == modeBean.getId()) {
                    return modeBean.getName();
                }
            }
        }
        return null;
    }

    public static String getGroupName(long groupId, List<ModeBean> securityGroupList) {
        // Searches the group id and name pairs built by getAllDefinedSecurityGroups and returns
        // null when no id matches.
        ModeBean modeBean = null;
        if (securityGroupList != null && securityGroupList.size() > 0) {
            for (int i = 0; i < securityGroupList.size(); i++) {
                modeBean = securityGroupList.get(i);
                if (groupId == modeBean.getId()) {
                    return modeBean.getName();
                }
            }
        }
        return null;
    }

    public static ArrayList getAllDefinedSecurityGroups() {
        // Copies every security group into ModeBean id and name pairs, narrowing each id with
        // intValue. It returns an empty list rather than null when there are no groups.
        ArrayList groupsList = null;
        List list = null;
        int listSize;
        Group group = new Group();
        list = group.retrieveAll();
        listSize = list == null ? 0 : list.size();
        if (listSize > 0) {
            groupsList = new ArrayList(listSize);
            ModeBean modesBean = null;
            for (int i = 0; i < listSize; i++) {
                Group group1 = (Group) list.get(i);
                modesBean = new ModeBean();
                modesBean.setId(group1.getId().intValue());
                modesBean.setName(group1.getName());
                groupsList.add(modesBean);
            }
        } else {
            groupsList = new ArrayList();
        }
        return groupsList;
    }

    public static ArrayList getAllDefinedModules() {
        // Builds id and name pairs for every module in the same way as
        // getAllDefinedSecurityGroups, returning an empty list when there are none.
        ArrayList modesList = null;
        List list = null;
        int listSize;
        Module module = new Module();
        list = module.retrieveAll();
        listSize = list == null ? 0 : list.size();
        if (listSize > 0) {
            modesList = new ArrayList(listSize);
            ModeBean modesBean = null;
            for (int i = 0; i < listSize; i++) {
                Module module1 = (Module) list.get(i);
                modesBean = new ModeBean();
                modesBean.setId(module1.getId().intValue());
                modesBean.setName(module1.getName());
                modesList.add(modesBean);
            }
        } else {
            modesList = new ArrayList();
        }
        return modesList;
    }

    public static Acknowledgment insertAcknowledgment(Acknowledgment ack) {
        // Resets the passed acknowledgment in place to empty comments, empty time and not
        // acknowledged, leaves canAck and the snooze interval as they were, and returns the same
        // instance.
        ack.setAckComments("");
        ack.setAckTime("");
        ack.setIsAckd(false);
        return ack;
    }

    //Auto-acknowledges unacknowledged messages older than their priority's auto-ack interval
    public static Boolean processAlertAutoAck() {
        // Acknowledges each unacknowledged transaction, oldest first, once its age reaches its
        // priority's autoAckInterval in seconds. Example: an interval of 600 and a transaction
        // created 11 minutes ago (660000 ms) qualifies, since 660000 >= 600000. The snooze comes
        // from the alert autoAckSnoozeInterval property. Its parseInt runs before the try, so a
        // missing or non-numeric value throws out of the method instead of returning false.
        int snoozeInterval = Integer.parseInt(GenericConfigurationManager.getInstance().getProperty("alert", "autoAckSnoozeInterval"));
        Long currentTime = DateUtils.getTime();
        String query = null;
        List messagesList = null;
        query = "from AlertTransaction as alertTransaction where alertTransaction.id not in(select alertTransId from AlertAckTransaction as alertAckTransaction) order by alertTransaction.createdDate asc";
        try {
            messagesList = executeBasicHqlQuery(query);
            List pulseList = null;
            Iterator messagesItre = null;
            Long pulseInterval = null;
            if (messagesList != null && messagesList.size() > 0) {
                messagesItre = messagesList.iterator();
                while (messagesItre.hasNext()) {
                    AlertTransaction alertTran = (AlertTransaction) messagesItre.next();
                    // Runs one priority query per transaction, with the priority id concatenated
                    // into the HQL text.
                    String query1 = "select autoAckInterval from AlertPriority as alertPriority where alertPriority.id =" + alertTran.getPriorityId();
                    pulseList = executeBasicHqlQuery(query1);

                    // A priority that returns no row leaves the transaction untouched.
                    if (pulseList != null && pulseList.size() > 0) {
                        pulseInterval = Long.valueOf(pulseList.get(0).toString());
                        if (alertTran.getCreatedDate().getTime() <= (currentTime - (pulseInterval * 1000))) {
                            AlertTransactionMessage alertTranMessage = null;
                            Acknowledgment ack = null;
                            ack = new Acknowledgment();
                            ack.setAckComments("Auto acknowledged");
                            ack.setSnoozeInterval(snoozeInterval);
                            ack.setIsAckd(true);
                            // The ack time is the start time of this pass, shared by every
                            // acknowledgement sent in it, and no user id is set.
                            ack.setAckTime(DateUtils.getDateFromLong(currentTime, new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")));
                            alertTranMessage = convertAlertMsgToAlertTransactionMsg(alertTran);
                            alertTranMessage.setAcknowledgment(ack);
                            sendAutoAcknowledgeMsg(alertTranMessage);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the rest of the pass; acknowledgements already sent stay sent, and
            // false is returned.
            Logger.error("Error occurred while executing the AlertMessagingJob task ", AlertMessagingJob.class, e);
            return false;
        }
        return true;
    }

    //Method forwards acknowledged message to JMS topic
    private static void sendAutoAcknowledgeMsg(AlertTransactionMessage alertTranMsg) {
        // Serialises the whole message to XML with Castor and sends it as a text message to the
        // acknowledge topic found by JNDI name. Both manual and automatic acknowledgements are
        // sent through here.
        String xmlMessage = CastorUtils.marshal(alertTranMsg);
        final String destinationName = "java:comp/env/jms/AlertAcknowledgeTopic";
        MessagingUtils.sendTextMessage(destinationName, xmlMessage, null);
    }

    private static List executeBasicHqlQuery(String qlString) {
        // Runs an HQL string on the current session inside a newly begun transaction and closes
        // the session afterwards. A missing factory or any exception yields null, with only the
        // exception message logged, so callers must handle a null list.
        SessionFactory factory = null;
        Session session = null;
        List list = null;
        try {
            factory = HibernateUtils.getSessionFactory();
            if (factory != null) {
                session = factory.getCurrentSession();
                session.beginTransaction();
                Query query = session.createQuery(qlString);
                list = query.list();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), AlertUtils.class);
        } finally {
            if (session != null) {
                session.close();
            }
        }
        return list;
    }

}
