/*
 * Turns uploaded files into local files and then into FileCell arrays, converts FileCell data to
 * and from JSON array strings, and streams files to the JSF response as attachments. Uploads go
 * through uploadToFiles and then fileToCells, which uploadToFileCells chains. The three download
 * overloads all end in the InputStream variant, which writes the headers and copies the bytes.
 * Empty input usually yields null, or an empty string from valueToJson. Many IO and encoding
 * failures are printed rather than thrown, and the caller then sees null, false or an empty
 * string.
 */
package com.zaldator.ui.component.form.fileupload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;

/**
 * <b>Library for operation relate to {@code FileUpload}.</b>
 */
@Deprecated
public class FileUploadUtil {

  /**
   * <p>
   * Get File List from {@code List<UploadedFile>}.
   * </p>
   * 
   * @param uploadFiles {@code List<UploadedFile>}
   * @return {@code List<File>}
   */
  public static List<File> uploadToFiles(List<UploadedFile> uploadFiles) {
    // A null or empty list returns null, not an empty list, so callers must check for null.
    if (ListLib.isEmpty(uploadFiles)) {
      return null;
    }

    List<File> files = ListLib.newList();

    try {
      for (UploadedFile uploadFile : uploadFiles) {
        // Only the last path segment of the client-supplied name is used, so directory parts sent
        // by a browser do not reach the local file name.
        File file = FileLib.createJavaFile(baseName(uploadFile.getFileName()));
        InputStream is = uploadFile.getInputstream();

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
          // Copies the upload in 2048-byte chunks until read returns -1 at end of stream.
          byte[] buffer = new byte[2048];
          int length;
          while ((length = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
          }
          outputStream.flush();
        }

        files.add(file);
      }
      return files;
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  private static String baseName(String fileName) {
    if (fileName == null) {
      return null;
    }
    // Both separators are checked, so Unix and Windows paths are handled. For example,
    // "C:\docs\a.png" gives index 7 and yields "a.png", and a name with no separator gets -1 and
    // is returned unchanged.
    int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    return index >= 0 ? fileName.substring(index + 1) : fileName;
  }

  /**
   * <p>
   * Get {@code FileCell[]} from {@code List<UploadedFile>}.
   * </p>
   * 
   * @param uploadFiles {@code List<UploadedFile>}
   * @return {@code FileCell[]}
   */
  public static FileCell[] uploadToFileCells(List<UploadedFile> uploadFiles) {
    // Null from uploadToFiles, whether from empty input or an IO failure, passes into fileToCells,
    // which then also returns null.
    return fileToCells(uploadToFiles(uploadFiles));
  }

  /**
   * <p>
   * Get {@code FileCell[]} from {@code List<File>}.
   * </p>
   * 
   * @param files {@code List<File>}
   * @return {@code FileCell[]}
   */
  public static FileCell[] fileToCells(List<File> files) {
    if (ListLib.isEmpty(files)) {
      return null;
    }

    FileCell[] cells = new FileCell[files.size()];

    for (int i = 0; i < files.size(); i++) {
      cells[i] = new FileCell(files.get(i));
    }

    return cells;
  }

  /**
   * <p>
   * Get the absolute path of the file.
   * </p>
   * 
   * @param file {@code File}
   * @return {@code String}
   */
  public static String getFilePath(File file) {
    return file.getAbsolutePath();
  }

  /**
   * Reads the string's ISO-8859-1 bytes back as UTF-8, so a name whose UTF-8 bytes were decoded
   * one byte per char becomes readable again. A null argument throws NullPointerException from
   * getBytes.
   */
  public static String getFileName(String fileName) {
    try {
      return new String(fileName.getBytes("ISO-8859-1"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return "";
  }

  public static HttpResponse getFile(long fileId) {
    // Asks the "file/getFile" web service for the file, with the id as a path parameter, and
    // returns the raw HTTP response for the caller to check.
    RestfulWs ws = WsFactory.createWS("file/getFile", WsType.get);
    ws.addPathParam(fileId);
    return ws.sendRequest();
  }

  public static boolean download(FacesContext context, long filedataId, String fileName) {
    HttpResponse resp = getFile(filedataId);

    // Streams the response body only on a successful response; any other status, or a failure
    // reading the entity, returns false.
    if (WsFactory.isResponseOK(resp)) {
      try {
        return download(context, resp.getEntity().getContent(), fileName);
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static boolean download(FacesContext context, File file) {
    try {
      return download(context, new FileInputStream(file), file.getName());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean download(FacesContext context, InputStream is, String fileName) {
    ExternalContext externalContext = context.getExternalContext();

    try {
      externalContext.setResponseContentType("application/octet-stream;charset=UTF-8");
      // Escapes double quotes in the name so it cannot end the quoted filename parameter early;
      // for example, a"b.txt becomes filename="a\"b.txt".
      externalContext.setResponseHeader("Content-Disposition",
          "attachment; filename=\"" + fileName.replace("\"", "\\\"") + "\"");
      externalContext.setRequestCharacterEncoding("UTF-8");
      externalContext.setResponseStatus(HttpServletResponse.SC_OK);

      FileUtil.streamToRespStream(externalContext, is);

      // The stream is closed only after a successful copy; the IOException path returns false
      // without closing it.
      is.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * <p>
   * Get {@code List<FileCell>} from json string.
   * </p>
   * 
   * @param jsonStr {@code String} JSONArray string
   * @return {@code List<FileCell>}
   */
  public static List<FileCell> strToCells(String jsonStr) {
    if (StringLib.isEmpty(jsonStr)) {
      return null;
    }

    JSONArray array = JSON.parseArray(jsonStr);

    if (array != null) {
      List<FileCell> cells = ListLib.newList();
      for (int i = 0; i < array.size(); i++) {
        JSONObject cellJson = array.getJSONObject(i);
        FileCell cell = new FileCell();

        cell.setId(cellJson.getLongValue("id"));
        cell.setKey(cellJson.getString("key"));
        // The name goes through getFileName, so it gets the same ISO-8859-1 to UTF-8
        // reinterpretation as other names.
        cell.setName(FileUploadUtil.getFileName(cellJson.getString("name")));
        cell.setPath(cellJson.getString("path"));
        cell.setSize(cellJson.getLongValue("size"));

        // The flags are set only when their keys are present, so an absent key leaves FileCell's
        // own default instead of forcing false.
        if (cellJson.containsKey("showDownload")) {
          cell.setShowDownload(cellJson.getBooleanValue("showDownload"));
        }

        if (cellJson.containsKey("showRemove")) {
          cell.setShowRemove(cellJson.getBooleanValue("showRemove"));
        }

        cells.add(cell);
      }
      return cells;
    }

    return null;
  }

  /**
   * <p>
   * Generate json string from {FileCell} or {FileCell[]} or {List<FileCell>}.
   * </p>
   * 
   * @param value {@code Object} {FileCell} or {FileCell[]} or {List<FileCell>}
   * @return {@code String} JSONArray String
   */
  public static String valueToJson(Object value) {
    if (value == null) {
      return "";
    }

    FileCell[] cells = null;

    if (value instanceof FileCell) {
      cells = new FileCell[1];
      cells[0] = (FileCell) value;
    } else if (value.getClass().isArray()) {
      cells = (FileCell[]) value;
    } else if (value instanceof Collection<?>) {
      // Elements of the collection must all be FileCell, otherwise toArray raises an
      // ArrayStoreException; types other than the three handled fall through and return "".
      cells = ((Collection<?>) value).toArray(new FileCell[0]);
    }

    if (cells != null) {
      JSONArray array = new JSONArray();
      for (FileCell cell: cells) {
        array.add(cell.toJSON());
      }
      return array.toJSONString();
    }
    return "";
  }

  /**
   * <p>
   * Set a callback data which will be appended onto the rendered response on a successful file
   * upload when using ajax file upload.
   * </p>
   * 
   * @param fileCells {@code FileCell[]}
   */
  public static void success(FileCell[] fileCells) {
    if (fileCells == null || fileCells.length == 0) {
      return;
    }

    JSONArray array = new JSONArray();
    for (FileCell cell: fileCells) {
      array.add(cell.toJSON());
    }

    // Sends the cells as a JSON array string under the callback parameter name "uploadFiles", for
    // the client side of an Ajax upload to read after success.
    FacesUtil.getAssistant().addCallbackParam("uploadFiles", array.toString());
  }
}
