/*
 * Wraps the stream in a zip and runs the inherited single-workbook export once per page, each time
 * on a one-page iterator. Every entry (page1.xls, page2.xls and so on) is therefore a workbook of
 * its own.
 */
package com.fr.report.io;

import com.fr.report.ArrayPageIterator;
import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports a zip holding an Excel workbook a page, so that no workbook grows large.
 */
public class LargeDataPageExcelExporter extends ExcelExporter {
	public void export(OutputStream out, Iterator pages) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(out);
		for (int i = 1; pages.hasNext(); i++) {
			zip.putNextEntry(new ZipEntry("page" + i + ".xls"));
			super.export(zip, new ArrayPageIterator(new ReportPage[]{(ReportPage) pages.next()}));
			zip.closeEntry();
		}
		// finish writes the zip's central directory without closing the caller's stream; without
		// it the archive can't be read.
		zip.finish();
	}
}
