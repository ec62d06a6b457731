/*
 * Renders a dialog page. The op without its dialog_ prefix names an HTML template on the
 * classpath, which is filled with the shared template map plus the session ID. For example,
 * dialog_email loads /com/fr/web/core/dialog/email.html.
 */
package com.fr.web.core.dialog;

import com.fr.report.core.ReportUtils;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * dialog_NAME: the page /com/fr/web/core/dialog/NAME.html.
 */
public class DialogProcessor {

	public static void dealWithRequest(String op, String sessionID, HttpServletRequest req, HttpServletResponse res) throws Exception {
		Map map = WebUtils.createTemplateMap(req);
		map.put("sessionID", sessionID);
		res.setContentType("text/html");
		PrintWriter out = WebUtils.createPrintWriter(res);
		ReportUtils.dealWithTemplate("/com/fr/web/core/dialog/" + op.substring("dialog_".length()) + ".html", out, map);
		out.flush();
		out.close();
	}
}
