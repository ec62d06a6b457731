/*
 * Drives the report viewer over a sales.cpt session: paging, write mode and its submit, re-running
 * with form parameters, the email dialog, and the data of the region widget.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.web.ServletTestCase;

import org.junit.Test;

public class ViewerTest extends ServletTestCase {

	@Test
	public void secondPage() throws Exception {
		String page = get("op=page_content&pn=1&sessionID=" + newSession("reportlet=sales.cpt"));
		assertTrue(page.contains("Page 2 / 2"));
		assertTrue(page.contains("<td>150</td><td>East</td>"));
	}

	@Test
	public void writeChangesCellsOfLaterExports() throws Exception {
		String id = newSession("reportlet=sales.cpt");
		// Write mode renders cells as inputs named r<row>c<col>. write_submit stores r0c1 and
		// r51c2 in the session, so the later CSV export shows the changed title cell and the
		// amount 9 for ID 150.
		assertTrue(get("sessionID=" + id + "&__rtype__=write").contains("<input name=\"r2c1\" value=\"East\">"));
		assertEquals("ok", get("op=write_submit&sessionID=" + id + "&r0c1=Changed&r51c2=9"));
		String csv = get("op=export&format=csv&sessionID=" + id);
		assertTrue(csv.startsWith("Sales of East,Changed,"));
		assertTrue(csv.contains("147,East,1470\r\n150,East,9"));
	}

	@Test
	public void formSubmitExecutesAgain() throws Exception {
		String page = get("op=form_submit&region=West&sessionID=" + newSession("reportlet=sales.cpt"));
		assertTrue(page.contains("Sales of West"));
		assertTrue(page.contains("<td>1</td><td>West</td>"));
	}

	@Test
	public void emailDialog() throws Exception {
		String page = get("op=dialog_email&sessionID=" + newSession("reportlet=sales.cpt"));
		assertTrue(page.contains("action=\"/ReportServer?op=email\""));
	}

	@Test
	public void widgets() throws Exception {
		String id = newSession("reportlet=sales.cpt&region=West");
		// The session's region value West becomes the widget value. In tree_data the North/Harbin
		// option is split at the slash into a North node with a Harbin child.
		assertEquals("[\"East\",\"West\",\"North/Harbin\"]", get("op=combo&widgetname=region&sessionID=" + id));
		assertEquals("[{\"text\":\"East\",\"value\":\"East\"},{\"text\":\"West\",\"value\":\"West\"},"
				+ "{\"children\":[{\"text\":\"Harbin\",\"value\":\"North/Harbin\"}],\"text\":\"North\"}]",
				get("op=tree_data&widgetname=region&sessionID=" + id));
		assertEquals("{\"name\":\"region\",\"options\":[\"East\",\"West\",\"North/Harbin\"],\"value\":\"West\"}",
				get("op=widget&widgetname=region&sessionID=" + id));
	}
}
