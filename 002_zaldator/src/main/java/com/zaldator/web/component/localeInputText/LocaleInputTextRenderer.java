/*
 * Renders LocaleInputText as a normal input text plus, for locale-sensitive inputs, a globe span
 * marked as the "locale" part. On a partial update of that part it renders a popover panel with
 * one input per configured i18n language instead. decode records the language sent in
 * com.zaldator.locale.lang, so the component binds its value to that language while validating.
 * Uppercase inputs get a text-transform style and have submitted values converted to upper case,
 * and empty locale-sensitive inputs show the language-neutral value as placeholder.
 */
package com.zaldator.web.component.localeInputText;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.form.inputtext.InputTextRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.localeInputText")
public class LocaleInputTextRenderer extends InputTextRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    super.decode(context, component);
    LocaleInputText inputText = (LocaleInputText) component;
    // Runs after the standard decode. If the request parameter is absent, getLocaleLang falls back
    // to the UI language because the stored language is null.
    if (inputText.isLocaleSensitive()) {// check fields with lang- key param
      Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
      inputText.setLocaleLang(reqMap.get("com.zaldator.locale.lang"));
    }
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    // A partial update of this component renders output only when the requested id is its locale
    // sub-id; any other partial id produces nothing here.
    if (FacesAssistant.getCurrentInstance().isPartialUpdate(component)) {
      String partialId = FacesAssistant.getCurrentInstance().getPartialUpdate()
          .get(component.getClientId(context));
      if (getClientId(context, component, "locale").equals(partialId)) {
        encodeLocalePanel(context, component);
      }
    } else {
      encodeMarkup(context, component);
      encodeScript(context, component);
    }
  }

  /**
   * The span is written only for locale-sensitive inputs and tagged with markPart("locale"), whose
   * class and style come from the "locale" part.
   */
  private void createLocale(FacesContext context, CawRenderBuilder builder, UIComponent component) {
    LocaleInputText inputText = (LocaleInputText) component;
    if (inputText.isLocaleSensitive()) {
      builder.startElement("span").addClass("locale-sensitive cicon-sphere").markPart("locale")
          .addClass(getStyleClass(component, "locale"))
          .addStyle(getStyle(component, "locale"));
      builder.endElement("span");
    }
  }

  @Override
  protected CawRenderBuilder createInfo(CawRenderBuilder builder, FacesContext context,
      CawFormComponent component) {
    // The locale marker is written before the superclass's info markup.
    createLocale(context, builder, (UIComponent) component);
    return super.createInfo(builder, context, component);
  }

  private void encodeLocalePanel(FacesContext context, UIComponent component) throws IOException {
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    LocaleInputText inputText = (LocaleInputText) component;
    // The panel carries the locale sub-id that encodeEnd compares against; a z-index style is
    // added only when panelZIndex is positive.
    builder.startElement("div").addClass("locale-panel popover fade", "form-inline")
        .setAttribute("id", getClientId(context, component, "locale"));
    if (inputText.getPanelZIndex() > 0)
      builder.addStyle("z-index", ConvertLib.toString(inputText.getPanelZIndex()));
    // one input per i18n language
    for (MyMessLang lang : MessLib.getMessInfo().getI18nLangList()) {
      builder.startElement("div").addClass("caw-fs-component").setAttribute("crole", "inputText");
      builder.startElement("label").addClass(CawUI.UIClass.inputLabel);
      builder.append(lang.getDesc());
      builder.endElement("label");

      // Switching the component's language before getValueToRender makes
      // getValueExpression("value") return this language's expression, so each input shows its own
      // value; data-lang carries the language key.
      inputText.setLocaleLang(lang.getKey());
      // append input element
      builder.startElement("input").addClass("form-control")
          .setAttribute("value", getValueToRender(context, component)).setData("lang", lang.getKey())
          .setAttribute("type", "text");
      // maxlength is written only when positive.
      if (inputText.getMaxlength() > 0) {
        builder.setAttribute("maxlength", inputText.getMaxlength());
      }
      builder.setAttribute("disabled", isDisabled(inputText));
      builder.setAttribute("readonly", isReadonly(inputText));
      if (inputText.isUpperCase()) {
        builder.addStyle("text-transform: uppercase;");
      }
      if (ConvertLib.toBoolean(component.getAttributes().get("encodeReqParam"))) {
        builder.setData("encodereqparam", true);
      }
      builder.endElement("input");
      builder.endElement("div");
    }
    builder.endElement("div");
    builder.flush();
  }

  /**
   * Adds a placeholder only when none is set, the input is locale-sensitive and the value to
   * render is empty. The placeholder is then the non-empty value of the original expression,
   * bypassing the per-language redirect.
   */
  @Override
  protected void createInputContext(FacesContext context, CawRenderBuilder builder,
      UIComponent component, String type, boolean submit) throws IOException {
    super.createInputContext(context, builder, component, type, submit);
    if (component.getAttributes().get("placeholder") != null)
      return;
    LocaleInputText localeInput = (LocaleInputText) component;
    if (!localeInput.isLocaleSensitive())
      return;

    // if value not empty return
    String curValue = getValueToRender(context, component);
    if (StringLib.isNotEmpty(curValue))
      return;

    // find default value and append to placeholder
    ValueExpression valEx = localeInput.getOrgValueExpression();
    String val = (String) valEx.getValue(context.getELContext());
    if (StringLib.isNotEmpty(val)) {
      builder.setAttribute("placeholder", val);
    }
  }

  /**
   * For the "input" part of an uppercase input, makes sure the style includes text-transform. For
   * example "color:red " trims to "color:red" and becomes "color:red;text-transform: uppercase;",
   * and an empty style becomes ";text-transform: uppercase;". A style already containing
   * text-transform comes back only trimmed.
   */
  @Override
  protected String getStyle(UIComponent component, String name) {
    if ("input".equals(name) && ((LocaleInputText) component).isUpperCase()) {
      String style = super.getStyle(component, name);
      if (StringLib.isEmpty(style))
        style = "";
      // append text-transform: uppercase;
      style = style.trim();
      if (!style.contains("text-transform")) {
        if (!style.endsWith(";")) {
          style += ";";
        }
        style += "text-transform: uppercase;";
      }
      return style;
    }
    return super.getStyle(component, name);
  }

  /**
   * Always passes a string on; non-empty values of uppercase inputs are converted with
   * toUpperCase, which uses the default locale.
   */
  @Override
  public void setSubmittedValue(UIComponent component, Object value) {
    String strVal = ConvertLib.toString(value);
    if (StringLib.isNotEmpty(strVal) && ((LocaleInputText) component).isUpperCase()) {
      strVal = strVal.toUpperCase();
    }
    super.setSubmittedValue(component, strVal);
  }
}
