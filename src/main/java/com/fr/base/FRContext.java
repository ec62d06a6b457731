/*
 * Process-wide registry of shared services: one logger, the current Env, and managers built from
 * that Env's files. The Env must be set before getConfigManager or getFaceManager is called, since
 * both build paths under it. The config manager is cached per Env, while the face manager is
 * parsed anew on every call.
 */
package com.fr.base;

import com.fr.base.file.FaceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FRContext {
	private static final Logger logger = Logger.getLogger("com.fr");
	private static Env currentEnv;
	private static ConfigManager configManager;
	private static final CacheManager cacheManager = new CacheManager();
	private static final WidgetManager widgetManager = new WidgetManager();

	public static Logger getLogger() {
		return logger;
	}

	public static synchronized void setCurrentEnv(Env env) {
		currentEnv = env;
		// Dropping the cached ConfigManager makes the next getConfigManager read the new Env's
		// config.properties.
		configManager = null;
	}

	public static Env getCurrentEnv() {
		return currentEnv;
	}

	public static synchronized ConfigManager getConfigManager() {
		if (configManager == null) {
			// Built lazily under the class lock, so concurrent callers share one instance.
			configManager = new ConfigManager(new File(currentEnv.getPath(), "resources/config.properties"));
		}
		return configManager;
	}

	public static CacheManager getCacheManager() {
		return cacheManager;
	}

	public static WidgetManager getWidgetManager() {
		return widgetManager;
	}

	/**
	 * The portal of the env's resources/face.xml, null when the env has none.
	 */
	public static FaceManager getFaceManager() {
		File file = new File(currentEnv.getPath(), "resources/face.xml");
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return new FaceManager(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A read or parse failure is logged and then treated like a missing file.
			logger.log(Level.WARNING, e.getMessage(), e);
			return null;
		}
	}
}
