/*
 * Renders a file-upload control and handles its requests, which come in three kinds: multipart
 * uploads, file actions named by request parameters, and page rendering. On decode, a multipart
 * request copies each "file_data" part into an "upload" folder under CawLib.getPath_Jboss() and
 * gives the file to the component's FileInputHelper, which returns a key for it. Those keys either
 * become the component's submitted value or go out in a FileUploadEvent, depending on isInput().
 * Removal, clearing and download are chosen by the "fileAction" parameter, and keys travel as
 * strings through the helper's convertToString and convertToObject. On render it writes the
 * caption, buttons and drop-zone markup, plus a JSON option block that holds the current files as
 * key and name pairs, cached per request in transient state.
 */
package com.zaldator.ui.component.file;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.config.ArrayIterator;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * <code>FileInput</code> component renderer
 */
@FacesRenderer(
        componentFamily="com.macfaces.component",
        rendererType="com.zaldator.faces.fileInput")
public class FileInputRenderer extends CawFormInputRenderer {
  
  /**
   * Exactly one path runs per request: a multipart body is always treated as an upload, and only a
   * non-multipart request that carries this component's client id as a parameter reads
   * "fileAction". IO and servlet errors are printed and then ignored, so decoding carries on.
   */
  @Override
  public void decode(FacesContext ctx, UIComponent comp) {
    rendererParamsNotNull(ctx, comp);
    FileInput fileInput = (FileInput) comp;
    Map<String, String> paramMap = ctx.getExternalContext().getRequestParameterMap();

    ExternalContext exCtx = ctx.getExternalContext();
    String contentType = exCtx.getRequestContentType();
    // A substring test, so a content type such as "multipart/form-data; boundary=..." still
    // matches.
    if (contentType != null && contentType.indexOf("multipart/form-data") >= 0) { // handle upload request
      try {
        uploadFiles((HttpServletRequest) exCtx.getRequest(), fileInput);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ServletException e) {
        e.printStackTrace();
      }
    } else if (paramMap.containsKey(fileInput.getClientId(ctx))) {
      String action = paramMap.get("fileAction");
      // If the component's id is present but no action is given, nothing is submitted and the
      // component keeps its current value.
      if (FacesUtil.isEmpty(action)) {
        return;
      }
      if ("removeFile".equals(action)) {
        String key = paramMap.get("fileKey");
        FileInputHelper<Object> helper = fileInput.getHelper();
        // Without a helper, the raw string from the request is used as the key that is removed.
        Object rawKey = key;
        if (helper != null) {
          rawKey = helper.convertToObject(key);
        }
        fileInput.setSubmittedValue(new FileSubmitValue(SubmitMode.remove, rawKey));
      } else if ("clearFile".equals(action)) {
        fileInput.setSubmittedValue(new FileSubmitValue(SubmitMode.clear, null));
      } else if ("downloadFile".equals(action)) {
        try {
          downloadFile(ctx, fileInput);
        } catch (IOException e) {
          e.printStackTrace();
        } catch (ServletException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Handle upload file
   * @param request upload request
   * @param fileInput the <code>FileInput</code> instance
   * @throws IOException
   * @throws ServletException
   */
  private void uploadFiles(HttpServletRequest request, FileInput fileInput) throws IOException, ServletException {
    // Without a helper the parts are never read, so no files are written and no "upload" callback
    // parameter is added.
    FileInputHelper<Object> helper = fileInput.getHelper();
    if (helper == null) return;

    Collection<Part> parts = request.getParts();
    // record uploaded file keys
    List<Object> uploadKeys = new ArrayList<>();
    // information of uploaded files
    List<FileInfo> fileInfos = new ArrayList<>();
    if (parts == null || parts.isEmpty()) return;
    boolean multiple = fileInput.isMultiple();
    Map<String, String> uploadKeyMap = new HashMap<>();

    for (Part part : parts) {
      // Only parts named "file_data" plus a one-character separator and an id count. For example,
      // "file_data_7" gives the fileId "7".
      if (!part.getName().startsWith("file_data")) continue;
      String fileId = part.getName().substring(10);
      // A null file means the part name would resolve outside the temp folder. Such a part is
      // skipped, but in single mode it still ends the loop.
      File file = partToFile(part);
      if (file != null) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName(getFileName(part.getSubmittedFileName()));
        fileInfo.setSize(file.length());
        fileInfo.setPath(file.getAbsolutePath());
        // The helper stores the file and returns its key. A null key means the upload was refused,
        // so the file is left out of every result.
        Object uploadKey = helper.uploadFile(file, fileInfo.getName());
        if (uploadKey != null) {
          uploadKeys.add(uploadKey);
          fileInfo.setKey(uploadKey);
          fileInfos.add(fileInfo);
          String key = helper.convertToString(uploadKey);
          // If the helper gives an empty string for a key, the key's toString() is used as the
          // client-side key instead.
          if (FacesUtil.isEmpty(key)) {
            key = uploadKey.toString();
          }
          uploadKeyMap.put((fileId), key);
        }
      }
      // In single mode only the first "file_data" part is handled, whether or not it produced a
      // key.
      if (!multiple) break;
    }
    // Sends the client a map from each part's fileId to its string key, so the browser can match
    // the files it sent to their stored keys.
    FacesUtil.getAssistant().addCallbackParam("upload", uploadKeyMap);
    if (fileInput.isInput()) { // set this value to component
      if (multiple) {
        // In multiple mode the list of keys is submitted even when it is empty. In single mode
        // nothing is submitted unless a key came back.
        fileInput.setSubmittedValue(new FileSubmitValue(SubmitMode.add, uploadKeys));
      } else if (!uploadKeys.isEmpty()) {
        fileInput.setSubmittedValue(new FileSubmitValue(SubmitMode.add, uploadKeys.get(0)));
      }
    } else {
      // notify uploaded files
      if (fileInfos.size() > 0) {
        FileUploadEvent ev = new FileUploadEvent(fileInput, fileInfos.toArray(new FileInfo[0]));
        // Setting this phase makes the event broadcast at the end of apply-request-values, before
        // validation runs.
        ev.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
        fileInput.queueEvent(ev);
      }
    }
  }

  private String getFileName(String fileName) {
    try {
      // Turns each character back into one ISO-8859-1 byte and decodes those bytes as UTF-8. This
      // repairs a UTF-8 name that was read as Latin-1.
      return new String(fileName.getBytes("ISO-8859-1"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return "";
  }

  private void downloadFile(FacesContext ctx, FileInput fileInput) throws IOException, ServletException {
    // The file key is read from the request parameters, turned back into the helper's key object,
    // and resolved to a File, which is then streamed.
    String key = FacesUtil.getRequestParamMap(ctx).get("fileKey");
    if (!FacesUtil.isEmpty(key)) {
      FileInputHelper<Object> helper = fileInput.getHelper();
      if (helper != null) {
        Object rawKey = helper.convertToObject(key);
        if (rawKey != null) {
          File file = helper.downloadFile(rawKey);
          if (file != null) {
            ExternalContext exCtx = ctx.getExternalContext();
            exCtx.setResponseContentType("text/html; charset=utf-8");
            // Quotes inside the file name are escaped so they do not end the quoted filename value
            // early.
            exCtx.setResponseHeader("Content-Disposition", "attachment;filename=\"" + file.getName().replace("\"", "\\\"") + "\"");
            exCtx.setResponseHeader("Cache-Control", "public");
            exCtx.setResponseHeader("Pragma", "public");

            String downloadKey = FacesUtil.getRequestParamMap().get("downloadKey");
            // Echoes the request's "downloadKey" parameter back to the client in a cookie named
            // "fileDownload".
            exCtx.addResponseCookie("fileDownload", downloadKey, null);

            FileUtil.fileToRespStream(exCtx, file);
          }
        }
      }
    }
    // Called on every download request, even when no file was found. It stops the JSF lifecycle,
    // so no page is rendered after the response is streamed.
    ctx.responseComplete();
  }

  private File partToFile(Part part) throws IOException {
    /* Create temp folder for uploading files */
    final String tempFolderPath = CawLib.getPath_Jboss() + File.separator + "upload";
    FileLib.createFolder(tempFolderPath);
    // The part's form-field name, not the submitted file name, becomes the temp file name. For
    // example, "file_data_7" is written to upload/file_data_7.
    if (!isInsideFolder(tempFolderPath, part.getName())) {
      return null;
    }
    File file = FileLib.createJavaFile(tempFolderPath, part.getName());
    try (InputStream in = part.getInputStream();
         FileOutputStream fout = new FileOutputStream(file)) {
      byte[] buf = new byte[2048];
      int len = 0;
      while ((len = in.read(buf)) != -1) {
        fout.write(buf, 0, len);
      }
      fout.flush();
    }
    return file;
  }

  private static boolean isInsideFolder(String folderPath, String name) throws IOException {
    File folder = new File(folderPath).getCanonicalFile();
    File target = new File(folder, name).getCanonicalFile();
    // Both paths are made canonical, so ".." and links are resolved before the comparison. For
    // folder /x/upload, the name "../a" gives /x/a, which is outside and returns false, and "."
    // gives the folder itself, which also returns false.
    return target.toPath().startsWith(folder.toPath()) && !target.equals(folder);
  }
  
  @Override
  public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue) throws ConverterException {
    // No conversion takes place: the FileSubmitValue object made in decode is passed on as the
    // converted value.
    return submittedValue;
  }

  @Override
  protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
    FileInput fileInput = (FileInput) component;
    FileInputHelper<Object> helper = fileInput.getHelper();
    builder.startElement("div").addClass("file-input")
        .addClass(getStyleClass(component, "input"))
        .addStyle(getStyle(component, "input"));
    Object value = fileInput.getValue();
    // A component with no files gets the class "file-input-ajax-new" when it has a drop zone, and
    // "file-input-new" otherwise.
    if (isEmpty(value, fileInput, helper)) {
      builder.addClass(fileInput.isDropZone() ? "file-input-ajax-new" : "file-input-new");
    }
    if (fileInput.isDropZone()) {
      createDropZone(context, builder, fileInput);
    }
    createMain(context, builder, fileInput);
    builder.endElement("div");
  }
  
  private boolean isEmpty(Object value, FileInput fileInput, FileInputHelper<Object> helper) {
    if (value == null) return true;
    if (fileInput.isMultiple()) {
      // In multiple mode the value must be an array or a Collection, and it is empty when its
      // length or size is 0.
      if (value.getClass().isArray()) {
        return Array.getLength(value) == 0;
      } else {
        return ((Collection) value).size() == 0;
      }
    } else {
      // In single mode, a value equal to the helper's emptyFile() counts as no file.
      if (value.equals(helper.emptyFile())) return true;
      return false;
    }
  }

  private void createMain(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("div").addClass("file-caption-main")
        .addClass(getStyleClass(fileInput, "file"))
        .addStyle(getStyle(fileInput, "file"));
    // With a caption, the buttons sit inside an "input-group-btn" div next to the caption, and
    // that div is closed before the outer div. Without one, the outer div itself becomes the
    // button group.
    if (fileInput.isCaption()) {
      builder.addClass("input-group");
      createCaption(context, builder, fileInput);
      builder.startElement("div").addClass("input-group-btn fs-action");
    } else {
      builder.addClass("btn-group");
    }

    if (fileInput.isRemoveable()) {
      createActionButton(builder, fileInput, "remove", "secondary", "cf-cancel-circle", "Remove", "Remove file");
    }

    if (fileInput.isDownload()) {
      createActionButton(builder, fileInput, "download", "info", "cf-download", "Download", "Download file");
    }

    // The upload link is shown when files are not sent at once on selection, or when re-uploading
    // is allowed.
    if (!fileInput.isInstantUpload() || fileInput.isReloadable()) {
      createUploadButton(context, builder, fileInput);
    }
    createBrowseButton(context, builder, fileInput);
    if (fileInput.isCaption()) builder.endElement("div");
    builder.endElement("div");
  }

  private void createActionButton(CawRenderBuilder builder, FileInput fileInput, String action, String colorStyle, String iconClass, String text, String title) {
    builder.startElement("button").setAttribute("type", "button")
        .setAttribute("title", RenderUtil.localeText("fileinput." + action + "Title", title));
    // For example, the action "remove" with the color "secondary" produces the classes btn,
    // btn-secondary, fileinput-remove and fileinput-remove-button.
    builder.addClass("btn", "btn-" + colorStyle, "fileinput-" + action, "fileinput-" + action + "-button");
    builder.startElement("i").addClass(iconClass).endElement("i");
    if (!fileInput.isBriefStyle()) {
      builder.startElement("span").addClass("hidden-xs")
          .append(RenderUtil.localeText("fileinput." + action + "Label", text))
          .endElement("span");
    }
    builder.endElement("button");
  }

  private void createUploadButton(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    // The link's href is the encoded action URL of the current view, so the upload posts back to
    // the same page.
    builder.startElement("a").setAttribute("href", getUploadStr(context))
        .setAttribute("title", RenderUtil.localeText("fileinput.uploadTitle", "Upload file"));
    builder.addClass("btn btn-info fileinput-upload fileinput-upload-button");
    builder.startElement("i").addClass("cf-upload").endElement("i");
    if (!fileInput.isBriefStyle()) {
      builder.startElement("span").addClass("hidden-xs")
          .append(RenderUtil.localeText("fileinput.uploadLabel", "Upload"))
          .endElement("span");
    }
    builder.endElement("a");
  }
  
  private static String getUploadStr(FacesContext context) {
    final String viewId = context.getViewRoot().getViewId();
    final String actionURL = context.getApplication().getViewHandler().getActionURL(context, viewId);
    return context.getExternalContext().encodeActionURL(actionURL);
  }
  
  private void createBrowseButton(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("button").setAttribute("type", "button").addClass("btn btn-primary btn-file");
    builder.startElement("i").addClass("cf-folder-open").endElement("i");
    if (!fileInput.isBriefStyle()) {
      builder.startElement("span").addClass("hidden-xs")
          .append(RenderUtil.localeText("fileinput.browseLabel", "Browse ..."))
          .endElement("span");
    }
    // The "multiple", "disabled" and "readonly" flags are placed on the visible browse button
    // itself.
    if (fileInput.isMultiple()) {
      builder.appendAttribute("multiple");
    }
    if (fileInput.isDisabled()) {
      builder.setAttribute("disabled", true);
    } else if (fileInput.isReadonly()) {
      builder.setAttribute("readonly", true);
    }
    builder.endElement("button");
    // A hidden native file input whose client id ends in "bhTarget" follows the browse button.
    builder.startElement("input")
        .setAttribute("id", getClientId(context, fileInput, "bhTarget"))
        .setAttribute("type", "file")
        .setAttribute("style", "display:none;");
  }

  private void createDropZone(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("div").addClass("file-drop-zone")
        .addClass(getStyleClass(fileInput, "dropZone"))
        .addStyle(getStyle(fileInput, "dropZone"));
    // The drop zone holds the file list, the progress bar and the error box, so the caption leaves
    // these out when a drop zone exists.
    createFileList(context, builder, fileInput);
    createProgress(context, builder, fileInput);
    createErrorContainer(context, builder, fileInput);

    builder.startElement("div").addClass("file-drop-zone-title");
    builder.append(RenderUtil.localeText("fileinput.dropZoneTitle", "Drag & drop file(s) here ..."));
    builder.endElement("div");
    builder.endElement("div");
  }

  private void createCaption(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("div").setAttribute("tabindex", "500")
        .addClass("form-control file-caption kv-fileinput-caption")
        .addClass(getStyleClass(fileInput, "caption"))
        .addStyle(getStyle(fileInput, "caption"));
    // A disabled caption gets its own class and a readonly attribute, and its name area is left
    // with no placeholder space.
    if (isDisabled(fileInput)) {
      builder.addClass("file-caption-disabled").appendAttribute("readonly");
    }
    builder.startElement("div").addClass("file-caption-name");
    if (!isDisabled(fileInput)) {
      builder.write("&nbsp;");
    }
    builder.endElement("div");

    // Without a drop zone, the file list goes into a dropdown that opens from a toggle icon in the
    // caption.
    if (!fileInput.isDropZone()) {
      builder.startElement("i").setData("toggle", "dropdown")
          .addClass("file-list-toggle cf-list-numbered")
          .endElement("i");

      builder.startElement("div").addClass("dropdown-menu");
      createFileList(context, builder, fileInput);
      builder.endElement("div");
      createProgress(context, builder, fileInput);
      createErrorContainer(context, builder, fileInput);
    }
    builder.endElement("div");
  }

  private void createFileList(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("div").addClass("file-list");
    builder.startElement("ul").addClass("list-group");
    builder.endElement("ul");
    builder.endElement("div");
  }

  private void createProgress(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("progress").addClass("file-upload-progress progress progress-success progress-striped hide");
    // The bar's max is 100, so progress is set as a percentage. It starts hidden by the "hide"
    // class.
    builder.setAttribute("role", "progressbar").setAttribute("max", 100);
    builder.endElement("progress");
  }

  private void createErrorContainer(FacesContext context, CawRenderBuilder builder, FileInput fileInput) {
    builder.startElement("div").addClass("kv-fileinput-error");
    builder.endElement("div");
  }
  
  @Override
  protected void encodeScript(FacesContext ctx, UIComponent comp) throws IOException {
    encodeRegisterScript(ctx, comp);
  }
  
  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    // The base options are written first, and the file-specific options are then added in a nested
    // "fileOption" object.
    super.createOption(builder, context, component);
    FileInput fileInput = (FileInput) component;
    builder.addOption("instantUpload", fileInput.isInstantUpload());
    JsonOptionBuilder fileOption = new JsonOptionBuilder();
    fileOption.option();
    fileOption.attr("valueHolder", fileInput.isInput());
    fileOption.attr("showDropzone", fileInput.isDropZone());
    fileOption.attr("showDownload", fileInput.isDownload(), true);
    fileOption.attr("reloadable", fileInput.isReloadable(), false);
    fileOption.attr("showRemove", fileInput.isRemoveable(), true);
    fileOption.attr("language", RenderUtil.getLanguage());

    fileOption.attr("dropClass", this.getStyleClass(fileInput, "dropZone"));
    fileOption.attr("dropStyle", this.getStyle(fileInput, "dropZone"));
    fileOption.attr("maxFileSize", fileInput.getMaxFileSize(), 0.0);
    fileOption.attr("minFileCount", fileInput.getMinCount(), 0);
    fileOption.attr("maxFileCount", fileInput.getMaxCount(), 0);
    String fileType = fileInput.getFileType();
    if (!FacesUtil.isEmpty(fileType)) {
      // Splits on commas and trims the spaces around them, then writes a single-quoted array as
      // raw script. For example, "image, video" becomes ['image','video'].
      String[] types = fileType.split("\\s*,\\s*");
      StringBuilder opts = new StringBuilder();
      opts.append('[');
      int len = types.length;
      for (int i = 0; i < len; i++) {
        if (i > 0) opts.append(',');
        opts.append('\'').append(types[i]).append('\'');
      }
      opts.append(']');
      fileOption.nativeAttr("allowedFileTypes", opts.toString());
    }

    String fileExtension = fileInput.getFileExtension();
    if (!FacesUtil.isEmpty(fileExtension)) {
      String[] extensions = fileExtension.split("\\s*,\\s*");
      StringBuilder opts = new StringBuilder();
      opts.append('[');
      int len = extensions.length;
      for (int i = 0; i < len; i++) {
        if (i > 0) opts.append(',');
        opts.append('\'').append(extensions[i]).append('\'');
      }
      opts.append(']');
      fileOption.nativeAttr("allowedFileExtensions", opts.toString());
    }

    // encodeValue returns "" when there are no files, and "" is not null, so initValue is still
    // written in that case.
    String initVal = encodeValue(context, fileInput);
    if (initVal != null) {
      fileOption.nativeAttr("initValue", initVal);
    }
    fileOption.endOption();
    builder.addOption("fileOption", fileOption.build(), true);
  }

  private List<FileInfo> getFileInfos(FacesContext context, FileInput fileInput) {
    // The list is cached in transient state, which is kept only for the current request and is not
    // saved with the view, so the helper is asked just once per request.
    @SuppressWarnings("unchecked")
    List<FileInfo> fileInfos = (List<FileInfo>) fileInput.getTransientStateHelper().getTransient("fileInfo");
    if (fileInfos != null) return fileInfos;
    fileInfos = new ArrayList<>();
    FileInputHelper<Object> helper = fileInput.getHelper();
    Object value = fileInput.getValue();
    if (value != null && helper != null) {
      if (fileInput.isMultiple()) {
        Iterator<Object> iterator = null;
        // A multiple value may be an array or a Collection, and each element is resolved to a
        // FileInfo one at a time.
        if (value.getClass().isArray()) {
          iterator = new ArrayIterator<>(value);
        } else {
          iterator = ((Collection<Object>) value).iterator();
        }
        while (iterator.hasNext()) {
          Object curValue = iterator.next();
          FileInfo info = null;
          // Elements for which the helper returns no FileInfo are left out without any error.
          info = helper.getFileInfo(curValue);
          if (info != null) {
            fileInfos.add(info);
          }
        }
      } else {
        FileInfo info = null;
        info = helper.getFileInfo(value);
        if (info != null) fileInfos.add(info);
      }
    }
    fileInput.getTransientStateHelper().putTransient("fileInfo", fileInfos);
    return fileInfos;
  }
  
  private String encodeValue(FacesContext context, FileInput fileInput) {
    List<FileInfo> fileInfos = getFileInfos(context, fileInput);
    if (!fileInfos.isEmpty()) {
      FileInputHelper<Object> helper = fileInput.getHelper();
      StringBuilder builder = new StringBuilder("[");
      JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
      int index = 0;
      for (FileInfo info : fileInfos) {
        // A separator is placed before every entry except the first.
        if (index++ > 0) {
          builder.append(", ");
        }
        String key = null;
        if (helper != null) {
          key = helper.convertToString(info.getKey());
        }
        // When there is no helper, or the helper returns null, the key's toString() is used
        // instead.
        if (key == null && info.getKey() != null) {
          key = info.getKey().toString();
        }
        // The name shown to the user is the file's name, with the key string used as the fallback.
        String desc = key;
        if (info != null) {
          desc = info.getName();
        }
        // A single builder is reset and reused for every entry rather than creating a new one each
        // time.
        optionBuilder.reset(); // reset optionBuilder and reuse it for resource cost
        optionBuilder.option();
        optionBuilder.attr("key", key);
        optionBuilder.attr("name", desc);
        optionBuilder.endOption();
        builder.append(optionBuilder.build());
      }
      builder.append("]");
      return builder.toString();
    }
    return "";
  }
}
