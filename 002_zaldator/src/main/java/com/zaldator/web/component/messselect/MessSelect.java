/*
 * Defines a form input for choosing a mess code, rendered by MessSelectRenderer under the
 * "com.zaldator.web.messSelect" renderer type. On creation it attaches a shared MessAutoComplete
 * listener for the lookup events the renderer queues. With withDemo on, which is the default, a
 * value change requests a partial update of the "demo" label. A value picked in a dialog is pushed
 * to the client by running a setMessCode script after the model update.
 */
package com.zaldator.web.component.messselect;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.event.MessAutoComplete;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),

        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"),

        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        
        @ResourceDependency(library = "font/cawIcon", name = "style.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.messSelect", name = "messSelect",
        rendererType = "com.zaldator.web.messSelect")
public class MessSelect extends CawFormInput implements CawCompListener, EncodeValueComponent {

    // Shared by every MessSelect, so it must hold no per-component state.
    private static final MessAutoComplete autoComplete = new MessAutoComplete();

    protected enum PropertyKeys {
        withDemo;

        /**
         * Optional override for the state key name; withDemo sets none, so its key is the
         * constant's name.
         */
        String toString;

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }
    }

    @Override
    public String getRole() {
        return "messSelect";
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public void onComponentCreated(final FaceletContext ctx, final UIComponent parent) {
        addFacesListener(autoComplete);
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, final UIComponent parent) {

    }

    public void setWithDemo(boolean demo) {
        getStateHelper().put(PropertyKeys.withDemo, demo);
    }

    public boolean isWithDemo() {
        // Defaults to true when the attribute was never set.
        return (Boolean) getStateHelper().eval(PropertyKeys.withDemo, true);
    }

    @Override
    public void broadcast(FacesEvent event) {
        // Only value changes trigger the label update; other events, such as the autocomplete
        // ones, go straight to the listeners.
        if (event instanceof ValueChangeEvent && isWithDemo()) {
            FacesUtil.getAssistant().addPartialUpdate(getClientId(),
                    RenderUtil.getClientId(FacesUtil.getContext(), this, "demo"));
        }

        super.broadcast(event);
    }

    @Override
    public void updateModel(FacesContext context) {

        // Read before super.updateModel, because UIInput.updateModel clears the local value flag
        // once the model is set, after which the flag could no longer show whether a value was
        // pushed.
        boolean update = isValid() && isLocalValueSet();
        super.updateModel(context);

        String behaviorEvent = FacesUtil.getRequestParamMap().get("javax.faces.behavior.event");
        // Reacts only to a dialogReturn behavior event fired by this same component. If a value
        // reached the model the client gets that code; otherwise setMessCode is called with no
        // argument.
        if ("dialogReturn".equals(behaviorEvent)
                && getClientId().equals(FacesUtil.getRequestParamMap().get("javax.faces.source"))) {
            if (update) {
                String messCode = (String) getValue();
                FacesUtil.getAssistant().execute("$($.CawFaces.escapeClientId('" + getClientId() + "')).setMessCode('"
                        + escapeJsString(String.valueOf(messCode)) + "');");
            } else {
                FacesUtil.getAssistant().execute("$($.CawFaces.escapeClientId('" + getClientId() + "')).setMessCode();");
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
