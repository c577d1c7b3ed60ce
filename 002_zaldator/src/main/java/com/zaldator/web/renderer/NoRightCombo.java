/*
 * Renders an InputCombo through the inherited disabled single-selection path. The text it shows is
 * WebFaces.getNoRightText() instead of the component's value.
 */
package com.zaldator.web.renderer;

import com.zaldator.ui.component.form.inputcombo.InputCombo;
import com.zaldator.ui.component.form.inputcombo.InputComboRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.component.WebFaces;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.comboWithNoRight")
public class NoRightCombo extends InputComboRenderer{

    @Override
    protected void createCombo(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        // Every combo takes the disabled path, whatever its own disabled state. The cast requires
        // the component to be an InputCombo.
        encodeSingleDisableCombo(context, builder, (InputCombo) component);
    }

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
