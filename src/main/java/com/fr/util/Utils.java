/*
 * Stream and file helpers. copyBinaryTo copies in 8 KB chunks and is shared by readBytes, which
 * drains a stream into memory, and writeFile, which writes a stream to disk after creating the
 * parent folders.
 */
package com.fr.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// Copies until read returns -1. Neither stream is closed or flushed here; that is left to
		// the caller.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * The stream's bytes; the stream is closed.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copyBinaryTo(in, out);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * Copies the stream into the file, making its folder first.
	 */
	public static void writeFile(InputStream in, File file) throws IOException {
		mkdirs(file.getParentFile());
		OutputStream out = new FileOutputStream(file);
		try {
			copyBinaryTo(in, out);
		} finally {
			out.close();
		}
	}

	public static void mkdirs(File dir) {
		// A null parent, as a bare file name gives, is skipped.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}
}
