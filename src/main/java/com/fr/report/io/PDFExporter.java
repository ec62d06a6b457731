/*
 * Writes a PDF with iText, one PDF page per report page, each sized to its paper in inches times
 * 72 points. writePage draws on the page's content layer, and subclasses override it to draw
 * differently. With isPDFPrint set, a document script asks the viewer to print when the file
 * opens.
 */
package com.fr.report.io;

import com.fr.report.Margin;
import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.util.Iterator;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Exports the pages as PDF: a PDF page a report page at the paper size, the cell texts in their cells.
 */
public class PDFExporter implements Exporter {
	/**
	 * Whether the PDF carries the print-on-open script.
	 */
	private boolean isPDFPrint;

	public PDFExporter() {
		this(false);
	}

	public PDFExporter(boolean isPDFPrint) {
		this.isPDFPrint = isPDFPrint;
	}

	public void export(OutputStream out, Iterator pages) throws Exception {
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, out);
		while (pages.hasNext()) {
			ReportPage page = (ReportPage) pages.next();
			// The size must be set before open or newPage, because iText applies it to the page
			// that starts then. The first page opens the document and each later page calls
			// newPage.
			document.setPageSize(new Rectangle((float) (page.getPaperWidth() * 72), (float) (page.getPaperHeight() * 72)));
			if (document.isOpen()) {
				document.newPage();
			} else {
				document.open();
			}
			writePage(writer.getDirectContent(), page);
		}
		if (isPDFPrint) {
			writer.addJavaScript("this.print(true);");
		}
		// close writes the rest of the PDF to the stream.
		document.close();
	}

	/**
	 * Draws the page's cell texts, each at the left of its 1 x 0.25 inch cell inside the margins.
	 */
	protected void writePage(PdfContentByte cb, ReportPage page) throws Exception {
		Margin margin = page.getReportSettings().getMargin();
		String[][] rows = page.getRows();
		cb.beginText();
		// Uses a 10 point font from iText's default base font; all text drawing must sit between
		// beginText and endText.
		cb.setFontAndSize(BaseFont.createFont(), 10);
		for (int r = 0; r < rows.length; r++) {
			// PDF y grows upward, so the baseline is measured down from the paper's top. For
			// example, paper height 11, top margin 1 and a ROW_HEIGHT of 0.25 put row 0 at (11 - 1
			// - 0.25) * 72 + 5 = 707 points, 5 points above the cell's bottom edge.
			float y = (float) ((page.getPaperHeight() - margin.getTop() - (r + 1) * ReportPage.ROW_HEIGHT) * 72 + 5);
			for (int c = 0; c < rows[r].length; c++) {
				// x is the left margin plus whole cell widths, in points, set 2 points in from the
				// cell's edge.
				float x = (float) ((margin.getLeft() + c * ReportPage.CELL_WIDTH) * 72 + 2);
				cb.showTextAligned(Element.ALIGN_LEFT, rows[r][c], x, y, 0);
			}
		}
		cb.endText();
	}
}
