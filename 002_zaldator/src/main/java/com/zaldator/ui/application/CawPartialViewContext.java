package com.zaldator.ui.application;

import javax.faces.context.PartialResponseWriter;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextWrapper;

/**
 * The partial view context of CAWFACES: ajax responses are written through a
 * CawPartialResponseWriter, which adds the callback parameters, scripts and wait actions of the
 * request to the response.
 */
public class CawPartialViewContext extends PartialViewContextWrapper {

    /**
     * Kept for the life of this context, so every caller writes through the same instance.
     */
    private PartialResponseWriter writer;

    public CawPartialViewContext(PartialViewContext wrapped) {
        super(wrapped);
    }

    /**
     * One writer per context, made on first use around the wrapped context's writer.
     */
    @Override
    public PartialResponseWriter getPartialResponseWriter() {
        if (writer == null) {
            PartialResponseWriter wrappedWriter = getWrapped().getPartialResponseWriter();
            // A writer that is already a CawPartialResponseWriter is not wrapped again, so the
            // callback parameters and scripts are not added twice.
            writer = wrappedWriter instanceof CawPartialResponseWriter ? wrappedWriter
                    : new CawPartialResponseWriter(wrappedWriter);
        }
        return writer;
    }
}
