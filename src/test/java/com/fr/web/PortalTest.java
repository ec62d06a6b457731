/*
 * Checks the embedded script and toolbar stylesheet, the portal page and its role-restricted
 * nodes, the console's session list and the reportlet tree listing, all through the shared
 * servlet.
 */
package com.fr.web;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.*;

public class PortalTest extends ServletTestCase {

	@Test
	public void embeddedScriptAndToolbarCss() throws Exception {
		String js = get("op=emb&resource=finereport.js");
		assertTrue(js, js.startsWith("var FR = {servletURL: \"/ReportServer\"};"));
		// The script must split into exactly 13 pieces on newline-semicolon separators.
		assertEquals(13, js.split("\n;").length);
		String css = get("op=emb&resource=toolbar.css");
		assertTrue(css, css.contains(".fr-print {background: url(/ReportServer?op=resource&resource=/com/fr/web/images/print.png)"));
		byte[] png = call(request("op=resource&resource=/com/fr/web/images/print.png")).getContentAsByteArray();
		assertEquals(16, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
		// An MSIE 6.0 user-agent switches the stylesheet to AlphaImageLoader filters with no
		// background rules at all.
		MockHttpServletRequest ie6 = request("op=emb&resource=toolbar.css");
		ie6.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
		css = call(ie6).getContentAsString();
		assertTrue(css, css.contains("AlphaImageLoader(src='/ReportServer?op=resource&resource=/com/fr/web/images/email.png'"));
		assertFalse(css.contains("background"));
	}

	@Test
	public void portalShowsRoleNodesToTheirRolesOnly() throws Exception {
		String page = get("op=fs");
		assertTrue(page, page.contains("\"url\":\"/ReportServer?reportlet=sales.cpt\""));
		assertTrue(page.contains("var home = \"ReportServer?reportlet=sales.cpt&region=West\";"));
		assertTrue(page.contains("<title>Report Portal</title>"));
		// With no role in the session the manager-only node is hidden; setting FR_ROLE_NAME to
		// manager on the request's session shows it.
		assertFalse(page.contains("Server settings"));
		MockHttpServletRequest manager = request("op=fs");
		manager.getSession().setAttribute("FR_ROLE_NAME", "manager");
		assertTrue(call(manager).getContentAsString().contains("Server settings"));
	}

	@Test
	public void consoleListsSessions() throws Exception {
		String id = newSession("reportlet=sales.cpt");
		// Compared against JSONArray.toList entries, so the map must hold exactly id and title
		// with equal string values.
		Map session = new HashMap();
		session.put("id", id);
		session.put("title", "sales");
		assertTrue(new JSONArray(get("op=console_sessions")).toList().contains(session));
	}

	@Test
	public void reportletsListedWithPathsFromTheReportletsFolder() throws Exception {
		// Creates an empty a.cpt in a sub folder of the shared webapp copy and removes both
		// afterwards, because that copy persists for later tests.
		File sub = new File(env(), "reportlets/sub");
		File cpt = new File(sub, "a.cpt");
		sub.mkdirs();
		cpt.createNewFile();
		try {
			String all = get("op=utils_reportlets");
			new JSONArray(all);
			assertTrue(all, all.contains("{\"text\":\"sales.cpt\",\"path\":\"sales.cpt\"}"));
			assertTrue(all.contains("{\"text\":\"sub\",\"children\":[{\"text\":\"a.cpt\",\"path\":\"sub/a.cpt\"}]}"));
			// The path parameter limits the listing to that folder, while paths stay relative to
			// reportlets.
			assertEquals("[{\"text\":\"a.cpt\",\"path\":\"sub/a.cpt\"}]", get("op=utils_reportlets&path=reportlets/sub"));
		} finally {
			cpt.delete();
			sub.delete();
		}
	}
}
