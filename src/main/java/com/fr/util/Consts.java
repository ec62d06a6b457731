/*
 * Holds the application name and the version string that the licence check compares against.
 */
package com.fr.util;

public class Consts {
	public static final String APP_NAME = "ReportServer";

	/**
	 * The version, as in the name of the applet jar.
	 */
	public static String getVersion() {
		return "6.5";
	}
}
