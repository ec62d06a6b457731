/*
 * One page of executed report output: its rows of cell text, its index, the shared page info and
 * the template's settings. Paper size and orientation set its dimensions. toImage draws the rows
 * as plain text in a grid at the settings' resolution, each cell CELL_WIDTH wide and each row
 * ROW_HEIGHT high, offset by the margins.
 */
package com.fr.report;

import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Serializable;

public class ReportPage implements Serializable {
	/**
	 * A cell is 1 inch wide and a row 0.25 inch high.
	 */
	public static final double CELL_WIDTH = 1.0, ROW_HEIGHT = 0.25;
	private final int index;
	private final String[][] rows;
	private final PageInfo pageInfo;
	private final ReportSettings reportSettings;

	public ReportPage(int index, String[][] rows, PageInfo pageInfo, ReportSettings reportSettings) {
		this.index = index;
		this.rows = rows;
		this.pageInfo = pageInfo;
		this.reportSettings = reportSettings;
	}

	public int getIndex() {
		return index;
	}

	public String[][] getRows() {
		return rows;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public ReportSettings getReportSettings() {
		return reportSettings;
	}

	/**
	 * The paper width in inches, turned when landscape.
	 */
	public double getPaperWidth() {
		PaperSize size = reportSettings.getPaperSize();
		// Orientation 1 swaps the sides, so an 8.27 by 11.69 paper gives a width of 11.69.
		return reportSettings.getOrientation() == 1 ? size.getHeight() : size.getWidth();
	}

	public double getPaperHeight() {
		PaperSize size = reportSettings.getPaperSize();
		// The mirror of getPaperWidth; paginate uses it to decide how many rows fit on a page.
		return reportSettings.getOrientation() == 1 ? size.getWidth() : size.getHeight();
	}

	/**
	 * Draws the page at the settings' resolution.
	 */
	public BufferedImage toImage() {
		int dpi = reportSettings.getResolution();
		// At 96 dpi, an 8.27 by 11.69 portrait page is (int)(8.27*96)=793 by (int)(11.69*96)=1122
		// pixels, with fractions cut off.
		BufferedImage image = new BufferedImage((int) (getPaperWidth() * dpi), (int) (getPaperHeight() * dpi), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.white);
		// The background color is used only when preview is on and the background is a
		// ColorBackground; otherwise the page is white.
		if (reportSettings.isPreviewBackground() && reportSettings.getBackground() instanceof ColorBackground) {
			g.setColor(((ColorBackground) reportSettings.getBackground()).getColor());
		}
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.black);
		Margin margin = reportSettings.getMargin();
		// At 96 dpi a row is 24 pixels high.
		int rowHeight = (int) (ROW_HEIGHT * dpi);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				// With a 0.5-inch left margin at 96 dpi, column 2 starts at (0.5+2)*96=240 pixels.
				int x = (int) ((margin.getLeft() + c * CELL_WIDTH) * dpi);
				int y = (int) ((margin.getTop() + r * ROW_HEIGHT) * dpi);
				// The text starts 2 pixels in from the cell's left edge, with its baseline 6
				// pixels above the bottom of the row.
				g.drawString(rows[r][c], x + 2, y + rowHeight - 6);
			}
		}
		g.dispose();
		return image;
	}
}
