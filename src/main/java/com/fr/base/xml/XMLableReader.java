/*
 * Parses XML with the JDK DOM parser and walks it one level at a time for XMLReadable objects.
 * readXMLObject calls readXML once with the element itself, flagged as the attribute pass, and
 * then once for each direct child element, flagged as a child. Deeper levels are reached only when
 * readXML calls readXMLObject on its reader again. Text and comment nodes between children are
 * skipped.
 */
package com.fr.base.xml;

import com.fr.base.XMLReadable;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a DOM element: readXMLObject hands the element, then each child element, to readXML.
 */
public class XMLableReader {
	private final Element element;
	private final boolean attr;

	public XMLableReader(Reader reader) throws Exception {
		this(new InputSource(reader));
	}

	public XMLableReader(InputStream in) throws Exception {
		this(new InputSource(in));
	}

	private XMLableReader(InputSource source) throws Exception {
		// The whole document is parsed here, so malformed input throws from the constructor.
		this(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement(), true);
	}

	private XMLableReader(Element element, boolean attr) {
		this.element = element;
		this.attr = attr;
	}

	public void readXMLObject(XMLReadable obj) {
		// A fresh reader marks the attribute pass even when this reader is itself a child, so
		// nested objects see their own element's attributes first.
		obj.readXML(new XMLableReader(element, true));
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				obj.readXML(new XMLableReader((Element) node, false));
			}
		}
	}

	public boolean isAttr() {
		return attr;
	}

	public boolean isChildNode() {
		return !attr;
	}

	public String getAttr(String name) {
		// A missing attribute gives null, whereas getAttribute alone would give an empty string.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getTagName() {
		return element.getTagName();
	}

	public String getElementValue() {
		return element.getTextContent();
	}
}
