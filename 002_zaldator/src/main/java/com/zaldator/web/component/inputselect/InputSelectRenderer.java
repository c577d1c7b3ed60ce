/*
 * Renders and decodes InputSelect. A request that carries a query parameter is treated as a typing
 * query and turned into an AutoCompleteEvent instead of a value submit. A partial update of the
 * component writes no fresh markup, and the component is always laid out as an input group.
 */
package com.zaldator.web.component.inputselect;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.event.AutoCompleteEvent;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component",
    rendererType = "com.zaldator.web.inputSelect")
public class InputSelectRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext ctx, UIComponent component) {
        final Map<String, String> params = ctx.getExternalContext().getRequestParameterMap();

        // When a query is present, super.decode is skipped, so no submitted value is read for this
        // component in that request.
        if(params.containsKey("query")) {
            String query = params.get("query");
            // The query is Base64-decoded only when the encodeReqParam attribute exists and is
            // true.
            if(component.getAttributes().containsKey("encodeReqParam")
                && (Boolean) component.getAttributes().get("encodeReqParam")) {
                query = RenderUtil.decodeReqParamBase64(query);
            }
            
            component.queueEvent(new AutoCompleteEvent(component, query));
        }
        else {
            super.decode(ctx, component);
        }
    }

    @Override
    protected boolean isInputGroup(FacesContext ctx, UIComponent comp) {
        return true;
    }

    @Override
    protected void encodeMarkup(FacesContext ctx, UIComponent comp) throws IOException {

        // When the assistant marks this component for partial update, the builder is only flushed,
        // so pending output is written without the full markup.
        if (FacesUtil.getAssistant().isPartialUpdate(comp)) {
            CawRenderBuilder cawRB = CawRenderBuilder.getBuilder(ctx);

            cawRB.flush(); //partial update: skip rendering the full markup
        }
        else {
            super.encodeMarkup(ctx, comp);
        }
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder cb, FacesContext ctx,
            UIComponent comp) {

        final boolean hasInfo = !FacesUtil.isEmpty(getInfo(comp));
        final boolean readonlyOrDisabled = isReadonlyOrDisabled(comp);


        createComponentDiv(cb, ctx, comp,
            hasInfo || !readonlyOrDisabled,
            !readonlyOrDisabled,
            !readonlyOrDisabled);

        return cb;
    }

    @Override
    protected void createOption(CawRenderBuilder cb, FacesContext ctx, UIComponent comp) {

        super.createOption(cb, ctx, comp);
    }
}
