/*
 * Routes each HTTP request of the report web server to a handler chosen by the lowercased "op"
 * parameter, after a fixed series of checks. The checks run in this order: the cluster check, the
 * session-free "getSessionID" op, rejection of unknown session IDs, the "__rtype__" shortcut,
 * direct reportlet rendering, and applying "reportXML" edits. Most handlers find their
 * SessionIDInfor through the "sessionID" parameter and write straight to the response, closing the
 * stream themselves. Some ops depend on each other: "fr_pdfprint" and "fr_applet_load" emit pages
 * whose URLs call back into "export" and "fr_applet_print". The GenPDF4Print flag is set during a
 * print export and polled through "fr_checkpdfprint".
 */
package com.fr.web.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.MailHelper;
import com.fr.base.StringUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.RSADecode;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.file.FaceManager;
import com.fr.data.pool.ConnectionPoolManager;
import com.fr.privilege.authentication.Authentication;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.report.ArrayPageIterator;
import com.fr.report.ReportPage;
import com.fr.report.core.FlashUtils;
import com.fr.report.core.ReportUtils;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;
import com.fr.report.io.LargeDataPageExcelExporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.PDFExporter2;
import com.fr.report.io.PageExcelExporter;
import com.fr.report.io.PageToSheetExcelExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.TextExporter;
import com.fr.report.io.WordExporter;
import com.fr.report.script.core.FArray;
import com.fr.report.web.EmailManager;
import com.fr.util.Consts;
import com.fr.util.Utils;
import com.fr.web.ServerProcessor;
import com.fr.web.cluster.ClusterUtil;
import com.fr.web.console.ConsoleUtils;
import com.fr.web.core.dialog.DialogProcessor;
import com.fr.web.face.FaceNode;
import com.fr.web.semantic.SemanticDealWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class dispatches the report request.
 */
public class ReportDispatcher {

    /**
     * Everything here is static, so the constructor is private and the class is never
     * instantiated.
     */
    private ReportDispatcher() {

    }

    /**
     * Deal with the request.
     * @param request, a servlet request.
     * @param response, a servlet response.
     *
     * @throws Exception when response's output stream operations fail.
     */
    public static void dealWithRequest(HttpServletRequest request,
                                       HttpServletResponse response)throws Exception {
    	
    	// When ClusterUtil.CheckCluster returns true, no further work is done for this request
    	// here, not even the session checks below.
    	if ( ClusterUtil.CheckCluster(request,response)) return;
    	
        // The op is read before any session validation because "getSessionID" must be answered for
        // clients that have no session yet.
        String op = WebUtils.getHTTPRequestParameter(request, "op");
        // 这个比较特殊, 不需要sessionID.
        if ("getSessionID".equals(op)) {
            SessionDealWith.responseSessionID(request, response);
            return;
        }

        // A missing sessionID is allowed and skips the timeout check; only an ID that is present
        // but unknown counts as expired.
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");

        // 如果sessionID存在，但是sessionID对应的session不存在，则写一个记录到当前页面。
        if(sessionID != null && !SessionDealWith.hasSessionID(sessionID)){
            // Returns right after the timeout notice, so no handler below ever runs with a stale
            // ID.
            SessionDealWith.writeSessionTimeout(request, response);
            return;
        }

        String reportletPath = WebUtils.getHTTPRequestParameter(request, "reportlet");
        // getSession() with no argument creates an HTTP session if none exists, so the role lookup
        // below always has a session to read.
        HttpSession session =  request.getSession();

        // FR_ROLE_NAME takes precedence and REPORTLET_ROLE is only the fallback; the role is only
        // logged, never used to choose a branch here.
        Object roleName = session.getAttribute("FR_ROLE_NAME");
        if(roleName == null){
            roleName = session.getAttribute("REPORTLET_ROLE");
        }
        if(roleName != null){
            FRContext.getLogger().info("Current User's Role is:'" + roleName + "'.");
        }

        // 如果__rtype__参数存在，不论reportlet是否存在，都有些对应的处理.
        String reportType = WebUtils.getHTTPRequestParameter(request, "__rtype__");
        // __rtype__ wins over both reportlet and op: if it is present, neither of the later
        // branches runs.
        if (reportType != null) {
            ReportletDealWith.dealWithRType(request, response, sessionID, reportType);
            return;
        }
        
        // 这个是直接调用reportlet。
        if (reportletPath != null && op == null) {
            // A reportlet is rendered directly only when no op is given; with both present, the
            // reportlet parameter is ignored and the op dispatch below runs.
            ReportletDealWith.dealWithReportlet(request, response, new SessionIDInfor.ReportletPath(reportletPath));
            return;
        }

        // 如果有sessionID，试着直接进行调试设定。----这个不管有没有OP, 都上这来。
        if (sessionID != null) {
            // reportXML is applied to the session's cells before the op runs, so that op sees the
            // edited values; this also happens when op is null.
            SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
            if (sessionIDInfor != null) {
                String reportXML = WebUtils.getHTTPRequestParameter(request, "reportXML");
                if (reportXML != null && reportXML.length() > 0) {
                    // An empty reportXML string is skipped, just like a missing one.
                    sessionIDInfor.modifyCellElementValue(reportXML);
                }
            }
        }

        // With no op, no rtype and no reportlet, nothing at all is written to the response.
        if (op != null) {
            // Lowercasing makes the matching case-insensitive, and every literal below is
            // lowercase; for example "Export" and "EXPORT" both reach dealWithExport.
            op = op.toLowerCase();
            // This exact match has to come before the "dialog_" prefix test further down,
            // otherwise DialogProcessor would receive this op instead of the fixed template.
            if (op.equals("dialog_acrobatreaderdialog")) {
                PrintWriter out = WebUtils.createPrintWriter(response);
                ReportUtils.dealWithTemplate("/com/fr/web/core/dialog/loadAcrobatReader.html", out, Collections.EMPTY_MAP);
                out.flush();
                out.close();
            } else if (op.equals("resource")) {
                dealWithResource(request, response);// 获取外部资源, 比如js, css, html等
            } else if (op.startsWith("page_")) {
                // Prefix families such as "page_" hand the full op string to a sub-dispatcher,
                // which picks the concrete action from the rest of the name.
                PageDealWith.dealWithRequest(op, sessionID, request, response);
            } else if (op.equals("export")) {
                // The dispatcher always passes onlyBody=false, so PDF exports from here are sent
                // as attachments.
                dealWithExport(request, response, sessionID, false);
            } else if (op.equals("fr_checkpdfprint")) {
                dealWithCheckPDFPrint(request, response);
            } else if (op.equals("fr_pdfprint")) {
                dealWithPDFPrint(request, response);
            } else if (op.equals("pdf_getpdfinstallpath")) {
                dealWithGETPdfInstallPath(request, response);
            } else if (op.equals("flash_getflashprintsetting")) {
                dealWithGetFlashPrintSetting(response);
            } else if (op.equals("flash_getflashinstallpath")) {
                dealWithGetFlashInstallPath(request, response);
            } else if (op.equals("flash_getpagecount")) {
            	dealWithGetPageCount(request, response);
            } else if (op.equals("fr_applet_load")) {
                dealAppletLoad(request, response);
            } else if (op.equals("fr_applet_print")) {
                dealAppletPrint(request, response);
            } else if (op.equals("flash_print")) {
                // flash_print and png_print share one handler; the boolean only picks the output
                // format of the page.
                dealWithPaintReportPage(request, response, true);
            } else if (op.equals("png_print")) {
                dealWithPaintReportPage(request, response, false);
            } else if (op.equals("email")) {
                dealWithEmail(request, response);
            } else if (op.equals("closesessionid")) {
                // The session is closed before "ok" is written, so a client that sees "ok" knows
                // the ID is gone.
                SessionDealWith.closeSession(sessionID, null);
                PrintWriter out = WebUtils.createPrintWriter(response);
                out.write("ok");
                out.flush();
                out.close();
            } else if (op.equals("emb")) {
                EmbResourceDealWith.dealWithEmbResource(request, response);
            } else if (op.startsWith("write_")) {
                WriteDealWith.dealWithRequest(op, sessionID, request, response);
            } else if (op.startsWith("form_")) {
                FormDealWith.dealWithRequest(op, sessionID, request, response);
            } else if (op.startsWith("dialog_")) {
                DialogProcessor.dealWithRequest(op, sessionID, request, response);
            } else if (op.startsWith("combo")) {
                HTMLWriterUtils.dealWithCombo(request, response, sessionID);
            } else if (op.startsWith("tree_")) {
                HTMLWriterUtils.dealWithTree(request, response, sessionID);
            } else if (op.equals("schedule") || op.startsWith("schedule_")) {
                ScheduleDealWith.dealWithRequest(request, response);
            } else if (op.equals("semantic") || op.startsWith("semantic_")) {
                SemanticDealWith.dealWithRequest(request, response);
            } else if (op.startsWith("attach_")) {
                AttachmentDealWith.dealWithRequest(op, request, response);
            } else if (op.equals("test")) {
                dealWithTest(response);
            } else if (op.equals("reg") || op.startsWith("reg_")) {
                RegProcessor.dealWithRequest(request, response);
            } else if (op.startsWith("design_")) {
                RemoteDesignDealWith.dealWithRequest(request, response);
            } else if (op.startsWith("serverjs_")) {
                ServerJSDealWith.dealWithRequest(request, response);
            } else if (op.startsWith("server")) {
                ServerProcessor.dealWithServerHtml(request, response);
            } else if (op.startsWith("console_")){
                ConsoleUtils.dealWithRequest(request, response);
            } else if ("__treeview__".equals(op)) {
                dealWithTreeView(request, response);
            } else if ("tree".equals(op)) {
                dealWithTestTree(request, response);
            } else if ("__env_resource__".equals(op)) {
                dealWithEnvResource(request, response);
            } else if (op.startsWith("utils_")){
                UtilsDealWith.dealWithOperation(request,response);
            } else if ("widget".equals(op)) {
                dealWithWidget(request, response);
            } else if (op.equals("appserver")) {
                checkAppServerConfig(request, response);
            } else if ("fs".equals(op)) {           
            	dealWithFS(request, response);
            }else if("cluster_test_all".equals(op)){
            	ClusterUtil.ClusterTestAll(request, response);
            }else if("cluster_test".equals(op)){
            	ClusterUtil.ClusterTest(request, response);            	
            }else if("test_cluster".equals(op)){
            	ClusterUtil.ReClusterTest(request, response);
            }else if("get_jsession_id".equals(op)){
            	returnCurrentJSessionID(request,response);
            }else if("pool_info".equals(op)){
            	dealWithPool(request,response);
            }else {
                // Any op that matched nothing is echoed back as an error message instead of being
                // silently ignored.
                dealWithUnresolvableOperation(response, op);
            }
        }
    }


    /**
     * Serves a classpath resource named by the "resource" parameter. setResourceContentType sets
     * the MIME type and returns a category, and the category decides between template expansion
     * and a raw byte copy. The path must be non-null, because setResourceContentType lowercases it
     * before the try block.
     */
    private static void dealWithResource(HttpServletRequest request, HttpServletResponse response) throws Exception {

        String path = WebUtils.getHTTPRequestParameter(request, "resource");
        String type = setResourceContentType(path, response);
        InputStream in = null;

        try {
            // The "text" category (js, css, xml and unknown extensions) goes through template
            // expansion with the request's template map, so placeholders in those files are filled
            // per request; images and binaries are streamed unchanged.
            if (type == "text") {
                PrintWriter out = WebUtils.createPrintWriter(response);
                Map templateMap = WebUtils.createTemplateMap(request);
                ReportUtils.dealWithTemplate(path, out, templateMap);
                out.close();
            } else {            	
                // A leading separator is added so the resource lookup gets a rooted path; for
                // example "a/b.png" becomes "/a/b.png" when File.separator is "/".
                if (!path.startsWith("/") && !path.startsWith("\\")) {
                    path = File.separator + path;
                }
                
                if (in == null) {
                    in = BaseUtils.readResource(path);
                }
                
                ServletOutputStream out = response.getOutputStream();
                // Failures while copying, such as a client that disconnects, are swallowed here so
                // that the input stream is still closed on the next line.
                try {
                    Utils.copyBinaryTo(in, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }
                in.close();
            }
        } catch (Exception ex) {
            // Errors are only logged, never reported to the client, so the response may be empty
            // or cut short.
            FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);

        }
    }



    /**
     * Deal with the export report.
     * @param request, the servlet request.
     * @param response, the servlet response.
     *
     * @throws Exception
     */
    static void dealWithExport(HttpServletRequest request,
                               HttpServletResponse response, String sessionID, boolean onlyBody) throws Exception {
        if (sessionID == null) {
            sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        }
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            //如果找不到sessionIDInfor
            return;
        }

        String format = WebUtils.getHTTPRequestParameter(request, "format");
        Exporter exporter = null;
        // reset() discards any buffered body and headers so that only the download headers set
        // below reach the client.
        response.reset();
        String fname = WebUtils.getHTTPRequestParameter(request, "__filename__");//自定义文件名

        if (fname == null) {
            // The default file name is the report title with each whitespace character replaced,
            // so "Sales Report Q1" becomes "Sales_Report_Q1".
            fname = sessionIDInfor.getReportletTitle().replaceAll("\\s", "_");//以sessionID对应的报表名作为文件名
        }
        //转码之后保存中文名的文件
        if (WebUtils.getClientBrowser(request) == 0
                || WebUtils.getClientBrowser(request) == 1) {
            // Re-decoding the encoded bytes as ISO-8859-1 puts the raw GBK or UTF-8 bytes into the
            // header unchanged; browser codes 0 and 1 get GBK and every other code gets UTF-8.
            fname = new String(fname.getBytes("GBK"), "ISO-8859-1");
        } else {
            fname = new String(fname.getBytes("UTF-8"), "ISO8859-1");
        }
        response.setHeader("Cache-Control", "public");
        // setHeader replaces the earlier value, so only "max-age=3" is sent as Cache-Control.
        response.setHeader("Cache-Control", "max-age=3");

        // format must be present: a null value throws here, after the response has already been
        // reset.
        if (format.equalsIgnoreCase("PDF")) {
            response.setContentType("application/pdf");
            response.setHeader("extension", "pdf");
            if (onlyBody) {
                // onlyBody=true swaps "attachment" for another disposition token, which makes the
                // PDF body go out without the usual download prompt.
                response.setHeader("Content-disposition", "anyword; filename=" + fname + ".pdf");
            } else {
                response.setHeader("Content-disposition", "attachment; filename=" + fname + ".pdf");
            }
            // 默认exportExtype都是ori
            String exportExtype = WebUtils.getHTTPRequestParameter(request, "extype");

            // Mark the session while the PDF for printing is being generated.
            boolean isPDFPrint = ComparatorUtils.equals(WebUtils.getHTTPRequestParameter(request, "isPDFPrint"), "true");
            // The flag stays set for the whole export and is cleared at the end of this method;
            // meanwhile dealWithCheckPDFPrint answers "gening" for this session.
            sessionIDInfor.setGenPDF4Print(isPDFPrint);
            // Only "rs" selects PDFExporter2; any other extype, including null, uses PDFExporter.
            if ("rs".equals(exportExtype)) {
                exporter = new PDFExporter2(isPDFPrint);
            } else { // 默认exportExtype都是ori
                exporter = new PDFExporter(isPDFPrint);
            }
        } else if (format.equalsIgnoreCase("Excel")) {
            String exportExtype = WebUtils.getHTTPRequestParameter(request, "extype");
            if ("ldpage".equals(exportExtype)) {
                // The zip content type is set only for browser codes other than 0 and 1; the .zip
                // file name is sent to every browser.
                if (WebUtils.getClientBrowser(request) != 0 && 1 != WebUtils.getClientBrowser(request)) {
                    response.setContentType("application/zip"); //指定ContentType,为了把zip和其余的Excel区别开来
                }
                response.setHeader("extension", "zip");
                response.setHeader("Content-disposition", "attachment; filename=" + fname + ".zip");
                exporter = new LargeDataPageExcelExporter();
            } else {
                response.setContentType("application/x-excel");
                response.setHeader("extension", "xls");
                response.setHeader("Content-disposition", "attachment; filename=" + fname + ".xls");

                // "simple" and "sheet" select their own exporters; any other extype, including
                // null, falls back to PageExcelExporter.
                if ("simple".equals(exportExtype)) {
                    exporter = new ExcelExporter();
                } else if ("sheet".equals(exportExtype)) {
                    exporter = new PageToSheetExcelExporter();
                } else {
                    exporter = new PageExcelExporter();
                }
            }
        } else if (format.equalsIgnoreCase("Word")) {
            response.setContentType("application/msword");
            response.setHeader("extension", "doc");
            response.setHeader("Content-disposition", "attachment; filename=" + fname + ".doc");

            exporter = new WordExporter();
        } else if (format.equalsIgnoreCase("SVG")) {
            response.setContentType("image/svg+xml");
            response.setHeader("extension", "svg");
            response.setHeader("Content-disposition", "attachment; filename=" + fname + ".svg");
            exporter = new SVGExporter();
        } else if (format.equalsIgnoreCase("CSV")) {
            response.setContentType("application/octet-stream");
            response.setHeader("extension", "csv");
            response.setHeader("Content-disposition", "attachment; filename=" + fname + ".csv");
            exporter = new CSVExporter();
        } else if (format.equalsIgnoreCase("Text")) {
            response.setContentType("application/octet-stream");
            response.setHeader("extension", "txt");
            response.setHeader("Content-disposition", "attachment; filename=" + fname + ".txt");
            exporter = new TextExporter();
        } else {
            // An unrecognised format goes to the error handler and nothing is exported; the
            // headers already set remain in place.
            ErrorHandlerHelper.getErrorHandler().error(request, response,
                    "Cannot recognize the specifed export format:" + format);
            return;
        }

        ServletOutputStream out = response.getOutputStream();
        try {
            // Exporters that are ExcelExporter instances are handed to the session's own
            // exportToExcel; every other exporter gets all pages through an ArrayPageIterator over
            // allPages().
            if (exporter instanceof ExcelExporter) {
                sessionIDInfor.exportToExcel(out, exporter);
            } else {
                exporter.export(out, new ArrayPageIterator(sessionIDInfor.allPages()));
            }
        } catch (Exception ex) {
            // An export failure is logged and passed to the error handler after some bytes may
            // already have been written to the stream.
            FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
            ErrorHandlerHelper.getErrorHandler().error(request, response, ex);
        }

        // Flush and close failures are ignored, because the client may already have disconnected
        // after receiving the file.
        try {
            out.flush();
            out.close();
        } catch (IOException e) {            
        }

        // This line runs after any export error caught above as well, so a failed print export
        // does not leave the session reporting "gening".
        sessionIDInfor.setGenPDF4Print(false);
    }

    /**
     * Polled by clients while a print PDF is generated: it answers "error_1" for an unknown
     * session, "gening" while dealWithExport runs with isPDFPrint=true, and "ok" otherwise.
     */
    private static void dealWithCheckPDFPrint(HttpServletRequest request, HttpServletResponse response) throws Exception {
        PrintWriter pw = WebUtils.createPrintWriter(response);
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            pw.print("error_1");
        } else {
            if (sessionIDInfor.isGenPDF4Print()) {
                pw.print("gening");
            } else {
                pw.print("ok");
            }
        }
        pw.flush();
        pw.close();
    }
    /**
     * Get the pdf install path.
     * @param request, the servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithGETPdfInstallPath(HttpServletRequest request, HttpServletResponse response) throws Exception {
        PrintWriter out = WebUtils.createPrintWriter(response);
        String pdfPath = FRContext.getConfigManager().getPdfInstallPath();
        // A blank configured path produces an empty body, which the client reads as "no install
        // location".
        if (StringUtils.isBlank(pdfPath)) {
            out.write("");
        } else {
            String url = request.getScheme() + "://" + request.getServerName()
                    + ":" + request.getServerPort() + request.getContextPath()
                    + pdfPath.replace(File.separatorChar, '/');
            out.write(url);
        }
        out.flush();
        out.close();
    }

    /**
     * Get the flash print setting.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithGetFlashPrintSetting(HttpServletResponse response) throws Exception {
    	PrintWriter out = WebUtils.createPrintWriter(response);
    	// The boolean is written as text, so the body is exactly "true" or "false".
    	out.write(FRContext.getConfigManager().isPopupFlashPrintSetting()+"");
        out.flush();
        out.close();
    }

    /**
     * Get the flash install path.
     * @param request, the servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithGetFlashInstallPath(HttpServletRequest request, HttpServletResponse response) throws Exception {
        PrintWriter out = WebUtils.createPrintWriter(response);
        String flashPath = FRContext.getConfigManager().getFlashInstallPath();

        if (StringUtils.isBlank(flashPath)) {
            out.write("");
        } else {
            // Built the same way as the PDF install URL: separators in the configured path are
            // converted to '/' and the path is appended after the context path.
            String url = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                            + request.getContextPath() + flashPath.replace(File.separatorChar, '/');
        	out.write(url);
        }
        out.flush();
        out.close();
    }
    
    /**
     * Get the flash page count.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithGetPageCount(HttpServletRequest request, HttpServletResponse response) throws Exception{
        PrintWriter out = WebUtils.createPrintWriter(response);
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        // For an unknown session this returns without writing or closing the writer, so the client
        // receives an empty body instead of a count.
        if (sessionIDInfor == null) {
            return;
        }

        ReportPage reportPage[] = sessionIDInfor.allPages();

        // The body is just the decimal page count, for example "12" for a twelve-page report.
        out.write(String.valueOf(reportPage.length));
        out.flush();
        out.close();
    }

    /**
     * Deal with the paint report page as flash or png.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithPaintReportPage(HttpServletRequest request,
                                                HttpServletResponse response, boolean isFlash) throws Exception {
        // Renders one page of the session's report as Flash or PNG. The page number comes from
        // "pn" and defaults to 0; a non-numeric pn throws NumberFormatException before the session
        // is looked up.
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        int number = 0;
        String pn = WebUtils.getHTTPRequestParameter(request, "pn");
        if (pn != null) {
            number = Integer.parseInt(pn);
        }
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            // An unknown session gets the plain "done" reply instead of an image, which tells a
            // paging client that there is nothing more to fetch.
            resFlashDone(response);
            return;
        }
        ReportPage reportPage = sessionIDInfor.getReportPage(number);


        if (isFlash) {
            ServletOutputStream out = response.getOutputStream();
            response.setContentType("application/x-shockwave-flash");
			// The final argument is passed as true to reportPage2Flash for every Flash print page
			// served here.
			FlashUtils.reportPage2Flash(reportPage, out, true);
			out.flush();
			try {
				out.close();
			} catch (IOException e) {
			} 
        } else {

            response.setContentType("image/png");
            ServletOutputStream sos = response.getOutputStream();
            // The PNG branch rasterises the whole page with toImage() and then encodes it straight
            // onto the response stream.
            BaseUtils.writeImage(reportPage.toImage(), "png", sos);
            sos.flush();
            try {
				sos.close();
			} catch (IOException e) {
			}
        }
    }

    /**
     * Shared end-of-output reply for the page painter: a text/plain body holding exactly "done".
     */
    private static void resFlashDone(HttpServletResponse response) throws Exception {
        response.setContentType("text/plain");
        PrintWriter out = WebUtils.createPrintWriter(response);
        out.print("done");
        out.flush();
        out.close();
    }

    /**
     * Show the pdf in the html page.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    static void dealWithPDFPrint(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Produces an HTML object tag that loads a PDF of the session's report for printing.
        // Without a sessionID one is generated from the request, and a null result ends the
        // request here.
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        if (sessionID == null) {
            sessionID = SessionDealWith.generateSessionID(request, response);
            if (sessionID == null) return;
        }
        Map tempMap = WebUtils.createTemplateMap(request);
        //这里暂时固定到original.
        String exportPath = tempMap.get("servletURL") + "?op=export" +
                "&sessionID=" + sessionID +
                "&format=pdf" +
                "&frandom=" + Math.random() + System.currentTimeMillis()
                + "&isPDFPrint=true" + "&extype=ori";
        String codebase = WebUtils.getHTTPRequestParameter(request, "codebase");
        // With codebase=true the viewer is full size and carries a codebase that downloads the
        // installer through op=resource; otherwise a zero-size object only loads the PDF in the
        // background.
        if ("true".equals(codebase)) {
            String printStr = "<OBJECT ID='PDFReader'" +
                    " WIDTH='100%' HEIGHT='100%'" +
                    " CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'";

            printStr += " codebase=\"" + tempMap.get("servletURL") + "?op=resource&resource=/AdobeReader.exe\">";
            printStr += "<param name='src' value='" + exportPath + "'>" + "</OBJECT>";
            PrintWriter pw = WebUtils.createPrintWriter(response);
            pw.print(printStr);
            pw.flush();
            pw.close();
        } else {
            String printStr = "<OBJECT ID='PDFReader'" +
                    " WIDTH='0' HEIGHT='0'" +
                    " CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'>" +
                    "<param name='src' value='" + exportPath + "'>" + "</OBJECT>";
            PrintWriter pw = WebUtils.createPrintWriter(response);
            pw.print(printStr);
            pw.flush();
            pw.close();
        }
    }

    /**
     * Deal with the request of applet print.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    static void dealAppletPrint(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Sends the data the print applet needs as one Java serialization stream. The applet must
        // read the objects in the same order: report settings, the array of all pages, then a
        // Boolean.
        response.setContentType("application/octet-stream");
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        if (sessionID == null) {
            sessionID = SessionDealWith.generateSessionID(request, response);
            if (sessionID == null) return;
        }
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);

        if (sessionIDInfor == null) {
            // An unknown session leaves a response with only the octet-stream content type and no
            // body.
            return;
        }
        // 只发设置信息和纸页信息
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());

        out.writeObject(sessionIDInfor.getReportSettings());
        out.writeObject(sessionIDInfor.allPages());

        final boolean finished = false;
        // The trailing Boolean is always false here.
        out.writeObject(new Boolean(finished));
        out.flush();
        out.close();
    }

    /**
     * Deal with the request of applet load.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    static void dealAppletLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Writes an object tag that starts the print applet. Its "url" parameter points back to
        // op=fr_applet_print with the same sessionID, so the applet then fetches the serialized
        // pages from dealAppletPrint.
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        if (sessionID == null) {
            sessionID = SessionDealWith.generateSessionID(request, response);
            if (sessionID == null) return;
        }

        // The jar name is built from this constant, for example "/fr-applet-6.5.jar", so it must
        // match the jar that is actually deployed.
        final String VERSION = "6.5";
        Map tempMap = WebUtils.createTemplateMap(request);
        StringBuffer printStr = new StringBuffer();
        printStr.append(
                "<OBJECT ID='AppletPrinter' name='AppletPrinter'" +
                        " WIDTH='0' HEIGHT='0'" +
                        " CLASSID='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93'");
        printStr.append(" codebase=\"" + tempMap.get("serverURL") + tempMap.get("contextPath") + "/jre.exe\">");
        printStr.append("<param name='code' value='com.fr.base.print.PrintApplet'>");
        printStr.append("<param name='archive' value='" + tempMap.get("serverURL") + tempMap.get("contextPath") + "/fr-applet-" + VERSION + ".jar'>");
        printStr.append("<param name='sessionid' value='" + sessionID + "'>");
        printStr.append("<param name='url' value='" + tempMap.get("serverURL") + request.getContextPath() + "/" +
                FRContext.getConfigManager().getServletMapping() + "?op=fr_applet_print&sessionID=" + sessionID + "'>");

        PrintWriter pw = WebUtils.createPrintWriter(response);
        pw.print(printStr);
        pw.flush();
        pw.close();
    }

    /**
     * Deal with the request of email.
     * @param request, The servlet request.
     * @param response, The servlet response.
     *
     * @throws Exception
     */
    private static void dealWithEmail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Exports the session's report to a temporary file and mails it, reporting progress as an
        // HTML page. The page header is written first, so every later branch only appends to the
        // body.
        String sessionIDStr = WebUtils.getHTTPRequestParameter(request, "sessionID");
        PrintWriter out = WebUtils.createPrintWriter(response);

        out.println("<html><head>");
        out.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
        out.println("<link rel='stylesheet' href='" + WebUtils.createServletURL(request) +
                "?op=resource&resource=/com/fr/web/core/reportPage.css"
                + "' type='text/css'>");
        out.println("<title>" + Inter.getLocText("Email") + "</title>");
        out.println("</head><body>");

        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionIDStr);
        if (sessionIDInfor == null) {
            // An unknown session returns after only the page header, leaving the writer unflushed
            // and unclosed.
            return;
        }
        String extName = "";
        //获得format
        String format = WebUtils.getHTTPRequestParameter(request, "format");

        // Only the file extension is chosen here; the matching exporter is chosen separately
        // below, and an unmatched format leaves extName empty.
        if (format.equalsIgnoreCase("PDF")) {
            extName = "pdf";
        } else if (format.equalsIgnoreCase("Excel")) {
            extName = "xls";
        } else if (format.equalsIgnoreCase("SVG")) {
            extName = "svg";
        } else if (format.equalsIgnoreCase("HTML")) {
            extName = "zip";
        } else if (format.equalsIgnoreCase("CSV")) {
            extName = "csv";
        } else if (format.equalsIgnoreCase("Text")) {
            extName = "txt";
        }

        // Each mail gets its own directory named after the current time, for example
        // "<cache>/_1000/report.pdf" at millisecond 1000.
        File emailReport = new File(FRContext.getCacheManager().getCacheDirectory(),
                "_" + System.currentTimeMillis() + File.separator + "report." + extName);
        // 文件已存在时在文件名后加上序号
        int index = 0;
        // If that file already exists, a fresh timestamp and a counter are tried instead:
        // "_1000/report_0.pdf" within the same millisecond, then "report_1.pdf", and so on until a
        // name is free.
        while (emailReport.exists()) {
            emailReport = new File(FRContext.getCacheManager().getCacheDirectory(),
                    "_" + System.currentTimeMillis() + File.separator + "report_" + index + "." + extName);
            index++;
        }

        // The parent directories are created first because the timestamp directory is new, and
        // FileOutputStream would otherwise fail.
        Utils.mkdirs(emailReport.getParentFile());
        FileOutputStream out2 = new FileOutputStream(emailReport);

        Exporter exporter = null;
        if (format.equalsIgnoreCase("PDF")) {
            exporter = new PDFExporter();
        } else if (format.equalsIgnoreCase("Excel")) {
            exporter = new ExcelExporter();
        } else if (format.equalsIgnoreCase("SVG")) {
            exporter = new SVGExporter();
        } else if (format.equalsIgnoreCase("CSV")) {
            exporter = new CSVExporter();
        } else if (format.equalsIgnoreCase("Text")) {
            exporter = new TextExporter();
        }
        try {
            if (exporter == null) {
                // A format with no exporter fails through the same error page as a failed export.
                throw new Exception("Cannot recognize the specifed export format:" + format);
            }
            exporter.export(out2, new ArrayPageIterator(sessionIDInfor.allPages()));
            out2.close();

            // The file and its directory are registered for removal only when the JVM exits, so
            // they remain in the cache directory after the mail is sent.
            emailReport.deleteOnExit();
            emailReport.getParentFile().deleteOnExit();
        } catch (Exception ex) {
            // On an export failure the file stream is closed and the stack trace is printed into
            // the page with Back and Close buttons; no mail is sent.
            out2.close();
            FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
            out.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
            out.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
            out.println("<pre>");
            ex.printStackTrace(out);
            out.println("</pre>");
            out.println("<br>");
            out.println("</body></html>");
            out.flush();
            out.close();
            return;
        }

        try {
            // Mail settings come from the session's EmailManager; without one, sending fails with
            // an explicit message on the page.
            EmailManager emailManager = sessionIDInfor.getEmailManager();
            if (emailManager == null) {
                throw new Exception("Email Config needed.");
            }

            // The SMTP host and credentials are set on MailHelper right before every send, so each
            // request uses its own session's configuration.
            MailHelper.setSMTPHost(emailManager.getMailHost(), emailManager.getUser(), emailManager.getPassword());
            // The recipients, sender, subject and message text come straight from request
            // parameters, and the exported file is attached.
            MailHelper.send(WebUtils.getHTTPRequestParameter(request, "to"),
                    WebUtils.getHTTPRequestParameter(request, "cc"),
                    WebUtils.getHTTPRequestParameter(request, "bcc"),
                    WebUtils.getHTTPRequestParameter(request, "from"),
                    WebUtils.getHTTPRequestParameter(request, "subject"),
                    WebUtils.getHTTPRequestParameter(request, "message"),
                    emailReport
                    );
            out.println("Send successfully...<br>");
        } catch (Exception ex) {
            FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
            out.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
            out.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
            out.println("<p>");
            out.println("<pre>");
            out.println("Send failed...");
            ex.printStackTrace(out);
            out.println("</pre>");
            out.println("</body></html>");
            out.flush();
            out.close();
            return;
        }

        // Footer for the success path only; both failure paths write their own footer and return
        // early.
        out.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
        out.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
        out.println("</body></html>");
        out.flush();
        out.close();
    }

    private static boolean flashPrintable = true;

    static {
        // Decode the license bytes once on class load; the result is discarded.
        byte[] licenseBytes = FRCoreContext.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            RSADecode.decode(licenseBytes, out);
        } catch (Exception ignore) {
        }
    }

    private static void dealWithWidget(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The session is resolved from the request itself; if none is found, nothing is written to
        // the response.
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(request);
        if (sessionIDInfor != null) {
            sessionIDInfor.widget(request, response);
        }
    }

    private static void dealWithTest(HttpServletResponse response) throws IOException {
    	PrintWriter out = WebUtils.createPrintWriter(response);
        // Fixed text that lets a client confirm the report server is reachable and responding.
        out.println("ReportServer installed successfully!");
        out.flush();
        out.close();
    }

    private static void dealWithUnresolvableOperation(HttpServletResponse response, String op) throws IOException {
    	PrintWriter out = WebUtils.createPrintWriter(response);
        // The op is escaped before it is echoed, so markup in the op text is shown as text instead
        // of being interpreted.
        out.println("Unresolvable Operation:" + StringUtils.escapeXML(op));
        out.flush();
        out.close();
    }

    
    /**
     * Renders face.html with a JSON array built from the face manager's top-level nodes and the
     * optional home page entries. Without a face manager the response is just an empty body;
     * template or node errors are logged and whatever was written so far is sent.
     */
    private static void dealWithFS(HttpServletRequest request, HttpServletResponse response) throws IOException {    	
    	PrintWriter out = WebUtils.createPrintWriter(response);
    	FaceManager faceManager = FRContext.getFaceManager() ;
    	if(faceManager != null){
	        try {    	
	            // The authentication taken from the request is passed to every node's
	            // toJSONConfig, so each node builds its JSON for the requesting user.
	            Authentication authentication = AuthenticationFactory.extractAuthentication(request);
	
	    		FaceNode root = faceManager.getRootFaceNode();
	    		
	    		Map templateMap = WebUtils.createTemplateMap(request);
	    		templateMap.put("charset", FRContext.getConfigManager().getServerCharset());
	    		
	    		JSONArray jsonarray = new JSONArray();    		
	    		if(root.getChildCount() > 0){
	    			for(int i = 0; i < root.getChildCount(); i++){
	    				FaceNode child = root.getChild(i);
	    				
	    				// Each top-level child receives "1" and its 1-based position, so the third
	    				// child gets 3; a null result leaves that node out of the array.
	    				JSONObject jsonobject = child.toJSONConfig(request, authentication, faceManager, "1", i + 1);
	    		        if (jsonobject != null) {                    	
	    		            jsonarray.put(jsonobject);
	    		        }	    				
	    			}
	    		}
	    		
	    		templateMap.put("trees", jsonarray.toString());	       		
	    		// home is filled only when showing the home page is enabled and a path is set;
	    		// homeTitle is filled whenever a title exists.
	    		if(faceManager.isShowHomePage()  && faceManager.getHomeURLPath() != null){    			
	    			templateMap.put("home", faceManager.getHomeURLPath());
	    		} 
	    		if(faceManager.getHomeTitle() != null){    			
	    			templateMap.put("homeTitle", faceManager.getHomeTitle());
	    		}
	               		
	            ReportUtils.dealWithTemplate("com/fr/web/face/face.html", out, templateMap);
	            		
	        } catch (Exception ex) {
	            FRContext.getLogger().log(Level.WARNING, "Error happens when deal with op=face", ex);
	        }
           
        } 
        out.flush();
        out.close();
    }
    
    private static void dealWithTreeView(HttpServletRequest request, HttpServletResponse response) throws IOException {    	
    	PrintWriter out = WebUtils.createPrintWriter(response);    
    	
		Map templateMap = WebUtils.createTemplateMap(request);
		templateMap.put("charset", FRContext.getConfigManager().getServerCharset());
		// The reportlets JSON is wrapped in brackets, so the template always receives a JSON array
		// literal.
		templateMap.put("reportlets", "[" + UtilsDealWith.writeReportletsJSON("reportlets") + "]");
		
        ReportUtils.dealWithTemplate("/com/fr/web/core/tree.html", out, templateMap);
	        
        out.flush();
        out.close();
    }

    /**
     * Renders testTree.html with the request's template map and nothing added to it.
     */
    private static void dealWithTestTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	PrintWriter out = WebUtils.createPrintWriter(response);
		Map templateMap = WebUtils.createTemplateMap(request);
        ReportUtils.dealWithTemplate("/com/fr/web/core/testTree.html", out, templateMap);
        out.flush();
        out.close();
    }

    /**
     * Streams a file from the current environment named by "resource". The content type is set
     * before the path check, so a rejected path still gets a typed but empty response.
     */
    private static void dealWithEnvResource(HttpServletRequest request,
    		HttpServletResponse response) throws Exception {
    	String path = WebUtils.getHTTPRequestParameter(request, "resource");
    	setResourceContentType(path, response);
    	// A path that contains a ".." segment is refused before any file is opened.
    	if (!isRelativeToEnv(path)) {
    		return;
    	}

    	InputStream in = null;
    	try {
    		in = FRContext.getCurrentEnv().fileInputStream(path);

    		ServletOutputStream out = response.getOutputStream();
    		Utils.copyBinaryTo(in, out);

    		out.close();
    	} catch(Exception e) {
    		FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
    	} finally {
    		// The input stream is closed in finally, so a failed copy does not leave the
    		// environment file open.
    		if (in != null) {
    			in.close();
    		}
    	}
    }

    /**
     * Returns false for null or for any segment equal to ".." after trimming, with both '/' and
     * '\' treated as separators. For example "a/../b" and "a/ .. /b" are rejected, while "a/..b"
     * is accepted because its segment is "..b".
     */
    private static boolean isRelativeToEnv(String path) {
        if (path == null) {
            return false;
        }
        String[] parts = path.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++) {
            if ("..".equals(parts[i].trim())) {
                return false;
            }
        }
        return true;
    }

    private static String setResourceContentType(String path, HttpServletResponse response){
        // Extensions are matched case-insensitively on the lowercased path, so "LOGO.PNG" is
        // served as image/png.
        String tmpPath = path.toLowerCase();

        // Returns the category that dealWithResource branches on: "image" for png, gif and jpg;
        // "text" for js, css, xml and any unmatched extension; "other" for swf, jnlp, xls and exe.
        if (tmpPath.endsWith(".png")) {
            response.setContentType("image/png");
            return "image";
        } else if (tmpPath.endsWith(".gif")) {
            response.setContentType("image/gif");
            return "image";
        } else if (tmpPath.endsWith(".jpg")) {
            response.setContentType("image/jpeg");
            return "image";
        } else if (tmpPath.endsWith(".js")) {
            response.setContentType("application/x-javascript");
            return "text";
        } else if (tmpPath.endsWith(".css")) {
            response.setContentType("text/css");
            return "text";
        } else if (tmpPath.endsWith(".xml")) {
            response.setContentType("text/xml");
            return "text";
        } else if (tmpPath.endsWith(".swf")) {
            response.setContentType("application/x-shockwave-flash");
        } else if (tmpPath.endsWith(".jnlp")) {
            response.setContentType("application/x-java-jnlp-file");
        } else if (tmpPath.endsWith(".xls")) {
            response.setContentType("application/vnd.ms-excel");
        } else if (tmpPath.endsWith(".exe")) {
            response.setContentType("application/x-msdownload");
            //下载文件名也顺便编一个下.
            response.setHeader("extension", "exe");
            response.setHeader("Content-disposition", "attachment; filename=" + "AcrobatReader" + ".exe");
        } else {
            response.setContentType("text/html");
            return "text";
        }

        return "other"; 
    }

    private static boolean checkOperation(HttpServletRequest request){
        boolean b = true;
        return b;
    }
    
    private static void returnCurrentJSessionID(HttpServletRequest request, 
    		HttpServletResponse response) throws Exception{    	
    	// getSession(false) never creates a session, so this only reports a session the client
    	// already has.
    	HttpSession httpsession = request.getSession(false);    	
    	
    	PrintWriter out = WebUtils.createPrintWriter(response);
    	
    	out.write(httpsession != null ? httpsession.getId() : null);
    	out.flush();
    	out.close();
    }
   
    /**
     * Shows connection-pool status by rendering the built-in poolInfo.cpt template through the
     * normal reportlet path. The pool manager's info and its connection logs are passed to it as
     * FArray parameters.
     */
    private static void dealWithPool(HttpServletRequest request, 
    		HttpServletResponse response)throws Exception{
    	HashMap hashMap = new HashMap();
    	hashMap.put("poolNumber",new FArray (ConnectionPoolManager.getConnectionPoolManager().getPoolManagerInfo()));
    	hashMap.put("runningConnection",new FArray (ConnectionPoolManager.getConnectionPoolManager().getLogs()));
    	ReportletDealWith.dealWithReportlet(request, response, new SessionIDInfor.EmbeddedTpl(
    			"/com/fr/web/console/poolInfo.cpt",
    			new ShowWorkBookPolicy.Execute(),
    			hashMap
			));
    }
    
    /**
     * Builds a status page rendered from appServer.cpt with registration, build and memory
     * details. The license bytes are decoded into a JSON object, and the registration fields are
     * added only when all checks pass; otherwise they are left out.
     */
    private static void checkAppServerConfig(HttpServletRequest request, 
    		HttpServletResponse response)throws Exception{
    	HashMap hashMap = new HashMap();
    	
    	byte[] licenseBytes = FRCoreContext.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            RSADecode.decode(licenseBytes, out);
        } catch (Exception ignore) {

        }            
        // Decode or JSON errors are ignored, so a missing or unreadable license just leaves the
        // registration fields out and the page is still rendered.
        try {
            JSONObject object = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            // The checks run in order: a matching MAC address, then a version equal to
            // Consts.getVersion(), then the presence of a deadline. The first failed check skips
            // registration.
            if (!object.has("macaddress") || !BaseCoreUtils.matchMacAddress(object.getString("macaddress"))) {
            } else if (!object.has("version") || !ComparatorUtils.equals(Consts.getVersion(), object.getString("version"))) {
            } else if (!object.has("deadline")) {
            } else {
            	hashMap.put("Registered","true");
            	hashMap.put("Edition",object.get("edition"));
                hashMap.put("MACAddress",object.get("macaddress"));
                // The deadline is read as milliseconds since the epoch and turned into a Date for
                // display.
                Date t = new Date(object.getLong("deadline"));
                hashMap.put("OverdueDate",t);
                hashMap.put("FormalRegistered","true");
            }
        } catch (Exception ignore) {

        }
    	hashMap.put("JARVersion",Consts.APP_NAME + Consts.getVersion());
    	// The build time shown is simply the contents of the build.txt resource.
    	hashMap.put("JARCreateTime",BaseUtils.readResourceAsString("build.txt"));
    	
    	Runtime rt = Runtime.getRuntime();
    	// Memory is shown in whole megabytes by integer division, so 268435456 bytes becomes
    	// "256M" and anything under 1048576 bytes becomes "0M".
    	hashMap.put("FreeMemory",rt.freeMemory() / 1024 / 1024 + "M");
    	hashMap.put("TotalMemory",rt.totalMemory() / 1024 / 1024 + "M");
    	hashMap.put("MaxMemory",rt.maxMemory() / 1024 / 1024 + "M");
    	
    	// Every MAC address of the host is listed so it can be compared with the address held in
    	// the license.
    	hashMap.put("ALLMACAddress",new FArray(BaseCoreUtils.getMacAddresses()));
    	//输出到appServer.cpt
    	ReportletDealWith.dealWithReportlet(request, response, new SessionIDInfor.EmbeddedTpl(
    			"/com/fr/web/console/appServer.cpt",
    			new ShowWorkBookPolicy.Execute(),
    			hashMap
    			));
    }
}
