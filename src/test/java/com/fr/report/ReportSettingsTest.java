/*
 * Tests ReportSettings XML round trips and cloning. Each test compares a list built from every
 * getter's value, so a single assertEquals covers all nineteen settings. write serializes a
 * ReportSettings into a string with XMLPrintWriter. read parses XML into the instance passed in
 * and returns that same instance.
 */
package com.fr.report;

import com.fr.base.background.ColorBackground;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.awt.Color;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReportSettingsTest {
	private static String write(ReportSettings rs) {
		StringWriter out = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		rs.writeXML(writer);
		writer.flush();
		return out.toString();
	}

	private static ReportSettings read(ReportSettings rs, String xml) throws Exception {
		new XMLableReader(new StringReader(xml)).readXMLObject(rs);
		return rs;
	}

	/**
	 * Both sides of each comparison build this list the same way; a new setting is only covered
	 * once its getter is added here.
	 */
	private static List fields(ReportSettings s) {
		PaperSize p = s.getPaperSize();
		Margin m = s.getMargin();
		return Arrays.asList(s.getOrientation(), p.getWidth(), p.getHeight(), s.isLonelyPage(), m.getTop(), m.getLeft(),
				m.getBottom(), m.getRight(), s.getResolution(), s.getPageOrder(), s.getShrinkToFitMode(),
				s.isHorizontalCenterOnPage(), s.isVerticalCenterOnPage(), s.getFirstPageNumber(), s.getBackground(),
				s.isPreviewBackground(), s.isPrintBackground(), s.getHeaderHeight(), s.getFooterHeight());
	}

	@Test
	public void writeThenReadRestoresTheSettingsAndShrinkToFitTrueIsMode1() throws Exception {
		ReportSettings rs = new ReportSettings();
		// Default settings write nothing beyond the empty element.
		assertEquals("<ReportSettings/>", write(rs));
		rs.setOrientation(1);
		rs.setPaperSize(new PaperSize(8.5, 11));
		rs.setLonelyPage(true);
		rs.setMargin(new Margin(0.47, 0.5, 0.6, 0.7));
		rs.setResolution(72);
		rs.setPageOrder(1);
		rs.setShrinkToFitMode(2);
		rs.setHorizontalCenterOnPage(true);
		rs.setVerticalCenterOnPage(true);
		rs.setFirstPageNumber(3);
		rs.setBackground(ColorBackground.getInstance(Color.red));
		rs.setPreviewBackground(false);
		rs.setPrintBackground(false);
		rs.setHeaderHeight(0.53);
		rs.setFooterHeight(0.4);
		// Reads into a fresh instance, so every value has to come from the XML.
		assertEquals(fields(rs), fields(read(new ReportSettings(), write(rs))));
		// Reset to 0 first, so a 1 can only come from the shrinkToFit attribute, the form in which
		// true means mode 1.
		rs.setShrinkToFitMode(0);
		assertEquals(1, read(rs, "<ReportSettings shrinkToFit=\"true\"/>").getShrinkToFitMode());
	}

	@Test
	public void cloneIsEditedOnItsOwn() throws Exception {
		ReportSettings rs = new ReportSettings();
		// Edits to the copy's paper size, margin and background must leave the original equal to a
		// new default instance.
		ReportSettings copy = (ReportSettings) rs.clone();
		copy.getPaperSize().setWidth(1);
		copy.getMargin().setTop(1);
		copy.setBackground(ColorBackground.getInstance(Color.red));
		assertNotSame(rs.getBackground(), copy.getBackground());
		assertEquals(fields(new ReportSettings()), fields(rs));
	}
}
