/*
 * Renders and decodes the locale textarea. Decode stores the submitted "com.zaldator.locale.lang"
 * request parameter on the component. A full render writes the base markup, adds a globe span
 * marked as the "locale" part, and writes the script. A partial update aimed at that "locale"
 * client id writes only a popover panel with one textarea per configured i18n language. Before
 * each textarea, the panel sets the component's transient language, so getValueToRender reads that
 * language's column through the component's getValueExpression.
 */
package com.zaldator.web.component.localeInputTextarea;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.form.textarea.InputTextareaRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.localeInputTextarea")
public class LocaleInputTextareaRenderer extends InputTextareaRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        // Runs after the base decode so that the language is in place before validate reads it
        // later in the lifecycle.
        super.decode(context, component);
        LocaleInputTextarea inputTextarea = (LocaleInputTextarea) component;
        if (inputTextarea.isLocaleSensitive()) {
            Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
            // A missing parameter stores null, which makes the component treat the request as a
            // normal, non-locale submit.
            inputTextarea.setLocaleLang(reqMap.get("com.zaldator.locale.lang"));
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // On a partial update only the language panel may be written; any other partial id for
        // this component writes nothing here.
        if (FacesAssistant.getCurrentInstance().isPartialUpdate(component)) {
            String partialId = FacesAssistant.getCurrentInstance().getPartialUpdate().get(component.getClientId(context));
            if (getClientId(context, component, "locale").equals(partialId)) {
                encodeLocalePanel(context, component);
            }
        } else {
            encodeMarkup(context, component);
            encodeScript(context, component);
        }
    }

    @Override
    protected CawRenderBuilder createInfo(CawRenderBuilder builder, FacesContext context, CawFormComponent component) {
        // The locale span goes into the builder before the base info, so it sits ahead of the
        // standard textarea content.
        createLocale(context, builder, (UIComponent) component);
        return super.createInfo(builder, context, component);
    }

    private void createLocale(FacesContext context, CawRenderBuilder builder, UIComponent component) {
        LocaleInputTextarea inputTextarea = (LocaleInputTextarea) component;

        if (inputTextarea.isLocaleSensitive()) {
            // The "locale" part mark ties this span to the client id that a later partial update
            // uses to request the panel.
            builder.startElement("span")
                    .addClass("locale-sensitive cicon-sphere")
                    .markPart("locale")
                    .addClass(getStyleClass(component, "locale"))
                    .addStyle(getStyle(component, "locale"));

            builder.endElement("span");

        }
    }

    private void encodeLocalePanel(FacesContext context, UIComponent component) throws IOException {

        LocaleInputTextarea inputTextarea = (LocaleInputTextarea) component;

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div")
                .addClass("locale-panel popover fade", "form-inline")
                .setAttribute("id", getClientId(context, component, "locale"));

        // add style z-index
        if (inputTextarea.getPanelZIndex() > 0) {
            builder.addStyle("z-index", ConvertLib.toString(inputTextarea.getPanelZIndex()));
        }

        // The language list from MessLib decides how many textareas the panel gets.
        MessInfo info = MessLib.getMessInfo();

        for (MyMessLang lang : info.getI18nLangList()) {
            builder.startElement("div")
                    .addClass("caw-fs-component");

            builder.startElement("label")
                    .addClass(CawUI.UIClass.inputLabel);
            builder.append(lang.getDesc());
            builder.endElement("label");

            // Switching the transient language changes what getValueExpression("value") returns,
            // so each textarea shows its own column; the last language in the list stays set after
            // the loop.
            inputTextarea.setLocaleLang(lang.getKey());

            builder.startElement("textarea")
                    .addClass("form-control")
                    .setData("lang", lang.getKey());

            // The encodeReqParam attribute is read through ConvertLib.toBoolean, so both Boolean
            // and text values are accepted.
            if (ConvertLib.toBoolean(component.getAttributes().get("encodeReqParam")))
                builder.setData("encodereqparam", true);
            if (inputTextarea.getRows() > 0)
                builder.setAttribute("rows", inputTextarea.getRows());
            if (inputTextarea.getCols() > 0)
                builder.setAttribute("cols", inputTextarea.getCols());
            // Every per-language textarea takes the disabled and readonly state of the main
            // component.
            builder.setAttribute("disabled", isDisabled(inputTextarea));
            builder.setAttribute("readonly", isReadonly(inputTextarea));

            builder.append(getValueToRender(context, component));
            builder.endElement("textarea");


            builder.endElement("div");
        }
        builder.endElement("div");
        // Flushing writes the buffered panel markup as one block for the partial response.
        builder.flush();
    }
}
