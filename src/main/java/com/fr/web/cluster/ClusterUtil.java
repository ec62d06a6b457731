/*
 * Cluster helpers. CheckCluster always answers false, so every request stays on this server.
 * ClusterTestAll probes each configured node and ClusterTest probes the one named by the node
 * parameter, each printing one "node: ok" or "node: failed" line through testNode. ReClusterTest
 * is the reply to such a probe, the plain text ok.
 */
package com.fr.web.cluster;

import com.fr.base.FRContext;
import com.fr.util.Utils;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClusterUtil {

	/**
	 * Whether another node answers this request: never, this server answers every request.
	 */
	public static boolean CheckCluster(HttpServletRequest request, HttpServletResponse response) {
		return false;
	}

	public static void ClusterTestAll(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] nodes = FRContext.getConfigManager().getClusterNodes();
		PrintWriter out = WebUtils.createPrintWriter(response);
		for (int i = 0; i < nodes.length; i++) {
			out.println(nodes[i] + ": " + (testNode(nodes[i]) ? "ok" : "failed"));
		}
		out.flush();
		out.close();
	}

	public static void ClusterTest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String node = WebUtils.getHTTPRequestParameter(request, "node");
		PrintWriter out = WebUtils.createPrintWriter(response);
		out.println(node + ": " + (testNode(node) ? "ok" : "failed"));
		out.flush();
		out.close();
	}

	public static void ReClusterTest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		WebUtils.writeText(response, "ok");
	}

	private static boolean testNode(String node) {
		try {
			// The node URL is probed with op=test_cluster, and 3 second connect and read limits
			// keep a dead node from stalling the report. The node counts as up only if the trimmed
			// UTF-8 body is exactly ok. Any exception, such as a malformed URL or an HTTP error
			// status, counts as failed.
			HttpURLConnection conn = (HttpURLConnection) new URL(node + "?op=test_cluster").openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			return "ok".equals(new String(Utils.readBytes(conn.getInputStream()), "UTF-8").trim());
		} catch (Exception e) {
			return false;
		}
	}
}
