/*
 * HTML and JSON output for the viewer. toHTML turns pages into one table, either as read-only text
 * or as inputs. The combo and tree handlers look up the parameter named by widgetname in the
 * session's workbook and write its options as JSON; a missing session or parameter gives an empty
 * array rather than an error.
 */
package com.fr.web.core;

import com.fr.base.StringUtils;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTMLWriterUtils {

	/**
	 * The pages' rows as one table; in write mode each cell is an input named r&lt;row&gt;c&lt;col&gt;,
	 * the row counting across the pages given.
	 */
	public static String toHTML(ReportPage[] pages, boolean write) {
		StringBuffer sb = new StringBuffer("<table class=\"report\">");
		// row keeps counting across pages, unlike r, so input names stay unique. For example, with
		// pages of 2 and 3 rows, the second page's rows are named r2 to r4.
		int row = 0;
		for (int i = 0; i < pages.length; i++) {
			String[][] rows = pages[i].getRows();
			for (int r = 0; r < rows.length; r++, row++) {
				sb.append("<tr>");
				for (int c = 0; c < rows[r].length; c++) {
					// Escaped once and used both as cell text and as an attribute value.
					String text = StringUtils.escapeXML(rows[r][c]);
					sb.append("<td>").append(write ? "<input name=\"r" + row + "c" + c + "\" value=\"" + text + "\">" : text).append("</td>");
				}
				sb.append("</tr>");
			}
		}
		return sb.append("</table>").toString();
	}

	/**
	 * The options of the parameter widgetname as a JSON array.
	 */
	public static void dealWithCombo(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		WorkBook.Parameter parameter = getParameter(req, sessionID);
		WebUtils.writeText(res, new JSONArray(parameter == null ? new String[0] : parameter.options).toString());
	}

	/**
	 * The options of the parameter widgetname as a JSON tree, split at '/'.
	 */
	public static void dealWithTree(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		WorkBook.Parameter parameter = getParameter(req, sessionID);
		JSONArray tree = new JSONArray();
		String[] options = parameter == null ? new String[0] : parameter.options;
		for (int i = 0; i < options.length; i++) {
			// Each option walks down from the root, reusing the node with the same text at each
			// level or adding one. For example, a/b and a/c give one node a with children b and c.
			JSONArray level = tree;
			// split drops trailing empty parts, so "a/" yields just a, while a leading / yields an
			// empty first part.
			String[] parts = options[i].split("/");
			for (int j = 0; j < parts.length; j++) {
				JSONObject node = null;
				for (int k = 0; k < level.length(); k++) {
					if (parts[j].equals(level.getJSONObject(k).getString("text"))) {
						node = level.getJSONObject(k);
					}
				}
				if (node == null) {
					node = new JSONObject().put("text", parts[j]);
					level.put(node);
				}
				// Only the last part takes the full option as its value. A node can be both a leaf
				// and a parent when both a and a/b are options.
				if (j == parts.length - 1) {
					node.put("value", options[i]);
				} else {
					if (!node.has("children")) {
						node.put("children", new JSONArray());
					}
					level = node.getJSONArray("children");
				}
			}
		}
		WebUtils.writeText(res, tree.toString());
	}

	private static WorkBook.Parameter getParameter(HttpServletRequest req, String sessionID) {
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
		return sessionIDInfor == null ? null
				: sessionIDInfor.getWorkBook().getParameter(WebUtils.getHTTPRequestParameter(req, "widgetname"));
	}

}
