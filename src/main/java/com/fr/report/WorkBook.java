/*
 * Loads a report template from XML into a title, settings, parameters, query definitions and a
 * sparse cell map, and then runs it into pages. execute merges parameter defaults with the
 * caller's values, runs every query through ConnectionPoolManager, and evaluates each cell. A cell
 * bound to a column or an array expands into several rows, and the rows are then cut into pages by
 * paper height. execute keeps its working state in locals, so one template read once can be
 * executed many times.
 */
package com.fr.report;

import com.fr.base.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.pool.ConnectionPoolManager;
import com.fr.report.script.core.FArray;

import java.awt.Point;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A report template (.cpt): parameters, table data and cells; executed into pages.
 */
public class WorkBook implements XMLReadable {
	/**
	 * Matches ${name} with no '}' inside; group 1 is the name, so ${ds.NAME} gives "ds.NAME".
	 */
	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]*)\\}");
	private String title;
	private ReportSettings reportSettings = new ReportSettings();
	private List parameters = new ArrayList();
	private List tableData = new ArrayList(); // {name, connection, sql}
	private Map cells = new HashMap(); // Point(column, row) -> text

	public static WorkBook read(InputStream in) throws Exception {
		WorkBook workBook = new WorkBook();
		// readXMLObject calls readXML for the root attributes first and then for each top-level
		// child.
		new XMLableReader(in).readXMLObject(workBook);
		return workBook;
	}

	public String getTitle() {
		return title;
	}

	public ReportSettings getReportSettings() {
		return reportSettings;
	}

	public Parameter getParameter(String name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter parameter = (Parameter) parameters.get(i);
			// When names repeat, the first parameter with this name wins; null is returned when
			// there is none.
			if (parameter.name.equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// A missing title leaves the field unchanged, so it stays null for a template without
			// one.
			if (reader.getAttr("title") != null) {
				title = reader.getAttr("title");
			}
		} else if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (tagName.equals(ReportSettings.XML_TAG)) {
				// The settings element's own attributes and children go to ReportSettings through
				// a nested pass.
				reader.readXMLObject(reportSettings);
			} else if (tagName.equals("Parameter")) {
				String options = reader.getAttr("options");
				// options="a,b,c" gives {"a","b","c"}; there is no trimming, so "a, b" keeps the
				// space in " b".
				parameters.add(new Parameter(reader.getAttr("name"), reader.getAttr("value"),
						options == null ? new String[0] : options.split(",")));
			} else if (tagName.equals("TableData")) {
				tableData.add(new String[]{reader.getAttr("name"), reader.getAttr("connection"), reader.getAttr("sql")});
			} else if (tagName.equals("C")) {
				String text = reader.getElementValue();
				// The c and r attributes give the column and row; a later C at the same place
				// replaces the earlier one, and a missing attribute throws NumberFormatException.
				cells.put(new Point(Integer.parseInt(reader.getAttr("c")), Integer.parseInt(reader.getAttr("r"))),
						text == null ? "" : text);
			}
		}
	}

	/**
	 * Executes the template: the parameters given override the defaults.
	 */
	public ReportPage[] execute(Map parameterMap) throws Exception {
		// Defaults go in first so that putAll lets the caller's values override them; names the
		// template does not declare are added as well.
		Map values = new HashMap();
		for (int i = 0; i < parameters.size(); i++) {
			Parameter parameter = (Parameter) parameters.get(i);
			values.put(parameter.name, parameter.value);
		}
		// parameterMap must be non-null, since putAll(null) throws NullPointerException.
		values.putAll(parameterMap);
		Map data = new HashMap();
		for (int i = 0; i < tableData.size(); i++) {
			String[] td = (String[]) tableData.get(i);
			// Every query runs before any cell is evaluated, keyed by its TableData name, and a
			// failing query aborts execute.
			data.put(td[0], query(td[1], td[2], values));
		}

		// The grid spans from 0 to the largest column and row used; with no cells both stay -1 and
		// no rows are made, yet paginate still gives one empty page.
		int maxRow = -1, maxColumn = -1;
		for (Iterator it = cells.keySet().iterator(); it.hasNext();) {
			Point p = (Point) it.next();
			maxColumn = Math.max(maxColumn, p.x);
			maxRow = Math.max(maxRow, p.y);
		}
		List rows = new ArrayList();
		for (int r = 0; r <= maxRow; r++) {
			Object[] columnValues = new Object[maxColumn + 1];
			// count starts at 1, so a row with no list cell, or only empty lists, still yields one
			// output row.
			int count = 1;
			for (int c = 0; c <= maxColumn; c++) {
				String text = (String) cells.get(new Point(c, r));
				columnValues[c] = text == null ? "" : evaluate(text, values, data);
				if (columnValues[c] instanceof List) {
					count = Math.max(count, ((List) columnValues[c]).size());
				}
			}
			// For example, a cell A holding ${ds.NAME} with 3 values and a cell B holding "Total"
			// make 3 rows: A shows each value in turn, and B shows "Total" on the first row and is
			// blank below.
			for (int i = 0; i < count; i++) {
				String[] row = new String[maxColumn + 1];
				for (int c = 0; c <= maxColumn; c++) {
					if (columnValues[c] instanceof List) {
						List list = (List) columnValues[c];
						// Shorter lists are padded with empty text, and a null database value
						// prints as "null" through String.valueOf.
						row[c] = i < list.size() ? String.valueOf(list.get(i)) : "";
					} else {
						row[c] = i == 0 ? (String) columnValues[c] : "";
					}
				}
				rows.add(row);
			}
		}
		return paginate(rows);
	}

	private ReportPage[] paginate(List rows) {
		Margin margin = reportSettings.getMargin();
		// A throwaway page is built only to reuse the orientation-aware height; the usable area is
		// the paper height less the top and bottom margins.
		double height = new ReportPage(0, null, null, reportSettings).getPaperHeight() - margin.getTop() - margin.getBottom();
		// For an 8.27 by 11.69 portrait page with 1-inch margins: 11.69-2=9.69 inches and
		// floor(9.69/0.25)=38 rows per page; the value is at least 1 even when the margins leave
		// no room.
		int rowsPerPage = Math.max(1, (int) Math.floor(height / ReportPage.ROW_HEIGHT));
		// Ceiling division: 100 rows at 38 per page give (100+37)/38=3 pages, and zero rows still
		// give one page.
		int pageCount = Math.max(1, (rows.size() + rowsPerPage - 1) / rowsPerPage);
		PageInfo pageInfo = new PageInfo(pageCount);
		ReportPage[] pages = new ReportPage[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Both bounds are clamped to the row count, so the last page may be short; each
			// subList is copied into an array for its page.
			List pageRows = rows.subList(Math.min(rows.size(), i * rowsPerPage), Math.min(rows.size(), (i + 1) * rowsPerPage));
			pages[i] = new ReportPage(i, (String[][]) pageRows.toArray(new String[pageRows.size()][]), pageInfo, reportSettings);
		}
		return pages;
	}

	/**
	 * A List of values for a cell that expands, else the text with each ${name} filled in.
	 */
	private Object evaluate(String text, Map values, Map data) {
		Matcher m = KEY.matcher(text);
		// Only text that is wholly one ${...} can expand into a list; text with anything around
		// the placeholder is always filled in as a string.
		if (m.matches()) {
			String key = m.group(1);
			int dot = key.indexOf('.');
			// A key like ds.NAME expands when ds is a query name; the column part is upper-cased
			// to meet query's upper-cased keys, and an unknown column gives an empty list, which
			// shows as one blank row.
			if (dot > 0 && data.containsKey(key.substring(0, dot))) {
				Map columns = (Map) data.get(key.substring(0, dot));
				List column = (List) columns.get(key.substring(dot + 1).toUpperCase());
				return column == null ? new ArrayList() : column;
			}
			// A parameter holding an FArray expands into one row per element.
			if (values.get(key) instanceof FArray) {
				FArray array = (FArray) values.get(key);
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.elementAt(i));
				}
				return list;
			}
		}
		StringBuffer sb = new StringBuffer();
		// reset restarts the matcher after matches(), so find scans from the start of the text.
		m.reset();
		while (m.find()) {
			Object value = values.get(m.group(1));
			// Unknown names become empty text, and quoteReplacement keeps '$' and '\' in values
			// literal; "Hi ${u}!" with u=Ann gives "Hi Ann!".
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Runs the sql, each ${name} bound as a parameter; gives column name -> List of values.
	 */
	private Map query(String connectionName, String sql, Map values) throws Exception {
		// Values are collected in order of appearance, so a name used twice is bound twice.
		List bound = new ArrayList();
		Matcher m = KEY.matcher(sql);
		while (m.find()) {
			bound.add(values.get(m.group(1)));
		}
		ConnectionPoolManager manager = ConnectionPoolManager.getConnectionPoolManager();
		// The SQL is logged in its ${...} form before the connection is taken, so a query that
		// fails still appears in the log.
		manager.recordSQL(connectionName, sql);
		Map columns = new HashMap();
		Connection conn = manager.getConnection(connectionName);
		try {
			// Each ${name} becomes a '?' placeholder, so "where id=${id}" runs as "where id=?"
			// with the value of id bound to it.
			PreparedStatement ps = conn.prepareStatement(m.replaceAll("?"));
			for (int i = 0; i < bound.size(); i++) {
				// Values are bound in their String form, and a missing parameter binds null.
				ps.setObject(i + 1, bound.get(i) == null ? null : String.valueOf(bound.get(i)));
			}
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Columns are keyed by upper-cased label, so evaluate's upper-cased lookups match
				// whatever case the label has.
				columns.put(meta.getColumnLabel(i).toUpperCase(), new ArrayList());
			}
			while (rs.next()) {
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					((List) columns.get(meta.getColumnLabel(i).toUpperCase())).add(rs.getObject(i));
				}
			}
			ps.close();
		} finally {
			// Closing returns the connection to its pool even when the query fails.
			conn.close();
		}
		return columns;
	}

	/**
	 * A template parameter: its name, default value and options.
	 */
	public static class Parameter {
		/**
		 * The fields are public and final; value is the default text, which execute uses when the
		 * caller gives no value.
		 */
		public final String name, value;
		public final String[] options;

		public Parameter(String name, String value, String[] options) {
			this.name = name;
			this.value = value;
			this.options = options;
		}
	}
}
