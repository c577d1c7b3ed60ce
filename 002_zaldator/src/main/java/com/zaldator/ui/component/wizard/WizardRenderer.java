/*
 * Renders a wizard component as HTML and decodes its client behaviors. encodeBegin opens the outer
 * component div, encodes the "header" facet, then writes a content div holding one tab pane per
 * rendered WizardStep child, marking the pane whose id matches the active step. encodeEnd writes
 * the footer (a custom facet or a generated Previous/Next/Finish pager), closes the outer div and
 * registers the client script. Because children are encoded inside encodeBegin, encodeChildren
 * does nothing. The client options add step data taken from the header renderer, a change-listener
 * flag, syncActive and the language.
 */
package com.zaldator.ui.component.wizard;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.wizard")
public class WizardRenderer extends CawCoreRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    // Arguments are checked before the shouldDecode test, and behaviors are decoded only when
    // shouldDecode allows it.
    rendererParamsNotNull(context, component);

    if (!shouldDecode(component)) {
      return;
    }

    decodeBehaviors(context, component);
  }

  @Override
  public boolean getRendersChildren() {
    // Returning true leaves child encoding to this renderer; the steps are encoded from
    // encodeBegin through encodeContent, which is why encodeChildren is empty.
    return true;
  }

  @Override
  public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    // children are rendered in encodeBegin
  }

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    // The transient "wizard.update" flag is set before any check, so it is set even when
    // shouldEncode returns false; transient state is not carried into the next request.
    component.getTransientStateHelper().putTransient("wizard.update", true);
    rendererParamsNotNull(context, component);

    if (!shouldEncode(component)) {
      return;
    }

    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

    // The outer div opened here stays open until endComponentDiv closes it in encodeEnd, so the
    // footer also ends up inside it.
    createComponentDiv(builder, context, component)
        .setData("skipSubmit", true);
    encodeWizardHeader(builder, context, component);
    encodeWizardContent(builder, context, component);

    builder.flush();
  }

  protected void encodeWizardContent(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
    Wizard wizard = (Wizard) component;

    // The content container is tagged as the "content" part, so its style class and style are
    // looked up under that part name.
    builder.startElement("div").markPart("content")
        .addClass("tab-content", "card", getStyleClass(component, "content"))
        .addStyle(getStyle(component, "content"));

    List<UIComponent> children = component.getChildren();
    String activePage = wizard.getActiveStep();

    // Only rendered WizardStep children get a pane, and any other child is skipped. A pane is
    // active when its id equals getActiveStep(); if no id matches, no pane is marked active.
    for (UIComponent child : children) {
      if (child instanceof WizardStep && child.isRendered()) {
        encodeContent(builder, context, wizard, child, child.getId().equals(activePage));
      }
    }

    builder.endElement("div");
  }

  /**
   * Writes one pane div whose id comes from wizard.getStepID, with classes "tab-pane fade" plus
   * the step's own style class; the active pane also gets "in" and "active".
   */
  private void encodeContent(CawRenderBuilder builder, FacesContext context, Wizard wizard, UIComponent component, boolean active) throws IOException {
    builder.startElement("div")
        .setAttribute("id", wizard.getStepID(context, component))
        .addClass("tab-pane fade", getStyleClass(component, null))
        .addStyle(getStyle(component, null));

    if (active) {
      builder.addClass("in", "active");
    }
    // Flushing before encodeAll keeps the pane's opening tag ahead of the markup the step writes
    // for itself.
    builder.flush();

    component.encodeAll(context);

    builder.endElement("div");
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    rendererParamsNotNull(context, component);

    if (!shouldEncode(component)) {
      return;
    }

    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

    // The footer is written before the outer div is closed, so it sits inside the wizard's root
    // element.
    encodeWizardFooter(builder, context, component);

    endComponentDiv(builder, context, component);

    builder.flush();

    // The script is registered only after all markup for the wizard has been flushed.
    encodeRegisterScript(context, component);
  }

  private void encodeWizardHeader(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
    // There is no null check on the "header" facet, so a wizard without one fails here with a
    // NullPointerException; createWizardOption reads the same facet.
    component.getFacet("header").encodeAll(context);
  }

  /**
   * A "footer" facet takes precedence and is wrapped in a div with class "pager". Without a facet,
   * isWithFooter decides whether a generated ul pager is written. Otherwise no footer is written
   * at all.
   */
  private void encodeWizardFooter(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
    Wizard wizard = (Wizard) component;
    UIComponent footer = wizard.getFacet("footer");
    if (footer != null) {
      builder.startElement("div").addClass("pager").addClass(getStyleClass(component, "footer"))
          .addStyle(getStyle(component, "footer"));
      builder.flush();
      footer.encodeAll(context);
      builder.endElement("div");
    } else if (wizard.isWithFooter()) {
      builder.startElement("ul").addClass("pager").addClass(getStyleClass(component, "footer"))
      .addStyle(getStyle(component, "footer"));

      builder.startElement("li").addClass("pager-prev").setAttribute("role", "button");
      builder.startElement("a").addClass(getStyleClass(component, "prev"))
          .addStyle(getStyle(component, "prev")).setAttribute("tabindex", 0);
      builder.append("Previous");
      builder.endElement("a");
      builder.endElement("li");

      builder.startElement("li").addClass("pager-next").setAttribute("role", "button");
      builder.startElement("a").addClass(getStyleClass(component, "next"))
          .addStyle(getStyle(component, "next")).setAttribute("tabindex", 0);
      builder.append("Next");
      builder.endElement("a");
      builder.endElement("li");

      // The Finish item appears only when a "completed" client behavior is attached, so a wizard
      // without that behavior shows just Previous and Next.
      if (wizard.getClientBehaviors().containsKey("completed")) {
        builder.startElement("li").addClass("finish").setAttribute("role", "button");
        builder.startElement("a").addClass(getStyleClass(component, "finish"))
            .addStyle(getStyle(component, "finish")).setAttribute("tabindex", 0);
        builder.append("Finish");
        builder.endElement("a");
        builder.endElement("li");
      }

      builder.endElement("ul");
    }
  }

  /**
   * Closes the outer div that createComponentDiv opened in encodeBegin.
   */
  private CawRenderBuilder endComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
    builder.endElement("div");

    return builder;
  }

  @Override
  protected String convertToDomEvent(String behaviorEvent) {
    if (behaviorEvent.equalsIgnoreCase("completed")) {
      behaviorEvent = "'wizard.completed'";
    }
    else if (behaviorEvent.equalsIgnoreCase("changed")) {
      behaviorEvent = "'wizard.changed'";
    }

    return behaviorEvent;
  }

  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    super.createOption(builder, context, component);

    // Client behavior options and the wizardOption object are added after the base options.
    buildClientBehavior(builder, context, (Wizard) component);
    createWizardOption(builder, context, component);
  }

  private void createWizardOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    Wizard wizard = (Wizard) component;
    JsonOptionBuilder optionBuilder = new JsonOptionBuilder();

    optionBuilder.option();

    // The header renderer is looked up from the render kit by family and renderer type and then
    // cast; it builds the step list from the header facet.
    WizardHeaderRenderer headRender = (WizardHeaderRenderer)context
        .getRenderKit().getRenderer("javax.faces.Output", "com.zaldator.faces.wizardHeader");
    optionBuilder.nativeAttr("steps", headRender.getWizardStep(context, component.getFacet("header")));

    // changeAction is true as soon as at least one wizard change listener is registered.
    optionBuilder.attr("changeAction", wizard.getWizardChangeListeners().length > 0);
    optionBuilder.attr("syncActive", wizard.isSyncActive());
    optionBuilder.attr("language", wizard.getLanguage());
    optionBuilder.endOption();

    builder.addOption("wizardOption", optionBuilder.build(), true);
  }

}
