package com.dalrario.magma.job;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.util.Logger;
import com.obrerex.util.XmlTag;
import com.dalrario.config.scheduler.Parameter;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.db.platform.alerts.model.AlertNotification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * This Job is used to publish the alert message to the UI to show it. It is a
 * scheduled job, which is used to build the alert message into an XML and put
 * into the cache and publish it back to the clients
 * 
 */
public class AlertMessagingJob implements CustomJobTask {
    /**
     * Parameter name that overrides the default window of 5 minutes.
     */
    public static final String MESSAGES_INTERVAL = "messageinterval";

    /**
     * Shared cache key. AlertMessagingJobListener deletes this entry when the job pauses.
     */
    public static final String CACHE_KEY = "AlertMessaging";

    /**
     * SimpleDateFormat is not thread safe; each job object gets its own instance.
     */
    private DateFormat format = new SimpleDateFormat("MM/DD/yyyy hh:mm:ss a");

    public boolean executeCustomTask(Parameters params) {
        try {
            // custom task parameters may carry the message interval in
            // minutes
            int paramCount = (params == null) ? 0 : params.getParameterCount();

            // default message interval
            int messInterval = 5;
            Parameter parameter = null;

            for (int i = 0; i < paramCount; i++) {
                parameter = params.getParameter(i);

                if (params != null && MESSAGES_INTERVAL.equals(parameter.getName())) {
                    // A blank value falls back to 5. A non-numeric value throws
                    // NumberFormatException, and the catch below makes the job return false.
                    messInterval = Integer.parseInt((parameter.getValue() != null && parameter.getValue().trim().length() > 0) ? parameter.getValue() : "5");

                    // Only the first matching parameter counts.
                    break;
                }
            }

            // Build the alert into messages XML
            String messages = buildAlertMessages(messInterval);

            // Store the messages, or clear the cache of old content
            if (messages != null && messages.trim().length() > 0) {
                Cache.store(CACHE_KEY, messages);
            } else {
                Cache.delete(CACHE_KEY);
            }
        } catch (Exception e) {
            // Any failure leaves the cache as it was and reports false.
            Logger.error("Error occurred while executing the custom task ", AlertMessagingJob.class, e);

            return false;
        }

        return true;
    }

    // This method is used to build the priority wise alerts from the database
    private String buildAlertMessages(int messInterval) {
        Session session = null;
        Calendar tempCal = null;
        Date todayDate = null, previousDate = null;
        List results = null;

        try {
            // Reuses the current session when it is open, otherwise opens one. Either way it is
            // closed in finally.
            session = HibernateUtils.getSessionFactory().getCurrentSession();

            if (session == null || !session.isOpen()) {
                session = HibernateUtils.getSessionFactory().openSession();
            }

            session.beginTransaction();

            tempCal = Calendar.getInstance();

            // Get today's date
            todayDate = format.parse(format.format(tempCal.getTime()));

            // Subtract the minutes from today's date to get the date difference
            tempCal.set(Calendar.MINUTE, (tempCal.get(Calendar.MINUTE) - messInterval));
            previousDate = format.parse(format.format(tempCal.getTime()));

            // like without a wildcard matches the whole text "High". between includes both ends of
            // the window.
            results = session.createCriteria(AlertNotification.class).add(Restrictions.like("priority", "High")).add(Restrictions.between("createdDate", new Date(previousDate.getTime()), new Date(todayDate.getTime()))).list();

            // Add the medium, if it is less than 6
            if (results.size() <= 0 || results.size() < 6) {
                results.addAll(session.createCriteria(AlertNotification.class).add(Restrictions.like("priority", "Medium")).add(Restrictions.between("createdDate", new Date(previousDate.getTime()), new Date(todayDate.getTime()))).list());
            }

            // Add low, if it is still less than 6
            if (results.size() <= 0 || results.size() < 6) {
                results.addAll(session.createCriteria(AlertNotification.class).add(Restrictions.like("priority", "Low")).add(Restrictions.between("createdDate", new Date(previousDate.getTime()), new Date(todayDate.getTime()))).list());
            }

            return buildMessagesXml(results);
        } catch (Exception e) {
            // executeCustomTask catches this and reports false.
            throw new EHRuntimeException("Error while beginning the Transaction ", e);
        } finally {
            try {
                if (session != null) {
                    if (session.isOpen()) {
                        session.close();
                    }
                }
            } catch (Exception e) {
                // An exception thrown from finally replaces the return value or any earlier
                // exception.
                throw new EHRuntimeException("Error while releasing the session " + e);
            }
        }
    }

    /**
     * Returns "" for an empty list. Message text is escaped for XML.
     */
    private String buildMessagesXml(List<AlertNotification> results) {
        if (results.size() > 0) {
            StringBuffer xml = new StringBuffer();
            AlertNotification currRecord = null;

            xml.append("<?xml version=\"1.0\"?>");
            xml.append("\n");
            // <alerts>
            xml.append("<alerts>");
            xml.append("\n");

            for (Iterator<AlertNotification> iter = results.iterator(); iter.hasNext();) {
                currRecord = iter.next();

                // <alert id="123">
                xml.append("<alert id=\"");
                xml.append(currRecord.getId());
                xml.append("\">");
                // <coordinates>-76.262272, 42.902336</coordinates>
                xml.append("<coordinates>");
                // Longitude comes first, then latitude, separated by a comma.
                xml.append(currRecord.getLongitude() + "," + currRecord.getLatitude());
                xml.append("</coordinates>");
                xml.append("\n");
                // <message>Alert Message</message>
                xml.append("<message>");
                xml.append(XmlTag.escape(String.valueOf(currRecord.getMessage())));
                xml.append("</message>");
                xml.append("\n");
                // <color>
                xml.append("<color>");
                xml.append("</color>");
                xml.append("\n");
                xml.append("</alert>");
                xml.append("\n");
            }

            // <alarm/>
            xml.append("<alarm/>");
            xml.append("\n");
            xml.append("</alerts>");
            xml.append("\n");

            return xml.toString();
        } else {
            return "";
        }
    }
}
