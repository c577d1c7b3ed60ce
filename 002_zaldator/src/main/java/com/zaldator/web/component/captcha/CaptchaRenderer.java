package com.zaldator.web.component.captcha;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.captcha")
public class CaptchaRenderer extends CawCoreRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        final Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String action = params.get("captchaAction");
        if (action != null) {
            if (action.equals(Captcha.EVENT_CAPTCHA_CHOICE_ON_CLICK)) {
                String itemsStr = params.get("items");
                CaptchaAns ans = ((Captcha) component).getChoice();
                if (ans != null) {
                    ans.getUserAns().clear();
                    if (!StringLib.isEmpty(itemsStr)) {
                        // Each comma-separated value is taken as a position within the choices.
                        for (String itemStr : itemsStr.split(",")) {
                            ans.getUserAns().add(ConvertLib.toInteger(itemStr));
                        }
                    }
                }
            }
        }

    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        String lang = (String) context.getExternalContext().getSessionMap().get("language");
        createComponentDiv(builder, context, component).addClass("caw-captcha");

        Captcha captcha = (Captcha) component;
        CaptchaAns ans = captcha.getChoice();


        if (ans != null) {
            builder.startElement("div").addClass("captcha-qs");

            StringBuffer sb = new StringBuffer();
            sb.append(CawGlobal.getMess(lang, "share.vc.question"));
            sb.append("  ");
            boolean first = true;
            for (Integer n : ans.getAns()) {
                int ind = n;
                if (first) {
                    first = false;
                } else {
                    sb.append(" ").append("+").append(" ");
                }

                // Each answer is a position, mapped through the choices to an image index and then
                // to its message key.
                sb.append(CawGlobal.getMess(lang, CaptchaHandler.getMess(ans.getChoices().get(ind))));
            }
            builder.startElement("p").append(sb.toString()).endElement("p");
            builder.endElement("div");

            createCaptchaOptions(builder, captcha, ans);
        }

        builder.endElement("div");
        builder.flush();

        if (ans != null) {
            encodeScript(context, component, ans);
        }
    }

    public void createCaptchaOptions(CawRenderBuilder builder, Captcha captcha, CaptchaAns ans) {

        // A random rk changes the image URLs so browsers fetch fresh images after a refresh.
        int rk = MathLib.nextInt(10000000) + 1; // refresh
        builder.startElement("div").addClass("captcha-choice-box");
        for (int i = 0; i < ans.getChoices().size(); i++) {
            String imgClass = "captcha-img";
            // Positions the user already picked are shown pre-selected again.
            if (ans.getUserAns().contains(i)) {
                imgClass += " selected";
            }
            builder.startElement("div").addClass("captcha-choice");
            builder.startElement("img")
                    .setAttribute("id", captcha.getClientId() + ":choice_" + i)
                    .addClass(imgClass)
                    .setAttribute("src", "/jsf/CaptchaServlet?ind=" + i + "&rk=" + rk)
                    .setData("index", i)
                    .endElement("img");
            builder.endElement("div");
        }
        builder.startElement("div").addClass("captcha-choice");
        builder.startElement("img")
                .setAttribute("id", captcha.getClientId() + ":refresh_btn")
                .addClass("captcha-img")
                .setAttribute("src", "/jsf/CaptchaServlet?ind=-1")
                .setData("index", -1)
                .endElement("img");

        builder.endElement("div");
        builder.endElement("div");
    }

    protected void encodeScript(FacesContext context, UIComponent component,CaptchaAns ans) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final String clientId = component.getClientId(context);
        this.startScript(builder, clientId);
        builder.append("$(function(){");
        builder.append("var loginForm = $('#loginForm').css('top','25%');");
        // The client is told how many images must be selected.
        builder.append("if(Captcha){Captcha.bindEvent('" + component.getClientId() +"'," + ans.getAns().size() + ")}");

        builder.append("});");
        this.endScript(builder);

        builder.flush();
    }
}
