/*
 * Servlet at /rfws/schServlet that answers any HTTP method, because it overrides service, by
 * passing the ics parameter to SchEventUtil.getICSCalendarRespStr and writing the returned string
 * as a text/calendar body.
 */
package com.zaldator.web.servlet;

import com.zaldator.core.share.util.SchEventUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "SchServlet", urlPatterns = {"/rfws/schServlet"})
public class SchServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    public SchServlet() {
    }

    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// Null when the request has no ics parameter; it is passed on unchanged.
    	String ics = request.getParameter("ics");
		String calendarStr = SchEventUtil.getICSCalendarRespStr(ics);
		// Content type is set before getWriter is called, as the servlet API requires for its
		// charset to take effect.
		response.setContentType("text/calendar");
		response.setHeader("X-Content-Type-Options", "nosniff");
		PrintWriter out = response.getWriter();
		out.write(calendarStr);
    }
}
