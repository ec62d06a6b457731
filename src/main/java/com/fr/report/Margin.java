/*
 * Mutable page margins in the paper size's unit, which is inches as ReportPage uses them, and zero
 * on all sides by default.
 */
package com.fr.report;

import java.io.Serializable;

public class Margin implements Serializable, Cloneable {
	private double top;
	private double left;
	private double bottom;
	private double right;

	public Margin() {
	}

	/**
	 * Arguments run top, left, bottom, right, so new Margin(1, 0.5, 1, 0.5) gives one-inch top and
	 * bottom margins and half-inch sides.
	 */
	public Margin(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	/**
	 * With only double fields, the shallow clone is a full independent copy.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
