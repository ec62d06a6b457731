/*
 * Holds the mail host, user and password passed to the constructor and returns them unchanged
 * through getters. Nothing here sends mail or checks the values.
 */
package com.fr.report.web;

public class EmailManager {
	private String mailHost;
	private String user;
	private String password;

	/**
	 * @param mailHost the SMTP host, "host" or "host:port".
	 */
	public EmailManager(String mailHost, String user, String password) {
		this.mailHost = mailHost;
		this.user = user;
		this.password = password;
	}

	public String getMailHost() {
		return mailHost;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
