/*
 * Builds a small stylesheet with one class rule per icon name, each rule pointing at a PNG served
 * through the servlet's resource operation.
 */
package com.fr.base;

public class IconManager {
	private static final String[] ICONS = {"export", "print", "email"};

	/**
	 * A rule .fr-NAME an icon; MSIE 6 gets the AlphaImageLoader filter, as it cannot show a
	 * translucent PNG background.
	 */
	public byte[] getCssFile(String servletURL, String userAgent) {
		boolean ie6 = userAgent != null && userAgent.indexOf("MSIE 6") >= 0;
		StringBuffer css = new StringBuffer();
		for (int i = 0; i < ICONS.length; i++) {
			// For servletURL "/ReportServer" and the icon "print", this gives
			// /ReportServer?op=resource&resource=/com/fr/web/images/print.png.
			String url = servletURL + "?op=resource&resource=/com/fr/web/images/" + ICONS[i] + ".png";
			css.append(".fr-").append(ICONS[i]).append(" {");
			if (ie6) {
				css.append("filter: progid:DXImageTransform.Microsoft.AlphaImageLoader(src='").append(url).append("', sizingMethod='crop');");
			} else {
				css.append("background: url(").append(url).append(") no-repeat;");
			}
			css.append("}\n");
		}
		// getBytes without a charset encodes with the platform default encoding.
		return css.toString().getBytes();
	}
}
