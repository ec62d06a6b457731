/*
 * Writes every page's rows as UTF-8 text, one CRLF-ended line per row, with nothing between pages.
 * The loop calls the hooks getSeparator between cells and toCell for each cell, and CSVExporter
 * overrides them to produce CSV.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * Exports the cell texts as plain text: cells parted by tabs, a row a line.
 */
public class TextExporter implements Exporter {
	public void export(OutputStream out, Iterator pages) throws Exception {
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		while (pages.hasNext()) {
			String[][] rows = ((ReportPage) pages.next()).getRows();
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < rows[r].length; c++) {
					if (c > 0) {
						writer.write(getSeparator());
					}
					writer.write(toCell(rows[r][c]));
				}
				writer.write("\r\n");
			}
		}
		// Flushed but not closed, so the caller's stream stays open.
		writer.flush();
	}

	protected String getSeparator() {
		return "\t";
	}

	protected String toCell(String text) {
		return text;
	}
}
