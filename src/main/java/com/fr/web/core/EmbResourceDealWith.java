/*
 * Serves one of two embedded web resources, chosen by the "resource" request parameter. One is a
 * JavaScript bundle, built once from classpath scripts and then filled in with request values; the
 * other is toolbar CSS from the icon manager. Any other name gets an empty response.
 */
package com.fr.web.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.report.core.ReportUtils;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmbResourceDealWith {
	public static final String DEFAULT_JS_NAME="finereport.js";
	public static final String TOOLBAR_CSS_NAME="toolbar.css";
	/**
	 * Holds the joined bundle; the first createDefaultJs call fills it and later calls reuse it.
	 */
	private static String defaultJs=null;
	public static void dealWithEmbResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String resource = WebUtils.getHTTPRequestParameter(req, "resource");
		PrintWriter writer = WebUtils.createPrintWriter(res);
		if(DEFAULT_JS_NAME.equals(resource)){
			res.setContentType("text/javascript");
			Map paramsMap = WebUtils.createTemplateMap(req);
			// Template substitution runs on each request against the cached text, so request
			// values never enter the cache.
			ReportUtils.dealWithTemplate(new StringReader(createDefaultJs()),writer,paramsMap);
		}else if(TOOLBAR_CSS_NAME.equals(resource)){
            String userAgent = req.getHeader("user-agent");
            byte[] css= FRContext.getWidgetManager().getIconManager().getCssFile(WebUtils.createServletURL(req), userAgent);
			res.setContentType("text/css");
			// A missing stylesheet becomes an empty body instead of a failure.
			if(css==null) css=new byte[0];
			writer.write(new String(css));
		}
		writer.flush();
		writer.close();
	}
	
	private static String createDefaultJs() throws Exception {
		if(defaultJs!=null){
			return defaultJs;
		}
		// These files are joined in this order, each read as GBK.
		String[] fileNames={
			"/com/fr/web/load.js",
			"/com/fr/web/core/js/i18n.js",
			"/com/fr/web/core/js/events.js",
			"/com/fr/web/core/js/ui.core.js",
			"/com/fr/web/core/js/jLayout.js",
			"/com/fr/web/core/js/jquery.sizes.js",
			"/com/fr/web/core/js/jquery.jlayout.js",
			"/com/fr/web/core/js/ui.draggable.js",
			"/com/fr/web/core/js/ui.resizable.js",
			"/com/fr/web/core/js/ui.dialog.js",
			"/com/fr/web/core/js/jquery.menu.js",
			"/com/fr/web/core/js/jquery.ux.js",
			"/com/fr/web/core/js/jquery.ux.date.js"
		};
		StringBuffer defaultJsBuffer = new StringBuffer();
		for(int i=0;i<fileNames.length;i++){
			defaultJsBuffer.append(BaseUtils.readResourceAsString(fileNames[i],"GBK"));
			// The separator goes between files but not after the last, so 13 files get 12
			// semicolons and a file with no trailing semicolon cannot run into the next.
			if(i<fileNames.length-1) defaultJsBuffer.append(";");
		}
		defaultJs=defaultJsBuffer.toString();
		return defaultJs;
	}
}
