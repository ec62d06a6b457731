/*
 * Background of one fixed color, built through getInstance; two instances with equal colors are
 * equal and share a hash code.
 */
package com.fr.base.background;

import java.awt.Color;

public class ColorBackground extends Background {
	private final Color color;

	private ColorBackground(Color color) {
		this.color = color;
	}

	public static ColorBackground getInstance(Color color) {
		// Each call builds a new instance, so compare instances with equals rather than ==.
		return new ColorBackground(color);
	}

	public Color getColor() {
		return color;
	}

	public boolean equals(Object o) {
		return o instanceof ColorBackground && color.equals(((ColorBackground) o).color);
	}

	public int hashCode() {
		return color.hashCode();
	}
}
