/*
 * Decodes and renders the text editor component. Decode stores the language named in the request
 * on the component, and that language decides which per-language value the component validates. A
 * full render writes the wrapper, label, textarea with its editor options, the optional locale
 * icon and the info, then the script. A partial update aimed at the locale part writes only a
 * popover panel holding one textarea per configured language. Both paths take the value from
 * getValueToRender, which follows the component's per-language value expression.
 */
package com.zaldator.web.component.texteditor;

import com.zaldator.CawContext;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.inputTexteditor"
)
public class InputTexteditorRenderer extends CawFormInputRenderer {

    //-------------------------------------------------------------------------
    // DECODE - START
    //-------------------------------------------------------------------------

    @Override
    public void decode(FacesContext context, UIComponent component) {
        super.decode(context, component);

        InputTexteditor inputTexteditor = (InputTexteditor) component;
        if (inputTexteditor.isLocaleSensitive()) {
            Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
            // A missing parameter stores null, so the component falls back to the current UI
            // language and treats the submit as a normal one.
            inputTexteditor.setLocaleLang(reqMap.get("com.zaldator.locale.lang"));
        }
    }

    //-------------------------------------------------------------------------
    // DECODE - END
    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    // RENDER - START
    //-------------------------------------------------------------------------

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // For a partial update, the entry mapped to this component's client id names the part to
        // redraw; only the locale panel id produces output here, and any other id renders nothing.
        if (FacesAssistant.getCurrentInstance().isPartialUpdate(component)) { // UPDATE PARTIAL MARKUP
            String partialId = FacesAssistant.getCurrentInstance().getPartialUpdate().get(component.getClientId(context));
            if (getClientId(context, component, "locale").equals(partialId)) { // LOCALE PANEL
                encodeLocalePanel(context, component);

            }
        } else { // UPDATE CONTENT
            encodeMarkup(context, component);
            encodeScript(context, component);
        }
    }

    @Override
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // Parts are written in this order inside the component div: label, input group, suffix
        // label, locale icon, then info.
        createComponentDiv(builder, context, component);

        createInputLabel(builder, context, (CawFormComponent) component, null);

        createFormControl(context, builder, component);
        createSuffixLabel(context, builder, component);

        createLocale(context, builder, component);
        createInfo(builder, context, (CawFormComponent) component);

        endComponentDiv(builder, context, component);
        builder.flush();
    }

    @Override
    protected String getStyle(UIComponent component, String name) {
        // Label and locale parts get vertical-align:top appended, starting from an empty string
        // when no style is set. Example: "color:red;" becomes "color:red;vertical-align:top;", and
        // no style gives just "vertical-align:top;".
        String Style = super.getStyle(component, name);

        if (name.equals("label") || name.equals("locale")) {
            if (StringLib.isEmpty(Style)) {
                Style = "";
            }
            Style = Style + "vertical-align:top;";
        }
        return Style;
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component)
            throws IOException {
        InputTexteditor textarea = (InputTexteditor) component;
        builder.startElement("div")
                .addClass("input-group")
                .markPart("ig")
                .addClass(getStyleClass(component, "ig"))
                .addStyle(getStyle(component, "ig"));

        // Prefix Add-on
        UIComponent prefixAddon = component.getFacet("prefixAddon");
        // The builder's pending markup is built first, so the facet's own output comes after the
        // opened input-group div.
        if (prefixAddon != null) {
            builder.build();
            prefixAddon.encodeAll(context);
        }

        // The value is written both as a value attribute and, further down, as the element body;
        // useCodeEditor is written as true only when the code editor is on and a code type is set.
        builder.startElement("textarea")
                .setAttribute("name", textarea.getClientId(context))
                .setAttribute("bhTarget", "")
                .setAttribute("value", getValueToRender(context, component))
                .addClass("form-control")
                .markPart("input")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"))
                .setAttribute("model", textarea.getModel())
                .setAttribute("htmlView", textarea.getHtmlView())
                .setAttribute("regional", textarea.getRegional())
                .setAttribute("styleEditor", getStyle(component, "editor"))
                .setAttribute("styleClassEditor", getStyleClass(component, "editor"))
                .setAttribute("useCodeEditor", textarea.isUseCodeEditor() && !StringLib.isEmpty(textarea.getUseCodeType()))
                .setAttribute("key", CawContext.getUser().getKey())
                .renderPassThruAttributes(textarea, CawUI.INPUT_TEXTAREA_ATTRS);

        // A readonly editor is rendered as disabled too.
        if (textarea.isDisabled() || textarea.isReadonly()) {
            builder.setAttribute("disabled", "disabled");
        }

        if (textarea.isUseCodeEditor() && !StringLib.isEmpty(textarea.getUseCodeType())) {
            String codeType = textarea.getUseCodeType();
            // Three types map to MIME-style modes; any other type, for example "htmltplt", is
            // passed through unchanged as the mode name.
            if(StringLib.isEqual(codeType, "javascript")) {
                builder.setAttribute("mode", "text/javascript");
            } else if (StringLib.isEqual(codeType, "html")) {
                builder.setAttribute("mode", "text/html");
            } else if (StringLib.isEqual(codeType, "sql")) {
                builder.setAttribute("mode", "text/x-sql");
            } else {
                builder.setAttribute("mode", codeType);
            }
            builder.setAttribute("lineNumbers", ConvertLib.toBoolean(textarea.isUseCodeLine()));
        }

        builder.append(getValueToRender(context, component));
        builder.endElement("textarea");

        // Suffix Add-on
        UIComponent suffixAddon = component.getFacet("suffixAddon");
        if (suffixAddon != null) {
            builder.build();
            suffixAddon.encodeAll(context);
        }

        builder.endElement("div");
    }

    private void createLocale(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        InputTexteditor inputTexteditor = (InputTexteditor) component;

        // localize
        if (inputTexteditor.isLocaleSensitive()) {
            // Only locale-sensitive editors get this sphere icon span, marked as the locale part
            // whose style gets vertical-align:top from getStyle.
            builder.startElement("span")
                    .addClass("locale-sensitive cicon-sphere")
                    .markPart("locale")
                    .addClass(getStyleClass(component, "locale"))
                    .addStyle(getStyle(component, "locale"));

            builder.endElement("span");
        }
    }

    private void encodeLocalePanel(FacesContext context, UIComponent component) throws IOException {
        InputTexteditor inputTexteditor = (InputTexteditor) component;

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // This id is the locale client id that encodeEnd compares with the partial update id.
        builder.startElement("div")
                .addClass("locale-panel popover fade", "form-inline")
                .setAttribute("id", getClientId(context, component, "locale"));

        // A z-index is written only for a positive value; the default 0 leaves it out.
        if (inputTexteditor.getPanelZIndex() > 0) {
            builder.addStyle("z-index", ConvertLib.toString(inputTexteditor.getPanelZIndex()));
        }

        MessInfo info = MessLib.getMessInfo();
        for (MyMessLang lang : info.getI18nLangList()) {
            builder.startElement("div").addClass("caw-fs-component");

            builder.startElement("label").addClass(CawUI.UIClass.inputLabel);
            builder.append(lang.getDesc());
            builder.endElement("label");

            // Setting the language first makes getValueToRender resolve through that language's
            // value expression, so each textarea shows its own translation; after the loop the
            // last listed language stays set.
            inputTexteditor.setLocaleLang(lang.getKey());

            builder.startElement("textarea")
                    .addClass("form-control")
                    .setData("lang", lang.getKey())
                    .setAttribute("model", inputTexteditor.getModel())
                    .setAttribute("htmlView", inputTexteditor.getHtmlView())
                    .setAttribute("regional", inputTexteditor.getRegional())
                    .setAttribute("key", CawContext.getUser().getKey())
                    .setAttribute("value", getValueToRender(context, component));

            // Rows and cols are written only when positive, so unset sizes leave them out.
            if (inputTexteditor.getRows() > 0) {
                builder.setAttribute("rows", inputTexteditor.getRows());
            }
            if (inputTexteditor.getCols() > 0) {
                builder.setAttribute("cols", inputTexteditor.getCols());
            }
            builder.setAttribute("disabled", isDisabled(inputTexteditor));
            builder.setAttribute("readonly", isReadonly(inputTexteditor));

            builder.append(getValueToRender(context, component));
            builder.endElement("textarea");

            builder.endElement("div");
        }
        builder.endElement("div");
        builder.flush();
    }

    //-------------------------------------------------------------------------
    // RENDER - END
    //-------------------------------------------------------------------------
}
