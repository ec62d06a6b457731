/*
 * Entry servlet at /ReportServer. init sets the process-wide current env to the web app's WEB-INF
 * folder once, before any request, and service hands every request of any HTTP method to
 * ReportDispatcher.
 */
package com.fr.web;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.web.core.ReportDispatcher;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet the container calls: its env is the web application's WEB-INF folder.
 */
@WebServlet("/ReportServer")
public class ReportServlet extends HttpServlet {
	public void init() throws ServletException {
		FRContext.setCurrentEnv(new Env(getServletContext().getRealPath("/WEB-INF")));
	}

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			ReportDispatcher.dealWithRequest(req, res);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
