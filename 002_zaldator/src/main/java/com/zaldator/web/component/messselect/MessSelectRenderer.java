/*
 * Renders MessSelect as an input group and decodes three kinds of request: a "query" lookup queued
 * as an AutoCompleteEvent, a dialogReturn whose chosen mess code comes from a DialogObject in the
 * session, and a normal form post. During a partial update only the demo label is written. The
 * edit button after the input appears only when the user's "udfMess" rights allow both visit and
 * save and the field is editable.
 */
package com.zaldator.web.component.messselect;

import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.event.AutoCompleteEvent;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.messSelect")
public class MessSelectRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {

        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        if (params.containsKey("query")) {
            String query = params.get("query");
            // The query is Base64-decoded only when the encodeReqParam attribute is true; when
            // present, the attribute must hold a Boolean.
            if (component.getAttributes().containsKey("encodeReqParam") &&
                    (Boolean) component.getAttributes().get("encodeReqParam")) {
                query = RenderUtil.decodeReqParamBase64(query);
            }
            component.queueEvent(new AutoCompleteEvent(component, query));
        } else {
            String behaviorEvent = params.get("javax.faces.behavior.event");
            if ("dialogReturn".equals(behaviorEvent)) {
                // take the mess code chosen in the dialog from the session
                String dialogId = params.get("dlgcid");
                DialogObject object = (DialogObject) FacesUtil.getSessionMap(context).get(dialogId);
                if (object != null) {
                    FacesUtil.getSessionMap(context).remove(dialogId);
                    // A status other than OK or an empty result sets no submitted value, so the
                    // current value stays.
                    if (object.getStatus() == DialogObject.DialogStatus.OK) {
                        String messCode = (String) object.getResult();
                        if (!StringLib.isEmpty(messCode)) {
                            ((MessSelect) component).setSubmittedValue(messCode);
                        }
                    }
                }
            } else {
                super.decode(context, component);
            }
        }
    }

    @Override
    protected boolean isInputGroup(FacesContext context, UIComponent component) {
        return true;
    }

    @Override
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        // When this component is part of a partial update, such as the one MessSelect.broadcast
        // requests, only the suffix label is written, not the whole input.
        if (FacesUtil.getAssistant().isPartialUpdate(component)) {
            final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
            createSuffixLabel(context, builder, component);
            builder.flush();
        } else {
            super.encodeMarkup(context, component);
        }
    }

    @Override
    protected void createSuffixLabel(FacesContext context, CawRenderBuilder builder, UIComponent component) {

        MessSelect mess = (MessSelect) component;
        if (mess.isWithDemo()) {
            // The id is built from the client id and the "demo" suffix, as is the id that
            // MessSelect.broadcast asks to update.
            builder.startElement("label").setAttribute("id", getClientId(context, component, "demo"))
                    .addClass("caw-fs-slabel").markPart("demo")
                    .addClass(getStyleClass(component, "demo"))
                    .addStyle(getStyle(component, "demo"));
            String messCode = getValueToRender(context, component);
            // The data attribute keeps the raw code next to the text CawGlobal.getMess returns for
            // it.
            builder.setData("mess", messCode);
            builder.append(CawGlobal.getMess(messCode)).endElement("label");
        } else {
            super.createSuffixLabel(context, builder, component);
        }
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder,
                                                  FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // Example: read-only with info text gives (true, false, false), and editable always gives
        // all true.
        createComponentDiv(builder, context, component,
                !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

    @Override
    protected void createInputContext(FacesContext context, CawRenderBuilder builder, UIComponent component,
                                      String type, boolean submit) throws IOException {

        super.createInputContext(context, builder, component, type, submit);
        // Without view data the rights are looked up with beId 0.
        long beId = 0L;
        ViewData viewData = WebUtil.getViewData();
        if (viewData != null) {
            beId = viewData.getBeId();
        }

        FrameRight right = WebUtil.getFrameRight("udfMess", beId);

        // edit button only for users allowed to view and save mess codes
        if (right.isVisit() && right.isSave() && !isReadonlyOrDisabled(component)) {

            builder.startElement("span").addClass("input-group-addon fs-action editMess");

            builder.startElement("i").addClass("cicon-messcode");
            builder.endElement("i");
            builder.endElement("span");
        }
    }

}
