/*
 * Blank testing, which treats null like whitespace, and XML escaping.
 */
package com.fr.base;

public class StringUtils {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The text with &amp;, &lt;, &gt; and &quot; escaped, for XML and HTML text and attributes.
	 */
	public static String escapeXML(String text) {
		// '&' is replaced first so the ampersands of later entities are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
