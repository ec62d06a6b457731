/*
 * Mutable paper dimensions in inches, 8.27 by 11.69 by default, with value equality on both sides.
 */
package com.fr.report;

import java.io.Serializable;

public class PaperSize implements Serializable, Cloneable {
	/**
	 * This constant is shared and mutable: a setter called on it changes it for every user, so
	 * clone it before changing it.
	 */
	public static final PaperSize PAPERSIZE_A4 = new PaperSize();
	private double width;
	private double height;

	public PaperSize() {
		this(8.27, 11.69);
	}

	public PaperSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public boolean equals(Object o) {
		// Compares the doubles with ==, so sizes must match exactly; 8.27 and 8.270001 differ.
		return o instanceof PaperSize && ((PaperSize) o).width == width && ((PaperSize) o).height == height;
	}

	public int hashCode() {
		// Agrees with equals: equal sizes always give the same hash.
		return Double.valueOf(width).hashCode() * 31 + Double.valueOf(height).hashCode();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
