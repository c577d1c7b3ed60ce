/*
 * Defines a JSF form input that shows a CodeMirror editor backed by a textarea, and keeps its
 * editor settings in the state helper. onComponentCreated reads the language and adds the
 * CodeMirror mode scripts that language needs, on top of the fixed resources declared on the
 * class. CodeEditorRenderer later reads the same tag attributes and getters to build the editor's
 * option object.
 */
package com.zaldator.ui.component.codeeditor;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "js/webfaces/codemirror", name = "codemirror.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "codemirror-addon.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
        @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
        @ResourceDependency(library = "css/webfaces", name = "codemirror.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.codeEditor",
        name = "codeEditor",
        rendererType = "com.zaldator.faces.codeEditor",
        category = "Form Elements")
public class CodeEditor extends CawFormInput implements CawFormComponent, CawCompListener, EncodeValueComponent {

    // These are the state helper keys. The renderer matches them by name() against the tag
    // attributes that were set, and getKey supplies the option name written for lineNumbers and
    // lineWrapping.
    protected enum CMPropertyKeys implements OptionEnum {
        lineNumbers,
        language,
        refreshSelector,
        refreshEvent,
        lineWrapping,
        hideScrollbar;

        /**
         * This field stays null for every constant here, because all of them use the no-argument
         * constructor, so getKey returns the constant name.
         */
        String key;

        CMPropertyKeys(String key) {
            this.key = key;
        }

        CMPropertyKeys() {
        }

        @Override
        public String getKey() {
            return (key != null && !key.isEmpty()) ? key : super.toString();
        }
    }

    // The value is stored as a Boolean, and the getter casts it back after eval.
    public void setLineNumbers(boolean lineNumbers) {
        getStateHelper().put(CMPropertyKeys.lineNumbers, lineNumbers);
    }

    public boolean isLineNumbers() {
        // lineNumbers defaults to false when unset; lineWrapping below does the same.
        return (Boolean) getStateHelper().eval(CMPropertyKeys.lineNumbers, false);
    }

    public void setLineWrapping(boolean lineWrapping) {
        getStateHelper().put(CMPropertyKeys.lineWrapping, lineWrapping);
    }

    // lineWrapping is sent to the client only when the attribute was set on the tag.
    public boolean isLineWrapping() {
        return (Boolean) getStateHelper().eval(CMPropertyKeys.lineWrapping, false);
    }

    public void setLanguage(String language) {
        getStateHelper().put(CMPropertyKeys.language, language);
    }

    // With no language set this returns javascript, so onComponentCreated loads the javascript
    // mode. The renderer, though, writes a mode option only when the attribute was set.
    public String getLanguage() {
        return (String) getStateHelper().eval(CMPropertyKeys.language, "javascript");
    }

    // The renderer sends the selector only together with a non-empty refreshEvent, and it turns
    // the single quotes in the selector into double quotes.
    public void setRefreshSelector(String refreshSelector) {
        getStateHelper().put(CMPropertyKeys.refreshSelector, refreshSelector);
    }

    public String getRefreshSelector() {
        // These use eval, so a value bound by an EL expression is resolved here.
        return (String) getStateHelper().eval(CMPropertyKeys.refreshSelector);
    }

    public void setRefreshEvent(String refreshEvent) {
        getStateHelper().put(CMPropertyKeys.refreshEvent, refreshEvent);
    }

    public String getRefreshEvent() {
        return (String) getStateHelper().eval(CMPropertyKeys.refreshEvent);
    }

    // When true, the renderer sets scrollbarStyle to null in the editor options.
    public void setHideScrollbar(boolean hideScrollbar) {
        getStateHelper().put(CMPropertyKeys.hideScrollbar, hideScrollbar);
    }

    public boolean isHideScrollbar() {
        return (Boolean) getStateHelper().eval(CMPropertyKeys.hideScrollbar, false);
    }

    @Override
    public String getRole() {
        return "codeEditor";
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        switch (this.getLanguage()) {
            // The javascript language, which is also the default, needs only its own mode script.
            case "javascript":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "javascript.min.js");
                break;
            case "plaintplt":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "formula.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "plaintplt.min.js");
            // htmlmixed is added after xml, javascript and css, the CodeMirror modes it builds on.
            case "html":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "xml.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "javascript.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "css.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "htmlmixed.min.js");
                break;
            // htmltplt loads the full html mode set, then formula and its own htmltplt script.
            case "htmltplt":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "xml.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "javascript.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "css.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "htmlmixed.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "formula.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "htmltplt.min.js");
                break;
            // The formula language needs only formula.min.js.
            case "formula":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "formula.min.js");
                break;
            case "sql":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "sql.min.js");
            // sqltplt loads the sql mode, then formula and its own sqltplt script.
            case "sqltplt":
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "sql.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "formula.min.js");
                FacesUtil.addDynamicResource(ctx.getFacesContext(),
                        "js/webfaces/codemirror/mode",
                        "sqltplt.min.js");
                break;
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }
}
