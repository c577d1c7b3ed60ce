package com.zaldator.web.component.ancm;

import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.sysalert.AlertEvent;
import com.zaldator.web.component.sysalert.SysAlertRenderer;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.ancmAlert")
public class AncmAlertRenderer extends SysAlertRenderer {
    /**
     * An event is queued only when the request carries "ancmAction". It runs in Apply Request
     * Values, so the poll never goes through validation.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        final Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String action = params.get("ancmAction");
        if (action != null) {
            AlertEvent event = new AlertEvent(component);
            event.setAction(action);
            event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
            component.queueEvent(event);
        }
    }

    @Override
    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final String clientId = component.getClientId(context);
        StringBuilder script = new StringBuilder();
        long uId = WebUtil.getUserController().getUserInfo().getUid();
        // The user id is embedded in the script, so the client registers polling for the user who
        // was signed in when the page was rendered.
        script.append("$($.CawFaces.escapeClientId('" + clientId + "')).registerAncmAlertController('" + uId + "');");
        this.startScript(builder, clientId);
        builder.append("$(function() {");
        builder.append(script.toString());

        // The remove script goes inside the same ready handler, after registration.
        this.encodeRemoveScript(builder, context, component);

        builder.append("});");
        this.endScript(builder);

        builder.flush();
    }

}
