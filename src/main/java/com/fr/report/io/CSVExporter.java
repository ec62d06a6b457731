/*
 * Supplies the comma and the quoting rule that TextExporter's loop calls for each cell; rows still
 * end with CRLF.
 */
package com.fr.report.io;

/**
 * Exports the cell texts as CSV: cells parted by commas, quoted where they hold a comma, a quote or a line break.
 */
public class CSVExporter extends TextExporter {
	protected String getSeparator() {
		return ",";
	}

	protected String toCell(String text) {
		if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
			return text;
		}
		// Inner quotes are doubled, so a"b becomes "a""b".
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}
}
