/*
 * Keeps the live report sessions in a static map from session ID to SessionIDInfor, in insertion
 * order. newSession executes a source's template into a SessionIDInfor and registers it. Other
 * handlers look sessions up by the sessionID request parameter and remove them with closeSession.
 * writeSessionTimeout is the page they send when a lookup finds nothing.
 */
package com.fr.web.core;

import com.fr.base.FRContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionDealWith {
	/**
	 * Synchronized for single calls only; code that iterates the map returned by getSessions must
	 * lock on it.
	 */
	private static final Map sessions = Collections.synchronizedMap(new LinkedHashMap());

	public static Map getSessions() {
		return sessions;
	}

	public static SessionIDInfor newSession(HttpServletRequest req, SessionIDInfor.Source source) throws Exception {
		SessionIDInfor sessionIDInfor = new SessionIDInfor(source, source.parameters(req));
		// Registered only after the constructor has loaded and executed the report, so a template
		// that fails leaves no entry behind.
		sessions.put(sessionIDInfor.getSessionID(), sessionIDInfor);
		return sessionIDInfor;
	}

	/**
	 * Executes the request's reportlet into a new session; without a reportlet writes an error page
	 * and returns null.
	 */
	public static String generateSessionID(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String reportlet = WebUtils.getHTTPRequestParameter(req, "reportlet");
		if (reportlet == null) {
			ErrorHandlerHelper.getErrorHandler().error(req, res, "The parameter reportlet is needed.");
			return null;
		}
		return newSession(req, new SessionIDInfor.ReportletPath(reportlet)).getSessionID();
	}

	public static void responseSessionID(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String sessionID = generateSessionID(req, res);
		if (sessionID != null) {
			WebUtils.writeText(res, sessionID);
		}
	}

	public static boolean hasSessionID(String sessionID) {
		return sessions.containsKey(sessionID);
	}

	public static SessionIDInfor getSessionIDInfor(String sessionID) {
		// Returns null both for a null ID and for an unknown one, such as a session already
		// closed.
		return sessionID == null ? null : (SessionIDInfor) sessions.get(sessionID);
	}

	public static SessionIDInfor getSessionIDInfor(HttpServletRequest req) {
		return getSessionIDInfor(WebUtils.getHTTPRequestParameter(req, "sessionID"));
	}

	public static void closeSession(String sessionID, String reason) {
		// Logs only when an entry was actually removed and a reason was given, so closing the same
		// session twice logs once.
		if (sessionID != null && sessions.remove(sessionID) != null && reason != null) {
			FRContext.getLogger().info("Session " + sessionID + " closed: " + reason);
		}
	}

	public static void writeSessionTimeout(HttpServletRequest req, HttpServletResponse res) throws Exception {
		res.setContentType("text/html");
		WebUtils.writeText(res, "<html><body><h3>The session has timed out. Please open the report again.</h3></body></html>\n");
	}
}
