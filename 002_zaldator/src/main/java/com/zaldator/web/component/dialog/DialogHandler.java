/*
 * Command component that receives dialog returns. The "dialogReturn" event is its only client
 * behavior event name. A DialogCallbackListener is attached when the Facelet handler creates the
 * component, so any queued DialogCallbackEvent reaches the dialog's callback. Once the component
 * is populated, it marks its parent with an attribute flag. Rendering is done by
 * DialogHandlerRenderer, which shares its renderer type.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.web.handler.FormComponentHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies(
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js")
)
@CawFacesComponent(value = "com.zaldator.web.dialogHandler", name = "dialogHandler",
        rendererType = "com.zaldator.web.dialogHandler", handlerClass = FormComponentHandler.class)
public class DialogHandler extends UICommand implements IDialogHandler, ClientBehaviorHolder {

    /**
     * Fixed, unmodifiable list, returned as is by getEventNames.
     */
    private static final Collection<String> EVENT_NAMES =
            Collections.unmodifiableCollection(Arrays.asList("dialogReturn"));

    public DialogHandler() {
    }

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }


    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // Registered once at creation, so each instance built from a tag has exactly one callback
        // listener.
        addFacesListener(new DialogCallbackListener());
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        // Sets a flag on the parent that a handler was populated inside it.
        parent.getAttributes().put("com.zaldator.web.dialog.HANDLER_POPULATED", true);
    }
}
