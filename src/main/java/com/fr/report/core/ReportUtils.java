/*
 * Fills text templates by swapping each ${key} placeholder for the map's value. The text comes
 * from a classpath resource or any reader, and the result is written out and flushed.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportUtils {
	/**
	 * Group 1 is the key between ${ and the first }, so a key can't hold }, and an unclosed ${ is
	 * copied unchanged.
	 */
	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * Copies the classpath resource to the writer, each ${key} of the map replaced by its value.
	 */
	public static void dealWithTemplate(String resource, Writer writer, Map map) throws IOException {
		dealWithTemplate(new StringReader(BaseUtils.readResourceAsString(resource)), writer, map);
	}

	/**
	 * Copies the text, each ${key} of the map replaced by its value; other ${...} stay.
	 */
	public static void dealWithTemplate(Reader reader, Writer writer, Map map) throws IOException {
		// The whole input is read first because the matcher works on one char sequence.
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		int len;
		while ((len = reader.read(buffer)) != -1) {
			text.append(buffer, 0, len);
		}
		Matcher m = KEY.matcher(text);
		int last = 0;
		while (m.find()) {
			writer.write(text.substring(last, m.start()));
			// A key mapped to null prints "null", since containsKey is still true. For example,
			// the map {a=1} turns "x${a}${b}" into "x1${b}".
			writer.write(map.containsKey(m.group(1)) ? String.valueOf(map.get(m.group(1))) : m.group());
			last = m.end();
		}
		writer.write(text.substring(last));
		writer.flush();
	}
}
