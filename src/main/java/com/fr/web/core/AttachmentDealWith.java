/*
 * Stores uploaded attachments under the cache directory and serves them back by id. Each upload
 * gets a random UUID and its bytes go to attach/id/name. The id-to-file pair lives only in this
 * static synchronized map, so the ids don't survive a restart.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentDealWith {
	private static final Map attachments = Collections.synchronizedMap(new HashMap());

	public static void dealWithRequest(String op, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (op.equals("attach_upload")) {
			String id = UUID.randomUUID().toString();
			// getName keeps only the last path part of the given file name.
			String name = new File(WebUtils.getHTTPRequestParameter(request, "filename")).getName();
			File file = new File(FRContext.getCacheManager().getCacheDirectory(), "attach" + File.separator + id + File.separator + name);
			Utils.writeFile(request.getInputStream(), file);
			attachments.put(id, file);
			WebUtils.writeText(response, id);
		} else if (op.equals("attach_download")) {
			File file = (File) attachments.get(WebUtils.getHTTPRequestParameter(request, "id"));
			// An unknown id gets the error page instead of a file.
			if (file == null) {
				ErrorHandlerHelper.getErrorHandler().error(request, response, "No such attachment.");
				return;
			}
			response.setContentType("application/octet-stream");
			// The name's UTF-8 bytes are passed as ISO8859-1 chars, so the header carries those
			// bytes unchanged.
			response.setHeader("Content-disposition", "attachment; filename=" + new String(file.getName().getBytes("UTF-8"), "ISO8859-1"));
			WebUtils.writeStream(response, new FileInputStream(file));
		}
	}
}
