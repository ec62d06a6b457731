/*
 * Serves the remote designer. design_list returns the reportlets tree as JSON, and design_open
 * streams the template at path under reportlets as XML. design_save writes the request body to
 * that path, making folders as needed.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoteDesignDealWith {
	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// op must be present; it is lowercased so any letter case matches.
		String op = WebUtils.getHTTPRequestParameter(request, "op").toLowerCase();
		String path = WebUtils.getHTTPRequestParameter(request, "path");
		if (op.equals("design_list")) {
			response.setContentType("application/json");
			// The output of writeReportletsJSON is wrapped in brackets to form a JSON array.
			WebUtils.writeText(response, "[" + UtilsDealWith.writeReportletsJSON("reportlets") + "]");
		} else if (op.equals("design_open")) {
			response.setContentType("text/xml");
			WebUtils.writeStream(response, FRContext.getCurrentEnv().fileInputStream("reportlets" + File.separator + path));
		} else if (op.equals("design_save")) {
			File file = new File(new File(FRContext.getCurrentEnv().getPath(), "reportlets"), path);
			Utils.writeFile(request.getInputStream(), file);
			WebUtils.writeText(response, "ok");
		}
	}
}
