/*
 * Renders a CodeEditor as a textarea inside an input-group div, with optional prefixAddon and
 * suffixAddon facets around it. It also builds the cmOption object that configures the editor on
 * the client. Only tag attributes that were actually set feed the option loop, with the language
 * mapped to a mode. Read-only state, refresh wiring, editor styles and scrollbar hiding come from
 * the component and are added after that loop.
 */
package com.zaldator.ui.component.codeeditor;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component",
                rendererType = "com.zaldator.faces.codeEditor")
public class CodeEditorRenderer extends CawFormInputRenderer {

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException{
        CodeEditor codeEditor = (CodeEditor) component;
        // The wrapper div is the "ig" part, so its class and style come from the ig part settings.
        builder.startElement("div").addClass("input-group").markPart("ig")
                .addClass(getStyleClass(component, "ig"))
                .addStyle(getStyle(component, "ig"));

        UIComponent prefixAddon = component.getFacet("prefixAddon");
        if(prefixAddon != null){
            // The builder is built before the facet encodes itself, so the pending wrapper markup
            // is written first and the addon ends up inside the div.
            builder.build();
            prefixAddon.encodeAll(context);
        }

        // The textarea id carries the bhTarget suffix on the client id. The editor's real client
        // id is used only as the name.
        builder.startElement("textarea")
                .setAttribute("id", getClientId(context, component, "bhTarget"));

        // The name is set only when the editor is editable. Browsers submit only named controls,
        // so a disabled or read-only editor posts no value.
        if(!codeEditor.isDisabled() && !codeEditor.isReadonly()){
            builder.setAttribute("name", codeEditor.getClientId(context));
        }

        createHtmlData(builder, context, component, "input");

        // The current value is written as the textarea's text content.
        builder.append(getValueToRender(context, component));
        builder.endElement("textarea");

        UIComponent suffixAddon = component.getFacet("suffixAddon");
        if(suffixAddon != null) {
            builder.build();
            suffixAddon.encodeAll(context);
        }

        builder.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component){
        // The base options come first, then the cmOption JSON built here, plus a few top-level
        // options.
        super.createOption(builder, context, component);

        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();

        // The loop writes only lineNumbers, lineWrapping and language. refreshSelector,
        // refreshEvent and hideScrollbar have no case and are handled after the loop through the
        // getters.
        List<String> attributesSet = FacesUtil.getAttributeSet(component);
        for(CodeEditor.CMPropertyKeys key : CodeEditor.CMPropertyKeys.values()){
            if(attributesSet.contains(key.name())){
                Object value = component.getAttributes().get(key.name());
                if(value != null) {
                    switch (key) {
                        case lineNumbers:
                        case lineWrapping:
                            optionBuilder.attr(key.getKey(), ConvertLib.toBoolean(value));
                            break;
                        // javascript maps to text/javascript, html to text/html and sql to
                        // text/x-sql. Any other value, such as formula, is passed as the mode
                        // unchanged.
                        case language:
                            String lang = ConvertLib.toString(value);
                            if(StringLib.isEqual(lang, "javascript")){
                                optionBuilder.attr("mode", "text/javascript");
                            }else if(StringLib.isEqual(lang, "html")){
                                optionBuilder.attr("mode", "text/html");
                            }else if(StringLib.isEqual(lang, "sql")){
                                optionBuilder.attr("mode", "text/x-sql");
                            }else{
                                optionBuilder.attr("mode", lang);
                            }
                            break;
                    }
                }
            }
        }

        if(isReadonlyOrDisabled(component)){
            // The readOnly option takes the string nocursor whenever the component is read-only or
            // disabled.
            optionBuilder.attr("readOnly", "nocursor");
        }

        // The editor part's class and style go in as top-level builder options, not inside
        // cmOption.
        String styleClass = getStyleClass(component, "editor");
        if(!StringLib.isEmpty(styleClass)){
            builder.addOption("styleClass", styleClass);
        }

        String style = getStyle(component, "editor");
        if(!StringLib.isEmpty(style)){
            builder.addOption("style", style);
        }

        CodeEditor editor = (CodeEditor) component;
        String refreshSelector = editor.getRefreshSelector();
        String refreshEvent = editor.getRefreshEvent();
        // Refresh wiring is added only when both the selector and the event are non-empty.
        if(!StringLib.isEmpty(refreshSelector) && !StringLib.isEmpty(refreshEvent)){
            builder.addOption("refreshSelector", refreshSelector.replace("'", "\""));
            builder.addOption("refreshEvent", refreshEvent);
        }

        if(editor.isHideScrollbar()){
            // nativeAttr is used here for the value null instead of attr.
            optionBuilder.nativeAttr("scrollbarStyle", "null");
        }

        optionBuilder.endOption();
        // cmOption is added the same way as carouselOption, with true passed as the third
        // argument.
        builder.addOption("cmOption", optionBuilder.build(), true);
    }

}
