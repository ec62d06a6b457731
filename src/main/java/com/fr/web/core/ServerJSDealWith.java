/*
 * Updates the server configuration from a request. For each property name already in the config
 * manager's properties, a request parameter with that name replaces its value; then the config is
 * saved and ok is written. Parameters naming no existing property are ignored, and properties
 * without a parameter keep their value.
 */
package com.fr.web.core;

import com.fr.base.ConfigManager;
import com.fr.base.FRContext;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerJSDealWith {
	public static void dealWithRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ConfigManager configManager = FRContext.getConfigManager();
		Iterator it = configManager.getProperties().stringPropertyNames().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = WebUtils.getHTTPRequestParameter(request, key);
			if (value != null) {
				configManager.getProperties().setProperty(key, value);
			}
		}
		configManager.save();
		WebUtils.writeText(response, "ok");
	}
}
