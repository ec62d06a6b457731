/*
 * Read-only iterator over a ReportPage array in index order; next throws NoSuchElementException
 * past the end, and remove is unsupported. The array is held as given, not copied.
 */
package com.fr.report;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayPageIterator implements Iterator {
	private final ReportPage[] pages;
	private int index = 0;

	public ArrayPageIterator(ReportPage[] pages) {
		this.pages = pages;
	}

	public boolean hasNext() {
		return index < pages.length;
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return pages[index++];
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
