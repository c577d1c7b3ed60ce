/*
 * Writes an Accordion as a tablist div with one card per Tab child: a header link that toggles a
 * collapse, and a panel that holds the child's own rendered content. The renderer takes over child
 * rendering, so encodeChildren does nothing and encodeEnd writes everything. In single mode the
 * open card is the child at the default index; in multiple mode each Tab's expanded flag decides.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
    componentFamily = "com.macfaces.component",
    rendererType = "com.zaldator.faces.accordion")
public class AccordionRenderer extends CawCoreRenderer {

  @Override
  public boolean getRendersChildren() {
    return true;
  }

  /**
   * Kept empty because encodeAccordionPanel renders each child itself, inside its card.
   */
  @Override
  public void encodeChildren(FacesContext context, UIComponent component) throws IOException {}

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    this.encodeMarkup(context, component);
  }

  protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    this.createComponentDiv(builder, context, component);
    builder.setAttribute("role", "tablist");
    builder.addClass("accordion-group");
    this.encodeAccordionPanel(builder, context, component);
    builder.endElement("div");
  }

  protected void encodeAccordionPanel(
      CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
    Accordion tab = (Accordion) component;
    List<UIComponent> children = component.getChildren();
    int defIndex = tab.getDefaultIndex();
    // An out-of-range index falls back to the first child; for example, default 5 with three
    // children opens child 0.
    if (defIndex < 0 || defIndex >= children.size()) {
      defIndex = 0;
    }
    boolean multiple = tab.isMultiple();
    // Selector for the accordion's own element, given to every header in single mode as its
    // parent.
    String parent = "#" + this.getSelectId(context, component, null);
    int tabIndex = 1;
    for (UIComponent child : children) {
      if (child instanceof Tab) {
        builder.startElement("div").addClass("card");
        builder
            .startElement("div")
            .setAttribute("role", "tab")
            .setAttribute("id", this.getClientId(context, component, "heading" + tabIndex))
            .addClass("card-header", ((Tab) child).getStyleClass())
            .addStyle(((Tab) child).getStyle());
        builder.startElement("h4");

        builder
            .startElement("a")
            .markPart("title")
            .setData("toggle", "collapse")
            .addClass("card-link", this.getStyleClass(child, "title"))
            .addStyle(this.getStyle(child, "title"));
        if (((Tab) child).isDisabled()) {
          builder.setAttribute("disabled", true).addClass("disabled");
        } else {
          builder.setAttribute("href", "#" + this.getSelectId(context, component, "tab" + tabIndex));
        }
        // Worked example: default 2 with children [Tab, Tab, Tab] gives defIndex 2, 1, 0, so only
        // the third card opens. With [text, Tab] and default 0, the Tab sees -1 at tabIndex 1 and
        // opens.
        if (!multiple) {
          builder.setData("parent", parent);
          // defIndex reaches 0 at the default child
          if (defIndex == 0 || (defIndex < 0 && tabIndex == 1)) {
            builder.setAttribute("aria-expanded", "true");
          } else {
            builder.setAttribute("aria-expanded", "false");
          }
        } else {
          // In multiple mode each Tab opens independently, according to its own expanded flag.
          builder.setAttribute("aria-expanded", ((Tab) child).isExpanded());
        }
        ImageObject icon = ((Tab) child).getIcon();
        if (icon != null) {
          this.encodeIcon(context, builder, icon, "tab-icon", null);
        }
        builder.append(((Tab) child).getTitle());
        builder.endElement("a");
        builder.endElement("h4");
        builder.endElement("div");
        builder
            .startElement("div")
            .setAttribute("id", this.getClientId(context, component, "tab" + tabIndex));
        builder.addClass("collapse");
        builder.setAttribute("role", "tabpanel");
        if (!multiple) {
          // Same test as for the header, so the panel's in class always matches its aria-expanded
          // value.
          if (defIndex == 0 || (defIndex < 0 && tabIndex == 1)) {
            builder.addClass("in");
          }
        } else if (((Tab) child).isExpanded()) {
          builder.addClass("in");
        }
        builder.startElement("div").addClass("card-block");
        // Writes out the buffered markup before the child renders itself, so the child's output
        // lands inside card-block.
        builder.flush();
        child.encodeAll(context);
        builder.endElement("div");
        builder.endElement("div");
        builder.endElement("div");
        // Counts only Tab children, giving 1-based ids such as heading1 and tab1.
        tabIndex++;
      }
      // Decremented for every child, Tab or not, so it follows the position in the full child
      // list.
      defIndex--;
    }
  }
}
