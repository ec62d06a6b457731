/*
 * The common contract of the exporters: export drains the iterator, casting each element to
 * ReportPage, and writes one result to the stream.
 */
package com.fr.report.io;

import java.io.OutputStream;
import java.util.Iterator;

/**
 * Writes the report pages (ReportPage) an iterator gives to a stream in one format.
 */
public interface Exporter {

	void export(OutputStream out, Iterator pages) throws Exception;
}
