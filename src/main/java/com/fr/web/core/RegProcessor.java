/*
 * Licence registration page. reg_submit stores the posted body as resources/license under the env
 * path. Any other op renders a status page saying whether the installed licence checks out, lists
 * the MAC addresses that BaseCoreUtils reports, and tells where to post the licence.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.RSADecode;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class RegProcessor {
	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A missing op throws NullPointerException here; lowercasing lets any letter case match.
		String op = WebUtils.getHTTPRequestParameter(request, "op").toLowerCase();
		if (op.equals("reg_submit")) {
			File file = new File(FRContext.getCurrentEnv().getPath(), "resources" + File.separator + "license");
			Utils.writeFile(request.getInputStream(), file);
			WebUtils.writeText(response, "ok");
			return;
		}

		response.setContentType("text/html");
		PrintWriter out = WebUtils.createPrintWriter(response);
		out.println("<html><head><title>Registration</title></head><body>");
		out.println("<p>" + (isRegistered() ? "Registered" : "Not registered") + "</p>");
		out.println("<p>MAC addresses:</p><ul>");
		String[] macs = BaseCoreUtils.getMacAddresses();
		for (int i = 0; i < macs.length; i++) {
			out.println("<li>" + macs[i] + "</li>");
		}
		out.println("</ul><p>POST the licence file to " + WebUtils.createServletURL(request) + "?op=reg_submit</p>");
		out.println("</body></html>");
		out.flush();
		out.close();
	}

	/**
	 * The licence holds when the bytes from FRCoreContext decode to JSON with a macaddress that
	 * matches this machine, a version equal to Consts.getVersion, and a deadline key.
	 */
	private static boolean isRegistered() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// A decode failure is ignored; the empty or partial output then fails the JSON parse
			// below, and the check returns false.
			RSADecode.decode(FRCoreContext.getBytes(), out);
		} catch (Exception ignore) {
		}
		try {
			JSONObject object = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			return object.has("macaddress") && BaseCoreUtils.matchMacAddress(object.getString("macaddress"))
					&& object.has("version") && ComparatorUtils.equals(Consts.getVersion(), object.getString("version"))
					&& object.has("deadline");
		} catch (Exception ignore) {
			return false;
		}
	}
}
