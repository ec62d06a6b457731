/*
 * Serves the reportlet tree for op utils_reportlets. It walks a folder under the env path
 * recursively and writes the entries as a JSON array of tree nodes. Entries are sorted in File
 * order, and folders nest their entries under children.
 */
package com.fr.web.core;

import com.fr.base.FRContext;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class UtilsDealWith {

	public static void dealWithOperation(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String op = WebUtils.getHTTPRequestParameter(request, "op");
		if ("utils_reportlets".equals(op)) {
			String path = WebUtils.getHTTPRequestParameter(request, "path");
			response.setContentType("application/json");
			// writeReportletsJSON returns the elements without brackets, so they are added here; a
			// request without a path starts at reportlets.
			WebUtils.writeText(response, "[" + writeReportletsJSON(path == null ? "reportlets" : path) + "]");
		}
	}

	/**
	 * The env folder's files {text, path} and subfolders {text, children}, comma-separated; each
	 * path is relative to the reportlets folder, as the reportlet parameter takes it.
	 */
	public static String writeReportletsJSON(String folder) {
		String env = FRContext.getCurrentEnv().getPath();
		return writeFolder(new File(env, "reportlets"), new File(env, folder));
	}

	private static String writeFolder(File reportlets, File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a missing folder or for a plain file, which yields an empty
		// list.
		if (files == null) {
			return "";
		}
		Arrays.sort(files);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < files.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{\"text\":").append(JSONObject.quote(files[i].getName()));
			if (files[i].isDirectory()) {
				sb.append(",\"children\":[").append(writeFolder(reportlets, files[i])).append("]}");
			} else {
				// The URI relativize gives forward slashes on any platform:
				// env/reportlets/sales/a.cpt becomes sales/a.cpt.
				String path = reportlets.toURI().relativize(files[i].toURI()).getPath();
				sb.append(",\"path\":").append(JSONObject.quote(path)).append("}");
			}
		}
		return sb.toString();
	}
}
