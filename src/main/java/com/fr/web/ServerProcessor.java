/*
 * Renders an HTML form listing every configuration property as an editable field, sorted by key.
 * Submitting it posts op=serverjs_save back to the servlet, with each key as a field name.
 */
package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerProcessor {
	public static void dealWithServerHtml(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Properties properties = FRContext.getConfigManager().getProperties();
		response.setContentType("text/html");
		PrintWriter out = WebUtils.createPrintWriter(response);
		out.println("<html><head><title>Server</title></head><body>");
		out.println("<form method=\"post\" action=\"" + WebUtils.createServletURL(request) + "\">");
		out.println("<input type=\"hidden\" name=\"op\" value=\"serverjs_save\"><table>");
		// TreeSet sorts the names so the rows come in a stable order; stringPropertyNames also
		// includes the defaults' keys.
		Iterator it = new TreeSet(properties.stringPropertyNames()).iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			// Keys and values are XML-escaped because they appear both as text and inside
			// attribute values.
			out.println("<tr><td>" + StringUtils.escapeXML(key) + "</td><td><input name=\"" + StringUtils.escapeXML(key) + "\" value=\""
					+ StringUtils.escapeXML(properties.getProperty(key)) + "\" size=\"60\"></td></tr>");
		}
		out.println("</table><input type=\"submit\" value=\"Save\"></form></body></html>");
		out.flush();
		// Closing the writer ends the response body.
		out.close();
	}

}
