/*
 * Renders the report viewer. A new session is made from a reportlet source and shown from page 0,
 * or an existing one is shown as a paged view or as a write form. Every view is poured into the
 * report.html template with the title, session ID and content filled in, and the page and form
 * handlers reuse writePage.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.report.ReportPage;
import com.fr.report.core.ReportUtils;

import java.io.PrintWriter;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportletDealWith {

	public static void dealWithReportlet(HttpServletRequest req, HttpServletResponse res, SessionIDInfor.Source source) throws Exception {
		SessionIDInfor sessionIDInfor;
		// Only session creation is caught here: the failure is logged and shown on the error page.
		// A failure while rendering propagates to the caller.
		try {
			sessionIDInfor = SessionDealWith.newSession(req, source);
		} catch (Exception ex) {
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			ErrorHandlerHelper.getErrorHandler().error(req, res, ex);
			return;
		}
		writePage(req, res, sessionIDInfor, 0);
	}

	/**
	 * Shows the session (made from the reportlet when there is none) as a write form, or else paged.
	 */
	public static void dealWithRType(HttpServletRequest req, HttpServletResponse res, String sessionID, String type) throws Exception {
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		if (sessionIDInfor == null) {
			// With no session for the ID, generateSessionID makes one; a null return ends the
			// request with nothing written here.
			sessionID = SessionDealWith.generateSessionID(req, res);
			if (sessionID == null) {
				return;
			}
			sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		}
		// Write mode shows all pages in one form whose inputs are named by the running row and
		// which posts to write_submit. Any other type gets the paged view from page 0.
		if ("write".equals(type)) {
			writeViewer(req, res, sessionIDInfor, "<form method=\"post\" action=\"" + WebUtils.createServletURL(req)
					+ "?op=write_submit&sessionID=" + sessionIDInfor.getSessionID() + "\">"
					+ HTMLWriterUtils.toHTML(sessionIDInfor.allPages(), true)
					+ "<input type=\"submit\" value=\"Submit\"></form>");
		} else {
			writePage(req, res, sessionIDInfor, 0);
		}
	}

	/**
	 * The viewer page of page pn (0-based): its place in the total, previous/next and the table.
	 */
	public static void writePage(HttpServletRequest req, HttpServletResponse res, SessionIDInfor sessionIDInfor, int pn) throws Exception {
		ReportPage page = sessionIDInfor.getReportPage(pn);
		int total = page.getPageInfo().getTotalPages();
		String link = WebUtils.createServletURL(req) + "?op=page_content&sessionID=" + sessionIDInfor.getSessionID() + "&pn=";
		StringBuffer content = new StringBuffer("<div class=\"pager\">");
		// Previous appears only after the first page and Next only before the last. For example,
		// pn 0 of 3 shows Page 1 / 3 with Next to pn 1, and pn 2 shows Previous and Page 3 / 3.
		if (pn > 0) {
			content.append("<a href=\"").append(link).append(pn - 1).append("\">Previous</a> ");
		}
		content.append("Page ").append(pn + 1).append(" / ").append(total);
		if (pn + 1 < total) {
			content.append(" <a href=\"").append(link).append(pn + 1).append("\">Next</a>");
		}
		content.append("</div>").append(HTMLWriterUtils.toHTML(new ReportPage[]{page}, false));
		writeViewer(req, res, sessionIDInfor, content.toString());
	}

	private static void writeViewer(HttpServletRequest req, HttpServletResponse res, SessionIDInfor sessionIDInfor, String content) throws Exception {
		Map map = WebUtils.createTemplateMap(req);
		// The title is escaped here, but content goes in unchanged because it is already HTML
		// whose cell text toHTML escaped.
		map.put("title", StringUtils.escapeXML(sessionIDInfor.getReportletTitle()));
		map.put("sessionID", sessionIDInfor.getSessionID());
		map.put("content", content);
		res.setContentType("text/html");
		PrintWriter out = WebUtils.createPrintWriter(res);
		// ${title}, ${sessionID}, ${content} and any keys from createTemplateMap are replaced;
		// other placeholders stay as written.
		ReportUtils.dealWithTemplate("/com/fr/web/core/report.html", out, map);
		out.flush();
		out.close();
	}
}
