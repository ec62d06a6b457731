/*
 * Wraps the Object array given at construction without copying it. length and elementAt read the
 * array directly, so elementAt throws for an index outside 0 to length - 1.
 */
package com.fr.report.script.core;

/**
 * An array value; a cell bound to one expands down, one row a value.
 */
public class FArray {
	private final Object[] elements;

	public FArray(Object[] elements) {
		this.elements = elements;
	}

	public int length() {
		return elements.length;
	}

	public Object elementAt(int index) {
		return elements[index];
	}
}
