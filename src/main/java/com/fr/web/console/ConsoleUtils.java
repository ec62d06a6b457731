/*
 * Answers op=console_sessions with a JSON array holding one {id, title} object per live session;
 * any other op gets no output.
 */
package com.fr.web.console;

import com.fr.web.core.SessionDealWith;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsoleUtils {

	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String op = WebUtils.getHTTPRequestParameter(request, "op");
		if ("console_sessions".equals(op)) {
			JSONArray array = new JSONArray();
			Map sessions = SessionDealWith.getSessions();
			// The map is locked for the whole loop, so another thread that also locks it can't
			// change it mid-iteration.
			synchronized (sessions) {
				for (Iterator it = sessions.values().iterator(); it.hasNext();) {
					SessionIDInfor s = (SessionIDInfor) it.next();
					array.put(new JSONObject().put("id", s.getSessionID()).put("title", s.getReportletTitle()));
				}
			}
			response.setContentType("application/json");
			WebUtils.writeText(response, array.toString());
		}
	}
}
