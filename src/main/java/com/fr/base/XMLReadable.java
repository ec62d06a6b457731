/*
 * Implemented by objects that fill themselves from XML; readXMLObject calls readXML for an element
 * and each of its child elements.
 */
package com.fr.base;

import com.fr.base.xml.XMLableReader;

public interface XMLReadable {

	void readXML(XMLableReader reader);
}
