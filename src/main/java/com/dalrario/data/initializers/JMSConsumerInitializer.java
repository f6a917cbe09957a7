/*
 * Registers the JMS consumers stored in the database as message listeners at startup. Every
 * JMSConsumer row is read, its consumer class is instantiated by reflection and cast to
 * MessageListener, and the listener is registered with MessagingUtils under the row's destination
 * name, connection name and message filters. A row with a blank class, or a class that cannot be
 * created or cast, is logged and skipped while the other rows are still processed.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.db.config.model.JMSConsumer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.jms.MessageListener;

/**
 * Class to register/instantiate/initialize the JMS consumers listed in DB, while system startup
 * 
 */

public class JMSConsumerInitializer implements IDataInitializer {


    public JMSConsumerInitializer() {
        Logger.info("JMSConsumerInitializer - Constructor :", JMSConsumerInitializer.class);
    }

    @Override
    public void initialize(String[] strings) {
        registerConsumerMsging();

    }

    /**
     * Loading JMSConsumer from DB
     * 
     * @throws Exception
     */
    private ArrayList retrieveAllJMSConsumerDetails() throws Exception {
        ArrayList jmsConsumerList = null;
        final JMSConsumer jmsConsumer = new JMSConsumer();
        // The retrieveAll result is cast to ArrayList; a null result passes through and the caller
        // treats it as no consumers.
        jmsConsumerList =  (ArrayList) jmsConsumer.retrieveAll();

        return jmsConsumerList;
    }

    /**
     * Loading all the Consumers at the system startup
     */
    private void registerConsumerMsging() {
        try {
            final ArrayList consumerList = retrieveAllJMSConsumerDetails();
            // A null or empty list logs a warning and registers nothing.
            if (consumerList != null && consumerList.size() > 0) {

                final Iterator iterator = consumerList.listIterator();

                JMSConsumer consumer = null;
                while (iterator.hasNext()) {
                    consumer = (JMSConsumer) iterator.next();
                    // Whitespace-only class names are treated like null ones because the name is
                    // trimmed before the length test.
                    if (consumer.getConsumerClass() != null
                        && consumer.getConsumerClass().trim().length() > 0) {
                        MessageListener messageListener = null;
                        // instantiate the consumer class
                        try {
                            // Instantiation and the MessageListener cast sit inside this try. A
                            // missing class, a failing constructor or a class that is not a
                            // listener leaves messageListener null, and only that row is skipped.
                            messageListener = (MessageListener) 
                            ReflectionUtilsWrapper.getInstance().getInstance(consumer.getConsumerClass());
                        } catch (Exception ex) {
                            Logger.error(
                                    " JMSConsumer class not loaded, skipping the consumer...:"
                                    + consumer.getConsumerClass(),
                                    JMSConsumerInitializer.class, ex);
                        }
                        if (messageListener != null) {

                            MessagingUtils.registerConsumer(consumer.getDestinationName(),
                                    consumer.getConnectionName(), consumer.getMessageFilters(), messageListener);
                        } else {
                            Logger.warn("JMSConsumer class name is null or empty , it is a required field",
                                    JMSConsumer.class);
                        }
                    } else {
                        Logger.warn("JMSConsumer class name is null or empty , it is a required field",
                                JMSConsumer.class);
                    }
                }
            } else {
                Logger.warn(" No registered consumers  found in system",
                        JMSConsumer.class);
            }
        } catch (Exception exception) {
            // Errors from reading the rows or from registerConsumer end the loop here. They are
            // logged and not rethrown, so rows after a failing registration are left unregistered.
            Logger.error("error while registering consumers", JMSConsumerInitializer.class, exception);
        }
    }

    @Override
    public boolean isDataExists() {
        return false;
    }
}
