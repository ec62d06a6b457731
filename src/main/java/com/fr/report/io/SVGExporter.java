/*
 * Builds one SVG with the pages stacked downward, all in points (inches times 72). Each page gets
 * a white bordered rectangle at the running top offset and one text element per cell. The body is
 * built in memory first because the root's width and height, the widest page and the summed
 * heights, are known only after the last page.
 */
package com.fr.report.io;

import com.fr.base.StringUtils;
import com.fr.report.Margin;
import com.fr.report.ReportPage;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * Exports the pages as one SVG image (in points), the pages stacked from the top, a text element a cell.
 */
public class SVGExporter implements Exporter {
	public void export(OutputStream out, Iterator pages) throws Exception {
		StringBuffer body = new StringBuffer();
		double width = 0, top = 0;
		while (pages.hasNext()) {
			ReportPage page = (ReportPage) pages.next();
			Margin margin = page.getReportSettings().getMargin();
			body.append("<rect x=\"0\" y=\"").append(top).append("\" width=\"").append(page.getPaperWidth() * 72)
					.append("\" height=\"").append(page.getPaperHeight() * 72).append("\" fill=\"white\" stroke=\"gray\"/>\n");
			String[][] rows = page.getRows();
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < rows[r].length; c++) {
					// SVG y grows downward, so the baseline is the page top plus the margin and
					// the rows above, 5 points above the cell's bottom. For example, top 792, top
					// margin 1, row 0 and a ROW_HEIGHT of 0.25 give 792 + 1.25 * 72 - 5 = 877.
					body.append("<text x=\"").append((margin.getLeft() + c * ReportPage.CELL_WIDTH) * 72 + 2)
							.append("\" y=\"").append(top + (margin.getTop() + (r + 1) * ReportPage.ROW_HEIGHT) * 72 - 5)
							.append("\">").append(StringUtils.escapeXML(rows[r][c])).append("</text>\n");
				}
			}
			width = Math.max(width, page.getPaperWidth() * 72);
			top += page.getPaperHeight() * 72;
		}
		// The encoding matches the XML declaration. The writer is flushed but not closed, so the
		// caller's stream stays open.
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
				+ width + "pt\" height=\"" + top + "pt\" viewBox=\"0 0 " + width + " " + top + "\" font-family=\"sans-serif\" font-size=\"10\">\n");
		writer.write(body.toString());
		writer.write("</svg>\n");
		writer.flush();
	}
}
