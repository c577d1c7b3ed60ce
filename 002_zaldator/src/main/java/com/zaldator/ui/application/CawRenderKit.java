package com.zaldator.ui.application;

import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitWrapper;

/**
 * The render kit that CawFacesContext hands out: one instance per faces context, pointed at
 * whichever render kit the wrapped context has at the moment of each call.
 */
public class CawRenderKit extends RenderKitWrapper {

    private RenderKit wrapped;

    public CawRenderKit(RenderKit wrapped) {
        super(wrapped);
        // This class keeps its own field because getWrapped reads only this field, which lets
        // setWrapped change the target later.
        this.wrapped = wrapped;
    }

    /**
     * Points this kit at another render kit; null clears it.
     */
    public void setWrapped(RenderKit renderKit) {
        // Every call delegated after this goes to the new kit.
        this.wrapped = renderKit;
    }

    @Override
    public RenderKit getWrapped() {
        return wrapped;
    }
}
