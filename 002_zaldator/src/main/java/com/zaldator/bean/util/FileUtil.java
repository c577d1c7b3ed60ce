package com.zaldator.bean.util;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.general.FileLocal;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

/**
 * common utilty with file upload/download usage
 */
public class FileUtil {

  /**
   * Convert number of bytes to approtiate unit string
   *
   * @param length number of bytes of a file
   * @return String of converted file size
   */
  public static String getFileSizeStr(long length) {

    // 1024 is the step between units, so 1536 bytes give "1.5KB" and 3145728 bytes give "3.0MB".
    // Sizes below 1 KB are still shown in KB, for example 512 bytes give "0.5KB", and the largest
    // unit is GB.
    double value = 0;
    double unitStep = 1024;
    value = length / unitStep;

    if (value >= unitStep) {
      value = value / unitStep;
      if (value >= unitStep) {
        value = value / unitStep;
        return MathLib.round(value, 2) + "GB";
      } else {
        return MathLib.round(value, 2) + "MB";
      }
    } else {
      return MathLib.round(value, 2) + "KB";
    }
  }

  /**
   * Rectify a filename to readable format
   *
   * @param fileName input filename
   * @return output readable filename
   */
  public static String getFileName(String fileName) {
    try {
      // Reads the characters as ISO-8859-1 bytes and decodes those bytes again as UTF-8. This
      // turns a UTF-8 name that was decoded as Latin-1 back into readable text.
      return new String(fileName.getBytes("ISO-8859-1"), "UTF-8");

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Reached only when an encoding is not supported; the caller then gets an empty name.
    return "";
  }

  /**
   * Call server-side restful webservice to upload a file as binary
   *
   * @param file file to upload
   * @return response of the upload webservice
   */
  public static HttpResponse saveFile(File file) {

    WsParameter wp = WsLib.createWsParam("file/uploadFile", WsType.post);
    FileEntity entity = new FileEntity(file, ContentType.APPLICATION_FORM_URLENCODED);
    entity.setContentEncoding("UTF-8");
    wp.setEntity(entity);
    wp.addQueryParam("fileName", file.getName());

    return WsLib.callWs(wp);
  }

  /**
   * Create and return a ExternalContext suitable for file data stream
   *
   * @param fileName filename of the data stream
   * @return the current ExternalContext prepared for a file download
   */
  public static ExternalContext getFileExContext(final String fileName) {

    final ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();

    String fileName_ = fileName;
    try {

      fileName_ = FileLib.encodeFileName(fileName_);

      // Clears anything already buffered, so the file bytes are the only content of the response.
      ec.responseReset();
      ec.setResponseContentType("application/octet-stream;charset=UTF-8");
      // The name is given twice: once as plain filename and once as the RFC 5987 filename* form
      // for browsers that read it.
      ec.setResponseHeader("Content-Disposition", "attachment;filename=\"" + fileName_ + "\"; filename*=utf-8''" + fileName_);
      ec.setRequestCharacterEncoding("UTF-8");
      ec.setResponseHeader("Cache-Control", "public");
      ec.setResponseHeader("Pragma", "public");

      // When the request sends a downloadKey, the "fileDownload" cookie echoes it back so the page
      // can tell that the download has started.
      final String downloadKey = FacesUtil.getRequestParamMap().get("downloadKey");

      if (StringLib.isNotEmpty(downloadKey)) {
        ec.addResponseCookie("fileDownload", downloadKey, null);
      }

    } catch (Exception ex) {

      CawLog.logException(ex);

    }

    // The context is returned even when setting it up failed; the failure is only logged.
    return ec;

  }

  public static void fileToRespStream(final String filePath, final String fileName) {

    final File file = FileLib.createJavaFile(filePath);

    try (FileInputStream input = new FileInputStream(file)) {

      fileStreamToRespStream(input, fileName);

    } catch (Exception ex) {

      CawLog.logException(ex);
    }

  }

  public static void fileStreamToRespStream(final InputStream input, final String fileName) {

    final ExternalContext context = getFileExContext(fileName);
    context.setResponseStatus(HttpServletResponse.SC_OK);
    streamToRespStream(context, input);

  }

  /**
   * Write the content of a file to the ResponseStrean of the ExternalContext
   *
   * @param context external context to be used as output route
   * @param file    input file
   */
  public static void fileToRespStream(final ExternalContext context, final File file) {

    try (FileInputStream input = new FileInputStream(file)) {

      streamToRespStream(context, input);

    } catch (Exception ex) {

      CawLog.logException(ex);
    }

  }

  /**
   * write the content of a input stream to the ResponseStrean of the ExternalContext
   *
   * @param context external context to be used as output route
   * @param input,  input stream
   */
  public static void streamToRespStream(final ExternalContext context, final InputStream input) {

    // try-with-resources closes the response stream. The input stream is left open, and its caller
    // has to close it.
    try (OutputStream output = context.getResponseOutputStream()) {

      // Copies in blocks of 2048 bytes until read() gives -1 at the end of the stream.
      byte[] buff = new byte[2048];
      int length = -1;

      while ((length = input.read(buff)) != -1) {
        output.write(buff, 0, length);
      }

      output.flush();

    } catch (Exception ex) {

      CawLog.logException(ex);

    } finally {

      // The buffer flush is best effort, and its errors are ignored on purpose so that
      // responseComplete below always runs.
      try {

        context.responseFlushBuffer();

      } catch (Exception ex) {
      }

      // Marks the JSF response as finished so that no page is rendered after the file bytes.
      FacesContext.getCurrentInstance().responseComplete();
    }

  }

  /**
   * write the content of a BufferedImage to the ResponseStrean of the ExternalContext as image stream
   *
   * @param context external context to be used as output route
   * @param img,    BufferedImage to be used as data source
   */
  public static void bufferedImgToRespStream(final ExternalContext context, final BufferedImage img) {

    try (OutputStream output = context.getResponseOutputStream()) {

      // Always writes JPEG, whatever file name the caller gives.
      ImageIO.write(img, "jpg", output);
      output.flush();

    } catch (Exception ex) {

      CawLog.logException(ex);
    } finally {

      try {

        context.responseFlushBuffer();

      } catch (Exception ex) {
      }


      FacesContext.getCurrentInstance().responseComplete();
    }


  }

  /**
   * open the download url of a file data in a new browser window
   *
   * @param fileDataId file data to be downloaded
   * @param fileName   file name of the file data
   */
  public static void downloadFile(final long fileDataId, final String fileName) {

    // The token is built from the id, so the download URL carries both the id and its matching
    // token.
    final String fileUrl = "getFile.faces?id=" + fileDataId + "&token=" + FileLib.encodeToken(ConvertLib.toString(fileDataId)) + "&fileName=" + FileLib.encodeFileName(fileName);
    // Only opens a window when the top frame offers myView; otherwise nothing happens.
    FacesAssistant.getCurrentInstance().execute("if (top.myView){window.open(top.myView.getAppUrl(\"" + fileUrl + "\"))}");

  }


  public static boolean downloadImg(BufferedImage img, String fileName) {
    ExternalContext externalContext =
        FacesContext.getCurrentInstance().getExternalContext();
    try {

      externalContext.setResponseContentType("application/octet-stream;charset=UTF-8");// 设置直接下载的类型
      fileName = FileLib.encodeFileName(fileName);
      externalContext.setResponseHeader("Content-Disposition",
          "attachment; filename=\"" + fileName + "\"; filename*=utf-8''" + fileName);// 设置文件名
      externalContext.setRequestCharacterEncoding("UTF-8");// 设置编码
      externalContext.setResponseStatus(HttpServletResponse.SC_OK);// OK

      // 以文件流形似写出

      bufferedImgToRespStream(externalContext, img);

    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

    return true;

  }

  public static boolean download(final InputStream is, String fileName) {

    final ExternalContext externalContext =
        FacesContext.getCurrentInstance().getExternalContext();
    try {
      externalContext.setResponseContentType("application/octet-stream;charset=UTF-8");// 设置直接下载的类型
      fileName = FileLib.encodeFileName(fileName);
      externalContext.setResponseHeader("Content-Disposition",
          "attachment; filename=\"" + fileName + "\"; filename*=utf-8''" + fileName);// 设置文件名
      externalContext.setRequestCharacterEncoding("UTF-8");// 设置编码
      externalContext.setResponseStatus(HttpServletResponse.SC_OK);// OK
      streamToRespStream(externalContext, is);
      // Closes the stream after a successful copy; when an IOException is thrown first, the stream
      // is left open.
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public static boolean download(final InputStream is, String fileName, final String cookieName, final String cookieValue) {

    final ExternalContext externalContext =
        FacesContext.getCurrentInstance().getExternalContext();
    try {
      externalContext.setResponseContentType("application/octet-stream;charset=UTF-8");// 设置直接下载的类型
      fileName = FileLib.encodeFileName(fileName);
      externalContext.setResponseHeader("Content-Disposition",
          "attachment; filename=\"" + fileName + "\"; filename*=utf-8''" + fileName);// 设置文件名
      // Sets the caller's cookie before the body is written, because headers and cookies cannot be
      // added after output starts.
      externalContext.addResponseCookie(cookieName, cookieValue, null);
      externalContext.setRequestCharacterEncoding("UTF-8");// 设置编码
      externalContext.setResponseStatus(HttpServletResponse.SC_OK);// OK
      streamToRespStream(externalContext, is);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  @Deprecated
  public static HttpResponse getFile(final long fileId) {

    final WsParameter wp = WsLib.createWsParam("file/getFile", WsType.get);
    wp.addPathParam(String.valueOf(fileId));
    return WsLib.callWs(wp);

  }

  private static FileLocal fileEJB = null;

  public static String getFilePath(final long fileId) {

    // The EJB lookup is cached in a static field and repeated on each call until it succeeds.
    if (fileEJB == null) {

      try {
        fileEJB = JNDILocator.getInstance().lookupEJB("FileEJB", FileLocal.class);
      } catch (Exception ex) {
        CawLog.logException(ex);
      }
    }

    // Gives an empty path when the EJB could not be found.
    if (fileEJB == null) {
      CawLog.error("this is error");
      return "";
    }

    final String path = fileEJB.getFilePath(fileId);

    return path;

  }

}
