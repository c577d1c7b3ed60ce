/*
 * Extends the input text component so one field can hold a value per language. When
 * localeSensitive is on, getValueExpression("value") is redirected to a per-language expression
 * for the language from getLocaleLang. That language is either set for the current request by the
 * renderer or, if unset, the current UI language. validate runs normal validation for that
 * language, temporarily overriding invalidUpdate, and reports the outcome to the client as
 * callback parameters.
 */
package com.zaldator.web.component.localeInputText;

import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.inputtext.InputText;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.LocaleSensitive;
import com.zaldator.web.component.localeInputTextarea.LocaleInputTextarea;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

@CawFacesComponent(value = "com.zaldator.web.localeInputText", name = "inputText", rendererType = "com.zaldator.web.localeInputText")
public class LocaleInputText extends InputText implements LocaleSensitive {

  /**
   * Keys for extra state entries; localeLang is only ever kept in transient state.
   */
  protected enum ExtraPropertyKeys {
    localeSensitive, localeLang, panelZIndex;

    String toString;

    ExtraPropertyKeys(String toString) {
      this.toString = toString;
    }

    ExtraPropertyKeys() {
    }

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }

  @Override
  public void setLocaleSensitive(boolean localeSensitive) {
    getStateHelper().put(ExtraPropertyKeys.localeSensitive, localeSensitive);
  }

  @Override
  public boolean isLocaleSensitive() {
    return (boolean) getStateHelper().eval(ExtraPropertyKeys.localeSensitive, false);
  }

  /**
   * Stored as transient state, so the language applies only within the current request and is not
   * saved with the view.
   */
  @Override
  public void setLocaleLang(String langCode) {
    getTransientStateHelper().putTransient(ExtraPropertyKeys.localeLang, langCode);
  }

  /**
   * Without a language set for this request, falls back to the i18n key of the language used for
   * rendering, looked up in WebUtil.getMessLang by RenderUtil.getLanguage.
   */
  @Override
  public String getLocaleLang() {
    String langKey = (String) getTransientStateHelper().getTransient(ExtraPropertyKeys.localeLang);
    if (langKey == null) {
      Map<String, MyMessLang> langs = WebUtil.getMessLang();
      MyMessLang lang = langs.get(RenderUtil.getLanguage());
      langKey = lang.getI18nLangKey();
    }
    return langKey;
  }

  public void setPanelZIndex(int index) {
    getStateHelper().put(ExtraPropertyKeys.panelZIndex, index);
  }

  public int getPanelZIndex() {
    return ((Integer) getStateHelper().eval(ExtraPropertyKeys.panelZIndex,0)).intValue();
  }

  /**
   * True only when a language was set for this request, as the renderer's decode and its locale
   * panel do.
   */
  private boolean isLocaleSubmit() {
    return getTransientStateHelper().getTransient(ExtraPropertyKeys.localeLang) != null;
  }

  /**
   * Only "value" is redirected, and only for locale-sensitive inputs; getOrgValueExpression still
   * reaches the original expression.
   */
  @Override
  public ValueExpression getValueExpression(String name) {
    if ("value".equals(name) && isLocaleSensitive()) {
      return getLangValueExpression(getLocaleLang());
    }
    return super.getValueExpression(name);
  }

  public ValueExpression getOrgValueExpression() {
    return super.getValueExpression("value");
  }

  /**
   * Built once per language and cached under the name "langValue_" plus the key. That name is not
   * "value", so the lookup here goes to the superclass. For table ORDER and column NAME the
   * expression has the form #{entity.ORDER["NAME_" + escaped key]}, the key passed through
   * LocaleInputTextarea.escapeElString.
   */
  public ValueExpression getLangValueExpression(String langKey) {
    ValueExpression valueEl = getValueExpression("langValue_" + langKey);
    if (valueEl == null) {
      String tableName = getTableName();
      String columnName = getColumnName();
      valueEl = FacesUtil
          .createValueExpression(
              "#{entity." + tableName + "[\"" + columnName + "_" + LocaleInputTextarea.escapeElString(String.valueOf(langKey)) + "\"]}",
              Object.class);
      setValueExpression("langValue_" + langKey, valueEl);
    }
    return valueEl;
  }

  @Override
  public void validate(FacesContext context) {
    // if locale sensitive and locale-submit, suppress invalidUpdate during validation
    Object orgInvalidUpdate = null;
    // During a language submit invalidUpdate is forced to false while the superclass validates.
    // Only a literal value is saved for restoring; when the attribute is bound to an expression,
    // orgInvalidUpdate stays null.
    if (isLocaleSensitive() && isLocaleSubmit()) {
      if (getValueExpression("invalidUpdate") == null) {
        orgInvalidUpdate = getAttributes().get("invalidUpdate");
      }
      getAttributes().put("invalidUpdate", false);
    }
    super.validate(context);

    if (isLocaleSensitive()) {// is locale sensitive
      String langKey = (String) getTransientStateHelper().getTransient(ExtraPropertyKeys.localeLang);
      // valid=true is sent only when the submitted language equals the current UI language's key,
      // so other languages report nothing on success.
      if (isValid()) { // report valid only for the current locale
        Map<String, MyMessLang> langs = WebUtil
            .getMessLang();
        MyMessLang lang = langs.get(RenderUtil.getLanguage());
        if (lang.getI18nLangKey().equals(langKey)) {
          FacesUtil.getAssistant().addCallbackParam("valid", true);
        }
      } else { // is invalid
        // The client gets valid=false and the current value only for a language submit whose saved
        // invalidUpdate was absent or "true", case-insensitively.
        setSubmittedValue(null); // reset invalid submitted value
        if (isLocaleSubmit() && (orgInvalidUpdate == null
            || "true".equalsIgnoreCase(orgInvalidUpdate.toString()))) // is update input
        {
          FacesUtil.getAssistant().addCallbackParam("valid", false);
          FacesUtil.getAssistant().addCallbackParam("oldValue", getValue());
        }
      }

      // Puts back the saved literal invalidUpdate, or removes the forced false, so the override
      // does not outlast this validation.
      if (isLocaleSubmit()) {
        if (orgInvalidUpdate != null) {
          getAttributes().put("invalidUpdate", orgInvalidUpdate); // reset for other values
        } else {
          getAttributes().remove("invalidUpdate");
        }
      }
    }
  }

  @Override
  public String getRole() {
    return "inputText";
  }

  @Override
  public String getCawObj() {
    return "cawInputText";
  }

  @Override
  public String getFamily() {
    return "com.webfaces.component";
  }
}
