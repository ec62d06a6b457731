package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoteDesignDealWith {
	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String op = WebUtils.getHTTPRequestParameter(request, "op").toLowerCase();
		String path = WebUtils.getHTTPRequestParameter(request, "path");
		if (op.equals("design_list")) {
			response.setContentType("application/json");
			WebUtils.writeText(response, "[" + UtilsDealWith.writeReporletsJSON("reportlets") + "]");
		} else if (op.equals("design_open")) {
			response.setContentType("text/xml");
			InputStream in = FRContext.getCurrentEnv().fileInputStream("reportlets" + File.separator + path);
			OutputStream out = response.getOutputStream();
			try {
				Utils.copyBinaryTo(in, out);
			} finally {
				in.close();
			}
			out.flush();
			out.close();
		} else if (op.equals("design_save")) {
			File file = new File(new File(FRContext.getCurrentEnv().getPath(), "reportlets"), path);
			Utils.writeFile(request.getInputStream(), file);
			WebUtils.writeText(response, "ok");
		}
	}
}
