/*
 * Renders a Separator as a div with class fs-separator, or writes nothing when shouldEncode
 * rejects it. Inside, in order: the prefixAddon facet, a text span holding the icon and text, the
 * suffixAddon facet, and an hr line. encodeEnd only writes markup and registers no script.
 */
package com.zaldator.ui.component.separator;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", 
rendererType = "com.zaldator.faces.separator")
public class SeparatorRenderer extends CawCoreRenderer {
  
  @Override
  public void encodeEnd(FacesContext context, UIComponent component)
      throws IOException {
    encodeMarkup(context, component);
  }

  protected void encodeMarkup(FacesContext context, UIComponent component)
      throws IOException {
    // When shouldEncode is false, nothing is written, not even the outer div.
    if (!shouldEncode(component)) {
      return;
    }

    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    // The outer div opened here is closed by endComponentDiv.
    createComponentDiv(builder, context, component, false, false, false)
    .addClass("fs-separator");
    createSeparatorText(builder, context, (Separator) component);
    createSeparatorLine(builder, context, component);
    endComponentDiv(builder, context, component);
    builder.flush();
  }
  
  protected CawRenderBuilder createSeparatorText(CawRenderBuilder builder,
      FacesContext context, Separator separator) throws IOException {
    
    UIComponent prefixAddon = separator.getFacet("prefixAddon");
    if (prefixAddon != null) {
      // The builder's pending markup is built before the facet encodes itself, so the facet
      // follows it in the output.
      builder.build();
      prefixAddon.encodeAll(context);
    }
    
    if (separator.isShowText()) {
      builder.startElement("span");
      // Marks the span as the "text" part, the same name used for its style, class and data.
      builder.markPart("text");

      createHtmlData(builder, context, separator, "text");

      builder.addClass(getStyleClass(separator, "text"))
      .addStyle(getStyle(separator, "text"));
  
      String text = null;
      text = separator.getText();
  
      // For iconPos "left" the icon comes before the text; for "right" it comes after, e.g.
      // "Section" then the icon.
      if ("left".equals(separator.getIconPos())) {
        encodeIcon(context, builder, separator.getIcon(), "icon-left", null);
      }
  
      if (text != null) {
        // A null text is skipped, so the span may hold only the icon or be empty.
        builder.append(text);
      }
  
      if ("right".equals(separator.getIconPos())) {
        encodeIcon(context, builder, separator.getIcon(), "icon-right", null);
      }
  
      builder.endElement("span");
    }
    
    UIComponent suffixAddon = separator.getFacet("suffixAddon");
    if (suffixAddon != null) {
      builder.build();
      suffixAddon.encodeAll(context);
    }

    return builder;
  }

  protected CawRenderBuilder createSeparatorLine(CawRenderBuilder builder,
      FacesContext context, UIComponent component) {
    builder.startElement("hr");
    builder.markPart("line");

    // The line always has the fs-separator-line class plus any class set for the "line" part.
    builder.addClass("fs-separator-line", getStyleClass(component, "line"))
    .addStyle(getStyle(component, "line"));

    builder.endElement("hr");
    return builder;
  }

  protected CawRenderBuilder endComponentDiv(CawRenderBuilder builder,
      FacesContext context, UIComponent component) {
    // Closes the div opened by createComponentDiv in encodeMarkup.
    builder.endElement("div");
    return builder;
  }
}
