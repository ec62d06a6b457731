/*
 * Base of fill backgrounds; clone gives a shallow copy, and CloneNotSupportedException cannot
 * arise because the class is Cloneable.
 */
package com.fr.base.background;

import java.io.Serializable;

public abstract class Background implements Serializable, Cloneable {
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
