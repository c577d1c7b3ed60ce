/*
 * Renders a StatusBar as a div carrying the component's client id, an optional "status-<align>"
 * class, the "statusbar" class, and the component's own style class and inline style. Inside the
 * div, each entry from the component's status iterator becomes a span with the class "status-item"
 * that holds the entry's text. All output goes through CawRenderBuilder and is flushed at the end.
 */
package com.zaldator.web.component.statusbar;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.config.StatusObject;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component",
rendererType = "com.zaldator.web.statusBar")
public class StatusBarRenderer extends CawCoreRenderer {

    /*
    * 	<div id="status-bar-xxx" class="statusbar status-left status-right">
    <span class="status-item">

    </span>
    <span class="status-item">

    </span>
    </div>
    * */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.rendererParamsNotNull(context, component);
        // A component that should not be encoded produces no markup at all.
        if(!shouldEncode(component)) {
            return;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        StatusBar bar = (StatusBar) component;
        builder.startElement("div").setAttribute("id",component.getClientId(context));

        String align = bar.getAlign();
        // With the default align "center" the class is "status-center", and an empty align adds no
        // class.
        if(StringLib.isNotEmpty(align)) {
            builder.addClass("status-" + align);
        }
        builder.addClass("statusbar").addClass(bar.getStyleClass()).addStyle(bar.getStyle());

        Iterator<StatusObject> status = bar.getStatusIterator();
        while (status.hasNext()) {
            StatusObject statusObj = status.next();
            builder.startElement("span").addClass("status-item");
            // For a StatusOption this text is the option's "text" attribute, or an empty string
            // when it is absent.
            builder.write(statusObj.getStatusText());
            builder.endElement("span");
        }
        builder.endElement("div");
        builder.flush();
    }


}
