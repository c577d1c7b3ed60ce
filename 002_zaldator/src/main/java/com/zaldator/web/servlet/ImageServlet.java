/*
 * Relays image uploads and downloads between the browser and the backend image web service. doPost
 * saves the multipart part named image to a local file, sends it to image/uploadImage and returns
 * the code the service answers with. doGet fetches image/getImage for a code and streams the bytes
 * back with the service's Content-Disposition header, using WsFactory to build, send and check
 * each backend request.
 */
package com.zaldator.web.servlet;

import com.zaldator.CawClassLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.faces.FacesException;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

@WebServlet(name = "ImageServlet", urlPatterns = "/imageServlet")
@MultipartConfig
public class ImageServlet extends HttpServlet {

    private static final long serialVersionUID = 1657339278409306022L;

    /**
     * Writes nothing when the request has no image part. IOException and ServletException are
     * rethrown wrapped in FacesException.
     */
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            Part part = req.getPart("image");
            if (part != null) {
                String fileName = part.getSubmittedFileName();
                try {
                    // Re-reads the name's ISO-8859-1 bytes as UTF-8, which recovers a UTF-8 name
                    // that the container decoded as Latin-1.
                    fileName = new String(fileName.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // keep only the base name so the client cannot choose the target directory
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);

                File file = FileLib.createJavaFile(fileName);
                InputStream inputStream = part.getInputStream();
                // Copies in 2048-byte chunks until read returns -1. Try-with-resources closes the
                // file, so it is complete before being sent.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[2048];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }

                // The caller's userKey header goes to the backend unchanged, and imgName carries
                // the stripped file name.
                String userKey = req.getHeader("userKey");
                RestfulWs ws = WsFactory.createWS("image/uploadImage", WsType.post);
                ws.addHeaderParam("userKey", userKey);

                FileEntity entity = new FileEntity(file, ContentType.APPLICATION_FORM_URLENCODED);
                entity.setContentEncoding("UTF-8");

                ws.addQueryParam("imgName", file.getName());
                ws.setEntity(entity);

                HttpResponse response = ws.sendRequest();
                // On success the backend body is the image code and is written as the whole reply.
                // A response that is not OK gets status 500 with no body. The local copy is
                // deleted after either outcome.
                if (WsFactory.isResponseOK(response)) {
                    String imgCode = WsFactory.resolveResponse(response);
                    resp.setStatus(HttpServletResponse.SC_OK);
                    CawClassLib.write_w(resp.getWriter(), imgCode);
                    resp.getWriter().flush();
                    resp.getWriter().close();
                } else {
                    resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
                file.delete();
            }
        } catch (IOException ioe) {
            throw new FacesException(ioe);
        } catch (ServletException se) {
            throw new FacesException(se);
        }
    }

    /**
     * A missing parameter reaches the backend request as the null that getParameter returns. On
     * success the whole image is read into memory by IOUtils.toByteArray before being written;
     * otherwise the status is 404.
     */
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String thumbnail = req.getParameter("thumbnail");
        String code = req.getParameter("code");
        RestfulWs ws = WsFactory.createWS("image/getImage", WsType.get);
        ws.addPathParam(code);
        ws.addQueryParam("thumbnail", thumbnail);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            resp.setStatus(HttpServletResponse.SC_OK);
            resp.addHeader("Content-Disposition", WsLib.resolveResponseHeader(response, "Content-Disposition"));
            OutputStream out = resp.getOutputStream();
            out.write(IOUtils.toByteArray(response.getEntity().getContent()));
            out.close();
        } else {
            resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
