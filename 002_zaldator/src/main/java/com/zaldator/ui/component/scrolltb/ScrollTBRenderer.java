/*
 * Renders a ScrollTB as a div with class scrollTB that holds a top block and a bottom block, then
 * registers the component's client script. For each side that is enabled, a facet named "top" or
 * "bottom" is encoded in place of the default button. The default button is a Bootstrap-styled
 * link with data attributes and a tooltip. createOption passes the component's offsets, limits,
 * flags and target to the script as options.
 */
package com.zaldator.ui.component.scrolltb;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", 
rendererType = "com.zaldator.faces.scrollTB")
public class ScrollTBRenderer extends CawCoreRenderer {
  
  @Override
  public void encodeEnd(FacesContext context, UIComponent component)
      throws IOException {
    // The markup is written first and the script registration second.
    encodeMarkup(context, component);
    encodeScript(context, component);
  }
  
  protected void encodeMarkup(FacesContext context, UIComponent component)
     throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    // Opens the outer div; it is closed by the endElement call after both sides are encoded.
    createComponentDiv(builder, context, component).addClass("scrollTB");

    ScrollTB scrollTB = (ScrollTB) component;

    if (scrollTB.isTop()) {
      // getFacet returns null when no "top" facet exists, which makes encodeTop write the default
      // button.
      encodeTop(context, builder, component, component.getFacet("top"));
    }
    if (scrollTB.isBottom()) {
      encodeBottom(context, builder, component, component.getFacet("bottom"));
    }

    builder.endElement("div");
    // Writes the buffered markup to the response.
    builder.flush();
  }

  protected void encodeTop(FacesContext context, CawRenderBuilder builder, 
      UIComponent component, UIComponent topComp) throws IOException {
    if (topComp != null) {
      // Flushing first puts the builder's buffered markup ahead of the facet's output, which
      // encodeAll writes straight to the response.
      builder.flush();
      topComp.encodeAll(context);
    } else {
      // The id is built from the component's client id with the "top" suffix.
      builder.startElement("div")
      .setAttribute("id", getClientId(context, component, "top"));
      builder.addClass("back-to-top").addClass(getStyleClass(component, "top"));
      builder.addStyle(getStyle(component, "top"));
      // Start <a>
      builder.startElement("a")
      .setAttribute("href", "#")
      .setAttribute("role", "button")
      .addClass("btn");
      // The cast holds because ScrollTB implements BootstrapColorable; the same holds for
      // BootstrapSizable below.
      builder.addClass(RenderUtil.getColorStyle(
          CawUI.BootstrapElement.button, (BootstrapColorable)component));
      builder.addClass(RenderUtil.getSizeStyle(
          CawUI.BootstrapElement.button, (BootstrapSizable)component));
      // The "scroll" data value, "top" here and "bottom" in encodeBottom, tells the two buttons
      // apart.
      builder.setData("scroll", "top");
      createHtmlData(builder, context, component, "top");
      builder.setData("toggle", "tooltip")
      .setData("placement", "left")
      .setAttribute("title", CawGlobal.getMess("goToTop"));
      // add child <span>
      builder.startElement("span")
      .addClass("cf-up")
      .endElement("span");
      // End <a>
      builder.endElement("a");
      // End <div>
      builder.endElement("div");
    }

  }

  protected void encodeBottom(FacesContext context, CawRenderBuilder builder, 
      UIComponent component, UIComponent bottomComp) throws IOException {
    if (bottomComp != null) {
      // Same order as encodeTop: buffered markup is flushed before the "bottom" facet writes
      // itself.
      builder.flush();
      bottomComp.encodeAll(context);
    } else {
      // Start <div>
      builder.startElement("div")
      .setAttribute("id", getClientId(context, component, "bottom"));
      builder.addClass("back-to-bottom")
      .addClass(getStyleClass(component, "bottom"));
      builder.addStyle(getStyle(component, "bottom"));
      // Start <a>
      builder.startElement("a")
      .setAttribute("href", "#")
      .setAttribute("role", "button")
      .addClass("btn");
      builder.addClass(RenderUtil.getColorStyle(
          CawUI.BootstrapElement.button, (BootstrapColorable)component));
      builder.addClass(RenderUtil.getSizeStyle(
          CawUI.BootstrapElement.button, (BootstrapSizable)component));
      // Same markup as the top button, but with "bottom" ids and data, the back-to-bottom class,
      // the "goToBottom" message and the cf-down icon.
      builder.setData("scroll", "bottom");
      createHtmlData(builder, context, component, "bottom");
      builder.setData("toggle", "tooltip")
      .setData("placement", "left")
      .setAttribute("title", CawGlobal.getMess("goToBottom"));
      // add child <span>
      builder.startElement("span")
      .addClass("cf-down")
      .endElement("span");
      // End <a>
      builder.endElement("a");
      // End <div>
      builder.endElement("div");
    }
  }
  
  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, 
      UIComponent component) {
    createCawObject(builder, context, component);
    
    ScrollTB scrollTB = (ScrollTB)component;
    // Each float is boxed for the option map; an unset value goes out as 0.0.
    builder.addOption("topOffset", Float.valueOf(scrollTB.getTopOffset()));
    builder.addOption("bottomOffset", Float.valueOf(scrollTB.getBottomOffset()));
    builder.addOption("topLimit", Float.valueOf(scrollTB.getTopLimit()));
    builder.addOption("bottomLimit", Float.valueOf(scrollTB.getBottomLimit()));
    // The enable flags repeat isTop and isBottom, so the script gets the same switches that
    // decided which blocks were written.
    builder.addOption("topEnable", scrollTB.isTop());
    builder.addOption("bottomEnable", scrollTB.isBottom());
    // Is null when no target was set.
    builder.addOption("target", scrollTB.getTarget());
  }
  
  protected void encodeScript(FacesContext context, UIComponent component)
      throws IOException {
    // Registration of the script is left wholly to encodeRegisterScript.
    encodeRegisterScript(context, component);
  }

}
