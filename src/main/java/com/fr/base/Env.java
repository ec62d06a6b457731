/*
 * Names a base folder and opens files relative to it; fileInputStream throws FileNotFoundException
 * for a missing file, and the caller must close the stream.
 */
package com.fr.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Env {
	private final String path;

	public Env(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public InputStream fileInputStream(String filePath) throws IOException {
		return new FileInputStream(new File(path, filePath));
	}
}
