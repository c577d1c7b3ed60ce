/*
 * Decodes and renders the InputImage drop-zone. decode either turns a matching partial request
 * into an ActionEvent for download, or, for multipart requests, takes the file Part named by the
 * client id as the submitted value. getConvertedValue writes that Part to a local file and posts
 * it to the image/uploadImage web service. It then returns the image code from the response as the
 * component value and passes imgCode, thumbSrc and orgSrc back to the client as callback
 * parameters. Rendering emits a preview image plus, when editable, info, progress and tool
 * elements, a hidden value input, a hidden file input, and language, accept and maxsize options
 * for the script.
 */
package com.zaldator.web.component.inputImage;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ImageLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.event.ActionEvent;
import javax.faces.render.FacesRenderer;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.faces.inputImage")
public class InputImageRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        // Base decoding runs first, so a plain post still yields the value before the upload
        // checks below.
        super.decode(context, component);

        String clientId = component.getClientId(context);
        Map<String, String> params = context.getExternalContext()
                .getRequestParameterMap();
        String actionCommand = params.get("cawfaces.actionCommand");
        String source = params.get("javax.faces.partial.execute");
        // Both conditions must hold: the partial-execute source equals this client id, and the
        // command is download.inputImage. Returning here skips upload handling for download
        // requests.
        if (StringLib.isEqual(clientId, source) && StringLib.isEqual("download.inputImage", actionCommand)) {
            component.queueEvent(new ActionEvent(component));
            return;
        }
        ExternalContext exContext = context.getExternalContext();
        // Only multipart/form-data requests can carry a file part. Other requests keep whatever
        // the base decode produced.
        if (exContext.getRequestContentType().indexOf("multipart/form-data") < 0) {
            return;
        }

        HttpServletRequest request = (HttpServletRequest) exContext.getRequest();
        try {
            // The part is looked up under the component's client id. When it is absent, the
            // submitted value is left as it was.
            Part part = request.getPart(clientId);
            if (part != null) {
                setSubmittedValue(component, part);
            }
        } catch (IOException ioe) {
            // Checked servlet and I/O errors are rethrown as unchecked FacesException, because
            // decode cannot declare them.
            throw new FacesException(ioe);
        } catch (ServletException se) {
            throw new FacesException(se);
        }
    }

    @Override
    public Object getConvertedValue(FacesContext context,
                                    UIComponent component, Object submittedValue)
            throws ConverterException {

        // Only a Part result triggers an upload. Any other converted value, such as the string
        // from the hidden input, is returned unchanged.
        Object convertedValue = super.getConvertedValue(context, component, submittedValue);
        if (convertedValue instanceof Part) {
            Part part = (Part) submittedValue;

            // A real file is assumed when the content-disposition header exists and does not end
            // in an empty filename, or when the part has bytes. An empty file field otherwise
            // converts to null.
            if ((part.getHeader("content-disposition") != null && !part.getHeader("content-disposition").endsWith(
                    "filename=\"\""
            )) || part.getSize() > 0) {
                String fileName = part.getSubmittedFileName();
                try {
                    // Reinterprets the name's ISO-8859-1 bytes as UTF-8, which recovers a UTF-8
                    // name that was read as Latin-1. Java guarantees both charsets, so the catch
                    // is not reached in practice.
                    fileName = new String(fileName.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Drops any client-side directory part that the browser included in the name.
                fileName = baseName(fileName);
                File file = FileLib.createJavaFile(fileName);
                try {
                    InputStream inputStream = part.getInputStream();
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // Copies the upload in 2048-byte chunks; try-with-resources closes the
                        // output file before it is sent.
                        byte[] buffer = new byte[2048];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                        outputStream.flush();
                    }
                    // The saved file is POSTed as the request entity, with its name passed in the
                    // imgName query parameter.
                    RestfulWs ws = WsFactory.createWS("image/uploadImage", WsType.post);
                    FileEntity entity = new FileEntity(file, ContentType.APPLICATION_FORM_URLENCODED);
                    entity.setContentEncoding("UTF-8");
                    ws.addQueryParam("imgName", file.getName());
                    ws.setEntity(entity);
                    HttpResponse response = ws.sendRequest();
                    String imgCode = null;
                    // imgCode stays null unless the service answers OK, so a failed upload
                    // converts to null.
                    if (WsFactory.isResponseOK(response)) {
                        imgCode = WsFactory.resolveResponse(response);
                        FacesUtil.getAssistant().addCallbackParam("imgCode", imgCode);
                        String thumbSrc = RenderUtil.getResourceURL(context, imgCode, ImageResource.ImageType.thumbnail.getLibrary());
                        String orgSrc = RenderUtil.getResourceURL(context, imgCode, ImageResource.ImageType.original.getLibrary());
                        // The thumbSrc callback carries the original URL when showOrg is set,
                        // matching how createFormControl picks the preview source.
                        if (((InputImage) component).isShowOrg()) {
                            if (!StringLib.isEmpty(orgSrc)) {
                                FacesUtil.getAssistant().addCallbackParam("thumbSrc", orgSrc);
                            }
                        } else {
                            if (!StringLib.isEmpty(thumbSrc)) {
                                FacesUtil.getAssistant().addCallbackParam("thumbSrc", thumbSrc);
                            }
                        }
                        if (!StringLib.isEmpty(orgSrc)) {
                            FacesUtil.getAssistant().addCallbackParam("orgSrc", orgSrc);
                        }
                    }

                    // The local copy is deleted once the request has completed, whether or not the
                    // response was OK.
                    file.delete();
                    return imgCode;
                } catch (IOException ioe) {
                    throw new FacesException(ioe);
                }
            } else {
                return null;
            }
        }
        return convertedValue;
    }

    private static String baseName(String fileName) {
        // Cuts after the last slash or backslash, whichever comes later. "C:\pics\a.png" gives
        // "a.png", "x/y\z.jpg" gives "z.jpg", and a name with no separator is returned as is.
        int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return idx >= 0 ? fileName.substring(idx + 1) : fileName;
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // The first flag is false only when info is empty and the input is read-only or disabled;
        // the second is true only when the input is editable.
        createComponentDiv(builder, context, component,
                !emptyInfo || !disabled, !disabled, true).addClass("input-image");
        return builder;
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        // Opens the drop-zone container, which is closed either in the read-only branch or after
        // the tool list.
        builder.startElement("div").addClass("drop-zone", "form-control").markPart("image").addClass(getStyleClass(component, "image")).addStyle(getStyle(component, "image"));
        if (isReadonlyOrDisabled(component)) {
            builder.addClass("disabled");
        }

        String value = getValueToRender(context, component);
        if(!StringLib.isEmpty(value)) {
            builder.addClass("not-empty");
        }


        // Equivalent to "editable or has a value": a read-only input with no image renders no
        // preview at all.
        if (!isReadonlyOrDisabled(component) || isReadonlyOrDisabled(component) && !StringLib.isEmpty(value)) {
            builder.startElement("div").addClass("dz-thumb");
            builder.startElement("img");
            String thumbSrc;
            String orgSrc;
            String library = (String)component.getAttributes().get("library");
            // A custom library other than the original one serves a single URL, used both as the
            // thumbnail and as the original.
            if (library != null && !library.equals(ImageResource.ImageType.original.getLibrary())) {
                thumbSrc = RenderUtil.getResourceURL(context, value, library);
                orgSrc = thumbSrc;
            } else {
                thumbSrc = RenderUtil.getResourceURL(context, value, ImageResource.ImageType.thumbnail.getLibrary());
                orgSrc = RenderUtil.getResourceURL(context, value, ImageResource.ImageType.original.getLibrary());
            }

            // src shows the original when showOrg is set and the thumbnail otherwise. data-orgsrc
            // always carries the original URL when one exists.
            if (((InputImage) component).isShowOrg()) {
                if (!StringLib.isEmpty(orgSrc)) {
                    builder.setAttribute("src", orgSrc);
                }
            } else {
                if (!StringLib.isEmpty(thumbSrc)) {
                    builder.setAttribute("src", thumbSrc);
                }
            }
            if (!StringLib.isEmpty(orgSrc)) {
                builder.setData("orgsrc", orgSrc);
            }
            builder.addStyle(ImageLib.getStyle_ObjectFit());
            builder.endElement("img");
            builder.endElement("div");
        }

        // Read-only inputs stop after the preview: the drop-zone closes without tools, the hidden
        // value input or the file input.
        if (isReadonlyOrDisabled(component)) {
            builder.endElement("div");
            return;
        }


        builder.startElement("div").addClass("dz-info").appendAttribute("data-info");
        builder.endElement("div");

        builder.startElement("div").addClass("dz-progress");
        builder.startElement("progress").addClass("progress").setAttribute("value", "0").setAttribute("max", "100");
        builder.endElement("progress");
        builder.endElement("div");

        builder.startElement("ul").addClass("dz-tool");
        // Each tool item carries a data-action name (clear, selectFile) and a localized tooltip.
        builder.startElement("li").setAttribute("title", CawGlobal.getMess("inputImage.clear")).setData("action", "clear");
        builder.startElement("i").addClass("cf-cross");
        builder.endElement("i");
        builder.endElement("li");

        builder.startElement("li").setAttribute("title", CawGlobal.getMess("inputImage.select")).setData("action", "selectFile");
        builder.startElement("i").addClass("cf-folder-open");
        builder.endElement("i");
        builder.endElement("li");

        builder.endElement("ul");



        builder.endElement("div");


        // The hidden input posts the current image code under the client id, so a submit without a
        // new file keeps the existing value.
        builder.startElement("input").setAttribute("type", "hidden").setAttribute("value", getValueToRender(context, component)).setAttribute("name", component.getClientId(context));
        // The file input is hidden and unnamed; it is not what decode reads, since decode looks up
        // the part by client id.
        builder.startElement("input").setAttribute("type", "file").addStyle("display", "none");



    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        InputImage inputImage = ((InputImage) component);
        builder.addOption("language", inputImage.getLanguage());
        // Accept types are sent as a JavaScript array literal, and maxsize is sent as a string in
        // KB.
        builder.addOption("accept", StringLib.toJsArray(inputImage.getAccept()), true);
        builder.addOption("maxsize", ConvertLib.toString(inputImage.getMaxSize()));
    }
}
