/*
 * Sends one email with a UTF-8 text body and a single file attachment through JavaMail, using SMTP
 * settings held in static fields. setSMTPHost must run first, because send reads host directly.
 * These settings are shared by every caller in the process.
 */
package com.fr.base;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailHelper {
	private static String host;
	private static String user;
	private static String password;

	public static void setSMTPHost(String host, String user, String password) {
		MailHelper.host = host;
		MailHelper.user = user;
		MailHelper.password = password;
	}

	/**
	 * Sends the message to the comma-separated addresses, blank cc and bcc skipped.
	 */
	public static void send(String to, String cc, String bcc, String from, String subject, String message, File attachment) throws Exception {
		Properties props = new Properties();
		// A host value of "mail:2525" gives host "mail" and port "2525"; without a colon, no port
		// is set and the session default applies.
		int colon = host.lastIndexOf(':');
		props.put("mail.smtp.host", colon < 0 ? host : host.substring(0, colon));
		if (colon >= 0) {
			props.put("mail.smtp.port", host.substring(colon + 1));
		}
		// Authentication is turned on only when a user is set; the password is then given to
		// Transport.send rather than put into the session properties.
		boolean login = !StringUtils.isBlank(user);
		props.put("mail.smtp.auth", String.valueOf(login));

		MimeMessage mail = new MimeMessage(Session.getInstance(props));
		mail.setFrom(new InternetAddress(from));
		mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (!StringUtils.isBlank(cc)) {
			mail.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		}
		if (!StringUtils.isBlank(bcc)) {
			mail.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
		}
		mail.setSubject(subject, "UTF-8");

		MimeBodyPart text = new MimeBodyPart();
		text.setText(message, "UTF-8");
		MimeBodyPart file = new MimeBodyPart();
		// Every mail gets this attachment part, so send needs an attachment file.
		file.attachFile(attachment);
		MimeMultipart content = new MimeMultipart();
		content.addBodyPart(text);
		content.addBodyPart(file);
		mail.setContent(content);

		if (login) {
			Transport.send(mail, user, password);
		} else {
			Transport.send(mail);
		}
	}
}
