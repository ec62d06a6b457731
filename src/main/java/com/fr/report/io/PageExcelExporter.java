/*
 * Lays the pages out on one sheet like ExcelExporter, then puts a print row break under each
 * page's last row. This way every report page prints on its own sheet of paper.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Exports every row to one sheet, with a row break after each page.
 */
public class PageExcelExporter extends ExcelExporter {
	protected void addPage(HSSFWorkbook workbook, ReportPage page) {
		super.addPage(workbook, page);
		HSSFSheet sheet = workbook.getSheetAt(0);
		sheet.setRowBreak(sheet.getLastRowNum());
	}
}
