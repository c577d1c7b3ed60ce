/*
 * Renders a rich text editor as a JSF form input. A hidden input carries the value, and an
 * input-group holds an empty content container between optional prefix and suffix facets. Decoding
 * can switch the editor's locale language from the request before the base class reads the
 * submitted value. A partial update aimed at the locale sub-id renders only a per-language panel
 * instead of the whole editor. Sizing, image upload limits, language, disabled state, styling and
 * the current user are passed as script options.
 */
package com.zaldator.web.component.richTextEditor;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
        componentFamily = "com.webfaces.component",
        rendererType = "com.zaldator.web.richTextEditor"
)
public class RichTextEditorRenderer extends CawFormInputRenderer {

    @Override
    public void decode(final FacesContext context, final UIComponent component) {
        rendererParamsNotNull(context, component);

        if (!shouldDecode(component)) {
            return;
        }

        final String clientId = component.getClientId(context);
        final Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();

        // The locale is applied only when the partial-execute parameter is exactly this
        // component's client id. A request executing several components does not match.
        if (StringLib.isEqual(clientId, requestParameterMap.get("javax.faces.partial.execute"))) {
            final RichTextEditor editor = (RichTextEditor) component;
            final String lang = requestParameterMap.get("com.zaldator.locale.lang");

            // An absent or empty language parameter leaves the editor's current locale unchanged.
            if (!StringLib.isEmpty(lang)) {
                editor.setLocaleLang(lang);
            }
        }

        // Runs after the locale switch, so the base decode already sees the chosen language.
        super.decode(context, component);
    }

    @Override
    public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {

        // In a partial update, output is written only when the mapped partial id equals the
        // "locale" sub-id. Any other partial id for this component writes nothing.
        if (FacesAssistant.getCurrentInstance().isPartialUpdate(component)) {
            final String partialId = FacesAssistant.getCurrentInstance().getPartialUpdate()
                    .get(component.getClientId(context));

            if (getClientId(context, component, "locale").equals(partialId)) {
                encodeLocalePanel(context, component);
            }

        } else {
            encodeMarkup(context, component);
            encodeScript(context, component);
        }
    }

    @Override
    protected void createFormControl(
            final FacesContext context,
            final CawRenderBuilder builder,
            final UIComponent component) throws IOException {
        // The hidden input is named with the component's own client id, so the submitted value
        // arrives under that id. Its id uses the "bhTarget" sub-id.
        builder.startElement("input")
                .setAttribute("id", getClientId(context, component, "bhTarget"))
                .setAttribute("type", "hidden")
                .setAttribute("name", component.getClientId(context))
                .setAttribute("value", getValueToRender(context, component));

        createHtmlData(builder, context, component, "input");

        builder.startElement("div")
                .addClass("input-group")
                .markPart("ig")
                .addClass(getStyleClass(component, "ig"))
                .addStyle(getStyle(component, "ig"));

        // build() is called before each facet encodes itself, so the markup gathered so far comes
        // before the facet's output inside the input-group.
        final UIComponent prefixAddon = component.getFacet("prefixAddon");
        if (prefixAddon != null) {
            builder.build();
            prefixAddon.encodeAll(context);
        }

        builder.startElement("div")
                .addClass("content-container")
                .endElement("div");

        final UIComponent suffixAddon = component.getFacet("suffixAddon");
        if (suffixAddon != null) {
            builder.build();
            suffixAddon.encodeAll(context);
        }

        builder.endElement("div");
    }

    @Override
    protected CawRenderBuilder createInfo(
            final CawRenderBuilder builder,
            final FacesContext context,
            final CawFormComponent component) {
        // The locale icon is added before the base info content is built.
        createLocale(context, builder, (UIComponent) component);
        return super.createInfo(builder, context, component);
    }

    private void createLocale(final FacesContext context, final CawRenderBuilder builder, final UIComponent component) {
        final RichTextEditor editor = (RichTextEditor) component;

        // The icon appears only for locale-sensitive editors. Its "locale" part can be styled
        // through the part-specific style class and style.
        if (editor.isLocaleSensitive()) {
            builder.startElement("span")
                    .addClass("locale-sensitive cicon-sphere")
                    .markPart("locale")
                    .addClass(getStyleClass(component, "locale"))
                    .addStyle(getStyle(component, "locale"));
            builder.endElement("span");
        }
    }

    private void encodeLocalePanel(final FacesContext context, final UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final RichTextEditor editor = (RichTextEditor) component;
        builder.startElement("div")
                .addClass("locale-panel popover fade", "form-inline")
                .setAttribute("id", getClientId(context, component, "locale"));

        // A z-index is written only when it is positive. Zero or a negative value leaves the
        // panel's stacking to CSS.
        if (editor.getPanelZIndex() > 0) {
            builder.addStyle("z-index", ConvertLib.toString(editor.getPanelZIndex()));
        }

        // Writes one labelled block per configured i18n language, each with a hidden input tagged
        // with that language's key.
        for (final MyMessLang lang : MessLib.getMessInfo().getI18nLangList()) {
            builder.startElement("div").addClass("caw-fs-component")
                    .setAttribute("crole", "inputText");

            builder.startElement("label").addClass(CawUI.UIClass.inputLabel);
            builder.append(lang.getDesc());
            builder.endElement("label");

            // The language is set on the editor before its value is read for this language's
            // hidden input. This keeps the order of steps within each pass.
            editor.setLocaleLang(lang.getKey());

            builder.startElement("input")
                    .setAttribute("type", "hidden")
                    .setAttribute("value", getValueToRender(context, component))
                    .setData("lang", lang.getKey());

            // The attribute is converted to a boolean, so only a value that converts to true adds
            // the data flag.
            if (ConvertLib.toBoolean(component.getAttributes().get("encodeReqParam"))) {
                builder.setData("encodereqparam", true);
            }

            builder.endElement("input");

            builder.startElement("div")
                    .addClass("input-group");

            builder.startElement("div").addClass("content-container").endElement("div");

            builder.endElement("div");

            builder.endElement("div");
        }

        builder.endElement("div");
        // This panel is written outside the normal encodeMarkup path, so the builder is flushed
        // here.
        builder.flush();
    }

    @Override
    protected void createOption(
            final CawRenderBuilder builder, final FacesContext context, final UIComponent component) {
        super.createOption(builder, context, component);
        final RichTextEditor editor = (RichTextEditor) component;
        final JSONObject option = new JSONObject();
        final List<String> attributesSet = FacesUtil.getAttributeSet(component);

        // An explicit positive height wins. Otherwise a set "rows" attribute gives 17 per row, for
        // example 5 rows giving 85.0. If neither applies, no height option is sent.
        if (editor.getHeight() > 0) {
            option.put("height", editor.getHeight());

        } else if (attributesSet.contains("rows")) {
            option.put("height", ConvertLib.toDouble(component.getAttributes().get("rows")) * 17);
        }

        if (editor.getWidth() > 0) {
            option.put("width", editor.getWidth());
        }

        // An empty allowed-types setting yields an empty array. Otherwise the list is split on
        // commas with any surrounding whitespace, so "jpg , png" becomes ["jpg", "png"].
        String[] accept = new String[0];
        final String acceptStr = CawGlobal.getDmsSetting().getImgAllowTypes();
        if (!StringLib.isEmpty(acceptStr)) {
            accept = CawGlobal.getDmsSetting().getImgAllowTypes().split("\\s*,\\s*");
        }
        option.put("imageAccept", accept);
        // The configured image size and its unit are converted into kilobytes for the client-side
        // size check.
        option.put("imageMaxSize", FileLib.getSizeInKB(CawGlobal.getDmsSetting().getImgSize(), CawGlobal.getDmsSetting().getImgSizeUnit()));

        builder.addOption("snOption", option.toString(), true);

        builder.addOption("language", RenderUtil.getLanguage());

        // Readonly is sent to the client the same way as disabled.
        if (((RichTextEditor) component).isDisabled() || ((RichTextEditor) component).isReadonly()) {
            builder.addOption("disabled", true);
        }

        final String styleClass = getStyleClass(component, "editor");
        if (!StringLib.isEmpty(styleClass)) {
            builder.addOption("styleClass", styleClass);
        }

        final String style = getStyle(component, "editor");
        if (!StringLib.isEmpty(style)) {
            builder.addOption("style", style);
        }

        // The userKey option is added only when a user is present in the context.
        final UserDto user = CawContext.getUser();
        if (user != null) {
            builder.addOption("userKey", user.getKey());
        }
        if (editor.isSupportVideo()) {
            builder.addOption("supportVideo", true);
        }
    }
}
