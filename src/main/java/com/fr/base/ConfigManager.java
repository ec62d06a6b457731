/*
 * Holds one properties file in memory: the constructor loads it once if it exists, the getters
 * read settings with defaults, and save writes the whole set back to the same file. Values changed
 * through getProperties stay in memory until save is called.
 */
package com.fr.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigManager {
	private final File file;
	private final Properties properties = new Properties();

	public ConfigManager(File file) {
		this.file = file;
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A load failure is only logged; whatever was read, possibly nothing, stays, so
				// the getters fall back to their defaults.
				FRContext.getLogger().warning(e.getMessage());
			}
		}
	}

	public Properties getProperties() {
		return properties;
	}

	public void save() throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			// store rewrites the whole file, and with a null comment it writes only its date line
			// as a header.
			properties.store(out, null);
		} finally {
			out.close();
		}
	}

	public String getServerCharset() {
		return properties.getProperty("serverCharset", "UTF-8");
	}

	public String getServletMapping() {
		return properties.getProperty("servletMapping", "ReportServer");
	}

	public String getPdfInstallPath() {
		return properties.getProperty("pdfInstallPath");
	}

	public String getFlashInstallPath() {
		return properties.getProperty("flashInstallPath");
	}

	public boolean isPopupFlashPrintSetting() {
		// Boolean.valueOf gives true only for "true" in any case; an absent value or any other
		// text gives false.
		return Boolean.valueOf(properties.getProperty("popupFlashPrintSetting")).booleanValue();
	}

	public String getMailHost() {
		return properties.getProperty("mailHost");
	}

	public String getMailUser() {
		return properties.getProperty("mailUser");
	}

	public String getMailPassword() {
		return properties.getProperty("mailPassword");
	}

	public String[] getClusterNodes() {
		// The value is trimmed, then split on commas with blanks around them, so " a , b,c " gives
		// {"a","b","c"}; a missing or blank value gives an empty array rather than {""}.
		String nodes = properties.getProperty("clusterNodes", "").trim();
		return nodes.length() == 0 ? new String[0] : nodes.split("\\s*,\\s*");
	}
}
