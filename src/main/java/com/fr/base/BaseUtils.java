/*
 * Loads classpath resources through this class's own class loader, either as a stream or as
 * decoded text, and writes AWT images through ImageIO. readResourceAsString builds on readResource
 * and turns its null result into an IOException.
 */
package com.fr.base;

import com.fr.util.Utils;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class BaseUtils {

	/**
	 * A classpath resource, with or without a leading '/' or '\'; null when missing.
	 */
	public static InputStream readResource(String path) {
		// Class loader resource names use '/' and have no leading slash, so backslashes are turned
		// into slashes and one leading slash is dropped; "\img\a.png" becomes "img/a.png".
		path = path.replace('\\', '/');
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return BaseUtils.class.getClassLoader().getResourceAsStream(path);
	}

	public static String readResourceAsString(String path) throws IOException {
		return readResourceAsString(path, "UTF-8");
	}

	public static String readResourceAsString(String path, String charset) throws IOException {
		InputStream in = readResource(path);
		if (in == null) {
			throw new IOException("Resource not found: " + path);
		}
		return new String(Utils.readBytes(in), charset);
	}

	public static void writeImage(Image image, String format, OutputStream out) throws IOException {
		// An Image that is not a RenderedImage makes this cast throw ClassCastException.
		ImageIO.write((RenderedImage) image, format, out);
	}
}
