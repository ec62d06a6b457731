/*
 * Keeps PDFExporter's page sizing and print script but replaces writePage. Each page is rendered
 * to an image, stretched to the full paper size in points and placed at the bottom-left corner, so
 * the PDF holds no text layer.
 */
package com.fr.report.io;

import com.fr.report.ReportPage;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;

/**
 * Exports the pages as PDF, each page's image filling a PDF page.
 */
public class PDFExporter2 extends PDFExporter {
	public PDFExporter2(boolean isPDFPrint) {
		super(isPDFPrint);
	}

	protected void writePage(PdfContentByte cb, ReportPage page) throws Exception {
		Image image = Image.getInstance(page.toImage(), null);
		image.scaleAbsolute((float) (page.getPaperWidth() * 72), (float) (page.getPaperHeight() * 72));
		image.setAbsolutePosition(0, 0);
		cb.addImage(image);
	}
}
