/*
 * With a live session, form_submit reruns it with the request's parameters and shows its first
 * page. An unknown or expired session ID gets the session-timeout answer whatever op is.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * form_submit: executes the session again with the request's parameters over the old ones.
 */
public class FormDealWith {

	public static void dealWithRequest(String op, String sessionID, HttpServletRequest req, HttpServletResponse res) throws Exception {
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		if (sessionIDInfor == null) {
			SessionDealWith.writeSessionTimeout(req, res);
		} else if ("form_submit".equals(op)) {
			sessionIDInfor.execute(SessionIDInfor.requestParameters(req));
			ReportletDealWith.writePage(req, res, sessionIDInfor, 0);
		}
	}
}
