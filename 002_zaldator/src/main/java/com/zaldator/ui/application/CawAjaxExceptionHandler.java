/*
 * Takes over JSF exception handling for ajax requests. handle() reads the queue of unhandled
 * exceptions, answers with the root cause of the first one, drops the others and marks the
 * response complete so rendering stops. When there is no faces context, the queue is empty, the
 * request is not ajax or the response is already complete, the wrapped handler does the work
 * instead.
 */
package com.zaldator.ui.application;

import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.util.Iterator;

import javax.el.ELException;
import javax.faces.FacesException;
import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialResponseWriter;
import javax.faces.event.ExceptionQueuedEvent;

/**
 * Answers an ajax request that failed with a partial response the page can handle: an expired
 * view makes the page load again, any other exception is logged and sent as an error with its
 * type and message. Requests that are not ajax go to the wrapped handler.
 */
public class CawAjaxExceptionHandler extends ExceptionHandlerWrapper {

    public CawAjaxExceptionHandler(ExceptionHandler wrapped) {
        super(wrapped);
    }

    @Override
    public void handle() throws FacesException {
        FacesContext context = FacesContext.getCurrentInstance();
        Iterator<ExceptionQueuedEvent> events = getUnhandledExceptionQueuedEvents().iterator();
        if (context == null || !events.hasNext() || !context.getPartialViewContext().isAjaxRequest()
                || context.getResponseComplete()) {
            super.handle();
            return;
        }
        // Only the first queued exception is reported; it and all the others are removed from the
        // queue so that no later handler treats them again.
        Throwable exception = getRootCause(events.next().getContext().getException());
        events.remove();
        while (events.hasNext()) {
            events.next();
            events.remove();
        }
        try {
            ExternalContext externalContext = context.getExternalContext();
            if (exception instanceof ViewExpiredException) {
                // Reloads the same page. For example, context "/app", servlet "/faces" and path
                // info "/x.xhtml" give "/app/faces/x.xhtml", and a null path info adds nothing.
                // During an ajax request, JSF sends this as a partial-response redirect.
                externalContext.redirect(externalContext.getRequestContextPath()
                        + externalContext.getRequestServletPath()
                        + (externalContext.getRequestPathInfo() == null ? "" : externalContext.getRequestPathInfo()));
            } else {
                CawLog.logException(exception);
                // The reset is skipped once the response is committed, because resetting a
                // committed response throws IllegalStateException.
                if (!externalContext.isResponseCommitted()) {
                    externalContext.responseReset();
                }
                PartialResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                externalContext.setResponseContentType("text/xml");
                externalContext.setResponseCharacterEncoding("UTF-8");
                writer.startDocument();
                writer.startError(exception.getClass().getName());
                // Falls back to the class name when the exception carries no message, so the error
                // text is never empty.
                writer.write(exception.getMessage() == null ? exception.getClass().getName() : exception.getMessage());
                writer.endError();
                writer.endDocument();
            }
            // Reached in both branches, which stops JSF from rendering the view after this
            // response.
            context.responseComplete();
        } catch (IOException e) {
            throw new FacesException(e);
        }
    }

    @Override
    public Throwable getRootCause(Throwable exception) {
        Throwable cause = exception;
        // Only FacesException and ELException layers that have a cause are unwrapped. An
        // ELException around a FacesException around a NullPointerException yields the
        // NullPointerException, and a FacesException with no cause is returned as it is.
        while ((cause instanceof FacesException || cause instanceof ELException) && cause.getCause() != null) {
            cause = cause.getCause();
        }
        return cause;
    }
}
