/*
 * Adds writing to XMLReadable, so an object can both read and write itself as XML.
 */
package com.fr.base;

import com.fr.base.xml.XMLPrintWriter;

public interface XMLable extends XMLReadable {

	void writeXML(XMLPrintWriter writer);
}
