/*
 * Defines an image upload form input whose options are kept in the JSF state helper and whose
 * uploads are handled on the server. Setters and getters store tag options under two key enums.
 * The renderer turns the ImagePropertykeys entries into client widget options and uses imageWidth
 * and imageHeight for preview sizing. When the component is created it registers an inner
 * listener. That listener receives the upload event the renderer queues on a multipart request,
 * copies the image to a local file, posts the file to the image/uploadImage web service, stores
 * the returned code as the submitted value, then deletes the local copy.
 */
package com.zaldator.ui.component.form.imgupload;

import com.zaldator.core.share.lib.FileLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.component.form.fileupload.FileUploadActionEvent;
import com.zaldator.ui.component.form.fileupload.FileUploadActionListener;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

@ResourceDependencies
({@ResourceDependency(library = "js/main", name = "jquery.min.js")
, @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js")
, @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js")
, @ResourceDependency(library = "js/cawfaces", name = "bootstrap-fileinput.min.js")
, @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js")
, @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
, @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css")
, @ResourceDependency(library = "css/cawfaces", name = "bootstrap-fileinput.min.css")
, @ResourceDependency(library = "font/cawFaces", name = "style.min.css")})
@CawFacesComponent(value = "com.zaldator.faces.imgUpload",
    name = "orgImgUpload",
    rendererType = "com.zaldator.faces.imgUpload",
    category = "Form Elements")
public class ImgUpload extends CawFormInput implements CawCompListener {

  // Keys used only in the state helper for the preview size. Both constants use the no-argument
  // constructor, so toString returns the enum name.
  protected enum PropertyKeys {
    imageWidth, imageHeight;

    String toString;

    PropertyKeys(String toString) {
      this.toString = toString;
    }

    PropertyKeys() {
    }

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }

  }

  // Options forwarded to the client file input. getKey gives the option name the widget expects:
  // for example, minWidth maps to "minImageWidth", while language, which has no key, maps to
  // "language". The renderer looks up the attribute values by name().
  protected enum ImagePropertykeys implements OptionEnum {
    language,
    showClose,
    previewClass,
    msgErrorClass,
    previewMimeTypes("allowedPreviewMimeTypes"),
    fileExtensions("allowedFileExtensions"),
    minWidth("minImageWidth"),
    minHeight("minImageHeight"),
    maxWidth("maxImageWidth"),
    maxHeight("maxImageHeight"),
    maxFileSize,
    showProgress;

    private String key;

    ImagePropertykeys(String key) {
      this.key = key;
    }

    ImagePropertykeys() {
    }

    @Override
    public String getKey() {
      return key == null || key.isEmpty() ? super.toString() : key;
    }
  }

  @Override
  public String getRole() {
    return "imgUpload";
  }

  public void setLanguage(String language) {
    getStateHelper().put(ImagePropertykeys.language, language);
  }

  public String getLanguage() {
    // Falls back to RenderUtil.getLanguage() when the tag sets no language.
    return (String) getStateHelper().eval(ImagePropertykeys.language, RenderUtil.getLanguage());
  }

  public void setShowClose(boolean showClose) {
    getStateHelper().put(ImagePropertykeys.showClose, showClose);
  }

  public boolean isShowClose() {
    return (Boolean) getStateHelper().eval(ImagePropertykeys.showClose, false);
  }

  public void setPreviewClass(String previewClass) {
    getStateHelper().put(ImagePropertykeys.previewClass, previewClass);
  }

  public String getPreviewClass() {
    return (String) getStateHelper().eval(ImagePropertykeys.previewClass);
  }

  public void setPreviewMimeTypes(String[] previewMimeTypes) {
    getStateHelper().put(ImagePropertykeys.previewMimeTypes, previewMimeTypes);
  }

  public String[] getPreviewMimeTypes() {
    return (String[]) getStateHelper().eval(ImagePropertykeys.previewMimeTypes);
  }

  public void setFileExtensions(String[] fileExtensions) {
    getStateHelper().put(ImagePropertykeys.fileExtensions, fileExtensions);
  }

  public String[] getFileExtensions() {
    return (String[]) getStateHelper().eval(ImagePropertykeys.fileExtensions);
  }

  public void setMinWidth(int minWidth) {
    getStateHelper().put(ImagePropertykeys.minWidth, minWidth);
  }

  public int getMinWidth() {
    return (int) getStateHelper().eval(ImagePropertykeys.minWidth);
  }

  public void setMaxWidth(int maxWidth) {
    getStateHelper().put(ImagePropertykeys.maxWidth, maxWidth);
  }

  public int getMaxWidth() {
    return (int) getStateHelper().eval(ImagePropertykeys.maxWidth);
  }

  public void setMinHeight(int minHeight) {
    getStateHelper().put(ImagePropertykeys.minHeight, minHeight);
  }

  public int getMinHeight() {
    return (int) getStateHelper().eval(ImagePropertykeys.minHeight);
  }

  public void setMaxHeight(int maxHeight) {
    getStateHelper().put(ImagePropertykeys.maxHeight, maxHeight);
  }

  public int getMaxHeight() {
    return (int) getStateHelper().eval(ImagePropertykeys.maxHeight);
  }

  public void setMaxFileSize(float maxFileSize) {
    getStateHelper().put(ImagePropertykeys.maxFileSize, maxFileSize);
  }

  public float getMaxFileSize() {
    return (float) getStateHelper().eval(ImagePropertykeys.maxFileSize);
  }

  public void setShowProgress(boolean showProgress) {
    getStateHelper().put(ImagePropertykeys.showProgress, showProgress);
  }

  public boolean isShowProgress() {
    return (boolean) getStateHelper().eval(ImagePropertykeys.showProgress);
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // Registering here, for each created component, is what connects the FileUploadActionEvent
    // queued by ImgUploadRenderer.decode to processAction.
    addFacesListener(new ImgUploadActionListener());
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
  }

  public void setImageWidth(int width) {
    getStateHelper().put(PropertyKeys.imageWidth, width);
  }

  public int getImageWidth() {
    // Zero means no size is set; the renderer then adds no preview size for this dimension.
    return (Integer) getStateHelper().eval(PropertyKeys.imageWidth, 0);
  }

  public void setImageHeight(int width) {
    getStateHelper().put(PropertyKeys.imageHeight, width);
  }

  public int getImageHeight() {
    return (Integer) getStateHelper().eval(PropertyKeys.imageHeight, 0);
  }

  public void setMsgErrorClass(String msgErrorClass) {
    getStateHelper().put(ImagePropertykeys.msgErrorClass, msgErrorClass);
  }

  public String getMsgErrorClass() {
    return (String) getStateHelper().eval(ImagePropertykeys.msgErrorClass);
  }

  // Strips any directory part using whichever of '/' or '\\' comes last, so a name that includes a
  // client path still gives a plain file name. For example, "C:\\pics\\cat.png" gives "cat.png",
  // "a/.." gives "", and null stays null.
  private static String baseFileName(String fileName) {
    if (fileName == null) {
      return null;
    }
    int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    String name = fileName.substring(index + 1);
    if (name.equals(".") || name.equals("..")) {
      return "";
    }
    return name;
  }

  // Serializable so the listener can be kept with the component's saved state between requests.
  class ImgUploadActionListener implements FileUploadActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public void processAction(FileUploadActionEvent event) {
      // Only the first file of the event is used; the renderer always wraps the part as an
      // UploadedImage, which makes this cast hold.
      final UploadedImage image = (UploadedImage) event.getFiles().get(0);
      try {
        File file = FileLib.createJavaFile(baseFileName(image.getFileName()));
        InputStream is = image.getInputstream();
        // Copies the upload in 2048-byte chunks; try-with-resources closes the output stream
        // before the file is read again for sending.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
          int length;
          byte[] buffer = new byte[2048];
          while ((length = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
          }
          outputStream.flush();
        }
        // The image is sent as the POST body, with its stored file name as the imgName query
        // parameter.
        final RestfulWs ws = WsFactory.createWS("image/uploadImage",
            WsType.post);
        final FileEntity entity = new FileEntity(file,
            ContentType.APPLICATION_FORM_URLENCODED);
        entity.setContentEncoding("UTF-8");
        ws.addQueryParam("imgName", file.getName());
        ws.setEntity(entity);
        final HttpResponse response = ws.sendRequest();
        // Only a successful response changes the component: the response text becomes the
        // submitted value, and the same code goes back to the client as the imgCode callback
        // parameter.
        if (WsFactory.isResponseOK(response)) {
          String fileCode = WsFactory.resolveResponse(response);
          ((ImgUpload) event.getComponent()).setSubmittedValue(fileCode);
          FacesUtil.getAssistant().addCallbackParam("imgCode",
              fileCode);
        }
        // The local copy is deleted whether or not the response was OK.
        file.delete();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }
}
