/*
 * Derives an Authentication from the attributes of the request's HTTP session.
 */
package com.fr.privilege.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AuthenticationFactory {

	/**
	 * The role of the HTTP session: FR_ROLE_NAME, else REPORTLET_ROLE.
	 */
	public static Authentication extractAuthentication(HttpServletRequest request) {
		// getSession() creates a session when none exists, so a first request gets a null role
		// instead of failing.
		HttpSession session = request.getSession();
		Object roleName = session.getAttribute("FR_ROLE_NAME");
		if (roleName == null) {
			roleName = session.getAttribute("REPORTLET_ROLE");
		}
		// Any attribute object is turned into text with toString.
		return new Authentication(roleName == null ? null : roleName.toString());
	}
}
