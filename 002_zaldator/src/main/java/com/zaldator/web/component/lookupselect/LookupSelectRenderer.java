/*
 * Renders LookupSelect as an input group and splits its requests in two: a request carrying a
 * "query" parameter becomes an AutoCompleteEvent, and any other request goes through the normal
 * form-input decoding.
 */
package com.zaldator.web.component.lookupselect;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.event.AutoCompleteEvent;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.lookupSelect")
public class LookupSelectRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {

        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        // On a lookup request the submitted value is left untouched; only an event holding the
        // query text is queued.
        if (params.containsKey("query")) {
            component.queueEvent(new AutoCompleteEvent(component, params.get("query")));
        } else {
            super.decode(context, component);
        }
    }

    @Override
    protected boolean isInputGroup(FacesContext context, UIComponent component) {
        return true;
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder,
                                                  FacesContext context, UIComponent component) {
        // Example: disabled with info text gives (true, false, false), disabled without info gives
        // all false, and editable gives all true.
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        createComponentDiv(builder, context, component,
                !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

}
