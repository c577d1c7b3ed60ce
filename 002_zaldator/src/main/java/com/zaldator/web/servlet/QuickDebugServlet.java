/*
 * Returns the text cached under sysObject and test.quickDebug.message, passed through
 * StringLib.applyHTML and encoded as UTF-8, or an empty body when nothing is cached.
 */
package com.zaldator.web.servlet;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "QuickDebug", urlPatterns = "/QuickDebug")
public class QuickDebugServlet extends HttpServlet {

	private static final long serialVersionUID = 1657339278409306022L;

	/**
	 * The cached value is cast directly, so it must be a StringBuffer. Try-with-resources closes
	 * the stream on every path, and IOExceptions are logged instead of propagated.
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		try {
			StringBuffer sb;
			try (OutputStream out = response.getOutputStream()) {
				sb = (StringBuffer) CawCache.getObject("sysObject", "test.quickDebug.message");
				response.setCharacterEncoding("UTF-8");
				if (sb != null) {
					out.write(StringLib.applyHTML(sb.toString()).getBytes("UTF-8"));
				}
				out.flush();
			}
		} catch (IOException e) {
			CawLog.logException(e);
		}
	}
}
