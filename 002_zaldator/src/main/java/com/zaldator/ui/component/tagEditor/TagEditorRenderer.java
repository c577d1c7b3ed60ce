/*
 * Renders a TagEditor in one of two ways. When the component is editable, it writes a text input
 * that the tags-input script enhances. When it is read-only or disabled, it writes a static box
 * with one span per tag. The editable path writes the raw delimited value into the input, and
 * createOption then attaches a JSON object built from the TagEditor getters. Only settings that
 * differ from those getters' defaults, or that carry a non-empty value, go into that JSON.
 */
package com.zaldator.ui.component.tagEditor;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.tagEditor")
public class TagEditorRenderer extends CawFormInputRenderer {
    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        TagEditor editor = (TagEditor) component;

        // This branch writes only a div, with no input element, so nothing is posted under the
        // component's client id.
        if(isReadonlyOrDisabled(editor)) {
            createDisableInput(context, builder, editor);
        } else {
            builder.startElement("input")
                    .setAttribute("id", getClientId(context, component, "bhTarget"))
                    .setAttribute("type", "text")
                    .setAttribute("name", component.getClientId(context))
                    .setAttribute("value", getValueToRender(context, component))
                    .renderPassThruAttributes(component, editor.getInputAttrs(), new String[0]);
            createHtmlData(builder, context, component, "input");
        }
    }

    protected void createDisableInput(FacesContext context, CawRenderBuilder builder, TagEditor editor) {
        builder.startElement("div")
                .addClass("bootstrap-tagsinput", "form-control", "disabled")
                .addClass(getStyleClass(editor, "input"));

        builder.addStyle("min-height", "24px")
                .addStyle(getStyle(editor,"input"));
        // A read-only editor stays reachable by keyboard through tabindex 0; a disabled one gets
        // no tabindex.
        if(!editor.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }

        // The cast requires the component value to be the delimited String itself; any other type
        // fails here.
        String value = (String) editor.getValue();
        if (StringLib.isNotEmpty(value)) {
            // the delimiter is a literal string, not a regular expression
            String[] items = value.split(Pattern.quote(editor.getDelimiter()));
            // Example: value "a, b,,c" with delimiter "," and trimming on splits into a, " b", ""
            // and c. Trimming and the empty check below leave three spans: a, b and c.
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if(editor.isTrimValue()) {
                    item = item.trim();
                }
                // Skips empty items from adjacent delimiters, and whitespace-only items once
                // trimmed.
                if(StringLib.isNotEmpty(item)) {
                    builder.startElement("span")
                            .setAttribute("title", item)
                            .addClass("tag label label-default")
                            .append(item)
                            .endElement("span");
                }
            }
        }
        builder.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The inherited options are built first, then the tag-specific JSON is added under the
        // name teOption.
        super.createOption(builder, context, component);
        TagEditor editor = (TagEditor) component;
        JSONObject option = new JSONObject();
        String delimiter = editor.getDelimiter();
        // Because getDelimiter defaults to a comma, delimiter is always written unless it was set
        // to an empty string.
        if(StringLib.isNotEmpty(delimiter)) {
            option.put("delimiter", delimiter);
        }
        int maxTags = editor.getMaxTags();
        // Non-positive limits are treated as unset and left out.
        if(maxTags > 0) {
            option.put("maxTags", maxTags);
        }
        int maxChars = editor.getMaxChars();
        if(maxChars > 0) {
            option.put("maxChars", maxChars);
        }
        // Boolean flags are only written when they differ from the getter defaults: trimValue when
        // false, allowDuplicates when true.
        if(!editor.isTrimValue()) {
            option.put("trimValue", false);
        }
        if(editor.isAllowDuplicates()) {
            option.put("allowDuplicates", true);
        }
        String inputClass = getStyleClass(component, "input");
        if(StringLib.isNotEmpty(inputClass)) {
            // The prefix keeps the form-control class on the container, e.g. an input class
            // "tags-wide" becomes "form-control tags-wide".
            option.put("containerClass", "form-control " + inputClass);
        }
        String inputStyle = getStyle(component, "input");
        if(StringLib.isNotEmpty(inputStyle)) {
            option.put("containerStyle", inputStyle);
        }
        // Example: maxTags 5 with trimming off gives an object holding delimiter ",", maxTags 5
        // and trimValue false.
        builder.addOption("teOption", option.toString(), true);
    }
}
