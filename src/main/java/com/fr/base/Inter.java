/*
 * Looks up localized text in the com.fr.base.Inter bundle and falls back to the key itself, so a
 * missing entry still shows some text.
 */
package com.fr.base;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Inter {

	/**
	 * The text of the key in the default locale; the key itself when there is none.
	 */
	public static String getLocText(String key) {
		try {
			return ResourceBundle.getBundle("com.fr.base.Inter").getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
