package com.zaldator.web.handler;

import com.sun.faces.renderkit.html_basic.FormRenderer;
import com.zaldator.web.component.RenderWrap;

import javax.faces.render.Renderer;

/**
 * The form renderer of the HTML render kit: wraps the renderer that was registered before it, so
 * forms keep their default output.
 */
public class CawFormRender extends RenderWrap {

    private final Renderer wrapped;

    /**
     * A null argument falls back to a default FormRenderer, so this wrapper always has a renderer
     * to delegate to.
     */
    public CawFormRender(Renderer wrapped) {
        this.wrapped = wrapped == null ? new FormRenderer() : wrapped;
    }

    @Override
    public Renderer getWrapped() {
        return wrapped;
    }
}
