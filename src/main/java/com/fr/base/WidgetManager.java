/*
 * Owns one IconManager, created with this manager and returned on every call.
 */
package com.fr.base;

public class WidgetManager {
	private final IconManager iconManager = new IconManager();

	public IconManager getIconManager() {
		return iconManager;
	}
}
