/*
 * Exercises server-side operations through the shared servlet: scheduled exports, the table
 * listing of a connection, attachment upload and download, registration, remote template design,
 * saving the server configuration, and cluster node tests. Several tests change files or config
 * properties of the shared webapp copy. They restore them in finally blocks because the servlet
 * and its env outlive each test.
 */
package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.*;

public class ServerOpsTest extends ServletTestCase {
	/**
	 * Builds a POST whose body is raw octet-stream content; the parameters still come from the
	 * query, as request parses it.
	 */
	private static MockHttpServletResponse post(String query, byte[] body) throws Exception {
		MockHttpServletRequest req = request(query);
		req.setMethod("POST");
		req.setContentType("application/octet-stream");
		req.setContent(body);
		return call(req);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void scheduleExportsIntoTheCacheFolder() throws Exception {
		// The new task is the last entry of op=schedule. Its exported file must lie two levels
		// below the cache directory and already hold the CSV row.
		assertEquals("ok", get("op=schedule_add&reportlet=sales.cpt&format=csv&period=3600"));
		JSONArray tasks = new JSONArray(get("op=schedule"));
		File file = new File(tasks.getJSONObject(tasks.length() - 1).getString("file"));
		assertEquals(FRContext.getCacheManager().getCacheDirectory(), file.getParentFile().getParentFile());
		assertTrue(read(file).contains("3,East,30"));
	}

	@Test
	public void semanticListsTheUserTables() throws Exception {
		JSONArray tables = new JSONArray(get("op=semantic&connection=sample"));
		assertEquals(1, tables.length());
		assertEquals("SALES", tables.getJSONObject(0).getString("name"));
		assertEquals("[\"ID\",\"REGION\",\"AMOUNT\"]", tables.getJSONObject(0).getJSONArray("columns").toString());
	}

	@Test
	public void attachmentRoundTrip() throws Exception {
		// Bytes 0 and 255 check that the round trip keeps binary values outside plain text.
		byte[] data = {0, 1, 2, (byte) 255};
		// The upload answers with the attachment ID as its whole body, and the download then uses
		// that ID.
		String id = post("op=attach_upload&filename=a.bin", data).getContentAsString();
		MockHttpServletResponse res = call(request("op=attach_download&id=" + id));
		assertArrayEquals(data, res.getContentAsByteArray());
		assertEquals("attachment; filename=a.bin", res.getHeader("Content-disposition"));
	}

	@Test
	public void registrationStaysUnregistered() throws Exception {
		String page = get("op=reg");
		assertTrue(page.contains("Not registered"));
		String[] macs = BaseCoreUtils.getMacAddresses();
		for (int i = 0; i < macs.length; i++) {
			assertTrue(page.contains(macs[i]));
		}
		// an unsigned licence naming this machine is refused
		String licence = "{\"macaddress\":\"" + (macs.length > 0 ? macs[0] : "") + "\",\"version\":\"6.5\",\"deadline\":0}";
		File file = new File(env(), "resources/license");
		try {
			assertEquals("ok", post("op=reg_submit", licence.getBytes("UTF-8")).getContentAsString());
			// The submitted text is stored verbatim in resources/license, yet op=reg still reports
			// not registered; the file is deleted so later tests see no licence.
			assertEquals(licence, read(file));
			assertTrue(get("op=reg").contains("Not registered"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void remoteDesignListsOpensAndSaves() throws Exception {
		assertTrue(new JSONArray(get("op=design_list")).toString().contains("sales.cpt"));
		byte[] sales = Files.readAllBytes(new File(env(), "reportlets/sales.cpt").toPath());
		assertArrayEquals(sales, call(request("op=design_open&path=sales.cpt")).getContentAsByteArray());
		String tpl = "<WorkBook title=\"New\"><C c=\"0\" r=\"0\">Saved remotely</C></WorkBook>";
		// The saved template is served at once as reportlet=new.cpt, and it stays in the webapp
		// copy after the test.
		assertEquals("ok", post("op=design_save&path=new.cpt", tpl.getBytes("UTF-8")).getContentAsString());
		assertTrue(get("reportlet=new.cpt").contains("Saved remotely"));
	}

	@Test
	public void serverPageSavesTheConfig() throws Exception {
		String page = get("op=server");
		assertTrue(page.contains("serverjs_save") && page.contains("name=\"pdfInstallPath\""));
		Properties props = FRContext.getConfigManager().getProperties();
		// Restoring the old value and saving again resets both the live property and
		// config.properties.
		String old = props.getProperty("pdfInstallPath");
		try {
			assertEquals("ok", get("op=serverjs_save&pdfInstallPath=/stored/reader.exe"));
			assertTrue(get("op=pdf_getpdfinstallpath").endsWith("/stored/reader.exe"));
			assertTrue(read(new File(env(), "resources/config.properties")).contains("/stored/reader.exe"));
		} finally {
			props.setProperty("pdfInstallPath", old);
			FRContext.getConfigManager().save();
		}
	}

	@Test
	public void clusterTestsReachAndMissNodes() throws Exception {
		// a node on a free loopback port that hands its requests to the servlet
		HttpServer node = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		node.createContext("/", exchange -> {
			String body = "";
			try {
				body = get(exchange.getRequestURI().getQuery());
			} catch (Exception e) {
			}
			exchange.sendResponseHeaders(200, body.length());
			exchange.getResponseBody().write(body.getBytes("UTF-8"));
			exchange.close();
		});
		node.start();
		// Binding a loopback socket and then closing it leaves a port that nothing in this test
		// listens on, so it serves as the unreachable node.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String dead = "http://127.0.0.1:" + socket.getLocalPort() + "/ReportServer";
		socket.close();
		String live = "http://127.0.0.1:" + node.getAddress().getPort() + "/ReportServer";
		Properties props = FRContext.getConfigManager().getProperties();
		String old = props.getProperty("clusterNodes");
		props.setProperty("clusterNodes", live + "," + dead);
		try {
			// cluster_test_all tries the nodes in configured order and reports one ok or failed
			// line each; cluster_test checks only the named node.
			assertEquals(live + ": ok\n" + dead + ": failed\n", get("op=cluster_test_all"));
			assertEquals(live + ": ok\n", get("op=cluster_test&node=" + live));
		} finally {
			node.stop(0);
			props.setProperty("clusterNodes", old);
		}
	}
}
