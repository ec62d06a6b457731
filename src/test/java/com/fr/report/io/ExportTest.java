/*
 * Exports one sales.cpt session in each format the export operation accepts, and checks page
 * counts, sizes, cells and headers. Binary formats are parsed with the matching reader library
 * (PDF, Excel, Word, zip), and SVG, CSV and text are checked as strings. The tests also drive the
 * operations behind PDF, Flash, PNG and applet printing, and email a CSV export through a local
 * SMTP server. A session is always created first and its ID placed in every later query.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.web.ServletTestCase;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.*;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

import static org.junit.Assert.*;

public class ExportTest extends ServletTestCase {
	/**
	 * Wraps the raw response bytes so binary formats reach the parsers unchanged; get would decode
	 * them as UTF-8 text.
	 */
	private static InputStream in(String query) throws Exception {
		return new ByteArrayInputStream(call(request(query)).getContentAsByteArray());
	}

	@Test
	public void exportsEachFormat() throws Exception {
		String ex = "op=export&sessionID=" + newSession("reportlet=sales.cpt") + "&format=";
		// The ori export must have two pages, with page 2 at 8.27 inches times 72 points per inch,
		// about 595.44 points wide.
		PdfReader pdf = new PdfReader(in(ex + "pdf&extype=ori"));
		assertEquals(2, pdf.getNumberOfPages());
		assertEquals(8.27 * 72, pdf.getPageSize(2).getWidth(), 0.01);
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("Sales of East"));
		// A PDF meant for printing must still start with the %PDF header and also carry a
		// this.print script call.
		String rs = get(ex + "pdf&extype=rs&isPDFPrint=true");
		assertTrue(rs.startsWith("%PDF") && rs.contains("this.print"));

		HSSFWorkbook xls = new HSSFWorkbook(in(ex + "excel&extype=simple"));
		assertEquals(1, xls.getNumberOfSheets());
		assertEquals("East", xls.getSheetAt(0).getRow(51).getCell(1).getStringCellValue());
		assertEquals(2, new HSSFWorkbook(in(ex + "excel&extype=sheet")).getNumberOfSheets());
		// With no extype the export is one sheet whose row breaks must be exactly 43 and 51, in
		// that order.
		assertArrayEquals(new int[]{43, 51}, new HSSFWorkbook(in(ex + "excel")).getSheetAt(0).getRowBreaks());
		// The ldpage export is a zip: its first entry is skipped so the second, page2.xls, is
		// read, and that sheet's last row index is 7.
		ZipInputStream zip = new ZipInputStream(in(ex + "excel&extype=ldpage"));
		zip.getNextEntry();
		assertEquals("page2.xls", zip.getNextEntry().getName());
		assertEquals(7, new HSSFWorkbook(zip).getSheetAt(0).getLastRowNum());

		XWPFDocument doc = new XWPFDocument(in(ex + "word"));
		assertEquals(2, doc.getTables().size());
		assertEquals("30", doc.getTables().get(0).getRow(2).getCell(2).getText());
		assertTrue(get(ex + "svg").contains(">Sales of East</text>"));
		// __filename__=my sets the download name, and the csv extension is appended to it.
		assertEquals("attachment; filename=my.csv", call(request(ex + "csv&__filename__=my")).getHeader("Content-disposition"));
		// CSV rows end in CRLF, and the empty title cells still produce the trailing commas.
		assertTrue(get(ex + "csv").startsWith("Sales of East,,\r\nID,Region,Amount\r\n3,East,30\r\n"));
		assertTrue(get(ex + "text").contains("\r\n3\tEast\t30\r\n"));
		// An unknown format answers with a message naming it instead of failing the request.
		assertTrue(get(ex + "foo").contains("export format:foo"));
	}

	@Test
	public void printOperations() throws Exception {
		String sid = newSession("reportlet=sales.cpt");
		assertEquals("ok", get("op=fr_checkpdfprint&sessionID=" + sid));
		// Without a session ID the check answers error_1.
		assertEquals("error_1", get("op=fr_checkpdfprint"));
		assertTrue(get("op=fr_pdfprint&sessionID=" + sid).contains("format=pdf&"));
		Properties config = FRContext.getConfigManager().getProperties();
		config.setProperty("pdfInstallPath", "/pdf.exe");
		assertEquals("http://localhost:80/pdf.exe", get("op=pdf_getpdfinstallpath"));
		config.setProperty("pdfInstallPath", "");
		assertEquals("", get("op=flash_getflashinstallpath"));
		assertEquals("false", get("op=flash_getflashprintsetting"));
		assertEquals("2", get("op=flash_getpagecount&sessionID=" + sid));
		assertTrue(get("op=flash_print&pn=1&sessionID=" + sid).startsWith("CWS"));
		assertEquals(793, ImageIO.read(in("op=png_print&sessionID=" + sid)).getWidth());
		assertTrue(get("op=fr_applet_load&sessionID=" + sid).contains("fr-applet-6.5.jar"));
		ObjectInputStream applet = new ObjectInputStream(in("op=fr_applet_print&sessionID=" + sid));
		assertTrue(applet.readObject() instanceof ReportSettings);
		assertEquals(2, ((ReportPage[]) applet.readObject()).length);
		assertEquals(Boolean.FALSE, applet.readObject());
	}

	@Test
	public void emailsTheExport() throws Exception {
		String mail = "op=email&sessionID=" + newSession("reportlet=sales.cpt")
				+ "&format=csv&to=a@example.com&from=b@example.com&subject=Sales&message=Hi";
		assertTrue(get(mail).contains("Send failed..."));
		// Opening a socket on port 0 and closing it finds a port for GreenMail; the first send
		// above fails because mailHost does not yet point there.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		GreenMail server = new GreenMail(new ServerSetup(socket.getLocalPort(), "127.0.0.1", "smtp"));
		server.start();
		try {
			FRContext.getConfigManager().getProperties().setProperty("mailHost", "127.0.0.1:" + socket.getLocalPort());
			assertTrue(get(mail).contains("Send successfully..."));
			BodyPart file = ((MimeMultipart) server.getReceivedMessages()[0].getContent()).getBodyPart(1);
			assertEquals("report.csv", file.getFileName());
			assertEquals("Sales of East,,", new BufferedReader(new InputStreamReader(file.getInputStream())).readLine());
			// An HTML export is not sent, so the server still holds only the one earlier message.
			assertFalse(get(mail.replace("csv", "HTML")).contains("Send successfully..."));
			assertEquals(1, server.getReceivedMessages().length);
		} finally {
			FRContext.getConfigManager().getProperties().setProperty("mailHost", "");
			server.stop();
		}
	}
}
