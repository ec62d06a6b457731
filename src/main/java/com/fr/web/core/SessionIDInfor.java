/*
 * Holds one executed report for a session: a random hex ID, the WorkBook its Source loaded, the
 * title, the merged parameters, and the pages from the last run of the source's
 * ShowWorkBookPolicy. The constructor loads and executes at once, so every instance has pages.
 * execute, allPages, setCellValue and modifyCellElementValue synchronize on the instance, so a
 * rerun and a cell edit never interleave. The Source subclasses decide where the WorkBook comes
 * from, which parameters a new session starts with, and what the title is.
 */
package com.fr.web.core;

import com.fr.base.BaseUtils;
import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.xml.XMLableReader;
import com.fr.report.ArrayPageIterator;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.io.Exporter;
import com.fr.report.web.EmailManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One executed report kept in a session.
 */
public class SessionIDInfor {
	/**
	 * A random UUID with its dashes removed, which leaves 32 hex characters.
	 */
	private final String sessionID = UUID.randomUUID().toString().replace("-", "");
	private final Source source;
	private final WorkBook workBook;
	private final String title;
	/**
	 * Accumulates across executes: a key, once set, stays until a later value replaces it.
	 */
	private final Map parameters = new HashMap();
	private ReportPage[] pages;
	private boolean genPDF4Print = false;

	public SessionIDInfor(Source source, Map parameters) throws Exception {
		this.source = source;
		this.workBook = source.load();
		this.title = source.getTitle(workBook);
		execute(parameters);
	}

	public String getSessionID() {
		return sessionID;
	}

	public WorkBook getWorkBook() {
		return workBook;
	}

	/**
	 * Puts the parameters over the old ones and executes the report again.
	 */
	public synchronized void execute(Map newParameters) throws Exception {
		// Merges rather than replaces: after execute({a=1}) and then execute({b=2}), the report
		// runs with both a and b.
		parameters.putAll(newParameters);
		pages = source.policy.execute(workBook, parameters);
	}

	public synchronized ReportPage[] allPages() {
		return pages;
	}

	public ReportPage getReportPage(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the last run's pages.
		return allPages()[index];
	}

	public ReportSettings getReportSettings() {
		return workBook.getReportSettings();
	}

	public String getReportletTitle() {
		return title;
	}

	public boolean isGenPDF4Print() {
		return genPDF4Print;
	}

	public void setGenPDF4Print(boolean genPDF4Print) {
		this.genPDF4Print = genPDF4Print;
	}

	/**
	 * Exports with whatever exporter is passed in, not only Excel.
	 */
	public void exportToExcel(OutputStream out, Exporter exporter) throws Exception {
		exporter.export(out, new ArrayPageIterator(allPages()));
	}

	/**
	 * Sets a result cell; the row counts across all pages.
	 */
	public synchronized void setCellValue(int row, int column, String value) {
		// Walks the pages, subtracting each page's row count. With pages of 10 and 5 rows, row 12
		// is row 2 of the second page. A row past the last page changes nothing.
		for (int i = 0; i < pages.length; i++) {
			String[][] rows = pages[i].getRows();
			if (row < rows.length) {
				// Edits the page's row array in place, so the new value holds only until the next
				// execute rebuilds the pages.
				rows[row][column] = value;
				return;
			}
			row -= rows.length;
		}
	}

	/**
	 * Reads the xml (like <WorkBook><C c="0" r="0">new</C></WorkBook>) into the WorkBook and
	 * executes it again.
	 */
	public synchronized void modifyCellElementValue(String xml) throws Exception {
		new XMLableReader(new StringReader(xml)).readXMLObject(workBook);
		// An empty map reruns with the accumulated parameters so the edited cells show up in new
		// pages, which also replaces any earlier setCellValue edits.
		execute(new HashMap());
	}

	public EmailManager getEmailManager() {
		ConfigManager config = FRContext.getConfigManager();
		// Returns null when no mail host is configured, so callers must check before sending.
		if (StringUtils.isBlank(config.getMailHost())) {
			return null;
		}
		return new EmailManager(config.getMailHost(), config.getMailUser(), config.getMailPassword());
	}

	/**
	 * Writes the name, value and options of the parameter widgetname as JSON.
	 */
	public void widget(HttpServletRequest req, HttpServletResponse res) throws Exception {
		JSONObject json = new JSONObject();
		WorkBook.Parameter parameter = workBook.getParameter(WebUtils.getHTTPRequestParameter(req, "widgetname"));
		if (parameter != null) {
			json.put("name", parameter.name);
			// The session's value takes precedence over the template's default value.
			json.put("value", parameters.containsKey(parameter.name) ? parameters.get(parameter.name) : parameter.value);
			json.put("options", new JSONArray(parameter.options));
		}
		WebUtils.writeText(res, json.toString());
	}

	/**
	 * Where a session's WorkBook comes from.
	 */
	public abstract static class Source {
		/**
		 * Decides how the loaded WorkBook is executed into pages for every session built from this
		 * source.
		 */
		final ShowWorkBookPolicy policy;

		Source(ShowWorkBookPolicy policy) {
			this.policy = policy;
		}

		abstract WorkBook load() throws Exception;

		abstract Map parameters(HttpServletRequest req);

		abstract String getTitle(WorkBook workBook);
	}

	/**
	 * A template under the env's reportlets folder, executed with the request parameters.
	 */
	public static class ReportletPath extends Source {
		private final String path;

		public ReportletPath(String path) {
			super(new ShowWorkBookPolicy.Execute());
			this.path = path;
		}

		WorkBook load() throws Exception {
			// The path is resolved under the env's reportlets folder: sales/a.cpt reads
			// reportlets/sales/a.cpt.
			return read(FRContext.getCurrentEnv().fileInputStream("reportlets/" + path));
		}

		Map parameters(HttpServletRequest req) {
			return requestParameters(req);
		}

		String getTitle(WorkBook workBook) {
			String name = new File(path).getName();
			return name.endsWith(".cpt") ? name.substring(0, name.length() - 4) : name;
		}
	}

	/**
	 * A classpath template executed with the map given.
	 */
	public static class EmbeddedTpl extends Source {
		private final String resource;
		private final Map map;

		public EmbeddedTpl(String resource, ShowWorkBookPolicy policy, Map map) {
			super(policy);
			this.resource = resource;
			this.map = map;
		}

		WorkBook load() throws Exception {
			InputStream in = BaseUtils.readResource(resource);
			if (in == null) {
				throw new IOException("Resource not found: " + resource);
			}
			return read(in);
		}

		Map parameters(HttpServletRequest req) {
			// Every session from this source gets the same map, whatever the request holds.
			return map;
		}

		String getTitle(WorkBook workBook) {
			return workBook.getTitle();
		}
	}

	/**
	 * The request's parameters, a value each.
	 */
	static Map requestParameters(HttpServletRequest req) {
		Map map = new HashMap();
		for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			// getParameter gives only the first value, so a name repeated in the request keeps one
			// value.
			map.put(name, req.getParameter(name));
		}
		return map;
	}

	private static WorkBook read(InputStream in) throws Exception {
		try {
			return WorkBook.read(in);
		} finally {
			// Closes the stream whether the read succeeds or throws.
			in.close();
		}
	}
}
