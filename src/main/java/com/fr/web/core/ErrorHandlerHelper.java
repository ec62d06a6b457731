/*
 * Writes error pages through one shared instance. The HTML page is headed by the escaped message
 * and, for an exception, adds its stack trace in a pre block; the writer is then closed.
 */
package com.fr.web.core;

import com.fr.base.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErrorHandlerHelper {
	private static final ErrorHandlerHelper errorHandler = new ErrorHandlerHelper();

	public static ErrorHandlerHelper getErrorHandler() {
		return errorHandler;
	}

	public void error(HttpServletRequest req, HttpServletResponse res, String message) throws IOException {
		write(res, message, null);
	}

	public void error(HttpServletRequest req, HttpServletResponse res, Exception ex) throws IOException {
		write(res, ex.getMessage(), ex);
	}

	private void write(HttpServletResponse res, String message, Exception ex) throws IOException {
		// Headers can't change after commit, so the content type is set only before that;
		// otherwise the page is appended to whatever was already sent.
		if (!res.isCommitted()) {
			res.setContentType("text/html");
		}
		PrintWriter out = WebUtils.createPrintWriter(res);
		out.println("<html><head><title>Error</title></head><body>");
		// String.valueOf turns a null message, such as an exception without one gives, into the
		// text null.
		out.println("<h3>" + StringUtils.escapeXML(String.valueOf(message)) + "</h3>");
		if (ex != null) {
			out.println("<pre>");
			ex.printStackTrace(out);
			out.println("</pre>");
		}
		out.println("</body></html>");
		out.flush();
		out.close();
	}
}
