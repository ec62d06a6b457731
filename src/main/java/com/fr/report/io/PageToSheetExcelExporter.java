/*
 * Overrides addPage to give each page a new sheet filled by addRows. The name comes from the count
 * taken before the sheet is made, giving Page1, Page2 and so on.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Exports each page to a sheet of its own.
 */
public class PageToSheetExcelExporter extends ExcelExporter {
	protected void addPage(HSSFWorkbook workbook, ReportPage page) {
		addRows(workbook.createSheet("Page" + (workbook.getNumberOfSheets() + 1)), page);
	}
}
