/*
 * Sends a text message as an email to an SMS gateway, using settings held in an SMSDataSource. The
 * constructor stores the source, and each setData call runs sendSMS, which reads the recipient,
 * sender, text and SMTP account from it and sends a plain-text message over an authenticated SMTP
 * connection. Reads are not supported, since getData and getDataMetaData return null.
 */
package com.obrerex.magma.dataservice;

import com.obrerex.data.DataField;
import com.obrerex.magma.datamashup.BaseDataDriver;
import com.obrerex.util.Logger;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SMSDataDriver extends BaseDataDriver {
	
	/**
	 * Set by initialize only when the given source is not null; sendSMS reads every setting from
	 * it.
	 */
	SMSDataSource dataSource = null;
    private static String SMTP_MAIL_CONSTANT = "mail.smtp.host";

	
	public SMSDataDriver(SMSDataSource dataSource) {

		super(dataSource);
		this.initialize(dataSource);
	}
	
	protected void initialize(SMSDataSource dataSource) {
		if (null != dataSource) {
			this.dataSource = dataSource;
		}
	}

	@Override
	public List getData() {
		
		return null;
	}

	@Override
	public void setData(Object data) {
		
		// The text sent comes from the data source's message setting, and the boolean result of
		// sendSMS is not acted on.
		if (!sendSMS(data)) {}
	}
	
	private boolean sendSMS(Object data) {
		
		boolean sent = false;

		String smsGateway = dataSource.getSmsGateway();
		String smsTo = dataSource.getSmsTo();
		String smsUser = dataSource.getSmsUser();
		String smsMessage = dataSource.getSmsMessage();
		String emailHost = dataSource.getEmailHost();
		String emailUserAccount = dataSource.getEmailUserAccount();
		String emailPasswordAccount = dataSource.getEmailPasswordAccount();
		
        // The recipient address is the phone number joined to the gateway domain with "@".
        String smsEmail = smsTo + "@" + smsGateway;

	
        // Only these five settings are checked; if any is null, nothing is sent and false is
        // returned.
        if (smsGateway != null && smsTo != null && emailUserAccount != null &&
    		smsUser != null && smsMessage != null) {
        	
	        try {
	            // Set the host smtp address
	            Properties props = System.getProperties();
	            props.put(SMTP_MAIL_CONSTANT, emailHost);
	    
	            // get the default Session
	            Session session = Session.getInstance(props, null);
	    
	            // create a message
	            Message msg = new MimeMessage(session);
	    
	            // set the from and to address
	            msg.setFrom(new InternetAddress(smsUser));
	            InternetAddress[] addressTo = { new InternetAddress(smsEmail)};
	            msg.setRecipients(Message.RecipientType.TO, addressTo);
		
	            // Setting the Subject and Content Type
	            msg.setSubject(smsUser);
	            msg.setContent(smsMessage, "text/plain");
	            Transport transport = session.getTransport("smtp");
	            // Logs in with the account name and password, which can differ from the From
	            // address.
	            transport.connect(emailHost, emailUserAccount, emailPasswordAccount);
	    
	            try {
	                transport.sendMessage(msg, msg.getAllRecipients());
	            } finally {
	                // Closing in finally releases the connection even when sendMessage throws.
	                transport.close();
	            }
	            
	            // Reached only after sendMessage returns; any Throwable skips it and is logged, so
	            // the method returns false.
	            sent = true;
	            
	            System.out.println("SMS Sent Successfully..");
	            
			} catch (Throwable t) {
	            Logger.error("Exception while sending sms " + t, SMSDataDriver.class, t);
			}
        }
        
		return sent;
	}

	@Override
	public DataField[] getDataMetaData() {
		
		return null;
	}

}
