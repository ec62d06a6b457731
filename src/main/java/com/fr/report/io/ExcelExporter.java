/*
 * Builds an .xls workbook with POI in memory from all pages and writes it to the stream only after
 * the last page. export drives the loop, addPage picks the sheet and addRows appends the rows.
 * Subclasses change the layout by overriding addPage while reusing addRows.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Exports the pages as an Excel (.xls) workbook: one sheet holding every row.
 */
public class ExcelExporter implements Exporter {
	public void export(OutputStream out, Iterator pages) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		while (pages.hasNext()) {
			addPage(workbook, (ReportPage) pages.next());
		}
		workbook.write(out);
	}

	/**
	 * Adds the page's rows below those of the first sheet.
	 */
	protected void addPage(HSSFWorkbook workbook, ReportPage page) {
		HSSFSheet sheet = workbook.getNumberOfSheets() == 0 ? workbook.createSheet() : workbook.getSheetAt(0);
		addRows(sheet, page);
	}

	/**
	 * Writes the page's rows below the last row of the sheet.
	 */
	protected static void addRows(HSSFSheet sheet, ReportPage page) {
		String[][] rows = page.getRows();
		// An empty sheet starts at row 0; otherwise writing starts after the last row. For
		// example, a first page of 3 rows fills rows 0 to 2 and the second page starts at 3.
		int start = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(start + r);
			for (int c = 0; c < rows[r].length; c++) {
				// Every cell is written as a string, and each row gets as many columns as its own
				// array holds.
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
	}
}
