/*
 * Handles scheduled exports. With op schedule_add it checks the format, runs one export at once,
 * then has a shared daemon Timer repeat the export every period seconds. Any other op lists the
 * registered tasks as JSON. Each Task executes its reportlet into a fresh SessionIDInfor and
 * writes the pages, through the exporter that createExporter picks, into a timestamped file under
 * the cache directory's schedule folder. It then records that file in lastFile for the listing.
 * The task list and the timer are static, so tasks stay registered until the JVM stops.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.report.ArrayPageIterator;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.TextExporter;
import com.fr.report.io.WordExporter;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleDealWith {
	/**
	 * A daemon timer, so scheduled exports never keep the JVM alive; every task runs on this one
	 * timer thread, one after another.
	 */
	private static final Timer timer = new Timer("schedule", true);
	/**
	 * Synchronized so that adds and the listing cannot interleave; the listing still locks the
	 * list itself, because iterating a synchronized list requires holding its lock.
	 */
	private static final List tasks = Collections.synchronizedList(new ArrayList());

	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String op = WebUtils.getHTTPRequestParameter(request, "op").toLowerCase();
		if (op.equals("schedule_add")) {
			String format = WebUtils.getHTTPRequestParameter(request, "format");
			// The format is checked before anything is scheduled, so an unknown format fails this
			// request instead of failing every timer run.
			if (createExporter(format) == null) {
				ErrorHandlerHelper.getErrorHandler().error(request, response, "Cannot recognize the specified export format:" + format);
				return;
			}
			// The request gives seconds: period=60 becomes 60000 ms, used both as the first delay
			// and as the repeat interval.
			long period = Long.parseLong(WebUtils.getHTTPRequestParameter(request, "period")) * 1000;
			Task task = new Task(WebUtils.getHTTPRequestParameter(request, "reportlet"), format, period);
			// Runs once on the request thread so a file exists right away; the timer's first run
			// comes one period later.
			task.run();
			tasks.add(task);
			timer.schedule(task, period, period);
			WebUtils.writeText(response, "ok");
		} else {
			JSONArray array = new JSONArray();
			synchronized (tasks) {
				for (int i = 0; i < tasks.size(); i++) {
					Task task = (Task) tasks.get(i);
					// The period goes back to seconds for the listing, and file stays empty until
					// a run has succeeded.
					array.put(new JSONObject().put("reportlet", task.reportlet).put("format", task.format)
							.put("period", task.period / 1000).put("file", task.lastFile == null ? "" : task.lastFile.getPath()));
				}
			}
			WebUtils.writeText(response, array.toString());
		}
	}

	/**
	 * Maps a format name, ignoring case, to a newly built exporter, or returns null for an unknown
	 * name such as "html".
	 */
	private static Exporter createExporter(String format) {
		if ("PDF".equalsIgnoreCase(format)) {
			return new PDFExporter();
		} else if ("Excel".equalsIgnoreCase(format)) {
			return new ExcelExporter();
		} else if ("Word".equalsIgnoreCase(format)) {
			return new WordExporter();
		} else if ("SVG".equalsIgnoreCase(format)) {
			return new SVGExporter();
		} else if ("CSV".equalsIgnoreCase(format)) {
			return new CSVExporter();
		} else if ("Text".equalsIgnoreCase(format)) {
			return new TextExporter();
		}
		return null;
	}

	private static class Task extends TimerTask {
		private final String reportlet;
		private final String format;
		private final long period;
		/**
		 * Volatile because the timer thread writes it while request threads read it for the
		 * listing.
		 */
		private volatile File lastFile;

		Task(String reportlet, String format, long period) {
			this.reportlet = reportlet;
			this.format = format;
			this.period = period;
		}

		public void run() {
			try {
				SessionIDInfor sessionIDInfor = new SessionIDInfor(new SessionIDInfor.ReportletPath(reportlet), Collections.EMPTY_MAP);
				// Excel becomes xls, Word becomes doc and Text becomes txt; any other format uses
				// its lowercased name, so PDF gives pdf.
				String ext = "excel".equalsIgnoreCase(format) ? "xls" : "word".equalsIgnoreCase(format) ? "doc"
						: "text".equalsIgnoreCase(format) ? "txt" : format.toLowerCase();
				// The millisecond timestamp keeps each run's file distinct: a reportlet
				// sales/a.cpt exported as PDF gives schedule/a_<millis>.pdf.
				File file = new File(FRContext.getCacheManager().getCacheDirectory(),
						"schedule" + File.separator + sessionIDInfor.getReportletTitle() + "_" + System.currentTimeMillis() + "." + ext);
				Utils.mkdirs(file.getParentFile());
				OutputStream out = new FileOutputStream(file);
				try {
					createExporter(format).export(out, new ArrayPageIterator(sessionIDInfor.allPages()));
				} finally {
					out.close();
				}
				// Set only after the export and the close have succeeded, so a failed run leaves
				// the previous file listed.
				lastFile = file;
			} catch (Exception ex) {
				// Catches everything so one failed run is only logged; an exception escaping a
				// TimerTask would end the Timer thread and with it every scheduled task.
				FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			}
		}
	}
}
