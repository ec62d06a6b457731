/*
 * Covers the servlet's basic operations: the install check and the unknown-operation reply,
 * reportlet rendering per region, page orientation, the session lifecycle, static and env
 * resources, the session ID echo, connection pool info and the app-server page.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.web.ServletTestCase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ReportServerTest extends ServletTestCase {

	@Test
	public void testAndUnknownOperation() throws Exception {
		assertEquals("ReportServer installed successfully!", get("op=test").trim());
		// The unknown operation name is echoed HTML-escaped, so the <i> tag comes back as
		// entities.
		assertEquals("Unresolvable Operation:&lt;i&gt;nosuchop", get("op=<i>nosuchop").trim());
	}

	@Test
	public void reportletShowsRowsOfItsRegionInPages() throws Exception {
		String east = get("reportlet=sales.cpt");
		assertTrue(east.contains("<td>3</td><td>East</td><td>30</td>"));
		assertTrue(east.contains("Page 1 / 2"));
		String west = get("reportlet=sales.cpt&region=West");
		assertTrue(west.contains("<td>1</td><td>West</td><td>10</td>"));
		assertFalse(west.contains("East"));
	}

	@Test
	public void landscapeTemplateGivesLandscapePages() throws Exception {
		// Writes a template with orientation 1 into the shared reportlets folder; its PNG page
		// comes out wider than tall, 1122 by 793 pixels.
		Files.write(new File(env(), "reportlets/land.cpt").toPath(),
				"<WorkBook><ReportSettings orientation=\"1\"/><C c=\"0\" r=\"0\">x</C></WorkBook>".getBytes("UTF-8"));
		String id = newSession("reportlet=land.cpt");
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(call(request("op=png_print&pn=0&sessionID=" + id)).getContentAsByteArray()));
		assertEquals(1122, image.getWidth());
		assertEquals(793, image.getHeight());
	}

	@Test
	public void sessionLifecycle() throws Exception {
		String id = newSession("reportlet=sales.cpt");
		// Session IDs are 32 characters long, and an unknown ID produces the timed-out page.
		assertEquals(32, id.length());
		assertTrue(get("sessionID=nosuch&op=page_content").contains("timed out"));
		get("sessionID=" + id + "&reportXML=" + java.net.URLEncoder.encode("<WorkBook><C c=\"0\" r=\"0\">X</C></WorkBook>", "UTF-8"));
		assertTrue(get("sessionID=" + id + "&op=page_content&pn=0").contains("<td>X</td>"));
		// After closesessionid, the same ID is treated as unknown.
		assertEquals("ok", get("op=closesessionid&sessionID=" + id));
		assertTrue(get("sessionID=" + id + "&op=page_content").contains("timed out"));
	}

	@Test
	public void resourcesAndEnvFiles() throws Exception {
		MockHttpServletResponse css = call(request("op=resource&resource=/com/fr/web/core/reportPage.css"));
		assertEquals("text/css", css.getContentType().split(";")[0]);
		// The served stylesheet must carry the servlet path inside a comment.
		assertTrue(css.getContentAsString().contains("/* /ReportServer */"));
		MockHttpServletResponse png = call(request("op=resource&resource=/com/fr/web/images/print.png"));
		assertEquals("image/png", png.getContentType());
		assertEquals(16, ImageIO.read(new ByteArrayInputStream(png.getContentAsByteArray())).getWidth());
		assertTrue(get("op=__treeview__").contains("\"path\":\"sales.cpt\""));
		assertTrue(get("op=tree").contains("op=utils_reportlets"));
		assertTrue(get("op=__env_resource__&resource=reportlets/sales.cpt").contains("<WorkBook title=\"Sales\">"));
		// A resource path that climbs out of reportlets with .. returns an empty body instead of
		// the config file.
		assertEquals("", get("op=__env_resource__&resource=reportlets/../resources/config.properties"));
		assertTrue(get("op=dialog_acrobatreaderdialog").contains("Adobe Reader"));
	}

	@Test
	public void jsessionID() throws Exception {
		MockHttpServletRequest req = request("op=get_jsession_id");
		// The mock session is created before the call, so the response must echo that same session
		// ID.
		String id = req.getSession().getId();
		assertEquals(id, call(req).getContentAsString());
	}

	@Test
	public void poolInfoAndAppServer() throws Exception {
		get("reportlet=sales.cpt");
		String pools = get("op=pool_info");
		assertTrue(pools.contains("sample: active 0"));
		assertTrue(pools.contains("[sample] SELECT ID, REGION, AMOUNT FROM SALES"));
		String app = get("op=appserver");
		assertTrue(app.contains("<td>ReportServer6.5</td>"));
		assertTrue(app.contains("<td>Registered</td><td></td>"));
		assertTrue(app.contains("Max memory"));
	}
}
