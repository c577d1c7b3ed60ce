/*
 * Renders an ImageCaptcha as a label listing the target key descriptions, one checkbox-and-image
 * pair per option image and a refresh link, and decodes submits. On decode, a refreshCaptcha
 * parameter that names this component only re-renders it; otherwise the checked values are
 * validated and a CaptchaValidateEvent with the result is queued. Each render calls
 * getCaptchaOption with refresh set, so every response shows a new set, and only non-refresh
 * renders advance the try counter.
 */
package com.zaldator.ui.component.captcha;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.CaptchaImage;
import com.zaldator.ui.config.CaptchaImageKey;
import com.zaldator.ui.config.CaptchaImageOption;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.imageCaptcha")
public class ImageCaptchaRenderer extends CawCoreRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
        // A refresh request skips validation and goes straight to rendering, where this component
        // is updated with a new set.
        if (component.getClientId(context).equals(reqMap.get("refreshCaptcha"))) {
            FacesUtil.getAssistant().update(component.getClientId(context));
            context.renderResponse();
        } else {
            String submitParam = component.getClientId(context);
            // All checkbox values arrive under the component's client id; if the parameter is
            // absent, captchaSubmit stays null and validateCaptcha reports an empty submit.
            Map<String, String[]> params = context.getExternalContext().getRequestParameterValuesMap();
            String[] captchaSubmit = null;
            if (params.containsKey(submitParam)) {
                captchaSubmit = params.get(submitParam);
            }

            boolean validate = true;
            if (!((ImageCaptcha) component).validateCaptcha(captchaSubmit)) {
                validate = false;
                submitInvalid(context, component, reqMap.get("captchaInvalidUpdate"));
            }

            // The event is queued on success and failure alike; listeners read the outcome from
            // getValidateResult.
            component.queueEvent(new CaptchaValidateEvent(component, validate));
        }
    }

    private void submitInvalid(FacesContext context, UIComponent component, String captchaInvalidUpdate) {
        // Skips the remaining lifecycle phases, then requests an update of the optional
        // captchaInvalidUpdate target and of the captcha itself.
        context.renderResponse();
        if (StringLib.isNotEmpty(captchaInvalidUpdate)) {
            FacesUtil.getAssistant().update(captchaInvalidUpdate);
        }
        FacesUtil.getAssistant().update(component.getClientId(context));
    }

    @Override
    public boolean getRendersChildren() {
        // Together with the empty encodeChildren, this means child components are never rendered;
        // all markup comes from encodeEnd.
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeRegisterScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        ImageCaptcha captcha = (ImageCaptcha) component;
        // A render triggered by this component's own refresh does not count as a try.
        boolean promote = !captcha.getClientId(context)
                .equals(FacesUtil.getRequestParamMap(context).get("refreshCaptcha"));
        CaptchaImageOption option = captcha.getCaptchaOption(true, promote);

        createComponentDiv(builder, context, component, option != null, option != null, option != null);
        builder.addClass("image-captcha");

        if (option != null) {
            // description & info
            List<CaptchaImageKey> captchaKeys = option.getCaptchaKey();
            StringBuilder sb = new StringBuilder(captcha.getLabel());
            for (int i = 0; i < captchaKeys.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }

                sb.append(captchaKeys.get(i).getDescription());
            }
            builder.startElement("p").addClass("captcha-description");
            builder.append(sb.toString());
            builder.endElement("p");

            builder.startElement("div").addClass("captcha-options");

            // captcha list
            List<CaptchaImage> captchaImages = option.getImageOption();
            Map<String, String> params = new HashMap<>();
            // One timestamp is shared by every image URL in this render.
            params.put("stamp", String.valueOf(System.currentTimeMillis()));
            for (int i = 0; i < captchaImages.size(); i++) {
                encodeCaptchaImage(builder, context, captcha, captchaImages.get(i), i, params);
            }

            encodeRefresh(builder, context, captcha);

            builder.endElement("div");
        }

        builder.endElement("div");
    }

    protected void encodeCaptchaImage(CawRenderBuilder builder, FacesContext context, ImageCaptcha captcha, CaptchaImage image, int value,
                                      Map<String, String> imageParam) {
        // The checkbox value is the image's position in the shuffled list, which validateCaptcha
        // parses back as an index; all checkboxes share the client id as their name.
        builder.startElement("div").addClass("captcha-option");
        builder.startElement("label");

        // checkbox
        builder.startElement("input")
                .setAttribute("type", "checkbox")
                .setAttribute("value", value)
                .setAttribute("name", captcha.getClientId(context));

        // image
        builder.startElement("img").addClass("captcha-image");
        // The path pairs the position with the session key under which getCaptchaOption stored the
        // option.
        builder.setAttribute("src", FacesUtil.getResourceURL(context, "captchaImage/" + value,
                "captchaImage/" + captcha.getOptionSessionKey(), imageParam));
        builder.endElement("img");

        builder.endElement("label");
        builder.endElement("div");
    }

    protected void encodeRefresh(CawRenderBuilder builder, FacesContext context, ImageCaptcha captcha) {
        builder.startElement("div").addClass("captcha-option");
        // The refresh anchor carries data-action=refresh and no text; decode handles a
        // refreshCaptcha parameter set to this client id.
        builder.startElement("a")
                .setAttribute("href", "javascript:;")
                .setData("action", "refresh")
                .addClass("captcha-refresh cf-refresh")
                .endElement("a");
        builder.endElement("div");
    }
}
