/*
 * Reads and writes a Background as one XML element; only ColorBackground is handled.
 */
package com.fr.base.xml;

import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;

import java.awt.Color;

public class BaseXMLUtils {

	/**
	 * Reads a Background element; null for a kind it does not know.
	 */
	public static Background readBackground(XMLableReader reader) {
		if ("ColorBackground".equals(reader.getAttr("name"))) {
			// The color attribute is the packed int that writeBackground stores through getRGB,
			// and Color(int) reads it back as opaque; a missing attribute makes parseInt throw
			// NumberFormatException.
			return ColorBackground.getInstance(new Color(Integer.parseInt(reader.getAttr("color"))));
		}
		return null;
	}

	public static void writeBackground(XMLPrintWriter writer, Background background) {
		// Any other Background kind writes nothing.
		if (background instanceof ColorBackground) {
			writer.startTAG("Background").attr("name", "ColorBackground")
					.attr("color", ((ColorBackground) background).getColor().getRGB()).end();
		}
	}
}
