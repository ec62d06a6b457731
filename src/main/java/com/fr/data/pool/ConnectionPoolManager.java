/*
 * Process-wide registry of DBCP pools keyed by connection name, plus a bounded log of SQL text.
 * getConnection reads the connection.NAME.* settings from the current ConfigManager the first time
 * a name is asked for and caches the pool, so later config changes do not reach a pool that
 * already exists. All methods share the instance lock.
 */
package com.fr.data.pool;

import com.fr.base.FRContext;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * A pool a configured connection (config.properties: connection.NAME.driver/url/user/password),
 * made on first use, and a log of the last SQL run.
 */
public class ConnectionPoolManager {
	private static final int MAX_LOGS = 50;
	private static final ConnectionPoolManager manager = new ConnectionPoolManager();
	/**
	 * A TreeMap keeps the lines of getPoolManagerInfo in name order.
	 */
	private final Map pools = new TreeMap();
	private final LinkedList logs = new LinkedList();

	public static ConnectionPoolManager getConnectionPoolManager() {
		return manager;
	}

	public synchronized Connection getConnection(String name) throws Exception {
		BasicDataSource pool = (BasicDataSource) pools.get(name);
		if (pool == null) {
			Properties config = FRContext.getConfigManager().getProperties();
			String prefix = "connection." + name + ".";
			// Only url is required; a driver, user or password that is left out is passed as null.
			if (config.getProperty(prefix + "url") == null) {
				throw new Exception("No connection named " + name);
			}
			pool = new BasicDataSource();
			pool.setDriverClassName(config.getProperty(prefix + "driver"));
			pool.setUrl(config.getProperty(prefix + "url"));
			pool.setUsername(config.getProperty(prefix + "user"));
			pool.setPassword(config.getProperty(prefix + "password"));
			pools.put(name, pool);
		}
		// The connection is borrowed from the pool, and closing it returns it there.
		return pool.getConnection();
	}

	public synchronized void recordSQL(String name, String sql) {
		logs.addLast(new Date() + " [" + name + "] " + sql);
		// Only the newest MAX_LOGS entries are kept, so the 51st record drops the oldest one.
		if (logs.size() > MAX_LOGS) {
			logs.removeFirst();
		}
	}

	/**
	 * A line a pool: name, active and idle connections.
	 */
	public synchronized String[] getPoolManagerInfo() {
		String[] info = new String[pools.size()];
		int i = 0;
		for (Iterator it = pools.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry entry = (Map.Entry) it.next();
			BasicDataSource pool = (BasicDataSource) entry.getValue();
			// Gives lines like "sales: active 2, idle 3".
			info[i] = entry.getKey() + ": active " + pool.getNumActive() + ", idle " + pool.getNumIdle();
		}
		return info;
	}

	public synchronized String[] getLogs() {
		return (String[]) logs.toArray(new String[logs.size()]);
	}
}
