/*
 * Streams XML through a PrintWriter and keeps a stack of open tags so end knows which one to
 * close. A start tag is left open until a child or an end arrives, which lets end use the short
 * "/>" form for an element with no children. Calls must nest: attr only right after startTAG, and
 * one end for each startTAG.
 */
package com.fr.base.xml;

import com.fr.base.StringUtils;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.LinkedList;

/**
 * Writes XML elements: startTAG, its attrs, then end closes the last open element.
 */
public class XMLPrintWriter {
	private final PrintWriter out;
	private final LinkedList tags = new LinkedList();
	private boolean open; // the last start tag still lacks its '>'

	private XMLPrintWriter(Writer writer) {
		this.out = new PrintWriter(writer);
	}

	public static XMLPrintWriter create(Writer writer) {
		return new XMLPrintWriter(writer);
	}

	public XMLPrintWriter startTAG(String tag) {
		// A new child first closes its parent's start tag.
		if (open) {
			out.print('>');
		}
		out.print('<' + tag);
		tags.push(tag);
		open = true;
		return this;
	}

	public XMLPrintWriter attr(String name, String value) {
		out.print(' ' + name + "=\"" + StringUtils.escapeXML(value) + '"');
		return this;
	}

	public XMLPrintWriter attr(String name, int value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, double value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, boolean value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter end() {
		String tag = (String) tags.pop();
		// For startTAG("A").startTAG("B").end().end() the output is <A><B/></A>.
		out.print(open ? "/>" : "</" + tag + '>');
		open = false;
		return this;
	}

	/**
	 * Output is buffered in the PrintWriter, so call flush after the last end.
	 */
	public void flush() {
		out.flush();
	}
}
