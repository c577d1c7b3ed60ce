package com.zaldator.web.component.ancm;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.handler.StructureComponentHandler;
import com.zaldator.web.component.sysalert.AlertEvent;
import com.zaldator.web.component.sysalert.AlertListener;
import com.zaldator.web.component.sysalert.SysAlert;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.event.FacesEvent;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "js/view/module/ancm", name = "ancm.min.js"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.ancmAlert",
        name = "ancmAlertController",
        rendererType = "com.zaldator.web.ancmAlert",
        handlerClass = StructureComponentHandler.class)
public class AncmAlert extends SysAlert implements StructureComponent {

    // Keys for the state helpers. An entry without a string argument falls back to its enum name
    // as its key.
    protected static enum PropertyKeys {
        alertUpdate,
        alertItem,
        maxCount;

        String toString;
        PropertyKeys(String toString) {
            this.toString = toString;
        }
        PropertyKeys() { }
        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // One listener instance is shared by all AncmAlert components, so it must hold no
    // per-component or per-request state.
    private static final AlertListener alertAction = new AncmAlertListener();

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    // Child structures, in the order they are declared. "icon" uses the ANCM icon renderer, while
    // the list and popup reuse the generic system alert types.
    private static final Collection<ComponentStructure> structures = Collections.unmodifiableCollection(Arrays.asList(
            new ComponentStructure("icon", "com.zaldator.web.ancmAlertIcon"),
            new ComponentStructure("list", "com.zaldator.web.sysAlertList"),
            new ComponentStructure("popup", "com.zaldator.web.sysAlertPopup")
    ));

    @Override
    public Collection<ComponentStructure> getStructure() {
        return structures;
    }

    // Max count is kept in the saved view state, so it survives postbacks.
    @Override
    public void setMaxCount(int maxCount) {
        this.getStateHelper().put(PropertyKeys.maxCount, maxCount);
    }

    @Override
    public int getMaxCount() {
        // Defaults to 99 when unset. The icon renderer then shows "99+" once the unread count goes
        // above it.
        return (int) this.getStateHelper().eval(PropertyKeys.maxCount, 99);
    }

    // The update flag and the current item are transient, so they are dropped after the request
    // and are not saved with the view.
    @Override
    protected void setAlertUpdate(final boolean update) {
        this.getTransientStateHelper().putTransient(PropertyKeys.alertUpdate, update);
    }

    @Override
    protected boolean isAlertUpdate() {
        return (boolean) this.getTransientStateHelper().getTransient(PropertyKeys.alertUpdate, false);
    }

    @Override
    protected void setAlertItem(final SysAlertItem item) {
        this.getTransientStateHelper().putTransient(PropertyKeys.alertItem, item);
    }

    @Override
    protected SysAlertItem getAlertItem() {
        return (SysAlertItem) this.getTransientStateHelper().getTransient(PropertyKeys.alertItem);
    }

    // Alert events go to the shared ANCM listener instead of the listeners registered on the
    // component. Every other event takes the normal broadcast path.
    @Override
    public void broadcast(FacesEvent event) {
        if (event instanceof AlertEvent) {
            alertAction.processAlertEvent((AlertEvent) event);
        } else {
            super.broadcast(event);
        }
    }

}
