/*
 * Null-tolerant equality: two nulls are equal, a null first argument equals only null, and
 * otherwise a.equals(b) decides.
 */
package com.fr.base.core;

public class ComparatorUtils {

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
