package com.zaldator.ui.component.form.imgdownload;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.component.form.filedownload.FileDownloadActionEvent;
import com.zaldator.ui.component.form.filedownload.FileDownloadActionListener;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.faces.FacesException;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.view.facelets.FaceletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * <b>Image download component for CawFaces Framework.</b>
 * 
 * <b>Basic Usage</b>
 * 
 * <pre>
 * <code> 
 * {@literal<caw:imgDownload id="image" /> <caw:fileUpload id="imgUpload" image="true" mode="advanced"
      allowedFileExtensions="jpg,png,bmp,jpeg,tiff,tif" maxFileSize="900" update="image"/>}
 * </code>
 * </pre>
 * 
 * <b>Value Type</b>
 * <p>
 * String : image code.
 * </p>
 * 
 */
@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "bootstrap-fileinput.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "bootstrap-fileinput.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css")})
@CawFacesComponent(value = "com.zaldator.faces.imgDownload",
    name = "imgDownload",
    rendererType = "com.zaldator.faces.imgDownload", category = "Form Elements")
public class ImgDownload extends CawFormInput implements CawCompListener {

  /**
   * <strong>Property keys of {@link ImgDownload}</strong>
   * <p>
   * The following is the list of enumerated keys and their type used by {@code ImgDownload} :
   * </p>
   * <table border="0"> <caption>ImgDownload Keys</caption>
   * <tr>
   * <th>Property Keys</th>
   * <th>Type</th>
   * <th>Description</th>
   * <th>Default</th>
   * </tr>
   * <tr>
   * <td><b>thumbnail</b></td>
   * <td>{@link Boolean boolean (true / false)}</td>
   * <td>Whether to request the thumbnail version of the image.</td>
   * <td>true</td>
   * </tr>
   * <tr>
   * <td><b>imageWidth</b></td>
   * <td>{@link Integer int}</td>
   * <td>The image width you would like to display in browser.</td>
   * <td>0</td>
   * </tr>
   * <tr>
   * <td><b>imageHeight</b></td>
   * <td>{@link Integer int}</td>
   * <td>The image height you would like to display in browser.</td>
   * <td>0</td>
   * </tr>
   * </table>
   */
  protected enum PropertyKeys {
    /**
     * None of these constants passes a string, so toString() always falls back to the constant
     * name.
     */
    thumbnail, imageWidth, imageHeight;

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

  /**
   * <strong>Options of {@link ImgDownload}</strong>
   * <p>
   * The following is the list of options used by {@code ImgDownload} :
   * </p>
   * <table border="0"> <caption>ImgDownload Options</caption>
   * <tr>
   * <th>Options</th>
   * <th>Description</th>
   * </tr>
   * <tr>
   * <td><b>language</b></td>
   * <td>The current language of locale.</td>
   * </tr>
   * <tr>
   * <td><b>showPreview</b></td>
   * <td>Whether to show upload preview content.</td>
   * </tr>
   * <tr>
   * <td><b>previewClass</b></td>
   * <td>Auxiliary CSS class for the preview body.</td>
   * </tr>
   * <tr>
   * <td><b>previewMimeTypes</b></td>
   * <td>Allowed MIME types for the file preview.</td>
   * </tr>
   * <tr>
   * <td><b>types</b></td>
   * <td>Allowed file types.</td>
   * </tr>
   * </table>
   */
  protected enum ImagePropertykeys implements OptionEnum {
    language,showPreview,previewClass,
    /**
     * Constants given a key are sent to the client under that key; the rest use their own name
     * through getKey().
     */
    previewMimeTypes("allowedPreviewMimeTypes"),
    types("allowedFileExtensions");

    private String key;

    ImagePropertykeys(String key) {
      this.key = key;
    }

    ImagePropertykeys() {
    }

    @Override
    public String getKey() {
      if (key == null || key.isEmpty()) {
        return super.toString();
      }
      return key;
    }
  }
  
  @Override
  public String getRole() {
    return "imgDownload";
  }

  /**
   * @param thumbnail
   *        the thumbnail to set
   */
  public void setThumbnail(boolean thumbnail) {
    this.getStateHelper().put(PropertyKeys.thumbnail, thumbnail);
  }

  /**
   * @return the thumbnail
   */
  public boolean isThumbnail() {
    // Defaults to true, so the full-size image is requested only when thumbnail is set to false
    // explicitly.
    return (boolean) this.getStateHelper().eval(PropertyKeys.thumbnail, true);
  }

  /**
   * <p>
   * Set current language option for showing locale
   * </p>
   * 
   * @param language language name
   */
  public void setLanguage(String language) {
    this.getStateHelper().put(ImagePropertykeys.language, language);
  }

  /**
   * <p>
   * Get current language option for showing locale
   * </p>
   * 
   * @return the language name
   */
  public String getLanguage() {
   // When no language is set, the current render language is used.
   return (String) this.getStateHelper().eval(ImagePropertykeys.language, RenderUtil.getLanguage());
  }

  public void setPreviewClass(String previewClass) {
    this.getStateHelper().put(ImagePropertykeys.previewClass, previewClass);
  }

  public String getPreviewClass() {
    return (String) this.getStateHelper().eval(ImagePropertykeys.previewClass);
  }

  /**
   * <p>
   * Set string list of allowed preview media types.
   * </p>
   * 
   * @param previewMimeTypes string list of allowed preview media types.
   */
  public void setPreviewMimeTypes(String[] previewMimeTypes) {
    this.getStateHelper().put(ImagePropertykeys.previewMimeTypes, previewMimeTypes);
  }

  /**
   * <p>
   * Get string list of allowed preview media types.
   * </p>
   * 
   * @return string list of allowed preview media types
   */
  public String[] getPreviewMimeTypes() {
    return (String[]) this.getStateHelper().eval(ImagePropertykeys.previewMimeTypes);
  }
  
  public void setTypes(String[] fileTypes) {
    this.getStateHelper().put(ImagePropertykeys.types, fileTypes);
  }

  public String[] getTypes() {
    return (String[]) this.getStateHelper().eval(ImagePropertykeys.types);
  }
  
  public void setImageWidth(int width) {
    this.getStateHelper().put(PropertyKeys.imageWidth, width);
  }
  
  public int getImageWidth() {
    // 0 means no width was set; the renderer skips size styling for a 0 value.
    return (int) this.getStateHelper().eval(PropertyKeys.imageWidth,0);
  }
  
  // The parameter named width actually holds the height.
  public void setImageHeight(int width) {
    this.getStateHelper().put(PropertyKeys.imageHeight, width);
  }
  
  public int getImageHeight() {
    return (int) this.getStateHelper().eval(PropertyKeys.imageHeight,0);
  }
  
  public void setShowPreview(boolean showPreview) {
    this.getStateHelper().put(ImagePropertykeys.showPreview, showPreview);
  }
  
  public boolean isShowPreview() {
    // Defaults to true when showPreview is unset, the default the renderer leaves out.
    return (Boolean) this.getStateHelper().eval(ImagePropertykeys.showPreview, true);
  }
  
  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // The listener is registered once when the component is created in the view. It handles the
    // event queued by the renderer's decode.
    this.addFacesListener(new ImgDownloadActionListener());
  }

  class ImgDownloadActionListener implements FileDownloadActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public void processAction(FileDownloadActionEvent event) throws AbortProcessingException {
      FacesContext facesContext = FacesContext.getCurrentInstance();
      ImgDownload imgDownload = (ImgDownload) event.getComponent();

      // The component value is the image code; with no code nothing is written and normal
      // rendering continues.
      String code = (String) imgDownload.getValue();
      if (StringLib.isEmpty(code)) {
        return;
      }
      
      RestfulWs ws = WsFactory.createWS("image/getImage", WsType.get);
      ws.addPathParam(code);
      // The thumbnail flag is sent as the literal "true" or "false".
      ws.addQueryParam("thumbnail", String.valueOf(imgDownload.isThumbnail()));
      HttpResponse resp = ws.sendRequest();
      if (WsFactory.isResponseOK(resp)) {

        ExternalContext externalContext = facesContext.getExternalContext();

        externalContext.setResponseContentType("application/x-msdownload;charset=UTF-8");
        // The service's Content-disposition header is copied as-is. A response without it throws
        // NullPointerException here.
        Header disposition = resp.getFirstHeader("Content-disposition");
        externalContext.setResponseHeader(disposition.getName(), disposition.getValue());
        externalContext.setResponseHeader("Expires", "0");
        externalContext.setResponseHeader("Cache-Control",
            "must-revalidate, post-check=0, pre-check=0");
        // This second call replaces the earlier Cache-Control value, so only "public" is sent.
        externalContext.setResponseHeader("Cache-Control", "public");
        externalContext.setResponseHeader("Pragma", "public");
    
        try {

          // Headers must all be set before the body is streamed, because the response is committed
          // once content is written.
          externalContext.setRequestCharacterEncoding("UTF-8");
          InputStream is = resp.getEntity().getContent();
          externalContext.setResponseStatus(HttpServletResponse.SC_OK);
          FileUtil.streamToRespStream(externalContext, is);
          is.close();
        } catch (IOException e) {
          // I/O failures are rethrown as FacesException instead of being swallowed like in
          // FileUploadUtil.
          throw new FacesException(e);
        }   
      }
    }
    
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

  }
}
