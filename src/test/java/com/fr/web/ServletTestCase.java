/*
 * Gives every test class one lazily built ReportServlet over a temporary copy of src/main/webapp,
 * plus helpers that turn a query string into a mock GET and run it. The servlet and its copy are
 * static, so state written by one test remains for the rest of the run.
 */
package com.fr.web;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileSystemUtils;

/**
 * Runs requests through ReportServlet over a copy of the web application, so tests may write to
 * its env.
 */
public abstract class ServletTestCase {
	/**
	 * Set together with servlet on the first call and never replaced.
	 */
	private static File webapp;
	private static ReportServlet servlet;

	/**
	 * Synchronized so that concurrent first calls create and init only one servlet; the context
	 * root is the copy, not src/main/webapp.
	 */
	private static synchronized ReportServlet servlet() throws Exception {
		if (servlet == null) {
			webapp = Files.createTempDirectory("webapp").toFile();
			FileSystemUtils.copyRecursively(new File("src/main/webapp"), webapp);
			servlet = new ReportServlet();
			servlet.init(new MockServletConfig(new MockServletContext("file:" + webapp.getAbsolutePath())));
		}
		return servlet;
	}

	protected static File env() throws Exception {
		servlet();
		return new File(webapp, "WEB-INF");
	}

	/**
	 * A GET of /ReportServer?query, its parameters parsed from the query.
	 */
	protected static MockHttpServletRequest request(String query) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/ReportServer");
		req.setServletPath("/ReportServer");
		req.setQueryString(query);
		// Splits on & and then on the first =. A pair without = gets an empty value, and only the
		// value is URL-decoded.
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			req.addParameter(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		return req;
	}

	protected static MockHttpServletResponse call(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet().service(req, res);
		return res;
	}

	protected static String get(String query) throws Exception {
		// Always decodes as UTF-8, whatever charset the response declares.
		return call(request(query)).getContentAsString(StandardCharsets.UTF_8);
	}

	protected static String newSession(String reportletQuery) throws Exception {
		// Trimmed because the session ID body may carry surrounding whitespace.
		return get("op=getSessionID&" + reportletQuery).trim();
	}
}
