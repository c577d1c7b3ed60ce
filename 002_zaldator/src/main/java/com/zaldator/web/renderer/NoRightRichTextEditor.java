/*
 * Keeps the inherited rich text editor rendering but replaces its value with
 * WebFaces.getNoRightText(), ignoring the component's stored or submitted content.
 */
package com.zaldator.web.renderer;

import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.richTextEditor.RichTextEditorRenderer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.richTextEditorWithNoRight")
public class NoRightRichTextEditor extends RichTextEditorRenderer {
    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        return WebFaces.getNoRightText();
    }
}
