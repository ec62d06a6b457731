/*
 * Gives a cache folder under java.io.tmpdir, named Consts.APP_NAME plus "-cache", and creates it
 * through Utils.mkdirs on every call.
 */
package com.fr.base;

import com.fr.util.Consts;
import com.fr.util.Utils;

import java.io.File;

public class CacheManager {
	public File getCacheDirectory() {
		File dir = new File(System.getProperty("java.io.tmpdir"), Consts.APP_NAME + "-cache");
		Utils.mkdirs(dir);
		return dir;
	}
}
