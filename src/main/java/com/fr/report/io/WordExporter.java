/*
 * Builds a .docx in memory with POI. For each page a table of the page's size is filled cell by
 * cell, and a page-break paragraph follows every page but the last. The whole document is written
 * to the stream at the end.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * Exports the pages as a Word document: a table a page, each on a page of its own.
 */
public class WordExporter implements Exporter {
	public void export(OutputStream out, Iterator pages) throws Exception {
		XWPFDocument document = new XWPFDocument();
		while (pages.hasNext()) {
			String[][] rows = ((ReportPage) pages.next()).getRows();
			// The column count is taken from the first row; a page with no rows asks for a table
			// of 0 rows and 0 columns.
			XWPFTable table = document.createTable(rows.length, rows.length == 0 ? 0 : rows[0].length);
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < rows[r].length; c++) {
					table.getRow(r).getCell(c).setText(rows[r][c]);
				}
			}
			// Checked after the table is built so that no break follows the last page.
			if (pages.hasNext()) {
				document.createParagraph().setPageBreak(true);
			}
		}
		document.write(out);
	}
}
