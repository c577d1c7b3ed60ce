package com.zaldator.web.handler;

import com.sun.faces.renderkit.html_basic.FormRenderer;
import com.zaldator.web.WebConstants;
import com.zaldator.web.component.RenderWrap;
import com.zaldator.web.event.ViewActionFacesEvent;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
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

    /**
     * A submitted form that carries a view action hands it to the form's view action listeners
     * (added by CawComponentDelegateListener) as a ViewActionFacesEvent.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        // Runs before the check below, which reads the form's submitted flag.
        super.decode(context, component);
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String action = params.get(WebConstants.viewAction);
        // Only the form that was submitted queues the action, so the other forms of the page
        // ignore the same request parameter. The component must be a UIForm.
        if (action != null && ((UIForm) component).isSubmitted()) {
            // A missing type parameter gives an event with a null type, which only untyped
            // listeners take.
            component.queueEvent(new ViewActionFacesEvent(component, action, params.get(WebConstants.viewActionType)));
        }
    }

    @Override
    public Renderer getWrapped() {
        return wrapped;
    }
}
