/*
 * Defines a rich text editor input built on the textarea component, which can also use a code
 * editor and can be made locale-sensitive. Editor options are kept in the state helper under enum
 * keys. The language being edited is kept only in transient state, set per request by the
 * renderer's decode or per language while the renderer draws the locale panel. When the editor is
 * locale-sensitive, the value expression is swapped for a per-language entity expression cached
 * under a langValue_ key. Validate wraps the parent validation and reports the result through
 * callback parameters.
 */
package com.zaldator.web.component.texteditor;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.textarea.InputTextarea;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.LocaleSensitive;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/cawfaces", name = "xheditor.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "xheditor-locale.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-xheditor.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(
        value = "com.zaldator.web.inputTexteditor",
        name = "oldInputTexteditor",
        rendererType = "com.zaldator.web.inputTexteditor"
)
public class InputTexteditor extends InputTextarea implements CawCompListener, LocaleSensitive {

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public String getRole() {
        return "textEditor";
    }

    @Override
    public String getCawObj() {
        return "cawTextEditor";
    }

    //-------------------------------------------------------------------------
    // ATTRIBUTES - START
    //-------------------------------------------------------------------------

    protected enum TextEditorPropertyKeys{
        /**
         * Each constant is the key its property is stored under in the state helper; every
         * constant is declared without an argument, so toString returns the constant name.
         */
        model,regional, htmlView, localeSensitive, localeLang, panelZIndex, useCodeEditor,useCodeLine,useCodeType;

        String toString;

        TextEditorPropertyKeys(String toString) {
            this.toString = toString;
        }

        TextEditorPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    /**
     * Use code editor to edit code
     */
    public void setUseCodeEditor(boolean useCodeEditor) {
        getStateHelper().put(TextEditorPropertyKeys.useCodeEditor, useCodeEditor);
    }

    public boolean isUseCodeEditor() {
        // Defaults to true when the attribute was never set, so the code editor is on unless it is
        // explicitly turned off.
        return (boolean) getStateHelper().eval(TextEditorPropertyKeys.useCodeEditor, true);
    }

    /**
     * Show line number when use code editor
     * Default value is equal to useCodeEditor
     */
    public void setUseCodeLine(boolean lineNumbers) {
        getStateHelper().put(TextEditorPropertyKeys.useCodeLine, lineNumbers);
    }

    public boolean isUseCodeLine() {
        // With no explicit value the result follows isUseCodeEditor, so line numbers appear
        // exactly when the code editor is on.
        return (boolean) getStateHelper().eval(TextEditorPropertyKeys.useCodeLine, isUseCodeEditor());
    }

    /**
     * Set syntax language to highlight, only used when useCodeEditor is on.
     * Defaults to "html".
     */
    public void setUseCodeType(String language) {
        getStateHelper().put(TextEditorPropertyKeys.useCodeType, language);
    }

    public String getUseCodeType() {
        // Also decides which syntax scripts onComponentCreated registers and which mode the
        // renderer writes on the textarea.
        return (String) getStateHelper().eval(TextEditorPropertyKeys.useCodeType, "html");
    }

    public void setModel(String model) {
        getStateHelper().put(TextEditorPropertyKeys.model, model);
    }

    public String getModel() {
        // Defaults to "simple"; the renderer passes it through unchanged as the textarea's model
        // attribute.
        return (String) getStateHelper().eval(TextEditorPropertyKeys.model, "simple");
    }

    public String getRegional() {
        // Without an explicit value this falls back to the current UI language from RenderUtil,
        // evaluated anew on each call.
        return (String) getStateHelper().eval(TextEditorPropertyKeys.regional, RenderUtil.getLanguage());
    }

    public void setRegional(String regional) {
        getStateHelper().put(TextEditorPropertyKeys.regional, regional);
    }

    public void setHtmlView(boolean htmlView) {
        getStateHelper().put(TextEditorPropertyKeys.htmlView, htmlView);
    }

    public boolean getHtmlView() {
        return (boolean) getStateHelper().eval(TextEditorPropertyKeys.htmlView, true);
    }

    protected boolean isIn(String name, String... keys) {
        for(String key: keys) {
            if (key.equals(name)) {
                return true;
            }
        }
        return false;
    }

    //-------------------------------------------------------------------------
    // ATTRIBUTES - END
    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    // LIFECYCLE - START
    //-------------------------------------------------------------------------

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // Without the code editor nothing is registered here, so a plain editor loads only the
        // editor scripts and styles declared on the class.
        if (isUseCodeEditor()) {
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror", "codemirror.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces", "codemirror-addon.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "css/webfaces", "codemirror.min.css");
            // A type matching no case, such as "python", gets only the three core code editor
            // files added above.
            switch (getUseCodeType()) {
                case "javascript":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "javascript.min.js");
                    break;
                // plaintplt adds the formula and plaintplt modes, then falls through into the html
                // case and also gets the four html-related modes.
                case "plaintplt":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "formula.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "plaintplt.min.js");
                    // also loads the html modes
                case "html":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "xml.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "javascript.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "css.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "htmlmixed.min.js");
                    break;
                case "formula":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "formula.min.js");
                    break;
                case "htmltplt":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "xml.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "javascript.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "css.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "htmlmixed.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "formula.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "htmltplt.min.js");
                    break;
                // sql has no break, so it falls through into sqltplt and also registers the
                // scripts listed in that case.
                case "sql":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "sql.min.js");
                case "sqltplt":
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "sql.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "formula.min.js");
                    FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/webfaces/codemirror/mode", "sqltplt.min.js");
                    break;
            }
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }

    @Override
    public void setLocaleSensitive(boolean localeSensitive) {
        getStateHelper().put(TextEditorPropertyKeys.localeSensitive, localeSensitive);
    }

    @Override
    public boolean isLocaleSensitive() {
        // Defaults to false, so per-language values are used only when locale sensitivity is
        // switched on.
        return (boolean) getStateHelper().eval(TextEditorPropertyKeys.localeSensitive, false);
    }

    @Override
    public void setLocaleLang(String langCode) {
        // Kept in transient state, so the language lasts only for the current request and is not
        // saved with the view; null means no language was named.
        getTransientStateHelper().putTransient(TextEditorPropertyKeys.localeLang, langCode);
    }

    @Override
    public String getLocaleLang() {
        String langKey = (String) getTransientStateHelper().getTransient(TextEditorPropertyKeys.localeLang);
        // With no language set for this request, the key of the current UI language is used,
        // looked up in the language map from WebUtil.
        if (langKey == null) {
            Map<String, MyMessLang> langs = WebUtil.getMessLang();
            MyMessLang lang = langs.get(RenderUtil.getLanguage());
            langKey = lang.getI18nLangKey();
        }
        return langKey;
    }

    public void setPanelZIndex(int index) {
        getStateHelper().put(TextEditorPropertyKeys.panelZIndex, index);
    }

    public int getPanelZIndex() {
        // 0 is the default; the locale panel writes a z-index only when this value is positive.
        return (int) getStateHelper().eval(TextEditorPropertyKeys.panelZIndex, 0);
    }

    private boolean isLocaleSubmit() {
        // True only when decode or the locale panel set a language in this request; validate uses
        // it to tell a submit that named a language from a normal one.
        return getTransientStateHelper().getTransient(TextEditorPropertyKeys.localeLang) != null;
    }

    @Override
    public ValueExpression getValueExpression(String name) {
        // Only the value binding is redirected: for a locale-sensitive editor every reader of
        // value, getValue included, resolves through the entity expression of the current locale
        // language.
        if ("value".equals(name) && isLocaleSensitive()) { // value el
            return getLangValueExpression(getLocaleLang());
        } else { // other attribute el
            return super.getValueExpression(name);
        }
    }

    public ValueExpression getLangValueExpression(String langKey) {
        // existing langValue_<key> el
        ValueExpression valueEl = getValueExpression("langValue_" + langKey);
        if (valueEl == null) {
            // entity el
            String tableName = getTableName();
            String columnName = getColumnName();
            valueEl = FacesUtil.createValueExpression(
                    "#{entity." + tableName + "[\"" + toElStringContent(columnName + "_" + langKey) + "\"]}", Object.class);
            setValueExpression("langValue_" + langKey, valueEl);
        }
        return valueEl;
    }

    private static String toElStringContent(String text) {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote. Example: a"b\c becomes a\"b\\c.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void validate(FacesContext context) {
        // Holds the literal invalidUpdate attribute so it can be put back after the parent
        // validation. It stays null when invalidUpdate is bound by an expression or was never set.
        Object orgInvalidUpdate = null;
        if (isLocaleSensitive() && isLocaleSubmit()) {
            if (getValueExpression("invalidUpdate") == null) {
                orgInvalidUpdate = getAttributes().get("invalidUpdate");
            }
            // For a submit that named a language, the parent validation runs with invalidUpdate
            // forced to false.
            getAttributes().put("invalidUpdate", false);
        }
        // Read before the parent validation, which may change the local value; it is compared with
        // the new value below to detect a change.
        Object oldValue = getValue();
        super.validate(context);

        if (isLocaleSensitive()) {
            String langKey = (String) getTransientStateHelper().getTransient(TextEditorPropertyKeys.localeLang);
            if (isValid()) {
                Map<String, MyMessLang> langs = WebUtil.getMessLang();
                MyMessLang lang = langs.get(RenderUtil.getLanguage());
                // Success is reported only when the submitted language is the current UI language
                // and the value changed, with both values compared as strings.
                if (lang.getI18nLangKey().equals(langKey)
                        && !StringLib.isEqual(ConvertLib.toString(oldValue), ConvertLib.toString(getValue()))) {
                    FacesUtil.getAssistant().addCallbackParam("valid", true);
                }
            } else {
                // Clearing the submitted value makes later rendering show the stored value instead
                // of the rejected input.
                setSubmittedValue(null);
                // Failure, with the stored value as oldValue, is reported only for a submit that
                // named a language, and only if invalidUpdate was absent, bound by an expression,
                // or "true" in any case.
                if (isLocaleSubmit() && (orgInvalidUpdate == null || "true".equalsIgnoreCase(orgInvalidUpdate.toString()))) {
                    FacesUtil.getAssistant().addCallbackParam("valid", false);
                    FacesUtil.getAssistant().addCallbackParam("oldValue", getValue());
                }
            }
            if (isLocaleSubmit()) {
                // Puts back the literal attribute, or else removes the temporary false, so the
                // forced value does not last beyond this call.
                if (orgInvalidUpdate != null) {
                    getAttributes().put("invalidUpdate", orgInvalidUpdate);
                } else {
                    getAttributes().remove("invalidUpdate");
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    // LIFECYCLE - END
    //-------------------------------------------------------------------------

}
