/*
 * Handles write operations on an existing session. An unknown session gets the timeout page.
 * write_submit stores every request parameter named like r3c2 into the session's result pages as
 * row 3, column 2, then answers ok.
 */
package com.fr.web.core;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * write_submit: the parameters r&lt;row&gt;c&lt;col&gt; set those result cells.
 */
public class WriteDealWith {
	private static final Pattern CELL = Pattern.compile("r(\\d+)c(\\d+)");

	public static void dealWithRequest(String op, String sessionID, HttpServletRequest req, HttpServletResponse res) throws Exception {
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		if (sessionIDInfor == null) {
			SessionDealWith.writeSessionTimeout(req, res);
		} else if ("write_submit".equals(op)) {
			for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				Matcher m = CELL.matcher(name);
				// matches, not find, so the whole name must fit the pattern: xr1c2 and r1c2x are
				// both skipped.
				if (m.matches()) {
					sessionIDInfor.setCellValue(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), req.getParameter(name));
				}
			}
			WebUtils.writeText(res, "ok");
		}
	}
}
