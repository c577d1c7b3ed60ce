package com.zaldator.web.component.captcha;

import com.zaldator.core.share.lib.DateLib;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "CaptchaServlet", urlPatterns = {"/CaptchaServlet"})
public class CaptchaServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    // Fixed dates for the cache headers.
    final Date lastModified = DateLib.parseDate("2011-11-11");
    final Date expiresDate = DateLib.parseDate("2111-11-11");
    public void service(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

        // A missing or invalid "ind" becomes -1 and serves the refresh image.
        String imageIdStr = req.getParameter("ind");
        int imageId = -1;
        try {
            imageId = Integer.parseInt(imageIdStr);
        } catch (Exception e) {
            //do nothing
        }
        byte[] bt = null;
        if (imageId < 0) {
            bt = CaptchaHandler.getRefImage();
        } else {
            CaptchaAns ans = (CaptchaAns) req.getSession().getAttribute(CaptchaHandler.CAPTCHA_KEY);
            if (ans == null) {
                return;
            }
            List<Integer> choices = ans.getChoices();
            // Only checks the upper bound. Negative values have already gone to the refresh
            // branch.
            if (imageId >= choices.size()) {
                return;
            }
            int ind = choices.get(imageId);
            bt = CaptchaHandler.getImage(ind);
        }
        if (bt == null) {
            return;
        }
        String fileType = ".jpg";
        resp.setContentLength(bt.length);
        resp.setContentType(fileType);
        resp.setDateHeader("Last-Modified", lastModified.getTime());

        resp.setDateHeader("Expires", expiresDate.getTime());

        OutputStream out = resp.getOutputStream();
        out.write(bt);
        out.close();
    }
}
