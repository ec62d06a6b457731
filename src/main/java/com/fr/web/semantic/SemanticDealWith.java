/*
 * Lists the tables of the pooled connection named by the connection parameter, each with its
 * column names, as JSON [{name, columns}], read from JDBC metadata.
 */
package com.fr.web.semantic;

import com.fr.data.pool.ConnectionPoolManager;
import com.fr.web.core.WebUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class SemanticDealWith {
	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String name = WebUtils.getHTTPRequestParameter(request, "connection");
		JSONArray tables = new JSONArray();
		Connection conn = ConnectionPoolManager.getConnectionPoolManager().getConnection(name);
		try {
			DatabaseMetaData meta = conn.getMetaData();
			// A null catalog and null types, with the pattern %, ask for every table of every kind
			// in every schema.
			ResultSet rs = meta.getTables(null, null, "%", null);
			while (rs.next()) {
				String schema = rs.getString("TABLE_SCHEM");
				// Tables in INFORMATION_SCHEMA are skipped, whatever the case of the schema name.
				if ("INFORMATION_SCHEMA".equalsIgnoreCase(schema)) {
					continue;
				}
				String table = rs.getString("TABLE_NAME");
				JSONArray columns = new JSONArray();
				// Columns are looked up in the table's own schema, so same-named tables in other
				// schemas don't mix their columns.
				ResultSet cs = meta.getColumns(null, schema, table, "%");
				while (cs.next()) {
					columns.put(cs.getString("COLUMN_NAME"));
				}
				cs.close();
				tables.put(new JSONObject().put("name", table).put("columns", columns));
			}
			rs.close();
		} finally {
			// The connection is closed even when a metadata call throws.
			conn.close();
		}
		response.setContentType("application/json");
		WebUtils.writeText(response, tables.toString());
	}
}
