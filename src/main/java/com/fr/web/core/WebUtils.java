/*
 * Collects the servlet helpers the handlers share. They read a request parameter, write text or a
 * stream as the response, and build the servlet URL and the map used to fill HTML templates. They
 * also sort a client's browser by the MSIE version in its user agent. Text is always written
 * through createPrintWriter, in the server charset taken from the config manager.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtils {
	private static final Pattern MSIE = Pattern.compile("MSIE (\\d+)");

	public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
		// Returns null when the parameter is absent; callers check for that themselves.
		return req.getParameter(name);
	}

	/**
	 * A writer over the response's output stream in the server charset, so a handler may still
	 * write an error after it has taken the stream.
	 */
	public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
		String charset = FRContext.getConfigManager().getServerCharset();
		// The charset is set on the response as well as on the writer, so the declared encoding
		// matches the bytes written.
		res.setCharacterEncoding(charset);
		return new PrintWriter(new OutputStreamWriter(res.getOutputStream(), charset));
	}

	public static void writeText(HttpServletResponse res, String text) throws IOException {
		PrintWriter out = createPrintWriter(res);
		out.print(text);
		out.flush();
		// Closing also closes the response's output stream, so nothing can be written after this
		// text.
		out.close();
	}

	/**
	 * Sends the stream's bytes as the response, closing both.
	 */
	public static void writeStream(HttpServletResponse res, InputStream in) throws IOException {
		OutputStream out = res.getOutputStream();
		try {
			Utils.copyBinaryTo(in, out);
		} finally {
			in.close();
		}
		// The input is closed even when the copy fails; the output is closed only after a
		// successful copy.
		out.close();
	}

	public static String createServletURL(HttpServletRequest req) {
		return req.getContextPath() + req.getServletPath();
	}

	public static Map createTemplateMap(HttpServletRequest req) {
		Map map = new HashMap();
		map.put("servletURL", createServletURL(req));
		map.put("serverURL", req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort());
		map.put("contextPath", req.getContextPath());
		map.put("charset", FRContext.getConfigManager().getServerCharset());
		return map;
	}

	/**
	 * 0 for MSIE 6 or older, 1 for a newer MSIE, 2 for any other browser.
	 */
	public static int getClientBrowser(HttpServletRequest req) {
		String userAgent = req.getHeader("user-agent");
		Matcher m = MSIE.matcher(userAgent == null ? "" : userAgent);
		if (!m.find()) {
			return 2;
		}
		// MSIE 6 gives 0 and MSIE 8 gives 1; a user agent with no MSIE token, or no user-agent
		// header at all, gives 2.
		return Integer.parseInt(m.group(1)) <= 6 ? 0 : 1;
	}
}
