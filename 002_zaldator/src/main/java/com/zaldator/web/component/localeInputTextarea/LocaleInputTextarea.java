/*
 * Binds a textarea to a per-language entity column when it is locale-sensitive, instead of using
 * its declared value expression. The language comes from a transient request value that the
 * renderer sets during decode or while drawing the language panel. When that value is absent, it
 * falls back to the i18n key of the current render language. getValueExpression sends "value" to a
 * lazily built, cached expression of the form #{entity.<table>["<column>_<lang>"]}. validate
 * forces invalidUpdate to false during a locale submit, reports validity to the client through
 * callback parameters and then restores the attribute.
 */
package com.zaldator.web.component.localeInputTextarea;

import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.textarea.InputTextarea;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.LocaleSensitive;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

@CawFacesComponent(value = "com.zaldator.web.localeInputTextarea", name = "inputTextarea", rendererType = "com.zaldator.web.localeInputTextarea")
public class LocaleInputTextarea extends InputTextarea implements LocaleSensitive {

    /**
     * Keys for the state helpers. Every constant uses the no-argument constructor, so toString
     * falls back to the constant name.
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
        // Defaults to false when the attribute was never set.
        return (Boolean) getStateHelper().eval(ExtraPropertyKeys.localeSensitive, false);
    }

    @Override
    public void setLocaleLang(String langCode) {
        // Stored as transient state, so it is not saved with the view and only lasts for the
        // current request; isLocaleSubmit depends on this.
        getTransientStateHelper().putTransient(ExtraPropertyKeys.localeLang, langCode);
    }

    @Override
    public String getLocaleLang() {
        // Without a language stored for this request, the current render language is mapped to its
        // i18n key through the WebUtil language map.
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
        // The default of 0 means the renderer writes no z-index style.
        return (Integer) getStateHelper().eval(ExtraPropertyKeys.panelZIndex, 0);
    }

    private boolean isLocaleSubmit() {
        // True only when a language was stored during this request, either by decode reading the
        // locale request parameter or by the panel render loop.
        return (getTransientStateHelper().getTransient(ExtraPropertyKeys.localeLang) != null);
    }

    @Override
    public ValueExpression getValueExpression(String name) {
        // Only "value" is redirected. The lookup of "langValue_<key>" inside
        // getLangValueExpression takes the super path, so it cannot recurse.
        if ("value".equals(name) && isLocaleSensitive()) {
            return getLangValueExpression(getLocaleLang());
        }
        return super.getValueExpression(name);
    }

    public ValueExpression getLangValueExpression(String langKey) {
        // Each built expression is cached under "langValue_<key>". For example, key "en", table
        // "item" and column "name" give #{entity.item["name_en"]}.
        ValueExpression valueEl = getValueExpression("langValue_" + langKey);
        if (valueEl == null) {
            String tableName = getTableName();
            String columnName = getColumnName();
            valueEl = FacesUtil.createValueExpression(
                    "#{entity." + tableName + "[\"" + columnName + "_" + escapeElString(String.valueOf(langKey)) + "\"]}", Object.class);
            setValueExpression("langValue_" + langKey, valueEl);
        }
        return valueEl;
    }

    public static String escapeElString(String text) {
        // Backslashes are escaped first, so the backslashes added for quotes are not doubled
        // again; a"b becomes a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
    }

    @Override
    public void validate(FacesContext context) {
        Object orgInvalidUpdate = null;
        if (isLocaleSensitive() && isLocaleSubmit()) {
            // The original invalidUpdate is kept only when it is a literal attribute; when it is
            // EL-bound, orgInvalidUpdate stays null and the attribute is later removed.
            if (getValueExpression("invalidUpdate") == null)
                orgInvalidUpdate = getAttributes().get("invalidUpdate");
            getAttributes().put("invalidUpdate", false);
        }
        super.validate(context);
        if (isLocaleSensitive()) {
            String langKey = (String) getTransientStateHelper().getTransient(ExtraPropertyKeys.localeLang);
            if (isValid()) {
                Map<String, MyMessLang> langs = WebUtil.getMessLang();
                MyMessLang lang = langs.get(RenderUtil.getLanguage());
                // Reports valid=true only when the submitted language equals the current UI
                // language.
                if (lang.getI18nLangKey().equals(langKey))
                    FacesUtil.getAssistant().addCallbackParam("valid", true);
            } else {
                // Clearing the submitted value keeps the rejected text from being redisplayed.
                setSubmittedValue(null);
                // Sends valid=false with the model's old value when the original invalidUpdate was
                // absent, EL-bound or "true".
                if (isLocaleSubmit() && (orgInvalidUpdate == null || "true".equalsIgnoreCase(orgInvalidUpdate.toString()))) {
                    FacesUtil.getAssistant().addCallbackParam("valid", false);
                    FacesUtil.getAssistant().addCallbackParam("oldValue", getValue());
                }
            }
            // Puts back or removes the attribute overwritten before validation, so later requests
            // see the page's own setting.
            if (isLocaleSubmit())
                if (orgInvalidUpdate != null) getAttributes().put("invalidUpdate", orgInvalidUpdate);
                else getAttributes().remove("invalidUpdate");
        }
    }

    @Override
    public String getCawObj() {
        return "cawLocaleInputText";
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

}
