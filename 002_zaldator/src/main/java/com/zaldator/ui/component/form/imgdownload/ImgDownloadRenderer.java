/*
 * Renders the image download component as a hidden file input plus a JSON option object named
 * "igOption", and turns Ajax requests from that component into FileDownloadActionEvents.
 * createIGOption builds that option from the component's attributes. It adds an initial image
 * preview, whose file name comes from an "image/getImage" web-service call, and preview size
 * settings. Size values drive three outputs: the preview box (image size plus 20px), the inline
 * img style, and previewSettings. A zero width or height leaves out every size entry for that
 * dimension.
 */
package com.zaldator.ui.component.form.imgdownload;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.component.form.filedownload.FileDownloadActionEvent;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;

/**
 * <p>
 * Renderer for {@link ImgDownload}.
 * </p>
 * 
 */
@FacesRenderer(componentFamily = "com.macfaces.component",
    rendererType = "com.zaldator.faces.imgDownload")
public class ImgDownloadRenderer extends CawFormInputRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    rendererParamsNotNull(context, component);
    if (!shouldDecode(component)) {
      return;
    }
    
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    
    String source = params.get("javax.faces.source");
    
    // Queues the download event only when the request names this component's client id as its
    // source, so other components posting in the same form do not trigger a download.
    if (StringLib.isNotEmpty(source) && source.equals(component.getClientId())) {
      component.queueEvent(new FileDownloadActionEvent(component));
    }
    
  }
   
  @Override
  protected void createFormControl(FacesContext context, CawRenderBuilder builder,
      UIComponent component) throws IOException {
    builder.startElement("input").setAttribute("type", "file").addClass("file", "hide")
        .setAttribute("bhTarget", "");
    builder.setAttribute("name", component.getClientId());
    // A disabled or read-only component renders a disabled input, matching the downloadDisabled
    // flag that createIGOption sets.
    if (((ImgDownload) component).isDisabled() || ((ImgDownload) component).isReadonly()) {
      builder.setAttribute("disabled", true);
    }
    builder.endElement("input");
  }
  
  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context,
      UIComponent component) {
    // The base options are written first and the igOption object is added after them.
    super.createOption(builder, context, component);
    createIGOption(builder, context, component);
  }

  protected void createIGOption(CawRenderBuilder builder, FacesContext context,
      UIComponent component) {
    ImgDownload download = (ImgDownload) component;
    JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
    optionBuilder.option();

    List<String> attributesSet = FacesUtil.getAttributeSet(component);
    for (ImgDownload.ImagePropertykeys key :ImgDownload.ImagePropertykeys.values()) {
      // Unset attributes contribute only language, read through the attribute map; set attributes
      // contribute only previewClass and showPreview, and explicit nulls are skipped. Both
      // previewMimeTypes and types fall to default and are never emitted by this loop.
      if (!attributesSet.contains(key.name())) {
        switch (key) {
          case language:
            optionBuilder.attr(key.getKey(), (String) component.getAttributes().get(key.name()));
            break;
          default:
            break;
        }
      } else {
        Object value = component.getAttributes().get(key.name());
        if (value == null) {
          continue;
        }
        switch (key) {
          case previewClass:
            optionBuilder.attr(key.getKey(), (String) value);
            break;
          case showPreview:
            // The trailing true is passed along with the converted showPreview value, which the
            // component's getter otherwise defaults to true.
            optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value), true);
            break;
          default:
            break;
        }
      }
    }
    if (download.isDisabled() || download.isReadonly()) {
      optionBuilder.attr("downloadDisabled", true);
    }
    
    String btnGroupClass = getStyleClass(component, "button");
    
    if (StringLib.isNotEmpty(btnGroupClass)) {
      optionBuilder.attr("btnGroupClass", btnGroupClass);
    }
    
    genInitialPreview(optionBuilder,context,download);
    
    previewSettings(optionBuilder,context,download);
    
    optionBuilder.endOption();
    builder.addOption("igOption", optionBuilder.build(), true);
  }
  
  
  private void genInitialPreview(JsonOptionBuilder optionBuilder , FacesContext context, ImgDownload download) {
    String value = (String) download.getValue();
    
    if (download.getImageHeight() != 0) {
      // The preview frame gets 20px of padding over the image size; for example, imageHeight 100
      // yields previewHeight "120px".
      optionBuilder.attr("previewHeight",download.getImageHeight() + 20 + "px");
    }
    
    if (download.getImageWidth() != 0) {
      optionBuilder.attr("previewWidth",download.getImageWidth() + 20 + "px");
    }
    
    // Without an image code only the size options are written and no initialPreview is produced.
    if (StringLib.isEmpty(value)) {
      return;
    }
    
    StringBuffer sb = new StringBuffer();
    
    sb.append("[");
    
    String key = value.toString();
    
    String url = RenderUtil.getResourceURL(context, key, ImageResource.ImageType.thumbnail.getLibrary());
    
    // The image is requested without the thumbnail query parameter, and only the response headers
    // are used, to find a display name.
    RestfulWs ws = WsFactory.createWS("image/getImage", WsType.get);
    ws.addPathParam(value.toString());
    HttpResponse resp = ws.sendRequest();
    
    // The code stays the display name unless the call succeeds; a successful response supplies the
    // filename parameter of its first Content-disposition element.
    String fileName = value.toString();
    
    if (WsFactory.isResponseOK(resp)) {
      HeaderElement disposition = resp.getFirstHeader("Content-disposition").getElements()[0];
      fileName = disposition.getParameterByName("filename").getValue();
    }

    // the file name is placed inside an HTML attribute within a JS string literal
    fileName = escapeHtml(fileName);
    
    // Builds a JavaScript array literal holding one single-quoted string of img markup, with the
    // thumbnail resource URL as src and the escaped name as alt and title.
    sb.append("'<img src=\"\\");
    sb.append(url);
    sb.append("\" class=\"file-preview-image\" alt=\"");
    sb.append(fileName);
    sb.append("\" title=\"");
    sb.append(fileName);
    sb.append("\"");
    // Inline height and width are written only for non-zero sizes; for example, height 100 and
    // width 0 yields style="height:100px;".
    if (download.getImageWidth() != 0
        || download.getImageHeight() != 0) {
      sb.append(" style=\"");
      if (download.getImageHeight() != 0) {
        sb.append("height:");
        sb.append(download.getImageHeight());
        sb.append("px;");
      }
      if(download.getImageWidth() != 0) {
        sb.append("width:");
        sb.append(download.getImageWidth());
        sb.append("px;");
      }
      sb.append("\"");
    }
    
    sb.append(">'");
    
    sb.append("]");
    
    optionBuilder.nativeAttr("initialPreview", sb.toString());   
  }

  /**
   * Returns null for null, and otherwise replaces each HTML-significant character with an entity.
   * Backslash is also replaced, so it cannot start a JavaScript escape inside the surrounding
   * literal.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          escaped.append("&amp;");
          break;
        case '<':
          escaped.append("&lt;");
          break;
        case '>':
          escaped.append("&gt;");
          break;
        case '"':
          escaped.append("&quot;");
          break;
        case '\'':
          escaped.append("&#39;");
          break;
        case '\\':
          escaped.append("&#92;");
          break;
        case '\r':
        // Line breaks become spaces so the single-quoted literal stays on one line; for example,
        // "a\nb" becomes "a b".
        case '\n':
          escaped.append(' ');
          break;
        default:
          escaped.append(c);
          break;
      }
    }
    return escaped.toString();
  }
  
  private void previewSettings(JsonOptionBuilder optionBuilder , FacesContext context, ImgDownload download) {
    StringBuffer buffer = new StringBuffer();
    StringBuffer setting = new StringBuffer();
    // Nothing is emitted when both sizes are zero, so the client keeps its own preview sizing.
    if (download.getImageHeight() != 0 || download.getImageWidth() != 0) {
      buffer.append("{");
      if (download.getImageWidth() != 0) {
        buffer.append("width:\"");
        buffer.append(download.getImageWidth());
        buffer.append("px\"");
      }
      if (download.getImageHeight() != 0) {
        // The comma is written only when width came first; width 200 with height 0 yields {image:
        // {width:"200px"},other: {width:"200px"}}.
        if (download.getImageWidth() != 0) {
          buffer.append(",");
        }
        buffer.append("height:\"");
        buffer.append(download.getImageHeight());
        buffer.append("px\"");
      }
      buffer.append("}");
      // The same size object is used for both the image and the other preview types.
      setting.append("{image: ");
      setting.append(buffer);
      setting.append(",");
      setting.append("other: ");
      setting.append(buffer);
      setting.append("}");
      
      optionBuilder.nativeAttr("previewSettings", setting.toString());
    }
  }
}
