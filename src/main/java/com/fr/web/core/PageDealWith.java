/*
 * Shows page pn of a live session, starting at 0 when pn is absent, and an unknown session gets
 * the timeout answer. A pn that is not a number throws NumberFormatException.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * page_content: the viewer page of page pn.
 */
public class PageDealWith {

	public static void dealWithRequest(String op, String sessionID, HttpServletRequest req, HttpServletResponse res) throws Exception {
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		if (sessionIDInfor == null) {
			SessionDealWith.writeSessionTimeout(req, res);
		} else if ("page_content".equals(op)) {
			String pn = WebUtils.getHTTPRequestParameter(req, "pn");
			ReportletDealWith.writePage(req, res, sessionIDInfor, pn == null ? 0 : Integer.parseInt(pn));
		}
	}
}
