package com.obrerex.magma.server.util;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.SecurityDBUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends e-mail through the SMTP server of the administration settings: SMTP_HOST, SMTP_PORT, and
 * SMTP_USER / SMTP_PASSWORD when the server wants a login; MAIL_FROM is the sender when a mail
 * names none.
 */
public final class EMailUtils {

	public static final String SMTP_HOST = "SMTP_HOST";

	public static final String SMTP_PORT = "SMTP_PORT";

	public static final String SMTP_USER = "SMTP_USER";

	public static final String SMTP_PASSWORD = "SMTP_PASSWORD";

	public static final String MAIL_FROM = "MAIL_FROM";

	private static final String DEFAULT_MIME_TYPE = "text/plain";

	private static final EMailUtils instance = new EMailUtils();

	private EMailUtils() {
	}

	public static EMailUtils getInstance() {
		return instance;
	}

	/**
	 * Sends the mail.
	 *
	 * @throws EHRuntimeException when no SMTP server is configured or the mail can not be sent
	 */
	public void sendMail(GeoEmail email) {
		if (email == null) {
			return;
		}
		sendMail(email.getFrom(), email.getTo(), email.getCc(), email.getBcc(), email.getBody(), email.getSubject(),
				email.getAttachments(), email.getMimeType(), email.getSentDate());
	}

	/**
	 * Sends a mail.
	 *
	 * @param from the sender, the configured sender when null
	 * @param to the recipients, separated by ';' or ','
	 * @param cc the copy recipients, may be null
	 * @param bcc the blind copy recipients, may be null
	 * @param body the text of the mail
	 * @param subject the subject
	 * @param attachments paths or urls of the files to attach, may be null
	 * @param mimeType the mime type of the body, "text/plain" when null
	 * @throws EHRuntimeException when no SMTP server is configured or the mail can not be sent
	 */
	public void sendMail(String from, String to, String cc, String bcc, String body, String subject,
			String[] attachments, String mimeType) {
		sendMail(from, to, cc, bcc, body, subject, attachments, mimeType, null);
	}

	private void sendMail(String from, String to, String cc, String bcc, String body, String subject,
			String[] attachments, String mimeType, Date sentDate) {
		String host = AdminConfigUtils.getProperty(SMTP_HOST);
		if (host == null) {
			throw new EHRuntimeException("No SMTP server is configured (" + SMTP_HOST + ")");
		}
		if (isEmpty(from)) {
			from = AdminConfigUtils.getProperty(MAIL_FROM);
		}
		InternetAddress[] recipients = getAddresses(to);
		if (recipients.length == 0) {
			throw new EHRuntimeException("The mail [" + subject + "] has no recipient");
		}
		Properties properties = new Properties();
		properties.put("mail.transport.protocol", "smtp");
		properties.put("mail.smtp.host", host);
		String port = AdminConfigUtils.getProperty(SMTP_PORT);
		if (port != null) {
			properties.put("mail.smtp.port", port);
		}
		String user = AdminConfigUtils.getProperty(SMTP_USER);
		String password = getPassword();
		if (user != null) {
			properties.put("mail.smtp.auth", "true");
		}
		Session session = Session.getInstance(properties);
		try {
			MimeMessage message = new MimeMessage(session);
			if (!isEmpty(from)) {
				message.setFrom(new InternetAddress(from.trim()));
			}
			message.setRecipients(Message.RecipientType.TO, recipients);
			InternetAddress[] copies = getAddresses(cc);
			if (copies.length > 0) {
				message.setRecipients(Message.RecipientType.CC, copies);
			}
			InternetAddress[] blindCopies = getAddresses(bcc);
			if (blindCopies.length > 0) {
				message.setRecipients(Message.RecipientType.BCC, blindCopies);
			}
			message.setSubject(subject == null ? "" : subject, "UTF-8");
			message.setSentDate(sentDate == null ? new Date() : sentDate);
			String type = isEmpty(mimeType) ? DEFAULT_MIME_TYPE : mimeType;
			if (type.indexOf("charset") < 0) {
				type = type + "; charset=UTF-8";
			}
			List<MimeBodyPart> files = getAttachmentParts(attachments);
			if (files.isEmpty()) {
				message.setContent(body == null ? "" : body, type);
			} else {
				Multipart multipart = new MimeMultipart();
				MimeBodyPart text = new MimeBodyPart();
				text.setContent(body == null ? "" : body, type);
				multipart.addBodyPart(text);
				for (MimeBodyPart file : files) {
					multipart.addBodyPart(file);
				}
				message.setContent(multipart);
			}
			message.saveChanges();
			Transport transport = session.getTransport("smtp");
			try {
				if (user != null) {
					transport.connect(host, user, password);
				} else {
					transport.connect();
				}
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				transport.close();
			}
			if (Logger.isInfoEnabled(EMailUtils.class)) {
				Logger.info("Sent the mail [" + subject + "] to [" + to + "]", EMailUtils.class);
			}
		} catch (MessagingException e) {
			throw new EHRuntimeException("Unable to send the mail [" + subject + "] to [" + to + "]", e);
		}
	}

	/**
	 * The SMTP password is stored encrypted when passwords are secured.
	 */
	private static String getPassword() {
		String password = AdminConfigUtils.getProperty(SMTP_PASSWORD);
		if (password != null && SecurityDBUtils.isPasswordSecured()) {
			String decrypted = SecurityDBUtils.getDecreptedPassword(password);
			if (decrypted != null) {
				password = decrypted;
			}
		}
		return password;
	}

	private static List<MimeBodyPart> getAttachmentParts(String[] attachments) throws MessagingException {
		List<MimeBodyPart> parts = new ArrayList<MimeBodyPart>();
		int count = attachments == null ? 0 : attachments.length;
		for (int i = 0; i < count; i++) {
			String attachment = attachments[i];
			if (isEmpty(attachment)) {
				continue;
			}
			MimeBodyPart part = new MimeBodyPart();
			File file = new File(attachment.trim());
			if (file.isFile()) {
				part.setDataHandler(new DataHandler(new FileDataSource(file)));
				part.setFileName(file.getName());
			} else {
				try {
					URL url = new URL(attachment.trim());
					part.setDataHandler(new DataHandler(new URLDataSource(url)));
					String path = url.getPath();
					part.setFileName(path.substring(path.lastIndexOf('/') + 1));
				} catch (MalformedURLException e) {
					Logger.warn("The attachment [" + attachment + "] is neither a file nor a url", EMailUtils.class);
					continue;
				}
			}
			parts.add(part);
		}
		return parts;
	}

	private static InternetAddress[] getAddresses(String addresses) {
		List<InternetAddress> result = new ArrayList<InternetAddress>();
		if (addresses != null) {
			for (String address : addresses.split("[;,]")) {
				if (address.trim().length() > 0) {
					try {
						result.add(new InternetAddress(address.trim()));
					} catch (AddressException e) {
						throw new EHRuntimeException("Invalid mail address [" + address + "]", e);
					}
				}
			}
		}
		return result.toArray(new InternetAddress[result.size()]);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
