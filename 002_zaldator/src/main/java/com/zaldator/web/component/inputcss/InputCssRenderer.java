/*
 * Renders the InputCss component as a Bootstrap input group made of a text input and an addon that
 * holds a clear icon and an editor icon. createComponentDiv sets up the wrapper and
 * createFormControl writes the control. Each marked part, ig and input, gets its own style class
 * and inline style from the component.
 */
package com.zaldator.web.component.inputcss;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.inputCss")
public class InputCssRenderer extends CawFormInputRenderer {

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder cawRB, FacesContext ctx,
        UIComponent comp) {
        // The third flag is true when the component has info text or is editable, and the other
        // two are true only when it is neither readonly nor disabled. For example, a readonly
        // field with info gives (true, false, false).
        final boolean hasInfo = !FacesUtil.isEmpty(getInfo(comp));
        final boolean isDisabledOReadonly = isReadonlyOrDisabled(comp);

        createComponentDiv(cawRB, ctx, comp, hasInfo || !isDisabledOReadonly, !isDisabledOReadonly,
            !isDisabledOReadonly);
        return cawRB;

    }

    @Override
    protected void createFormControl(FacesContext ctx, CawRenderBuilder cawRB, UIComponent comp)
        throws IOException {
        cawRB.startElement("div").addClass("input-group", "css").markPart("ig")
            .addClass(getStyleClass(comp, "ig")).addStyle(getStyle(comp, "ig"));

        // The first identifier is derived from the client id with the bhTarget suffix, and the
        // second is the component's own client id.
        cawRB.createInput(getClientId(ctx, comp, "bhTarget"), comp.getClientId(ctx), "text")
            .addClass("form-control").markPart("input").addClass(getStyleClass(comp, "input"))
            .addStyle(getStyle(comp, "input"))
            .setAttribute("value", getValueToRender(ctx, comp))
            .setAttribute("placeholder", ((InputCss) comp).getPlaceholder())
            .renderPassThruAttributes(comp, CawUI.INPUT_TEXT_ATTRS);


        createHtmlData(cawRB, ctx, comp, "input");

        cawRB.startElement("span").addClass("input-group-addon fs-action");

        //clear icon
        cawRB.startElement("i").addClass(FacesIcon.cross.getIcon(), "css-clear").endElement("i");

        //editor icon
        cawRB.startElement("i").addClass("cf-magic", "css-editor").endElement("i");

        // Elements close in the reverse of their opening order, so the span ends before the
        // input-group div and both icons stay inside the addon.
        cawRB.endElement("span");

        //end input-group
        cawRB.endElement("div");
    }

}
