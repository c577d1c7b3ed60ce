/*
 * Streams a file to the HTTP response when the action it is attached to fires. The content comes
 * from one of two places: a value expression that must evaluate to a StreamContent, or a resource
 * name and optional library resolved through the JSF resource handler. In the second case a
 * resource that is not already a StreamContent is wrapped in ResourceStreamContent. processAction
 * sets the content type, a Content-Disposition header, an optional cookie that echoes the
 * request's downloadKey parameter and, on secure requests, public caching headers, then copies the
 * input stream to the response. The four expressions survive between requests through saveState
 * and restoreState, which must agree on array order.
 */
package com.zaldator.ui.component.filedownload;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.ResourceStreamContent;
import com.zaldator.ui.config.StreamContent;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Resource;
import javax.faces.component.StateHolder;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileDownloadActionListener implements ActionListener, StateHolder {
    /**
     * Evaluated to a StreamContent; when set it takes precedence and name and library are ignored.
     */
    private ValueExpression value;
    /**
     * Resource name, read only when value is null, so one of the two has to be present.
     */
    private ValueExpression name;
    private ValueExpression library;
    /**
     * Disposition type written before the filename parameter; when null, 'attachment' is used.
     */
    private ValueExpression contentDisposition;

    public FileDownloadActionListener() {
    }

    public FileDownloadActionListener(final ValueExpression value) {
        this.value = value;
    }

    public FileDownloadActionListener(final ValueExpression name, final ValueExpression library) {
        this.name = name;
        this.library = library;
    }

    public Object saveState(final FacesContext context) {
        // The order here fixes the indexes that restoreState reads back.
        return new Object[] {value, name, library, contentDisposition};
    }

    public void restoreState(final FacesContext context, final Object state) {
        final Object[] values = (Object[]) state;
        value = (ValueExpression) values[0];
        name = (ValueExpression) values[1];
        library = (ValueExpression) values[2];
        contentDisposition = (ValueExpression) values[3];
    }

    /**
     * Reporting non-transient makes the view state keep this listener and its expressions through
     * saveState.
     */
    public boolean isTransient() {
        return false;
    }

    public void setTransient(final boolean newTransientValue) {
    }

    /**
     * Answers whether the current request came over a secure channel. A servlet request answers
     * directly. Any other request object is asked through an isSecure method declared on its own
     * class, since getDeclaredMethod does not see inherited methods. Any failure there (missing
     * method, non-Boolean result, invocation error) yields false.
     */
    private boolean isSecure() {
        Object request = FacesUtil.getContext().getExternalContext().getRequest();
        if (request instanceof HttpServletRequest) {
            return ((HttpServletRequest) request).isSecure();
        } else {
            // non-servlet request: look the method up reflectively
            try {
                Method method = request.getClass().getDeclaredMethod("isSecure");
                return (Boolean) method.invoke(request);
            } catch (Exception e) {
                return false;
            }
        }
    }

    public void processAction(final ActionEvent event) throws AbortProcessingException {
        final FacesContext facesContext = FacesContext.getCurrentInstance();
        final ELContext elContext = facesContext.getELContext();
        StreamContent content = null;

        // A value expression wins over name and library.
        if (value != null) {
            content = (StreamContent) value.getValue(elContext);
        } else {
            final Resource resource = FacesUtil.getContext().getApplication().getResourceHandler()
                    .createResource((String) name.getValue(elContext), library != null ? (String) library.getValue(elContext) : null);
            if (resource instanceof StreamContent) {
                content = (StreamContent) resource;
            } else {
                content = new ResourceStreamContent(resource);
            }
        }

        // Only a null result from the value expression reaches this early return, and it leaves
        // the response untouched; the resource branch always yields a non-null content.
        if (content == null) {
            return;
        }

        final ExternalContext externalContext = facesContext.getExternalContext();
        final String contentDispositionValue = contentDisposition != null ? (String) contentDisposition.getValue(elContext) : "attachment";
        InputStream inputStream = null;

        try {
            externalContext.setResponseContentType(content.getContentType());
            // Example: disposition 'inline' and a name that FileLib.encodeFileName returns as
            // report.pdf give the header value inline;filename="report.pdf".
            externalContext.setResponseHeader("Content-Disposition", contentDispositionValue + ";filename=\"" + FileLib.encodeFileName(content.getName()) + "\"");

            final String downloadKey = FacesUtil.getRequestParamMap().get("downloadKey");
            // Added only when the request has a non-empty downloadKey parameter; the value is
            // copied unchanged into a cookie named fileDownload.
            if (StringLib.isNotEmpty(downloadKey)) {
                externalContext.addResponseCookie("fileDownload", downloadKey, null);
            }

            if (isSecure()) {
                externalContext.setResponseHeader("Cache-Control", "public");
                externalContext.setResponseHeader("Pragma", "public");
            }

            // The stream is opened only after all headers are set; status 200 is set before
            // FileUtil copies the body.
            inputStream = content.getInputStream();
            externalContext.setResponseStatus(HttpServletResponse.SC_OK);
            FileUtil.streamToRespStream(externalContext, inputStream);
        } catch (final IOException e) {
            // I/O failures surface as a FacesException, and the finally block still closes the
            // stream.
            throw new FacesException(e);
        } finally {
            if (inputStream != null) {
                try {
                    // Close errors are swallowed so they cannot replace an exception already in
                    // flight.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
