/*
 * Renders the image upload component as a hidden value input, a file input and a JSON option
 * object for the client file-input widget, and decodes its requests. A multipart request is
 * treated as an upload: the part named by the component's client id is wrapped as an UploadedImage
 * in a FileUploadActionEvent, which the listener registered by ImgUpload handles. Any other
 * request reads the hidden input, keyed by the same client id, as the submitted value. Option
 * building reads the component attributes, then adds an initial preview of the stored image and
 * preview sizes derived from imageWidth and imageHeight.
 */
package com.zaldator.ui.component.form.imgupload;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.component.form.fileupload.FileUploadActionEvent;
import com.zaldator.ui.component.form.fileupload.UploadedFile;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

@FacesRenderer(componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.imgUpload")
public class ImgUploadRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }
        // The content type selects the path: a file post is multipart, while a plain form or ajax
        // submit carries only the hidden value.
        if (context.getExternalContext().getRequestContentType().toLowerCase().startsWith("multipart/")) {
            if (!shouldDecode(component)) {
                return;
            }

            UploadedFile file = getFile(context, component);

            if (file != null) {
                // The event is handed to listeners later in the lifecycle rather than processed
                // here. No event is queued when the request has no matching part.
                component.queueEvent(new FileUploadActionEvent(component, getFile(context, component)));
            }
        } else {

            // Client behaviours are decoded only on the non-multipart path.
            decodeBehaviors(context, component);
            String clientId = component.getClientId(context);
            assert (clientId != null);

            Map<String, String> requestMap = context.getExternalContext().getRequestParameterMap();
            // Reads the hidden input written by createValueStore; a missing parameter leaves the
            // submitted value untouched.
            String newValue = requestMap.get(clientId);
            if (newValue != null) {
                setSubmittedValue(component, newValue);
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "new value after decoding {0}", newValue);
                }
            }
        }
    }

    private UploadedFile getFile(FacesContext context, UIComponent component) {
        try {

            // The part name must match the name attribute given to the file input in
            // createInputContext.
            final Part part = ((HttpServletRequest) context.getExternalContext().getRequest()).getPart(component.getClientId());

            if (part == null) {
                return null;
            }

            return new UploadedImage(
                    part);
        } catch (IOException | ServletException e) {
            // Read failures are printed and treated like a missing part, so decode queues no
            // event.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected boolean createValueStore(FacesContext context, CawRenderBuilder builder, UIComponent component) {
        // The hidden input named by the client id carries the current value, the image code, back
        // on later submits.
        builder.createInput("textValue", component.getClientId(context), "hidden")
                .setAttribute("value", getValueToRender(context, component))
                .setAttribute("bhTarget", "");
        return true;
    }

    @Override
    protected void createInputContext(FacesContext context, CawRenderBuilder builder, UIComponent component, String type,
            boolean submit) {
        getStyle(component, "input");

        ImgUpload upload = (ImgUpload) component;

        builder.startElement("input").setAttribute("type", "file")
                .markPart("input")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"));
        // Same name that getFile passes to getPart.
        builder.setAttribute("name", component.getClientId(context));
        // A read-only component is rendered disabled as well.
        if (upload.isDisabled() || upload.isReadonly()) {
            builder.setAttribute("disabled", "disabled");
        }
        builder.endElement("input");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);

        createIGOption(builder, context, component);

    }

    @SuppressWarnings({"incomplete-switch"})
    protected void createIGOption(CawRenderBuilder builder, FacesContext context,
                                  UIComponent component) {

        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();

        optionBuilder.option();

        // Names of attributes set on the tag; keys absent from this list take the first branch.
        List<String> attributesSet = FacesUtil.getAttributeSet(component);

        for (ImgUpload.ImagePropertykeys key : ImgUpload.ImagePropertykeys.values()) {
            if (!attributesSet.contains(key.name())) {
                // For an unset key, only language is emitted. It is read from the attribute map,
                // which for a JSF component resolves the getLanguage property and its
                // RenderUtil.getLanguage() default. Other unset keys add nothing, so the widget
                // uses its own defaults.
                switch (key) {
                    case language:
                        optionBuilder.attr(key.getKey(), (String) component.getAttributes().get(key.name()));
                        break;
                }
            } else {

                Object value = component.getAttributes().get(key.name());

                // A set key with a null value is skipped, and keys with no case below add nothing.
                if (value != null) {
                    switch (key) {
                        case language:
                        case previewClass: {
                            optionBuilder.attr(key.getKey(), value.toString());
                            break;
                        }

                        case showClose:
                        case showProgress: {
                            optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value), true);
                            break;
                        }

                        case minWidth:
                        case maxWidth:
                        case minHeight:
                        case maxHeight: {
                            // Parsing the string form accepts both Integer and String attribute
                            // values; for example, "300" becomes 300.
                            optionBuilder.attr(key.getKey(), Integer.parseInt(value.toString()));
                            break;
                        }

                        case maxFileSize: {
                            optionBuilder.attr(key.getKey(), Float.parseFloat(value.toString()));
                            break;
                        }

                        case fileExtensions: {
                            String[] types = (String[]) value;

                            // nativeAttr writes the StringLib.toJsArray result as raw script, so
                            // the widget receives an array rather than a quoted string.
                            optionBuilder.nativeAttr(key.getKey(), StringLib.toJsArray(types));
                            break;
                        }
                    }
                }
            }
        }

        // The style class of the "button" part becomes btnGroupClass only when it is non-empty.
        String btnGroupClass = getStyleClass(component, "button");

        if (StringLib.isNotEmpty(btnGroupClass)) {
            optionBuilder.attr("btnGroupClass", btnGroupClass);
        }

        genInitialPreview(optionBuilder, context, component);

        previewSettings(optionBuilder, context, component);

        optionBuilder.endOption();

        builder.addOption("igOption", optionBuilder.build(), true);
    }

    /**
     * Each preview box dimension is the image size plus 20 px; for example, imageHeight 100 gives
     * previewHeight "120px". These sizes are set even when there is no value. With a value, the
     * method emits initialPreview as a one-element script array holding a single-quoted img tag
     * string.
     */
    private void genInitialPreview(JsonOptionBuilder optionBuilder, FacesContext context, UIComponent component) {

        ImgUpload upload = (ImgUpload) component;

        final String value = (String) upload.getValue();

        if (upload.getImageHeight() != 0) {
            optionBuilder.attr("previewHeight", upload.getImageHeight() + 20 + "px");
        }
        if (upload.getImageWidth() != 0) {
            optionBuilder.attr("previewWidth", upload.getImageWidth() + 20 + "px");
        }
        if (StringLib.isEmpty(value)) {
            return;
        }

        StringBuffer sb = new StringBuffer();

        sb.append("[");

        final String key = value.toString();

        // The thumbnail URL is resolved from the stored key through the thumbnail image library.
        final String url = RenderUtil.getResourceURL(context, key, ImageResource.ImageType.thumbnail.getLibrary());

        // The tag sits inside a single-quoted script string, so the URL and key pass through
        // escapeForScriptAttr.
        sb.append("'<img src=\"\\");

        sb.append(escapeForScriptAttr(url));

        sb.append("\" ");

        sb.append("class=\"file-preview-image\"");
        sb.append(" ");
        sb.append("alt=\"");
        sb.append(escapeForScriptAttr(key));
        sb.append("\"");

        sb.append(" ");

        sb.append("title=\"");
        sb.append(escapeForScriptAttr(key));
        sb.append("\"");
        // An inline style is written only for nonzero sizes; for example, height 100 and width 0
        // give style="height:100px;".
        if (upload.getImageWidth() != 0 || upload.getImageHeight() != 0) {
            sb.append(" style=\"");
            if (upload.getImageHeight() != 0) {
                sb.append("height:");
                sb.append(upload.getImageHeight());
                sb.append("px;");
            }
            if (upload.getImageWidth() != 0) {
                sb.append("width:");
                sb.append(upload.getImageWidth());
                sb.append("px;");
            }
            sb.append("\"");
        }
        sb.append(">'");

        sb.append("]");

        // Written raw so the widget receives an array.
        optionBuilder.nativeAttr("initialPreview", sb.toString());
    }

    private static String escapeForScriptAttr(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                case '\\': out.append("\\\\"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Emits nothing when both sizes are zero. Otherwise the same size object is used for both the
     * image and other preview types; for example, width 80 and height 0 give {image:
     * {width:"80px"},other: {width:"80px"}}.
     */
    private void previewSettings(JsonOptionBuilder optionBuilder, FacesContext context, UIComponent component) {

        ImgUpload upload = (ImgUpload) component;

        StringBuffer buffer = new StringBuffer();
        StringBuffer setting = new StringBuffer();

        if (upload.getImageHeight() == 0 && upload.getImageWidth() == 0) {
            return;
        }

        buffer.append("{");

        if (upload.getImageWidth() != 0) {
            buffer.append("width:\"");
            buffer.append(upload.getImageWidth());
            buffer.append("px\"");
        }
        if (upload.getImageHeight() != 0) {
            // The comma is added only when a width entry precedes the height.
            if (upload.getImageWidth() != 0) {
                buffer.append(",");
            }
            buffer.append("height:\"");
            buffer.append(upload.getImageHeight());
            buffer.append("px\"");
        }

        buffer.append("}");

        setting.append("{");
        setting.append("image: ");
        setting.append(buffer);
        setting.append(",");
        setting.append("other: ");
        setting.append(buffer);
        setting.append("}");

        optionBuilder.nativeAttr("previewSettings", setting.toString());
    }

}
